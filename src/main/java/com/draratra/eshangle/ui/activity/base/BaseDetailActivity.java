/*
 * Base screen that loads one record by id and passes its text to the subclass. A subclass calls
 * initView after setting a layout with the expected ids. initView reads the "id" extra from the
 * launching Intent, sets the title and queues a background request. getDetail posts common
 * parameters built from getDetailRequestCode and mId, and its callback sends a success or failure
 * UI message. handleUiMessage then either shows the failure tip or calls onParseDetailResult. The
 * edit icon starts the Intent from getSendIntent.
 */
package com.draratra.eshangle.ui.activity.base;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

public abstract class BaseDetailActivity extends BaseSwipeWorkerFragmentActivity {
    /**
     * These codes serve only this class's own handlers. They reuse values from the list base
     * class, but the two hierarchies are separate.
     */
    protected static final int MSG_BACK_GET_DETAIL = 257;
    protected static final int MSG_UI_GET_DETAIL_FAILED = 258;
    protected static final int MSG_UI_GET_DETAIL_SUCCESS = 259;

    protected ImageView mIvAdd;
    protected TextView mTvTitle;
    protected ImageView mIvBack;
    protected TipsLayout mTlLoading;

    /**
     * Starts as "", but initView replaces it with the Intent extra, which is null when the caller
     * sets no "id". That value is passed unchanged into the request parameters.
     */
    protected String mId = "";

    protected void initView() {

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);

        // The iv_add view is turned into a visible edit button; clicks on it go through onClick.
        mIvAdd.setImageResource(R.drawable.iv_parameter_edit);
        mIvAdd.setVisibility(View.VISIBLE);
        mIvAdd.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

        mId = getIntent().getStringExtra("id");
        mTvTitle.setText(getDetailTitle());

        mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

            @Override
            public void onTipLayoutClick(int btnId) {
                switch (btnId) {
                    // A tap on the load-failed tip shows state 1 again and re-queues the detail
                    // request.
                    case R.id.layout_load_faile:
                        mTlLoading.show(1);
                        sendEmptyBackgroundMessage(MSG_BACK_GET_DETAIL);
                        break;
                }
            }
        });
        mTlLoading.show(1);
        sendEmptyBackgroundMessage(MSG_BACK_GET_DETAIL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.iv_add:
                // The edit target comes entirely from the subclass's getSendIntent.
                startActivity(getSendIntent());
                break;
        }
    }

    /** 获取详情对应的请求码
     * 
     * @return */
    protected abstract String getDetailRequestCode();

    /** 获取详情对应的标题
     * 
     * @return */
    protected abstract String getDetailTitle();

    /** 解析详情
     * 
     * @param result */
    protected abstract void onParseDetailResult(String result);

    /**
     * 点击编辑按钮时跳转的页面
     * 
     * @return
     */
    protected abstract Intent getSendIntent();

    /** 获取详情 */
    protected void getDetail() {
        // Runs from the background handler and builds its parameters from the request code and mId
        // at call time, so a retry reuses the same id.
        AsyncHttpTask.post(Config.HTTP_URL,
                HttpParamHelper.getInstance().getBaseDataCommonRequestParm(getDetailRequestCode(), mId),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String result, HttpError error) {
                        if (HttpErrorHelper.isRequestError(result, error)) {
                            Message msg = new Message();
                            msg.what = MSG_UI_GET_DETAIL_FAILED;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(BaseDetailActivity.this, result, error);
                            sendUiMessage(msg);
                        }
                        else {
                            Message msg = new Message();
                            msg.obj = result;
                            msg.what = MSG_UI_GET_DETAIL_SUCCESS;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case MSG_BACK_GET_DETAIL:
                getDetail();
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UI_GET_DETAIL_FAILED:
                mTlLoading.show(2);
                break;
            case MSG_UI_GET_DETAIL_SUCCESS:
                // Parsing runs before the tip is hidden, on the UI handler, so the subclass can
                // fill its views directly.
                onParseDetailResult(msg.obj.toString());
                mTlLoading.hide();
                break;
        }
    }

}
