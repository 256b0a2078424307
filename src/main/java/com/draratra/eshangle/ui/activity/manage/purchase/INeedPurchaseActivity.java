/*
 * Lets the user browse and search a paged list of purchase entries, then go on to a goods detail
 * screen or to checkout. Work is split across the two message queues of
 * BaseSwipeWorkerFragmentActivity. A UI event posts a MSG_BACK_* message, handleBackgroundMessage
 * turns it into getList with type 1 (first load) or 2 (load more), and the HTTP callback posts a
 * MSG_UI_* message. handleUiMessage uses that message to append results, advance the page and
 * update the tips layout and footer. mDataList, mCurPageIndex and mSearchName hold the shared
 * paging state: each request sends the current page, the search text and the id of the last loaded
 * entry.
 */
package com.draratra.eshangle.ui.activity.manage.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.PurchaserBean;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.adapter.PurchaseAddAdapter;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.pulltorefresh.LoadMoreFtView;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshBase;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class INeedPurchaseActivity
        extends BaseSwipeWorkerFragmentActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Created on the first successful load and bound to mDataList, so later appends show up
     * through notifyDataSetChanged.
     */
    private PurchaseAddAdapter mAdapter;
    
    private ImageView mIvBack;
    
    private TextView mTvTitle;
    
    // 子线程-获取列表
    private static final int MSG_BACK_GET_LIST = 1;
    
    // 子线程-获取更多列表
    private static final int MSG_BACK_LOAD_MORE_LIST = 2;
    
    // 界面-获取列表出错
    private static final int MSG_UI_GET_LIST_FAILED = 3;
    
    // 界面-获取列表成功
    private static final int MSG_UI_GET_LIST_SUCCESS = 4;
    
    // 界面-获取更多数据成功
    private static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 5;
    
    // 界面-获取更多数据出错
    private static final int MSG_UI_LOAD_MORE_LIST_FAILED = 6;
    
    /**
     * Page number for the next request. It starts at 1, goes up by one after each successful load,
     * and a new search resets it to 1.
     */
    private int mCurPageIndex = 1;
    
    /**
     * Search text sent with every request; it stays "" until a non-empty query is submitted.
     */
    private String mSearchName = "";
    
    private ListView mListView;
    
    private LoadMoreFtView mFootview;
    
    private ImageView mIvClear;
    
    private TipsLayout mTlLoading;
    
    private EditText mEtSearch;
    
    private TextView mTvSubmit;
    
    private PullToRefreshListView mPullRefreshListView;
    
    private View mHeadView;
    
    private List<PurchaserBean> mDataList;
    
    /**
     * Read from the "single" Intent extra, false when absent; it picks which checkout screen the
     * submit button opens.
     */
    private boolean mIsSingle;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select);
        // initViewData has already queued the first request before mIsSingle is read. That order
        // works because only onClick uses mIsSingle.
        initViewData();
        mIsSingle = getIntent().getBooleanExtra("single", false);
    }
    
    
    private void initViewData() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        findViewById(R.id.iv_add).setVisibility(View.GONE);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mTvSubmit.setText("去结算");
        mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
        
        
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_common);
        mPullRefreshListView.mMyflag = true;
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
        mListView.setSelector(R.drawable.common_transparent);
        // The header and footer are added while the list still has no adapter, which older Android
        // versions require for addHeaderView. The adapter only arrives in setAdapter after the
        // first successful load.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.common_search_view, null);
        mListView.addHeaderView(mHeadView);
        mIvClear = (ImageView) mHeadView.findViewById(R.id.iv_clear);
        mEtSearch = (EditText) mHeadView.findViewById(R.id.et_search);
        mFootview = new LoadMoreFtView(this);
        mFootview.setText("");
        // Retry hook of the footer: it shows the footer in status 1 and asks for the next page
        // again.
        mFootview
                .setmLoadagain(new com.draratra.eshangle.ui.widget.pulltorefresh.LoadMoreFtView.LoadAgain() {
                    
                    @Override
                    public void loadDataAgain() {
                        mFootview.setVisibility(View.VISIBLE);
                        mFootview.setStatus(1);
                        sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
                    }
                });
        mFootview.setVisibility(View.GONE);
        mListView.addFooterView(mFootview);
        // Pull-down refresh is off; new pages come only from the middle-visible listener below and
        // from the footer retry.
        mPullRefreshListView.setPullToRefreshEnabled(false);
        mPullRefreshListView
                .setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
                    
                    @Override
                    public void onMiddleVisible() {
                        // Fired by the list when scrolling reaches its middle item. It shows the
                        // loading footer and requests the next page with the current cursor.
                        mFootview.setVisibility(View.VISIBLE);
                        mFootview.setStatus(1);
                        sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
                    }
                });
        mTvTitle.setText(getString(R.string.manage_purchase_add));
        mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {
            
            @Override
            public void onTipLayoutClick(int btnId) {
                switch (btnId) { // 重新加载
                    case R.id.layout_load_faile:
                        // After a failed first load the tips layout is in state 2. Tapping its
                        // retry view shows loading state 1 again and repeats the first-load
                        // request.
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
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Accepts the Send action or an Enter key. An empty or blank query is ignored, so
                // the previous search stays in effect.
                if (actionId == EditorInfo.IME_ACTION_SEND || 
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String query = mEtSearch.getText().toString().trim();
                    if (!StringUtil.isEmpty(query)) {
                        mSearchName = query;
                        // A new search empties the list, which makes the last-id cursor empty
                        // again, and restarts the page index at 1.
                        mCurPageIndex = 1;
                        mDataList.clear();
                        mTlLoading.show(1);
                        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                        //隐藏键盘
                        INeedPurchaseActivity.super.hideSoftInput(INeedPurchaseActivity.this);
                    }
                }
                // Returning false leaves the event unconsumed, so the default handling of the
                // action still runs.
                return false;
            }
        });
        // The list must exist before the first request is queued, because handleUiMessage appends
        // to it directly.
        if (mDataList == null) {
            mDataList = new ArrayList<PurchaserBean>();
        }
        mTlLoading.show(1);
        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
    }
    
    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new PurchaseAddAdapter(mDataList);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }
    
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The clicked position is not used; every row opens the same detail screen.
        Intent it = new Intent(this, GoodsDetailActivity.class);
        super.startAnimationActivity(it);
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.tv_submit:
                if (mIsSingle) {
                    super.startAnimationActivity(new Intent(this, SinglePurchaseSureActivity.class));
                } else {
                    super.startAnimationActivity(new Intent(this, PurchaseSureActivity.class));
                }
                break;
            default:
                break;
        }
    }
    
    protected void getList(final int type) {
        // The id of the last loaded entry is the paging cursor, and it is "" when the list is
        // empty. After a search clears the list, the next request therefore goes out with no
        // cursor.
        String lastId = "";
        if (mDataList != null && mDataList.size() > 0) {
            lastId = mDataList.get(mDataList.size() - 1).getId();
        }
        // Example: after the first load succeeds, mCurPageIndex is 2, so the next load-more sends
        // page 2 with the id of the last entry shown.
        AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
                .getCommonListRequestParm(
                        "030009", mSearchName,
                        mCurPageIndex, lastId,
                        Config.DEFAULT_PAGE_SIZE),
                new HttpHandler<String>("", String.class) {
                    
                    @Override
                    public void onFinish(String data, HttpError error) {
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            Message msg = new Message();
                            // A type other than 1 or 2 leaves msg.what at 0, which handleUiMessage
                            // ignores.
                            if (type == 1) {
                                msg.what = MSG_UI_GET_LIST_FAILED;
                            } else if (type == 2) {
                                msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
                            }
                            // A failure message carries the readable reason rather than the
                            // response. handleUiMessage does not read it in either failure case.
                            msg.obj = HttpErrorHelper.getRequestErrorReason(INeedPurchaseActivity.this, data, error);
                            sendUiMessage(msg);
                        } else {
                           
                            Message msg = new Message();
                            // The raw response is passed on and parsed later, in handleUiMessage.
                            msg.obj = data;
                            if (type == 1) {
                                msg.what = MSG_UI_GET_LIST_SUCCESS;
                            } else if (type == 2) {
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
            // 获取列表
            case MSG_BACK_GET_LIST:
                getList(1);
                break;
            
            // 获取更多列表
            case MSG_BACK_LOAD_MORE_LIST:
                getList(2);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void handleUiMessage(Message msg) {
        List<PurchaserBean> tempList;
        switch (msg.what) {
            // 获取列表出错
            case MSG_UI_GET_LIST_FAILED:
                mTlLoading.show(2);
                break;
            
            // 获取成功
            case MSG_UI_GET_LIST_SUCCESS:
                // The page advances only on success, so a failed request is repeated with the same
                // page and cursor.
                mCurPageIndex++;
                tempList = HttpParseHelper.getInstance()
                        .parsePurchaseListRequestResult(
                                msg.obj.toString());
                // New entries are appended. A search has already emptied the list, so its first
                // page takes the place of the old results.
                mDataList.addAll(tempList);
                mTlLoading.hide();
                setAdapter();
                break;
            
            // 加载更多出错
            case MSG_UI_LOAD_MORE_LIST_FAILED:
                // Ends any refresh state of the pull-to-refresh view before the footer switches to
                // status 4.
                mPullRefreshListView.onRefreshComplete();
                mFootview.setStatus(4);
                break;
            
            // 加载更多成功
            case MSG_UI_LOAD_MORE_LIST_SUCCESS:
                mCurPageIndex++;
                tempList = HttpParseHelper.getInstance()
                        .parsePurchaseListRequestResult(
                                msg.obj.toString());
                // 加入数据
                mDataList.addAll(tempList);
                mPullRefreshListView.onRefreshComplete();
                setAdapter();
                // Status 3 is set once the new rows are in the adapter; status 1 is the one set
                // when a load-more starts, and status 4 is set when it fails.
                mFootview.setStatus(3);
                break;
        
            default:
                break;
        }
    }
    
}
