/*
 * Lets the user choose how many units of one goods item to return for each of its colors, then
 * hands that choice back to the calling screen. The item arrives as the serializable extra
 * "enitity". initData fills the header from it, and initDetailGoods inflates one row per color,
 * each backed by a new detail record and by the color object itself. Row clicks and the number
 * input update those records in place. The screen shows counts in pieces, while svNumber holds
 * hands, meaning pieces divided by the item's handsize. On save the counts are checked, and the
 * colors and details lists are returned with RESULT_OK.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.draratra.eshangle.data.enitity.PurchaseReturnGoodsListEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnSaveDetailEnitity;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.ui.activity.manage.CommonGoodsDetailActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderEditRetailActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.DoubleNumberInput;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.ArrayList;

public class PurchaseReturnAmountActivity extends BaseSwipeWorkerFragmentActivity {
	protected ImageView mIvBack;
	private ImageView iv_goods, mIvAdd;
	private TextView tv_name, tv_money, tv_standard, tv_style_name, tv_sale_price;
	protected TextView mTvTitle;
	private Button btnSave;

	private DisplayItem dspBrand, dspGoodsDetail;

	/**
	 * Holds the color objects taken from enitity.getColors(), added in the same loop step as
	 * details, so index i in both lists refers to the same row.
	 */
	private ArrayList<GoodsColorEnitity> colors;

	/**
	 * One detail record per color row, built in initDetailGoods and filled in by that row's
	 * listeners.
	 */
	private ArrayList<PurchaseReturnSaveDetailEnitity> details;

	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;
	private RelativeLayout rl_container;

	private ExitDialog mExitDialog;// 退出dialog

	private LinearLayout llStandards;// 规格列表

	/**
	 * Set only by the number-change listener; it decides whether back asks for confirmation or
	 * finishes at once.
	 */
	private boolean isModify = false;// 是否修改数量
	private PurchaseReturnGoodsListEnitity enitity;// 选择的商品

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_amount);
		// initView must run first, because initData calls methods on the views it finds.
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
		enitity = (PurchaseReturnGoodsListEnitity) getIntent().getSerializableExtra("enitity");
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
		if (enitity != null) {
			dspBrand.setValue(enitity.getBrandName());
		}

		dspGoodsDetail.setOnClickListener(this);
		// The empty defaults keep the header blank instead of failing when the extra is absent.
		String strName = "", strStyle = "", strStandard = "", strAmount = "", strImageUrl = "";
		if (enitity != null) {
			strName = enitity.getGoName();
			strStyle = getString(R.string.common_sale_style_name) + enitity.getGoCode();
			strStandard = getString(R.string.common_sale_standard) + enitity.getGoodsSvName();
			strAmount = "¥" + enitity.getMarketPrice();
			if (enitity.getImageIds() != null && enitity.getImageIds().size() > 0) {
				strImageUrl = enitity.getImageIds().get(0);
			}
		}
		// The lists must exist before displayView, since initDetailGoods appends to them.
		if (details == null) {
			details = new ArrayList<>();
		}
		if (colors == null) {
			colors = new ArrayList<>();
		}
		tv_name.setText(strName);
		tv_style_name.setText(strStyle);
		tv_standard.setText(strStandard);
		tv_sale_price.setText(strAmount);
		// With no image ids, strImageUrl stays empty, so only Config.PICTURE_URL is requested.
		mImageLoader.displayImage(Config.PICTURE_URL + strImageUrl, iv_goods, mOptions);
		displayView();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.iv_back:
				if (isModify) {
					if (mExitDialog == null) {
						// Created once and reused; the activity is its click listener, so the
						// dialog's buttons come back here as exit_btn_cancel and exit_btn_sure.
						mExitDialog = new ExitDialog(this, this);
					}
					mExitDialog.setTitle("你修改了商品数量,确定要退出吗?");
					mExitDialog.show();
				} else {
					super.finishAnimationActivity();
				}
				break;
			case R.id.iv_add:
				if (enitity != null) {
					Intent it = new Intent(this, SaleOrderEditRetailActivity.class);
					it.putExtra("enitity", enitity);
					startActivity(it);
					super.finishAnimationActivity();
				}
				break;
			case R.id.btnRestart:// 重置
				// Runs initDetailGoods again with the same item, which appends new rows and
				// records to the existing lists and layout.
				initDetailGoods(enitity);
				break;
			case R.id.btnSave:// 提交

				Intent intent = new Intent();
				int iAmount = 0;
				int iOriAmount = 0;
				// iAmount sums hands across rows and iOriAmount sums pieces. With handsize 6 and
				// rows of 12 and 18 pieces, the result is iAmount 5 and iOriAmount 30, which
				// passes.
				for (PurchaseReturnSaveDetailEnitity detail : details) {
					if (detail.getSvNumber() != 0) {
						iAmount += Integer.valueOf(detail.getSvNumber());
					}
					if (detail.getSelectNumber() != 0) {
						// Any nonzero piece count must be whole hands: 14 pieces with handsize 6
						// leaves 2, so a toast is shown and nothing is returned.
						if (detail.getSelectNumber() % enitity.getHandsize() != 0) {
							showToast("数量应为" + enitity.getHandsize() + "的倍数");
							return;
						}
						iOriAmount += detail.getSelectNumber();
					}
				}
				if (iOriAmount % enitity.getHandsize() != 0) {
					showToast("数量应为" + enitity.getHandsize() + "的倍数");
					break;
				}
				// Blocks saving when no row has a nonzero hand count.
				if (iAmount <= 0) {
					showToast("请选择商品数量!");
				} else {
					// The color objects carry the svNumber strings written by the listeners, so
					// the caller gets the updated hands per color.
					intent.putExtra("colors", colors);
					intent.putExtra("details", details);
					setResult(Activity.RESULT_OK, intent);
					super.finishAnimationActivity();
				}
				break;
			case R.id.dspGoodsDetail:
				String goId = enitity.getGoId();
				String imageUrl = null;
				if (enitity.getImageIds() != null && enitity.getImageIds().size() > 0) {
					imageUrl = enitity.getImageIds().get(0);
				}
				// The first image id is passed along when there is one; otherwise imageUrl stays
				// null.
				CommonGoodsDetailActivity.gotoGoodsDetailPage(goId, imageUrl);
				break;
			case R.id.exit_btn_cancel:
				if (mExitDialog != null && mExitDialog.isShowing()) {
					mExitDialog.dismiss();
				}
				break;
			case R.id.exit_btn_sure:

				if (mExitDialog != null && mExitDialog.isShowing()) {
					mExitDialog.dismiss();
				}
				// Finishes without returning a result, so the caller gets no colors or details.
				super.finishAnimationActivity();
				break;
		}
	}

	private void displayView() {
		if (enitity != null) {
			initDetailGoods(enitity);
		}
	}

	/**
	 * @param enitity
	 *            商品信息
	 */
	private void initDetailGoods(final PurchaseReturnGoodsListEnitity enitity) {
		// Null input adds no rows.
		if (enitity != null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			// Each color produces one detail record, one list entry and one inflated row, all
			// added in this same step.
			for (final GoodsColorEnitity color : enitity.getColors()) {
				final PurchaseReturnSaveDetailEnitity detail = new PurchaseReturnSaveDetailEnitity();
				detail.setColorSvName(color.getSvName());
				detail.setSpecCode(enitity.getSpeCode());
				detail.setGoId(enitity.getGoId());
				detail.setGsId(enitity.getGsId());
				detail.setSizeSvName(enitity.getSizeSvName());
				detail.setSvId(color.getSvId());
				// The item's discount price is parsed here for each row, so every color of the
				// item carries the same price.
				detail.setDiscountPrice(Float.valueOf(enitity.getDiscountPrice()));
				// The color's svNumber is a string counting hands; it is parsed into the record.
				detail.setSvNumber(Integer.valueOf(color.getSvNumber()));
				details.add(detail);
				final GoodsColorEnitity goodsColor = color;
				colors.add(goodsColor);
				View view = layoutInflater.inflate(R.layout.item_begin_period_instock_standard_detail, null);
				TextView tvStandard = (TextView) view.findViewById(R.id.tvStandard);
				final DoubleNumberInput ni_number = (DoubleNumberInput) view.findViewById(R.id.ni_number);
				TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
				tvPrice.setText("￥" + enitity.getDiscountPrice());
				tvStandard.setText(color.getSvName() + "    " + enitity.getSizeSvName());
				ni_number.setVisibility(View.GONE);
				// The number input is given the handsize as its factor and zero as its minimum.
				ni_number.setDoubleFactor(Integer.valueOf(enitity.getHandsize()));
				ni_number.setMinNumber(0);

				final View vSelect = view.findViewById(R.id.vSelect);

				// A color with zero hands starts unselected with its input hidden; any other count
				// starts selected.
				if (Integer.valueOf(color.getSvNumber()) == 0) {
					ni_number.setNumber(0);
					ni_number.setVisibility(View.GONE);
					detail.setSelect(false);
					vSelect.setBackgroundResource(R.drawable.ic_select_goods_normal);
				} else {
					// Converts hands to pieces for display: 2 hands with handsize 6 shows 12.
					ni_number.setNumber(Integer.valueOf(color.getSvNumber()) * Integer.valueOf(enitity.getHandsize()));
					ni_number.setVisibility(View.VISIBLE);
					detail.setSelect(true);
					vSelect.setBackgroundResource(R.drawable.ic_select_goods_check);
				}

				ni_number.setINumberChangeListener(new INumberChangeListener() {

					@Override
					public void onNumberChanged(int number, LinearLayout llInputNumber) {
						// Integer division turns pieces back into hands, so 14 pieces with
						// handsize 6 stores 2. selectNumber keeps the raw 14, which the save check
						// then rejects.
						detail.setSvNumber(number / Integer.valueOf(enitity.getHandsize()));
						// Writes the same hand count back into the shared color object as a
						// string, keeping the returned colors list in step with details.
						goodsColor.setSvNumber(number / Integer.valueOf(enitity.getHandsize()) + "");
						detail.setSelectNumber(number);
						isModify = true;
					}

				});

				vSelect.setVisibility(View.VISIBLE);

				// 点击整行切换选中状态
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Selecting a row starts it at one hand, that is handsize pieces;
						// deselecting sets it to zero and hides the input.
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
				llStandards.addView(view);
			}

		}
	}
}
