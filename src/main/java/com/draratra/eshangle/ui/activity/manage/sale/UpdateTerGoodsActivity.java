/*
 * Shows one terminal goods item from the "retail" intent extra and lets the user change its
 * quantity and price, then returns the edited item to the caller. initData fills the
 * activity_update_goods layout. It seeds the single-count input from the item's selected number
 * and the price field from its discount price. On save, onClick checks the price text and requires
 * a nonzero quantity. It stores the price as a ratio to the market price, together with the new
 * count, on the item, and returns the whole item under "enitity" with RESULT_OK. The back icon
 * opens a confirmation dialog, built on first use, whose buttons also route to onClick.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SelectTerGoodsEnitity;
import com.draratra.eshangle.ui.widget.DoubleNumberInput;
import com.draratra.eshangle.ui.widget.NumberInput;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.StringUtil;

/**
 * 终端修改数量
 */
public class UpdateTerGoodsActivity extends BaseSwipeWorkerFragmentActivity {
	private ImageView mIvBack;
	private TextView mTvTitle;
	private Button mBtnSend;
	private ImageView mIvGoods;
	private TextView mTvStyleName;
	private TextView mTvStandard;
	private TextView mTvSalePrice;
	private TextView mTvGoodsName;
	private TextView mTvDiscount;
	private TextView mTvStock;
	private RelativeLayout mRlRetail; //顶部箱子
	private RelativeLayout mRlWhole; // 顶部瓶子
	private DoubleNumberInput mDniNumber; //数量-箱-瓶
	private NumberInput mNiNumber; //数量_瓶
	private EditText mEtPrice; //改后的价格
	private TextView mTvSumPrice; //总价

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private SelectTerGoodsEnitity mSelectRetailGoodsEnitity;// 所选择的终端商品

	private ExitDialog mExitDialog;//弹出框---是否返回上一页面


	/**
	 * initView must run before initData, because initData writes into the views that initView
	 * looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_goods);
		initView();
		initData();
	}

	/**
	 * Binds the views of the shared layout and turns the title-bar button into a save button; both
	 * clickable views report to this activity's onClick.
	 */
	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mIvGoods = (ImageView) findViewById(R.id.iv_goods);
		mTvStyleName = (TextView) findViewById(R.id.tv_style_name);
		mTvStandard = (TextView) findViewById(R.id.tv_standard);
		mTvSalePrice = (TextView) findViewById(R.id.tv_sale_price);
		mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
		mTvDiscount = (TextView) findViewById(R.id.tv_discount);
		mTvStock = (TextView) findViewById(R.id.tv_stock);
		mRlRetail = (RelativeLayout) findViewById(R.id.rl_retail);
		mRlWhole = (RelativeLayout) findViewById(R.id.rl_whole);
		mDniNumber = (DoubleNumberInput) findViewById(R.id.dni_number);
		mNiNumber = (NumberInput) findViewById(R.id.ni_number);
		mEtPrice = (EditText) findViewById(R.id.et_price);
		mTvSumPrice = (TextView) findViewById(R.id.tv_sum_price);

		mIvBack.setOnClickListener(this);
		mBtnSend.setVisibility(View.VISIBLE);
		mBtnSend.setText(getString(R.string.common_text_save));
		mBtnSend.setOnClickListener(this);
	}

	private void initData() {
		mTvTitle.setText(getString(R.string.manage_update_goods_number));
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();
		// The caller must supply the "retail" extra, since every step below uses it without a null
		// check.
		mSelectRetailGoodsEnitity = (SelectTerGoodsEnitity) getIntent().getSerializableExtra(
				"retail");
		
			mRlWhole.setVisibility(View.GONE);
			if (mSelectRetailGoodsEnitity.getImageIds() != null
					&& mSelectRetailGoodsEnitity.getImageIds().size() > 0) {
				mImageLoader.displayImage(
						Config.PICTURE_URL + mSelectRetailGoodsEnitity.getImageIds().get(0),
						mIvGoods, mOptions);
			}
			mTvStyleName.setText(getString(R.string.common_sale_style_name)
					+ mSelectRetailGoodsEnitity.getGoCode());
			mTvStandard.setText(getString(R.string.common_sale_standard)
					+ mSelectRetailGoodsEnitity.getGoodsSvName());
			mTvSalePrice.setText(getString(R.string.common_sale_price)
					+ String.format("%.2f", mSelectRetailGoodsEnitity.getMarketPrice()));
			// The stock line is neither filled in nor shown on this screen.
			mTvStock.setVisibility(View.GONE);
			mTvGoodsName.setText(mSelectRetailGoodsEnitity.getGoName());
			// After a save below, this field holds a ratio of the typed price to the market price,
			// e.g. 0.80.
			mTvDiscount.setText(getString(R.string.common_select_goods_discount)
					+ String.format("%.2f", mSelectRetailGoodsEnitity.getDiscount()));
			mNiNumber.setNumber(mSelectRetailGoodsEnitity.getSelectNumber());
			mEtPrice.setText(String.format("%.2f", mSelectRetailGoodsEnitity.getDiscountPrice()));
			
			// The total is the selected count times the discount price, e.g. 4 × 2.50 shows 10.00,
			// and it is set once here at start.
			mTvSumPrice.setText(String.format("%.2f", mSelectRetailGoodsEnitity.getSelectNumber()
					* mSelectRetailGoodsEnitity.getDiscountPrice()));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (mExitDialog == null) {
				// The dialog is created once and reused; passing this activity as its listener
				// sends its button clicks to the exit_btn cases below.
				mExitDialog = new ExitDialog(this, this);
			}
			mExitDialog.show();
			break;
		case R.id.btn_send:
			// Blank text and unparsable text each stop the save with a toast; a parsed value of
			// exactly 0 is refused after the quantity check.
			String price = mEtPrice.getText().toString().trim();
			if (StringUtil.isEmpty(price)) {
				showToast("请先填写价格");
				break;
			}
			double pri;
			try {
				pri = Double.parseDouble(price);
			} catch (NumberFormatException e) {
				showToast("请先填写正确的价格");
				break;
			}
			if (mSelectRetailGoodsEnitity != null) {
				// There is no pack-multiple check on this screen, so any nonzero count is
				// accepted.
				if (mNiNumber.getNumber() == 0) {
					showToast("请选择商品数量!");
					break;
				}
				if (pri == 0) {
					showToast("请先填写正确的价格");
					break;
				}
				// The typed price is stored as a fraction of the market price, e.g. 8.00 against
				// 10.00 gives 0.8; the item's discount price field is not updated here.
				mSelectRetailGoodsEnitity.setDiscount(pri/mSelectRetailGoodsEnitity.getMarketPrice());
				mSelectRetailGoodsEnitity.setSelectNumber(mNiNumber.getNumber());
				Intent it = new Intent();
				// The same item object that was read from the intent, now edited, is sent back as
				// the result.
				it.putExtra("enitity", mSelectRetailGoodsEnitity);
				setResult(RESULT_OK, it);
				super.finishAnimationActivity();
			}
			
			break;
		// Cancel only dismisses the dialog, and the user stays on this screen.
		case R.id.exit_btn_cancel:
			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			break;
		// Confirming leaves without calling setResult, so the caller gets the default canceled
		// result and no edits.
		case R.id.exit_btn_sure:
			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			super.finishAnimationActivity();
			break;
		}
	}

	
}
