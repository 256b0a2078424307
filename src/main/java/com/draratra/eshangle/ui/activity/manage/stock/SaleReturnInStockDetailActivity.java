/*
 * Shows one sale return order and lets the user stock it in, reject it, or edit it.
 * onParseDetailResult stores the parsed order in mDetailEnitity and calls displayView, which fills
 * the fields and chooses the visible buttons from the order status. Button taps either open
 * another activity for a result or post a background message; handleBackgroundMessage shows the
 * loading dialog and starts the HTTP call, whose handler posts a UI message that handleUiMessage
 * turns into a toast and, on success, a RESULT_OK with refresh set and a finish. Each button
 * action reads mDetailEnitity, so it must be set first.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleReturnOrderDetailEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.activity.main.SelectValueActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleReturnAddRetailOrderActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleReturnAddWholeOrderActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

import java.util.HashMap;

public class SaleReturnInStockDetailActivity extends BaseManageDetailActivity implements ISelectItemListener {

	/**
	 * BACK codes go through sendEmptyBackgroundMessage to handleBackgroundMessage, and UI codes
	 * are posted from the HTTP handlers to handleUiMessage; the switches dispatch on msg.what
	 * alone, so each value must stay distinct.
	 */
	private static final int MSG_BACK_REJECT = 259;
	private static final int MSG_UI_REJECT_SUCCESS = 272;
	private static final int MSG_UI_REJECT_FAILED = 265;
	protected static final int MSG_BACK_VERIFY = 258;
	protected static final int MSG_UI_VERIFY_FAILED = 261;
	protected static final int MSG_UI_VERIFY_SUCCESS = 262;
	/**
	 * Request code for the verify-type picker opened in selectClick; onActivityResult tells it
	 * apart from request code 0, which the stock-in and edit screens use.
	 */
	private static final int REQUEST_CODE_SELECT_VERIFY_TYPE = 0x65;
	private DisplayItem dspReturnOrderNo; //退货单号
	private DisplayItem dspReturnOrderNoStatus; //退货单状态
	private DisplayItem dspClientName; //客户单位名称
	private DisplayItem dspPlaceOrderTime; //下单时间
	private DisplayItem dspRecieverAddress; //收货地址
	private DisplayItem dspAmount; //合计货品数量
	private DisplayItem dspDiscount; //合计优惠
	private LinearLayout llVerifyInfo;
	private Button btnReject;
	private Button btnDelivery;
	private LinearLayout mLlGoodsList;
	private TextView mTvRemark;
	private SaleReturnOrderDetailEnitity mDetailEnitity;
	private LoadingDialog mLoadingDialog;
	private SelectItem selVerifyType;
	private RemarkEditItem remOpinion;
	/**
	 * Maps picker keys to labels for selVerifyType; each displayView refills it from the two
	 * string arrays, and put overwrites entries with an existing key.
	 */
	protected HashMap<String, String> mSourceMap;
	private ImageView imvAdd;
	private LinearLayout llBottom;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_return_detail);
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		dspReturnOrderNo = (DisplayItem) findViewById(R.id.dspReturnOrderNo);
		dspReturnOrderNoStatus = (DisplayItem) findViewById(R.id.dspReturnOrderNoStatus);
		dspClientName = (DisplayItem) findViewById(R.id.dspClientName);
		dspPlaceOrderTime = (DisplayItem) findViewById(R.id.dspPlaceOrderTime);
		dspRecieverAddress = (DisplayItem) findViewById(R.id.dspRecieverAddress);
		dspAmount = (DisplayItem) findViewById(R.id.dspAmount);
		dspDiscount = (DisplayItem) findViewById(R.id.dspDiscount);
		llVerifyInfo = (LinearLayout) findViewById(R.id.llVerifyInfo);
		btnReject = (Button) findViewById(R.id.btn_reject);
		btnDelivery = (Button) findViewById(R.id.btn_delivery);
		llBottom = (LinearLayout) findViewById(R.id.llBottom);
		mLlGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);
		mTvRemark  = (TextView) findViewById(R.id.tv_remark);
		selVerifyType = (SelectItem) findViewById(R.id.si_verify_type);
		remOpinion = (RemarkEditItem) findViewById(R.id.rei_remark);
		imvAdd = (ImageView) findViewById(R.id.iv_add);
		
		btnReject.setOnClickListener(this);
		btnDelivery.setOnClickListener(this);
	}
	

	@Override
	protected String getDetailTitle() {
		return getString(R.string.title_sale_return_in_stock_detail);
	}

	@Override
	protected String getDetailRequestCode() {
		return "090010";
	}

	@Override
	protected void onParseDetailResult(String result) {
		// Parsing and rendering happen together; if parsing gives null, displayView does nothing
		// and the screen stays unfilled.
		mDetailEnitity = HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(result, SaleReturnOrderDetailEnitity.class);
		displayView();
	}
	
	private void displayView() {
		if(mDetailEnitity != null) {
			dspReturnOrderNo.setValue(mDetailEnitity.getBillId());
			dspReturnOrderNoStatus.setValue(mDetailEnitity.getOrderStatusName());
			dspClientName.setValue(mDetailEnitity.getBuyerName());
			dspPlaceOrderTime.setValue(mDetailEnitity.getOrderTime());
			dspRecieverAddress.setValue(mDetailEnitity.getCliplace());
			dspAmount.setValue(mDetailEnitity.getTotalNum()+"");
			dspDiscount.setValue(mDetailEnitity.getDiscountTotalMoney()+"");
			
			// The bottom bar is shown here and hidden again in the default branch below, so only
			// status 3 or 4 keeps it.
			llBottom.setVisibility(View.VISIBLE);
			// Status 1 alone shows the edit icon, and only then is iv_add wired to onClick; the
			// status string must parse as an integer or Integer.valueOf throws.
			if(Integer.valueOf(mDetailEnitity.getOrderStatus()) == 1) {
				imvAdd.setImageResource(R.drawable.iv_parameter_edit);
				imvAdd.setVisibility(View.VISIBLE);
				imvAdd.setOnClickListener(this);
			}
			if(mSourceMap == null) {
				mSourceMap = new HashMap<String, String>();
			}
			// keys and values are paired by index, so verify_sale_value needs at least as many
			// entries as verify_sale_key.
			String[] keys = getResources().getStringArray(R.array.verify_sale_key);
			String[] values = getResources().getStringArray(R.array.verify_sale_value);
			for (int i = 0; i < keys.length; i++) {
				mSourceMap.put(keys[i], values[i]);
			}

			selVerifyType.setISelectItemListener(this);
			selVerifyType.setSourceData(mSourceMap);
			// Preselects entry 1 of the picker; the user can change it through selectClick.
			selVerifyType.select(1);
			llVerifyInfo.setVisibility(View.GONE);
			// Example: status 3 shows both 入库 and 驳回, status 4 shows only 入库, and any other value,
			// including 1, hides the whole bottom bar.
			switch (Integer.valueOf(mDetailEnitity.getOrderStatus())) {
			case 3:
				btnDelivery.setVisibility(View.VISIBLE);
				btnDelivery.setText("入库");
				btnReject.setVisibility(View.VISIBLE);
				btnReject.setText("驳回");
				break;
			case 4:
				btnDelivery.setVisibility(View.VISIBLE);
				btnReject.setVisibility(View.GONE);
				btnDelivery.setText("入库");
				break;
			default:
				llBottom.setVisibility(View.GONE);
				break;
			}
			initGoods(mDetailEnitity.getSellDetails());
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		// Stock-in and edit both use request code 0, and onActivityResult closes this screen on
		// any RESULT_OK for code 0.
		case R.id.btn_delivery:
			intent = new Intent(this, SaleReturnInStockActivity.class);
			intent.putExtra("id", mDetailEnitity.getPkId());
			super.startActivityForResult(intent, 0);
			break;
		case R.id.btn_reject:
			// No confirmation step: handleBackgroundMessage shows the loading dialog and calls
			// reject.
			sendEmptyBackgroundMessage(MSG_BACK_REJECT);
			break;
		case R.id.iv_add:
			// Order type "1" opens SaleReturnAddWholeOrderActivity and any other value opens
			// SaleReturnAddRetailOrderActivity; either one gets the whole entity as the enitity
			// extra.
			if(mDetailEnitity.getOrderType().equals("1")) {
				intent = new Intent(this, SaleReturnAddWholeOrderActivity.class);
			} else {
				intent = new Intent(this, SaleReturnAddRetailOrderActivity.class);
			}
			intent.putExtra("enitity", mDetailEnitity);
			super.startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			// A code 0 result finishes this detail without calling setResult here.
			if(requestCode == 0) {
				super.finishAnimationActivity();
			} else if(requestCode == REQUEST_CODE_SELECT_VERIFY_TYPE) {
				// Choice 2 leaves only the reject button; any other choice shows the delivery
				// button labelled 审核 and hides reject. That button still routes to the
				// R.id.btn_delivery branch of onClick.
				int select = data.getIntExtra("select", 0);
				selVerifyType.select(select);
				if(select == 2) {
					btnDelivery.setVisibility(View.GONE);
					btnReject.setText("驳回");
					btnReject.setVisibility(View.VISIBLE);
				} else {
					btnDelivery.setVisibility(View.VISIBLE);
					btnDelivery.setText("审核");
					btnReject.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		// One loading dialog is created lazily and reused for verify and reject; only its message
		// changes.
		case MSG_BACK_VERIFY:
			if(mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_verify));
			mLoadingDialog.show();
			verify();
			break;
		case MSG_BACK_REJECT:
			if(mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_reject));
			mLoadingDialog.show();
			reject();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// A verify failure shows a fixed string, while a reject failure below shows the reason
		// string carried in msg.obj.
		case MSG_UI_VERIFY_FAILED:
			if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(R.string.verify_faild);
			break;
		// Success returns RESULT_OK with refresh=true; SaleReturnInStockListActivity reads that
		// extra for request code 299 and starts a pull refresh.
		case MSG_UI_VERIFY_SUCCESS:
			if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(R.string.common_text_verify_success);
			Intent intent = new Intent();
			intent.putExtra("refresh", true);
			setResult(RESULT_OK, intent);
			super.finishAnimationActivity();
			break;
		case MSG_UI_REJECT_FAILED:
			if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_REJECT_SUCCESS:
			if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(R.string.common_text_reject_success);
			Intent it = new Intent();
			it.putExtra("refresh", true);
			setResult(RESULT_OK, it);
			super.finishAnimationActivity();
			break;
		default:
			break;
		}
	}
	
	protected void verify() {
		// Posts the inherited mId, the selected picker code and the opinion text; Integer.parseInt
		// throws if the selected code is not numeric. The callback only builds messages for
		// sendUiMessage, so the dialog and toast work happens in handleUiMessage.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getVerifyCommonRequestParm("070008", mId, Integer.parseInt(selVerifyType.getSelectCode()), remOpinion.getRemark()), 
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if(HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_VERIFY_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(SaleReturnInStockDetailActivity.this, data, error);
							SaleReturnInStockDetailActivity.this.sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_VERIFY_SUCCESS;
							SaleReturnInStockDetailActivity.this.sendUiMessage(msg);
						}
					}
		}, false, false, true);
	}
	
	protected void reject() {
		// Rejects by the order's pkId; on failure, HttpErrorHelper's reason goes into msg.obj and
		// handleUiMessage shows it as the toast text.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getRejectRequestParm(mDetailEnitity.getPkId(), "070009"), 
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if(HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_REJECT_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(SaleReturnInStockDetailActivity.this, data, error);
							SaleReturnInStockDetailActivity.this.sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_REJECT_SUCCESS;
							SaleReturnInStockDetailActivity.this.sendUiMessage(msg);
						}
					}
		}, false, false, true);
	}

	@Override
	public void selectClick(int id) {
		// The id argument is not used; the chosen index comes back in the select extra to
		// onActivityResult under REQUEST_CODE_SELECT_VERIFY_TYPE.
		Intent intent = new Intent(this, SelectValueActivity.class);
		intent.putExtra("values", selVerifyType.getSelectList());
		super.startAnimationActivityForResult(intent, REQUEST_CODE_SELECT_VERIFY_TYPE);
	}
}
