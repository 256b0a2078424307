/*
 * WheelAdapter over a fixed array; each item's text is String.valueOf of the element, so a null
 * element shows as "null".
 */
package com.draratra.eshangle.ui.widget.wheelview;

/**
 * 以数组为数据的滚轮适配器。
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final T[] mItems;
    /**
     * Longest text length, computed on the first getMaximumLength call and then cached; -1 means
     * not yet computed.
     */
    private int mLength = -1;

    public ArrayWheelAdapter(T[] items) {
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems == null ? 0 : mItems.length;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return String.valueOf(mItems[index]);
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        if (mLength < 0) {
            mLength = 0;
            for (int i = 0; i < getItemsCount(); i++) {
                mLength = Math.max(mLength, getItem(i).length());
            }
        }
        return mLength;
    }
}
