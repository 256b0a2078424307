package com.draratra.eshangle.listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * Reports a long press with the parent ViewGroup and the pressed View.
 */
public interface OnCommonLongClickListener {
	/**
	 * 长按事件
	 * @param parent
	 * @param view 被长按的控件
	 */
	public void onLongClick(ViewGroup parent, View view);
}
