/*
 * Lets a manager set a new password for one staff member, identified by the "pkId" extra. Pressing
 * save validates the text on the UI thread, shows a loading dialog and posts a background message.
 * The background handler sends the HTTP request, and its callback posts a success or failure UI
 * message. The UI handler dismisses the dialog, shows a toast and closes the screen only on
 * success. mPassword is written in onClick and read later by the request, so the value sent is the
 * one that passed validation.
 */
package com.draratra.eshangle.ui.activity.my;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.widget.ClearEditText;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.StringUtil;

/**
 * 功能:修改员工密码
 */

public class StaffUpdatePasswordActivity extends BaseSwipeWorkerFragmentActivity {

	private TextView mTvTitle;
	private ImageView mIvBack;
	private Button mBtnSend;
	private ClearEditText mCetPassword;

	private String mPkId;
	/**
	 * Holds the trimmed password between validation and the background request.
	 */
	private String mPassword = "";

	private LoadingDialog mLoadingDialog;

	/**
	 * Background-queue code; the two constants below are UI-queue codes posted from the HTTP
	 * callback.
	 */
	private static final int MSG_BACK_UPDATE_PASSWORD = 0X001;
	
	private static final int MSG_UI_UPDATE_PASSWORD_SUCCESS = 0X003;
	
	private static final int MSG_UI_UPDATE_PASSWORD_FAILED = 0X002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staff_update_password);

		initView();

		initData();
	}

	private void initView() {
		mCetPassword = (ClearEditText) findViewById(R.id.cet_password);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mBtnSend = (Button) findViewById(R.id.btn_send);

		mIvBack.setOnClickListener(this);
		mBtnSend.setOnClickListener(this);

		mBtnSend.setVisibility(View.VISIBLE);
		mBtnSend.setText(this.getString(R.string.common_text_save));
	}
	
	private void initData(){
		mPkId = this.getIntent().getStringExtra("pkId");
		// Restricts typed characters to the set in the common_edittext_digits resource, while the
		// raw input type keeps a text keyboard instead of a numeric one.
		mCetPassword.setKeyListener(DigitsKeyListener.getInstance(this.getString(R.string.common_edittext_digits))); 
		mCetPassword.setRawInputType(InputType.TYPE_CLASS_TEXT);
		mTvTitle.setText(this.getString(R.string.staff_update_password_title));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.btn_send:
			// Trimmed before the checks, so surrounding spaces neither count toward the length nor
			// get sent.
			mPassword = mCetPassword.getText().toString().trim();
			if (StringUtil.isEmpty(mPassword)) {
				this.showToast(R.string.common_toast_input_correct_information);
				return;
			}
			// Accepts 6 to 18 characters inclusive: 5 or 19 characters are rejected, while 6 and
			// 18 pass.
			if (mPassword.length() < 6 || mPassword.length() > 18) {
				this.showToast(R.string.register_input_correct_password);
				return;
			}
			// The dialog is created once and reused on later saves.
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage(this.getResources().getString(R.string.dialog_tip_change));
			mLoadingDialog.show();
			// The request itself is started from the background handler, not from this click
			// handler.
			sendEmptyBackgroundMessage(MSG_BACK_UPDATE_PASSWORD);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 请求修改密码
	 */
	private void updatePassword() {
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getUpdateStaffPasswordRequestParm(mPkId, mPassword),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// The check covers both a transport error and an error response, and the
						// readable reason travels in msg.obj for the toast.
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_UPDATE_PASSWORD_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(StaffUpdatePasswordActivity.this, data, error);
							StaffUpdatePasswordActivity.this.sendUiMessage(msg);
						} else {
							StaffUpdatePasswordActivity.this.sendEmptyUiMessage(MSG_UI_UPDATE_PASSWORD_SUCCESS);
						}
					}
				}, false, false, true);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_UPDATE_PASSWORD:
			updatePassword();
			break;
		default:
			break;
		}

	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_UPDATE_PASSWORD_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// msg.obj is the reason string set by the request callback.
			showToast(msg.obj.toString());
			break;
		case MSG_UI_UPDATE_PASSWORD_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(R.string.common_text_change_success);
			// The screen closes only after success; on failure it stays open so the password can
			// be changed and sent again.
			super.finishAnimationActivity();
			break;
			default:
				break;
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A dialog still showing when the activity is destroyed is dismissed and released.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
}
