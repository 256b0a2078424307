/*
 * Supplies a ListView built from this container's own XML attributes, with android.R.id.list as
 * its id; edge checks, scroll listening and the end-of-list trigger come from the list base class.
 */
package com.draratra.eshangle.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView。
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    /** 列表页在 findViewById 之后置 true，标明这是列表；没有代码读取它 */
    public boolean mMyflag;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }
}
