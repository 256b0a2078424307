package com.draratra.eshangle.listener;

/**
 * Carries only the control position, with no row index.
 */
public interface ISelectItemListener {
    /**
     * 点击项
     * @param viewPosition 控件位置
     */
    public void selectClick(int viewPosition);
}
