/*
 * Drives a year, month and day picker built from three WheelViews found in the given view.
 * initDateTimePicker must run before getTime: it sets the adapters and starting positions, then
 * registers one listener on the year and month wheels that rebuilds the day wheel for the chosen
 * month. The year range lives in static fields shared by all instances, so setSTART_YEAR and
 * setEND_YEAR must be called before initialising and affect every picker.
 */
package com.draratra.eshangle.ui.widget.wheelview;

import android.view.View;

import com.draratra.eshangle.app.R;

import java.util.Calendar;

/**
 * 年、月、日三个滚轮组成的日期选择（布局 widget_timepicker），日数随年月（闰年）变化。
 */
public class WheelMain {

    private static int START_YEAR = 1990;
    private static int END_YEAR = 2100;

    /** 屏幕高度（px），调用者在 initDateTimePicker 之前写入，用来定字号 */
    public int screenheight;

    private final View mView;
    private WheelView mWvYear;
    private WheelView mWvMonth;
    private WheelView mWvDay;

    public WheelMain(View timePickerView) {
        mView = timePickerView;
    }

    public static void setSTART_YEAR(int year) {
        START_YEAR = year;
    }

    public static void setEND_YEAR(int year) {
        END_YEAR = year;
    }

    /**
     * @param month 从 0 起（同 Calendar.MONTH）
     */
    public void initDateTimePicker(int year, int month, int day) {
        if (screenheight > 0) {
            // Text size is 3% of the screen height with integer division first, so 1920 gives 19 ×
            // 3 = 57 px; this sets a static field, so it affects every WheelView.
            WheelView.TEXT_SIZE = screenheight / 100 * 3;
        }
        mWvYear = (WheelView) mView.findViewById(R.id.year);
        mWvMonth = (WheelView) mView.findViewById(R.id.month);
        mWvDay = (WheelView) mView.findViewById(R.id.day);

        mWvYear.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        mWvYear.setCyclic(false);
        // The year is clamped into range, so 1985 selects index 0 (START_YEAR).
        mWvYear.setCurrentItem(Math.max(Math.min(year, END_YEAR), START_YEAR) - START_YEAR);

        mWvMonth.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        mWvMonth.setCyclic(true);
        // The 0-based month maps directly onto the 1..12 adapter index.
        mWvMonth.setCurrentItem(month);

        mWvDay.setCyclic(true);
        // The day adapter must exist before setCurrentItem, which ignores any index while the
        // count is 0.
        updateDays();
        // A 1-based day becomes an index; a day outside the month is ignored.
        mWvDay.setCurrentItem(day - 1);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        mWvYear.addChangingListener(listener);
        mWvMonth.addChangingListener(listener);
    }

    /** 按当前年月换日滚轮的天数，超出的日子落到月末 */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // After clear, the day of month defaults to 1, so getActualMaximum gives the length of the
        // selected month, for example 29 for February 2024.
        calendar.clear();
        calendar.set(Calendar.YEAR, START_YEAR + mWvYear.getCurrentItem());
        calendar.set(Calendar.MONTH, mWvMonth.getCurrentItem());
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int current = mWvDay.getCurrentItem();
        mWvDay.setAdapter(new NumericWheelAdapter(1, maxDay, "%02d"));
        // Moving from 31 March to February 2023 leaves the day at index 27, the 28th.
        if (current > maxDay - 1) {
            mWvDay.setCurrentItem(maxDay - 1);
        }
    }

    /** 选中的日期，yyyy-MM-dd */
    public String getTime() {
        // With START_YEAR 1990, indexes 34, 1 and 4 give "2024-02-05".
        return String.format("%d-%02d-%02d", START_YEAR + mWvYear.getCurrentItem(),
                mWvMonth.getCurrentItem() + 1, mWvDay.getCurrentItem() + 1);
    }
}
