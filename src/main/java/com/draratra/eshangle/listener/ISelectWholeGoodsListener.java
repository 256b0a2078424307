package com.draratra.eshangle.listener;

/**
 * Selection, number and price callbacks name the goods by id alongside the control position.
 * Prices are doubles and numbers are int counts.
 */
public interface ISelectWholeGoodsListener {
    /**
     * 列表点击事件
     * @param position
     * @param viewPosition 控件位置
     */
    public void adapterClick(int position,int viewPosition);

    /**
     * 选中
     * @param goodsId
     * @param position
     * @param viewPosition 控件位置
     */
    public void childClick(String goodsId,int position,int viewPosition);

    /**
     * 修改数量
     * @param goodsId
     * @param number
     * @param viewPosition 控件位置
     */
    public void numberChange(String goodsId, int number, int viewPosition);

    /**
     * 修改价格
     * @param goodsId
     * @param price
     * @param viewPosition 控件位置
     */
    public void priceChange(String goodsId, double price, int viewPosition);
}
