package com.draratra.eshangle.listener;

/**
 * Number and price edits arrive with viewPosition only, not a goods id.
 */
public interface ISelectRetailGoodsListener {
    /**
     * 列表点击事件
     * @param position
     * @param viewPosition 控件位置
     */
    public void adapterClick(int position,int viewPosition);

    /**
     * 修改数量
     * @param number
     * @param viewPosition 控件位置
     */
    public void numberChange(int number, int viewPosition);

    /**
     * 修改价格
     * @param price
     * @param viewPosition 控件位置
     */
    public void priceChange(double price, int viewPosition);
}
