package com.draratra.eshangle.listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * viewPosition is the clicked View itself, and parent is the ViewGroup that contains it.
 */
public interface OnClerkItemClickListener {
	/**
	 * 店员列表项被点击
	 * @param parent 主控件
	 * @param viewPosition 被点击的控件
	 */
	public void onClerkItemClick(ViewGroup parent, View viewPosition);
}
