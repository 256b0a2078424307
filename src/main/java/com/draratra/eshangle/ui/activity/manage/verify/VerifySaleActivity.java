/*
 * Shows one sale order for review and lets the user either approve it or reject it. initView binds
 * the widgets, fills the review-type selector from two string arrays and reads the order "id"
 * extra, then posts background message 257 to load the detail. Background codes 257, 258 and
 * MSG_BACK_REJECT dispatch to getDetail, verify and reject. UI codes 259 to 262 and the two reject
 * codes update the loading layout, the dialog and the activity result. reject reads
 * mDetailEnitity, so it needs the detail to have been parsed first. A successful verify or reject
 * returns RESULT_OK with "refresh" set to true and closes the screen.
 */
package com.draratra.eshangle.ui.activity.manage.verify;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SaleGoodsEnitity;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseVerifyActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.eshangle.ui.widget.SelectItem;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.HashMap;

/**
 * @className VerifySaleActivity
 * @description 审核销售明细的界面<br>包含了驳回操作
 */
public class VerifySaleActivity extends BaseVerifyActivity {

	/**
	 * Background message code for the reject request, kept apart from the detail code 257 and the
	 * verify code 258.
	 */
	protected static final int MSG_BACK_REJECT = 513;

	/**
	 * UI message code posted by the reject callback when the request fails; msg.obj carries the
	 * reason text.
	 */
	protected static final int MSG_UI_REJECT_FAILED = 515;

	/**
	 * UI message code posted by the reject callback when the request succeeds; msg.obj carries the
	 * raw response.
	 */
	protected static final int MSG_UI_REJECT_SUCCESS = 516;

	private DisplayItem mMyType;

	private DisplayItem mMyOrderCode;

	private DisplayItem mMyClientName;

	private DisplayItem mMyClerk;

	private DisplayItem mMyDiscount;

	private DisplayItem mMyPayWay;

	private DisplayItem mMySource;

	private DisplayItem mMyOrderTime;

	private DisplayItem mMyOrderStatus;

	private DisplayItem mMyVerifyResult;

	private DisplayItem mMyVerifyOpinion;

	private DisplayItem mMyVerifyMan;

	private DisplayItem mMyVerifyTime;

	private DisplayItem mMySum;

	private DisplayItem mMyDiscountMoney;

	private DisplayItem mMyDeliveryAddress;

	/**
	 * Parsed order detail; it stays null until onParseDetailResult runs, and reject dereferences
	 * it for the primary key.
	 */
	private SaleOrderEnitity mDetailEnitity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_sale);
		initView();
	}

	@Override
	protected void initView() {

		mMyType = (DisplayItem) findViewById(R.id.my_type);
		mMyOrderCode = (DisplayItem) findViewById(R.id.my_order_code);
		mMyClientName = (DisplayItem) findViewById(R.id.my_client_name);
		mMyClerk = (DisplayItem) findViewById(R.id.my_clerk);
		mMyDiscount = (DisplayItem) findViewById(R.id.my_discount);
		mMyPayWay = (DisplayItem) findViewById(R.id.my_pay_way);
		mMySource = (DisplayItem) findViewById(R.id.my_source);
		mMyOrderTime = (DisplayItem) findViewById(R.id.my_order_time);
		mMyOrderStatus = (DisplayItem) findViewById(R.id.my_order_status);
		mMyVerifyResult = (DisplayItem) findViewById(R.id.my_verify_result);
		mMyVerifyOpinion = (DisplayItem) findViewById(R.id.my_verify_opinion);
		mMyVerifyMan = (DisplayItem) findViewById(R.id.my_verify_man);
		mMyVerifyTime = (DisplayItem) findViewById(R.id.my_verify_time);
		mMySum = (DisplayItem) findViewById(R.id.my_sum);
		mMyDiscountMoney = (DisplayItem) findViewById(R.id.my_discount_money);

		// These items are bound and later filled by displayView, but on this screen they stay
		// hidden.
		mMySource.setVisibility(View.GONE);
		mMyOrderTime.setVisibility(View.GONE);
		mMyOrderStatus.setVisibility(View.GONE);
		mMyVerifyResult.setVisibility(View.GONE);
		mMyVerifyOpinion.setVisibility(View.GONE);
		mMyVerifyMan.setVisibility(View.GONE);
		mMyVerifyTime.setVisibility(View.GONE);

		mMyDeliveryAddress = (DisplayItem) findViewById(R.id.my_delivery_address);

		mLlGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();

		mIvBack = (ImageView) findViewById(R.id.iv_back);

		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);

		mLlGoodsList = (LinearLayout) findViewById(R.id.ll_goods_list);
		mTvGoodsList = (TextView) findViewById(R.id.tv_goods_list);
		mTvRemark = (TextView) findViewById(R.id.tvVerifyInfo);

		mBtnVerify = (Button) findViewById(R.id.btn_verify);
		mReiRemark = (RemarkEditItem) findViewById(R.id.rei_remark);
		mSiVerifyType = (SelectItem) findViewById(R.id.si_verify_type);

		mBtnVerify.setOnClickListener(this);

		// Created lazily and then filled in place, so entries from an earlier call are overwritten
		// key by key rather than duplicated.
		if (mSourceMap == null) {
			mSourceMap = new HashMap<String, String>();
		}
		String[] keys = getResources().getStringArray(R.array.verify_sale_key);
		String[] values = getResources().getStringArray(
				R.array.verify_sale_value);
		// Pairs keys[i] with values[i], so the value array must be at least as long as the key
		// array.
		for (int i = 0; i < keys.length; i++) {
			mSourceMap.put(keys[i], values[i]);
		}
		mSiVerifyType.setISelectItemListener(this);
		mSiVerifyType.setSourceData(mSourceMap);
		// Preselects entry 1 before the user opens the picker.
		mSiVerifyType.select(1);

		mIvBack.setOnClickListener(this);
		// Order id passed in by the list screen; the detail request reads it.
		mId = getIntent().getStringExtra("id");
		mTvTitle.setText(getDetailTitle());
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {
			@Override
			public void onTipLayoutClick(int btnId) {
				// Tapping the load-failed view shows the loading state and requests the detail
				// again, the same steps initView runs at the end.
				switch (btnId) {
				case R.id.layout_load_faile:
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(257);
					break;
				default:
					break;
				}
			}
		});

		mTlLoading.show(1);
		sendEmptyBackgroundMessage(257);
	}

	@Override
	protected String getDetailTitle() {
		return getString(R.string.manage_verify_sale);
	}

	@Override
	protected String getDetailRequestCode() {
		return "090002";
	}

	@Override
	protected String getVerifyRequestCode() {
		return "070002";
	}

	/**
	 * Posts service "070003" with the order's primary key. The callback turns the outcome into a
	 * UI message: a failure carries the readable reason from HttpErrorHelper, and a success
	 * carries the response string.
	 */
	protected void reject() {

		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getBaseDataCommonRequestParm(
						"070003",
						mDetailEnitity.getPkId()),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_REJECT_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									VerifySaleActivity.this, data, error);
							VerifySaleActivity.this.sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_REJECT_SUCCESS;
							VerifySaleActivity.this.sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	@Override
	protected void onParseDetailResult(String result) {
		// displayView skips all updates when the parse yields null, so every item keeps its
		// previous value.
		mDetailEnitity = HttpParseHelper.getInstance()
				.parseBaseDataDetailRequestResult(result, SaleOrderEnitity.class);
		displayView();
	}

	private void displayView() {
		if (mDetailEnitity != null) {

			// Only order types 1 and 2 have labels; any other type leaves the type item unchanged.
			switch (mDetailEnitity.getOrderType()) {
			case 1:
				mMyType.setValue(getString(R.string.common_sale_type_1));
				break;
			case 2:
				mMyType.setValue(getString(R.string.common_sale_type_2));
				break;
			default:
				break;
			}

			mMyOrderCode.setValue(mDetailEnitity.getBillId());
			mMyClientName.setValue(mDetailEnitity.getBuyerName());

			mMyClerk.setValue(mDetailEnitity.getEmpName());
			mMyDiscount.setValue(String.valueOf(mDetailEnitity.getPercent()));
			mMyPayWay.setValue(String.valueOf(mDetailEnitity.getPayTypeName()));
			mMySource.setValue(mDetailEnitity.getDataFrom());
			mMyOrderTime.setValue(mDetailEnitity.getOrderTime());

			// The review controls are hidden first, and only status 2 shows them again. Orders in
			// any other status can be viewed but not acted on.
			mTvRemark.setVisibility(View.GONE);
			mBtnVerify.setVisibility(View.GONE);
			mReiRemark.setVisibility(View.GONE);
			mSiVerifyType.setVisibility(View.GONE);

			switch (mDetailEnitity.getOrderStatus()) {
			case 1:
				mMyOrderStatus.setValue(getString(R.string.common_sale_status_1));
				break;
			case 2:// 未审核
				mTvRemark.setVisibility(View.VISIBLE);
				mBtnVerify.setVisibility(View.VISIBLE);
				mReiRemark.setVisibility(View.VISIBLE);
				mSiVerifyType.setVisibility(View.VISIBLE);
				mMyOrderStatus.setValue(getString(R.string.common_sale_status_2));
				break;
			case 3:
				mMyOrderStatus.setValue(getString(R.string.common_sale_status_3));
				break;
			case 4:
				mMyOrderStatus.setValue(getString(R.string.common_sale_status_4));
				break;
			case 5:
				mMyOrderStatus.setValue(getString(R.string.common_sale_status_5));
				break;
			case 6:
				mMyOrderStatus.setValue(getString(R.string.common_sale_status_6));
				break;
			case 35:
				mMyOrderStatus.setValue(getString(R.string.common_sale_status_35));
				break;

			default:
				break;
			}

			// Only check states 1 and 2 are mapped to text; other states leave the result item as
			// it was.
			switch (mDetailEnitity.getCheckstate()) {
			case 1:
				mMyVerifyResult
						.setValue(getString(R.string.common_sale_check_status_1));
				break;
			case 2:
				mMyVerifyResult
						.setValue(getString(R.string.common_sale_check_status_2));
				break;

			default:
				break;
			}
			mMyVerifyOpinion.setValue(mDetailEnitity.getOpinion());
			mMyVerifyMan.setValue(mDetailEnitity.getAuditName());
			mMyVerifyTime.setValue(mDetailEnitity.getAuditTime());

			mMyDeliveryAddress.setValue(mDetailEnitity.getCliplace());

			this.initGoods(mDetailEnitity.getSellDetails());

			// The unit comes from the first detail line only. For example, a total of 12 with a
			// first-line unit of "box" displays "12box", and an empty or null detail list displays
			// "12".
			String unit = "";
			if (mDetailEnitity.getSellDetails() != null
					&& mDetailEnitity.getSellDetails().size() > 0) {
				unit = mDetailEnitity.getSellDetails().get(0).getMatunit();
			}
			mMySum.setValue(mDetailEnitity.getTotalNum() + unit);

			// The discounted total is prefixed with the yuan sign, so 88.5 displays as "¥88.5".
			mMyDiscountMoney.setValue("¥"
					+ mDetailEnitity.getDiscountTotalMoney());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;

		// One button serves both actions. A selected code of "100" sends the reject request; any
		// other code sends the verify request (background code 258).
		case R.id.btn_verify:
			// The loading dialog is created on first use and reused; the UI message handlers
			// dismiss it once the request ends.
			if (null == mLoadingDialog) {
				mLoadingDialog = new LoadingDialog(this);
			}
			if (mSiVerifyType.getSelectCode().equals("100")) {
				mLoadingDialog.setMessage("驳回中...");
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_REJECT);
			} else {
				mLoadingDialog.setMessage(getString(R.string.dialog_tip_verify));
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(258);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		// Maps background codes to requests: 257 loads the detail, 258 approves and
		// MSG_BACK_REJECT rejects.
		switch (msg.what) {
		case 258:
			verify();
			break;
		case 257:
			getDetail();
			break;
		case MSG_BACK_REJECT:
			reject();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 199 returns the picked index in "select", which defaults to 0 when the extra
			// is absent. Index 2 turns the button into a red reject button; any other index
			// restores the normal verify style.
			case 199:
				int select = data.getIntExtra("select", 0);
				mSiVerifyType.select(select);
				if (select == 2) {
					mBtnVerify.setText("驳回");
					mBtnVerify.setBackgroundResource(R.drawable.btn_reject_red);
				} else {
					mBtnVerify.setText("审核");
					mBtnVerify.setBackgroundResource(R.drawable.common_selector_btn);
				}
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		// Switches the tips layout to state 2, while state 1 is the loading state shown before a
		// request.
		case 259:
			mTlLoading.show(2);
			break;
		case 260:
			// Parses and shows the detail before hiding the loading layout, so the filled form
			// appears in a single step.
			this.onParseDetailResult(msg.obj.toString());
			mTlLoading.hide();
			break;
		// Verify failure: closes the dialog if it is open and shows the reason text from msg.obj.
		case 261:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		// Verify success: returns "refresh" true with RESULT_OK so the caller can reload its list,
		// then closes the screen.
		case 262:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(getString(R.string.common_text_verify_success));
			Intent it = new Intent();
			it.putExtra("refresh", true);
			setResult(RESULT_OK, it);
			super.finishAnimationActivity();
			break;
		case MSG_UI_REJECT_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		// Reject success follows the same return path as verify success, with a different toast.
		case MSG_UI_REJECT_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(R.string.common_text_reject_success);
			Intent intent = new Intent();
			intent.putExtra("refresh", true);
			setResult(RESULT_OK, intent);
			super.finishAnimationActivity();
			break;
		default:
			break;
		}
	}
}
