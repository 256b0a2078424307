/*
 * Password-change form. It checks the old, new and confirmation entries locally, then hands the
 * change request to the base class's background message and gets the outcome back as a UI message.
 * mOldPassword and mNewPassword are captured on submit and read later by updatePassword and the
 * success handler, so a submit must come before the request. On success it asks ActivityManager to
 * finish all activities, caches the new password and opens LoginActivity. On failure it toasts the
 * server's reason and keeps the form open. The help link opens WebViewActivity.
 */
package com.draratra.eshangle.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.ActivityManager;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.VariableDataCache;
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
 *  修改密码
 *
 */
public class UpdatePasswordActivity extends BaseSwipeWorkerFragmentActivity {

    /**
     * Background step that sends the change request.
     */
    private static final int MSG_BACK_UPDATE_PASSWORD = 1;
    /**
     * UI step for a failure. msg.obj holds the reason text.
     */
    private static final int MSG_UI_UPDATE_PASSWORD_FAILED = 2;
    /**
     * UI step for a success. It carries no payload.
     */
    private static final int MSG_UI_UPDATE_PASSWORD_SUCCESS = 3;

    private ClearEditText mCetOldPassword;
    private ClearEditText mCetNewPassword;
    private ClearEditText mCetSurePassword;
    private Button mBtnSureSubmit;

    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvHelp;

    /**
     * Rewritten on every submit. The request goes out only after all checks pass, so
     * updatePassword reads values that passed them.
     */
    private String mOldPassword = "";
    private String mNewPassword = "";

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_update_password);
        initView();
        initData();
    }

    private void initView() {
        mBtnSureSubmit = (Button) findViewById(R.id.btn_sure_submit);
        mCetNewPassword = (ClearEditText) findViewById(R.id.cet_new_password);
        mCetOldPassword = (ClearEditText) findViewById(R.id.cet_old_password);
        mCetSurePassword = (ClearEditText) findViewById(R.id.cet_sure_password);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvHelp = (TextView) findViewById(R.id.tv_help);

        mTvHelp.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mBtnSureSubmit.setOnClickListener(this);
    }

    private void initData() {
        mTvTitle.setText(getString(R.string.update_password));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.btn_sure_submit:
                // Entries are trimmed first, so " abc123 " counts as "abc123", six characters
                // long.
                mOldPassword = mCetOldPassword.getText().toString().trim();
                mNewPassword = mCetNewPassword.getText().toString().trim();
                String newPassword = mCetNewPassword.getText().toString().trim();
                String surePassword = mCetSurePassword.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure with a toast:
                // emptiness of each field, then length, then a match with the confirmation, then a
                // difference from the old password.
                if (StringUtil.isEmpty(mOldPassword)) {
                    showToast(R.string.common_toast_input_correct_information);
                    return;
                }
                if (StringUtil.isEmpty(newPassword)) {
                    showToast(R.string.common_toast_input_correct_information);
                    return;
                }
                if (StringUtil.isEmpty(surePassword)) {
                    showToast(R.string.common_toast_input_correct_information);
                    return;
                }
                // Each trimmed entry must be 6 to 18 characters inclusive: 5 fails, 6 and 18 pass,
                // 19 fails.
                if (mOldPassword.length() < 6 || mOldPassword.length() > 18) {
                    showToast(R.string.register_input_correct_password);
                    return;
                }
                if (newPassword.length() < 6 || newPassword.length() > 18) {
                    showToast(R.string.register_input_correct_password);
                    return;
                }
                if (surePassword.length() < 6 || surePassword.length() > 18) {
                    showToast(R.string.register_input_correct_password);
                    return;
                }
                // The confirmation must equal the new password exactly, and String.equals is
                // case-sensitive.
                if (!newPassword.equals(surePassword)) {
                    showToast(R.string.register_input_same_password);
                    return;
                }
                // A new password identical to the old one is rejected before any request is made.
                if (newPassword.equals(mOldPassword)) {
                    showToast(R.string.update_password_input_same_password);
                    return;
                }
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_change));
                mLoadingDialog.show();
                // The request is sent from handleBackgroundMessage. The loading dialog stays up
                // until a UI message dismisses it.
                sendEmptyBackgroundMessage(MSG_BACK_UPDATE_PASSWORD);
                break;
            case R.id.tv_help:
                // Opens a web page with the help text as "title" and Config.SHOP_APP_URL as "url".
                Intent it = new Intent(this,WebViewActivity.class);
                it.putExtra("title", getString(R.string.forget_password_help));
                it.putExtra("url", Config.SHOP_APP_URL);
                super.startAnimationActivity(it);
                break;
        }
    }

    private void updatePassword() {
        // Sends the old and new passwords captured at the last submit.
        AsyncHttpTask.post(Config.HTTP_URL,
                HttpParamHelper.getInstance().getSavePasswordRequestParm(mOldPassword, mNewPassword),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onFinish(String data, HttpError error) {
                        // HttpErrorHelper judges failure from both the body and the error object.
                        // Only the failure message carries a reason in msg.obj.
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_UPDATE_PASSWORD_FAILED;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(UpdatePasswordActivity.this, data, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_UI_UPDATE_PASSWORD_SUCCESS;
                            sendUiMessage(msg);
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
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UI_UPDATE_PASSWORD_FAILED:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // msg.obj is set only on the failure path, to the string from
                // getRequestErrorReason.
                showToast(msg.obj.toString());
                break;
            case MSG_UI_UPDATE_PASSWORD_SUCCESS:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(R.string.forget_password_success);
                // ActivityManager is asked to finish all activities before the new password is
                // cached and the login page is opened.
                ActivityManager.getActivityManager().finishAllActivity();
                // The cached password is replaced only after the server has accepted the change.
                VariableDataCache.getInstance().setPassword(mNewPassword);

                Intent it = new Intent(this,LoginActivity.class);
                startActivity(it);
                super.finishAnimationActivity();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A loading dialog still showing is dismissed and dropped, so it is not left attached to
        // the destroyed window.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
