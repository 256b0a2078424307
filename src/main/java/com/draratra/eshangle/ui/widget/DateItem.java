/*
 * Row with a title, a date field and a clear icon, inflated into itself and configured from the
 * MysItem styled attributes using the same index scheme as the contact row. A tap on the field is
 * passed to the listener with this row and the tapped view, and a tap on the clear icon empties
 * the field. setDate keeps the clear icon in step with the text, visible only while a date is
 * shown. getDate returns an empty string when the field holds the date placeholder.
 */
package com.draratra.eshangle.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.listener.OnDateItemClickListener;
import com.draratra.framework.util.DateTimeUtil;
import com.draratra.framework.util.StringUtil;

public class DateItem extends RelativeLayout {
    private String mTitle;
    // 视图控件
    private TextView mTvTitle;
    private View mViewStatus;
    private View mViewTopLine;
    private View mViewBottomLine;
    private EditText mEtChoose;
    private ImageView mIvClose;
    private int mNecessaryMode;

    // 属性
    private int mLineMode;
    private OnDateItemClickListener mOnDateItemClickListener;

    public DateItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        initViewData();
    }

    public void setOnDateItemClickListener(OnDateItemClickListener onDateItemClickListener) {
        this.mOnDateItemClickListener = onDateItemClickListener;
    }

    /**
     * 初始化数据
     *
     */
    private void init(Context context, AttributeSet attrs) {

        // Index 0 gives the title, 6 the line mode (default 2) and 8 the status mode (default 0);
        // the TypedArray is recycled in finally.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.MysItem, 0, 0);
        try {
            mTitle = a.getString(0);
            mLineMode = a.getInt(6, 2);// 获取线条模式
            mNecessaryMode = a.getInt(8, 0);

        } finally {
            a.recycle();
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = layoutInflater.inflate(R.layout.widget_date_item, this, true);
        mViewStatus = contentview.findViewById(R.id.view_status);
        mEtChoose = (EditText) contentview.findViewById(R.id.et_choose);
        mIvClose = (ImageView) contentview.findViewById(R.id.iv_close);
        // Hidden at the start because the field begins with no date.
        mIvClose.setVisibility(INVISIBLE);
        mTvTitle = (TextView) contentview.findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);
        mViewTopLine = contentview.findViewById(R.id.view_top_line);
        mViewBottomLine = contentview.findViewById(R.id.view_bottom_line);
        // 0 shows the status marker and 1 hides it but keeps its space; other values change
        // nothing.
        switch (mNecessaryMode) {
            case 0:
                mViewStatus.setVisibility(View.VISIBLE);
                break;
            case 1:
                mViewStatus.setVisibility(View.INVISIBLE);
                break;
        }
        // 1 hides the bottom divider, 2 the top and 3 both; other values keep both.
        switch (mLineMode) {
            case 1:
                mViewBottomLine.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mViewTopLine.setVisibility(View.INVISIBLE);
                break;
            case 3:
                mViewBottomLine.setVisibility(View.INVISIBLE);
                mViewTopLine.setVisibility(View.INVISIBLE);
                break;
        }

    }

    private void initViewData() {
        mEtChoose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored.
                if (mOnDateItemClickListener != null) {
                    mOnDateItemClickListener.onDateItemClick(DateItem.this, v);
                }
            }
        });
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through setDate so the clear icon is hidden again along with the text.
                setDate("");
            }
        });
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public String getTitle() {
        return mTvTitle.getText().toString();
    }

    public void setDate(long date) {
        // The millisecond value is formatted by DateTimeUtil.getDate and then handled as a string.
        setDate(DateTimeUtil.getDate(date));
    }


    public void setDate(String content) {
        // Input that StringUtil.isEmpty rejects clears the field and hides the clear icon; any
        // other text shows the icon.
        if (StringUtil.isEmpty(content)) {
            mEtChoose.setText("");
            mIvClose.setVisibility(INVISIBLE);
        } else {
            mEtChoose.setText(content);
            mIvClose.setVisibility(VISIBLE);
        }
    }

    public String getDate() {
        String address = mEtChoose.getText().toString();
        // The placeholder text for choosing a date is reported as no date.
        if (address.equals(getContext().getString(R.string.common_text_choose_date))) {
            address = "";
        }
        return address;
    }


}
