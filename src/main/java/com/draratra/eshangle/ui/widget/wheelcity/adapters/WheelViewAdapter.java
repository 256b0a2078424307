/*
 * Contract of the wheelcity WheelView: an item count and a view for each index, built for the
 * given parent.
 */
package com.draratra.eshangle.ui.widget.wheelcity.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据源，每一项是一个 View。
 */
public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
