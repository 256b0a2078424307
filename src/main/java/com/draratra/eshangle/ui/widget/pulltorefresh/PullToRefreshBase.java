/*
 * Stacks a header, the refreshable child and a footer vertically, and scrolls this container
 * itself to a negative or positive Y to bring header or footer into view. A drag is intercepted
 * once the child reports it is at an edge, the finger distance is damped into a scroll, and the
 * state moves from PULL_TO_REFRESH to RELEASE_TO_REFRESH and, on release, to REFRESHING until
 * onRefreshComplete. mCurrentMode records the active end for labels and scroll sign, and a
 * Scroller stepped in computeScroll animates every snap. Subclasses supply the child and both edge
 * tests.
 */
package com.draratra.eshangle.ui.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.draratra.eshangle.app.R;

/**
 * 下拉/上拉刷新容器：头部、可刷新的视图、尾部竖排，头尾靠负内边距藏在外面，拉动时滚出来。
 * 拉过头部高度后松手进入刷新，回调 OnRefreshListener；onRefreshComplete() 收回。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 拉动距离除以它才是视图的位移，拉起来有阻尼感 */
    private static final float FRICTION = 2.0f;

    /**
     * Ordinal order matters, since mapIntToValue reads the ptrMode attribute by position.
     */
    public static enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        /**
         * 0 DISABLED, 1 PULL_FROM_START, 2 PULL_FROM_END, 3 BOTH, 4 MANUAL_REFRESH_ONLY; any other
         * integer falls back to PULL_FROM_START.
         */
        static Mode mapIntToValue(int value) {
            for (Mode mode : values()) {
                if (mode.ordinal() == value) {
                    return mode;
                }
            }
            return PULL_FROM_START;
        }

        /**
         * Only gates dragging; setRefreshing does not check the mode.
         */
        boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * REFRESHING comes from a released drag and MANUAL_REFRESHING from setRefreshing; isRefreshing
     * treats them alike.
     */
    public static enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    public static interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public static interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /** 列表滑到接近末尾时回调一次，用来自动加载下一页 */
    public static interface OnMiddleItemVisibleListener {
        void onMiddleVisible();
    }

    private T mRefreshableView;
    private View mHeaderLayout;
    private View mFooterLayout;
    private TextView mHeaderText;
    private TextView mFooterText;
    private ProgressBar mHeaderProgress;
    private ProgressBar mFooterProgress;
    /**
     * Pixel height of header and footer (60dp, so 120 px at density 2.0); also the hiding padding,
     * the parked scroll offset while refreshing and the pull/release threshold.
     */
    private int mLoadingHeight;

    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * Which end the current or last pull uses; only ever PULL_FROM_START or PULL_FROM_END, and it
     * picks the header or footer for labels.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private boolean mShowIndicator = true;

    private final int mTouchSlop;
    private final Scroller mScroller;
    /**
     * Y of the down event and of the latest move; pullEvent scrolls by their damped difference.
     */
    private float mInitialY;
    private float mLastY;
    private boolean mIsBeingDragged;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnPullEventListener<T> mOnPullEventListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            // Default 1 gives PULL_FROM_START when the attribute is not set.
            mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 1));
            a.recycle();
        }
        // For BOTH, DISABLED and MANUAL_REFRESH_ONLY the header is the active end until a drag
        // picks one.
        mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;

        mLoadingHeight = (int) (60 * getResources().getDisplayMetrics().density);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderLayout = inflater.inflate(R.layout.widget_pull_to_refresh_header_vertical, this, false);
        // Footer inflates the same layout; only the texts set below differ.
        mFooterLayout = inflater.inflate(R.layout.widget_pull_to_refresh_header_vertical, this, false);
        mHeaderText = (TextView) mHeaderLayout.findViewById(R.id.pull_to_refresh_text);
        mFooterText = (TextView) mFooterLayout.findViewById(R.id.pull_to_refresh_text);
        mHeaderProgress = (ProgressBar) mHeaderLayout.findViewById(R.id.pull_to_refresh_progress);
        mFooterProgress = (ProgressBar) mFooterLayout.findViewById(R.id.pull_to_refresh_progress);

        // Runs inside the base constructor, before a subclass's own field initializers, so
        // implementations cannot rely on their fields yet.
        mRefreshableView = createRefreshableView(context, attrs);
        // Header and footer go through addView, which a subclass may override; the refreshable
        // view uses super.addView to skip such an override.
        addView(mHeaderLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLoadingHeight));
        // Zero height with weight 1 makes the child take the height left over after header and
        // footer.
        super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLoadingHeight));
        resetLoadingLayouts();
        // 头尾各藏到可见区域之外
        setPadding(0, -mLoadingHeight, 0, -mLoadingHeight);
    }

    /** 子类建立真正可滚动的视图（ListView、GridView、ScrollView） */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新视图已在顶端，可以开始下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 可刷新视图已到底端，可以开始上拉 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    /**
     * Also resets the active end; passing the current mode changes nothing.
     */
    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            mCurrentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        }
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final State getState() {
        return mState;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    /** 旧接口：true 为默认的下拉刷新，false 关掉拉动 */
    public void setPullToRefreshEnabled(boolean enable) {
        setMode(enable ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    public void setShowIndicator(boolean showIndicator) {
        mShowIndicator = showIndicator;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    /**
     * 进入刷新状态并回调 OnRefreshListener（已在刷新则不动）。doScroll 为 true 时把头部滚出来。
     */
    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            // A manual refresh always uses the header, even in PULL_FROM_END mode.
            mCurrentMode = Mode.PULL_FROM_START;
            setState(State.MANUAL_REFRESHING);
            if (doScroll) {
                // Without doScroll the state and callback still change but the header stays
                // hidden.
                smoothScrollTo(-mLoadingHeight);
            }
            // The listener runs synchronously after the state has changed, so it already sees
            // isRefreshing() as true.
            callRefreshListener();
        }
    }

    public final void onRefreshComplete() {
        if (mState != State.RESET) {
            setState(State.RESET);
        }
        // Scrolls back even when the state was already RESET, hiding any header or footer still
        // showing.
        smoothScrollTo(0);
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    /**
     * Changes labels only on the active end, except RESET which restores both; the pull-event
     * listener hears every call, including repeats of the same state.
     */
    private void setState(State state) {
        mState = state;
        switch (state) {
            case RESET:
                resetLoadingLayouts();
                break;
            case PULL_TO_REFRESH:
                setLoadingText(pullLabel(), false);
                break;
            case RELEASE_TO_REFRESH:
                setLoadingText(mCurrentMode == Mode.PULL_FROM_END
                        ? R.string.pull_to_refresh_from_bottom_release_label
                        : R.string.pull_to_refresh_release_label, false);
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                setLoadingText(mCurrentMode == Mode.PULL_FROM_END
                        ? R.string.pull_to_refresh_from_bottom_refreshing_label
                        : R.string.pull_to_refresh_refreshing_label, true);
                break;
            default:
                break;
        }
        if (mOnPullEventListener != null) {
            mOnPullEventListener.onPullEvent(this, mState, mCurrentMode);
        }
    }

    private int pullLabel() {
        return mCurrentMode == Mode.PULL_FROM_END ? R.string.pull_to_refresh_from_bottom_pull_label
                : R.string.pull_to_refresh_pull_label;
    }

    private void setLoadingText(int textId, boolean refreshing) {
        TextView text = mCurrentMode == Mode.PULL_FROM_END ? mFooterText : mHeaderText;
        ProgressBar progress = mCurrentMode == Mode.PULL_FROM_END ? mFooterProgress : mHeaderProgress;
        text.setText(textId);
        progress.setVisibility(refreshing ? View.VISIBLE : View.INVISIBLE);
    }

    private void resetLoadingLayouts() {
        mHeaderText.setText(R.string.pull_to_refresh_pull_label);
        mFooterText.setText(R.string.pull_to_refresh_from_bottom_pull_label);
        mHeaderProgress.setVisibility(View.INVISIBLE);
        mFooterProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Cancels any running animation, then scrolls from the current Y to y over 250 ms while
     * computeScroll steps it on each redraw; nothing starts when already at y.
     */
    private void smoothScrollTo(int y) {
        mScroller.forceFinished(true);
        int oldY = getScrollY();
        if (oldY != y) {
            mScroller.startScroll(0, oldY, 0, y - oldY, 250);
            postInvalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Once the scroller finishes, no further invalidate is posted and the loop stops.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * DISABLED and MANUAL_REFRESH_ONLY never count as ready; BOTH needs either edge.
     */
    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullStart() || isReadyForPullEnd();
            default:
                return false;
        }
    }

    /**
     * Takes the gesture from the child once a move past the touch slop starts at a matching edge;
     * from then on moves go to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        // Up or cancel ends a drag and leaves the release to the child.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // During a drag every move is intercepted without checking the edges again.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    // mInitialY stays at this down point for the whole drag, so the scroll in
                    // pullEvent counts the slop distance too.
                    mLastY = mInitialY = event.getY();
                    mIsBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing()) {
                    // 刷新中不再开始新的拉动，列表照常滚动
                    return false;
                }
                if (isReadyForPull()) {
                    float y = event.getY();
                    float diff = y - mLastY;
                    // Example: with a slop of 16 px a move from y 100 to 120 gives diff 20, which
                    // starts a pull from the start when the child is at its top.
                    if (Math.abs(diff) > mTouchSlop) {
                        // Direction and edge must agree: down needs the start edge, up the end
                        // edge; in BOTH mode this chooses the active end.
                        if (diff >= 1f && mMode.showHeader() && isReadyForPullStart()) {
                            mLastY = y;
                            mIsBeingDragged = true;
                            mCurrentMode = Mode.PULL_FROM_START;
                        } else if (diff <= -1f && mMode.showFooter() && isReadyForPullEnd()) {
                            mLastY = y;
                            mIsBeingDragged = true;
                            mCurrentMode = Mode.PULL_FROM_END;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Consumes the down only at an edge, recording where the finger started.
                if (isReadyForPull()) {
                    mLastY = mInitialY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Released past the threshold: enter REFRESHING, park the active end fully in
                    // view (-mLoadingHeight for the header, +mLoadingHeight for the footer), then
                    // call the listener.
                    if (mState == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING);
                        smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? mLoadingHeight : -mLoadingHeight);
                        callRefreshListener();
                        return true;
                    }
                    // Released while a refresh is running: snap back without changing the state.
                    if (isRefreshing()) {
                        smoothScrollTo(0);
                        return true;
                    }
                    // A pull short of the threshold is dropped and both labels reset.
                    setState(State.RESET);
                    smoothScrollTo(0);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** 按拉动距离移动视图，并在越过头部高度时切换“下拉/松开”状态 */
    private void pullEvent() {
        int newScroll;
        // Each direction is clamped so the container never scrolls toward the opposite end.
        // Example with FRICTION 2: a finger 300 px below the down point while pulling from the
        // start gives round(-300 / 2) = -150.
        if (mCurrentMode == Mode.PULL_FROM_END) {
            newScroll = Math.round(Math.max(mInitialY - mLastY, 0) / FRICTION);
        } else {
            newScroll = Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION);
        }
        scrollTo(0, newScroll);
        // With a loading height of 120, a scroll of 120 or less sets PULL_TO_REFRESH and more than
        // 120 then sets RELEASE_TO_REFRESH; moving back under switches to the pull label again.
        // RELEASE_TO_REFRESH is reached only from PULL_TO_REFRESH.
        if (newScroll != 0 && !isRefreshing()) {
            if (mState != State.PULL_TO_REFRESH && mLoadingHeight >= Math.abs(newScroll)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && mLoadingHeight < Math.abs(newScroll)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }
}
