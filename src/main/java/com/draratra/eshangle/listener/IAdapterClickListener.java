package com.draratra.eshangle.listener;

/**
 * position is the list row, and viewPosition identifies the control within that row.
 */
public interface IAdapterClickListener {
    /**
     * 控件-->列表点击事件
     * @param position
     * @param viewPosition 控件位置
     */
    public void adapterClick(int position,int viewPosition);
}
