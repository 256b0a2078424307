/*
 * ViewPager for a carousel inside scrolling parents. It asks its ancestors not to intercept
 * touches while the drag is at least as horizontal as vertical, and gives vertical drags back. The
 * down position stored on ACTION_DOWN is the reference for every later move.
 */
package com.draratra.eshangle.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在可滚动页面里的图片轮播：横向拖动时不让外层（ScrollView、ViewPager）抢走。
 */
public class ParentViewPager extends ViewPager {

    public ParentViewPager(Context context) {
        super(context);
    }

    public ParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Touch-down position, compared with each move to decide the drag direction.
     */
    private float mDownX;
    private float mDownY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    // Interception is blocked from the first event, before any direction is known,
                    // so the parent cannot take the gesture early.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 横向拖动时留给本控件，竖向拖动交还外层滚动
                    boolean horizontal = Math.abs(ev.getX() - mDownX) >= Math.abs(ev.getY() - mDownY);
                    // A tie, e.g. 10 px sideways and 10 px down, counts as horizontal and stays
                    // with the pager.
                    getParent().requestDisallowInterceptTouchEvent(horizontal);
                    break;
                default:
                    // Up, cancel and every other action hand interception back to the ancestors.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
