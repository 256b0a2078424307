package com.draratra.eshangle.listener;

/**
 * Separate callbacks for a tap and a long press on a list row.
 */
public interface IStorageManageListener {
    /**
     * 点击项
     * @param adapterPosition
     * @param viewPosition 控件位置
     */
    public void adapterClick(int adapterPosition, int viewPosition);

    /**
     * 长按项
     * @param adapterPosition
     * @param viewPosition 控件位置
     */
    public void adapterLongClick(int adapterPosition, int viewPosition);
}
