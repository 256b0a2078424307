/*
 * Runs a paged list screen with a search box in a header row above a pull-to-refresh list and a
 * load-more footer. The first load, a search, a pull, scrolling to the middle and retry taps each
 * post a background message. handleBackgroundMessage turns it into a getList call, which sends the
 * subclass's parameters and reports success or failure back as a UI message. handleUiMessage then
 * moves the page index, calls the subclass parser and redraws through setAdapter. The state shared
 * across these steps is mCurPageIndex, mSearchName, and the items and page index set aside when
 * the first search starts.
 */
package com.draratra.eshangle.ui.activity.base;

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
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * T is the item type held in getDataList(). onItemClick is not defined here, so each concrete
 * subclass has to supply it.
 */
public abstract class BaseStockSearchListActivity<T extends BaseEnitity> extends BaseSwipeWorkerFragmentActivity implements
        AdapterView.OnItemClickListener
{
    //后台消息返回
    protected static final int   MSG_BACK_GET_LIST = 0X101;
    /**
     * Each background code maps to one getList call: first page or new search, next page, or
     * pull-to-refresh.
     */
    protected static final int   MSG_BACK_LOAD_MORE_LIST = 0X102;
    protected static final int   MSG_BACK_REFERSH_LIST = 0X103;
    
    //前台消息
    protected static final int   MSG_UI_GET_LIST_FAILED = 0X104;
    /**
     * The UI codes come in success/failure pairs, one pair per background kind, and getList picks
     * the pair from the type it was called with.
     */
    protected static final int   MSG_UI_GET_LIST_SUCCESS = 0X105;
    protected static final int   MSG_UI_LOAD_MORE_LIST_SUCCESS = 0X106;
    protected static final int   MSG_UI_LOAD_MORE_LIST_FAILED = 0X107;
    protected static final int   MSG_UI_REFERSH_LIST_SUCCESS = 0X108;
    protected static final int   MSG_UI_REFERSH_LIST_FAILED = 0X109;
    
    protected TipsLayout mTlLoading;    
    protected ListView mListView;
    protected PullToRefreshListView mPullRefreshListView;
    protected View mHeadView;
    protected LoadMoreFtView mFootview;
    protected BaseAdapter mAdapter;
    /**
     * Items set aside when the first search starts; the clear button copies them back into getDataList().
     */
    protected List<T> mOriginList;
    /**
     * Page to request next. It starts at 1 and each successful first load or load-more adds one,
     * so once page 1 has arrived it reads 2; subclasses can read it when building getRequestParam.
     */
    protected int mCurPageIndex = 1;
    
    protected ImageView mIvClear;
    protected EditText mEtSearch;
    protected LoadingDialog mLoadingDialog;
    
    /**
     * Last non-empty trimmed search text; a search action sets it, and the clear button empties
     * it.
     */
    protected String mSearchName = "";
    /**
     * Saved together with mOriginList at the first search and put back by the clear button, so
     * paging of the restored items resumes where it stopped.
     */
    private int mOriginPageIndex = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_stock_search_listview);
        // initViewData ends by posting the first MSG_BACK_GET_LIST, so loading starts from
        // onCreate with no further call.
        initViewData();
    }
    
    protected void initViewData()
    {
        mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);       
        mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.rlv_common);
        mPullRefreshListView.mMyflag = true;
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this); 
        mListView.setSelector(R.drawable.common_transparent);
        
        mHeadView = LayoutInflater.from(this).inflate(R.layout.common_search_view, null);   
        // The header is row 0 of the ListView, so positions passed to onItemClick are one higher
        // than indexes into getDataList().
        mListView.addHeaderView(mHeadView);
        
        mIvClear = (ImageView) mHeadView.findViewById(R.id.iv_clear);
        // Clicks on iv_clear come back through onClick below.
        mIvClear.setOnClickListener(this);
        
        mEtSearch = (EditText) mHeadView.findViewById(R.id.et_search);
        
        mFootview = new LoadMoreFtView(this);
        mFootview.setText("");
        // The footer retry and the middle-visible callback both show the footer with status 1 and
        // ask for the next page; handleUiMessage sets status 3 or 4 when that load ends.
        mFootview.setmLoadagain(new LoadMoreFtView.LoadAgain(){

            public void loadDataAgain() {
                mFootview.setVisibility(View.VISIBLE);
                mFootview.setStatus(1);
                sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
            }
        });
        // Kept hidden until a load-more starts.
        mFootview.setVisibility(View.GONE);
        mListView.addFooterView(mFootview);    

        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
                {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView)
                    {
                        // Pull-to-refresh uses getRefreshRequestParam and
                        // parseRefreshRequestListResult instead of the paging pair.
                        sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
                    }
                });

        mPullRefreshListView
                .setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener()
                {
                    public void onMiddleVisible()
                    {
                        mFootview.setVisibility(View.VISIBLE);
                        mFootview.setStatus(1);
                        sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
                    }
                });

        mTlLoading.setITipsLayoutListener(new ITipsLayoutListener()
        {
            @Override
            public void onTipLayoutClick(int id)
            {
                switch (id)
                {
                case R.id.layout_load_faile: // 加载数据失败，点击重新加载
                    // After a failed first load, handleUiMessage left the tip layout at show(2); a
                    // tap on it switches back to show(1) and requests the same page again.
                    mTlLoading.show(1);
                    sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                    break;
                }
            }
        });

        // Created only while still null, so a list that already exists is kept.
        if (mOriginList == null)
            mOriginList = new ArrayList<T>();


        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
            @Override 
            public boolean onEditorAction(TextView v, int actionId,  
                    KeyEvent event) {  
                // A search runs on either the IME send action or an Enter key event. Text that is
                // blank after trimming is ignored, and false is returned in every case, so default
                // handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEND ||
                        (event!=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){    
                    String name = mEtSearch.getText().toString().trim();    
                    if(!StringUtil.isEmpty(name)){
                        // On the first search, copy the shown items and their page index aside
                        // before clearing them; swapping these two steps would leave nothing for
                        // the clear button to restore. getDataList() must return the same list
                        // instance on every call for this to work.
                        if (mOriginList.isEmpty()) {
                            mOriginPageIndex = mCurPageIndex;
                            mOriginList.addAll(getDataList());
                        }
                        mSearchName = name;
                        // A new search restarts paging at 1. The list is emptied and redrawn
                        // before the request, so old rows don't show while it loads.
                        mCurPageIndex = 1;
                        getDataList().clear();
                        setAdapter();
                        mTlLoading.show(1);
                        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
                        
                        BaseStockSearchListActivity.super.hideSoftInput(BaseStockSearchListActivity.this);
                    }
                    return false;
                }
                return false;  
            }  
        });  
        
        // The initial load takes the same path as a search, but with mSearchName still empty.
        mTlLoading.show(1);
        sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);

    }
    
    protected void setRefreshAble(boolean able)
    {
        // Only pull-to-refresh is switched; load-more through the footer and middle-visible
        // callback is unaffected.
        mPullRefreshListView.setPullToRefreshEnabled(able);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // Clearing the text restores the items saved at the first search and redraws, without a new
        // request.
        case R.id.iv_clear:
            // Example: pages 1 and 2 are shown, so mCurPageIndex is 3, and then a search runs; 3
            // is saved with those items. Clearing restores both, so the next load-more asks for
            // page 3 of the unfiltered list. mOriginList is not emptied here, so later searches
            // keep that first saved set rather than saving again.
            mEtSearch.setText("");
            mSearchName = "";
            mCurPageIndex = mOriginPageIndex;
            getDataList().clear();
            getDataList().addAll(mOriginList);
            setAdapter();
            break;
        }
    }
    
    
    /****************************************************************************
     * 基类代码，Activity 不需要更改
     ************************/
    protected void getList(final int type)
    {
        // Only MSG_BACK_REFERSH_LIST uses the refresh parameters. The first load and load-more
        // share getRequestParam, so any difference between them has to come from state such as
        // mCurPageIndex.
        Hashtable<String,Object> request = null;
        if(type == MSG_BACK_REFERSH_LIST)
        {
            request = getRefreshRequestParam();
        }
        else
        {
            request = getRequestParam();
        }
        
        // onFinish maps the call type to the matching success or failure code. It passes either
        // the raw response string or a readable error reason in obj, through sendUiMessage.
        AsyncHttpTask.post(Config.HTTP_URL, request, new HttpHandler<String>("", String.class){
            @Override
            public void onFinish(String result, final HttpError error)
            {
                if (HttpErrorHelper.isRequestError(result, error))
                {
                    Message msg = new Message();
                    if (type == MSG_BACK_GET_LIST)
                        msg.what = MSG_UI_GET_LIST_FAILED;
                    else if (type == MSG_BACK_LOAD_MORE_LIST)
                        msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
                    else if (type == MSG_BACK_REFERSH_LIST)
                        msg.what = MSG_UI_REFERSH_LIST_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(BaseStockSearchListActivity.this, result, error);
                    sendUiMessage(msg);
                }
                else
                {
                    Message msg = new Message();
                    msg.obj = result;
                    if (type == MSG_BACK_GET_LIST)
                        msg.what = MSG_UI_GET_LIST_SUCCESS;
                    else if (type == MSG_BACK_LOAD_MORE_LIST)
                        msg.what = MSG_UI_LOAD_MORE_LIST_SUCCESS;
                    else if (type == MSG_BACK_REFERSH_LIST)
                        msg.what = MSG_UI_REFERSH_LIST_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
        
        
    }
    
    
    @Override
    public void handleBackgroundMessage(Message msg)
    {
        switch (msg.what)
        {
            case MSG_BACK_GET_LIST:
                getList(MSG_BACK_GET_LIST);
                break;
            case MSG_BACK_LOAD_MORE_LIST:
                getList(MSG_BACK_LOAD_MORE_LIST);
                break;
            case MSG_BACK_REFERSH_LIST:
                getList(MSG_BACK_REFERSH_LIST);
                break;
        }
    }
    
    /**
     * These are the subclass hooks: parameters for paging and refresh, parsers that fill
     * getDataList() from the raw response, the backing list itself, and binding it to the adapter.
     * setAdapter is called after every change this class makes to the list.
     */
    protected abstract Hashtable<String,Object> getRequestParam();
    protected abstract Hashtable<String,Object> getRefreshRequestParam();
    
    protected abstract void parseRequestListResult(String result);
    protected abstract void parseRefreshRequestListResult(String result);
    
    protected abstract List<T> getDataList();
    protected abstract void setAdapter();
    

    @Override
    public void handleUiMessage(Message msg)
    {
        switch (msg.what)
        {
            case MSG_UI_GET_LIST_FAILED:
                // A failed first load or search only changes the tip layout; the page index stays,
                // so a retry asks for the same page.
                mTlLoading.show(2);
                break;
            case MSG_UI_GET_LIST_SUCCESS:
                // The index is raised before parsing, so the parser already sees the number of the
                // next page, not the one just received.
                mCurPageIndex++;
                parseRequestListResult(msg.obj.toString());
                mTlLoading.hide();
                setAdapter();
                break;
            case MSG_UI_LOAD_MORE_LIST_FAILED:
                // A failed load-more leaves the index unchanged, so the footer retry asks for the
                // same page again.
                mPullRefreshListView.onRefreshComplete();
                mFootview.setStatus(4);
                break;
            case MSG_UI_LOAD_MORE_LIST_SUCCESS:
                mCurPageIndex++;
                parseRequestListResult(msg.obj.toString());
                mPullRefreshListView.onRefreshComplete();
                setAdapter();
                mFootview.setStatus(3);
                break;
            case MSG_UI_REFERSH_LIST_SUCCESS:
                mPullRefreshListView.onRefreshComplete();
                parseRefreshRequestListResult(msg.obj.toString());
                // Refresh moves the index only while it is still 1. If parsing leaves 10 or more
                // items, it becomes 2 and the next load-more skips the page refresh already
                // fetched; with 9 items it stays at 1.
                if(getDataList().size() >= 10 && mCurPageIndex == 1)
                    mCurPageIndex++;
                setAdapter();
                break;
            case MSG_UI_REFERSH_LIST_FAILED:
                mPullRefreshListView.onRefreshComplete();
                showToast(R.string.common_text_refresh_failed);
                break;
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // 关掉loading dialog
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
        {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
    
}
