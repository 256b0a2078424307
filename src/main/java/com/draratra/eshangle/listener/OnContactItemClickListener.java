/*
 * Callbacks for phone and scan clicks, each given the parent ViewGroup.
 */
package com.draratra.eshangle.listener;

import android.view.ViewGroup;

public interface OnContactItemClickListener {
	/**
	 * 电话被点击
	 * @param parent 主控件
	 */
	public void onPhoneClick(ViewGroup parent);

	public void onScanClick(ViewGroup parent);
}
