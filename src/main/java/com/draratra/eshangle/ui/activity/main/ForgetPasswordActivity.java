/*
 * Drives a password-reset screen: the user enters a phone number, asks for an SMS code, then
 * submits that code with a new password. Clicks check the input on the UI thread and post
 * background messages. handleBackgroundMessage sends the HTTP request, and its callback posts UI
 * messages that handleUiMessage turns into toasts, a 60-second resend countdown or closing the
 * screen. The server-returned code in mIdentifyingCode is shared by the submit check and the SMS
 * receiver, so a code must be requested before submitting.
 */
package com.draratra.eshangle.ui.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.telephony.SmsMessage;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.widget.ClearEditText;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.LogUtil;
import com.draratra.framework.util.PatternUtil;
import com.draratra.framework.util.ScreenUtil;
import com.draratra.framework.util.StringUtil;

import java.util.regex.Pattern;

/**
 * 功能：忘记密码页面
 */
public class ForgetPasswordActivity extends BaseSwipeWorkerFragmentActivity {

	/**
	 * Background message codes; handleBackgroundMessage maps each one to a network call.
	 */
	private static final int MSG_BACK_GET_MSG_CODE = 1;
	private static final int MSG_BACK_UPDATE_PASSWORD = 2;

	/**
	 * UI message codes posted from the HTTP callbacks and handled by handleUiMessage.
	 */
	private static final int MSG_UI_GET_MSG_CODE_SUCCESS = 3;
	private static final int MSG_UI_GET_MSG_CODE_FAILED = 4;
	private static final int MSG_UI_UPDATE_PASSWORD_FAILED = 5;
	private static final int MSG_UI_UPDATE_PASSWORD_SUCCESS = 6;

	private LoadingDialog mLoadingDialog;
	private ClearEditText mCetPhoneNumber;
	private ClearEditText mCetCode;
	private ClearEditText mCetNewPassword;
	private Button mBtnSureSubmit;
	private TextView mTvSecondTip;
	private TextView mTvTitle;
	private ImageView mIvBack;
	private TextView mTvPhoneNumber;
	private TextView mTvHelp;

	/**
	 * Start empty so the StringUtil.isEmpty checks work before any input; onClick refreshes them
	 * from the fields on each click.
	 */
	private String mPhoneNumber = "";
	private String mInputCode = "";
	private String mPassword = "";
	/**
	 * Set only when getMsgCode succeeds; while it is empty, submit is refused and incoming SMS
	 * codes are ignored.
	 */
	private String mIdentifyingCode = "";

	/**
	 * Both are released in onDestroy.
	 */
	private SmsReceiver mReceiver;
	private CountDownTimer mCountDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);

		initView();
		initData();
		// Registered for the whole life of the activity so an SMS arriving after the code request
		// can fill the code field; onDestroy unregisters it.
		mReceiver = new SmsReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(mReceiver, filter);
	}

	private void initView() {
		mBtnSureSubmit = (Button) findViewById(R.id.btn_sure_submit);
		mCetNewPassword = (ClearEditText) findViewById(R.id.cet_new_password);
		mCetPhoneNumber = (ClearEditText) findViewById(R.id.cet_phone_number);
		mTvSecondTip = (TextView) findViewById(R.id.tv_second_tip);
		mCetCode = (ClearEditText) findViewById(R.id.cet_code);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
		mTvHelp = (TextView) findViewById(R.id.tv_help);

		mTvSecondTip.setOnClickListener(this);
		mTvHelp.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mBtnSureSubmit.setOnClickListener(this);
	}

	private void initData() {
		mTvTitle.setText(getString(R.string.forget_password_find_password));
		mTvSecondTip.setText(getString(R.string.common_click_to_get_code));

		ViewTreeObserver vto = mTvPhoneNumber.getViewTreeObserver();
		// The label's width is known only after layout, so padding is set on each layout pass.
		// Left padding is label width plus 10dp, so typed text starts after the label; e.g. a
		// 120px label at density 3 gives 120 + 30 = 150px.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int width = mTvPhoneNumber.getMeasuredWidth();
				mCetPhoneNumber.setPadding(ScreenUtil.dip2px(10) + width, 0,
						ScreenUtil.dip2px(10), 0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.tv_second_tip:
			// Stored in the field because getMsgCode reads mPhoneNumber later, on the background
			// message.
			mPhoneNumber = mCetPhoneNumber.getText().toString().trim();
			if (StringUtil.isEmpty(mPhoneNumber)) {
				showToast(R.string.common_toast_input_correct_information);
			} else if (mPhoneNumber.length() == 11
					&& PatternUtil.isMobileNO(mPhoneNumber)) {
				// Only an 11-character number that PatternUtil.isMobileNO accepts triggers the
				// request; any other non-empty input gets the phone-format toast.
				sendEmptyBackgroundMessage(MSG_BACK_GET_MSG_CODE);
			} else {
				showToast(R.string.register_input_correct_tellphone_number);
			}
			break;
		case R.id.btn_sure_submit:
			mPhoneNumber = mCetPhoneNumber.getText().toString().trim();
			if (StringUtil.isEmpty(mPhoneNumber)) {
				showToast(R.string.common_toast_input_correct_information);
			} else if (mPhoneNumber.length() == 11
					&& PatternUtil.isMobileNO(mPhoneNumber)) {
				// Submit needs a server code first; without one the user is asked to request it
				// and nothing else is checked.
				if (StringUtil.isEmpty(mIdentifyingCode)) {
					showToast(R.string.register_get_msg_code);
					return;
				}
				mInputCode = mCetCode.getText().toString().trim();
				if (StringUtil.isEmpty(mInputCode)) {
					showToast(R.string.common_toast_input_correct_information);
				} else if (!mInputCode.equals(mIdentifyingCode)) {
					// The typed code must equal the stored server code exactly, after trimming,
					// before the new password is even read.
					showToast(R.string.register_input_correct_code);
				} else {
					mPassword = mCetNewPassword.getText().toString().trim();
					if (StringUtil.isEmpty(mPassword)) {
						showToast(R.string.common_toast_input_correct_information);
					} else {
						// Length must be 6 to 18 inclusive: 5 characters are rejected, 18
						// accepted.
						if (mPassword.length() >= 6 && mPassword.length() <= 18) {
							// Created once and reused on later submits; the UI handlers dismiss it
							// when the request finishes either way.
							if (mLoadingDialog == null) {
								mLoadingDialog = new LoadingDialog(this);
							}
							mLoadingDialog.setMessage(getResources().getString(
									R.string.dialog_tip_change));
							mLoadingDialog.show();
							sendEmptyBackgroundMessage(MSG_BACK_UPDATE_PASSWORD);
						} else {
							showToast(R.string.register_input_correct_password);
						}
					}
				}
			} else {
				showToast(R.string.register_input_correct_tellphone_number);
			}
			break;
		case R.id.tv_help:
			Intent it = new Intent(this, WebViewActivity.class);
			it.putExtra("title", getString(R.string.forget_password_help));
			it.putExtra("url", Config.APP_URL);
			super.startAnimationActivity(it);
			break;
		}
	}

	private void getMsgCode() {
		// The callback does not touch views; it only turns the result into a UI message, and
		// handleUiMessage shows it.
		AsyncHttpTask.post(Config.HTTP_URL,
				HttpParamHelper.getInstance()
						.getUpdatePasswordMsgCodeRequestParm(mPhoneNumber),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_MSG_CODE_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									ForgetPasswordActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							// Storing the parsed code is what later allows submit and the SMS
							// autofill to pass their checks.
							mIdentifyingCode = HttpParseHelper.getInstance()
									.parseGetMsgCodeRequestResult(data);
							LogUtil.e("register", "mIdentifyingCode received");
							sendEmptyUiMessage(MSG_UI_GET_MSG_CODE_SUCCESS);
						}
					}
				}, false, false, true);
	}

	private void updatePassword() {
		// Sends the same phone number and code that passed the checks in onClick, together with
		// the new password.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getUpdatePasswordRequestParm(mPhoneNumber, mInputCode,
						mPassword), new HttpHandler<String>("", String.class) {

			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_UPDATE_PASSWORD_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(
							ForgetPasswordActivity.this, data, error);
					sendUiMessage(msg);
				} else {
					LogUtil.e("register", "register=" + data);
					sendEmptyUiMessage(MSG_UI_UPDATE_PASSWORD_SUCCESS);
				}
			}
		}, false, false, true);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_GET_MSG_CODE:
			// Both network calls are started from here, the background side of the message loop,
			// never from onClick directly.
			getMsgCode();
			break;
		case MSG_BACK_UPDATE_PASSWORD:
			updatePassword();
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_MSG_CODE_SUCCESS:
			showToast(R.string.register_msg_code_have_send);
			// The tip stays unclickable during the countdown, so it cannot start another request
			// until onFinish makes it clickable again.
			mTvSecondTip.setClickable(false);
			// Counts 60 000 ms in 1 000 ms ticks; a tick at 59 000 ms left shows 59, since the
			// division truncates.
			mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					mTvSecondTip.setText(String.format(getResources()
							.getString(R.string.common_second_tip),
							millisUntilFinished / 1000));
				}

				@Override
				public void onFinish() {
					mTvSecondTip.setClickable(true);
					mTvSecondTip.setText(getResources().getString(
							R.string.common_get_code_again));
				}
			}.start();

			break;
		case MSG_UI_GET_MSG_CODE_FAILED:
			// msg.obj carries the reason text built by HttpErrorHelper.getRequestErrorReason.
			showToast(msg.obj.toString());
			break;
		case MSG_UI_UPDATE_PASSWORD_FAILED:
			// The dialog shown at submit is dismissed before the error toast, so the user can
			// correct the input and retry.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_UPDATE_PASSWORD_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(R.string.forget_password_success);
			// The screen closes only on success; on failure it stays open with the inputs kept.
			super.finishAnimationActivity();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The reference is cleared only when the dialog was showing; otherwise the field keeps it.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		// Cancelling stops the ticks, which would otherwise keep updating the tip view after the
		// activity is gone.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
	}

	/**
	 * Builds an SmsMessage from each PDU in the broadcast, strips every non-digit from each body
	 * and puts the digits in the code field only when they equal the stored server code. For
	 * example, a body "code 4821, valid 5 min" yields "48215", which matches only if the server
	 * code is "48215".
	 */
	public class SmsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"android.provider.Telephony.SMS_RECEIVED")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					Object[] pdus = (Object[]) bundle.get("pdus");
					SmsMessage[] messages = new SmsMessage[pdus.length];

					for (int i = 0; i < pdus.length; i++) {
						messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					}
					for (SmsMessage message : messages) {
						message.getDisplayOriginatingAddress();
						String content = message.getMessageBody();
						// keep only the digits of the message as the code
						String result = Pattern.compile("[^0-9]").matcher(content).replaceAll("");
						LogUtil.d("hehe", "result received");
						// Messages whose digits differ from the code, or that arrive before a code
						// was requested, leave the field unchanged.
						if (!StringUtil.isEmpty(mIdentifyingCode) && result.equals(mIdentifyingCode)) {
							mCetCode.setText(result);
						}
					}
					// Returns after all messages in this broadcast have been checked.
					return;
				}
			}
		}
	}
}
