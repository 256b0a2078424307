/*
 * Loads a set of sales and purchase order parameters from the server, shows them as on/off
 * switches plus a currency selector, and posts the edited values back. Loading and saving are
 * queued as background messages that run the HTTP call, and each call's result comes back as a UI
 * message that updates the switches, the TipsLayout or the LoadingDialog. Each "auto verify"
 * switch gates its matching "auto delivery" switch: turning verify off clears and disables
 * delivery. mDetailEnitity holds what the server returned, while mTargetEnitity is refilled from
 * the switches on each save. The currency is picked in SelectValueActivity under request code 199.
 */
package com.draratra.eshangle.ui.activity.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.ParameterEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.listener.ISwitchItemCheckListener;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.SwitchItem;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.StringUtil;

import java.util.HashMap;

public class ParameterSettingActivity extends BaseSwipeWorkerFragmentActivity implements ISwitchItemCheckListener, ISelectItemListener {
	private ImageView mIvBack;
	private TextView mTvTitle;
	private Button mBtnSend;
	private TipsLayout mTlLoading;
	private SelectItem mSiCurrency;
	private SwitchItem mSiAutoVerify;
	private SwitchItem mSiAutoDelivery;
	private SwitchItem mSiReturnAutoVerify;
	private SwitchItem mSiReturnAutoDelivery;
	private SwitchItem mSiPurchaseAutoVerify;
	private SwitchItem mSiPurchaseAutoDelivery;
	private SwitchItem mSiPurchaseReturnAutoVerify;
	private SwitchItem mSiPurchaseReturnAutoDelivery;

	/**
	 * Values parsed from the last successful load; stays null until then, and displayView does
	 * nothing while it is null.
	 */
	private ParameterEnitity mDetailEnitity;
	/**
	 * Entity sent by save(); created once in initData and overwritten field by field on every save
	 * click, with 1 for a checked switch and 0 for an unchecked one.
	 */
	private ParameterEnitity mTargetEnitity;
	/**
	 * Currency code to label map handed to the currency SelectItem.
	 */
	private HashMap<String, String> mSourceMap;
	private LoadingDialog mLoadingDialog;

	/**
	 * BACK codes are handled by handleBackgroundMessage, where the HTTP calls start; UI codes are
	 * handled by handleUiMessage, which touches the views.
	 */
	private static final int MSG_BACK_GET_DETAIL = 0x1;
	private static final int MSG_BACK_SAVE = 0x2;
	private static final int MSG_UI_GET_DETAIL_FAILED = 0x3;
	private static final int MSG_UI_GET_DETAIL_SUCCESS = 0x4;
	private static final int MSG_UI_SAVE_FAILED = 0x5;
	private static final int MSG_UI_SAVE_SUCCESS = 0x6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parameter_setting);
		initView();
		initData();
	}

	protected void initView() {
		this.mIvBack = (ImageView) findViewById(R.id.iv_back);
		this.mTvTitle = (TextView) findViewById(R.id.tv_title);
		this.mBtnSend = (Button) findViewById(R.id.btn_send);
		this.mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
		this.mSiCurrency = (SelectItem) findViewById(R.id.si_currency);
		this.mSiAutoVerify = (SwitchItem) findViewById(R.id.si_auto_verify);
		this.mSiAutoDelivery = (SwitchItem) findViewById(R.id.si_auto_delivery);
		this.mSiReturnAutoVerify = (SwitchItem) findViewById(R.id.si_return_auto_verify);
		this.mSiReturnAutoDelivery = (SwitchItem) findViewById(R.id.si_return_auto_delivery);
		this.mSiPurchaseAutoVerify = (SwitchItem) findViewById(R.id.si_purchase_auto_verify);
		this.mSiPurchaseAutoDelivery = (SwitchItem) findViewById(R.id.si_purchase_auto_delivery);
		this.mSiPurchaseReturnAutoVerify = (SwitchItem) findViewById(R.id.si_purchase_return_auto_verify);
		this.mSiPurchaseReturnAutoDelivery = (SwitchItem) findViewById(R.id.si_purchase_return_auto_delivery);

		// Only the four verify switches get the listener, because only they change whether a
		// partner switch is enabled; the delivery switches are just read at save time.
		this.mSiAutoVerify.setISwitchItemCheckListener(this);
		this.mSiReturnAutoVerify.setISwitchItemCheckListener(this);
		this.mSiPurchaseAutoVerify.setISwitchItemCheckListener(this);
		this.mSiPurchaseReturnAutoVerify.setISwitchItemCheckListener(this);

		this.mBtnSend.setText(getString(R.string.common_text_save));
		this.mBtnSend.setVisibility(View.VISIBLE);
		this.mBtnSend.setOnClickListener(this);
		this.mIvBack.setOnClickListener(this);
	}

	private void initData() {
		this.mTvTitle.setText(getString(R.string.setting_parameter));
		if (this.mTargetEnitity == null) {
			this.mTargetEnitity = new ParameterEnitity();
		}
		if (this.mSourceMap == null) {
			mSourceMap = new HashMap<String, String>();
		}
		// Keys and values are paired by index, so both arrays must list the currencies in the same
		// order.
		String[] keys = this.getResources().getStringArray(R.array.currency_key);
		String[] values = this.getResources().getStringArray(R.array.currency_value);
		// only the first currency is offered
		for (int i = 0; i < keys.length; i++) {
			// If the key array is empty the map stays empty and the selector has nothing to offer.
			if (i == 0) {
				mSourceMap.put(keys[i], values[i]);
			}
		}
		
		this.mSiCurrency.setISelectItemListener(this);
		this.mSiCurrency.setSourceData(mSourceMap);
		// Tapping the failure layout shows the same state as the first load again and re-queues
		// the request, so a failed load can be retried any number of times.
		this.mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {
			@Override
			public void onTipLayoutClick(int btnId) {
				switch (btnId) {
				case R.id.layout_load_faile:
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_DETAIL);
					break;
				}
			}
		});

		this.mTlLoading.show(1);
		this.sendEmptyBackgroundMessage(MSG_BACK_GET_DETAIL);
		
		// Applies the verify/delivery gating to the switches' state from the layout, before any
		// server data has arrived; after that, onSwitchItemCheck keeps the gating up to date.
		if (!mSiAutoVerify.getChecked()) {
			this.mSiAutoDelivery.setChecked(false);
			this.mSiAutoDelivery.setSwitchEnable(false);
		}

		if (!mSiReturnAutoVerify.getChecked()) {
			this.mSiReturnAutoDelivery.setChecked(false);
			this.mSiReturnAutoDelivery.setSwitchEnable(false);
		}

		if (!mSiPurchaseAutoVerify.getChecked()) {
			this.mSiPurchaseAutoDelivery.setChecked(false);
			this.mSiPurchaseAutoDelivery.setSwitchEnable(false);
		}

		if (!mSiPurchaseReturnAutoVerify.getChecked()) {
			this.mSiPurchaseReturnAutoDelivery.setChecked(false);
			this.mSiPurchaseReturnAutoDelivery.setSwitchEnable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
			
		case R.id.btn_send:
			// An empty currency code stops the save with a toast, and no request is sent.
			String mCode = mSiCurrency.getSelectCode();
			if (StringUtil.isEmpty(mCode)) {
				showToast(R.string.common_toast_input_correct_information);
				break;
			}
			this.mTargetEnitity.setCurrency(mCode);
			// Each switch maps to one entity field, and these pairs must mirror displayView's
			// reverse mapping (for example mSiAutoDelivery to SalesDirectlyOutbound in both) or a
			// saved value would reload on a different switch.
			this.mTargetEnitity.setPurchaseOrderDirectlyInbound(this.mSiPurchaseAutoDelivery.getChecked() ? 1 : 0);
			this.mTargetEnitity.setPurchasePurchaseReturnDirectlyOutbound(this.mSiPurchaseReturnAutoDelivery.getChecked() ? 1 : 0);
			this.mTargetEnitity.setReviewPurchaseOrder(this.mSiPurchaseAutoVerify.getChecked() ? 1 : 0);
			this.mTargetEnitity.setReviewPurchaseReturnOrder(this.mSiPurchaseReturnAutoVerify.getChecked() ? 1 : 0);
			this.mTargetEnitity.setReviewSalesOrder(this.mSiAutoVerify.getChecked() ? 1 : 0);
			this.mTargetEnitity.setReviewSalesReturn(this.mSiReturnAutoVerify.getChecked() ? 1 : 0);
			this.mTargetEnitity.setSalesDirectlyOutbound(this.mSiAutoDelivery.getChecked() ? 1 : 0);
			this.mTargetEnitity.setSalesReturnDirectlyInbound(this.mSiReturnAutoDelivery.getChecked() ? 1 : 0);
			// The dialog is created on the first save and reused for later saves.
			if (this.mLoadingDialog == null) {
				this.mLoadingDialog = new LoadingDialog(this);
			}
			this.mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_edit));
			this.mLoadingDialog.show();
			// save() reads mTargetEnitity when the background message runs, so every field must be
			// set before this message is sent.
			this.sendEmptyBackgroundMessage(MSG_BACK_SAVE);
			break;
		default:
			break;
		}
	}

	/**
	 * Only a stored value of exactly 1 turns a switch on; 0 or any other number leaves it off.
	 */
	private void displayView() {
		if (this.mDetailEnitity != null) {
			this.mSiAutoVerify.setChecked(this.mDetailEnitity.getReviewSalesOrder() == 1);
			this.mSiAutoDelivery.setChecked(this.mDetailEnitity.getSalesDirectlyOutbound() == 1);
			this.mSiReturnAutoVerify.setChecked(this.mDetailEnitity.getReviewSalesReturn() == 1);
			this.mSiReturnAutoDelivery.setChecked(this.mDetailEnitity.getSalesReturnDirectlyInbound() == 1);
			this.mSiPurchaseAutoVerify.setChecked(this.mDetailEnitity.getReviewPurchaseOrder() == 1);
			this.mSiPurchaseAutoDelivery.setChecked(this.mDetailEnitity.getPurchaseOrderDirectlyInbound() == 1);
			this.mSiPurchaseReturnAutoVerify.setChecked(this.mDetailEnitity.getReviewPurchaseReturnOrder() == 1);
			this.mSiPurchaseReturnAutoDelivery.setChecked(this.mDetailEnitity.getPurchasePurchaseReturnDirectlyOutbound() == 1);
		}
	}

	/**
	 * Runs from MSG_BACK_GET_DETAIL. The raw response string travels in msg.obj and is parsed
	 * later on the UI side; on error, msg.obj holds the readable reason instead.
	 */
	private void getDetail() {
		HttpHandler<String> hh = new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_GET_DETAIL_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(ParameterSettingActivity.this, data, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_GET_DETAIL_SUCCESS;
					sendUiMessage(msg);
				}
			}
		};
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getParameterSettingRequestParm(), hh, false, false, true);
	}

	/**
	 * Posts the current mTargetEnitity. A successful reply carries no payload, so only an empty
	 * success message is sent back.
	 */
	protected void save() {
		HttpHandler<String> hh = new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_SAVE_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(ParameterSettingActivity.this, data, error);
					sendUiMessage(msg);
				} else {
					sendEmptyUiMessage(MSG_UI_SAVE_SUCCESS);
				}
			}
		};
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getParameterSaveRequestParm(mTargetEnitity), hh, false, false, true);
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_GET_DETAIL:
			this.getDetail();
			break;
		case MSG_BACK_SAVE:
			this.save();
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_DETAIL_SUCCESS:
			// If parsing yields null, displayView leaves the switches unchanged while the loading
			// layout is still hidden.
			this.mDetailEnitity = HttpParseHelper.getInstance()
					.parseBaseDataDetailRequestResult(msg.obj.toString(), ParameterEnitity.class);
			this.displayView();
			this.mTlLoading.hide();
			break;
		case MSG_UI_GET_DETAIL_FAILED:
			// Switches the tips layout to its failure state, whose click handler in initData
			// retries the load; the error reason in msg.obj is not shown here.
			this.mTlLoading.show(2);
			break;
		case MSG_UI_SAVE_FAILED:
			// The dialog is checked for null because it exists only after a save click passed the
			// currency check.
			if (this.mLoadingDialog != null && this.mLoadingDialog.isShowing()) {
				this.mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_SAVE_SUCCESS:
			if (this.mLoadingDialog != null && this.mLoadingDialog.isShowing()) {
				this.mLoadingDialog.dismiss();
			}
			showToast(getString(R.string.common_text_save_success));
			// A successful save closes the screen; a failed save leaves it open with the entered
			// values so the user can try again.
			super.finishAnimationActivity();
			break;
		}
	}

	@Override
	public void onSwitchItemCheck(ViewGroup parentView, boolean isCheck) {
		switch (parentView.getId()) {
			case R.id.si_auto_verify:
				if (isCheck) {
					this.mSiAutoDelivery.setSwitchEnable(true);
				}else{
					this.mSiAutoDelivery.setChecked(false);
					this.mSiAutoDelivery.setSwitchEnable(false);
				}
				break;
				
			case R.id.si_return_auto_verify:
				if (isCheck) {
					this.mSiReturnAutoDelivery.setSwitchEnable(true);
				}else{
					this.mSiReturnAutoDelivery.setChecked(false);
					this.mSiReturnAutoDelivery.setSwitchEnable(false);
				}
				break;
				
			case R.id.si_purchase_auto_verify:
				if (isCheck) {
					this.mSiPurchaseAutoDelivery.setSwitchEnable(true);
				}else{
					this.mSiPurchaseAutoDelivery.setChecked(false);
					this.mSiPurchaseAutoDelivery.setSwitchEnable(false);
				}
				break;
				
			case R.id.si_purchase_return_auto_verify:
				if (isCheck) {
					this.mSiPurchaseReturnAutoDelivery.setSwitchEnable(true);
				}else{
					this.mSiPurchaseReturnAutoDelivery.setChecked(false);
					this.mSiPurchaseReturnAutoDelivery.setSwitchEnable(false);
				}
				break;
		}
	}

	@Override
	public void selectClick(int id) {
		Intent intent = new Intent(this, SelectValueActivity.class);
		intent.putExtra("values", this.mSiCurrency.getSelectList());
		startAnimationActivityForResult(intent, 199);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a different request code leaves the current currency as it is.
		if (resultCode == RESULT_OK) {
			if(requestCode == 199){
				// If the result has no "select" extra, index 0 is used, which picks the first
				// entry.
				int select = data.getIntExtra("select", 0);
				this.mSiCurrency.select(select);
			}
		}
	}
}
