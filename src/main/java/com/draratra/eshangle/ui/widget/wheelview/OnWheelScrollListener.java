/*
 * Notified when a WheelView drag or fling begins and again when the wheel settles.
 */
package com.draratra.eshangle.ui.widget.wheelview;

/**
 * 滚轮开始、结束滚动时回调。
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
