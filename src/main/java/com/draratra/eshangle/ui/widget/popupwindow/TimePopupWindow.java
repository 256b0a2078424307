/*
 * Year-month-day wheel picker shown at the bottom of the screen in a BasePopupWindow 210dp tall.
 * The constructor inflates the picker layout and wires both buttons to the caller's listener. Each
 * show call builds the wheel ranges, preselects a date parsed from the argument or the current
 * date, and then shows the window; getTime reads the wheel positions back as yyyy-MM-dd text. The
 * context must be an Activity, since it is cast to one for display metrics, the window token and
 * the keyboard.
 */
package com.draratra.eshangle.ui.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.widget.wheelview.WheelView;
import com.draratra.framework.util.ScrollPickUtil;

import java.util.Calendar;

public class TimePopupWindow{
	
	private TextView    tvYear	       = null;
	private TextView    tvMonth	       = null;
	private TextView    tvDay	       = null;
	private TextView	tvContentTip   = null;	// 标题
	private WheelView	whView1	  	   = null;
	private WheelView	whView2	       = null;
	private WheelView	whView3		   = null;
	private Button	    btnPickEnter   = null;
	private Button	    btnPickCancer  = null;
	private BasePopupWindow    scrollPickWindow = null;
	private Context 	context		   = null;
	private View 		swView		   = null;
	private ScrollPickUtil scrollPick      = null;
	private OnClickListener listener        = null;
	
	public TimePopupWindow(Context context,OnClickListener listener){
		this.context = context;
		this.listener=listener;
		initPopWindow();
	}
	

	/**
	 * 描述：初始化控件
	 */
	private void initPopWindow()
	{
		// 获取屏幕上的像素来自动调整控件大小
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		float density = dm.density;

		swView = LayoutInflater.from(context).inflate(R.layout.view_common_timepick_, null);
		// The height is 210dp, converted to pixels with the display density.
		this.scrollPickWindow = new BasePopupWindow(context,swView,LayoutParams.FILL_PARENT,(int)(210*density));
		this.scrollPick = new ScrollPickUtil(swView);
		// These are static fields on WheelView, so setting them here changes item height and text
		// size for every wheel in the process.
		WheelView.ADDITIONAL_ITEM_HEIGHT = (int) (17 * density);
		WheelView.TEXT_SIZE = (int) (15 * density);

		// 初始化控件
		tvContentTip = (TextView)swView.findViewById(R.id.tvContentTip);	
		btnPickEnter = (Button)swView.findViewById(R.id.btnTimeEnter);;
		btnPickCancer = (Button)swView.findViewById(R.id.btnTimeCancer);;
		// Confirm and cancel both go to the caller's listener, which tells them apart by view id;
		// neither button closes the window here.
		btnPickEnter.setOnClickListener(listener);
		btnPickCancer.setOnClickListener(listener);
		
		// 初始化滚轮
		whView1 = ScrollPickUtil.getWheel(R.id.year,swView);
		whView2 = ScrollPickUtil.getWheel(R.id.month,swView);
		whView3 = ScrollPickUtil.getWheel(R.id.day,swView);
	}
	 /**
	 * 返回滚轮当前选中的日期，格式为 yyyy-MM-dd
	 */
	public String getTime() {
		 int yearIndex = this.whView1.getCurrentItem();
		 int monthIndex = this.whView2.getCurrentItem();
		 int dayIndex = this.whView3.getCurrentItem();
		// Wheel indexes are offsets from the ranges set in showTimePickWindow: the year starts at
		// 2000 and month and day at 1, so month index 8 gives 09.
		String date =String.format("%d-%02d-%02d", yearIndex+2000,monthIndex+1,dayIndex+1);
		return date;
		
	}
	public void show(String date){
		showTimePickWindow(date);
	}
	public void show(){
		showTimePickWindow("");
	}
	public void dismiss(){
		if(scrollPickWindow.isShowing()){
			scrollPickWindow.dismiss();
		}
	}
	
	private void showTimePickWindow(String date)
	{
		// Closing an open picker first lets show be called again while it is visible.
		if(scrollPickWindow.isShowing()){
			scrollPickWindow.dismiss();
		}
		Calendar currentDate = Calendar.getInstance();
		int defYear;
		int defMonth;
		int defDay;
		// Only text with a space after the date part is parsed. show(), null, a date with no space
		// or a leading space all fall back to the current date. The part before the first space
		// must hold three dash-separated integers, or parseInt or the array index throws.
		if(date == null || date.equals("") ||date.indexOf(" ") <= 0 ){//如果为空则使用系统当前时间
			defYear = currentDate.get(Calendar.YEAR);
			defMonth = currentDate.get(Calendar.MONTH) + 1;
			defDay = currentDate.get(Calendar.DATE);
		}else{
			String[] spStr = (date.substring(0, date.indexOf(" "))).split("-");
			defYear = Integer.parseInt(spStr[0]);
			defMonth = Integer.parseInt(spStr[1]);
			defDay = Integer.parseInt(spStr[2]);
		}
		
		// 初始化时间滚轮内容
		ScrollPickUtil.initWheel(R.id.year, 2000, currentDate.get(java.util.Calendar.YEAR), 0,null);
        ScrollPickUtil.initWheel(R.id.month, 1, 12, 0,null);
        ScrollPickUtil.initWheel(R.id.day, 1, 31, 0,null);
		// 设置该标志以后弹出菜单的时候不弹出键盘
		this.whView1.setVisibility(View.VISIBLE);
		this.whView2.setVisibility(View.VISIBLE);
		this.whView3.setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides any soft keyboard on the activity window before the picker appears.
		imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
		ScrollPickUtil.isBeyond = false;
		// The wheel ranges are set up above, before this selection is applied.
		ScrollPickUtil.setWeelSelItem(defYear,defMonth, defDay);
		this.scrollPick.checkDate(null);
		scrollPickWindow.showAtLocation(whView1,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
	}
}
