/*
 * Shows a pageable, searchable list of storages and returns the tapped one to the caller. Requests
 * start as background messages that call getList; its HTTP callback posts UI messages, and
 * handleUiMessage parses the reply into mDataList and calls setAdapter. setAdapter keeps only
 * entries whose enIsUse is 1. mDataList, mOriginList, mSearchName and mCurPageIndex are shared by
 * the refresh, search, clear and load-more paths. A refresh broadcast restarts loading, but only
 * after a first load has succeeded.
 */
package com.draratra.eshangle.ui.activity.manage;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.listener.IStorageManageListener;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.my.setting.StorageAddEditActivity;
import com.draratra.eshangle.ui.adapter.StorageManageAdapter;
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

public class SelectStorageActivity extends BaseSwipeWorkerFragmentActivity
        implements AdapterView.OnItemClickListener, IStorageManageListener {
    /**
     * Handled by handleBackgroundMessage: MSG_BACK_GET_LIST becomes getList(1) and
     * MSG_BACK_LOAD_MORE_LIST becomes getList(2).
     */
    private static final int MSG_BACK_GET_LIST = 1; // 请求仓库列表
    private static final int MSG_BACK_LOAD_MORE_LIST = 2; // 加载更多数据

    /**
     * Posted from the HTTP callback in getList and handled in handleUiMessage. Success codes carry
     * the raw response string in msg.obj, and failure codes carry the error reason from
     * HttpErrorHelper.
     */
    private static final int MSG_UI_GET_LIST_FAILED = 3; // 获取数据失败
    private static final int MSG_UI_GET_LIST_SUCCESS = 4; // 获取数据成功
    private static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 5; // 加载更多成功
    private static final int MSG_UI_LOAD_MORE_LIST_FAILED = 6; // 加载更多失败

    private TextView mTvTitle;
    private ImageView mIvBack, mIvAdd;
    private ListView mListView;
    private LoadMoreFtView mFootview; // 加载更多
    private PullToRefreshListView mPullRefreshListView;
    private RefreshBroadCastReceiver mReceiver;
    private TipsLayout mTlLoading;
    private EditText mEtSearch;
    private ImageView mIvClear;
    private View mHeadView;

    /**
     * Page number sent with the next request. Refresh and search reset it to 1, and each
     * successful reply adds one, so after the first page loads the next load-more asks for page 2.
     */
    private int mCurPageIndex = 1;
    /**
     * Search text sent with every list request, taken from the search box on refresh or search.
     */
    private String mSearchName = "";
    private List<StorageEnitity> mDataList;
    /**
     * Copy of the list taken before a search or refresh, which the clear button copies back into
     * mDataList.
     */
    protected List<StorageEnitity> mOriginList;
    private StorageManageAdapter mAdapter;
    
    /**
     * Only checked for null: any value of the isStockSearch extra makes a first-page result start
     * with an extra enabled entry named 全部.
     */
    private String isStockSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select_no_submit);
        initViewData();
    }

    /**
     * Binds the views, registers the refresh, load-more, retry and search listeners, then shows
     * the loading tips and sends the first page request.
     */
    private void initViewData() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);

        mIvAdd.setImageResource(R.drawable.ic_add_white);
        mIvAdd.setVisibility(View.VISIBLE);
        mIvAdd.setOnClickListener(this);
        findViewById(R.id.tv_submit).setVisibility(View.GONE);

        mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);

        isStockSearch = getIntent().getStringExtra("isStockSearch");

        mPullRefreshListView = (PullToRefreshListView) findViewById(
                R.id.rlv_common);
        mPullRefreshListView.mMyflag = true;
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
        mListView.setSelector(R.drawable.common_transparent);

        // The search box is a list header, so getHeaderViewsCount is 1, and onItemClick subtracts
        // that from the tapped position.
        mHeadView = LayoutInflater.from(this)
                .inflate(R.layout.common_search_view, null);
        mListView.addHeaderView(mHeadView);
        mIvClear = (ImageView) mHeadView.findViewById(R.id.iv_clear);
        mIvClear.setOnClickListener(this);
        mEtSearch = (EditText) mHeadView.findViewById(R.id.et_search);
        
        // Created before any listener can run, because refresh and search copy into it.
        if (mOriginList == null) {
            mOriginList = new ArrayList<>();
        }
        
        mFootview = new LoadMoreFtView(this);
        mFootview.setText("");
        // Retry from the footer requests the next page with the current mCurPageIndex and last id.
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

        mPullRefreshListView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The current list becomes the new backup and is then cleared, so the
                        // reply rebuilds it from page 1 with an empty last id.
                        mSearchName = mEtSearch.getText().toString().trim();
                        mCurPageIndex = 1;
                        mOriginList.clear();
                        mOriginList.addAll(mDataList);
                        mDataList.clear();
                        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                    }
                });

        mPullRefreshListView
                .setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {

                    @Override
                    public void onMiddleVisible() {
                        mFootview.setVisibility(View.VISIBLE);
                        mFootview.setStatus(1);
                        sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
                    }
                });

        mTvTitle.setText(getString(R.string.common_text_select_storage));
        mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

            @Override
            public void onTipLayoutClick(int btnId) {
                switch (btnId) {
                    // Retry after a failed first-page load, with the same search text and page
                    // index.
                    case R.id.layout_load_faile:
                        mTlLoading.show(1);
                        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                        break;
                }

            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Accepts the IME send action or any Enter key event. A blank query does nothing,
                // and returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String query = mEtSearch.getText().toString().trim();
                    if (!StringUtil.isEmpty(query)) {
                        mSearchName = query;
                        mCurPageIndex = 1;
                        // The backup is only taken when empty, so a second search keeps the list
                        // from before the first search rather than the first search's results.
                        if (mOriginList.isEmpty()) {
                            mOriginList.addAll(mDataList);
                        }
                        mDataList.clear();
                        mTlLoading.show(1);
                        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                        SelectStorageActivity.super.hideSoftInput(
                                SelectStorageActivity.this);
                    }
                }
                return false;
            }
        });
        
        // Must exist before the first request, because handleUiMessage appends into it.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        registerBroadcast();
        mTlLoading.show(1);
        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
    }

    /**
     * Removes disabled entries in place. The i-- re-checks the index that the next element slides
     * into. Example: uses [1,0,0,1] removes the entry at index 1, re-checks index 1, removes
     * again, and leaves two entries.
     */
    private void setAdapter() {
        // 只保留启用的仓库
        for (int i = 0; mDataList != null && i < mDataList.size(); i++) {
            if (mDataList.get(i).getEnIsUse() != 1) {
                mDataList.remove(i);
                i--;
            }
        }
        
        // The adapter is built once over the same list object, so later changes only need
        // notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new StorageManageAdapter(mDataList);
            mAdapter.setIStorageManageListener(this);
            mListView.setAdapter(mAdapter);
        }
        mTlLoading.hide();

        // An empty list after filtering shows the no-data text in the footer instead of the footer
        // status.
        if (mDataList.size() == 0) {
            mFootview.setVisibility(View.VISIBLE);
            mFootview.setText(getString(R.string.common_loading_no_data));
        } else {
            mFootview.setStatus(3);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent it = new Intent();
        // Converts to a data index. With one header, position 1 gives index 0, and a tap on the
        // header (-1) or footer (size) returns without a result.
        int index = position - mListView.getHeaderViewsCount();
        if (index < 0 || index >= mDataList.size()) {
            return;
        }
        it.putExtra("enitity",
                mDataList.get(index));
        // -1 equals Activity.RESULT_OK. The chosen entity goes back under the "enitity" extra.
        setResult(-1, it);
        super.finishAnimationActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.iv_add:
                Intent it = new Intent(this, StorageAddEditActivity.class);
                super.startAnimationActivity(it);
                break;
            case R.id.iv_clear:
                // Clearing the search restores the backup and re-applies the enabled filter
                // through setAdapter.
                mEtSearch.setText("");
                mDataList.clear();
                mDataList.addAll(mOriginList);
                setAdapter();
                break;
        }
    }

    /**
     * type 1 means first page and 2 means next page; it only selects which UI message codes the
     * reply is posted with.
     */
    protected void getList(final int type) {
        String lastId = "";
        // The id of the last loaded entry is sent with the page number. It stays empty when the
        // list was just cleared, as on refresh or search.
        if (mDataList != null && mDataList.size() > 0) {
            lastId = mDataList.get(mDataList.size() - 1).getPkId();
        }

        // The request code string is passed unchanged together with search text, page, last id and
        // the default page size.
        AsyncHttpTask.post(Config.HTTP_URL,
                HttpParamHelper.getInstance().getCommonListRequestParm(
                        "020017", mSearchName, mCurPageIndex, lastId, Config.DEFAULT_PAGE_SIZE),
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onFinish(String data, HttpError error) {
                        if (HttpErrorHelper.isRequestError(data, error)) {
                            // A failed request posts the failure code for its type, with a
                            // readable reason built from the response and error.
                            Message msg = new Message();
                            if (type == 1) {
                                msg.what = MSG_UI_GET_LIST_FAILED;
                            } else if (type == 2) {
                                msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
                            }
                            msg.obj = HttpErrorHelper.getRequestErrorReason(
                                    SelectStorageActivity.this, data, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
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
            case MSG_BACK_GET_LIST:
                getList(1);
                break;
            case MSG_BACK_LOAD_MORE_LIST:
                getList(2);
                break;
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        List<StorageEnitity> tempList;
        switch (msg.what) {
            case MSG_UI_GET_LIST_FAILED:
                mPullRefreshListView.onRefreshComplete();
                mTlLoading.show(2);
                break;

            case MSG_UI_GET_LIST_SUCCESS:
                mPullRefreshListView.onRefreshComplete();
                mFootview.setStatus(3);

                // Moved forward before parsing, so the next load-more asks for the following page.
                mCurPageIndex++;
                tempList = HttpParseHelper.getInstance()
                        .parseStorageListRequestResult(msg.obj.toString());
                
                // Added before the page data, so in stock-search mode the 全部 entry is first.
                // enIsUse 1 keeps it through the filter in setAdapter.
                if (isStockSearch != null) {
                    StorageEnitity all = new StorageEnitity();
                    all.setEnCode("");
                    all.setEnIsUse(1);
                    all.setEnName("全部");
                    mDataList.add(all);
                }
                
                mDataList.addAll(tempList);

                mTlLoading.hide();
                setAdapter();

                break;

            case MSG_UI_LOAD_MORE_LIST_SUCCESS:
                // Appends the next page to what is already shown. setAdapter then filters the
                // whole list again.
                mCurPageIndex++;
                tempList = HttpParseHelper.getInstance()
                        .parseStorageListRequestResult(msg.obj.toString());
                mDataList.addAll(tempList);
                
                mPullRefreshListView.onRefreshComplete();
                setAdapter();
                mFootview.setStatus(3);
                break;

            case MSG_UI_LOAD_MORE_LIST_FAILED:
                // The list and mCurPageIndex stay unchanged, so a later retry asks for the same
                // page again. The footer gets status 4.
                mPullRefreshListView.onRefreshComplete();
                mFootview.setStatus(4);
                break;
        }
    }

    /**
     * Adapter callback. position is used directly as an index into mDataList, with no header
     * offset, and the entry is returned the same way as in onItemClick.
     */
    @Override
    public void adapterClick(int id, int position) {
        Intent it = new Intent();
        it.putExtra("enitity", mDataList.get(position));
        setResult(-1, it);
        super.finishAnimationActivity();
    }

    @Override
    public void adapterLongClick(int id, int position) {
        
    }

    /**
     * Paired with unregisterReceiver in onDestroy. It is registered once from initViewData.
     */
    private void registerBroadcast() {
        mReceiver = new RefreshBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.storage.refresh");
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    private class RefreshBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // mAdapter is only set by setAdapter, so before any list has been shown the broadcast
            // is ignored. Otherwise setRefreshing(false) is called on the pull-to-refresh view.
            if (intent.getAction()
                    .equals("action.storage.refresh")) {
                if (mAdapter != null && mPullRefreshListView != null) {
                    mPullRefreshListView.setRefreshing(false);
                }
            }
        }

    }
}
