/*
 * Called by WheelView with the old and new index whenever its current item changes.
 */
package com.draratra.eshangle.ui.widget.wheelview;

/**
 * 滚轮当前项变化时回调。
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
