/*
 * Popup base that makes the window focusable, closable by an outside touch and backed by an empty
 * drawable. The first two constructors size it 200 by 100 pixels, and the third takes the width
 * and height from the caller.
 */
package com.draratra.eshangle.ui.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow{

	public BasePopupWindow(Context c){
		super(c);
		initWH();
	}
	
	public BasePopupWindow(Context c,View content) {
		super(c);
		initWH();
		setContentView(content);
	}
	
	public BasePopupWindow(Context c,View content,int w,int h) {
		super(c);
		init();
		setWidth(w);
		setHeight(h);
		setContentView(content);
	}
	
	private void init(){
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
	}
	
	private void initWH(){
		init();
		// These sizes are pixel values passed straight to PopupWindow.
		setWidth(200);
		setHeight(100);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
}
