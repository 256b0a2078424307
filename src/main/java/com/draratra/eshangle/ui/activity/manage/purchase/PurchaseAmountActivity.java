/*
 * Lets the user set how many of each colour of one goods item to order, then returns the choice to
 * the calling activity. initData reads the serializable "enitity" extra, fills the header views
 * and calls displayView, which through initDetailGoods adds one row per colour and one matching
 * entry to the parallel details and colors lists. Quantities are entered in pieces stepped by the
 * goods' handsize, while each detail and colour keeps svNumber as pieces divided by handsize.
 * Saving checks that every chosen amount is a multiple of handsize and returns both lists with
 * RESULT_OK; backing out after a change asks for confirmation through ExitDialog.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsColorEnitity;
import com.draratra.eshangle.data.enitity.PurchaseGoodsListEnitity;
import com.draratra.eshangle.data.enitity.PurchaseOrderSaveDetailEnitity;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.ui.activity.manage.CommonGoodsDetailActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderEditRetailActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.DoubleNumberInput;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.ArrayList;

public class PurchaseAmountActivity extends BaseSwipeWorkerFragmentActivity{
	//TitleBar
	private ImageView mIvAdd;
	protected ImageView mIvBack;
	protected TextView mTvTitle;

	//数据
	private PurchaseGoodsListEnitity enitity;
	/**
	 * One detail per colour, in the same order as colors; both are returned to the caller as the
	 * "details" and "colors" extras.
	 */
	private ArrayList<PurchaseOrderSaveDetailEnitity> details;
	private ArrayList<GoodsColorEnitity> colors;

	//界面
	private RelativeLayout rl_container;
	private ImageView iv_goods;
	private TextView tv_name;
	private TextView tv_money;
	private TextView tv_style_name;
	private TextView tv_standard;
	private TextView tv_sale_price;
	private LinearLayout llStandards;
	private Button btnSave;
	private DisplayItem dspBrand;
	private DisplayItem dspGoodsDetail;
	private ExitDialog mExitDialog;
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;
	/**
	 * Set by any quantity change; makes the back button ask before leaving.
	 */
	private boolean isModify = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pans the window instead of resizing it when the keyboard opens, so the focused number
		// input stays on screen.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_purchase_amount);

		initView();
		initData();
	}

	protected void initView() {
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		rl_container = (RelativeLayout) findViewById(R.id.rl_container);
		iv_goods = (ImageView) findViewById(R.id.iv_goods);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_style_name = (TextView) findViewById(R.id.tv_style_name);
		tv_standard = (TextView) findViewById(R.id.tv_standard);
		tv_sale_price = (TextView) findViewById(R.id.tv_sale_price);
		llStandards = (LinearLayout) findViewById(R.id.llStandards);
		btnSave = (Button) findViewById(R.id.btnSave);
		dspBrand = (DisplayItem) findViewById(R.id.dspBrand);
		dspGoodsDetail = (DisplayItem) findViewById(R.id.dspGoodsDetail);
	}
	
	protected void initData() {
		// The caller must pass this extra: the brand value and the handsize reads later use it
		// directly.
		enitity = (PurchaseGoodsListEnitity) getIntent().getSerializableExtra("enitity");
		mTvTitle.setText("选择商品数量");
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();

		rl_container.setOnClickListener(this);
		mIvAdd.setImageResource(R.drawable.iv_parameter_edit);
		mIvAdd.setVisibility(View.VISIBLE);
		mIvAdd.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		tv_sale_price.setTextColor(getResources().getColor(R.color.common_orange));
		tv_money.setVisibility(View.INVISIBLE);
		mIvAdd.setVisibility(View.GONE);
		
		btnSave.setOnClickListener(this);
		dspGoodsDetail.setOnClickListener(this);
		dspBrand.setValue(enitity.getBrandName());
		dspGoodsDetail.setOnClickListener(this);
		String strName = "";
		String strStyle = "";
		String strStandard = "";
		String strAmount = "";
		String strImageUrl = "";

		if (enitity != null) {
			strName = enitity.getGoName();
			strStyle = getString(R.string.common_sale_style_name) + enitity.getGoCode();
			strStandard = getString(R.string.common_sale_standard) + enitity.getGoodsSvName();
			// The header shows the market price, while each colour row shows the discount price.
			strAmount = "¥"+enitity.getMarketPrice();

			// Only the first image id is shown; with none, the image URL is Config.PICTURE_URL
			// with nothing appended.
			if (enitity != null && enitity.getImageIds() != null && enitity.getImageIds().size() > 0) {
				strImageUrl = enitity.getImageIds().get(0);
			}
		}
		// Created here so initDetailGoods can append to them; they stay empty when no entity was
		// passed.
		if (details == null) {
			details = new ArrayList<PurchaseOrderSaveDetailEnitity>();
		}
		if (colors == null) {
			colors = new ArrayList<GoodsColorEnitity>();
		}

		//赋值
		tv_name.setText(strName);
		tv_style_name.setText(strStyle);
		tv_standard.setText(strStandard);
		tv_sale_price.setText(strAmount);
		mImageLoader.displayImage(Config.PICTURE_URL + strImageUrl, iv_goods, mOptions);

		displayView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// The dialog is given this activity as its second argument, and its cancel and confirm
			// button ids are handled further down in this same switch.
			if (isModify) {
				if (mExitDialog == null) {
					mExitDialog = new ExitDialog(PurchaseAmountActivity.this, PurchaseAmountActivity.this);
				}
				mExitDialog.setTitle("你修改了商品数量,确定要退出吗?");
				mExitDialog.show();
			}else {
				finishAnimationActivity();
			}
			break;
		case R.id.iv_add:
			if (enitity != null) {
				Intent it = new Intent(PurchaseAmountActivity.this, SaleOrderEditRetailActivity.class);
				it.putExtra("enitity", enitity);
				startActivity(it);
				finishAnimationActivity();
				}
			break;
		case R.id.btnRestart:
			initDetailGoods(enitity);
			break;
		case R.id.btnSave:
			Intent intent = new Intent();
			int iAmount = 0;
			int iOriAmount = 0;
			// iAmount sums svNumber (hands) over all colours, and iOriAmount sums the pieces
			// entered through the inputs. A detail whose selectNumber is still 0, such as a colour
			// preset from svNumber and never edited, counts only in iAmount.
			for (PurchaseOrderSaveDetailEnitity detail : details) {
				if (detail.getSvNumber() != null) {
					iAmount += Integer.valueOf(detail.getSvNumber());
				}
				if (detail.getSelectNumber() != 0) {
					// Handsize must parse as a positive integer: a non-numeric value throws
					// NumberFormatException, and "0" makes the modulo throw ArithmeticException.
					// With handsize 6, 12 passes and 8 stops the save with a toast.
					if (detail.getSelectNumber() % Integer.valueOf(enitity.getHandsize()) != 0) {// 每个颜色的数量必须为手码数的倍数
						showToast("数量应为" + enitity.getHandsize() + "的倍数");
						return;
					}
					iOriAmount += detail.getSelectNumber();
				}
			}
			// Checked again on the total; with handsize 6, colours of 12 and 6 pieces give 18,
			// which passes.
			if (iOriAmount % Integer.valueOf(enitity.getHandsize()) != 0) {// 数量必须为手码数的倍数
				showToast("数量应为" + enitity.getHandsize() + "的倍数");
				return;
			}
			// At least one hand must be chosen; for colours of 12 and 6 pieces at handsize 6,
			// iAmount is 2 + 1 = 3, so the result is returned.
			if (iAmount > 0) {
				intent.putExtra("details", details);
				intent.putExtra("colors", colors);
				setResult(Activity.RESULT_OK, intent);
				finishAnimationActivity();
			} else {
				showToast("请选择衣服数量!");
			}
			break;
		case R.id.dspGoodsDetail:
			String goId = enitity.getGoId();
			String imageUrl = null;
			// The first image id goes to the detail page with goId, or null when there are no
			// images.
			if (enitity != null && enitity.getImageIds() != null && enitity.getImageIds().size() > 0) {
				imageUrl = enitity.getImageIds().get(0);
			}
			CommonGoodsDetailActivity.gotoGoodsDetailPage(goId, imageUrl);
			break;
		case R.id.exit_btn_cancel:
			// Cancel only closes the dialog and stays on this screen; confirm also finishes it,
			// and since no result is set, the changes are dropped.
			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			break;

		case R.id.exit_btn_sure:
			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			finishAnimationActivity();
			break;
		}
	}

	/**
	 * 界面初始化
	 */
	private void displayView() {
		if (enitity != null) {
			initDetailGoods(enitity);
		}
	}

	/**
	 * 动态加载商品的各种颜色和数量
	 * 
	 * @param enitity
	 */
	private void initDetailGoods(PurchaseGoodsListEnitity enitity) {
		if (enitity != null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			// One pass per colour of the goods; each pass appends one detail, one colour and one
			// row, so the three stay aligned by index.
			for (final GoodsColorEnitity color : enitity.getColors()) {
				final PurchaseOrderSaveDetailEnitity detail = new PurchaseOrderSaveDetailEnitity();
				detail.setColorSvName(color.getSvName());
				detail.setGoId(enitity.getGoId());
				detail.setGsId(enitity.getGsId());
				detail.setSizeSvName(enitity.getSizeSvName());
				detail.setSpeCode(enitity.getSpeCode());
				detail.setSvId(color.getSvId());
				detail.setDiscountPrice(enitity.getDiscountPrice());
				detail.setSvNumber(color.getSvNumber());
				details.add(detail);
				// The same object as color, so values written through goodsColor show up in the
				// colors list returned on save.
				final GoodsColorEnitity goodsColor = color;
				colors.add(goodsColor);
				View view = layoutInflater.inflate(R.layout.item_begin_period_instock_standard_detail, null);
				TextView tvStandard = (TextView) view.findViewById(R.id.tvStandard);
				final DoubleNumberInput ni_number = (DoubleNumberInput) view.findViewById(R.id.ni_number);
				TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
				tvPrice.setText("￥" + enitity.getDiscountPrice());

				ni_number.setVisibility(View.GONE);
				ni_number.setDoubleFactor(Integer.valueOf(enitity.getHandsize()));// 设置手码数
				ni_number.setMinNumber(0);// 最小值为0
				final View vSelect = view.findViewById(R.id.vSelect);
				// svNumber counts hands, so a preset of 2 at handsize 6 shows 12 pieces; a preset
				// of 0 starts the row unselected with its input hidden.
				if (Integer.valueOf(color.getSvNumber()).intValue() == 0) {
					ni_number.setNumber(0);
					ni_number.setVisibility(View.GONE);
					detail.setSelect(false);
					vSelect.setBackgroundResource(R.drawable.ic_select_goods_normal);
				} else {
					ni_number.setNumber(Integer.valueOf(color.getSvNumber()).intValue() * Integer.valueOf(enitity.getHandsize()));
					ni_number.setVisibility(View.VISIBLE);
					detail.setSelect(true);
					vSelect.setBackgroundResource(R.drawable.ic_select_goods_check);
				}

				// Attached after the initial setNumber, so presetting the row cannot mark the
				// screen modified. Each change stores the pieces and their hand count: 18 at
				// handsize 6 gives svNumber "3" on both detail and colour, and integer division
				// drops any remainder, so 8 gives "1".
				ni_number.setINumberChangeListener(new INumberChangeListener() {
					@Override
					public void onNumberChanged(int number, LinearLayout llInputNumber) {
						isModify = true;
						detail.setSelectNumber(number);
						detail.setSvNumber(String.valueOf(number / Integer.valueOf(enitity.getHandsize())));
						goodsColor.setSvNumber(String.valueOf(number / Integer.valueOf(enitity.getHandsize())));
					}
				});
				vSelect.setVisibility(View.VISIBLE);
				// Tapping the row toggles the colour: selecting puts one hand (handsize pieces)
				// into the input, and deselecting sets it to 0 and hides it. The detail's counts
				// change only through the number listener above.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!detail.isSelect()) {
							ni_number.setNumber(Integer.valueOf(enitity.getHandsize()));
							ni_number.setVisibility(View.VISIBLE);
							detail.setSelect(true);
							vSelect.setBackgroundResource(R.drawable.ic_select_goods_check);
						} else {
							ni_number.setNumber(0);
							ni_number.setVisibility(View.GONE);
							detail.setSelect(false);
							vSelect.setBackgroundResource(R.drawable.ic_select_goods_normal);
						}
					}
				});
				// The row label is the colour name followed by the goods' size name, separated by
				// spaces.
				tvStandard.setText(color.getSvName()+"    "+enitity.getSizeSvName());
				llStandards.addView(view);
			}
		}
	}
}
