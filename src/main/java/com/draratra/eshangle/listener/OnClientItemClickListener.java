package com.draratra.eshangle.listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * Receives the parent group plus the clicked View, not an index.
 */
public interface OnClientItemClickListener {
	/**
	 * 客户列表项被点击
	 * @param parent
	 * @param viewPosition 被点击的控件
	 */
	public void onClientItemClick(ViewGroup parent, View viewPosition);
}
