/*
 * Bottom-sheet chooser with two labelled, icon-topped action buttons and a cancel button, shown
 * over a dimmed full-screen window. The constructor inflates the layout, hides the button
 * container and routes both action buttons to the caller's listener. showPopWindow slides the
 * container in. hidePopWindow slides it out and dismisses the window once the out-animation ends.
 * showPopWindow only animates the container, so the window itself has to be shown by the caller,
 * and the container stays hidden until showPopWindow runs.
 */
package com.draratra.eshangle.ui.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.draratra.eshangle.app.R;
import com.draratra.framework.util.ScreenUtil;

public class SelectPopWindow extends PopupWindow {

	private Button     mBtnCancel = null;
	private View       mMenuView;
    private Button     mBtnLeft = null;
    private Button     mBtnRight = null;
    private RelativeLayout mRlContainer = null;
    private Activity     mActivity = null;
    /**
     * leftIcon and rightIcon are drawable resource ids, and left and right become the button
     * labels.
     */
    public SelectPopWindow(Activity context, OnClickListener itemsOnClick,
    		String left,String right, int leftIcon, int rightIcon) {
        super(context);
        mActivity = context;
        LayoutInflater inflater = (LayoutInflater) context	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.widget_popwindow_select, null);
        mBtnLeft = (Button) mMenuView.findViewById(R.id.btn_left);
        mBtnLeft.setText(left);
        mBtnRight = (Button) mMenuView.findViewById(R.id.btn_right);
        mBtnRight.setText(right);
        mRlContainer = (RelativeLayout) mMenuView.findViewById(R.id.rl_container);
        // Starts hidden, so the slide-in animation in showPopWindow is what reveals it.
        mRlContainer.setVisibility(View.GONE);
        
		// Both icons are drawn as 70dp squares, converted to pixels.
		int width = ScreenUtil.dip2px(70);
		int height = ScreenUtil.dip2px(70);
        Drawable drawable = context.getResources().getDrawable(leftIcon);
        // setCompoundDrawables draws with the bounds already set on the drawable, so the bounds
        // must be set before it is attached.
        drawable.setBounds(0, 0, width, height);
		mBtnLeft.setCompoundDrawables(null, drawable, null, null);

        drawable = context.getResources().getDrawable(rightIcon);
        drawable.setBounds(0, 0, width, height);
		mBtnRight.setCompoundDrawables(null, drawable, null, null);
		
        mBtnCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        // Cancel goes through the animated hide instead of dismissing at once.
        mBtnCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	hidePopWindow();
            }
        });
        // Both action buttons share the caller's listener, which can tell them apart by view id.
        mBtnRight.setOnClickListener(itemsOnClick);
        mBtnLeft.setOnClickListener(itemsOnClick);
 
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        // Partially transparent black, which dims whatever lies behind the full-screen window.
        ColorDrawable dw = new ColorDrawable(0x99000000);
        this.setBackgroundDrawable(dw);
        // Releasing a touch below the top edge of ll_top hides the popup. Returning true consumes
        // every touch event on the content view, whatever its action.
        mMenuView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.ll_top).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y>height){
                    	hidePopWindow();
                    }
                }
                return true;
            }
        });
    }
    
    public void showPopWindow() {
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.pop_in_from_bottom);
        mRlContainer.setAnimation(animation);
        mRlContainer.setVisibility(View.VISIBLE);
    }
    
    /**
     * The container is set GONE at once with the out-animation attached, and the window itself is
     * dismissed only when that animation ends.
     */
    public void hidePopWindow() {
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.pop_out_to_bottom);
        mRlContainer.setAnimation(animation);
        mRlContainer.setVisibility(View.GONE);
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal is posted to a Handler on the current thread's looper instead of
                // running inside the animation callback, so it happens after the callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                    	dismiss();
                    }
                });
            }
        });
    }
}
