/*
 * Callback that WheelView calls with the old and new index each time its current item changes.
 */
package com.draratra.eshangle.ui.widget.wheelcity;

/**
 * 滚轮当前项变化时回调（包括 setCurrentItem 引起的变化）。
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
