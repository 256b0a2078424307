/*
 * Adds list edge checks and an end-of-list trigger to the pull container. It registers itself as
 * the inner list's scroll listener in the constructor, so setting another one on the list directly
 * would stop the trigger.
 */
package com.draratra.eshangle.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * 列表类（ListView、GridView）的下拉刷新基类：判断到顶/到底，并在滑到接近末尾时
 * 触发一次 OnMiddleItemVisibleListener。
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private OnMiddleItemVisibleListener mOnMiddleItemVisibleListener;
    /**
     * Remember the last end arrival: the listener fires once per arrival, or again when the item
     * count changes while still at the end; -1 means no count yet.
     */
    private boolean mWasAtEnd;
    private int mLastTotalCount = -1;

    public PullToRefreshAdapterViewBase(Context context) {
        this(context, null);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnMiddleVisibleListener(OnMiddleItemVisibleListener listener) {
        mOnMiddleItemVisibleListener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 只有列表有高度且超出一屏、刚到达末尾（或到达末尾时条数变了）才触发一次：
        // 被加载提示挤成零高的列表仍排出一行，不算超出一屏
        boolean atEnd = view.getHeight() > 0 && visibleItemCount > 0 && totalItemCount > visibleItemCount
                && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        // Example: 20 items with 8 visible from index 11 gives 19 >= 19, so the first call fires
        // and stores 20; further calls at the end stay silent until the count differs from 20.
        if (atEnd && (!mWasAtEnd || totalItemCount != mLastTotalCount)
                && mOnMiddleItemVisibleListener != null) {
            mWasAtEnd = true;
            mLastTotalCount = totalItemCount;
            mOnMiddleItemVisibleListener.onMiddleVisible();
        } else {
            // While away from the end the count is refreshed on every call, so the next arrival
            // fires even with an unchanged count.
            mWasAtEnd = atEnd;
            if (!atEnd) {
                mLastTotalCount = totalItemCount;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected boolean isReadyForPullStart() {
        T list = getRefreshableView();
        // An empty or not yet laid out list counts as at both edges, so pulling works on an empty
        // screen.
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        if (list.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = list.getChildAt(0);
        return first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T list = getRefreshableView();
        int count = list.getCount();
        if (count == 0 || list.getChildCount() == 0) {
            return true;
        }
        if (list.getLastVisiblePosition() < count - 1) {
            return false;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
