/*
 * Text data source for WheelView: an item count, each item's string and a width hint.
 */
package com.draratra.eshangle.ui.widget.wheelview;

/**
 * 滚轮的数据源（文字项）。
 */
public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    /** 最长一项的字符数，用来估算滚轮宽度；-1 表示不知道 */
    int getMaximumLength();
}
