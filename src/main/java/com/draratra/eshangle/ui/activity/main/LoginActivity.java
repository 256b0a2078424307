/*
 * Drives the login screen through two paths that both end in opening MainActivity. An
 * account/password tap shows the shared loading dialog and posts MSG_BACK_LOGIN.
 * handleBackgroundMessage then runs login(), whose HTTP result returns through handleUiMessage. A
 * QQ or WeChat tap runs authorize(), and ShareSDK reports back to the PlatformActionListener
 * methods. Those relay into the local handler, whose handleMessage fills userInfo and
 * extendOpenIdType and posts MSG_BACK_THIRD_LOGIN for thirdLogin(). A server code of 201 then
 * reads that same userInfo and type to open the binding screen.
 */
package com.draratra.eshangle.ui.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tpl.OnLoginListener;
import cn.sharesdk.tpl.UserInfo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.VariableDataCache;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.logic.ShortcutHelper;
import com.draratra.eshangle.ui.widget.ClearEditText;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.ScreenUtil;
import com.draratra.framework.util.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：登录
 */
public class LoginActivity extends BaseSwipeWorkerFragmentActivity implements View.OnClickListener, Handler.Callback,
		PlatformActionListener {

	/**
	 * These ids go only through the local handler and are read in handleMessage; their values
	 * overlap the MSG_BACK/MSG_UI ids below, so the two sets must not be mixed between queues.
	 */
	private static final int MSG_SMSSDK_CALLBACK = 1;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;

	/**
	 * Ids for the base class's background and UI message queues, read by handleBackgroundMessage
	 * and handleUiMessage.
	 */
	private static final int MSG_BACK_LOGIN = 1;
	private static final int MSG_UI_LOGIN_SUCCESS = 2;
	private static final int MSG_UI_LOGIN_FAILED = 3;
	private static final int MSG_BACK_THIRD_LOGIN = 4;
	private static final int MSG_UI_THIRD_LOGIN_SUCCESS = 5;
	private static final int MSG_UI_THIRD_LOGIN_FAILED = 6;

	private EditText edtTelNum, edtPassword;
	private Dialog msgLoginDlg;
	private Handler handler;
	private LoadingDialog mLoadingDialog;
	private Button mBtnLogin;
	private TextView mTvForgetPassword, mTvFastRegister;
	private View mViewQq, mViewWeixin;
	private TextView mTvWeb;
	private TextView tvTitle;
	private ImageView imvUserPhoto;
	private ClearEditText mCetUserName, mCetPassword;
	private String mUsername = "";
	private String mPassword = "";
	private Activity activity;
	/**
	 * 用于接收第三方登录类型
	 */
	private String extendOpenIdType;
	/**
	 * 用于接收第三方用户信的类
	 */
	private UserInfo userInfo = new UserInfo();
	private boolean isThirdLoginIng = false;
	// 短信SDK应用后台注册得到的APPKEY
	private String smssdkAppkey;
	// 短信SDK应用后台注册得到的APPSECRET
	private String smssdkAppSecret;

	public void setSMSSDKAppkey(String appkey, String appSecret) {
		this.smssdkAppkey = appkey;
		this.smssdkAppSecret = appSecret;
	}

	/**
	 * 注册当前对话框的短信登录监听器
	 * 
	 * @param l
	 */
	public void setOnLoginListener(OnLoginListener l) {
		this.signupListener = l;
	}

	private OnLoginListener signupListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initView();
		initData();
		// The handler must exist before any ShareSDK callback, but initData may already
		// auto-submit here; the password path posts through the base class's queues, not through
		// this handler.
		setSwipeBackEnable(false);
		handler = new Handler(this);
		// Kept as the Context for the toasts shown in handleMessage.
		this.activity = this;
		// Initializes ShareSDK here in onCreate, before any click can call ShareSDK.getPlatform.
		show(this);
	}

	private void initView() {
		mCetUserName = (ClearEditText) findViewById(R.id.cet_username);
		mCetPassword = (ClearEditText) findViewById(R.id.cet_password);

		mBtnLogin = (Button) findViewById(R.id.btn_login);

		mTvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
		mTvFastRegister = (TextView) findViewById(R.id.tv_fast_register);
		mViewQq = findViewById(R.id.view_qq);
		mViewWeixin = findViewById(R.id.view_weixin);
		mTvWeb = (TextView) findViewById(R.id.tv_web);

		mViewQq.setOnClickListener(this);
		mViewWeixin.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mTvWeb.setOnClickListener(this);
		mTvForgetPassword.setOnClickListener(this);
		mTvFastRegister.setOnClickListener(this);
		// The WeChat entry is hidden, so its click case only runs if something makes the view
		// visible again.
		mViewWeixin.setVisibility(View.GONE);

	}

	private void initData() {

		// Pre-fills both fields with the credentials held in VariableDataCache.
		mCetUserName.setText(VariableDataCache.getInstance().getLoginUser());
		mCetPassword.setText(VariableDataCache.getInstance().getPassword());
		// 设置输入框左侧图标
		Drawable dPassword = this.getResources().getDrawable(R.drawable.ic_password_indicator);
		// setCompoundDrawables draws nothing unless bounds are set, so each icon gets an explicit
		// 20dp square.
		dPassword.setBounds(0, 0, ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
		mCetPassword.setCompoundDrawables(dPassword, null, null, null);

		Drawable dUserName = this.getResources().getDrawable(R.drawable.ic_username_indicator);
		dUserName.setBounds(0, 0, ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
		mCetUserName.setCompoundDrawables(dUserName, null, null, null);
		// Passes true when the pre-filled text is empty, and false otherwise.
		mCetUserName.setDrawable(StringUtil.isEmpty(mCetUserName.getText().toString()));
		mCetPassword.setDrawable(StringUtil.isEmpty(mCetPassword.getText().toString()));

		// 判断是否重新登录
		boolean isLogin = getIntent().getBooleanExtra("isLogin", false);
		// When the caller sends isLogin=true, the intent's userName and password replace the
		// cached values. performClick then submits them through the same checks as a real tap.
		if (isLogin) {
			mCetUserName.setText(getIntent().getStringExtra("userName"));
			mCetPassword.setText(getIntent().getStringExtra("password"));
			mBtnLogin.performClick();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				mUsername = mCetUserName.getText().toString();
				mPassword = mCetPassword.getText().toString();
				// Either empty field stops the login with the same toast, and no request is sent.
				if (StringUtil.isEmpty(mUsername)) {
					showToast(R.string.common_toast_input_correct_information);
					return;
				}
				if (StringUtil.isEmpty(mPassword)) {
					showToast(R.string.common_toast_input_correct_information);
					return;
				}
				// The dialog is created lazily and shared with authorize(); onDestroy may null it,
				// so it is rebuilt on demand.
				if (null == mLoadingDialog) {
					mLoadingDialog = new LoadingDialog(this);
				}
				mLoadingDialog.setMessage(this.getResources().getString(R.string.dialog_tip_login));
				mLoadingDialog.show();
				// The request itself starts from handleBackgroundMessage, not from this click
				// handler.
				sendEmptyBackgroundMessage(MSG_BACK_LOGIN);
				break;
			case R.id.tv_forget_password:
				super.startAnimationActivity(new Intent(this, ForgetPasswordActivity.class));
				break;
			case R.id.tv_fast_register:
				super.startAnimationActivity(new Intent(this, RegisterActivity.class));
				break;
			case R.id.view_qq:
				Platform qzone = ShareSDK.getPlatform(QQ.NAME);
				// An already authorized QQ account is removed and cookies are cleared on
				// authorize, so each tap asks the user to authorize again.
				if (qzone.isValid()) {
					qzone.removeAccount();
					ShareSDK.removeCookieOnAuthorize(true);
				}

				authorize(qzone);

				// This runs after authorize(), which sets SSOSetting(true), so the value left on
				// the QQ platform is false.
				qzone.SSOSetting(false);
				break;
			case R.id.view_weixin:
				Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
				authorize(weChat);
				break;

			case R.id.tv_web:
				Intent it = new Intent(this, WebViewActivity.class);
				it.putExtra("title", getString(com.draratra.eshangle.app.R.string.app_name));
				it.putExtra("url", Config.COMPANY_URL);
				super.startAnimationActivity(it);
				break;
			default:
				break;
		}
	}

	/**
	 * 描述：登录
	 */
	private void login() {
		// Posts the credentials to Config.HTTP_URL. Failure sends MSG_UI_LOGIN_FAILED with a
		// readable reason in obj. Success hands the username, password and response to
		// parseLoginRequestResult before MSG_UI_LOGIN_SUCCESS.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getLoginRequestParm(mUsername, mPassword,
				true), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_LOGIN_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(LoginActivity.this, data, error);
					sendUiMessage(msg);
				} else {
					HttpParseHelper.getInstance().parseLoginRequestResult(mUsername, mPassword, data);
					// 启动主界面,登录成功
					sendEmptyUiMessage(MSG_UI_LOGIN_SUCCESS);
				}
			}
		}, false, false, true);
	}

	/**
	 * 第三方登陆
	 * 
	 * @param openId
	 *            第三方平台上的用户账号
	 * @param thirdLoginType
	 *            00:QQ 01:微信
	 */
	private void thirdLogin(final String openId, String thirdLoginType) {

		// Posts the platform user id and type code ("00" for QQ, "01" otherwise, as set in
		// handleMessage) to the same URL, with the same success and failure routing as login().
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getThirdLoginRequestParm(openId, thirdLoginType),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							// On error the code is read from the response JSON. For a response
							// like {"code":201}, arg1 becomes 201 and handleUiMessage opens
							// BindThirdAccountActivity. A body without an int "code", or one that
							// is not JSON, leaves it at 0.
							int code = 0;
							try {
								JSONObject jObject = new JSONObject(data);
								if (jObject != null) {
									code = jObject.getInt("code");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							msg.what = MSG_UI_THIRD_LOGIN_FAILED;
							msg.arg1 = code;
							msg.obj = HttpErrorHelper.getRequestErrorReason(LoginActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							HttpParseHelper.getInstance().parseLoginRequestResult(mUsername, mPassword, data);
							// 启动主界面,登录成功
							sendEmptyUiMessage(MSG_UI_THIRD_LOGIN_SUCCESS);
						}
					}
				}, false, false, true);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
			case MSG_BACK_LOGIN: // 用户登陆
				login();
				break;
			case MSG_BACK_THIRD_LOGIN:
				Bundle bundle = msg.getData();
				// These keys must match the ones put into the bundle in handleMessage.
				thirdLogin(bundle.getString("extendOpenId"), bundle.getString("extendOpenIdType"));
				break;
			default:
				break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		Intent intent;
		switch (msg.what) {

			// Each outcome first dismisses the loading dialog. Password success also sets up the
			// shortcut, opens MainActivity and finishes this screen.
			case MSG_UI_LOGIN_SUCCESS:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				/** 设置快捷方式 */
				ShortcutHelper.getInstance().initShortCut();
				intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				super.finishAnimationActivity();
				break;

			case MSG_UI_LOGIN_FAILED:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// obj is the reason string built in the HTTP callback.
				showToast(msg.obj.toString());
				break;
			// Third-party success opens MainActivity the same way, but skips initShortCut.
			case MSG_UI_THIRD_LOGIN_SUCCESS:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}

				intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				super.finishAnimationActivity();
				break;

			case MSG_UI_THIRD_LOGIN_FAILED:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				showToast(msg.obj.toString());
				// A code of 201 still shows the error toast, then opens binding with the platform
				// user id. That id is stored in userInfo's note field, filled in during
				// MSG_AUTH_COMPLETE.
				if (msg.arg1 == 201) {
					// 该第三方账号尚未绑定，需要跳转到绑定第三方账号activity
					intent = new Intent(LoginActivity.this, BindThirdAccountActivity.class);
					intent.putExtra("extendOpenId", userInfo.getUserNote());// 设置openid
					intent.putExtra("extendOpenIdType", extendOpenIdType);// 设置第三方账号类型
					intent.putExtra("userIcon", userInfo.getUserIcon());
					intent.putExtra("userName", userInfo.getUserName());
					LoginActivity.this.startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 销毁dialog对象
		if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	/** 发起第三方平台授权并获取用户信息 */
	private void authorize(Platform plat) {

		// Shows an authorizing message on the shared loading dialog. handleMessage dismisses it
		// when the platform answers.
		if (null == mLoadingDialog) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage("正在授权...");
		mLoadingDialog.show();

		if (plat == null) {
			popupOthers();
			return;
		}

		// showUser(null) authorizes and fetches the current account's info. The result comes back
		// to onComplete, onError or onCancel with ACTION_USER_INFOR.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);
	}

	private void popupOthers() {

	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Only the user-info action is handled. The platform name and result map are packed into
		// an Object[] that handleMessage unpacks, and the UI work runs there, on the thread whose
		// looper built handler in onCreate.
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { platform.getName(), res };
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// The stack trace is printed for every action, not only the user-info one.
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	/**
	 * Every message clears the in-progress flag and dismisses the loading dialog before dispatch.
	 * The method always returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		isThirdLoginIng = false;
		if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}

		switch (msg.what) {
			case MSG_SMSSDK_CALLBACK:
				// arg2 carries the SMS result and arg1 the event: a result of 0 shows a failure
				// toast. Event 2 only shows a toast. Event 3 closes the SMS dialog and re-posts
				// the data as MSG_AUTH_COMPLETE under the name "SMSSDK".
				if (msg.arg2 == 0) {
					Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
				} else {
					switch (msg.arg1) {
						case 2:
							Toast.makeText(activity, "验证码已经发送", Toast.LENGTH_SHORT).show();
							return false;

						case 3:
							if (msgLoginDlg != null && msgLoginDlg.isShowing()) {
								msgLoginDlg.dismiss();
							}
							Toast.makeText(activity, "提交验证码成功", Toast.LENGTH_SHORT).show();
							Message msgLogin = new Message();
							msgLogin.what = MSG_AUTH_COMPLETE;
							msgLogin.obj = new Object[] { "SMSSDK", (HashMap<String, Object>) msg.obj };
							handler.sendMessage(msgLogin);
							return false;
					}
				}
				return false;
			case MSG_AUTH_CANCEL: {
				Toast.makeText(activity, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			}
				break;
			case MSG_AUTH_ERROR: {
				Toast.makeText(activity, R.string.auth_error, Toast.LENGTH_SHORT).show();
			}
				break;
			case MSG_AUTH_COMPLETE: {
				// 成功
				Toast.makeText(activity, R.string.auth_complete, Toast.LENGTH_SHORT).show();

				// Unpacks the [platformName, resultMap] pair built in onComplete.
				Object[] objs = (Object[]) msg.obj;
				String platName = (String) objs[0];
				@SuppressWarnings("unchecked")
				HashMap<String, Object> resLogin = (HashMap<String, Object>) objs[1];
				Platform platform = ShareSDK.getPlatform(platName);
				if (null != platform) {
					// 接收user的信息
					if (platform.getDb().getUserGender().equals("m")) {
						userInfo.setUserGender(UserInfo.Gender.BOY);
					} else {
						userInfo.setUserGender(UserInfo.Gender.GIRL);
					}
					userInfo.setUserIcon(platform.getDb().getUserIcon());
					userInfo.setUserName(platform.getDb().getUserName());
					userInfo.setUserNote(platform.getDb().getUserId());
				}

				extendOpenIdType = "-1";
				// "00" is QQ's type code; any other platform name, including "SMSSDK", gets "01".
				if (platName.equals(QQ.NAME)) {
					extendOpenIdType = "00";// 腾讯QQ
				} else {
					extendOpenIdType = "01";
				}
				Message msgLogin = new Message();
				Bundle bundle = new Bundle();
				// The platform's stored user id becomes the openId sent to the server through
				// MSG_BACK_THIRD_LOGIN.
				bundle.putString("extendOpenId", platform.getDb().getUserId());
				bundle.putString("extendOpenIdType", extendOpenIdType);
				msgLogin.what = MSG_BACK_THIRD_LOGIN;
				msgLogin.setData(bundle);

				// 第三方登陆上传登陆信息
				sendBackgroundMessage(msgLogin);

			}
				break;
		}

		return false;
	}

	public void show(Context context) {
		initSDK(context);
	}

	private void initSDK(Context context) {

		ShareSDK.initSDK(context);

		// afterEvent copies the SMS event, result and payload into arg1, arg2 and obj, the fields
		// that the MSG_SMSSDK_CALLBACK branch reads.
		EventHandler popEH = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
	}
}
