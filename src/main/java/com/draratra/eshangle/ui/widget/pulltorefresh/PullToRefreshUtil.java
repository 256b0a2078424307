/*
 * Wires everything in the constructor, so the activity's content view must already hold the list
 * id. Refresh and search both call pullToRefresh with the trimmed search text, while reaching the
 * list end or tapping a failed footer first shows the footer in loading state. The caller settles
 * each load through setFootViewStatus and onRefreshComplete.
 */
package com.draratra.eshangle.ui.widget.pulltorefresh;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;

/**
 * 把一个 PullToRefreshListView、顶部搜索栏（默认隐藏）和底部 LoadMoreFtView 接到一起：
 * 下拉或搜索 → pullToRefresh(关键字)，滑到末尾 → loadMore()，底栏失败后点击 → loadData()。
 */
public class PullToRefreshUtil {

    public static interface OnPullToRefreshListViewListener {
        /** 从第一页重新加载，带搜索栏里的关键字 */
        void pullToRefresh(String keyword);

        /** 按当前页重新加载 */
        void loadData();

        /** 加载下一页 */
        void loadMore();
    }

    private final Activity mActivity;
    private final PullToRefreshListView mPullListView;
    private final ListView mListView;
    private final View mHeadView;
    private final View mSearchBar;
    private final EditText mEtSearch;
    private final LoadMoreFtView mFootView;
    private final OnPullToRefreshListViewListener mListener;

    public PullToRefreshUtil(Activity activity, int pullListViewId, OnPullToRefreshListViewListener listener) {
        mActivity = activity;
        mListener = listener;
        // The cast fails for any other view type, and a missing id gives null, which throws on the
        // next line.
        mPullListView = (PullToRefreshListView) activity.findViewById(pullListViewId);
        mPullListView.mMyflag = true;
        mListView = mPullListView.getRefreshableView();

        // 头部是一个外框，留在列表里；显隐只切换里面的搜索栏，列表位置不因此变
        FrameLayout headFrame = new FrameLayout(activity);
        mSearchBar = LayoutInflater.from(activity).inflate(R.layout.common_search_view, headFrame, false);
        headFrame.addView(mSearchBar);
        mHeadView = headFrame;
        mEtSearch = (EditText) mSearchBar.findViewById(R.id.et_search);
        final ImageView ivClear = (ImageView) mSearchBar.findViewById(R.id.iv_clear);
        mSearchBar.setVisibility(View.GONE);
        // Header and footer are added here, before setAdapter on this class can run, as older
        // ListView versions require.
        mListView.addHeaderView(mHeadView);

        mFootView = new LoadMoreFtView(activity);
        // Empty text leaves a blank footer row while its status stays finished, so taps on it do
        // nothing yet.
        mFootView.setText("");
        mFootView.setmLoadagain(new LoadMoreFtView.LoadAgain() {
            @Override
            public void loadDataAgain() {
                // The caller may have hidden the footer; switching to loading also blocks repeat
                // retry taps until the caller sets a new status.
                mFootView.setVisibility(View.VISIBLE);
                mFootView.setStatus(LoadMoreFtView.STATUS_LOADING);
                mListener.loadData();
            }
        });
        mListView.addFooterView(mFootView);

        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reached by a drag past the threshold and by setRefreshing; the keyword is read
                // at that moment.
                mListener.pullToRefresh(getKeyword());
            }
        });
        mPullListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
            @Override
            public void onMiddleVisible() {
                // The footer stays in loading until the caller sets another status through
                // setFootViewStatus.
                mFootView.setVisibility(View.VISIBLE);
                mFootView.setStatus(LoadMoreFtView.STATUS_LOADING);
                mListener.loadMore();
            }
        });

        // The clear icon is shown only while the field has text; INVISIBLE keeps its space so the
        // field does not shift.
        ivClear.setVisibility(View.INVISIBLE);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearch.setText("");
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search or send action, or a hardware Enter key-down; any other
                // action returns false and is left to the field.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
                    // Searching calls the refresh callback directly, so the pull header does not
                    // appear and the pull state is unchanged.
                    mListener.pullToRefresh(getKeyword());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A field of only spaces gives an empty keyword.
     */
    private String getKeyword() {
        return mEtSearch.getText().toString().trim();
    }

    public LoadMoreFtView getFootView() {
        return mFootView;
    }

    public void setFootViewStatus(int status) {
        mFootView.setStatus(status);
    }

    /**
     * Hides the pull header or footer only; the load-more footer keeps its status.
     */
    public void onRefreshComplete() {
        mPullListView.onRefreshComplete();
    }

    /** 重新加载（回调 pullToRefresh） */
    public void setRefreshing(boolean doScroll) {
        mPullListView.setRefreshing(doScroll);
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    /** View.VISIBLE（0）显示顶部搜索栏 */
    public void setHeadViewShow(int visibility) {
        mSearchBar.setVisibility(visibility);
    }

    /**
     * Changing the mode also resets which end of the container is active.
     */
    public void setMode(PullToRefreshBase.Mode mode) {
        mPullListView.setMode(mode);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mListView.setOnItemLongClickListener(listener);
    }
}
