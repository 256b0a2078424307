/*
 * One callback whose boolean argument carries the keyboard state; nothing else.
 */
package com.draratra.eshangle.listener;

//软键盘显示状态变化
public interface OnSoftKeyBoardVisibleListener {
    public void onSoftKeyBoardVisible(boolean isSoftKeyBoardVisible);	
}
