/*
 * Footer row that shows a spinner with text while loading, nothing when finished, and a retry
 * message on failure. The last status is stored so that a tap reaches the LoadAgain callback only
 * in the failed state.
 */
package com.draratra.eshangle.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draratra.eshangle.app.R;

/**
 * 列表底部的“加载更多”栏。状态：1 加载中，3 加载完（内容隐藏），4 加载失败（点击重试）。
 */
public class LoadMoreFtView extends LinearLayout implements View.OnClickListener {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_FAILED = 4;

    /** 失败后点击底栏时回调，由调用者重新发请求 */
    public static interface LoadAgain {
        void loadDataAgain();
    }

    private ProgressBar mProgress;
    private TextView mTvText;
    /**
     * Starts finished, so taps do nothing until setStatus is called with STATUS_FAILED.
     */
    private int mStatus = STATUS_FINISHED;
    private LoadAgain mLoadagain;

    public LoadMoreFtView(Context context) {
        this(context, null);
    }

    public LoadMoreFtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_load_more_footer, this, true);
        mProgress = (ProgressBar) findViewById(R.id.pb_load_more);
        mTvText = (TextView) findViewById(R.id.tv_load_more);
        setOnClickListener(this);
    }

    public void setmLoadagain(LoadAgain loadagain) {
        mLoadagain = loadagain;
    }

    /**
     * Any other value, such as 2, takes the finished branch and hides both views, though mStatus
     * keeps the value passed.
     */
    public void setStatus(int status) {
        mStatus = status;
        switch (status) {
            case STATUS_LOADING:
                mProgress.setVisibility(View.VISIBLE);
                mTvText.setVisibility(View.VISIBLE);
                mTvText.setText(R.string.common_loading_data);
                break;
            case STATUS_FAILED:
                mProgress.setVisibility(View.GONE);
                mTvText.setVisibility(View.VISIBLE);
                mTvText.setText(R.string.common_loading_click_refresh);
                break;
            case STATUS_FINISHED:
            default:
                mProgress.setVisibility(View.GONE);
                mTvText.setVisibility(View.GONE);
                break;
        }
    }

    /** 只显示一句话（如“暂无数据”），不转圈 */
    public void setText(String text) {
        mProgress.setVisibility(View.GONE);
        mTvText.setVisibility(View.VISIBLE);
        mTvText.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Taps while loading are ignored, so a retry that first sets the loading status cannot be
        // started twice.
        if (mStatus == STATUS_FAILED && mLoadagain != null) {
            mLoadagain.loadDataAgain();
        }
    }
}
