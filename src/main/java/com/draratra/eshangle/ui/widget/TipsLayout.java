/*
 * Layer laid over content showing a loading view, or a shared failed view used both for load
 * failure (tap to retry) and no data. show switches which child is visible and what text it shows,
 * and hide hides the whole layer. Taps on the failed view reach ITipsLayoutListener only in the
 * failure state, and the layer consumes touches so content below cannot be tapped.
 */
package com.draratra.eshangle.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.listener.ITipsLayoutListener;

/**
 * 盖在内容上的提示层：1 加载中，2 加载失败（点击重试），5 无数据（带文字）。
 * 显示时吃掉触摸，下面的列表点不到。
 */
public class TipsLayout extends RelativeLayout {

    /**
     * show treats any value other than 2 or 5 as loading.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOAD_FAILED = 2;
    public static final int STATE_NO_DATA = 5;

    private View mLoadingView;
    private View mFailedView;
    private TextView mTvLoading;
    private TextView mTvFailed;
    private TextView mTvFailedHint;
    private ITipsLayoutListener mListener;

    public TipsLayout(Context context) {
        this(context, null);
    }

    public TipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with this as parent for layout params but not attached, then added explicitly;
        // both start hidden.
        mLoadingView = inflater.inflate(R.layout.widget_tip_loading, this, false);
        mFailedView = inflater.inflate(R.layout.widget_tip_load_failed, this, false);
        addView(mLoadingView);
        addView(mFailedView);
        mTvLoading = (TextView) mLoadingView.findViewById(R.id.tv_loading);
        mTvFailed = (TextView) mFailedView.findViewById(R.id.tv_load_faile);
        mTvFailedHint = (TextView) mFailedView.findViewById(R.id.tv_load_faile_hint);
        // Setting a listener makes the view clickable; show later turns that off for no data, so
        // only the failure state reports layout_load_faile.
        mFailedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTipLayoutClick(R.id.layout_load_faile);
                }
            }
        });
        mLoadingView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.GONE);
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setITipsLayoutListener(ITipsLayoutListener listener) {
        mListener = listener;
    }

    public void show(int state) {
        show(state, null);
    }

    public void show(int state, String text) {
        // Every show makes the whole layer visible again, even after hide.
        setVisibility(View.VISIBLE);
        switch (state) {
            case STATE_LOAD_FAILED:
                mLoadingView.setVisibility(View.GONE);
                mFailedView.setVisibility(View.VISIBLE);
                // The no-data case reuses this view with clicking off, so tapping it cannot
                // trigger a retry.
                mFailedView.setClickable(true);
                // A null text falls back to the default string; an empty string is shown as given.
                mTvFailed.setText(text == null ? getContext().getString(R.string.common_loading_error) : text);
                mTvFailedHint.setVisibility(View.VISIBLE);
                break;
            case STATE_NO_DATA:
                mLoadingView.setVisibility(View.GONE);
                mFailedView.setVisibility(View.VISIBLE);
                mFailedView.setClickable(false);
                mTvFailed.setText(text == null ? getContext().getString(R.string.common_loading_no_data) : text);
                // The retry hint is hidden because there is nothing to retry.
                mTvFailedHint.setVisibility(View.GONE);
                break;
            case STATE_LOADING:
            // Unknown states fall through to the loading view.
            default:
                mFailedView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mTvLoading.setText(text == null ? getContext().getString(R.string.common_loading_data) : text);
                break;
        }
    }

    public void hide() {
        // Child visibility is left as it was; the next show sets it again.
        setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 显示时挡住下面的内容
        super.onTouchEvent(event);
        // super still runs first, but true is returned for every event so nothing passes through
        // to the views underneath.
        return true;
    }
}
