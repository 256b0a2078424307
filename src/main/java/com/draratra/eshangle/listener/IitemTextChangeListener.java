package com.draratra.eshangle.listener;

/**
 * Signals only that text changed. The new text is not passed.
 */
public interface IitemTextChangeListener {
    /**
     * Text发生改变
     * @param position
     * @param viewPosition 控件位置
     */
    public void onTextChanged(int position,int viewPosition);
}
