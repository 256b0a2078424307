/*
 * Shows one goods item passed in the starting intent and lets the user change its quantity and
 * price, then hands the edits back to the caller. initData fills the shared layout from the
 * "retail" extra and seeds the two-level quantity input in units of the item's handsize. On save,
 * onClick checks the typed price and quantity. It writes the quantity divided back by handsize,
 * plus the price text, into the first entry of the item's details, and returns that list with
 * RESULT_OK. The back icon opens a confirmation dialog, built on first use, whose buttons also
 * route to onClick.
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
import com.draratra.eshangle.data.enitity.SaleReturnGoodsListEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnOrderSaveDetailEnitity;
import com.draratra.eshangle.ui.widget.DoubleNumberInput;
import com.draratra.eshangle.ui.widget.NumberInput;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.StringUtil;

/**
 * 批发修改数量
 */
public class UpdateGoodsAmountActivity extends BaseSwipeWorkerFragmentActivity {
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
	private NumberInput mNiNumber; //数量_瓶(废弃)
	private EditText mEtPrice; //改后的价格
	private TextView mTvSumPrice; //总价

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private SaleReturnGoodsListEnitity mSelectRetailGoodsEnitity;// 所选择的箱商品
	private SaleReturnGoodsListEnitity mSelectWholeGoodsEnitity;// 所选择的瓶商品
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
		// The screen is filled only when the "retail" extra is present; otherwise every view
		// except the title keeps its layout defaults.
		mSelectRetailGoodsEnitity = (SaleReturnGoodsListEnitity) getIntent().getSerializableExtra(
				"retail");
		mSelectWholeGoodsEnitity = (SaleReturnGoodsListEnitity) getIntent().getSerializableExtra(
				"whole");
		if (mSelectRetailGoodsEnitity != null) {
			mRlRetail.setVisibility(View.GONE);
			if (mSelectRetailGoodsEnitity.getImageIds() != null
					&& mSelectRetailGoodsEnitity.getImageIds().size() > 0) {
				// Only the first image id is shown, appended to Config.PICTURE_URL to form the
				// address.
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
			if (mSelectRetailGoodsEnitity.getSvNumber() != 0) {
				mTvStock.setText(
						getString(R.string.common_sale_stock) + mSelectRetailGoodsEnitity.getSvNumber());
			} else {
				mTvStock.setText(getString(R.string.common_sale_stock) + 0);
			}
			// The stock text is filled in and then hidden, so it never appears on this screen.
			mTvStock.setVisibility(View.GONE);
			mTvGoodsName.setText(mSelectRetailGoodsEnitity.getGoName());
			mTvDiscount.setText(getString(R.string.common_select_goods_discount)
					+ String.format("%.2f", mSelectRetailGoodsEnitity.getGoodsPrice()));
			// The input is seeded with svNumber times handsize, e.g. svNumber 3 and handsize 6
			// give 18; the save step divides by handsize to get back to 3.
			mDniNumber.setMinNumber(0);
			mDniNumber.setDoubleFactor(Integer.valueOf(mSelectRetailGoodsEnitity.getHandsize()));
			mDniNumber.setNumber(Integer.valueOf(mSelectRetailGoodsEnitity.getSvNumber())
					* Integer.valueOf(mSelectRetailGoodsEnitity.getHandsize()));
			mEtPrice.setText(String.format("%.2f", mSelectRetailGoodsEnitity.getGoodsPrice()));
			// The total uses svNumber, not the seeded input value, times the unit price, e.g. 3 ×
			// 2.50 shows 7.50; it is set once here at start.
			mTvSumPrice.setText(String.format("%.2f", mSelectRetailGoodsEnitity.getSvNumber()
					* mSelectRetailGoodsEnitity.getGoodsPrice()));
		}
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
			// exactly 0 is refused further down, after the quantity checks.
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
				// The zero check comes first so an empty quantity gets its own message, since 0
				// would pass the modulo test below.
				if (mDniNumber.getNumber() == 0) {
					showToast("请选择商品数量");
					break;
				}
				// The total must be a whole number of handsize units, e.g. with handsize 6 a total
				// of 15 is refused and 18 accepted.
				if(mDniNumber.getNumber() % (Integer.valueOf(mSelectRetailGoodsEnitity.getHandsize())) != 0){
                    showToast("数量应为"+mSelectRetailGoodsEnitity.getHandsize()+"的倍数");
					break;
				}

				if (pri == 0) {
					showToast("请先填写正确的价格");
					break;
				}
				// Only the first details entry is changed: its svNumber becomes the total divided
				// by handsize (18 / 6 = 3), and its discount price is the raw field text rather
				// than the parsed pri.
				mSelectRetailGoodsEnitity.getDetails().get(0).setSvNumber(String
						.valueOf((mDniNumber.getNumber()) / Integer.valueOf(mSelectRetailGoodsEnitity.getHandsize())));
				mSelectRetailGoodsEnitity.getDetails().get(0).setDiscountPrice(mEtPrice.getText().toString());
				// The caller receives the edited price text as goodsPrice and the whole details
				// list; the result is set before finishing so that it is delivered.
				Intent it = new Intent();
				it.putExtra("goodsPrice",mEtPrice.getText().toString());
				it.putExtra("details", mSelectRetailGoodsEnitity.getDetails());
				setResult(RESULT_OK, it);
				super.finishAnimationActivity();
			} else {
				if(mDniNumber.getNumber() % (Integer.valueOf(mSelectRetailGoodsEnitity.getHandsize())) != 0){
					showToast("数量应为"+mSelectRetailGoodsEnitity.getHandsize()+"的倍数");
					break;
				}
				if (mDniNumber.getNumber() == 0) {
					showToast("请选择商品数量");
					break;
				}
				if (pri == 0) {
					showToast("请先填写正确的价格");
					break;
				}
				mSelectRetailGoodsEnitity.getDetails().get(0).setSvNumber(String.valueOf(mDniNumber.getNumber()));
				mSelectRetailGoodsEnitity.getDetails().get(0).setDiscountPrice(mEtPrice.getText().toString());
				Intent it = new Intent();
				it.putExtra("goodsPrice",mEtPrice.getText().toString());
				it.putExtra("details", mSelectRetailGoodsEnitity.getDetails());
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
