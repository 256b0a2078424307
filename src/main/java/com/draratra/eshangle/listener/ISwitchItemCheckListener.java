package com.draratra.eshangle.listener;

import android.view.ViewGroup;

/**
 * Passes the parent ViewGroup and the new checked state, not a position.
 */
public interface ISwitchItemCheckListener {
	/**
	 * 切换一项
	 * @param itemParent 祖控件
	 * @param isChecked 选中情况
	 */
	public void onSwitchItemCheck(ViewGroup itemParent, boolean isChecked);
}
