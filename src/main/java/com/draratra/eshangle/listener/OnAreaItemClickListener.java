package com.draratra.eshangle.listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * Here viewPosition is a View object, not an int index.
 */
public interface OnAreaItemClickListener {
	/**
	 * 地区列表项被点击
	 * @param parent 主控件
	 * @param viewPosition 被点击的控件
	 */
	public void onAreaItemClick(ViewGroup parent, View viewPosition);
}
