/*
 * Provides the shared setup for purchase edit screens: header, save button, two address fields,
 * leave confirmation and a supplier detail request. Back shows an ExitDialog whose confirm button
 * finishes the activity. Supplier details are loaded through the worker queue:
 * MSG_BACK_GET_SUPPLIER_DETAIL runs getDetail, and the HTTP reply returns as a UI message.
 * handleUiMessage dismisses the loading dialog and either parses the reply into supplier or shows
 * the error as a toast. Subclasses must set a layout and call initView themselves.
 */
package com.draratra.eshangle.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.SupplierEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

import java.util.Hashtable;

public abstract class BasePurchaseActivity extends BaseSwipeWorkerFragmentActivity {

        protected ImageView mIvBack;
        protected TextView mTvTitle;
        protected Button mBtnSend;
        protected LoadingDialog mLoadingDialog;
        protected ExitDialog mExitDialog;
    /**
     * Both address fields are made visible by initView.
     */
    protected com.draratra.eshangle.ui.widget.EditItem ediAddress;
    protected com.draratra.eshangle.ui.widget.EditItem ediBottomAddress;
    /**
     * Set by onParseDetailResult from the supplier detail reply.
     */
    protected SupplierEnitity supplier;

    protected String cliplace ;

    protected abstract Hashtable<String, Object> getSupplierDetailRequestParm();

        /**
         * Background code handled by handleBackgroundMessage; subclasses send it to start the
         * detail request.
         */
        protected static final int MSG_BACK_GET_SUPPLIER_DETAIL = 0x101;

        protected static final int MSG_UI_GET_SUPPLIER_DETAIL_SUCCESS = 0x103;
        protected static final int MSG_UI_GET_SUPPLIER_DETAIL_FAILED = 0x102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initView(){
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnSend = (Button) findViewById(R.id.btn_send);
            ediAddress = (EditItem) findViewById(R.id.ediAddress);
            ediBottomAddress = (EditItem) findViewById(R.id.ediBottomAddress);
            ediAddress.setVisibility(View.VISIBLE);
            ediBottomAddress.setVisibility(View.VISIBLE);
            // Save clicks also reach onClick, which has no case for btn_send here, so a subclass
            // must handle saving.
            mIvBack.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mBtnSend.setVisibility(View.VISIBLE);
        mBtnSend.setText(getString(R.string.common_text_save));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (mExitDialog == null) {
                    // Created once and reused. The exit_btn_cancel and exit_btn_sure cases below
                    // handle that dialog's buttons.
                    mExitDialog = new ExitDialog(this, this);
                }
                mExitDialog.show();
                break;
            case R.id.exit_btn_cancel:
                if (mExitDialog != null && mExitDialog.isShowing()) {
                    mExitDialog.dismiss();
                }
                break;
            case R.id.exit_btn_sure:
                if (mExitDialog != null && mExitDialog.isShowing()) {
                    mExitDialog.dismiss();
                }
                // Finishes only after the user confirms in the dialog.
                super.finishAnimationActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case MSG_BACK_GET_SUPPLIER_DETAIL:
                // Builds the request from getSupplierDetailRequestParm.
                getDetail();
                break;
            default:
                break;
        }
    }

    @Override
        public void handleUiMessage(Message msg) {
            switch (msg.what) {
                case MSG_UI_GET_SUPPLIER_DETAIL_SUCCESS:
                    // mLoadingDialog is never created in this class; it is dismissed only if a
                    // subclass created and showed it.
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    onParseDetailResult(msg.obj.toString());
                    break;
                case MSG_UI_GET_SUPPLIER_DETAIL_FAILED:
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    // msg.obj holds the reason from HttpErrorHelper.getRequestErrorReason.
                    showToast(msg.obj.toString());
                    break;
                default:
                    break;
            }

        }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    protected void getDetail() {
            // Parameters come from the subclass on every call, so a retry can send new values.
            AsyncHttpTask.post(Config.HTTP_URL, getSupplierDetailRequestParm(),
                    new HttpHandler<String>("", String.class) {

                        @Override
                        public void onFinish(String data, HttpError error) {
                            if (HttpErrorHelper.isRequestError(data, error)) {
                                Message msg = new Message();
                                msg.what = MSG_UI_GET_SUPPLIER_DETAIL_FAILED;
                                // The error reason is built in the callback and handed to the UI
                                // message, so the toast needs no further lookup.
                                msg.obj = HttpErrorHelper.getRequestErrorReason(
                                        BasePurchaseActivity.this, data, error);
                                sendUiMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.obj = data;
                                msg.what = MSG_UI_GET_SUPPLIER_DETAIL_SUCCESS;
                                sendUiMessage(msg);
                            }

                        }
                    }, false, false, true);
        }

    protected void onParseDetailResult(String requestResult) {
        // Parses the reply into supplier; subclasses can override this to also fill in their
        // views.
        supplier = HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(
                requestResult, SupplierEnitity.class);
    }


}
