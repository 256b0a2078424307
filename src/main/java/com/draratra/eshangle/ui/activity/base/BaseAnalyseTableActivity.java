/*
 * Base screen for a paged list. On creation it sets a shared layout, wires a list with a load-more
 * footer, and at once queues a request for the first page. Each request starts as a background
 * message: handleBackgroundMessage calls getList, whose HTTP callback turns the outcome into a UI
 * message. handleUiMessage then has the subclass parse the response text and rebuild its adapter.
 * Subclasses supply the title, menu, request parameters, parsing and adapter, while mCurPageIndex
 * and mIsLoadingMore carry paging state between these steps.
 */
package com.draratra.eshangle.ui.activity.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.LoadMoreFtView;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshBase;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.draratra.framework.base.BaseEnitity;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

import java.util.Hashtable;
import java.util.List;

/**
 * T is the row type that subclasses return from getDataList.
 */
public abstract class BaseAnalyseTableActivity<T extends BaseEnitity> extends BaseSwipeWorkerFragmentActivity {

    /**
     * Background and UI codes share one run of values, 257 to 262, so each `what` maps to exactly
     * one step. getList also takes the background code to decide which UI code to report.
     */
    protected static final int MSG_BACK_GET_LIST = 257;
    protected static final int MSG_BACK_LOAD_MORE_LIST = 258;

    protected static final int MSG_UI_GET_LIST_FAILED = 259;
    protected static final int MSG_UI_GET_LIST_SUCCESS = 260;

    protected static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 261;
    protected static final int MSG_UI_LOAD_MORE_LIST_FAILED = 262;

    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected TipsLayout mTlLoading;
    protected PullToRefreshListView mPullRefreshListView;
    protected ListView mListView;
    protected LoadingDialog mLoadingDialog;
    protected BaseAdapter mAdapter;
    protected LinearLayout mLlMenu;
    protected LoadMoreFtView mFootview;

    /**
     * Starts at 1 and advances only after a successful response, for the first page or a later
     * one. A failed request leaves it unchanged, so a retry sends the same value.
     */
    protected int mCurPageIndex = 1;

    /** True while a load-more request is pending. */
    private volatile boolean mIsLoadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViewData looks views up by id, so it must run after setContentView. initMenuView
        // gets mLlMenu only after initViewData has assigned it.
        setContentView(R.layout.activity_common_base_analyse_listview);
        initViewData();
        initMenuView(mLlMenu);
    }

    protected void initViewData() {

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mLlMenu = (LinearLayout) findViewById(R.id.ll_menu);
        mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);

        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
        mPullRefreshListView.mMyflag = true;//是listview
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setSelector(R.drawable.common_transparent);

        // The footer starts hidden and is added as a list footer. Both its retry callback and the
        // middle-visible callback show it in status 1 and post a load-more message.
        mFootview = new LoadMoreFtView(this);
        mFootview.setText("");
        mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain() {

            @Override
            public void loadDataAgain() {//点击加载更多
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(1);
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
            }
        });
        mFootview.setVisibility(View.GONE);
        mListView.addFooterView(mFootview);

        // Pull-down refresh is off, so paging is driven only by onMiddleVisible and the footer's
        // retry.
        mPullRefreshListView.setPullToRefreshEnabled(false);
        mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {

            @Override
            public void onMiddleVisible() {//显示加载更多
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(1);
                // This may fire repeatedly while scrolling. Extra requests are dropped in
                // handleBackgroundMessage by mIsLoadingMore, not here.
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
            }
        });
        mTvTitle.setText(getListTitle());

        mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

            @Override
            public void onTipLayoutClick(int btnId) {
                switch (btnId) {
                    // Only the load-failed button reacts. It shows state 1 again and re-posts the
                    // first-page request.
                    case R.id.layout_load_faile:
                        mTlLoading.show(1);
                        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                        break;
                }
            }
        });
        // The first-page request is queued as the last step of setup, once listeners and the title
        // are in place.
        mTlLoading.show(1);
        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
        }
    }

    protected abstract void initMenuView(LinearLayout llMenu);

    /** 设置标题
     * 
     * @return */
    protected abstract String getListTitle();

    /** 列表对应的数据
     * 
     * @return */
    protected abstract List<T> getDataList();

    /** 获取分页的请求参数
     * 
     * @return */
    protected abstract Hashtable<String, Object> getRequestParam();

    /** 解析列表请求
     * 
     * @param requestResult */
    protected abstract void parseRequestListResult(String requestResult);

    /** 设置相关adapter */
    protected abstract void setAdapter();

    /** 获取列表
     * 
     * @param type */
    protected void getList(final int type) {
        // Posts the subclass parameters to Config.HTTP_URL. If type matches neither background
        // code, msg.what stays 0, and handleUiMessage has no case for 0.
        AsyncHttpTask.post(Config.HTTP_URL, getRequestParam(), new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String result, HttpError error) {
                if (HttpErrorHelper.isRequestError(result, error)) {
                    Message msg = new Message();
                    if (type == MSG_BACK_GET_LIST) {
                        msg.what = MSG_UI_GET_LIST_FAILED;
                    }
                    else if (type == MSG_BACK_LOAD_MORE_LIST) {
                        msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
                    }
                    msg.obj = HttpErrorHelper.getRequestErrorReason(BaseAnalyseTableActivity.this, result, error);
                    sendUiMessage(msg);
                }
                else {
                    Message msg = new Message();
                    // On success the payload is the raw response string, which handleUiMessage
                    // hands to parseRequestListResult through toString.
                    msg.obj = result;
                    if (type == MSG_BACK_GET_LIST) {
                        msg.what = MSG_UI_GET_LIST_SUCCESS;
                    }
                    else if (type == MSG_BACK_LOAD_MORE_LIST) {
                        msg.what = MSG_UI_LOAD_MORE_LIST_SUCCESS;
                    }
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case MSG_BACK_GET_LIST:
                getList(MSG_BACK_GET_LIST);
                break;
            case MSG_BACK_LOAD_MORE_LIST:
                // If a load-more is already pending, the new one is dropped. The flag is set here
                // and cleared only by the load-more success or failure branch of handleUiMessage.
                // Because it is written from both handlers, volatile makes each write visible to
                // the other thread.
                if (mIsLoadingMore) {
                    break;
                }
                mIsLoadingMore = true;
                getList(MSG_BACK_LOAD_MORE_LIST);
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UI_GET_LIST_FAILED:
                mTlLoading.show(2);
                break;
            case MSG_UI_GET_LIST_SUCCESS:
                // The index grows before parsing. For example, the first success moves it from 1
                // to 2, so the next getRequestParam call sees 2.
                mCurPageIndex++;
                parseRequestListResult(msg.obj.toString());
                mTlLoading.hide();
                // The adapter is set only after parsing, so it sees the rows the subclass just
                // stored.
                setAdapter();
                break;
            case MSG_UI_LOAD_MORE_LIST_SUCCESS:
                mCurPageIndex++;
                parseRequestListResult(msg.obj.toString());
                mPullRefreshListView.onRefreshComplete();
                setAdapter();
                // Footer status 3 follows a successful load-more and status 4 a failed one. Either
                // way mIsLoadingMore is cleared so a new load-more can start.
                mFootview.setStatus(3);
                mIsLoadingMore = false;
                break;
            case MSG_UI_LOAD_MORE_LIST_FAILED:
                mPullRefreshListView.onRefreshComplete();
                mFootview.setStatus(4);
                mIsLoadingMore = false;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing at destroy is dismissed and the field cleared.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
