/*
 * Supplies a ScrollView and overrides addView so that, once construction ends, children inflated
 * from XML, which are added after the constructor, go into the ScrollView rather than beside
 * header and footer. Its edge tests read the ScrollView's own scroll offset.
 */
package com.draratra.eshangle.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 可下拉/上拉刷新的 ScrollView。XML 里写在本控件内的子视图放进 ScrollView。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    /** 基类构造完（头、ScrollView、尾已放好）之后再加的子视图都进 ScrollView */
    private boolean mBuilt;

    public PullToRefreshScrollView(Context context) {
        super(context);
        // Set only after super returns, so the header and footer added in the base constructor
        // still reach this container.
        mBuilt = true;
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBuilt = true;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        scrollView.setId(View.generateViewId());
        return scrollView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mBuilt) {
            getRefreshableView().addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        if (child == null) {
            return true;
        }
        // Example: content 1500 px tall in a 1000 px ScrollView is at the end from scroll 500;
        // content shorter than the view gives a negative bound and is always at the end.
        return scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }
}
