/*
 * Builds an opening-period stock-in order from a date, a warehouse and goods with per-color,
 * per-size quantities, then posts it to the server as a draft (status "1") or a submission (status
 * "2"). With no "enitity" extra the screen starts empty and loads a storage list, taking its first
 * entry as the default warehouse; with one it is prefilled for editing and keeps that order's
 * pkId. Two lists are shared state: selGoods drives the goods rows, and details is the flat list
 * of color/size lines that gets saved. Each result from the goods, amount or storage pickers
 * rebuilds this state, and network work goes out as background messages whose outcomes come back
 * as UI messages.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListDetailColorEnitity;
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListDetailDetailsEnitity;
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListDetailEnitity;
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListDetailSizeEnitity;
import com.draratra.eshangle.data.enitity.GoodsColorEnitity;
import com.draratra.eshangle.data.enitity.GoodsSizeEnitity;
import com.draratra.eshangle.data.enitity.SaveBeginPeriodInStockDetailEnitity;
import com.draratra.eshangle.data.enitity.SelectBeginPeriodInStockGoodsEnitity;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.manage.SelectBeginPeriodInStockGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.SelectStorageActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.popupwindow.BasePopupWindow;
import com.draratra.eshangle.ui.widget.wheelview.WheelView;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DateTimeUtil;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ImageLoaderUtil;
import com.draratra.framework.util.ScrollPickUtil;
import com.draratra.framework.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BeginPeriodInStockAddInStockActivity extends BaseSwipeWorkerFragmentActivity {

	protected ImageView mIvBack;
	protected TextView mTvTitle;
	private RelativeLayout rlAddGoods;
	private LinearLayout llGoods;
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;
	private LinearLayout llBottom;
	private ImageView mIvAdd;

	// 合计金额
	private TextView tvAllAmount;
	private DisplayItem dspInStockDate;
	private DisplayItem dspStorage;

	// 弹出日历控件FIELD
	private View swView = null;
	private ScrollPickUtil scrollPick = null;
	private TextView tvYear = null;
	private TextView tvMonth = null;
	private TextView tvDay = null;
	private TextView tvContentTip = null;
	private WheelView whView1 = null;
	private WheelView whView2 = null;
	private WheelView whView3 = null;
	private Button btnPickEnter = null;
	private Button btnPickCancer = null;
	private BasePopupWindow scrollPickWindow = null;
	/**
	 * Assigned here but not read anywhere in this class.
	 */
	private int iCurPickIndex = 0;

	private LinearLayout llAmount;

	protected TipsLayout mTlLoading;
	protected RelativeLayout mRlAddGoods;
	private Button btnSaveDraft;
	private Button btnSubmit;
	protected ImageView mIvScan;
	/**
	 * Request codes tell the child activities apart in onActivityResult; the MSG_ values pair each
	 * background request with its failed and success UI replies.
	 */
	private static final int REQUEST_CODE_SCAN_CODE = 131;
	private static final int REQUEST_CODE_SELECT_AMOUNT_CODE = 7;
	private static final int MSG_BACK_GET_LIST = 0x20001;

	private static final int MSG_UI_GET_LIST_FAILED = 0x20003;
	private static final int MSG_UI_GET_LIST_SUCCESS = 0x20004;
	protected static final int MSG_BACK_SAVE = 0x105;
	protected static final int MSG_UI_SAVE_FAILED = 0x106;
	protected static final int MSG_UI_SAVE_SUCCESS = 0x107;
	/**
	 * Sent as the order status by save(): the save-draft button sets "1" and the submit button
	 * sets "2" just before posting.
	 */
	private String strOrderStatus = "1";
	/**
	 * Selected goods, one per row in llGoods and in the same order, so a row's tag index is also
	 * its index here. It is passed to the goods picker and replaced by the list that picker
	 * returns.
	 */
	private ArrayList<SelectBeginPeriodInStockGoodsEnitity> selGoods;
	/**
	 * Flat list of color/size lines for every selected goods, sent to the server by save(). After
	 * each picker result it is cleared and refilled from each goods' own details.
	 */
	private ArrayList<SaveBeginPeriodInStockDetailEnitity> details;
	/**
	 * Index into selGoods of the row last tapped, -1 until a row is tapped; the amount result is
	 * written back to this goods.
	 */
	private int iCurSelPosition = -1;
	private TextView tvGoodsList;

	/**
	 * Stays empty for a new order and takes the edited order's pkId in edit mode; save() sends it
	 * in both cases.
	 */
	private String pkId = "";
	/**
	 * Warehouse whose pkId and name are saved. It comes from the storage picker, from the edited
	 * order, or from the first entry of the default storage list, and save() reads it without a
	 * null check.
	 */
	private StorageEnitity mStorageEnitity;
	private TextView tvAmount;
	private TextView tvStandard;
	private static final int REQUEST_CODE_SELECT_GOODS = 1012;
	private static final int REQUEST_CODE_STORAGE = 1011;

	/**
	 * Created lazily and reused for both the initial load and saving; each UI reply dismisses it
	 * if it is showing.
	 */
	private LoadingDialog mLoadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_begin_period_instock_detail);
		initView();
		initData();
	}

	protected void initView() {
		dspInStockDate = (DisplayItem) findViewById(R.id.my_order_code);
		dspStorage = (DisplayItem) findViewById(R.id.my_type);
		tvAllAmount = (TextView) findViewById(R.id.tvAllAmount);
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		llGoods = (LinearLayout) findViewById(R.id.ll_goods_list);
		llBottom = (LinearLayout) findViewById(R.id.llBottom);
		llAmount = (LinearLayout) findViewById(R.id.incAmount);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		rlAddGoods = (RelativeLayout) findViewById(R.id.rlAddGoods);
		mRlAddGoods = (RelativeLayout) findViewById(R.id.rl_add_goods);
		mIvScan = (ImageView) findViewById(R.id.iv_scan);
		tvGoodsList = (TextView) findViewById(R.id.tvGoodsList);
		btnSaveDraft = (Button) findViewById(R.id.btnSaveDraft);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		tvAmount = (TextView) findViewById(R.id.tvAmount);
		tvStandard = (TextView) findViewById(R.id.tvStandard);
	}

	/**
	 * Wires the click listeners, creates the shared lists if needed and builds the date popup. It
	 * must run after initView, because every view it touches is bound there.
	 */
	protected void initData() {
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();
		mIvScan.setOnClickListener(this);
		mRlAddGoods.setOnClickListener(this);
		mIvAdd.setImageResource(R.drawable.iv_parameter_edit);
		mIvAdd.setVisibility(View.VISIBLE);
		mIvAdd.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mTvTitle.setText("新增期初入库");
		dspInStockDate.setArrVisibility(View.VISIBLE);
		dspStorage.setArrVisibility(View.VISIBLE);
		dspInStockDate.setOnClickListener(this);
		dspStorage.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnSaveDraft.setOnClickListener(this);
		dspInStockDate.setValue("请选择日期");
		dspStorage.setValue("请选择仓库");
		// The lists start empty so that initGoods and the validation in onClick can add to them
		// and call size() without null checks.
		if (selGoods == null) {
			selGoods = new ArrayList<SelectBeginPeriodInStockGoodsEnitity>();
		}
		if (details == null) {
			details = new ArrayList<SaveBeginPeriodInStockDetailEnitity>();
		}
		llBottom.setVisibility(View.VISIBLE);
		rlAddGoods.setVisibility(View.VISIBLE);
		tvAllAmount.setVisibility(View.GONE);
		mIvAdd.setVisibility(View.GONE);
		mTlLoading.setVisibility(View.GONE);
		tvGoodsList.setVisibility(View.GONE);
		initPopWindow();
		// Replaces the "请选择日期" placeholder with today's date, so a new order already passes the
		// date check when it is saved.
		dspInStockDate.setValue(DateTimeUtil.getDate(DateTimeUtil
				.getCurrentTimeInLong()));
		// Called last because edit mode writes into selGoods, details and the views set up above.
		initGoods();

	}

	@Override
	public void onClick(View v) {
		// One listener serves the screen's buttons, the two rows for date and warehouse, and the
		// buttons inside the date popup.
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.my_order_code:
			showTimePickWindow("");
			break;
		case R.id.my_type:
			Intent storageIntent = new Intent(this,
					SelectStorageActivity.class);
			super.startAnimationActivityForResult(storageIntent,
					REQUEST_CODE_STORAGE);
			break;
		case R.id.iv_scan: {
			Intent intent = new Intent(this, ScanActivity.class);
			super.startAnimationActivityForResult(intent,
					REQUEST_CODE_SCAN_CODE);
			break;
		}
		case R.id.rl_add_goods: {
			Intent goodsIntent = new Intent(this,
					SelectBeginPeriodInStockGoodsActivity.class);
			// The current selection goes to the picker so it can show what is already chosen; the
			// picker's result replaces selGoods as a whole.
			goodsIntent.putExtra("selGoods", selGoods);
			super.startAnimationActivityForResult(goodsIntent,
					REQUEST_CODE_SELECT_GOODS);
			break;
		}
		// Both save paths check, in this order, for a chosen date, a chosen warehouse and at least
		// one goods, and stop at the first failure with a toast.
		case R.id.btnSaveDraft:
			if (dspInStockDate.getValue() == null
					|| dspInStockDate.getValue().equals("请选择日期")) {
				showToast("请选择日期");
				break;
			}
			if (dspStorage.getValue() == null
					|| dspStorage.getValue().equals("请选择仓库")) {
				showToast("请选择仓库");
				break;
			}
			if (selGoods == null || selGoods.size() == 0) {
				showToast("请选择商品");
				break;
			}
			// Drops lines that have no quantity. The i-- undoes the loop's increment after a
			// removal, so the element that shifted into slot i is checked too; for example, with
			// quantities [null, null, "2"] only "2" is left.
			for (int i = 0; i < details.size(); i++) {
				if (details.get(i).getInNumber() == null) {
					details.remove(i);
					// stay on the same index after removal
					i--;
				}
			}
			strOrderStatus = "1";
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("保存中...");
			mLoadingDialog.show();
			// The save itself runs from handleBackgroundMessage; the dialog stays up until a
			// MSG_UI_SAVE_ reply dismisses it.
			sendEmptyBackgroundMessage(MSG_BACK_SAVE);
			break;
		case R.id.btnSubmit:
			if (dspInStockDate.getValue() == null
					|| dspInStockDate.getValue().equals("请选择日期")) {
				showToast("请选择日期");
				break;
			}
			if (dspStorage.getValue() == null
					|| dspStorage.getValue().equals("请选择仓库")) {
				showToast("请选择仓库");
				break;
			}
			if (selGoods == null || selGoods.size() == 0) {
				showToast("请选择商品");
				break;
			}
			// Same filter as in the draft path, done by copying the kept lines and refilling
			// details rather than removing in place; the result is the same.
			ArrayList<SaveBeginPeriodInStockDetailEnitity> temp = new ArrayList<SaveBeginPeriodInStockDetailEnitity>();

			for (int i = 0; i < details.size(); i++) {
				if (details.get(i).getInNumber() != null) {
					temp.add(details.get(i));
				}
			}
			details.clear();
			details.addAll(temp);
			strOrderStatus = "2";
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("保存中...");
			mLoadingDialog.show();
			sendEmptyBackgroundMessage(MSG_BACK_SAVE);
			break;
		case R.id.btnTimeCancer:
			scrollPickWindow.dismiss();
			break;
		// The wheel indexes are zero-based, so index 0 maps to year 2000, month 1 and day 1. Month
		// and day are padded to two digits in the "%d-%02d-%02d" string that is shown and later
		// saved.
		case R.id.btnTimeEnter:
			scrollPickWindow.dismiss();
			int yearIndex = ScrollPickUtil.getWheel(R.id.year, swView)
					.getCurrentItem();
			int monthIndex = ScrollPickUtil.getWheel(R.id.month, swView)
					.getCurrentItem();
			int dayIndex = ScrollPickUtil.getWheel(R.id.day, swView)
					.getCurrentItem();
			String date = String.format("%d-%02d-%02d", yearIndex + 2000,
					monthIndex + 1, dayIndex + 1);
			dspInStockDate.setValue(date);
			break;
		default:
			break;
		}
	}

	/**
	 * Redraws every goods row from the given list. A null list leaves the old rows in place;
	 * otherwise each row shows the first image, name, code, spec and chosen quantity, followed by
	 * a 1-pixel divider.
	 */
	private void addGoods(
			ArrayList<SelectBeginPeriodInStockGoodsEnitity> enititys) {
		if (enititys != null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			// The whole list is cleared first, so after each picker result the rows match selGoods
			// exactly, both in count and in order.
			llGoods.removeAllViews();
			LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			for (int i = 0; i < enititys.size(); i++) {
				final SelectBeginPeriodInStockGoodsEnitity enitity = enititys.get(i);
				View view = layoutInflater.inflate(R.layout.layout_sale_order_detail_goods, null);
				final RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
				ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
				TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
				TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);
				TextView tv_sale_price = (TextView) view.findViewById(R.id.tv_sale_price);
				if (enitity.getImageIds() != null
						&& enitity.getImageIds().size() > 0) {
					ImageLoaderUtil.displayImage(mImageLoader, enitity
							.getImageIds().get(0), iv_goods, mOptions);
				}
				tv_name.setText(enitity.getGoName());
				tv_style_name
						.setText(getString(R.string.common_sale_style_name)
								+ enitity.getGoCode());
				tv_standard.setText(getString(R.string.common_sale_standard)
						+ enitity.getGoodsSpecStr());
				tv_sale_price.setTextColor(getResources().getColor(
						R.color.common_orange));
				tv_money.setText("已选择" + enitity.getInNumber());
				// The row's index is kept as its tag so the click handler can find its goods in
				// selGoods once the loop has finished.
				rl_container.setTag(Integer.valueOf(i));
				rl_container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								BeginPeriodInStockAddInStockActivity.this,
								BeginPeriodInStockStandardDetailActivity.class);
						// Recording the index before starting the amount activity lets
						// onActivityResult know which goods to update.
						iCurSelPosition = (Integer) rl_container.getTag();
						intent.putExtra("SelectBeginPeriodInStockGoodsEnitity",
								(Serializable) selGoods.get(iCurSelPosition));
						startActivityForResult(intent, REQUEST_CODE_SELECT_AMOUNT_CODE);
					}
				});
				llGoods.addView(view);
				View split = new View(this);
				split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
				llGoods.addView(split, splitParam);
			}
		}
	}

	/**
	 * New order: shows the loading dialog and requests the storage list for a default warehouse.
	 * Edit: rebuilds the warehouse, date, selGoods, details and rows from the passed order, so it
	 * relies on selGoods and details being empty but not null.
	 */
	private void initGoods() {
		BeginPeriodInStockListDetailEnitity enitity = (BeginPeriodInStockListDetailEnitity) getIntent()
				.getSerializableExtra("enitity");
		if (enitity == null) {
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();
			sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
		} else {
			mTvTitle.setText("编辑期初入库");
			pkId = enitity.getPkId();
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			llGoods.removeAllViews();
			LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			// Only the id and name are filled in, and these are exactly what save() reads from the
			// warehouse.
			if (mStorageEnitity == null) {
				mStorageEnitity = new StorageEnitity();
			}
			mStorageEnitity.setPkId(enitity.getEnId());
			mStorageEnitity.setEnName(enitity.getEnName());

			dspInStockDate.setValue(enitity.getOrderTime());
			dspStorage.setValue(enitity.getEnName());
			// Each order detail is one goods. Every size within every color becomes one save line
			// carrying goods id, color id, size id and quantity as strings, plus the cost price; a
			// goods with 2 colors of 3 sizes gives 6 lines.
			for (int i = 0; i < enitity.getDetails().size(); i++) {
				final BeginPeriodInStockListDetailDetailsEnitity detail = enitity
						.getDetails().get(i);
				List<SaveBeginPeriodInStockDetailEnitity> saveDetails = new ArrayList<SaveBeginPeriodInStockDetailEnitity>();
				List<GoodsColorEnitity> saveColors = new ArrayList<GoodsColorEnitity>();
				List<GoodsSizeEnitity> saveSizes = new ArrayList<GoodsSizeEnitity>();
				for (int j = 0; j < detail.getColors().size(); j++) {
					BeginPeriodInStockListDetailColorEnitity color = detail
							.getColors().get(j);
					GoodsColorEnitity saveColor = new GoodsColorEnitity();
					saveColor.setSvId(color.getSvId());
					saveColor.setSvName(color.getSvName());
					saveColors.add(saveColor);
					for (int k = 0; k < color.getSizes().size(); k++) {
						BeginPeriodInStockListDetailSizeEnitity size = color
								.getSizes().get(k);
						SaveBeginPeriodInStockDetailEnitity saveDetail = new SaveBeginPeriodInStockDetailEnitity();
						saveDetail.setGoId(detail.getGoId());
						saveDetail.setColorSvId(color.getSvId());
						saveDetail.setSizeSvId(size.getSvId() + "");
						saveDetail.setInNumber(size.getInNumber() + "");
						saveDetail.setCostPrice(detail.getCostPrice());
						// The size list is collected from the first color only, which assumes
						// every color has the same sizes; with 2 colors of 3 sizes, saveSizes ends
						// up with 3 entries, not 6.
						if (j == 0) {
							GoodsSizeEnitity saveSize = new GoodsSizeEnitity();
							saveSize.setSvId(size.getSvId() + "");
							saveSize.setSvName(size.getSvName());
							saveSizes.add(saveSize);
						}
						saveDetails.add(saveDetail);
						// Each line goes both to this goods' own list and to the shared flat list,
						// so the order can be saved without opening the goods picker.
						details.add(saveDetail);
					}
				}

				final View view = layoutInflater.inflate(
						R.layout.layout_sale_order_detail_goods, null);
				final RelativeLayout rl_container = (RelativeLayout) view
						.findViewById(R.id.rl_container);
				ImageView iv_goods = (ImageView) view
						.findViewById(R.id.iv_goods);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
				TextView tv_style_name = (TextView) view
						.findViewById(R.id.tv_style_name);
				TextView tv_standard = (TextView) view
						.findViewById(R.id.tv_standard);
				TextView tv_sale_price = (TextView) view
						.findViewById(R.id.tv_sale_price);
				if (detail.getImageIds() != null
						&& detail.getImageIds().size() > 0) {
					ImageLoaderUtil.displayImage(mImageLoader, detail
							.getImageIds().get(0), iv_goods, mOptions);
				}
				tv_name.setText(detail.getGoName());
				tv_style_name
						.setText(getString(R.string.common_sale_style_name)
								+ detail.getGoCode());
				tv_standard.setText(getString(R.string.common_sale_standard)
						+ detail.getGoodsSpecStr());
				tv_sale_price.setTextColor(getResources().getColor(
						R.color.common_orange));
				tv_money.setText("已选择" + detail.getInNumber());

				// The tag i matches the index of the goods appended to selGoods at the end of this
				// same pass, because selGoods is empty when editing begins.
				rl_container.setTag(Integer.valueOf(i));
				rl_container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								BeginPeriodInStockAddInStockActivity.this,
								BeginPeriodInStockStandardDetailActivity.class);
						iCurSelPosition = (Integer) rl_container.getTag();
						intent.putExtra("SelectBeginPeriodInStockGoodsEnitity",
								(Serializable) selGoods.get(iCurSelPosition));
						startActivityForResult(intent,
								REQUEST_CODE_SELECT_AMOUNT_CODE);
					}
				});

				llGoods.addView(view);
				View split = new View(this);
				split.setBackgroundColor(getResources().getColor(
						R.color.common_splitline));
				llGoods.addView(split, splitParam);
				// This rebuilds a selection entry shaped like the ones the goods picker returns,
				// so the picker and the amount screen accept it unchanged.
				SelectBeginPeriodInStockGoodsEnitity goods = new SelectBeginPeriodInStockGoodsEnitity();
				goods.setGoId(detail.getGoId());
				goods.setGoCode(detail.getGoCode());
				goods.setGoName(detail.getGoName());
				goods.setGoodsSpecStr(detail.getGoodsSpecStr());
				goods.setColorSvName(detail.getColorSvName());
				goods.setSizeSvName(detail.getSizeSvName());
				goods.setCostPrice(detail.getCostPrice());
				goods.setImageIds(detail.getImageIds());
				goods.setColors(saveColors);
				goods.setSizes(saveSizes);
				goods.setSelect(true);
				goods.setInNumber(detail.getInNumber() + "");
				goods.setDetails(saveDetails);
				selGoods.add(goods);
			}
		}

	}

	/**
	 * Cancelled results are ignored. Each result code updates its own piece of state and then
	 * redraws the rows and the total when the goods change.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_STORAGE) {
				mStorageEnitity = (StorageEnitity) data
						.getSerializableExtra("enitity");
				if (mStorageEnitity != null) {
					dspStorage.setValue(mStorageEnitity.getEnName());
				}
			} else if (requestCode == REQUEST_CODE_SELECT_GOODS) {
				// The returned list replaces the old selection. Its total is the sum of each
				// goods' quantity; for example, goods with "3" and "5" show 8. Each non-null
				// quantity must parse as an integer.
				selGoods = (ArrayList<SelectBeginPeriodInStockGoodsEnitity>) data
						.getSerializableExtra("selGoods");
				llAmount.setVisibility(View.VISIBLE);
				int iAmount = 0;
				// details is rebuilt from scratch, so lines of goods removed in the picker are
				// dropped as well.
				details.clear();
				for (SelectBeginPeriodInStockGoodsEnitity goods : selGoods) {
					if (goods.getInNumber() != null) {
						iAmount += Integer.valueOf(goods.getInNumber());
					}
					if (goods.getDetails() != null) {
						details.addAll(goods.getDetails());
					}
				}
				addGoods(selGoods);
				tvStandard.setText("合计数量：");
				tvAmount.setText(iAmount + "");

			} else if (requestCode == REQUEST_CODE_SELECT_AMOUNT_CODE) {
				// The amount screen returns the color/size lines for the tapped goods. Their
				// quantities are summed into that goods' total; for example, lines "2", "4" and
				// null give "6".
				ArrayList<SaveBeginPeriodInStockDetailEnitity> tempList = (ArrayList<SaveBeginPeriodInStockDetailEnitity>) data
						.getSerializableExtra("details");
				int iAmount = 0;
				for (SaveBeginPeriodInStockDetailEnitity detail : tempList) {
					if (detail.getInNumber() != null) {
						iAmount += Integer.valueOf(detail.getInNumber());
					}
				}
				if (tempList != null && iCurSelPosition != -1) {
					selGoods.get(iCurSelPosition).setInNumber(iAmount + "");
					selGoods.get(iCurSelPosition).setDetails(tempList);
				}
				llAmount.setVisibility(View.VISIBLE);
				int iAllAmount = 0;
				details.clear();
				// After one goods changes, the grand total and the flat details list are
				// recomputed over all goods, the same way as after a goods selection.
				for (SelectBeginPeriodInStockGoodsEnitity goods : selGoods) {
					if (goods.getInNumber() != null) {
						iAllAmount += Integer.valueOf(goods.getInNumber());
					}
					if (goods.getDetails() != null) {
						details.addAll(goods.getDetails());
					}
				}
				addGoods(selGoods);
				tvStandard.setText("合计数量：");
				tvAmount.setText(iAllAmount + "");
			} else if (requestCode == REQUEST_CODE_SCAN_CODE) {
				// A non-empty scanned code opens the goods picker with that code and the current
				// selection. Its result then comes back through REQUEST_CODE_SELECT_GOODS, just
				// like a manual pick.
				String code = data.getStringExtra("code");
				if (!StringUtil.isEmpty(code)) {
					Intent goodsIntent = new Intent(this,
							SelectBeginPeriodInStockGoodsActivity.class);
					goodsIntent.putExtra("code", code);
					goodsIntent.putExtra("selGoods", selGoods);
					super.startAnimationActivityForResult(goodsIntent,
							REQUEST_CODE_SELECT_GOODS);
				}
			}
		}

	}

	/**
	 * Builds the date popup once: it is screen-wide and 210dp high. The wheel item height and text
	 * size are set on static WheelView fields, so they apply to every wheel; at density 2.0 the
	 * popup is 420px, items 34px and text 30px.
	 */
	@SuppressWarnings("deprecation")
	private void initPopWindow() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		swView = LayoutInflater.from(BeginPeriodInStockAddInStockActivity.this)
				.inflate(R.layout.view_common_timepick_, null);
		scrollPickWindow = new BasePopupWindow(this, swView,
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (210 * density));
		scrollPick = new ScrollPickUtil(swView);
		WheelView.ADDITIONAL_ITEM_HEIGHT = (int) (17 * density);
		WheelView.TEXT_SIZE = (int) (15 * density);
		tvContentTip = (TextView) swView.findViewById(R.id.tvContentTip);
		btnPickEnter = (Button) swView.findViewById(R.id.btnTimeEnter);
		btnPickCancer = (Button) swView.findViewById(R.id.btnTimeCancer);
		btnPickEnter.setOnClickListener(this);
		btnPickCancer.setOnClickListener(this);
		whView1 = ScrollPickUtil.getWheel(R.id.year, swView);
		whView2 = ScrollPickUtil.getWheel(R.id.month, swView);
		whView3 = ScrollPickUtil.getWheel(R.id.day, swView);
	}

	/**
	 * The date shown by the wheels defaults to today. A non-empty argument must look like "y-m-d"
	 * followed by a space and more text, because only the part before the first space is parsed.
	 */
	private void showTimePickWindow(String date) {
		if (scrollPickWindow.isShowing()) {
			scrollPickWindow.dismiss();
		}
		int defYear, defMonth, defDay;
		Calendar currentDate = Calendar.getInstance();
		// An empty string has no space (indexOf gives -1), so it takes this branch. The only
		// caller passes "", so the wheels always start at today's date.
		if (date == null
				|| (date.equals("") && date.indexOf(" ") <= 0)) {
			defYear = currentDate.get(Calendar.YEAR);
			defMonth = currentDate.get(Calendar.MONTH) + 1;
			defDay = currentDate.get(Calendar.DATE);
		} else {
			String[] spStr = date.substring(0, date.indexOf(" "))
					.split("-");
			defYear = Integer.parseInt(spStr[0]);
			defMonth = Integer.parseInt(spStr[1]);
			defDay = Integer.parseInt(spStr[2]);
		}
		// The year wheel covers 2000 to the current year, which matches the +2000 offset applied
		// when the popup is confirmed.
		ScrollPickUtil.initWheel(R.id.year, 2000, currentDate.get(Calendar.YEAR), 0, null);
		ScrollPickUtil.initWheel(R.id.month, 1, 12, 0, null);
		ScrollPickUtil.initWheel(R.id.day, 1, 31, 0, null);
		whView1.setVisibility(View.VISIBLE);
		whView2.setVisibility(View.VISIBLE);
		whView3.setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mIvAdd.getWindowToken(), 0);
		// Static picker state is reset before the default day is selected and checked, so a
		// previous opening does not carry over.
		ScrollPickUtil.isBeyond = false;
		ScrollPickUtil.setWeelSelItem(defYear, defMonth, defDay);
		ScrollPickUtil.checkDate(null);
		scrollPickWindow.showAtLocation(mIvAdd, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Posts the order header (pkId, warehouse id and name, status, date) with the current details
	 * list. The reply is turned into a UI message carrying either the error text or the raw
	 * response.
	 */
	private void save() {
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getSaveBeginPeriodInStockRequestParm(pkId,
						mStorageEnitity.getPkId(), mStorageEnitity.getEnName(),
						strOrderStatus, dspInStockDate.getValue(), details),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_SAVE_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									BeginPeriodInStockAddInStockActivity.this,
									data, error);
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

	/**
	 * Messages queued with sendEmptyBackgroundMessage arrive here and start their HTTP request.
	 */
	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_SAVE:
			save();
			break;
		case MSG_BACK_GET_LIST:
			getList();
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the replies to save() and getList(). Every branch dismisses the loading dialog
	 * before doing anything else.
	 */
	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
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
			// The broadcast tells listeners for "action.begin.period_instock.refresh" that an
			// order changed; the screen then closes.
			sendBroadcast(new Intent("action.begin.period_instock.refresh"));
			showToast("保存成功");
			super.finishAnimationActivity();
			break;
		case MSG_UI_GET_LIST_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			break;
		case MSG_UI_GET_LIST_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// The first warehouse in the list becomes the default. An empty or unparsable list
			// leaves the "请选择仓库" placeholder, so saving is blocked until the user picks a
			// warehouse.
			List<StorageEnitity> tempList = HttpParseHelper.getInstance()
					.parseStorageListRequestResult(msg.obj.toString());
			if (tempList != null && tempList.size() > 0) {
				mStorageEnitity = tempList.get(0);
				dspStorage.setValue(mStorageEnitity.getEnName());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Requests page 1 of a list at Config.DEFAULT_PAGE_SIZE. Its reply is parsed as a storage list
	 * in handleUiMessage, and a failure only closes the dialog.
	 */
	protected void getList() {
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getCommonListRequestParm("020017", "", 1, "1", Config.DEFAULT_PAGE_SIZE),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_LIST_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									BeginPeriodInStockAddInStockActivity.this,
									data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_GET_LIST_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

}
