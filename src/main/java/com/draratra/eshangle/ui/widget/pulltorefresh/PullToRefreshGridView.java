/*
 * Supplies a GridView built from this container's own XML attributes and given a fixed id; edge
 * checks, scroll listening and the end-of-list trigger come from the list base class.
 */
package com.draratra.eshangle.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.draratra.eshangle.app.R;

/**
 * 可下拉刷新的 GridView（列数等属性照 XML 中写的给 GridView）。
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context, attrs);
        gridView.setId(R.id.gridview);
        return gridView;
    }
}
