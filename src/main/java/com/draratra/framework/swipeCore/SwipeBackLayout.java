/*
 * Wraps an activity's decor content in a FrameLayout and uses ViewDragHelper to let the user drag
 * it right from the left edge. attachToActivity moves the decor's first child into the layout, and
 * onLayout places it at mContentLeft, which the drag callback updates as the view moves. While the
 * view is dragged or settling, drawChild darkens the uncovered strip and draws an edge shadow,
 * both fading with the scroll percent. A release past 30% or with rightward speed settles off
 * screen, and reaching 100% finishes the activity without an animation.
 */
package com.draratra.framework.swipeCore;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑返回: 从屏幕左边缘向右拖动页面, 超过阈值或快速滑动时关闭页面.
 * 页面的窗口需为半透明(Swipe_Theme), 才能看见下层页面.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    /**
     * Fraction of content width plus shadow beyond which a release closes the page.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;
    /**
     * Only the alpha byte is used: the scrim is black, with this alpha scaled down as the page
     * slides away.
     */
    private static final int SCRIM_COLOR = 0x99000000;
    /**
     * Converted to pixels by screen density in the constructor; example: 12 dp at density 2 gives
     * 24 px.
     */
    private static final int SHADOW_WIDTH_DP = 12;

    private final ViewDragHelper mDragHelper;
    private final GradientDrawable mShadowLeft;
    private final int mShadowWidth;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    /**
     * Kept across layouts, so a relayout during a drag does not snap the content back to 0.
     */
    private int mContentLeft;
    /**
     * Content left divided by content width plus shadow: 0 at rest, 1 when content and shadow are
     * fully off screen.
     */
    private float mScrollPercent;
    /**
     * True only while onLayout runs, so requestLayout can drop the requests raised during it.
     */
    private boolean mInLayout;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only drags starting at the left edge are tracked.
        mDragHelper.setEdgeTrackingEnabled(EDGE_LEFT);
        // RIGHT_LEFT puts the translucent black at the right end, next to the content edge, fading
        // to transparent to its left.
        mShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[] {0x44000000, Color.TRANSPARENT});
        mShadowWidth = (int) (SHADOW_WIDTH_DP * getResources().getDisplayMetrics().density);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * 把页面的内容移入本布局, 本布局再放入窗口的DecorView. 在setContentView之后调用.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        // Reads the theme's windowBackground so the moved content keeps it after the window itself
        // is made transparent.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        // The window must be transparent for the page below to show as the content slides.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A view can have only one parent, so the child leaves the decor before addView, and this
        // layout takes its place in the decor.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /**
     * 滑出页面并关闭
     */
    public void scrollToFinishActivity() {
        // Before attachToActivity there is no content to slide, so the page just finishes.
        if (mContentView == null) {
            finishActivity();
            return;
        }
        // Target x is width plus shadow, so the percent reaches 1 and onViewPositionChanged
        // finishes the page. Example: width 1080 and shadow 24 give 1104, and 1104 / 1104 = 1.
        mDragHelper.smoothSlideViewTo(mContentView, mContentView.getWidth() + mShadowWidth, 0);
        invalidate();
    }

    private void finishActivity() {
        // isFinishing keeps repeated position updates at full scroll from finishing twice; 0, 0
        // disables the close animation, since the slide already showed the page leaving.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        try {
            // An ArrayIndexOutOfBoundsException from the helper is treated as no intercept,
            // leaving the touch to the children.
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout once the helper has
        // it.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mInLayout = true;
        if (mContentView != null) {
            // Only the content is positioned: at 0 it fills the layout, during a drag it is
            // shifted right by mContentLeft.
            mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(),
                    mContentView.getMeasuredHeight());
        }
        mInLayout = false;
    }

    @Override
    public void requestLayout() {
        // Layout requests raised while onLayout runs are dropped, so moving the content does not
        // schedule another layout.
        if (!mInLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawContent = child == mContentView;
        // Scrim and shadow are drawn only for the content, while it is moved and the helper is
        // dragging or settling.
        if (drawContent && mScrollPercent > 0 && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // Example: the alpha byte 0x99 is 153; at 40% scrolled, 153 * 0.6 gives 91.
            int alpha = (int) (((SCRIM_COLOR & 0xff000000) >>> 24) * (1 - mScrollPercent));
            canvas.save();
            // Clipped to the strip left of the content, where the page below shows through.
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(alpha << 24);
            canvas.restore();
            mShadowLeft.setBounds(child.getLeft() - mShadowWidth, child.getTop(), child.getLeft(), child.getBottom());
            mShadowLeft.draw(canvas);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void computeScroll() {
        // continueSettling advances the slide started by smoothSlideViewTo or
        // settleCapturedViewAt, and reposting each frame keeps it moving until it ends.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            // Only the content is captured, and only when the touch began at the left edge.
            return view == mContentView && mDragHelper.isEdgeTouched(EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range tells the helper the view can be dragged horizontally, so the drag
            // can begin even over clickable children.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left between 0 and the content width. Example: width 1080, left -30 gives 0,
            // and left 1200 gives 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            // Example: left 540, width 1080 and shadow 24 give 540 / 1104, about 0.49.
            mScrollPercent = Math.abs((float) left / (mContentView.getWidth() + mShadowWidth));
            invalidate();
            // Drags clamp at the width, below 1, so only a settle to width plus shadow gets here.
            if (mScrollPercent >= 1) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward velocity or more than 30% closes; otherwise the page settles back to
            // 0. Example: at 0.25 with xvel 0 it returns, with xvel 50 it closes.
            int left = xvel > 0 || mScrollPercent > SCROLL_THRESHOLD ? releasedChild.getWidth() + mShadowWidth : 0;
            mDragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
