/*
 * Single callback reporting a long press at an adapter item position.
 */
package com.draratra.eshangle.listener;

public interface OnAdapterItemLongClickListener {
	public void onItemLongClick(int position);
}
