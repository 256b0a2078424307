/*
 * Callback passing the parent ViewGroup and the clicked date item View.
 */
package com.draratra.eshangle.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnDateItemClickListener {
	public void onDateItemClick(ViewGroup parent, View viewPosition);
}
