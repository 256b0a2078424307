/*
 * A wheel picker that draws adapter-supplied item views centred on the current item, shifted by a
 * pixel offset. A GestureDetector handles touch: drags call doScroll directly, while flings and
 * the final snap run on a Scroller that computeScroll drains frame by frame into doScroll.
 * doScroll turns the accumulated pixels into whole item steps through setCurrentItem, which
 * notifies listeners, and keeps the remainder as the offset. justify then animates that offset
 * back to zero. Item views are cached per index until a new adapter is set, and item height is
 * measured from item 0 and cached until the size changes.
 */
package com.draratra.eshangle.ui.widget.wheelcity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.draratra.eshangle.ui.widget.wheelcity.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：项由 WheelViewAdapter 给出的 View 画出，上下拖动或甩动选择，停下时对齐到最近一项。
 */
public class WheelView extends View {

    /**
     * Number of rows onMeasure sizes the view for, unless setVisibleItems changes it.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Length in ms of the snap animation that justify starts.
     */
    private static final int SCROLL_DURATION = 400;

    private WheelViewAdapter mAdapter;
    /**
     * Index of the item drawn in the centre band; kept within 0..count-1 whenever the adapter has
     * items.
     */
    private int mCurrentItem;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Cached measured height of item 0 in px; 0 means not yet measured, and setViewAdapter and
     * onSizeChanged reset it to 0.
     */
    private int mItemHeight;

    /** 项视图的容器，只用来给 adapter 作 parent 和生成布局参数，不显示 */
    private final FrameLayout mItemsParent;
    /**
     * Item views keyed by index, built once per index and reused on every draw; they are never
     * handed back to the adapter as convertView.
     */
    private final SparseArray<View> mItemViews = new SparseArray<View>();
    private final Paint mLinePaint = new Paint();
    private final Paint mShadePaint = new Paint();

    private final GestureDetector mGestureDetector;
    private final Scroller mScroller;
    /**
     * Scroller Y read by the previous computeScroll; it is reset to 0 before each fling or snap
     * because both start their Scroller at 0.
     */
    private int mLastScrollY;
    /**
     * Pixel shift of every row from its rest position; a positive value moves rows down, which
     * brings earlier items toward the centre.
     */
    private int mScrollingOffset;
    /**
     * True from the first drag or fling until justify finds the offset already at zero.
     */
    private boolean mScrolling;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemsParent = new FrameLayout(context);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(2);
        mShadePaint.setColor(0x99FFFFFF);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch during a fling or snap stops the animation where it is; the wheel snaps
                // again on release.
                if (mScrolling) {
                    mScroller.forceFinished(true);
                }
                // onDown must return true, or the detector reports no scroll or fling for the rest
                // of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mScrolling = true;
                // distanceY is the previous Y minus the current Y, so negating it gives the
                // finger's downward movement.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollY = 0;
                // The fling runs on its own axis starting at 0 with effectively unbounded limits;
                // doScroll's end clamping and computeScroll decide where the wheel stops.
                int maxY = 0x7FFFFFFF;
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -maxY, maxY);
                mScrolling = true;
                invalidate();
                return true;
            }
        });
        // With long press off, a finger held still and then moved is still reported as a scroll.
        mGestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * Cached views and height belong to the old adapter, so they are dropped. The current item is
     * clamped into the new range without notifying listeners: index 7 with a new count of 3
     * becomes 2, and a count of 0 gives 0.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        mItemViews.clear();
        mItemHeight = 0;
        int count = getItemsCount();
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(count - 1, 0);
        }
        mScrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** 选中第 index 项；超出范围时不动；变了才通知监听 */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            return;
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // Centres the new item; doScroll saves the offset before calling this and sets it
            // again afterwards.
            mScrollingOffset = 0;
            // The loop runs over a copy, so a listener can add listeners during the callback.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    /**
     * Registering the same listener twice has no effect.
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        if (!mChangingListeners.contains(listener)) {
            mChangingListeners.add(listener);
        }
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /** 取第 index 项的视图，按控件宽度量好、摆好 */
    private View getItemView(int index, int width) {
        View view = mItemViews.get(index);
        if (view == null) {
            // Passing mItemsParent lets an inflated layout get layout params from it.
            view = mAdapter.getItem(index, null, mItemsParent);
            if (view == null) {
                return null;
            }
            // An item needs LayoutParams before it is measured, so full width and natural height
            // are supplied when the adapter gives none.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            mItemViews.put(index, view);
        }
        // The item is measured again when the wheel width changes or the view asked for layout.
        // Its height is left unconstrained so it takes its natural height. It is laid out at the
        // origin because onDraw places it by translating the canvas.
        if (view.getMeasuredWidth() != width || view.isLayoutRequested()) {
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return view;
    }

    private int getItemHeight() {
        if (mItemHeight > 0) {
            return mItemHeight;
        }
        if (getItemsCount() > 0) {
            // Width is at least 1 because getWidth() is 0 before the first layout.
            View view = getItemView(0, Math.max(getWidth(), 1));
            if (view != null && view.getMeasuredHeight() > 0) {
                mItemHeight = view.getMeasuredHeight();
                return mItemHeight;
            }
        }
        // This fallback of 40dp (80 px at density 2) is not cached, so later calls try to measure
        // item 0 again.
        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is item height times the visible rows plus vertical padding, for example 5 × 80 =
        // 400 px with no padding, then fitted to the parent's spec; the width is taken from the
        // spec as given.
        int height = getItemHeight() * Math.max(mVisibleItems, 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Item height depends on the width, because text can wrap, so the cache is cleared to
        // force a new measure.
        mItemHeight = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int itemHeight = getItemHeight();
        int centerY = getHeight() / 2;
        int count = getItemsCount();
        if (count > 0) {
            // Rows to draw on each side of the centre; the +1 covers a partial row shown by the
            // offset. Height 400 and item 80 give 400/80/2+1 = 3, so up to 7 rows are drawn.
            int half = getHeight() / itemHeight / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = mCurrentItem + i;
                if (index < 0 || index >= count) {
                    continue;
                }
                View view = getItemView(index, width);
                if (view == null) {
                    continue;
                }
                // Top of row i. For centerY 200, item 80, i = -1 and offset 10, this gives 200 -
                // 40 - 80 + 10 = 90.
                int top = centerY - itemHeight / 2 + i * itemHeight + mScrollingOffset;
                // save and restore keep each row's translation from adding to the next.
                canvas.save();
                canvas.translate(0, top);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // 选中项以外盖一层半透明白，中间两条线框出选中项
        float bandTop = centerY - itemHeight / 2f;
        float bandBottom = centerY + itemHeight / 2f;
        // The shade is drawn after the items so it covers them.
        canvas.drawRect(0, 0, width, bandTop, mShadePaint);
        canvas.drawRect(0, bandBottom, width, getHeight(), mShadePaint);
        canvas.drawLine(0, bandTop, width, bandTop, mLinePaint);
        canvas.drawLine(0, bandBottom, width, bandBottom, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed even when the wheel is disabled or empty.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // A release the detector does not treat as a fling snaps at once; after a fling,
        // computeScroll snaps when the fling ends.
        if (!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    /** 按像素移动；每满一项高度就换一项 */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        mScrollingOffset += delta;
        // Whole items crossed; integer division truncates toward zero, so with item 80 an offset
        // of 170 gives 2 and an offset of -90 gives -1.
        int steps = mScrollingOffset / itemHeight;
        int pos = mCurrentItem - steps;
        // Past either end the item is clamped and steps is set to the moves actually possible, so
        // the leftover pixels stay in the offset. For example, current 1 with steps 3 becomes
        // steps 1 and pos 0.
        if (pos < 0) {
            steps = mCurrentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = mCurrentItem - count + 1;
            pos = count - 1;
        }
        // setCurrentItem sets mScrollingOffset to 0, so the value is saved first.
        int offset = mScrollingOffset;
        if (pos != mCurrentItem) {
            setCurrentItem(pos);
        }
        // Remainder after the steps: offset 170, 2 steps and item 80 leave 10.
        mScrollingOffset = offset - steps * itemHeight;
        // At either end the wheel cannot be pulled more than one item height past the last item.
        if (mCurrentItem == 0 && mScrollingOffset > itemHeight) {
            mScrollingOffset = itemHeight;
        } else if (mCurrentItem == count - 1 && mScrollingOffset < -itemHeight) {
            mScrollingOffset = -itemHeight;
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int currY = mScroller.getCurrY();
            int delta = currY - mLastScrollY;
            mLastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // A fling stops once the wheel is at an end and the offset has reached the one-item
            // limit.
            if ((mCurrentItem == 0 || mCurrentItem == getItemsCount() - 1)
                    && Math.abs(mScrollingOffset) >= getItemHeight()) {
                mScroller.forceFinished(true);
            }
            // postInvalidate keeps computeScroll running every frame while the Scroller is active.
            postInvalidate();
        } else if (mScrolling) {
            // This runs after a fling or snap has finished. After a snap the offset is 0, so
            // justify only ends the scroll.
            justify();
        }
    }

    /** 对齐到最近的一项，对齐后结束滚动 */
    private void justify() {
        int itemHeight = getItemHeight();
        int offset = mScrollingOffset;
        if (offset == 0) {
            mScrolling = false;
            invalidate();
            return;
        }
        // Whether a neighbouring item exists in the direction of the offset.
        boolean canMove = offset > 0 ? mCurrentItem > 0 : mCurrentItem < getItemsCount() - 1;
        int target;
        // With item 80 and offset 50, the target is 30, which brings the total to 80; doScroll
        // turns that into the previous item with offset 0. Offset 30 gives a target of -30 and
        // snaps back.
        if (Math.abs(offset) > itemHeight / 2 && canMove) {
            target = offset > 0 ? itemHeight - offset : -itemHeight - offset;
        } else {
            target = -offset;
        }
        mLastScrollY = 0;
        // The animation starts at 0, so the deltas computeScroll reads add up to the target.
        mScroller.startScroll(0, 0, 0, target, SCROLL_DURATION);
        mScrolling = true;
        postInvalidate();
    }
}
