/*
 * Shows an 80dp square floating window with a title that the user can drag around the screen. The
 * touch listener on the inflated view turns each move into offsets from the screen centre and
 * stores them in ex and ey. setXY then writes those offsets to the window's position.
 */
package com.draratra.eshangle.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.framework.util.ScreenUtil;

public class ShoppingCartDialog extends Dialog {

	private Button mBtnCancel;
	private Button mBtnSure;
	private View.OnClickListener mListener;
	private TextView mTvTitle = null;

	public ShoppingCartDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.AlertShoppingCartStyle);
		mListener = listener;
		init(context);
	}

	private void init(Context context) {
		// 设置点击外面区域不会消失
		setCanceledOnTouchOutside(false);
		View view = View.inflate(context,
				R.layout.zxdhh_view_dialog_shoppingcart, null);
		setContentView(view);
		// Consumes every touch, and on each move the window follows the finger. getRawX and getRawY
		// are screen coordinates, so half the screen size is subtracted because with CENTER gravity
		// params.x and params.y are offsets from the screen centre.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					ex = event.getRawX() - v.getResources().getDisplayMetrics().widthPixels / 2f;
					ey = event.getRawY() - v.getResources().getDisplayMetrics().heightPixels / 2f;
					setXY(ex,ey) ;
				}
				// Returning true on the down event is what keeps the following move events of the
				// gesture coming to this listener.
				return true;
			}
		});
		init(view);
	}

	private void init(View view) {
		mTvTitle = (TextView) view.findViewById(R.id.tvShoppingCart);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		params.alpha = 1.0f;
		// setXY reapplies the same 80dp size and leaves the CENTER gravity set here, so its x and
		// y stay offsets from the centre.
		params.width = ScreenUtil.dip2px(80);
		params.height = ScreenUtil.dip2px(80);
		window.setAttributes(params);
	}

	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	/**
	 * Latest offsets from the touch listener, which is the only place that writes them.
	 */
	float ex;
	float ey;

	private void setXY(float x, float y) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The cast truncates toward zero, so an offset of -12.7 becomes -12.
		params.x = (int) x;
		params.y = (int) y;
		params.alpha = 1.0f;
		params.width = ScreenUtil.dip2px(80);
		params.height = ScreenUtil.dip2px(80);
		window.setAttributes(params);
	}
}
