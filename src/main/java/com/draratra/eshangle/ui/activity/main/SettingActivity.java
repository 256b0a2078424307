/*
 * Settings screen. Its rows open sub-settings pages, and logout runs as a chain: a confirmation
 * TipDialog, then a loading dialog, then a background message that posts the logout request, then
 * a UI message with the outcome. Control moves through the base class's two handlers.
 * handleBackgroundMessage runs loginOut. The HttpHandler callback there posts either a failure
 * message carrying the reason text or a success message, the latter only after clearing the cached
 * password. Success opens LoginActivity and finishes this page. Both dialogs are created on first
 * use, reused after that, and dismissed in onDestroy. The basic data row is shown only when
 * PermissionHelper grants the base permission.
 */
package com.draratra.eshangle.ui.activity.main;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.VariableDataCache;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.PermissionHelper;
import com.draratra.eshangle.ui.activity.my.setting.AboutUsActivity;
import com.draratra.eshangle.ui.activity.my.setting.AccountSafeActivity;
import com.draratra.eshangle.ui.activity.my.setting.BaseDataActivity;
import com.draratra.eshangle.ui.activity.my.setting.CommonActivity;
import com.draratra.eshangle.ui.activity.my.setting.PrivacyActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

/**
 * 设置页面
 */
public class SettingActivity extends BaseSwipeWorkerFragmentActivity {

    /**
     * Background step that sends the logout request.
     */
    private static final int MSG_BACK_LOGIN_OUT = 1;
    /**
     * UI step for a failed logout. msg.obj holds the reason text to toast.
     */
    private static final int MSG_UI_LOGIN_OUT_FAILED = 2;
    /**
     * UI step for a successful logout. It carries no payload.
     */
    private static final int MSG_UI_LOGIN_OUT_SUCCESS = 3;

    private TextView mTvTitle;
    private ImageView mIvBack;
    private DisplayItem mMyBasedata;
    private DisplayItem mMyPrivacy;
    private DisplayItem mMyCommon;

    private RelativeLayout mRlAccountSafe;

    private DisplayItem mMyAboutUs;
    /**
     * Tapping this row opens the confirmation dialog rather than a page.
     */
    private DisplayItem mMyLoginOut;

    /**
     * Created on the first confirmed logout and reused after that. It stays up until one of the
     * two UI messages dismisses it.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Built with this activity as its click listener, so its buttons come back to onClick as
     * dialog_btn_cancel and dialog_btn_sure.
     */
    private TipDialog mTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_setting);
        initView();
        initData();
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mMyBasedata = (DisplayItem) findViewById(R.id.my_basedata);
        mMyPrivacy = (DisplayItem) findViewById(R.id.my_privacy);
        mMyCommon = (DisplayItem) findViewById(R.id.my_common);
        mRlAccountSafe = (RelativeLayout) findViewById(R.id.rl_account_safe);
        mMyAboutUs = (DisplayItem) findViewById(R.id.my_about_us);
        mMyLoginOut = (DisplayItem) findViewById(R.id.my_login_out);

        mMyBasedata.setOnClickListener(this);
        mMyPrivacy.setOnClickListener(this);
        mMyCommon.setOnClickListener(this);
        mRlAccountSafe.setOnClickListener(this);
        mMyAboutUs.setOnClickListener(this);
        mMyLoginOut.setOnClickListener(this);
    }

    private void initData() {
        // The privacy row is hidden every time, though its listener and click case stay wired.
        mMyPrivacy.setVisibility(View.GONE);
        mTvTitle.setText(getString(R.string.common_text_setting));
        mIvBack.setVisibility(View.VISIBLE);
        // The back button is made visible and given its listener here, not in initView.
        mIvBack.setOnClickListener(this);

        // The basic data row is visible only when the base permission is granted; otherwise it is
        // removed from the layout.
        if (PermissionHelper.getInstance().getBasePermission()) {
            mMyBasedata.setVisibility(View.VISIBLE);
        } else {
            mMyBasedata.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.my_basedata:
                super.startAnimationActivity(new Intent(this, BaseDataActivity.class));
                break;
            case R.id.my_privacy:
                super.startAnimationActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.my_common:
                super.startAnimationActivity(new Intent(this, CommonActivity.class));
                break;
            case R.id.rl_account_safe:
                super.startAnimationActivity(new Intent(this, AccountSafeActivity.class));
                break;
            case R.id.my_about_us:
                super.startAnimationActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.my_login_out:
                // The dialog is built once, and its title is reset before each show.
                if (mTipDialog == null) {
                    mTipDialog = new TipDialog(this, this);
                }
                mTipDialog.setTitle(getResources().getString(R.string.setting_sure_login_out));
                mTipDialog.show();
                break;
            // These two dialog button ids reach this handler because TipDialog was given this
            // activity as its listener.
            case R.id.dialog_btn_cancel:
                if (mTipDialog != null && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }
                break;
            case R.id.dialog_btn_sure:
                if (mTipDialog != null && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }

                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_login_out));
                mLoadingDialog.show();
                // The request itself starts from handleBackgroundMessage. The loading dialog stays
                // up until a UI message dismisses it.
                sendEmptyBackgroundMessage(MSG_BACK_LOGIN_OUT);
                break;
        }
    }

    private void loginOut() {
        // onFinish touches no views. It only posts UI messages, and handleUiMessage does the
        // dialog and toast work.
        AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getLoginOutRequestParm(), new HttpHandler<String>("", String.class) {
            @Override
            public void onFinish(String data, HttpError error) {
                // HttpErrorHelper judges failure from both the body and the error object, and its
                // reason string travels in msg.obj.
                if (HttpErrorHelper.isRequestError(data, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_LOGIN_OUT_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(SettingActivity.this, data, error);
                    sendUiMessage(msg);
                } else {
                    // The cached password is cleared only after the server confirms the logout. On
                    // failure, stored credentials stay as they were.
                    VariableDataCache.getInstance().setPassword("");
                    sendEmptyUiMessage(MSG_UI_LOGIN_OUT_SUCCESS);
                }
            }
        }, false, false, true);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case MSG_BACK_LOGIN_OUT:
                loginOut();
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UI_LOGIN_OUT_FAILED:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // msg.obj is set only on the failure path, to the string from
                // getRequestErrorReason.
                showToast(msg.obj.toString());
                break;
            case MSG_UI_LOGIN_OUT_SUCCESS:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(R.string.setting_login_out_success);
                // The login page is started before this page finishes. Only this activity is
                // finished here.
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                super.finishAnimationActivity();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any dialog still showing is dismissed and its reference dropped, so it is not left
        // attached to the destroyed window.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
            mTipDialog = null;
        }
    }

}
