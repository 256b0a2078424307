package com.draratra.eshangle.listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * Generic item click that receives the parent ViewGroup and the clicked View.
 */
public interface OnCommonItemClickListener {
	/**
	 * 通用列表项被点击
	 * @param parent
	 * @param viewPosition 被点击的控件
	 */
	public void onCommonItemClick(ViewGroup parent, View viewPosition);
}
