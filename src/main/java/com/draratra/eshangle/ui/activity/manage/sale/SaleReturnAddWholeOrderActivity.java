/*
 * Builds and saves a wholesale sales-return order. The user picks a client, adds goods through a
 * selection screen or a barcode scan, edits each row's quantities on a separate screen, and saves
 * either as a draft (status "1") or as a submitted order (status "2"). The state is shared across
 * methods. selGoods drives the rows drawn in llGoods, and details is the flat list of spec lines
 * rebuilt from selGoods after every change, while saveEnitity and mClientEnitity feed the request.
 * When an existing order arrives in the "enitity" extra, initGoods fills all of this up front.
 * Saving runs through a background message to save(), whose HTTP callback posts a UI message that
 * either shows the error or finishes the screen.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.draratra.eshangle.data.enitity.ClientAddressEnitity;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnGoodsListEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnOrderDetailDetailEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnOrderDetailEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnOrderSaveDetailEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnOrderSaveEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.activity.manage.SelectClientActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.popupwindow.TimePopupWindow;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DateTimeUtil;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 纯批发退货
 */
public class SaleReturnAddWholeOrderActivity extends BaseSwipeWorkerFragmentActivity implements ISelectItemListener {

	private LinearLayout llGoods, llBottom;
	private TextView tvGoodsList, tvAllAmount, tvAmount, tvStandard;
	/**
	 * Despite its name, dspSupplier is titled 客户 and shows the chosen client's name and discount.
	 */
	private DisplayItem dspSupplier, receiverAddress, dspTotalAmount, dspTotalMoney,
			dspDiscount, dspDate;
	private LinearLayout llAmount;
	protected RelativeLayout mRlAddGoods;
	/**
	 * Maps purchase-way keys to values, paired by index from two string arrays, and serves as the
	 * source data for dspPurchaseWay.
	 */
	protected HashMap<String, String> mSourceMap;
	protected RelativeLayout rlTop;
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;
	protected ImageView mIvScan;
	/**
	 * Created with this as its listener, so its confirm and cancel buttons arrive in onClick as
	 * btnTimeEnter and btnTimeCancer.
	 */
	private TimePopupWindow timePopWindow;
	private Button btnSaveDraft = null;
	private Button btnSubmit = null;
	private SelectItem dspPurchaseWay;
	/**
	 * Overwritten just before each save, so it only reflects which button started the last save.
	 */
	private String strOrderStatus = "1";// 订单状态 1保存草稿 2提交
	// 商品列表
	private ArrayList<SaleReturnOrderSaveDetailEnitity> details;
	/**
	 * Holds one entry per goods row in llGoods, in the same order, so a row's index is also its
	 * index here. iCurSelPosition and mDeletePos rely on this.
	 */
	private ArrayList<SaleReturnGoodsListEnitity> selGoods;
	/**
	 * Request payload. It receives pkId only when an existing order is loaded in initGoods.
	 */
	private SaleReturnOrderSaveEnitity saveEnitity;
	/**
	 * Stays null until a client is picked or an order is loaded. onClick refuses scanning, adding
	 * goods and saving while it is null.
	 */
	private ClientEnitity mClientEnitity;

	// 常量
	private static final int REQUEST_CODE_SELECT_CLIENT = 1001; // 选择客户
	private static final int REQUEST_CODE_SELECT_GOODS = 1012;
	private static final int REQUEST_CODE_SELECT_AMOUNT_CODE = 7; // 批发数量界面请求码
	private static final int REQUEST_CODE_SCAN_CODE = 131; // 扫码
	private static final int REQUEST_CODE_RECEIVE_ADDRESS = 1014; // 收货地址
	private static final int REQUEST_CODE_PURCHASE_WAY = 1015; // 采购方式
	/**
	 * Index into selGoods of the row whose amount screen is open. A value of -1 means none has
	 * been opened, and the amount result is then not applied to any entry.
	 */
	private int iCurSelPosition = -1;

	protected ImageView mIvAdd, mIvBack;
	protected TextView mTvTitle;
	protected TipsLayout mTlLoading;
	protected TipDialog mTipDialog;
	private LoadingDialog mLoadingDialog;

	/**
	 * MSG_BACK_SAVE is handled on the background handler. The other two codes are posted back and
	 * handled on the UI thread.
	 */
	protected static final int MSG_BACK_SAVE = 0x105;
	protected static final int MSG_UI_SAVE_FAILED = 0x106;
	protected static final int MSG_UI_SAVE_SUCCESS = 0x107;
	/**
	 * Row index chosen by a long press. It is kept until the delete dialog is confirmed.
	 */
	int mDeletePos = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_order_add);

		// initView must run first, because initData and initGoods dereference the views it looks
		// up.
		initView();
		initData();
	}

	protected void initView() {
		dspSupplier = (DisplayItem) findViewById(R.id.dspSupplier);
		receiverAddress = (DisplayItem) findViewById(R.id.receiverAddress);

		tvAllAmount = (TextView) findViewById(R.id.tvAllAmount);
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);

		llGoods = (LinearLayout) findViewById(R.id.ll_goods_list);
		llBottom = (LinearLayout) findViewById(R.id.llBottom);
		llAmount = (LinearLayout) findViewById(R.id.incAmount);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		mRlAddGoods = (RelativeLayout) findViewById(R.id.rl_add_goods);
		mIvScan = (ImageView) findViewById(R.id.iv_scan);
		tvGoodsList = (TextView) findViewById(R.id.tvGoodsList);
		btnSaveDraft = (Button) findViewById(R.id.btnSaveDraft);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		tvAmount = (TextView) findViewById(R.id.tvAmount);
		tvStandard = (TextView) findViewById(R.id.tvStandard);
		dspDiscount = (DisplayItem) findViewById(R.id.dspDiscount);
		dspTotalAmount = (DisplayItem) findViewById(R.id.dspTotalAmount);
		dspTotalMoney = (DisplayItem) findViewById(R.id.dspTotalMoney);
		dspPurchaseWay = (SelectItem) findViewById(R.id.purchaseWay);
		timePopWindow = new TimePopupWindow(this, this);
		dspDate = (DisplayItem) findViewById(R.id.dspDate);
		dspDate.setArrVisibility(View.VISIBLE);
		// Defaults the return date to the current time. The text in dspDate is what save() sends.
		dspDate.setValue(DateTimeUtil.getCurrentTimeInString());
		dspDate.setOnClickListener(this);
		dspDate.setTitle("退货日期");
		rlTop = (RelativeLayout) findViewById(R.id.incTop);
	}

	protected void initData() {
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();

		mIvScan.setVisibility(View.VISIBLE);
		mIvScan.setOnClickListener(this);
		mRlAddGoods.setOnClickListener(this);
		mIvAdd.setImageResource(R.drawable.iv_parameter_edit);
		mIvAdd.setVisibility(View.VISIBLE);
		mIvAdd.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mTvTitle.setText("编辑批发退货订单");

		receiverAddress.setOnClickListener(this);
		dspSupplier.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnSaveDraft.setOnClickListener(this);
		mIvScan.setVisibility(View.VISIBLE);
		receiverAddress.setValue("请选择收货地址");
		dspSupplier.setTitle("客户");
		dspSupplier.setValue("请选择客户");

		// The lists and payload are created only if absent. They must exist before initGoods at
		// the end of this method, because it appends to them.
		if (selGoods == null) {
			selGoods = new ArrayList<SaleReturnGoodsListEnitity>();
		}

		if (details == null) {
			details = new ArrayList<SaleReturnOrderSaveDetailEnitity>();
		}

		if (saveEnitity == null) {
			saveEnitity = new SaleReturnOrderSaveEnitity();
		}

		llBottom.setVisibility(View.VISIBLE);
		tvAllAmount.setVisibility(View.GONE);
		mIvAdd.setVisibility(View.GONE);
		mTlLoading.setVisibility(View.GONE);
		tvGoodsList.setVisibility(View.GONE);
		receiverAddress.setVisibility(View.GONE);
		dspPurchaseWay.setVisibility(View.GONE);
		dspDiscount.setVisibility(View.GONE);

		if (mSourceMap == null) {
			mSourceMap = new HashMap<String, String>();
		}

		// Keys and values are paired by index, so values needs at least as many entries as keys,
		// or the loop throws ArrayIndexOutOfBoundsException.
		String[] keys = getResources().getStringArray(R.array.purchase_way_key);
		String[] values = getResources().getStringArray(
				R.array.purchase_way_value);

		for (int i = 0; i < keys.length; i++) {
			mSourceMap.put(keys[i], values[i]);
		}

		dspPurchaseWay.setISelectItemListener(this);
		dspPurchaseWay.setSourceData(mSourceMap);
		// Preselects index 1 of the purchase-way source. The widget itself is hidden above.
		dspPurchaseWay.select(1);

		// This is null when creating a new order, in which case initGoods does nothing and the
		// screen starts empty.
		SaleReturnOrderDetailEnitity enitity = (SaleReturnOrderDetailEnitity) getIntent().getSerializableExtra("enitity");
		initGoods(enitity);
	}

	@Override
	public void onClick(View v) {
		// Single dispatcher for every view registered with this, including the time popup's
		// buttons and the delete dialog's buttons.
		switch (v.getId()) {
			case R.id.iv_back: // 返回
				super.finishAnimationActivity();
				break;
			case R.id.iv_scan: // 扫码对话框
				// Both the scan path and the goods-selection path pass mClientEnitity to the next
				// screen, so a client is required first.
				if (mClientEnitity == null) {
					showToast("请选择客户");
					return;
				}

				Intent intent = new Intent(this, ScanActivity.class);
				super.startAnimationActivityForResult(intent, REQUEST_CODE_SCAN_CODE);
				break;
			case R.id.rl_add_goods: // 选择商品

				if (mClientEnitity == null) {
					showToast("请选择客户");
					return;
				}

				Intent goodsIntent = new Intent(SaleReturnAddWholeOrderActivity.this,
						SelectSaleReturnWholeGoodsActivity.class);
				// The same client is sent under both "supplier" and "client".
				goodsIntent.putExtra("supplier", mClientEnitity);
				goodsIntent.putExtra("orderType", 1); // 批发
				// Passes the current picks so the selection screen starts from them. The returned
				// list replaces selGoods entirely in onActivityResult.
				goodsIntent.putExtra("selGoods", selGoods);
				goodsIntent.putExtra("client", mClientEnitity);
				super.startAnimationActivityForResult(goodsIntent, REQUEST_CODE_SELECT_GOODS);
				break;
			case R.id.btnSaveDraft:

				if (mClientEnitity == null) {
					showToast("请选择客户");
					return;
				}

				if (null == selGoods || selGoods.size() == 0) {
					showToast("请选择商品");
					return;
				}

				// Drops lines that have no svNumber. The i-- compensates for the shift after
				// removal. Example: for [a, null, null, b], removing index 1 and stepping back to
				// 0 means the next pass rechecks index 1, which now holds the second null.
				for (int i = 0; i < details.size(); i++) {
					if (details.get(i).getSvNumber() == null) {
						details.remove(i);
						i--;
					}
				}

				// This branch and btnSubmit differ only in this status value: "1" here, "2" there.
				strOrderStatus = "1";
				saveEnitity.setBuyerId(mClientEnitity.getCusCode());
				saveEnitity.setBuyerName(mClientEnitity.getCusName());
				// The numeric discount is turned into a string by concatenation.
				saveEnitity.setDiscount(mClientEnitity.getDiscount() + "");
				saveEnitity.setOrderStatus(strOrderStatus);
				saveEnitity.setDetails(details);

				// Created lazily once and reused for later saves.
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}

				mLoadingDialog.setMessage("保存中...");
				mLoadingDialog.show();
				// The request is not made here. handleBackgroundMessage picks up MSG_BACK_SAVE and
				// calls save() off the UI thread.
				sendEmptyBackgroundMessage(MSG_BACK_SAVE);
				break;

			case R.id.btnSubmit:

				if (mClientEnitity == null) {
					showToast("请选择客户");
					return;
				}

				if (null == selGoods || selGoods.size() == 0) {
					showToast("请选择商品");
					return;
				}

				for (int i = 0; i < details.size(); i++) {
					if (details.get(i).getSvNumber() == null) {
						details.remove(i);
						i--;
					}
				}

				strOrderStatus = "2";
				saveEnitity.setBuyerId(mClientEnitity.getCusCode());
				saveEnitity.setBuyerName(mClientEnitity.getCusName());
				saveEnitity.setDiscount(mClientEnitity.getDiscount() + "");
				saveEnitity.setOrderStatus(strOrderStatus);
				saveEnitity.setDetails(details);

				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}

				mLoadingDialog.setMessage("保存中...");
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_SAVE);
				break;
			case R.id.dspPurchaseType:
				// Reuses REQUEST_CODE_RECEIVE_ADDRESS, so this screen's result is read as a client
				// address and discount.
				Intent purchaseTypeIntent = new Intent(this, SaleReturnAddRetailOrderActivity.class);
				purchaseTypeIntent.putExtra("id", mClientEnitity.getPkId());
				super.startAnimationActivityForResult(purchaseTypeIntent,
						REQUEST_CODE_RECEIVE_ADDRESS);
				break;
			case R.id.dspSupplier: // 客户
				Intent clientIntent = new Intent(this, SelectClientActivity.class);
				super.startAnimationActivityForResult(clientIntent,
						REQUEST_CODE_SELECT_CLIENT);
				break;
			case R.id.dspDate: // 时间
				timePopWindow.show();
				break;
			case R.id.receiverAddress: // 收货地址

				if (mClientEnitity == null) {
					showToast("请选择供应商");
					return;
				}

				// The result comes back in the REQUEST_CODE_RECEIVE_ADDRESS branch, which reads
				// the "clientAddress" and "discount" extras.
				Intent addressIntent = new Intent(this,
						SaleReturnAddRetailOrderActivity.class);
				addressIntent.putExtra("id", mClientEnitity.getPkId());
				super.startAnimationActivityForResult(addressIntent,
						REQUEST_CODE_RECEIVE_ADDRESS);
				break;
			case R.id.btnTimeCancer: // 时间
				timePopWindow.dismiss();
				break;
			case R.id.btnTimeEnter: // 时间
				dspDate.setValue(timePopWindow.getTime());
				timePopWindow.dismiss();
				break;
			case R.id.dialog_btn_cancel: // 取消长按商品
				if (mTipDialog != null && mTipDialog.isShowing()) {
					mTipDialog.dismiss();
				}

				break;
			case R.id.dialog_btn_sure: // 确定删除商品
				if (mTipDialog != null && mTipDialog.isShowing()) {
					mTipDialog.dismiss();
				}

				showToast(R.string.common_text_delete_success);
				// The size check keeps the removal inside the list. resetGoods then rebuilds
				// details, the rows and both totals from what is left.
				if (selGoods != null && selGoods.size() > mDeletePos) {
					selGoods.remove(mDeletePos);
					resetGoods();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 新增（移动商品到已选列表）
	 */
	private void addGoods(ArrayList<SaleReturnGoodsListEnitity> enititys) {

		// Rebuilds every row from scratch. A null list leaves the current rows untouched, while an
		// empty list clears them all.
		if (enititys != null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			llGoods.removeAllViews();
			LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			for (int i = 0; i < enititys.size(); i++) {
				final int position = i;
				SaleReturnGoodsListEnitity enitity = enititys.get(i);
				View view = layoutInflater.inflate(
						R.layout.layout_sale_order_detail_goods, null);
				final RelativeLayout rl_container = (RelativeLayout) view
						.findViewById(R.id.rl_container);
				ImageView iv_goods = (ImageView) view
						.findViewById(R.id.iv_goods);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_money = (TextView) view
						.findViewById(R.id.tv_money);
				TextView tv_style_name = (TextView) view
						.findViewById(R.id.tv_style_name);
				TextView tv_standard = (TextView) view
						.findViewById(R.id.tv_standard);
				TextView tv_sale_price = (TextView) view
						.findViewById(R.id.tv_sale_price);

				// Only the first image id is shown, appended to Config.PICTURE_URL.
				if (enitity.getImageIds() != null
						&& enitity.getImageIds().size() > 0) {
					mImageLoader.displayImage(Config.PICTURE_URL
									+ enitity.getImageIds().get(0), iv_goods,
							mOptions);
				}

				tv_name.setText(enitity.getGoName());
				tv_style_name.setText(getString(R.string.common_sale_style_name)
						+ enitity.getGoCode());
				tv_standard.setText(getString(R.string.common_sale_standard)
						+ enitity.getGoodsSvName());

				tv_sale_price
						.setTextColor(getResources().getColor(R.color.common_orange));
				tv_sale_price.setText("¥" + enitity.getMarketPrice());

				// Shows "[pieces] x price=¥total", where pieces = svNumber × handsize. Example:
				// svNumber 3, handsize "10" and goodsPrice 12.5 give "[30] x 12.5=¥375.00". A
				// non-numeric handsize throws NumberFormatException.
				tv_money.setText("["
						+ (Integer.valueOf(enitity.getSvNumber()) * Integer
						.valueOf(enitity.getHandsize())) + "] x "
						+ enitity.getGoodsPrice() + "="
						+ "¥"
						+ String.format("%.2f", enitity.getGoodsPrice()
						* Float.valueOf(enitity.getSvNumber()) * Float.valueOf(enitity.getHandsize())));

				// The tag stores the row index, which the click handler reads back to find the
				// selGoods entry to edit.
				rl_container.setTag(i);
				rl_container.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the amount editor for that entry under the "retail" key. Its
						// result is handled in the REQUEST_CODE_SELECT_AMOUNT_CODE branch.
						Intent intent = new Intent(
								SaleReturnAddWholeOrderActivity.this,
								UpdateGoodsAmountActivity.class);
						iCurSelPosition = (Integer) rl_container.getTag();
						intent.putExtra("retail",
								(Serializable) selGoods.get(iCurSelPosition));
						startActivityForResult(intent,
								REQUEST_CODE_SELECT_AMOUNT_CODE);
					}
				});

				// The long press uses the captured loop index and goes through onLongGoodsClick to
				// the delete confirmation.
				view.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						onLongGoodsClick(position);
						return true;
					}
				});

				llGoods.addView(view);

				// 添加分割线
				View split = new View(this);
				split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
				llGoods.addView(split, splitParam);

			}
		}
	}

	/**
	 * 用已有订单初始化客户和商品列表
	 */
	private void initGoods(SaleReturnOrderDetailEnitity enitity) {

		// For each line of the loaded order, this adds one save line to details, one row to
		// llGoods and one selGoods entry wrapping just that line. The two lists therefore start
		// one-to-one.
		if (enitity != null) {
			rlTop.setVisibility(View.VISIBLE);
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			llGoods.removeAllViews();
			LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);

			// The client is rebuilt from the order's buyer fields only, without a pkId. A later
			// pick of a client with a non-null pkId therefore counts as a different client and
			// clears the goods.
			if (mClientEnitity == null) {
				mClientEnitity = new ClientEnitity();
			}

			mClientEnitity.setCusCode(enitity.getBuyerId());
			mClientEnitity.setCusName(enitity.getBuyerName());
			// Double.valueOf throws if the order's discount string is null or not numeric.
			mClientEnitity.setDiscount(Double.valueOf(enitity.getDiscount()));

			dspSupplier.setValue(enitity.getBuyerName());
			// Carries the loaded order's pkId into the save payload.
			saveEnitity.setPkId(enitity.getPkId());
			int iAllTotalHandsizeAmount = 0;
			float iAllTotalMoney = 0;

			for (int i = 0; i < enitity.getDetails().size(); i++) {
				final int position = i;
				SaleReturnOrderDetailDetailEnitity detail = enitity.getDetails().get(i);
				// These are reset for each line, so each selGoods entry gets only its own line's
				// quantity and money.
				int iTotalAmount = 0; // 总数量
				float iTotalMoney = 0; // 总金额
				ArrayList<SaleReturnOrderSaveDetailEnitity> tempDetails = new ArrayList<SaleReturnOrderSaveDetailEnitity>();
				SaleReturnOrderSaveDetailEnitity saveDetail = new SaleReturnOrderSaveDetailEnitity();
				saveDetail.setCostPrice(detail.getCostPrice());
				saveDetail.setColorSvName(detail.getColorSvName());
				saveDetail.setDiscountPrice(detail.getDiscountPrice());
				saveDetail.setMarketPrice(detail.getMarketPrice());
				saveDetail.setGoId(detail.getGoId());
				saveDetail.setGsId(detail.getGsId());
				saveDetail.setSizeSvName(detail.getSizeSvName());
				saveDetail.setSvNumber(detail.getSvNumber());
				saveDetail.setSvId(detail.getSvId());
				tempDetails.add(saveDetail);
				details.add(saveDetail);

				View view = layoutInflater.inflate(
						R.layout.layout_sale_order_detail_goods, null);
				final RelativeLayout rl_container = (RelativeLayout) view
						.findViewById(R.id.rl_container);
				ImageView iv_goods = (ImageView) view
						.findViewById(R.id.iv_goods);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_money = (TextView) view
						.findViewById(R.id.tv_money);
				TextView tv_style_name = (TextView) view
						.findViewById(R.id.tv_style_name);
				TextView tv_standard = (TextView) view
						.findViewById(R.id.tv_standard);
				TextView tv_sale_price = (TextView) view
						.findViewById(R.id.tv_sale_price);

				if (detail.getImages() != null
						&& detail.getImages().size() > 0) {
					mImageLoader.displayImage(Config.PICTURE_URL
									+ detail.getImages().get(0), iv_goods,
							mOptions);
				}

				tv_name.setText(detail.getGoName());
				tv_style_name.setText(getString(R.string.common_sale_style_name)
						+ detail.getGoCode());
				tv_standard.setText(getString(R.string.common_sale_standard)
						+ detail.getColorSvName() + " " + detail.getSizeSvName());

				tv_sale_price
						.setTextColor(getResources().getColor(R.color.common_orange));
				tv_sale_price.setText("¥" + detail.getMarketPrice());
				// Example: svNumber "2", handsize 6 and discountPrice "15" add 12 pieces to the
				// grand total and 180.0 to this line's money.
				iAllTotalHandsizeAmount += (Integer.valueOf(detail.getSvNumber()) * Integer.valueOf(detail.getHandsize()));
				iTotalAmount += Integer.valueOf(detail.getSvNumber()); // 总数量
				iTotalMoney += Float.valueOf(detail.getDiscountPrice()) * Float.valueOf(detail.getSvNumber()) * Float.valueOf(detail.getHandsize()); // 总金额

				tv_money.setText("["
						+ (Integer.valueOf(detail.getSvNumber()) * Integer
						.valueOf(detail.getHandsize())) + "] x "
						+ detail.getDiscountPrice() + "="
						+ "¥"
						+ String.format("%.2f", (Float.valueOf(detail.getDiscountPrice()) * Float.valueOf(
								detail.getSvNumber()) * Float.valueOf(detail.getHandsize()))));

				rl_container.setTag(i);
				rl_container.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								SaleReturnAddWholeOrderActivity.this,
								UpdateGoodsAmountActivity.class);
						iCurSelPosition = (Integer) rl_container.getTag();
						intent.putExtra("retail",
								(Serializable) selGoods.get(iCurSelPosition));
						startActivityForResult(intent,
								REQUEST_CODE_SELECT_AMOUNT_CODE);
					}
				});

				view.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						onLongGoodsClick(position);
						return true;
					}
				});

				llGoods.addView(view);

				// 添加分割线
				View split = new View(this);
				split.setBackgroundColor(getResources().getColor(
						R.color.common_splitline));
				llGoods.addView(split, splitParam);

				SaleReturnGoodsListEnitity goods = new SaleReturnGoodsListEnitity();
				goods.setColorSvName(detail.getColorSvName());
				goods.setGoodsPrice(Float.valueOf(detail.getDiscountPrice()));
				goods.setGoId(detail.getGoId());
				goods.setGoCode(detail.getGoCode());
				goods.setGoName(detail.getGoName());
				goods.setGoodsSvName(detail.getColorSvName() + " "
						+ detail.getSizeSvName());
				goods.setGsId(detail.getGsId());
				goods.setHandsize(detail.getHandsize() + "");
				goods.setImageIds(detail.getImages());
				goods.setMarketPrice(Float.valueOf(detail.getMarketPrice()));
				goods.setSelect(true);
				goods.setSizeSvName(detail.getSizeSvName());
				goods.setSvId(detail.getSvId());
				// Stored as the plain count, not multiplied by handsize. Handsize is kept
				// separately, and the totals multiply again later.
				goods.setSvNumber(iTotalAmount);
				// Stored as raw float text, for example "180.0", with no rounding.
				goods.setTotalMoney(iTotalMoney + "");
				goods.setDetails(tempDetails);
				selGoods.add(goods);
				iAllTotalMoney += iTotalMoney;
			}

			if (enitity.getCliplace() != null && !enitity.getCliplace().equals("")) {
				receiverAddress.setValue(enitity.getCliplace());
			} else {
				receiverAddress.setValue("请选择收货地址");
			}

			// Unlike the other total updates, these values have no "件" suffix and no ¥ formatting.
			dspTotalAmount.setValue(iAllTotalHandsizeAmount + "");
			dspTotalMoney.setValue(iAllTotalMoney+ "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed screens change nothing, because every branch below runs only on
		// RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == REQUEST_CODE_SELECT_GOODS) {
				// The returned list replaces selGoods. details is then rebuilt from each entry's
				// own lines, and both totals are recomputed the same way resetGoods does.
				selGoods = (ArrayList<SaleReturnGoodsListEnitity>) data.getSerializableExtra("selGoods");
				llAmount.setVisibility(View.VISIBLE);
				details.clear();

				int iAmount = 0;
				Float iTotalMoney = (float) 0;

				for (int i = 0; i < selGoods.size(); i++) {
					SaleReturnGoodsListEnitity goods = selGoods.get(i);

					if (goods.getSvNumber() != 0) {
						iAmount += (Integer.valueOf(goods.getSvNumber()) * Integer.valueOf(goods.getHandsize()));
					}

					if (goods.getDetails() != null) {
						details.addAll(goods.getDetails());
					}

					Float money = Float.valueOf(goods.getGoodsPrice()) * Float.valueOf(goods.getSvNumber()) * Float.valueOf(goods.getHandsize());
					iTotalMoney += money;
				}

				addGoods(selGoods);

				dspTotalAmount.setValue(iAmount + "件");
				dspTotalMoney.setValue(String.format("¥%.2f", iTotalMoney));

			} else if (requestCode == REQUEST_CODE_SELECT_AMOUNT_CODE) { // 修改批发数量
				// The editor returns the row's edited lines and a price string. The row's count is
				// the sum of the non-null svNumbers. Example: "2", "3" and null give 5.
				ArrayList<SaleReturnOrderSaveDetailEnitity> tempList = (ArrayList<SaleReturnOrderSaveDetailEnitity>) data.getSerializableExtra("details");
				String strPrice = data.getStringExtra("goodsPrice");
				int iAmount = 0;

				for (SaleReturnOrderSaveDetailEnitity detail : tempList) {
					if (detail.getSvNumber() != null) {
						iAmount += Integer.valueOf(detail.getSvNumber());
					}
				}

				if (tempList != null && iCurSelPosition != -1) {
					// This writes only the row opened last. Afterwards every row is redrawn and
					// both totals are recomputed across all of selGoods.
					selGoods.get(iCurSelPosition).setSvNumber(iAmount);
					selGoods.get(iCurSelPosition).setDetails(tempList);

					if (Float.valueOf(strPrice) != null) {
						selGoods.get(iCurSelPosition).setGoodsPrice(Float.valueOf(strPrice));
					}
				}

				llAmount.setVisibility(View.VISIBLE);
				int iAllAmount = 0;
				Float iTotalMoney = (float) 0;
				details.clear();

				for (SaleReturnGoodsListEnitity goods : selGoods) {
					if (goods.getSvNumber() != 0) {
						iAllAmount += (Integer.valueOf(goods.getSvNumber())* Integer.valueOf(goods.getHandsize()));
					}

					if (goods.getDetails() != null) {
						details.addAll(goods.getDetails());
					}

					Float money = Float.valueOf(goods.getGoodsPrice()) * Float.valueOf(goods.getSvNumber()) * Float.valueOf(goods.getHandsize());
					iTotalMoney += money;
				}

				addGoods(selGoods);

				dspTotalAmount.setValue(iAllAmount + "件");
				dspTotalMoney.setValue(String.format("¥%.2f", iTotalMoney));

			} else if (requestCode == REQUEST_CODE_SCAN_CODE) {
				String code = data.getStringExtra("code");

				// A non-empty code opens SelectSaleReturnGoodsActivity with that code. The code
				// then reuses REQUEST_CODE_SELECT_GOODS, so the picks flow through the goods
				// branch above.
				if (!StringUtil.isEmpty(code)) {
					Intent intent1 = new Intent(this,SelectSaleReturnGoodsActivity.class);
					intent1.putExtra("supplier", mClientEnitity);
					intent1.putExtra("orderType", 1); // 批发
					intent1.putExtra("code", code);
					intent1.putExtra("selGoods", selGoods);
					super.startAnimationActivityForResult(intent1, REQUEST_CODE_SELECT_GOODS);
				}
			} else if (requestCode == REQUEST_CODE_SELECT_CLIENT) { // 选择客户

				if (data != null) {
					ClientEnitity temp = (ClientEnitity) data.getSerializableExtra("enitity");

					if (temp != null) {

						// The first pick simply stores the client. A later pick resets the screen
						// only when its pkId differs, using a null-safe comparison. Re-picking the
						// same client changes nothing.
						if (mClientEnitity == null) {
							mClientEnitity = temp;
							dspSupplier.setValue(mClientEnitity.getCusName()
									+ "\t"
									+ getString(R.string.common_select_goods_discount)
									+ String.format("%.2f",
									mClientEnitity.getDiscount() * 100) + "%");

							// The client's first address is shown by default.
							if (mClientEnitity.getClientAddresses() != null && mClientEnitity.getClientAddresses().size() > 0) {
								receiverAddress.setValue(mClientEnitity.getClientAddresses().get(0).getAddress());
							}
						} else if (mClientEnitity.getPkId() == null ? temp.getPkId() != null
								: !mClientEnitity.getPkId().equals(temp.getPkId())) {
							receiverAddress.setValue("");
							dspTotalAmount.setValue("");
							dspTotalMoney.setValue("");
							mClientEnitity = temp;
							dspSupplier.setValue(mClientEnitity.getCusName()
									+ "\t"
									+ getString(R.string.common_select_goods_discount)
									+ String.format("%.2f",
									mClientEnitity.getDiscount() * 100) + "%");

							if (mClientEnitity.getClientAddresses() != null
									&& mClientEnitity.getClientAddresses().size() > 0) {
								receiverAddress.setValue(mClientEnitity
										.getClientAddresses().get(0).getAddress());
							}

							// Clearing selGoods and redrawing empties the rows. details is left as
							// it is, but saving still stops at the empty-selGoods check in
							// onClick.
							if (selGoods == null) {
								selGoods = new ArrayList<SaleReturnGoodsListEnitity>();
							}

							selGoods.clear();
							addGoods(selGoods);
						}
					}
				}
			} else if (requestCode == REQUEST_CODE_RECEIVE_ADDRESS) {
				String strClientAddress = data.getStringExtra("clientAddress");
				String discount = data.getStringExtra("discount");

				// Only non-null extras are applied. The discount goes to dspDiscount, which
				// initData hides.
				if (strClientAddress != null) {
					receiverAddress.setValue(strClientAddress);
				}

				if (discount != null) {
					dspDiscount.setValue(discount);
				}

			} else if (requestCode == REQUEST_CODE_PURCHASE_WAY) { // 采购方式
				// Missing the "select" extra falls back to index 0.
				int select = data.getIntExtra("select", 0);
				dspPurchaseWay.select(select);
			}
		}
	}

	/**
	 * 保存
	 */
	private void save() {
		// Posts saveEnitity and the date text from dspDate to Config.HTTP_URL. It runs on the
		// background handler, and the callback reports back only through UI messages.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getSaveSaleReturnRequestParm(saveEnitity, dspDate.getValue(),
						"090012"), new HttpHandler<String>("", String.class) {

			@Override
			public void onFinish(String data, HttpError error) {
				// On error, the readable reason becomes msg.obj for the toast. On success, the raw
				// response text is passed instead.
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_SAVE_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(
							SaleReturnAddWholeOrderActivity.this, data, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_SAVE_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);

		switch (msg.what) {
			case MSG_BACK_SAVE:
				save();
				break;
			default:
				break;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {

			// On failure the dialog closes and the screen stays open, with all state kept, so the
			// user can retry.
			case MSG_UI_SAVE_FAILED:

				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}

				showToast(msg.obj.toString());
				break;
			case MSG_UI_SAVE_SUCCESS:

				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}

				// Receivers listening for this action can reload their lists. RESULT_OK then tells
				// the caller the order was saved before the screen closes.
				sendBroadcast(new Intent("action.manage.list.refresh"));
				showToast("保存成功");
				setResult(Activity.RESULT_OK);
				super.finishAnimationActivity();
				break;

			default:
				break;
		}
	}

	@Override
	public void selectClick(int id) {
		Intent intent = new Intent(this, SelectValueActivity.class);
		intent.putExtra("values", dspPurchaseWay.getSelectList());
		super.startAnimationActivityForResult(intent, REQUEST_CODE_PURCHASE_WAY);
	}

	/**
	 * Recomputes details, rows and totals from selGoods. Example: entries (2, "6", 15) and (1,
	 * "10", 8) give 12 + 10 = 22件 and 180 + 80 = ¥260.00.
	 */
	public void resetGoods() {
		details.clear();

		int iAmount = 0;
		Float iTotalMoney = (float) 0;

		for (int i = 0; i < selGoods.size(); i++) {
			SaleReturnGoodsListEnitity goods = selGoods.get(i);

			if (goods.getSvNumber() != 0) {
				iAmount += (Integer.valueOf(goods.getSvNumber()) * Integer.valueOf(goods.getHandsize()));
			}

			if (goods.getDetails() != null) {
				details.addAll(goods.getDetails());
			}

			Float money = Float.valueOf(goods.getGoodsPrice()) * Float.valueOf(goods.getSvNumber()) * Float.valueOf(goods.getHandsize());
			iTotalMoney += money;
		}

		addGoods(selGoods);
		dspTotalAmount.setValue(iAmount + "件");
		dspTotalMoney.setValue(String.format("¥%.2f", iTotalMoney));
	}

	/**
	 * 长按删除商品
	 *
	 * @param position
	 */
	public void onLongGoodsClick(final int position) {
		// Stores the row before showing the dialog. The dialog's buttons come back to onClick,
		// because this is its listener, and dialog_btn_sure deletes mDeletePos.
		mDeletePos = position;

		// The dialog is created once and reused for later long presses.
		if (mTipDialog == null) {
			mTipDialog = new TipDialog(this, this);
		}

		mTipDialog.setTitle(getString(R.string.manage_sure_delete_goods));
		mTipDialog.show();
	}
}
