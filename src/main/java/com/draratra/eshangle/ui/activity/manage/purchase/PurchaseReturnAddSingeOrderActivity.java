/*
 * Builds the screen for creating or editing a purchase-return order of loose-code goods. It
 * gathers a supplier, return type, return date, discount, address and a list of goods with
 * per-colour quantities. Pickers for supplier, goods, quantities, address and return type are
 * started for a result, and onActivityResult folds each result into shared state. That state is
 * selGoods, one entry per goods row, plus details, the flat per-colour lines that are sent. Save
 * and submit fill saveEnitity and post MSG_BACK_SAVE. The background handler then runs the HTTP
 * post, and its callback returns a UI message that closes the dialog and finishes the screen or
 * shows the error.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.draratra.eshangle.data.enitity.PurchaseReturnOrderDetailDetailEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnOrderDetailEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnSaveDetailEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnSaveEnitity;
import com.draratra.eshangle.data.enitity.SupplierEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.activity.base.BasePurchaseActivity;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.activity.manage.SelectPurchaseReturnGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.SelectSupplierActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.popupwindow.TimePopupWindow;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DateTimeUtil;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Also acts as the click listener for its own views, the date popup and the delete TipDialog, and
 * as the ISelectItemListener of the return-type selector.
 */
public class PurchaseReturnAddSingeOrderActivity extends BasePurchaseActivity implements ISelectItemListener {

	/* 消息 */
	protected static final int MSG_BACK_SAVE = 261;
	/**
	 * The background handler receives MSG_BACK_SAVE; the HTTP callback posts MSG_UI_SAVE_FAILED or
	 * MSG_UI_SAVE_SUCCESS to the UI handler, carrying the error text or the response data in
	 * msg.obj.
	 */
	protected static final int MSG_UI_SAVE_FAILED = 262;
	protected static final int MSG_UI_SAVE_SUCCESS = 263;

	/* 请求码 */
	private static final int REQUEST_CODE_SCAN_CODE = 0x83; // 扫码
	/**
	 * Each request code below picks a branch in onActivityResult, so two live codes must not share
	 * a value.
	 */
	private static final int REQUEST_CODE_SUPPLIER = 1010; // 供应商

	private static final int REQUEST_CODE_SELECT_CLIENT = 0x3E9; // 客户列表
	private static final int REQUEST_CODE_SELECT_GOODS = 0x3F4; // 添加商品
	private static final int REQUEST_CODE_SELECT_AMOUNT_CODE = 0x7; // 选中次数返回
	/**
	 * This code is used both by the receiver-address click and by the dspPurchaseType click, so
	 * both results go through the same branch that reads clientAddress and discount.
	 */
	private static final int REQUEST_CODE_RECEIVE_ADDRESS = 0x3F6;
	private static final int REQUEST_CODE_PURCHASE_WAY = 1015; // 退货类型请求码

	/** 返回键 */
	protected ImageView mIvBack;
	/** 添加商品 */
	protected RelativeLayout mRlAddGoods;
	/** 扫码 图标 */
	protected ImageView mIvScan;
	/** 标题 */
	protected TextView mTvTitle;

	/** 加载中提示 */
	protected TipsLayout mTlLoading;

	private DisplayItem dspSupplier;// 供应商选择

	private DisplayItem receiverAddress;// 收货地址选择
	private Button btnSaveDraft = null;// 保存草稿
	private Button btnSubmit = null;// 保存并提交
	private DisplayItem dspTotalAmount;// 件数
	private DisplayItem dspTotalMoney;// 合计金额
	private LinearLayout llAmount;
	private TextView tvAmount;// 件数
	private TextView tvStandard, tvAllAmount;

	private DisplayItem dspDiscount;// 折扣

	private DisplayItem dspDate;// 退货日期
	private LinearLayout llGoods;// 存放商品信息
	private LinearLayout llBottom;

	private SupplierEnitity mSupplierEnitity;// 供应商信息
	/**
	 * Reused for every save attempt. Edit mode sets billId and pkId here once, and each save or
	 * submit overwrites the supplier, discount, status, type, address and detail fields.
	 */
	private PurchaseReturnSaveEnitity saveEnitity;
	/**
	 * Flat list of per-colour detail lines across all selected goods. It is rebuilt from each
	 * goods' getDetails() whenever the selection changes, and it is the list attached to
	 * saveEnitity.
	 */
	private ArrayList<PurchaseReturnSaveDetailEnitity> details;
	private String strOrderStatus = "1"; // 订单状态: 1 草稿，2 未审核

	protected DisplayImageOptions mOptions;
	protected ImageLoader mImageLoader; // 图片加载插件

	protected TipDialog mTipDialog;

	private RelativeLayout rlTop;

	private TextView tvGoodsList;

	/**
	 * Return-type options, keyed by the entries of R.array.purchase_return_key, that feed
	 * dspPurchaseWay.
	 */
	protected HashMap<String, String> mSourceMap;

	private SelectItem dspPurchaseWay; // 退货类型
	private ImageView mIvAdd;

	/**
	 * One entry per goods row shown in llGoods. Row click and long-press handlers index into it by
	 * row position, so its order must match the rendered rows.
	 */
	private ArrayList<PurchaseReturnGoodsListEnitity> selGoods;// 选中的商品集合
	/**
	 * Index into selGoods of the row whose quantity picker is open, written just before
	 * REQUEST_CODE_SELECT_AMOUNT_CODE is started; -1 means no row has been opened.
	 */
	private int iCurSelPosition = -1;// 用于更新选中商品的件数

	/** 日期选择 */
	private TimePopupWindow timePopWindow;

	/**
	 * initView must run before initData, because initData attaches listeners to and configures the
	 * views that initView looks up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_order_add);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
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
		// Both address widgets start hidden. A later supplier pick whose cusType is not 2 shows
		// ediBottomAddress again.
		receiverAddress.setVisibility(View.GONE);
		ediAddress.setVisibility(View.GONE);

		// The popup is given this activity as its listener, so its confirm and cancel buttons
		// arrive in onClick as btnTimeCancer and btnTimeEnter.
		timePopWindow = new TimePopupWindow(this, this);
		dspDate = (DisplayItem) findViewById(R.id.dspDate);
		dspDate.setArrVisibility(View.VISIBLE);
		dspDate.setValue(DateTimeUtil.getCurrentTimeInString()); // 当前时间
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
		mTvTitle.setText("编辑散码采购退货订单");
		receiverAddress.setOnClickListener(this);
		dspSupplier.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnSaveDraft.setOnClickListener(this);
		dspPurchaseWay.setTitle("请选择退货类型");
		dspSupplier.setTitle("请选择供应商");
		dspSupplier.setValue("请选择供应商");

		// The lazy creation keeps any list that already exists, so initGoods can append to
		// selGoods and details during edit mode.
		if (selGoods == null) {
			this.selGoods = new ArrayList<PurchaseReturnGoodsListEnitity>();
		}
		if (details == null) {
			details = new ArrayList<PurchaseReturnSaveDetailEnitity>();
		}
		if (saveEnitity == null) {
			saveEnitity = new PurchaseReturnSaveEnitity();
		}
		llBottom.setVisibility(View.VISIBLE);
		tvAllAmount.setVisibility(View.GONE);
		mIvAdd.setVisibility(View.GONE);
		mTlLoading.setVisibility(View.GONE);
		tvGoodsList.setVisibility(View.GONE);
		if (mSourceMap == null) {
			mSourceMap = new HashMap<String, String>();
		}
		// Both arrays are read by the same index, so purchase_return_value needs at least as many
		// entries as purchase_return_key, or the loop throws ArrayIndexOutOfBoundsException.
		String[] keys = getResources().getStringArray(R.array.purchase_return_key);
		String[] values = getResources().getStringArray(R.array.purchase_return_value);
		for (int i = 0; i < keys.length; i++) {
			mSourceMap.put(keys[i], values[i]);
		}
		dspPurchaseWay.setISelectItemListener(this);
		dspPurchaseWay.setSourceData(mSourceMap);
		// Preselects index 1 for a new order. In edit mode initGoods overwrites this with the
		// index derived from the order's paType.
		dspPurchaseWay.select(1);
		/******************* 编辑 ************/
		PurchaseReturnOrderDetailEnitity enitity = (PurchaseReturnOrderDetailEnitity) getIntent()
				.getSerializableExtra("enitity");
		// With no "enitity" extra this gets null and does nothing, leaving an empty new order.
		// Otherwise it fills the form from the existing order.
		initGoods(enitity);
		/***********************************/
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**************** 基类中未自动控制的控件 ************************/
		// 返回键
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		// 扫码
		case R.id.iv_scan:
			// Scanning, adding goods, saving and choosing an address all need a supplier first,
			// because the goods picker and the save request read mSupplierEnitity.
			if (mSupplierEnitity == null) {
				showToast("请选择供应商");
				break;
			}
			Intent intent = new Intent(PurchaseReturnAddSingeOrderActivity.this, ScanActivity.class);
			super.startAnimationActivityForResult(intent, REQUEST_CODE_SCAN_CODE);
			break;
		// 添加商品
		case R.id.rl_add_goods:
			if (mSupplierEnitity == null) {
				showToast("请选择供应商");
				break;
			}
			// 抓门商品：1，散码商品：2
			Intent mIntent = new Intent(PurchaseReturnAddSingeOrderActivity.this,
					SelectPurchaseReturnGoodsActivity.class);
			mIntent.putExtra("supplier", mSupplierEnitity);
			mIntent.putExtra("orderType", 2);
			// The current selection is handed to the picker, and its result replaces selGoods
			// wholesale in onActivityResult.
			mIntent.putExtra("selGoods", selGoods);
			super.startAnimationActivityForResult(mIntent, REQUEST_CODE_SELECT_GOODS);

			break;
		case R.id.btnSaveDraft:
			if (mSupplierEnitity == null) {
				showToast("请选择供应商");
				break;
			}
			// The checks run supplier, then discount, then goods; only the first failing check
			// shows a toast, and nothing is sent.
			if (dspDiscount.getValue() == null || dspDiscount.getValue().equals("")) {
				showToast("请确认商品折扣!");
				break;
			}
			if (selGoods == null || selGoods.size() == 0) {
				showToast("请选择商品");
				break;
			}
			// Lines with a zero quantity are dropped before sending. The i-- re-checks the element
			// that shifts into slot i, so for quantities [0, 0, 5] both zeros are removed and not
			// just the first.
			for (int i = 0; i < details.size(); i++) {
				if (details.get(i).getSvNumber() == 0) {
					details.remove(i);
					i--;
				}
			}

			// Apart from this status value, the save-draft and submit branches build the identical
			// request.
			strOrderStatus = "1";
			/************* 设置保存的订单对象 values ***************/
			saveEnitity.setCliplace(ediBottomAddress.getContent());
			saveEnitity.setSupplierCode(mSupplierEnitity.getCorpCode());
			saveEnitity.setSupplierName(mSupplierEnitity.getCorpName());
			saveEnitity.setSupplierType(mSupplierEnitity.getCusType() + "");
			saveEnitity.setDiscount(dspDiscount.getValue());
			saveEnitity.setOrderStatus(strOrderStatus);
			saveEnitity.setPaType(dspPurchaseWay.getSelectCode());
			saveEnitity.setDetails(details);

			// The loading dialog is created once and reused, and it is dismissed only when
			// MSG_UI_SAVE_FAILED or MSG_UI_SAVE_SUCCESS arrives.
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("保存中...");
			mLoadingDialog.show();
			// The network call is started from handleBackgroundMessage, not inline on the click.
			sendEmptyBackgroundMessage(MSG_BACK_SAVE);
			/***************** end *****************/
			break;
		case R.id.btnSubmit:
			/********************** 提交到服务器 ******************/
			if (mSupplierEnitity == null) {
				showToast("请选择供应商");
				break;
			}
			if (dspDiscount.getValue() == null || dspDiscount.getValue().equals("")) {
				showToast("请确认商品折扣!");
				break;
			}
			if (selGoods == null || selGoods.size() == 0) {
				showToast("请选择商品");
				break;
			}
			for (int i = 0; i < details.size(); i++) {
				if (details.get(i).getSvNumber() == 0) {
					details.remove(i);
					i--;
				}
			}

			strOrderStatus = "2";
			/************* 设置保存的订单对象 values ***************/
			saveEnitity.setCliplace(ediBottomAddress.getContent());
			saveEnitity.setSupplierCode(mSupplierEnitity.getCorpCode());
			saveEnitity.setSupplierName(mSupplierEnitity.getCorpName());
			saveEnitity.setSupplierType(mSupplierEnitity.getCusType() + "");
			saveEnitity.setDiscount(dspDiscount.getValue());
			saveEnitity.setOrderStatus(strOrderStatus);
			saveEnitity.setPaType(dspPurchaseWay.getSelectCode());
			saveEnitity.setDetails(details);
			/********************* end **********************/
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("保存中...");
			mLoadingDialog.show();
			sendEmptyBackgroundMessage(MSG_BACK_SAVE);
			/***************** end *****************/
			break;
		/************* 需要代码控制的控件 ***********************/
		// 退货类型
		case R.id.dspPurchaseType:
			Intent mIntentPurchaseType = new Intent(PurchaseReturnAddSingeOrderActivity.this,
					PurchaseReturnAddSingeOrderActivity.class);
			mIntentPurchaseType.putExtra("id", mSupplierEnitity.getPkId());
			super.startAnimationActivityForResult(mIntentPurchaseType, REQUEST_CODE_RECEIVE_ADDRESS);
			break;
		// 供应商
		case R.id.dspSupplier:// 供应商
			// The result comes back under REQUEST_CODE_SUPPLIER, where picking a different
			// supplier clears the goods and totals.
			Intent mIntentSupplier = new Intent(PurchaseReturnAddSingeOrderActivity.this, SelectSupplierActivity.class);
			super.startAnimationActivityForResult(mIntentSupplier, REQUEST_CODE_SUPPLIER);
			break;
		// 日期
		case R.id.dspDate:
			timePopWindow.show();
			break;
		// 地址
		case R.id.receiverAddress:
			if (mSupplierEnitity == null) {
				showToast("请选择供应商");
				break;
			}
			// The address picker receives the supplier's pkId and cusType, and its result may also
			// carry a discount that is stored on mSupplierEnitity.
			Intent mIntentAddress = new Intent(PurchaseReturnAddSingeOrderActivity.this,
					SupplierClientAddressActivity.class);
			mIntentAddress.putExtra("isReturnGoods", true);
			mIntentAddress.putExtra("cusType", mSupplierEnitity.getCusType());
			mIntentAddress.putExtra("id", mSupplierEnitity.getPkId());
			super.startAnimationActivityForResult(mIntentAddress, REQUEST_CODE_RECEIVE_ADDRESS);
			break;
		case R.id.btnTimeCancer:
			timePopWindow.dismiss();
			break;
		// Only the confirm button copies the chosen time into dspDate. save() reads dspDate's
		// value at send time.
		case R.id.btnTimeEnter:
			dspDate.setValue(timePopWindow.getTime());
			timePopWindow.dismiss();
			break;
		case R.id.dialog_btn_cancel:
			if(mTipDialog!=null&&mTipDialog.isShowing()){
				mTipDialog.dismiss();
			}
			break;
			
		// Confirming the delete dialog removes the goods at mDeletePos, which the last long-press
		// recorded, then rebuilds details, rows and totals through resetGoods.
		case R.id.dialog_btn_sure:
			if(mTipDialog!=null&&mTipDialog.isShowing()){
				mTipDialog.dismiss();
			}
			showToast(R.string.common_text_delete_success);
			// The size check guards against a stale or -1 mDeletePos, in which case nothing is
			// removed even though the success toast has already been shown.
			if(selGoods!=null&&selGoods.size()>mDeletePos){
				selGoods.remove(mDeletePos);
				resetGoods();
			}
			
			break;
		}
	}

	/**
	 * 加载商品
	 * 
	 * @param enititys
	 */
	private void addGoods(ArrayList<PurchaseReturnGoodsListEnitity> enititys) {
		// Redraws every goods row from the given list. Each row shows the first image, name, style
		// code, spec, market price and a quantity-times-price total, with a one-pixel divider
		// after it. A null list leaves the current rows untouched.
		if (enititys != null) {
			ImageView iv_goods;
			TextView tv_name, tv_money, tv_style_name, tv_standard, tv_sale_price;

			PurchaseReturnGoodsListEnitity enitity;
			View view;
			LayoutInflater layoutInflater = LayoutInflater.from(PurchaseReturnAddSingeOrderActivity.this);
			// Old rows are cleared first, so calling this after any change to selGoods shows
			// exactly the current list.
			llGoods.removeAllViews();

			LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1);
			for (int i = 0; i < enititys.size(); i++) {
				enitity = enititys.get(i);
				view = layoutInflater.inflate(R.layout.layout_sale_order_detail_goods, null);
				final RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
				iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
				tv_name = (TextView) view.findViewById(R.id.tv_name);
				tv_money = (TextView) view.findViewById(R.id.tv_money);
				tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
				tv_standard = (TextView) view.findViewById(R.id.tv_standard);
				tv_sale_price = (TextView) view.findViewById(R.id.tv_sale_price);
				if (enitity.getImageIds() != null && enitity.getImageIds().size() > 0) {
					// Only the first image id is shown, prefixed with Config.PICTURE_URL; a goods
					// without image ids keeps the layout's default image.
					mImageLoader.displayImage(Config.PICTURE_URL + enitity.getImageIds().get(0), iv_goods, mOptions);
				}
				tv_name.setText(enitity.getGoName());// 采购：商品名称
				tv_style_name.setText(getString(R.string.common_sale_style_name) + enitity.getGoCode()); // 采购：款号

				tv_standard.setText(getString(R.string.common_sale_standard) + enitity.getGoodsSvName());// 采购：规格：实际
				tv_sale_price.setTextColor(getResources().getColor(R.color.common_orange));
				// The total line that follows multiplies pieces by hand size by discount price.
				// With svNumber 3, handsize 4 and discountPrice 12.5 it reads "[12] x
				// 12.5=¥150.00".
				tv_sale_price.setText("¥" + enitity.getMarketPrice());
				/* 商品总价:[件数*每件手数]X销售单价=总额 */
				tv_money.setText("[" + Integer.valueOf(enitity.getSvNumber()) * Integer.valueOf(enitity.getHandsize()) + "] x "
						+ enitity.getDiscountPrice() + "=" + "¥"
						+ String.format("%.2f", enitity.getDiscountPrice() * Float.valueOf(enitity.getSvNumber()) * Float.valueOf(enitity.getHandsize()))); // 采购：件数

				// The row index is stored as the tag and read back on click, so the clicked row
				// maps to the selGoods entry at the same position.
				rl_container.setTag(i);
				final int position = i;
				rl_container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PurchaseReturnAddSingeOrderActivity.this,
								PurchaseReturnAmountActivity.class);
						iCurSelPosition = (Integer) rl_container.getTag();
						// The goods at that index goes to the quantity screen, and its result
						// under REQUEST_CODE_SELECT_AMOUNT_CODE updates that same entry.
						intent.putExtra("enitity", selGoods.get(iCurSelPosition));
						startActivityForResult(intent, REQUEST_CODE_SELECT_AMOUNT_CODE);
					}
				});

				// A long-press records the row position and opens the delete confirmation.
				// Returning true consumes the event so no click follows.
				view.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// 长按商品
						onLongGoodsClick(position);
						return true;
					}
				});

				llGoods.addView(view);
				View split = new View(this);
				split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
				llGoods.addView(split, splitParam);
			}
		}
	}

	/********************************************************************************/
	/*********************************** 编辑订单 **********************************/
	private void initGoods(PurchaseReturnOrderDetailEnitity enitity) {
		// Loads an existing order for editing. It rebuilds mSupplierEnitity from the order's
		// supplier fields. For each order detail it makes one row per colour and one save line per
		// colour. It also adds one selGoods entry per detail, whose svNumber is the sum of its
		// colour quantities, and it accumulates the hand-size piece count and the money total.
		if (enitity != null) {
			rlTop.setVisibility(View.VISIBLE);
			ImageView iv_goods;
			TextView tv_name, tv_money, tv_style_name, tv_standard, tv_sale_price;

			PurchaseReturnOrderDetailDetailEnitity detail;
			GoodsColorEnitity color;
			View view;
			LayoutInflater layoutInflater = LayoutInflater.from(PurchaseReturnAddSingeOrderActivity.this);
			llGoods.removeAllViews();

			LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1);

			// The supplier's pkId is filled with the order's supplier code, so later pickers and
			// the supplier-detail request get that code as the id.
			if (mSupplierEnitity == null) {
				mSupplierEnitity = new SupplierEnitity();
			}
			mSupplierEnitity.setPkId(enitity.getSupplierCode());
			mSupplierEnitity.setCorpCode(enitity.getSupplierCode());
			mSupplierEnitity.setCorpName(enitity.getSupplierName());
			// Integer.valueOf throws NumberFormatException if the order's supplierType is not
			// numeric, and the same applies to the svNumber and handsize parses below.
			mSupplierEnitity.setCusType(Integer.valueOf(enitity.getSupplierType()));
			mSupplierEnitity.setDiscount(enitity.getDiscount());
			mSupplierEnitity.setAddressName(enitity.getCliplace());
			if (mSupplierEnitity.getCusType() == 2) {
				receiverAddress.setVisibility(View.GONE);
				ediBottomAddress.setVisibility(View.GONE);
				ediAddress.setVisibility(View.GONE);
			}
			// The order's billId and pkId are copied into saveEnitity so the save request carries
			// the identifiers of the order being edited.
			saveEnitity.setBillId(enitity.getBillId());
			saveEnitity.setPkId(enitity.getPkId());
			ediAddress.setContent(enitity.getCliplace());
			ediBottomAddress.setContent(enitity.getCliplace());
			dspSupplier.setValue(enitity.getSupplierName());
			int iAllTotalHandsizeAmount = 0;
			float iAllTotalMoney = 0;
			for (int i = 0; i < enitity.getDetails().size(); i++) {
				int iTotalAmount = 0;
				float iTotalMoney = 0;
				detail = enitity.getDetails().get(i);
				// Per-detail copy of the colour lines, attached to that detail's selGoods entry.
				// Each line is also added to the shared details list, so both lists hold the same
				// objects.
				ArrayList<PurchaseReturnSaveDetailEnitity> tempDetails = new ArrayList<PurchaseReturnSaveDetailEnitity>();
				for (int j = 0; j < detail.getColors().size(); j++) {
					color = detail.getColors().get(j);
					PurchaseReturnSaveDetailEnitity saveDetail = new PurchaseReturnSaveDetailEnitity();
					saveDetail.setColorSvName(color.getSvName());
					saveDetail.setDiscountPrice(detail.getDiscountPrice());
					saveDetail.setGoId(detail.getGoId());
					saveDetail.setGsId(detail.getGsId());
					saveDetail.setSizeSvName(detail.getSizeSvName());
					saveDetail.setSvId(color.getSvId());
					saveDetail.setSvNumber(Integer.valueOf(color.getSvNumber()));
					saveDetail.setSpecCode(detail.getSpeCode());
					tempDetails.add(saveDetail);
					details.add(saveDetail);

					view = layoutInflater.inflate(R.layout.layout_sale_order_detail_goods, null);
					final RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
					iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
					tv_name = (TextView) view.findViewById(R.id.tv_name);
					tv_money = (TextView) view.findViewById(R.id.tv_money);
					tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
					tv_standard = (TextView) view.findViewById(R.id.tv_standard);
					tv_sale_price = (TextView) view.findViewById(R.id.tv_sale_price);
					if (detail.getImageIds() != null && detail.getImageIds().size() > 0) {
						mImageLoader.displayImage(Config.PICTURE_URL + detail.getImageIds().get(0), iv_goods, mOptions);
					}
					tv_name.setText(detail.getGoName());// 采购：商品名称
					tv_style_name.setText(getString(R.string.common_sale_style_name) + detail.getGoCode()); // 采购：款号

					tv_standard.setText(getString(R.string.common_sale_standard) + color.getSvName()
							+ " " + detail.getSizeSvName());// 采购：规格：实际
					tv_sale_price.setTextColor(getResources().getColor(R.color.common_orange));
					tv_sale_price.setText("¥" + detail.getMarketPrice());
					/* 商品总价:[件数*每件手数]X销售单价=总额 */
					iAllTotalHandsizeAmount += Integer.valueOf(color.getSvNumber()) * Integer.valueOf(detail.getHandsize());
					iTotalAmount += Integer.valueOf(color.getSvNumber());
					iTotalMoney += (Float.valueOf(detail.getDiscountPrice()) * Float.valueOf(color.getSvNumber()) * Float
							.valueOf(detail.getHandsize()));
					tv_money.setText("[" + Integer.valueOf(color.getSvNumber()) * Integer.valueOf(detail.getHandsize()) + "] x "
							+ detail.getDiscountPrice() + "=" + "¥"
							+ String.format("%.2f", Float.valueOf(detail.getDiscountPrice()) * Float.valueOf(color.getSvNumber())
									* Float.valueOf(detail.getHandsize()))); // 采购：件数

					// Every colour row of detail i gets tag i, which matches the selGoods entry
					// added after the inner loop, because selGoods starts empty here and gains one
					// entry per detail.
					rl_container.setTag(i);
					final int position = i;
					rl_container.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(PurchaseReturnAddSingeOrderActivity.this,
									PurchaseReturnAmountActivity.class);
							iCurSelPosition = (Integer) rl_container.getTag();
							intent.putExtra("enitity", selGoods.get(iCurSelPosition));
							startActivityForResult(intent, REQUEST_CODE_SELECT_AMOUNT_CODE);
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
					View split = new View(this);
					split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
					llGoods.addView(split, splitParam);
				}
				// The merged goods is marked selected and carries the detail's colours and
				// tempDetails, the same shape the goods picker returns.
				PurchaseReturnGoodsListEnitity goods = new PurchaseReturnGoodsListEnitity();
				goods.setBrandId(detail.getBrandId());
				goods.setBrandName(detail.getBrandName());
				goods.setColors(detail.getColors());
				goods.setColorSvName(detail.getColorSvName());
				goods.setDiscountPrice(detail.getDiscountPrice());
				goods.setGoId(detail.getGoId());
				goods.setGoCode(detail.getGoCode());
				goods.setGoName(detail.getGoName());
				goods.setGoodsSvName(detail.getGoodsSvName());
				goods.setGsId(detail.getGsId());
				goods.setHandsize(Integer.valueOf(detail.getHandsize()));
				goods.setImageIds(detail.getImageIds());
				goods.setMarketPrice(detail.getMarketPrice());
				goods.setSelect(true);
				goods.setSizeSvName(detail.getSizeSvName());
				goods.setSpeCode(detail.getSpeCode());
				// The goods holds the summed colour quantity, and later totals multiply it by hand
				// size again.
				goods.setSvNumber(iTotalAmount);
				goods.setDetails(tempDetails);
				selGoods.add(goods);
				iAllTotalMoney += iTotalMoney;
			}

			if(enitity.getCliplace()!=null&&!enitity.getCliplace().equals("")){
				receiverAddress.setValue(enitity.getCliplace());
			}else{
				receiverAddress.setValue("请选择收货地址");
			}
			
			dspDiscount.setValue(enitity.getDiscount());
			// The stored paType is turned into a selector index by subtracting 1001, so a paType
			// of "1002" selects index 1.
			dspPurchaseWay.select(Integer.valueOf(enitity.getPaType()) - 1000 - 1);
			// These totals are written as a bare number, unlike the onActivityResult and
			// resetGoods paths, which add a unit or a currency format.
			dspTotalAmount.setValue(iAllTotalHandsizeAmount + "");
			dspTotalMoney.setValue(iAllTotalMoney + "");
		}
	}

	/****************************************************************************/
	/******************************** end *****************************************/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored, so cancelling a picker leaves the form as it
		// was.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_SELECT_GOODS) { // 选中商品
				// The picker's list replaces selGoods, and then details, rows and totals are
				// recomputed from it. Goods with svNumber 0 add nothing to the count or the money
				// total.
				selGoods = (ArrayList<PurchaseReturnGoodsListEnitity>) data.getSerializableExtra("selGoods");
				llAmount.setVisibility(View.VISIBLE);
				details.clear();
				int iAmount = 0;
				Float iTotalMoney = 0f;
				for (int i = 0; i < selGoods.size(); i++) {
					PurchaseReturnGoodsListEnitity goods = selGoods.get(i);
					if (goods.getSvNumber() != 0) {
						iAmount += (Integer.valueOf(goods.getSvNumber()) * Integer.valueOf(goods.getHandsize()));
					}
					if (goods.getDetails() != null) {
						details.addAll(goods.getDetails());
					}
					Float money = Float.valueOf(goods.getDiscountPrice()) * Float.valueOf(goods.getSvNumber())
							* Float.valueOf(goods.getHandsize());
					iTotalMoney += money;
				}
				addGoods(selGoods);
				dspTotalAmount.setValue(iAmount + "件");
				dspTotalMoney.setValue(String.format("¥%.2f", iTotalMoney));
			} else if (requestCode == REQUEST_CODE_SELECT_AMOUNT_CODE) {// 返回商品的的件数
				// The quantity screen returns the goods' per-colour lines, colours and an optional
				// new price. Their non-zero quantities are summed into the goods' svNumber, and
				// the lines replace that goods' details.
				ArrayList<PurchaseReturnSaveDetailEnitity> tempList = (ArrayList<PurchaseReturnSaveDetailEnitity>) data
						.getSerializableExtra("details");
				ArrayList<GoodsColorEnitity> colors = (ArrayList<GoodsColorEnitity>) data.getSerializableExtra("colors");
				String strPrice = data.getStringExtra("goodsPrice");
				int iAmount = 0;
				for (PurchaseReturnSaveDetailEnitity detail : tempList) {
					if (detail.getSvNumber() != 0) {
						iAmount += Integer.valueOf(detail.getSvNumber());
					}
				}
				// Only the goods at iCurSelPosition is updated. After that, the whole details list
				// and both totals are rebuilt from every goods, so edits to other goods are kept.
				if (tempList != null && iCurSelPosition != -1) {
					selGoods.get(iCurSelPosition).setSvNumber(iAmount);
					selGoods.get(iCurSelPosition).setColors(colors);
					selGoods.get(iCurSelPosition).setDetails(tempList);
					if (strPrice != null) {
						selGoods.get(iCurSelPosition).setDiscountPrice(Float.valueOf(strPrice));
					}
				}
				llAmount.setVisibility(View.VISIBLE);
				int iAllAmount = 0;
				Float iTotalMoney = 0f;
				details.clear();
				for (PurchaseReturnGoodsListEnitity goods : selGoods) {
					if (goods.getSvNumber() != 0) {
						iAllAmount += (Integer.valueOf(goods.getSvNumber()) * Integer.valueOf(goods.getHandsize()));
					}
					if (goods.getDetails() != null) {
						details.addAll(goods.getDetails());
					}
					Float money = Float.valueOf(goods.getDiscountPrice()) * Float.valueOf(goods.getSvNumber())
							* Float.valueOf(goods.getHandsize());
					iTotalMoney += money;
				}
				addGoods(selGoods);
				dspTotalAmount.setValue(iAllAmount + "件");
				dspTotalMoney.setValue(String.format("¥%.2f", iTotalMoney));
			/** 扫码 */
			} else if (requestCode == REQUEST_CODE_SCAN_CODE) {
				// 返回码值
				String code = data.getStringExtra("code");
				// The scanned code searches the purchase-return goods picker of the chosen supplier.
				if (!StringUtil.isEmpty(code) && mSupplierEnitity == null) {
					// A non-empty scanned code reopens the goods picker under
					// REQUEST_CODE_SELECT_GOODS, and an empty code does nothing.
					showToast("请选择供应商");
				} else if (!StringUtil.isEmpty(code)) {

					Intent mIntent = new Intent(PurchaseReturnAddSingeOrderActivity.this,
							SelectPurchaseReturnGoodsActivity.class);
					mIntent.putExtra("supplier", mSupplierEnitity);
					mIntent.putExtra("orderType", 2);
					mIntent.putExtra("code", code);
					mIntent.putExtra("selGoods", selGoods);
					super.startAnimationActivityForResult(mIntent, REQUEST_CODE_SELECT_GOODS);
				}
			} else if (requestCode == REQUEST_CODE_SELECT_CLIENT) {
				mSupplierEnitity = (SupplierEnitity) data.getSerializableExtra("enitity");
				if (mSupplierEnitity != null) {
					dspSupplier.setValue(mSupplierEnitity.getCorpName());
				}
			} else if (requestCode == REQUEST_CODE_RECEIVE_ADDRESS) {
				// clientAddress and discount are read separately. The supplier's discount and
				// address name are updated only when a discount is present.
				String strClientAddress = data.getStringExtra("clientAddress");
				String discount = data.getStringExtra("discount");
				if (strClientAddress != null) {
					receiverAddress.setValue(strClientAddress);
				}
				if (discount != null) {
					dspDiscount.setValue(discount);
					mSupplierEnitity.setDiscount(discount);
					mSupplierEnitity.setAddressName(strClientAddress); // 记录当前地址
				}
			} else if (requestCode == REQUEST_CODE_PURCHASE_WAY) {
				// The chosen index defaults to 0 when the picker returns no "select" extra.
				int select = data.getIntExtra("select", 0);
				dspPurchaseWay.select(select);
			} else if (requestCode == REQUEST_CODE_SUPPLIER) { // 供应商
				if (data != null) {
					SupplierEnitity temp = (SupplierEnitity) data.getSerializableExtra("enitity");
					// Nothing changes when the same supplier, matched by corp code, is picked
					// again. A different supplier resets the address fields, the totals and the
					// goods list.
					if (temp != null && (mSupplierEnitity == null || !mSupplierEnitity.getCorpCode().equals(temp.getCorpCode()))) {
						mSupplierEnitity = temp;
						dspSupplier.setValue(mSupplierEnitity.getCorpName());
						receiverAddress.setValue("");
						ediAddress.setContent("");
						ediBottomAddress.setContent("");
						// A cusType of 2 hides all address fields and sets the discount to 1.00
						// directly. Any other type shows the bottom address and requests the
						// supplier's details.
						if (mSupplierEnitity.getCusType() == 2) { // 有自己的仓库无收货地址
							receiverAddress.setVisibility(View.GONE);
							ediBottomAddress.setVisibility(View.GONE);
							ediAddress.setVisibility(View.GONE);
							dspDiscount.setValue("1.00");
						} else {
							ediBottomAddress.setVisibility(View.VISIBLE);
							// 请求数据
							if (mLoadingDialog == null) {
								mLoadingDialog = new LoadingDialog(this);
							}
							mLoadingDialog.setMessage("加载中...");
							mLoadingDialog.show();
							// Message 257 goes to the background handler, and this class's
							// handleBackgroundMessage forwards it to super. The supplier-detail
							// request takes its parameters from getSupplierDetailRequestParm.
							sendEmptyBackgroundMessage(257);// 请求供应商详细信息
						}
						if (selGoods == null) {
							selGoods = new ArrayList<PurchaseReturnGoodsListEnitity>();
						}
						dspTotalAmount.setValue("");
						dspTotalMoney.setValue("");
						// Goods picked for the previous supplier are dropped, and addGoods redraws
						// the now empty list.
						selGoods.clear();
						addGoods(selGoods);
					}
				}
			}
		}
	}

	/** 请求保存采购 */
	private void save() {
		// Sends saveEnitity with the date shown in dspDate, then reports the result through a UI
		// message, so the loading dialog and toasts are handled on the UI thread.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getSavePurchaseReturnRequestParm(saveEnitity, dspDate.getValue(), "100008"),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// Both transport errors and error responses become MSG_UI_SAVE_FAILED,
						// carrying the readable reason from HttpErrorHelper as msg.obj.
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_SAVE_FAILED;
							msg.obj = (HttpErrorHelper.getRequestErrorReason(PurchaseReturnAddSingeOrderActivity.this, data, error));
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
	public void handleBackgroundMessage(Message msg) {
		// Calling super first lets the base class handle its own messages, such as 257; only
		// MSG_BACK_SAVE is handled here.
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		// 保存
		case MSG_BACK_SAVE:
			save();
			break;
        default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_SAVE_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// 添加失败
			showToast(msg.obj.toString());
			break;
		case MSG_UI_SAVE_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			/* 发送列表界面刷新消息 */
			sendBroadcast(new Intent("action.manage.list.refresh"));
			// 添加成功
			showToast("保存成功");
			// On success, the refresh broadcast and RESULT_OK let the caller reload its list
			// before this screen closes.
			setResult(RESULT_OK);
			super.finishAnimationActivity();
			break;
		// 地址请求成功
		case 259:
			// Message 259 fills the bottom address and the discount from the inherited supplier
			// field. An empty address name keeps the current content, but the discount is written
			// in every case.
			if (supplier.getAddressName() != null && !supplier.getAddressName().equals("")) {
				ediBottomAddress.setContent(supplier.getAddressName());
			}
			dspDiscount.setValue(supplier.getDiscount());
			break;
        default:
			break;
		}

	}

	/**
	 * Called by dspPurchaseWay when it is tapped. It opens a value list built from the selector's
	 * options, and the chosen index comes back under REQUEST_CODE_PURCHASE_WAY.
	 */
	@Override
	public void selectClick(int id) {
		Intent intent = new Intent(PurchaseReturnAddSingeOrderActivity.this, SelectValueActivity.class);
		intent.putExtra("values", dspPurchaseWay.getSelectList());
		super.startAnimationActivityForResult(intent, REQUEST_CODE_PURCHASE_WAY);
	}

	@Override
	protected Hashtable<String, Object> getSupplierDetailRequestParm() {
		// Supplies the parameters for the supplier-detail request from the current supplier's pkId
		// and cusType, so mSupplierEnitity must be set before that request runs.
		return HttpParamHelper.getInstance().getSupplierDetailRequestParm("040002", mSupplierEnitity.getPkId(), mSupplierEnitity.getCusType());
	}
	
	
	/**
	 * Recomputes details, rows and totals from selGoods after a removal, the same way as the
	 * goods-picker result. For example, goods (3 pieces, hand size 2, price 10) and (1, 5, 4) give
	 * "11件" and "¥80.00".
	 */
	public void resetGoods(){
		details.clear();
		int iAmount = 0;
		Float iTotalMoney = 0f;
		for (int i = 0; i < selGoods.size(); i++) {
			PurchaseReturnGoodsListEnitity goods = selGoods.get(i);
			if (goods.getSvNumber() != 0) {
				iAmount += (Integer.valueOf(goods.getSvNumber()) * Integer.valueOf(goods.getHandsize()));
			}
			if (goods.getDetails() != null) {
				details.addAll(goods.getDetails());
			}
			Float money = Float.valueOf(goods.getDiscountPrice()) * Float.valueOf(goods.getSvNumber())
					* Float.valueOf(goods.getHandsize());
			iTotalMoney += money;
		}
		addGoods(selGoods);
		dspTotalAmount.setValue(iAmount + "件");
		dspTotalMoney.setValue(String.format("¥%.2f", iTotalMoney));
	}
	
	
	/**
	 * Position of the goods awaiting delete confirmation, and -1 until the first long-press.
	 */
	int mDeletePos=-1;
	/**
	 * The dialog is created once with this activity as its listener, so its buttons arrive in
	 * onClick as dialog_btn_cancel or dialog_btn_sure.
	 */
	public void onLongGoodsClick(final int position) {
		mDeletePos=position;
		if(mTipDialog==null){
			mTipDialog=new TipDialog(PurchaseReturnAddSingeOrderActivity.this, this);
		}
		mTipDialog.setTitle(getString(R.string.manage_sure_delete_goods));
		mTipDialog.show();
	}
}
