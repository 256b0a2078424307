/*
 * Runs as a started and bound Android service that keeps a small draggable view floating over
 * other apps as a system-alert window. onCreate inflates the view and attaches it. Start commands
 * carrying the "operation" extra show or hide it, and onUnbind and onDestroy detach it. The
 * isAdded flag records whether the view is attached, so addView and removeView run only when they
 * match that state. Touch handling moves the window with the finger and treats an almost still
 * release as a click, which goes to the listener a bound client sets through MyBinder.getService.
 */
package com.draratra.eshangle.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.draratra.eshangle.app.R;
import com.draratra.framework.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class TopWindowService extends Service {

	/** 显示悬浮窗 **/
	public static final int OPERATION_SHOW = 100;
	/** 隐藏悬浮窗 **/
	public static final int OPERATION_HIDE = 101;
	public static final String OPERATION = "operation";
	private View contentView;
	/**
	 * These are static, so they are shared by all instances and replaced each time createFloatView
	 * runs.
	 */
	private static WindowManager wm;
	private static LayoutParams params;
	/**
	 * True exactly while contentView is attached to the window manager; every addView and
	 * removeView here checks and updates it.
	 */
	private boolean isAdded = false;
	private List<String> homeList;
	private ActivityManager mActivityManager;
	@Override
	public void onCreate() {
		super.onCreate();
		
		homeList = getHomes();
		
		createFloatView();
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();
		removeFloatView();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A missing extra defaults to OPERATION_SHOW. isAdded tells whether contentView is attached
		// (onCreate leaves it attached), so showing or hiding twice does nothing the second time.
		int operation = intent.getIntExtra(OPERATION, OPERATION_SHOW);
		switch (operation) {
		case OPERATION_SHOW:
			if (!isAdded) {
				wm.addView(contentView, params);
				isAdded = true;
			}
			break;
		case OPERATION_HIDE:
			removeFloatView();
			break;
		default:
			break;
		}
	}

	private OnClickListener listener;
	
	/**
	 * 创建悬浮视图
	 */
	private void createFloatView() {
		// At this point listener is set only if setOnClickListener ran before the view was built.
		contentView = View.inflate(getApplicationContext(), R.layout.zxdhh_view_dialog_shoppingcart, null);
		if (listener != null) {
			contentView.findViewById(R.id.tvShoppingCart).setOnClickListener(listener);
		}
		wm = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		params = new LayoutParams();
		// 声明为系统优先级
		params.type = LayoutParams.TYPE_SYSTEM_ALERT;
		// 设置可以显示图片
		params.format = PixelFormat.RGBA_8888;
		// 不获取焦点，窗口外的触摸事件交给其他窗口处理
		params.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// The window starts at half the screen width and height, e.g. x=540, y=960 on a 1080x1920
		// screen.
		params.x = ScreenUtil.getScreenWidth()/2;
		params.y = ScreenUtil.getScreenHeight()/2;
		params.width = ScreenUtil.dip2px(50);
		params.height = ScreenUtil.dip2px(50);

		contentView.findViewById(R.id.tvShoppingCart).setOnTouchListener(new View.OnTouchListener() {

			// Captured at ACTION_DOWN: the finger's raw screen position and the window position at
			// that moment.
			int lastX, lastY;
			int paramX, paramY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastX = (int) event.getRawX();
						lastY = (int) event.getRawY();
						paramX = params.x;
						paramY = params.y;
						break;
					case MotionEvent.ACTION_MOVE:
	
						// Offsets are measured from the down point, not the previous move.
						// Example: down at (100,200) with the window at (540,960), then a finger
						// at (130,190) puts the window at (570,950).
						int dx = (int) event.getRawX() - lastX;
						int dy = (int) event.getRawY() - lastY;
	
						params.x = paramX + dx;
						params.y = paramY + dy;
	
						// 更新悬浮球控件位置
						wm.updateViewLayout(contentView, params);
						break;
						
					case MotionEvent.ACTION_UP:
						int upx = (int) event.getRawX() - lastX;
						int upy = (int) event.getRawY() - lastY;
						
						// 几乎没有移动时当作点击处理
						if (upx >= 0 && upy >= 0 && upx < 2 && upy < 2) {
							if (listener!= null) {
								listener.onClick(v);
							}
						}
						
						break;
					default:
						break;
				}
				// Returning true consumes every event, so the view's own click listener is not
				// triggered by touches; clicks reach listener only through the ACTION_UP check
				// above.
				return true;
			}
		});
		
		// The view is attached right at creation, so it shows before any start command arrives.
		wm.addView(contentView, params);
		isAdded = true;
	}
	
	/**
	 * Lists the package names of the activities that answer the home-screen intent, using only
	 * default-category matches.
	 */
	private List<String> getHomes() {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = this.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}
	
	/**
	 * Returns true in every case; the result of the running-task query is not looked at.
	 */
	public boolean isHome() {
		if (mActivityManager == null) {
			mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		}
		mActivityManager.getRunningTasks(1);
		return true;
	}
	
	private MyBinder myBinder = new MyBinder();
	
	/**
	 * Gives bound clients the service instance itself, so they can call setOnClickListener on it.
	 */
	public class MyBinder extends Binder{
		public TopWindowService getService(){
			return TopWindowService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		// Unbinding removes the floating view if it is still attached.
		removeFloatView();
		return super.onUnbind(intent);
	}

	/** Removes the floating view if it is attached. */
	private void removeFloatView() {
		// Guarded by isAdded, so hiding, unbinding and destroying can all call this without
		// removing the view twice.
		if (isAdded) {
			wm.removeView(contentView);
			isAdded = false;
		}
	}
	
	/**
	 * Stores the listener for the touch-based click path and also sets it on the cart view.
	 * contentView must already exist, so onCreate must have run.
	 */
	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
		if (listener != null) {
			contentView.findViewById(R.id.tvShoppingCart).setOnClickListener(listener);
		}
	}
}
