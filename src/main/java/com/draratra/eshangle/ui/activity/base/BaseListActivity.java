/*
 * Base activity for a searchable, paged list screen that supports pull-to-refresh, a load-more
 * footer and delete on long-press. Each fetch or delete is queued as a background message, which
 * runs getList or delete. Their HTTP callbacks turn the outcome into a UI message, and
 * handleUiMessage applies it to the views. Subclasses supply the request parameters, the parsing,
 * the backing list and the adapter. mCurPageIndex, mSearchName and mDeletePos carry state between
 * these steps. Broadcasts with the action "action.manage.list.refresh" put the list into its
 * refreshing state.
 */
package com.draratra.eshangle.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.LoadMoreFtView;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshBase;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.draratra.framework.base.BaseEnitity;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 基础数据一级列表公用
 */
public abstract class BaseListActivity<T extends BaseEnitity> extends BaseSwipeWorkerFragmentActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    protected TextView mTvTitle;
    protected ImageView mIvBack;
    protected ImageView mIvAdd;
    protected PullToRefreshListView mPullRefreshListView;
    protected ListView mListView;
    protected View mHeadView;
    protected EditText mEtSearch;
    protected ImageView mIvClear;
    protected BaseAdapter mAdapter;
    protected LoadMoreFtView mFootview;
    protected TipsLayout mTlLoading;

    /**
     * Background codes are dispatched by handleBackgroundMessage, and getList also takes them as
     * its type. The type decides which success or failure UI code its callback sends.
     */
    protected static final int MSG_BACK_GET_LIST = 257;
    protected static final int MSG_BACK_DELETE = 258;
    protected static final int MSG_BACK_LOAD_MORE_LIST = 259;
    protected static final int MSG_BACK_REFERSH_LIST = 260;

    /**
     * UI codes are sent from the HTTP callbacks and consumed by handleUiMessage.
     */
    protected static final int MSG_UI_GET_LIST_FAILED = 261;
    protected static final int MSG_UI_GET_LIST_SUCCESS = 262;
    protected static final int MSG_UI_GET_DELETE_FAILED = 263;
    protected static final int MSG_UI_GET_DELETE_SUCCESS = 264;
    protected static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 265;
    protected static final int MSG_UI_LOAD_MORE_LIST_FAILED = 272;
    protected static final int MSG_UI_REFERSH_LIST_SUCCESS = 273;
    protected static final int MSG_UI_REFERSH_LIST_FAILED = 274;

    /**
     * Before each new search or clear, the items on display are appended here; within this class
     * the list is only added to. It is created in initViewData only if a subclass has not set it
     * first.
     */
    protected List<T> mOriginList;
    protected TipDialog mTipDialog;
    protected LoadingDialog mLoadingDialog;
    /**
     * Data index with header rows already subtracted. It is set on long-press and used to remove
     * the row after a successful delete.
     */
    protected int mDeletePos = 0;
    /**
     * Starts at 1 and goes up after each successful first fetch or load-more. A new search or a
     * clear resets it to 1.
     */
    protected int mCurPageIndex = 1;
    /**
     * Set from the trimmed search box on submit and emptied by the clear button; subclasses can
     * read it when building request parameters.
     */
    protected String mSearchName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every view id that initViewData looks up, otherwise the casts or
        // listener calls fail.
        setContentView(R.layout.activity_common_basedata_listview);
        // Besides binding views, initViewData registers the broadcast receiver and sends the first
        // list request.
        initViewData();
    }

    protected void initViewData() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);

        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mIvAdd.setVisibility(View.VISIBLE);
        mIvAdd.setOnClickListener(this);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
        mPullRefreshListView.mMyflag = true;
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setSelector(R.drawable.common_transparent);

        // Because the search header is added as a list header, list positions are offset by
        // getHeaderViewsCount in onItemLongClick.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.common_search_view, null);
        mListView.addHeaderView(mHeadView);
        mIvClear = (ImageView) mHeadView.findViewById(R.id.iv_clear);
        mIvClear.setOnClickListener(this);
        mEtSearch = (EditText) mHeadView.findViewById(R.id.et_search);
        // The footer stays hidden until a load-more starts. Its retry callback repeats the same
        // steps as the automatic load-more: show the footer, set status 1, queue
        // MSG_BACK_LOAD_MORE_LIST.
        mFootview = new LoadMoreFtView(this);
        mFootview.setText("");
        mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain() {
            @Override
            public void loadDataAgain() {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(1);
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
            }
        });
        mFootview.setVisibility(View.GONE);
        mListView.addFooterView(mFootview);
        if (mOriginList == null) {
            mOriginList = new ArrayList<T>();
        }

        // A pull-down takes the refresh path, which builds its request with getRefreshRequestParam
        // and parses the reply with parseRefreshRequestListResult.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
            }
        });

        // Fires when the list reaches the middle-visible point and starts the next page without
        // user action.
        mPullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
            @Override
            public void onMiddleVisible() {
                //自动加载更多
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(1);
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
            }
        });

        mTvTitle.setText(getListTitle());
        // Only the load-failed button is handled: it shows tips state 1 again and repeats the
        // first fetch.
        mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {
            @Override
            public void onTipLayoutClick(int btnId) {
                switch (btnId) {
                    case R.id.layout_load_faile:
                        mTlLoading.show(1);
                        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                        break;

                    default:
                        break;
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME send action or an Enter key event. The event can be null
                // for IME actions, hence the null check. Returning false leaves the default editor
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String search = mEtSearch.getText().toString().trim();
                    if (search != null) {
                        // A new search starts from page 1 with an empty visible list, shows the
                        // loading tips and hides the keyboard once the fetch is queued.
                        mSearchName = search;
                        mCurPageIndex = 1;
                        mOriginList.addAll(getDataList());
                        getDataList().clear();
                        mTlLoading.show(1);
                        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                        BaseListActivity.super.hideSoftInput(BaseListActivity.this);
                    }
                }
                return false;
            }
        });
        // The receiver registered here is unregistered in onDestroy.
        registerBroadcast();
        mTlLoading.show(1);
        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
    }

    /**
     * Turns pull-to-refresh on or off for subclasses; load-more through the footer is not
     * affected.
     */
    protected void setRefreshAble(boolean isRefresh) {
        mPullRefreshListView.setPullToRefreshEnabled(isRefresh);
    }

    /**
     * item长按是否启用
     */
    protected boolean IsItemLongClickEnable(int position) {
        // By default every data row can be long-pressed; subclasses override this per data
        // position.
        return true;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter position includes header rows. With one header, a long-press at position 3
        // gives dataPos 2. The range check rejects the header (negative) and the footer (equal to
        // size).
        int dataPos = position - mListView.getHeaderViewsCount();
        if (dataPos >= 0 && dataPos < getDataList().size() && IsItemLongClickEnable(dataPos)) {
            mDeletePos = dataPos;
            // The dialog is created once and reused. Its buttons call back into onClick as
            // dialog_btn_cancel and dialog_btn_sure.
            if (mTipDialog == null) {
                mTipDialog = new TipDialog(this, this);
            }
            mTipDialog.setTitle(getDeleteDialogTip());
            mTipDialog.show();
        }
        // The long click is always consumed, so no normal item click follows it, even for rejected
        // rows.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.iv_add:
                super.startAnimationActivity(new Intent(this, getAddEditClass()));
                break;
            case R.id.iv_clear:
                // Clearing does something only when the box has text; it then resets the query the
                // same way a submitted search does.
                if (!mEtSearch.getText().toString().equals("")) {
                    mEtSearch.setText("");
                    mSearchName = "";
                    mCurPageIndex = 1;
                    mOriginList.addAll(getDataList());
                    getDataList().clear();
                    mTlLoading.show(1);
                    sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                }
                break;
            case R.id.dialog_btn_cancel:
                if (mTipDialog != null && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }
                break;

            // Confirming closes the prompt, shows the deleting message and queues the delete.
            // Removing the row waits for MSG_UI_GET_DELETE_SUCCESS.
            case R.id.dialog_btn_sure:
                if (mTipDialog != null && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_delete));
                mLoadingDialog.show();
                sendEmptyBackgroundMessage(MSG_BACK_DELETE);
                break;
            default:
                break;
        }
    }

    /**
     * A refresh uses getRefreshRequestParam. First fetches and load-mores both use
     * getRequestParam, so subclasses tell them apart through mCurPageIndex.
     */
    protected void getList(final int type) {
        Hashtable<String, Object> params;
        if(type == MSG_BACK_REFERSH_LIST){
            params=getRefreshRequestParam();
        }else{
            params=getRequestParam();
        }
        AsyncHttpTask.post(Config.HTTP_URL, params, new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String output, HttpError error) {
                // On failure, msg.obj holds a readable reason from HttpErrorHelper. On success it
                // holds the raw response string that the parse methods receive.
                if (HttpErrorHelper.isRequestError(output, error)) {
                    // If type is none of the three background codes, msg.what stays 0 and
                    // handleUiMessage ignores it.
                    Message msg = new Message();
                    if (type == MSG_BACK_GET_LIST) {
                        msg.what = MSG_UI_GET_LIST_FAILED;
                    } else if (type == MSG_BACK_LOAD_MORE_LIST) {
                        msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
                    } else if (type == MSG_BACK_REFERSH_LIST) {
                        msg.what = MSG_UI_REFERSH_LIST_FAILED;
                    }
                    msg.obj = HttpErrorHelper.getRequestErrorReason(BaseListActivity.this, output, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = output;
                    if (type == MSG_BACK_GET_LIST) {
                        msg.what = MSG_UI_GET_LIST_SUCCESS;
                    } else if (type == MSG_BACK_LOAD_MORE_LIST) {
                        msg.what = MSG_UI_LOAD_MORE_LIST_SUCCESS;
                    } else if (type == MSG_BACK_REFERSH_LIST) {
                        msg.what = MSG_UI_REFERSH_LIST_SUCCESS;
                    }
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * The delete request is built from getDeleteRequestCode and getDeleteId. Subclasses typically
     * resolve the id through mDeletePos, which is set before the confirm dialog appears.
     */
    protected void delete() {
        Hashtable<String, Object> param = HttpParamHelper.getInstance().getBaseDataCommonRequestParm(getDeleteRequestCode(), getDeleteId());
        AsyncHttpTask.post(Config.HTTP_URL, param, new HttpHandler<String>("", String.class) {

            @Override
            public void onFinish(String output, HttpError error) {
                if (HttpErrorHelper.isRequestError(output, error)) {
                    Message msg = new Message();
                    msg.what = MSG_UI_GET_DELETE_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(BaseListActivity.this, output, error);
                    sendUiMessage(msg);
                } else {
                    sendEmptyUiMessage(MSG_UI_GET_DELETE_SUCCESS);
                }
            }
        }, false, false, true);

    }

    /**
     * Codes not listed here are ignored.
     */
    @Override
    public void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case MSG_BACK_GET_LIST:
                getList(MSG_BACK_GET_LIST);
                break;
            case MSG_BACK_DELETE:
                delete();
                break;
            case MSG_BACK_LOAD_MORE_LIST:
                getList(MSG_BACK_LOAD_MORE_LIST);
                break;
            case MSG_BACK_REFERSH_LIST:
                getList(MSG_BACK_REFERSH_LIST);
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_UI_GET_LIST_SUCCESS:
                // The page advances before parsing. After the first fetch of page 1 succeeds,
                // mCurPageIndex is 2, so the next load-more asks for page 2.
                mCurPageIndex++;
                parseRequestListResult(msg.obj.toString());

                mTlLoading.hide();
                setAdapter();
                break;
            case MSG_UI_GET_LIST_FAILED:
                mTlLoading.show(2);
                break;
            case MSG_UI_GET_DELETE_SUCCESS:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(R.string.common_text_delete_success);
                // Removes the row chosen at long-press time and then rebuilds the adapter.
                getDataList().remove(mDeletePos);
                setAdapter();
                break;
            case MSG_UI_GET_DELETE_FAILED:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;

            case MSG_UI_LOAD_MORE_LIST_SUCCESS:
                mCurPageIndex++;
                parseRequestListResult(msg.obj.toString());
                mPullRefreshListView.onRefreshComplete();
                setAdapter();
                // The footer status is set to 3 after a successful load-more and to 4 after a
                // failed one; the failed case keeps the footer's retry callback available.
                mFootview.setStatus(3);
                break;
            case MSG_UI_LOAD_MORE_LIST_FAILED:
                mPullRefreshListView.onRefreshComplete();
                mFootview.setStatus(4);
                break;
            case MSG_UI_REFERSH_LIST_SUCCESS:
                mPullRefreshListView.onRefreshComplete();
                parseRefreshRequestListResult(msg.obj.toString());
                // After a refresh, the page moves from 1 to 2 only when the list holds at least 10
                // items. With 7 items it stays 1; if it is already past 1, it is left alone.
                if(getDataList().size()>=10&&mCurPageIndex==1){
                    mCurPageIndex++;
                }
                setAdapter();
                break;
            case MSG_UI_REFERSH_LIST_FAILED:
                mPullRefreshListView.onRefreshComplete();
                showToast(R.string.common_text_refresh_failed);
                break;
        }
    }

    /**
     * Dismisses any dialog still showing so it does not outlive the window, and unregisters the
     * receiver added in initViewData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
            mTipDialog = null;
        }

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * 请求列表数据参数
     */
    protected abstract Hashtable<String, Object> getRequestParam();

    /**
     * 下拉刷新请求列表参数
     */
    protected abstract Hashtable<String, Object> getRefreshRequestParam();

    /**
     * 解析请求列表数据结果
     */
    protected abstract void parseRequestListResult(String result);

    /**
     * 解析下拉刷新请求列表数据结果
     */
    protected abstract void parseRefreshRequestListResult(String result);
    /**
     * 设置列表BaseAdapter
     */
    protected abstract void setAdapter();

    /**
     * Must return the same mutable list on each call. This class clears it, removes from it and
     * copies it into mOriginList in place.
     */
    protected abstract List<T> getDataList();

    /**
     * 删除对应请求ID
     */
    protected abstract String getDeleteId();

    /**
     * 删除对应请求correlationCode
     */
    protected abstract String getDeleteRequestCode();

    /**
     * 删除提示语
     */
    protected abstract String getDeleteDialogTip();

    /**
     * Read once in initViewData to set the title bar.
     */
    protected abstract String getListTitle();

    /**
     * 跳转到新增编辑界面的activity类
     */
    protected abstract Class getAddEditClass();

    /**
     * Reacts only when mAdapter and the pull-to-refresh view both exist. mAdapter is never
     * assigned in this class, so a subclass must set it, typically in setAdapter, for broadcasts
     * to have any effect.
     */
    private class RefreshBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.manage.list.refresh")) {
                if (mAdapter != null) {
                    if (mPullRefreshListView != null) {
                        //刷新数据
                        mPullRefreshListView.setRefreshing(false);
                    }
                }
            }
        }
    }

    // 创建广播接收者
    private RefreshBroadCastReceiver mReceiver;

    /**
     * Registers for the same action string that RefreshBroadCastReceiver checks.
     */
    private void registerBroadcast() {
        mReceiver = new RefreshBroadCastReceiver();
        // 注册BroadcastReceiver对象
        IntentFilter intent = new IntentFilter();
        // 设置Action
        intent.addAction("action.manage.list.refresh");
        // 注册
        registerReceiver(mReceiver, intent);
    }
}
