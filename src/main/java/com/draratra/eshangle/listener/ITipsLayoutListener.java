package com.draratra.eshangle.listener;

/**
 * Receives the tapped control's position, not the view itself.
 */
public interface ITipsLayoutListener {
	/**
	 * 提示布局被点击了
	 * @param viewPosition 点击的控件
	 */
	public void onTipLayoutClick(int viewPosition);
}
