/*
 * Binds an external account, whose id and type arrive as intent extras, to a username and password
 * login. Pressing bind checks both extras and both fields, shows a loading dialog and queues
 * MSG_BACK_BIND. The background handler sends the bind request. On success, the response and the
 * typed credentials go to HttpParseHelper.parseLoginRequestResult, then MainActivity starts and
 * this screen finishes. On failure, the dialog closes and the reason appears in a toast.
 */
package com.draratra.eshangle.ui.activity.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.widget.ClearEditText;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ScreenUtil;
import com.draratra.framework.util.StringUtil;

/**
 * 绑定项目用户名
 * 
 */
public class BindThirdAccountActivity extends BaseTitleActivity {
	
	private static final int MSG_BACK_BIND = 0x0001;
	
	private static final int MSG_UI_BIND_SUCCESS = 0x0002;
	private static final int MSG_UI_BIND_FAILED = 0x0003;

	private ClearEditText cetUserName;
	private ClearEditText cetPassword;
	private Button btnBind;
	private TextView tvUserName;
	private LoadingDialog mLoadingDialog;
	// 图片加载组件
    private ImageLoader imageLoader;
    // 显示图片设置组件
    private DisplayImageOptions displayImageOptions;
	private ImageView imvUserIcon;
	
	/**
	 * These are captured in onClick and read later by both the bind request and the success
	 * callback, so they must be set before MSG_BACK_BIND is sent.
	 */
	private String mUsername;
	private String mPassword;
	private String extendOpenId;
	private String extendOpenIdType;
    private String userIcon;
    private String userName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_third_account);
		
		initView();
		initData();
		// Swipe-back is turned off for this screen.
		setSwipeBackEnable(false);
	}
	@Override
	protected void initView() {
		super.initView();
		
		cetUserName = (ClearEditText) this.findViewById(R.id.cetUserName);
		cetPassword = (ClearEditText) this.findViewById(R.id.cetPassword);
		tvUserName = (TextView) this.findViewById(R.id.tvUserName);
		btnBind = (Button) this.findViewById(R.id.btnBind);
		imvUserIcon = (ImageView) this.findViewById(R.id.imvUserIcon);
		
		
		btnBind.setOnClickListener(this);
		
		Drawable passwordDrawable = getResources().getDrawable(R.drawable.ic_password_indicator);
		passwordDrawable.setBounds(0, 0, ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
		cetPassword.setCompoundDrawables(passwordDrawable,null,null,null);
		
		Drawable usernameDrawable = getResources().getDrawable(R.drawable.ic_username_indicator);
		usernameDrawable.setBounds(0, 0, ScreenUtil.dip2px(20), ScreenUtil.dip2px(20));
		cetUserName.setCompoundDrawables(usernameDrawable,null,null,null);
		
		cetUserName.setDrawable(StringUtil.isEmpty(cetUserName.getText().toString()));
		cetPassword.setDrawable(StringUtil.isEmpty(cetPassword.getText().toString()));
	}
	
	private void initData(){
		extendOpenId = getIntent().getStringExtra("extendOpenId");
		extendOpenIdType = getIntent().getStringExtra("extendOpenIdType");
		
		userName = getIntent().getStringExtra("userName");
		userIcon = getIntent().getStringExtra("userIcon");
		if(!TextUtils.isEmpty(userName))
		    tvUserName.setText(userName);
		
		// The title is set here directly, since getDetailTitle returns null.
		tvTitle.setText("绑定用户");
		
		imageLoader = ImageLoader.getInstance();
        displayImageOptions = DisplayImageOptionsFactory.getInstance();
        if(!TextUtils.isEmpty(userIcon))
            imageLoader.displayImage(userIcon, imvUserIcon);
        else
            imageLoader.displayImage("",imvUserIcon);
	   
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch(v.getId()){
		case R.id.btnBind:
		    // Only null extras are rejected; an empty string passes this check.
		    if(extendOpenId == null){
		        showToast("userId为空");
		        return;
		    }
		    
		    if(extendOpenIdType == null){
                showToast("账户类型为空");
                return;
            }
		    
			mUsername = cetUserName.getText().toString();
			
			// The text is not trimmed, so a name made only of spaces passes this check.
			if(mUsername.equals("")){
				showToast("用户名不能为空");
				return;
			}
			
			mPassword = cetPassword.getText().toString();
			
			if(mPassword.equals("")){
				showToast("密码不能为空");
				return;
			}
			
			if(mLoadingDialog == null){
				mLoadingDialog  = new LoadingDialog(BindThirdAccountActivity.this);
			}
			
			mLoadingDialog.setMessage("绑定中...");
			mLoadingDialog.show();
			// The request runs from handleBackgroundMessage, using the fields captured just above.
			super.sendEmptyBackgroundMessage(MSG_BACK_BIND);
			break;
		}
	}
	
	/**
	 * 绑定
	 */
    private void bind(String userName,String passWord, String extendOpenId,String extendOpenIdType ){
    	// The request is built from the arguments, while the success path below reads the
    	// mUsername and mPassword fields; both come from the same onClick capture.
    	AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getBindThirdAccountRequestParm(userName, passWord, extendOpenId,extendOpenIdType), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String result, HttpError error) {
				if (HttpErrorHelper.isRequestError(result, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_BIND_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(BindThirdAccountActivity.this, result, error);
					BindThirdAccountActivity.super.sendUiMessage(msg);
					return;
				} 
				// The parse result is not checked, so MSG_UI_BIND_SUCCESS follows every error-free
				// response unless parsing throws.
				HttpParseHelper.getInstance().parseLoginRequestResult(mUsername, mPassword, result);
				BindThirdAccountActivity.super.sendEmptyUiMessage(MSG_UI_BIND_SUCCESS);
			}
		}, false, false, true);
    }	

	@Override
	public void handleBackgroundMessage(Message msg) {
		switch(msg.what){
		case MSG_BACK_BIND:
			bind(mUsername,mPassword,extendOpenId,extendOpenIdType);
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch(msg.what){
		case MSG_UI_BIND_FAILED:
			if(mLoadingDialog != null && mLoadingDialog.isShowing()){
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		case MSG_UI_BIND_SUCCESS:
			if(mLoadingDialog != null && mLoadingDialog.isShowing()){
				mLoadingDialog.dismiss();
			}
			// MainActivity starts before this screen finishes, so the bind screen is no longer on
			// the way back.
			this.startActivity(new Intent(this, MainActivity.class));
			super.finishAnimationActivity();
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog reference is cleared only when the dialog was still showing at destroy time.
		if(mLoadingDialog != null && mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
	@Override
	protected Intent getRightGotoIntent() {
		return null;
	}
	/**
	 * Returns null; the title is set in initData instead.
	 */
	@Override
	protected String getDetailTitle() {
		return null;
	}
}
