/*
 * Drives year, month and day wheel pickers inside one shared view, keeping the month and day
 * ranges matched to the chosen year and month and capped at today's date. The constructor stores
 * the container in the static pwView, which every other method reads, so it must run first.
 * initWheel fills a wheel with a numeric range; checkDate reads all three wheels, works out the
 * allowed ranges and rebuilds the dependent wheels, and the shared scroll listener calls it when a
 * scroll ends while isBeyond is false.
 */
package com.draratra.framework.util;

import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.widget.wheelview.NumericWheelAdapter;
import com.draratra.eshangle.ui.widget.wheelview.OnWheelChangedListener;
import com.draratra.eshangle.ui.widget.wheelview.OnWheelScrollListener;
import com.draratra.eshangle.ui.widget.wheelview.WheelAdapter;
import com.draratra.eshangle.ui.widget.wheelview.WheelView;

import java.util.Calendar;

/**
 * 滚动选择日期
 */
public class ScrollPickUtil {
	public static View pwView = null;
	/**
	 * When true, a finished scroll skips checkDate; the constructor resets it to true, so it has
	 * to be set false after construction for linked dates to run.
	 */
	public static boolean isBeyond = true;
	public static boolean wheelScrolled = false;
	public static OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = true;
		}

		public void onScrollingFinished(WheelView wheel) {

			wheelScrolled = false;
			if (!isBeyond) {
				checkDate(wheel);
			}

		}
	};

	public ScrollPickUtil(View pwView) {
		ScrollPickUtil.pwView = pwView;
		isBeyond = true;
	}

	// Wheel changed listener
	public static OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
		}
	};

	/**
	 * iCurItem is 1-based: with the default range starting at 1, passing 15 selects index 14,
	 * which shows 15.
	 */
	public static void initWheel(int id, int iStart, int iEnd, int iCurItem,
			WheelAdapter wheelAdapter) {
		WheelView wheel = getWheel(id, pwView);
		if (wheelAdapter == null) {
			wheel.setAdapter(new NumericWheelAdapter(iStart, iEnd));
		} else {
			wheel.setAdapter(wheelAdapter);
		}
		wheel.setCurrentItem(iCurItem - 1);
		wheel.setVisibleItems(5);
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		wheel.setCyclic(false);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	public static WheelView getWheel(int id, View view) {
		return (WheelView) view.findViewById(id);

	}
/**
 *  设置滚轮选中项
 * @param integer
 * @param intMin
 * @param Decimals
 * @param decMini
 */
	public static void setWeelSelItem(int integer, int intMin, int Decimals,
			int decMini) {
		WheelView wheel = getWheel(R.id.year, pwView);
		wheel.setCurrentItem(integer - intMin);
		wheel = getWheel(R.id.month, pwView);
		wheel.setCurrentItem(Decimals - decMini);
	}
	public static void setWeelSelItem(int year, int month, int day) {
		WheelView wheel = getWheel(R.id.year, pwView);
		// Year index 0 stands for 2000, the same offset checkDate adds back.
		wheel.setCurrentItem(year-2000);
		wheel = getWheel(R.id.month, pwView);
		wheel.setCurrentItem(month-1);
		// A day of -1 sets only year and month and leaves the day wheel as it is.
		if (day==-1) {
			return;
		}
	// For February and the 30-day months the day range is shortened and the day clamped, e.g.
	// February 31 in 2023 gives maxDay 28 and day 28; a leap year here is any year divisible by 4.
	if(month == 2 || month == 4 || month == 6 || month == 11|| month == 9){
			int maxDay = month == 2 ? (year%4 == 0 ? 29 : 28) : 30;
			int dayItem = Math.min(day, maxDay);
			initWheel(R.id.day, 1,maxDay,dayItem,null);
			day = dayItem;
		}else{
			initWheel(R.id.day, 1,31,day-1,null);
		}
		// Selecting day-1 again after the rebuild makes the final selection the clamped day.
		wheel = getWheel(R.id.day, pwView);
		wheel.setCurrentItem(day-1);
	}
	
	/**
	 * 日期联动功能
	 * @param wheel 正在滑动的控件
	 */
	public static void checkDate(WheelView wheel){
		WheelView year_wv = getWheel(R.id.year, pwView);
		WheelView month_wv = getWheel(R.id.month, pwView);
		WheelView day_wv = getWheel(R.id.day, pwView);		
		int year = year_wv.getCurrentItem()+2000;
		int month = month_wv.getCurrentItem()+1;
		int day = day_wv.getCurrentItem()+1;
		
		Calendar calendar = Calendar.getInstance();
		int cur_year = calendar.get(Calendar.YEAR);
		int cur_month = calendar.get(Calendar.MONTH)+1;
		int cur_day = calendar.get(Calendar.DAY_OF_MONTH);
		int sel_month = month;
		int max_month = 12;
		int sel_day = day;
		int max_day = 31;	
		// 同一年选择月份判断
		if (cur_year == year) {
			max_month = cur_month;
			if (month >= cur_month) {
				sel_month = cur_month;
				max_day = cur_day;
				if (day >= cur_day) {
					sel_day = cur_day;
				}
			}
		}

		// 判断大小月及是否闰年,用来确定"日"的数据
		if (month == 4 || month == 6 || month == 11|| month == 9) {
			// A max_day already capped below 31 by today's date is kept.
			if (max_day == 31) {
				max_day = 30;
			}
			if (sel_day==31) {
				sel_day=30;
			}
		} else if (month == 2) {
			if (year%4 == 0) {
				// February's length replaces max_day only outside the capped current-month case,
				// where it stays today's day.
				if (!(cur_year == year && month >= cur_month)) {
					max_day = 29;
				}
				if (sel_day>29) {
					sel_day = 29;
				}
			} else {
				if (!(cur_year == year && month >= cur_month)) {
					max_day = 28;
				}
				if (sel_day>28) {
					sel_day = 28;
				}
			}
		} 
		
		// With no wheel, as on a first call, month and day are both rebuilt. A month scroll
		// rebuilds only days, a year scroll rebuilds both, and a day scroll rebuilds nothing.
		if (wheel == null) {
			initWheel(R.id.month, 1, max_month, sel_month, null);
			initWheel(R.id.day, 1, max_day, sel_day, null);
		} else {
			if (wheel.getId() == R.id.month) {
				initWheel(R.id.day, 1, max_day, sel_day, null);
			} else if (wheel.getId() == R.id.year) {
				initWheel(R.id.month, 1, max_month, sel_month, null);
				initWheel(R.id.day, 1, max_day, sel_day, null);
			}
		}
		
		
	}

}
