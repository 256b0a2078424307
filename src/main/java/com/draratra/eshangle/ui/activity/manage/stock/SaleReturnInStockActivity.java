/*
 * Runs the screen that puts goods returned from a sale back into stock for the order whose id
 * arrives in the intent. Start-up fetches the storage list, makes its first entry the default
 * storage, and then sends background message 257. onParseDetailResult keeps only lines with a
 * remaining quantity. Background messages start the HTTP posts, and each response comes back as a
 * UI message that closes the loading dialog and updates fields. Submit checks the date, the
 * storage and the quantities, posts the kept lines, and on success broadcasts a list refresh and
 * finishes with RESULT_OK.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.PurchaseInStockGoodsDetailEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnInstockDetailEnitity;
import com.draratra.eshangle.data.enitity.SelectStockEnitity;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.listener.OnClientItemClickListener;
import com.draratra.eshangle.listener.OnDateItemClickListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.activity.manage.SelectStorageActivity;
import com.draratra.eshangle.ui.adapter.SaleReturnInStockDetailAdapter;
import com.draratra.eshangle.ui.widget.DateItem;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.InnerListView;
import com.draratra.eshangle.ui.widget.StorageItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.wheelview.WheelMain;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.ScreenUtil;
import com.draratra.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SaleReturnInStockActivity extends BaseManageDetailActivity
		implements OnClientItemClickListener {

	/**
	 * Rebuilt by setAdapter around mDetailEnitity each time the lines change.
	 */
	private BaseAdapter mAdapter;

	/**
	 * Replaced on each successful storage stock response; holds an empty list if parsing throws.
	 */
	private List<SelectStockEnitity> mStockEnititys;
	
	private EditItem mEiReceiveAddress;
	private DateItem mDiDate;
	private StorageItem mSiStorage;

	private InnerListView mLvInner;
	private WheelMain wheelMain;

	private Button mBtnEnter;
	private Button mBtnSubmit;

	/**
	 * Detail lines: trimmed in place by onParseDetailResult and again by submit, so save() sends
	 * only the lines left here.
	 */
	private List<SaleReturnInstockDetailEnitity> mDetailEnitity;
	/**
	 * Chosen storage, set from the picker result or from the first fetched storage; submit stops
	 * with a toast while it is null.
	 */
	private StorageEnitity mStorageEnitity;
	/**
	 * Order id from the "id" extra, sent in both the save and the storage stock requests.
	 */
	private String pkId;
	private String cliplace;

	private LoadingDialog mLoadingDialog;
	private TipDialog mTipDialog;

	/**
	 * BACK codes start network calls on the background handler; UI codes carry their results back
	 * to handleUiMessage.
	 */
	protected static final int MSG_BACK_SAVE = 0x105;
	protected static final int MSG_UI_SAVE_FAILED = 0x106;
	protected static final int MSG_UI_SAVE_SUCCESS = 0x107;
	
	protected static final int MSG_STORAGE_STOCK = 0x108;
	protected static final int MSG_UI_GET_STOCK_FAILED = 0x109;
	protected static final int MSG_UI_GET_STOCK_SUCCESS = 0x110;
	
	private static final int MSG_BACK_GET_LIST = 0x20001;
	private static final int MSG_UI_GET_LIST_FAILED = 0x20003;
	private static final int MSG_UI_GET_LIST_SUCCESS = 0x20004;

	/**
	 * Identifies the storage picker's result in onActivityResult.
	 */
	private static final int REQUEST_CODE_STORAGE = 1011;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_out_stock);

		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		pkId = getIntent().getStringExtra("id");
		cliplace = getIntent().getStringExtra("cliplace");
		mEiReceiveAddress = (EditItem) findViewById(R.id.ei_receive_address);
		// The address is filled from the "cliplace" extra but is read-only and hidden.
		mEiReceiveAddress.setContent(cliplace);
		mEiReceiveAddress.setEtEnable(false);
		mEiReceiveAddress.setVisibility(View.GONE);
		mLvInner = (InnerListView) findViewById(R.id.lv_inner);

		mBtnEnter = (Button) findViewById(R.id.btn_enter);
		mBtnEnter.setOnClickListener(this);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mBtnSubmit.setOnClickListener(this);
		

		
		mSiStorage = (StorageItem) findViewById(R.id.si_storage);
		mSiStorage.setOnClientItemClickListener(this);
		
		mDiDate = (DateItem) findViewById(R.id.di_date);
		mDiDate.setTitle("入库日期");
		// Defaults the stock-in date to the device's current day, formatted as yyyy-MM-dd.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new Date());
		mDiDate.setDate(date);
		mDiDate.setOnDateItemClickListener(new OnDateItemClickListener() {
			
			@Override
			public void onDateItemClick(ViewGroup parentView, View view) {
				View timepickerview = LayoutInflater.from(
						SaleReturnInStockActivity.this).inflate(
						R.layout.widget_timepicker, null);
				// A fresh picker is built on each tap; the end year is set to the current year so
				// later years are not offered.
				wheelMain = new WheelMain(timepickerview);
				wheelMain.screenheight = ScreenUtil.getScreenHeight();
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);

				WheelMain.setEND_YEAR(year);
				// Calendar.MONTH is zero-based and is passed through unchanged.
				wheelMain.initDateTimePicker(year, month, day);
				new AlertDialog.Builder(
						SaleReturnInStockActivity.this).setTitle(
						"选择时间").setView(timepickerview).setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only the positive button copies the picked time back; cancelling
								// keeps the previous date.
								mDiDate.setDate(wheelMain.getTime());
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
			}
		});
		// One dialog is created lazily and reused for loading and for saving.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("加载中...");
		mLoadingDialog.show();
		sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Fills every line with its remaining quantity, svNumber minus inNumber, with null read as
		// 0; for example 10 and 4 give "6". A non-numeric value throws NumberFormatException.
		case R.id.btn_enter:
			if (mDetailEnitity == null) {
				break;
			}
			for (int j = 0; j < mDetailEnitity.size(); j++) {
				int outStock = Integer
						.parseInt(mDetailEnitity.get(j).getSvNumber()==null? "0":mDetailEnitity.get(j).getSvNumber())
						- Integer.parseInt(mDetailEnitity.get(j).getInNumber()==null? "0":mDetailEnitity.get(j).getInNumber());
				mDetailEnitity.get(j).setThisInStockNumber(
						new StringBuilder(String.valueOf(outStock)).toString());
			}
			// A new adapter is set so the list shows the filled numbers.
			setAdapter();
			break;
		case R.id.btn_submit:
			// Checks run in order (date, storage, quantities), and each failure shows a toast and
			// stops before anything is sent.
			String date = mDiDate.getDate();
			if (StringUtil.isEmpty(date)){
				showToast("请先选择日期");
				break;
			}
			if (mStorageEnitity == null) {
				showToast("请先选择仓库");
				break;
			}
			// Keeps only lines whose this-time quantity is above 0; for quantities "3", "0" and
			// null only the first stays.
			if (mDetailEnitity != null) {
				List<SaleReturnInstockDetailEnitity> enititys = new ArrayList<SaleReturnInstockDetailEnitity>();
				for (int i = 0; i < mDetailEnitity.size(); i++) {
					SaleReturnInstockDetailEnitity enitity = mDetailEnitity
							.get(i);
					int thisStock = Integer.valueOf(enitity
							.getThisInStockNumber()==null? "0":enitity.getThisInStockNumber());
					if (thisStock > 0) {
						enititys.add(enitity);
					}
				}
				if (enititys.size() == 0) {
					showToast("请先填写入库数量");
					break;
				}
				if (enititys != null && enititys.size() > 0) {
					// The list is replaced in place, so save() sends the trimmed lines.
					mDetailEnitity.clear();
					mDetailEnitity.addAll(enititys);
				}
			}

			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("入库中...");
			mLoadingDialog.show();

			// The network post runs from the background handler, not on the click.
			sendEmptyBackgroundMessage(MSG_BACK_SAVE);
			break;

		}
	}

	@Override
	public void onClientItemClick(ViewGroup parentView, View view) {
		// Opens the storage picker; its choice returns through onActivityResult.
		Intent it = new Intent(this, SelectStorageActivity.class);
		super.startAnimationActivityForResult(it, REQUEST_CODE_STORAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_STORAGE) {
				// The storage arrives as a serializable "enitity" extra, and its stock is
				// requested right after.
				mStorageEnitity = (StorageEnitity) data
						.getSerializableExtra("enitity");
				if (mStorageEnitity != null) {
					mSiStorage.setClient(mStorageEnitity.getEnName());
				}
				sendEmptyBackgroundMessage(MSG_STORAGE_STOCK);
			}
		}
	}

	@Override
	protected String getDetailTitle() {
		// Screen title, "sale return stock-in".
		return "销售退货入库";
	}

	@Override
	protected String getDetailRequestCode() {
		return "060036";
	}

	@Override
	protected void onParseDetailResult(String result) {
		// If parsing throws, the trace is printed and mDetailEnitity keeps its previous value.
		try {
			mDetailEnitity = HttpParseHelper.getInstance()
					.parseSaleReturnInStockDetailRequestResult(result,
							PurchaseInStockGoodsDetailEnitity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mDetailEnitity != null) {
			// keep only the items that still have a quantity left to put in stock
			List<SaleReturnInstockDetailEnitity> enititys = new ArrayList<SaleReturnInstockDetailEnitity>();
			// Remaining is svNumber minus inNumber with null as 0; for example 5 and 5 give 0, so
			// that line is dropped.
			for (int i = 0; i < mDetailEnitity.size(); i++) {
				SaleReturnInstockDetailEnitity enitity = mDetailEnitity.get(i);
				int outStock = Integer.parseInt(enitity.getSvNumber()==null? "0":enitity.getSvNumber())
						- Integer.parseInt(enitity.getInNumber()==null? "0":enitity.getInNumber());
				if (outStock > 0) {
					enititys.add(enitity);
				}
			}
			if (enititys != null) {
				mDetailEnitity.clear();
				mDetailEnitity.addAll(enititys);
			}
		}
		// Runs even when nothing parsed, leaving the adapter on whatever mDetailEnitity holds.
		setAdapter();
	}

	/**
	 * Stores the parsed stock for the chosen storage; an exception leaves the empty list made
	 * first.
	 */
	protected void onParseResult(String result) {
		mStockEnititys = new ArrayList<SelectStockEnitity>();
		try {
			mStockEnititys = HttpParseHelper.getInstance()
					.parseStockRequestResult(result,
							SelectStockEnitity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new adapter each call instead of refreshing the old one.
	 */
	private void setAdapter() {
		mAdapter = new SaleReturnInStockDetailAdapter(mDetailEnitity);
		mLvInner.setAdapter(mAdapter);
	}

	/**
	 * Posts the order id, storage id, date and kept lines with request code "060037"; the callback
	 * reports failure with a readable reason, or success with the raw response.
	 */
	private void save() {
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getSaleReturnDetailInStockRequestParm(pkId,
						mStorageEnitity.getPkId(), mDiDate.getDate(),
						mDetailEnitity, "060037"),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_SAVE_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									SaleReturnInStockActivity.this, data, error);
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
	 * Requests stock for this order in the chosen storage, which must be set before this runs.
	 */
	private void getStorageStock() {
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getStorageStockRequestParm(pkId, mStorageEnitity.getPkId()),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_STOCK_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									SaleReturnInStockActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_GET_STOCK_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	/**
	 * super receives every message first, so codes not listed here, such as 257, are left to the
	 * base class.
	 */
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_SAVE:
			save();
			break;
		case MSG_STORAGE_STOCK:
			getStorageStock();
			break;
		case MSG_BACK_GET_LIST:
			getList();
			break;
		}
	}

	/**
	 * Each branch closes the loading dialog when it is showing, before acting on the result.
	 */
	@Override
	public void handleUiMessage(Message msg) {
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
			// On success the refresh broadcast lets listening list screens reload, and the
			// "refresh" extra tells the caller to update.
			showToast(getString(R.string.common_text_save_success));
			Intent it = new Intent();
			sendBroadcast(new Intent(
					 "action.manage.list.refresh"));
			it.putExtra("refresh", true);
			setResult(RESULT_OK, it);
			super.finishAnimationActivity();
			break;
		case MSG_UI_GET_STOCK_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_GET_STOCK_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// A stock response only updates mStockEnititys; no view changes here.
			onParseResult(msg.obj.toString());
			break;
		case MSG_UI_GET_LIST_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;

		case MSG_UI_GET_LIST_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// The first storage in the response becomes the default; on an empty or unparsed list
			// nothing further is sent and the storage stays unset.
			List<StorageEnitity> tempList = HttpParseHelper.getInstance()
					.parseStorageListRequestResult(msg.obj.toString());
			if (tempList != null && tempList.size() > 0) {
				mStorageEnitity = tempList.get(0);
				if (mStorageEnitity != null) {
					mSiStorage.setClient(mStorageEnitity.getEnName());
				}
				// Shows the loading layout and sends background message 257 on to the base class.
				mTlLoading.show(1);
				sendEmptyBackgroundMessage(257);
			}
			break;
		}
	}

	/**
	 * Requests the first page of list "020017" with the default page size; only its first entry is
	 * used.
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
									SaleReturnInStockActivity.this, data, error);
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
