/*
 * Registers an account by phone number. The user requests an SMS verification code, enters it with
 * a password, picks a user type and submits. Click handlers validate input and post background
 * messages, and handleBackgroundMessage starts the HTTP calls. Their callbacks post UI messages,
 * which handleUiMessage turns into toasts, a 60-second resend countdown, or a jump to
 * LoginActivity on success. The code the server returns is kept in mIdentifyingCode and compared
 * locally before registering, and SmsReceiver fills the code field from a matching SMS.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draratra.eshangle.app.ActivityManager;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.VariableDataCache;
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
 * 注册页面
 */
public class RegisterActivity extends BaseSwipeWorkerFragmentActivity {

	private TextView mTvTitle;
	private ImageView mIvBack;
	private TextView mTvSecondTip;
	private RadioGroup mRgUser;
	private ClearEditText mCetPhoneNumber;
	private ClearEditText mCetCode;
	private ClearEditText mCetNewPassword;
	private TextView mTvPhoneNumber;
	private Button mBtnRegister;
	/**
	 * User type sent with the register request. It starts as "2" and the radio group sets it to
	 * "2", "3" or "4".
	 */
	private String mUserType = "2";
	private String mPhoneNumber = "";
	private String mInputCode = "";
	private String mPassword = "";
	/**
	 * Code parsed from the get-code response. It stays empty until a request succeeds, and
	 * registration is refused while it is empty.
	 */
	private String mIdentifyingCode = "";

	private TextView mTvServiceTip;
	
	private LoadingDialog mLoadingDialog;

	private SmsReceiver mReceiver;

	private CountDownTimer mTimer;

	/**
	 * MSG_BACK_* values go to handleBackgroundMessage and MSG_UI_* values go to handleUiMessage.
	 */
	private static final int MSG_BACK_GET_MSG_CODE = 1;
	private static final int MSG_BACK_REGISTER = 2;
	private static final int MSG_UI_GET_MSG_CODE_SUCCESS = 3;
	private static final int MSG_UI_GET_MSG_CODE_FAILED = 4;
	private static final int MSG_UI_REGISTER_FAILED = 5;
	private static final int MSG_UI_REGISTER_SUCCESS = 6;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		initViewData();
		initData();
		
		// Listens for SMS-received broadcasts while the activity lives, and onDestroy unregisters
		// the receiver.
		mReceiver = new SmsReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(mReceiver, filter);
	}

	private void initView() {
		mBtnRegister = (Button) findViewById(R.id.btn_register);
		mCetPhoneNumber = (ClearEditText) findViewById(R.id.cet_phone_number);
		mTvSecondTip = (TextView) findViewById(R.id.tv_second_tip);
		mTvServiceTip = (TextView) findViewById(R.id.tv_service_tip);
		mCetCode = (ClearEditText) findViewById(R.id.cet_code);
		mCetNewPassword = (ClearEditText) findViewById(R.id.cet_new_password);
		mTvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mRgUser = (RadioGroup) findViewById(R.id.rg_user);
		
		mIvBack.setOnClickListener(this);
		mTvSecondTip.setOnClickListener(this);
		mTvServiceTip.setOnClickListener(this);
		mBtnRegister.setOnClickListener(this);
	}
	
	private void initViewData() {
		ViewTreeObserver vto = mTvPhoneNumber.getViewTreeObserver();
		// After layout, the phone field's left padding is set to the label's measured width plus
		// 10 dp, so typed text starts after the label. For example, a 120 px label with 10 dp at
		// 30 px gives 150 px of padding.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int width = mTvPhoneNumber.getMeasuredWidth();
				mCetPhoneNumber.setPadding(ScreenUtil.dip2px(10) + width, 0,
						ScreenUtil.dip2px(10), 0);
			}
		});
		
		mRgUser.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An unmatched id leaves mUserType as it was.
				switch (checkedId) {
				case R.id.rb_user_1: {
					mUserType = "2";
					break;
				}
				case R.id.rb_user_2: {
					mUserType = "3";
					break;
				}
				case R.id.rb_user_3: {
					mUserType = "4";
					break;
				}
					
				default:
					break;
				}
			}
		});
	}
	
	private void initData() {
		mTvTitle.setText(getString(R.string.common_text_register));
		mTvSecondTip.setText(getString(R.string.common_click_to_get_code));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back: {
			super.finishAnimationActivity();
			break;
		}
			
		case R.id.tv_second_tip: {
			// The number is stored here because getMsgCode sends mPhoneNumber rather than the
			// field's text.
			mPhoneNumber = mCetPhoneNumber.getText().toString().trim();
			if (StringUtil.isEmpty(mPhoneNumber)) {
				super.showToast(R.string.common_toast_input_correct_information);
				return;
			}
			// A code request needs exactly 11 characters plus a PatternUtil mobile match, while
			// the register branch checks only the pattern.
			if (mPhoneNumber.length() != 11 || !PatternUtil.isMobileNO(mPhoneNumber)) {
				super.showToast(R.string.register_input_correct_tellphone_number);
				return;
			}
			sendEmptyBackgroundMessage(MSG_BACK_GET_MSG_CODE);
			break;
		}
			
		case R.id.tv_service_tip: {
			Intent it = new Intent(this, RegisterProtocolActivity.class);
			super.startAnimationActivity(it);
			break;
		}
			
		case R.id.btn_register: {
			// Checks run in order and stop at the first failure with its own toast: empty phone,
			// phone pattern, empty code, no code fetched yet, code mismatch, empty password,
			// password length.
			mPhoneNumber = mCetPhoneNumber.getText().toString().trim();
			if (StringUtil.isEmpty(mPhoneNumber)) {
				super.showToast(R.string.common_toast_input_correct_information);
				return;
			}
			if (!PatternUtil.isMobileNO(mPhoneNumber)) {
				super.showToast(R.string.register_input_correct_tellphone_number);
				return;
			}
			mInputCode = mCetCode.getText().toString().trim();
			if (StringUtil.isEmpty(mInputCode)) {
				super.showToast(R.string.common_toast_input_correct_information);
				return;
			}
			if (StringUtil.isEmpty(mIdentifyingCode)) {
				super.showToast(R.string.register_get_msg_code);
				return;
			}
			// Exact string comparison of the trimmed input against the code the server returned.
			if (!mInputCode.equals(mIdentifyingCode)) {
				super.showToast(R.string.register_input_correct_code);
				return;
			}
			mPassword = mCetNewPassword.getText().toString().trim();
			if (StringUtil.isEmpty(mPassword)) {
				super.showToast(R.string.common_toast_input_correct_information);
				return;
			}
			// Accepts passwords of 6 to 18 characters inclusive, so 5 or 19 characters are
			// refused.
			if (mPassword.length() < 6 || mPassword.length() > 18) {
				super.showToast(R.string.register_input_correct_password);
				return;
			}
			// The dialog is created once and reused, and handleUiMessage dismisses it on either
			// register outcome.
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_register));
			mLoadingDialog.show();
			sendEmptyBackgroundMessage(MSG_BACK_REGISTER);
			break;
		}

		default:
			break;
		}
	}
	
	private void getMsgCode() {
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.
				getInstance().getRegisterMsgCodeRequestParm(mPhoneNumber), 
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String result, HttpError error) {
						// On failure, msg.obj carries the error text from HttpErrorHelper, which
						// handleUiMessage shows as a toast.
						if (HttpErrorHelper.isRequestError(result, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_MSG_CODE_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(RegisterActivity.this, result, error);
							sendUiMessage(msg);
							return;
						}
						// Stores the code for the check in onClick and for SmsReceiver's match,
						// and a later successful request overwrites it.
						mIdentifyingCode = HttpParseHelper.getInstance().parseGetMsgCodeRequestResult(result);
						LogUtil.e("register", "mIdentifyingCode received");
						sendEmptyUiMessage(MSG_UI_GET_MSG_CODE_SUCCESS);
					}
				}, false, false, true);
	}
	
	private void register() {
		// Sends the values stored by the last register click: phone, user type, password and the
		// typed code.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.
				getInstance().getRegisterRequestParm(mPhoneNumber, mUserType, mPassword, mInputCode), 
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String result, HttpError error) {
						if (HttpErrorHelper.isRequestError(result, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_REGISTER_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(RegisterActivity.this, result, error);
							sendUiMessage(msg);
							return;
						}
						sendEmptyUiMessage(MSG_UI_REGISTER_SUCCESS);
					}
				}, false, false, true);
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_GET_MSG_CODE: {
			getMsgCode();
			break;
		}
			
		case MSG_BACK_REGISTER: {
			register();
			break;
		}
			
		default:
			break;
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_MSG_CODE_SUCCESS: {
			super.showToast(R.string.register_msg_code_have_send);
			mTvSecondTip.setClickable(false);
			// Disables the tip for 60000 ms, ticking every 1000 ms. Each tick shows the whole
			// seconds left, so 59500 ms shows 59, and onFinish re-enables the tip with the
			// get-again text.
			mTimer = new CountDownTimer(1000*60, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					mTvSecondTip.setText(String.format(getResources().getString(R.string.common_second_tip), 
							millisUntilFinished / 1000));
				}

				@Override
				public void onFinish() {
					mTvSecondTip.setClickable(true);
					mTvSecondTip.setText(getResources().getString(R.string.common_get_code_again));
				}
			};

			mTimer.start();
			break;
		}
			
		case MSG_UI_GET_MSG_CODE_FAILED: {
			super.showToast(msg.obj.toString());
			break;
		}
			
		case MSG_UI_REGISTER_FAILED: {
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			super.showToast(msg.obj.toString());
			break;
		}
			
		case MSG_UI_REGISTER_SUCCESS: {
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			super.showToast(R.string.register_success);
			// Finishes all tracked activities and caches the phone and password. It then opens
			// LoginActivity with userName, password and isLogin=true extras before finishing this
			// activity.
			ActivityManager.getActivityManager().finishAllActivity();
			VariableDataCache.getInstance().setLoginUser(mPhoneNumber);
			VariableDataCache.getInstance().setPassword(mPassword);
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("userName", mPhoneNumber);
			intent.putExtra("password", mPassword);
			intent.putExtra("isLogin", Boolean.TRUE);
			startActivity(intent);
			super.finishAnimationActivity();
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops ticks from updating mTvSecondTip after destruction.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		// 注销广播
		if (mReceiver != null){
			unregisterReceiver(mReceiver);
		}
	}

	/**
	 * 短信实时监听广播接收器
	 */
	public class SmsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"android.provider.Telephony.SMS_RECEIVED")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// "pdus" holds one raw PDU byte array per message part, and each one is
					// converted with SmsMessage.createFromPdu.
					Object[] pdus = (Object[]) bundle.get("pdus");
					SmsMessage[] messages = new SmsMessage[pdus.length];
					for (int i = 0; i < pdus.length; i++) {
						messages[i] = SmsMessage
								.createFromPdu((byte[]) pdus[i]);
					}
					for (SmsMessage currentMessage : messages) {
						currentMessage.getDisplayOriginatingAddress();
						String content = currentMessage.getMessageBody();
						// 去掉短信内容中的非数字字符，得到验证码
						String result = Pattern
								.compile("[^0-9]").matcher(content)
								.replaceAll("");
						LogUtil.d("hehe", "result received");
						// Fills the field only when a code has been fetched and all digits of the
						// body, joined together, equal it. For example, "code 4821, valid 5 min"
						// yields "48215", which does not match "4821".
						if (!StringUtil.isEmpty(mIdentifyingCode) && result.equals(mIdentifyingCode)) {
							mCetCode.setText(result);
						}
					}
				}
			}
		}

	}
}
