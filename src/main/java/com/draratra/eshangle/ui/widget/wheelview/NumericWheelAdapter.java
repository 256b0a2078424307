/*
 * Number wheel adapter that maps index i to min + i, optionally formatted with a String.format
 * pattern such as "%02d".
 */
package com.draratra.eshangle.ui.widget.wheelview;

/**
 * min 到 max（含）的整数滚轮适配器。
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int mMin;
    private final int mMax;
    private final String mFormat;

    public NumericWheelAdapter(int min, int max) {
        this(min, max, null);
    }

    public NumericWheelAdapter(int min, int max, String format) {
        mMin = min;
        mMax = max;
        mFormat = format;
    }

    @Override
    public int getItemsCount() {
        // Gives max - min + 1, floored at 0 when max is below min; 1..12 gives 12.
        return Math.max(mMax - mMin + 1, 0);
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = mMin + index;
            return mFormat == null ? Integer.toString(value) : String.format(mFormat, value);
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        // Digit count of the larger magnitude, plus one for a minus sign when min is negative:
        // -5..120 gives 3 + 1 = 4. Characters added by the format are not counted.
        int max = Math.max(Math.abs(mMax), Math.abs(mMin));
        int length = Integer.toString(max).length();
        if (mMin < 0) {
            length++;
        }
        return length;
    }
}
