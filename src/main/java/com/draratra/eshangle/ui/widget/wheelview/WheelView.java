/*
 * Text wheel picker that draws adapter strings centred on the current item, shifted by a pixel
 * offset, and can wrap around. Drags feed doScroll directly, while flings and the final snap run
 * on a Scroller that computeScroll drains each frame into doScroll. doScroll turns the accumulated
 * pixels into whole item steps through setCurrentItem, which fires change listeners, and keeps the
 * remainder as the offset. justify animates that remainder to zero and then calls finishScrolling.
 * Scroll listeners get one start per scroll, from the first drag or fling, and a finish when
 * justify finds no offset left.
 */
package com.draratra.eshangle.ui.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮：上下拖动或甩动选择一项，停下时对齐到最近的一项。
 */
public class WheelView extends View {

    /** 每项在文字高度之外多出的高度（px）。可由调用者按屏幕密度改，绘制时才读取 */
    public static int ADDITIONAL_ITEM_HEIGHT = 15;
    /** 文字大小（px）。同上 */
    public static int TEXT_SIZE = 24;

    /**
     * Number of rows used by onMeasure for the height.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Length in ms of the snap animation.
     */
    private static final int SCROLL_DURATION = 400;
    private static final int COLOR_CURRENT = Color.BLACK;
    private static final int COLOR_OTHER = Color.GRAY;
    private static final int COLOR_LINE = Color.LTGRAY;

    private WheelAdapter mAdapter;
    /**
     * Kept within 0..count-1 whenever the adapter has items.
     */
    private int mCurrentItem;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * When true, indexes wrap modulo count in setCurrentItem, doScroll and onDraw, and justify can
     * always move to a neighbour.
     */
    private boolean mCyclic;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();

    private final GestureDetector mGestureDetector;
    /**
     * Not final because setInterpolator replaces it.
     */
    private Scroller mScroller;
    private int mLastScrollY;
    /**
     * Pixel shift of all rows; a positive value moves rows down and brings earlier items toward
     * the centre.
     */
    private int mScrollingOffset;
    private boolean mScrolling;
    /**
     * True while a finger is down; computeScroll does not snap then, so the snap waits for
     * release.
     */
    private boolean mTouching;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (mScrolling) {
                    // A touch stops a running fling or snap where it is.
                    mScroller.forceFinished(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // Negating distanceY gives the finger's downward movement.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollY = 0;
                int maxY = 0x7FFFFFFF;
                // The fling runs from 0 with effectively unbounded limits; doScroll and
                // computeScroll handle the ends.
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -maxY, maxY);
                startScrolling();
                invalidate();
                return true;
            }
        });
        mGestureDetector.setIsLongpressEnabled(false);
        mScroller = new Scroller(context);
        mLinePaint.setColor(COLOR_LINE);
        mLinePaint.setStrokeWidth(2);
        // With centre alignment, the x passed to drawText is the middle of the view.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        int count = getItemsCount();
        // A shorter new adapter clamps the current item without notifying listeners; a count of 0
        // gives 0.
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(count - 1, 0);
        }
        mScrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        // Any animation on the old Scroller is stopped before it is replaced.
        mScroller.forceFinished(true);
        mScroller = new Scroller(getContext(), interpolator);
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** 选中第 index 项（超出范围时循环滚轮取模，否则不动），变化时通知监听 */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // Wraps into range: with count 12, -1 becomes 11 and 13 becomes 1.
            index = ((index % count) + count) % count;
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // Centres the new item; doScroll saves the offset before calling this and sets it
            // again afterwards.
            mScrollingOffset = 0;
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (!mChangingListeners.contains(listener)) {
            mChangingListeners.add(listener);
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        if (!mScrollingListeners.contains(listener)) {
            mScrollingListeners.add(listener);
        }
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // Fixed height from the static fields, 24 + 15 = 39 px by default; it is read on every
        // call, so changes to those fields apply from the next measure or draw.
        return TEXT_SIZE + ADDITIONAL_ITEM_HEIGHT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            // Unless the width is exact, it is estimated from the width of "0" times the longest
            // item (at least 2, which also covers -1), plus padding and one TEXT_SIZE. A 13 px
            // digit, length 4, TEXT_SIZE 24 and no padding give 76.
            mTextPaint.setTextSize(TEXT_SIZE);
            int length = mAdapter == null ? 2 : Math.max(mAdapter.getMaximumLength(), 2);
            width = (int) (mTextPaint.measureText("0") * length) + getPaddingLeft() + getPaddingRight() + TEXT_SIZE;
            width = resolveSize(width, widthMeasureSpec);
        }
        // Item height times the visible rows plus vertical padding, then fitted to the spec.
        int height = getItemHeight() * Math.max(mVisibleItems, 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        int width = getWidth();
        int centerY = getHeight() / 2;
        // The text size is set before the font metrics are read, because the metrics depend on it.
        mTextPaint.setTextSize(TEXT_SIZE);

        // 中间选中带的上下两条线
        canvas.drawLine(0, centerY - itemHeight / 2f, width, centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, width, centerY + itemHeight / 2f, mLinePaint);

        int count = getItemsCount();
        if (count == 0) {
            // An empty wheel still shows the selection lines.
            return;
        }
        // Rows on each side of the centre; the +1 covers a partial row revealed by the offset.
        int half = getHeight() / itemHeight / 2 + 1;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so this moves the baseline to centre the glyphs on y: ascent -22 and
        // descent 6 give +8.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= count) {
                if (!mCyclic) {
                    continue;
                }
                // A cyclic wheel fills rows past the ends with wrapped items; with few items the
                // same text can appear on several rows.
                index = ((index % count) + count) % count;
            }
            String text = mAdapter.getItem(index);
            if (text == null) {
                continue;
            }
            // y is the row's vertical centre: centerY 100, item 39, i = 1 and offset -5 give 134.
            float y = centerY + i * itemHeight + mScrollingOffset;
            // Only row 0, the current item, is drawn black, even while it is offset during a drag.
            mTextPaint.setColor(i == 0 ? COLOR_CURRENT : COLOR_OTHER);
            canvas.drawText(text, width / 2f, y + baselineShift, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // A release or cancel that the detector does not treat as a fling snaps at once; cancel is
        // included so an intercepted gesture still settles.
        if (!mGestureDetector.onTouchEvent(event) && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    /** 按像素移动；每满一项高度就换一项 */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        mScrollingOffset += delta;
        // Whole items crossed; truncation toward zero keeps the remainder below one item, for
        // example 50 px with item 39 gives 1 step and 11 px.
        int steps = mScrollingOffset / itemHeight;
        int pos = mCurrentItem - steps;
        if (mCyclic && count > 0) {
            // A cyclic wheel wraps the target and keeps every step: count 12, current 0 and 1 step
            // give 11.
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            steps = mCurrentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = mCurrentItem - count + 1;
            pos = count - 1;
        }
        // Saved because setCurrentItem sets mScrollingOffset to 0.
        int offset = mScrollingOffset;
        if (pos != mCurrentItem) {
            setCurrentItem(pos);
        }
        mScrollingOffset = offset - steps * itemHeight;
        // 非循环滚轮到头时不让它拉出太远
        if (!mCyclic) {
            if (mCurrentItem == 0 && mScrollingOffset > itemHeight) {
                mScrollingOffset = itemHeight;
            } else if (mCurrentItem == count - 1 && mScrollingOffset < -itemHeight) {
                mScrollingOffset = -itemHeight;
            }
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
            // 非循环滚轮到了头就停
            if (!mCyclic && (mCurrentItem == 0 || mCurrentItem == getItemsCount() - 1)
                    && Math.abs(mScrollingOffset) >= getItemHeight()) {
                // Stops the fling once the wheel is at an end and the offset has reached the
                // one-item limit.
                mScroller.forceFinished(true);
            }
            // postInvalidate keeps computeScroll running each frame.
            postInvalidate();
        } else if (mScrolling && !mTouching) {
            // Snaps when a fling or snap has finished and no finger is down; after a snap the
            // offset is 0, so this ends the scroll.
            justify();
        }
    }

    /** 对齐到最近的一项，对齐后结束滚动 */
    private void justify() {
        int itemHeight = getItemHeight();
        int offset = mScrollingOffset;
        if (offset == 0) {
            finishScrolling();
            return;
        }
        // A cyclic wheel always has a neighbouring item; otherwise a neighbour must exist in the
        // direction of the offset.
        boolean canMove = mCyclic || (offset > 0 ? mCurrentItem > 0 : mCurrentItem < getItemsCount() - 1);
        int target;
        // With item 39, offset 25 gives a target of 14, bringing the total to 39, which doScroll
        // turns into the previous item; offset 10 gives -10 and snaps back.
        if (Math.abs(offset) > itemHeight / 2 && canMove) {
            // 偏移超过半项：走到下一项
            target = offset > 0 ? itemHeight - offset : -itemHeight - offset;
        } else {
            target = -offset;
        }
        // The animation starts at 0, so the deltas from computeScroll add up to the target.
        mLastScrollY = 0;
        mScroller.startScroll(0, 0, 0, target, SCROLL_DURATION);
        // Set directly, without listeners, because a drag or fling has already reported the start.
        mScrolling = true;
        postInvalidate();
    }

    private void startScrolling() {
        // Only the first drag or fling of a scroll notifies listeners.
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // Listeners hear the finish once, and only if a scroll was in progress; the redraw happens
        // either way.
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }
}
