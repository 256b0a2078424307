/*
 * A labelled row showing a title and a content text, configured from the shared MysItem styled
 * attributes. The constructor reads the title, a line mode and a required-marker mode. It then
 * inflates its layout into itself and hides the separator lines and the marker according to those
 * modes.
 */
package com.draratra.eshangle.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;

public class PasswordItem extends RelativeLayout {
    private TextView mTvTitle;
    private TextView mTvContent;
    private View mViewTopLine;
    private View mViewBottomLine;
    private View mViewStatus;
    private int mLineMode;
    private int mNecessaryMode;
    private String mTitle;

    public PasswordItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Attributes are read by index: 0 is the title, 6 the line mode (default 2), and 8 the
        // marker mode (default 0). Calling recycle in finally returns the array even if a read
        // throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MysItem, 0, 0);
        try {
            mTitle = a.getString(0);
            mLineMode = a.getInt(6, 2);
            mNecessaryMode = a.getInt(8, 0);
        } finally {
            a.recycle();
        }
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = mInflater.inflate(R.layout.widget_password_item, this, true);
        mViewStatus = contentview.findViewById(R.id.view_status);
        mTvContent = (TextView) contentview.findViewById(R.id.tv_content);
        mTvTitle = (TextView) contentview.findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);
        mViewTopLine = contentview.findViewById(R.id.view_top_line);
        mViewBottomLine = contentview.findViewById(R.id.view_bottom_line);
        // Mode 0 shows the status marker, and 1 makes it invisible while keeping its space; other
        // values keep the layout's own visibility.
        switch (mNecessaryMode) {
            case 0:
                mViewStatus.setVisibility(View.VISIBLE);
                break;
            case 1:
                mViewStatus.setVisibility(View.INVISIBLE);
                break;
        }
        // Mode 1 hides the bottom line, 2 (the default) the top line, and 3 both; other values
        // leave both lines as inflated.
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

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Reads back from the TextView, so it reflects setTitle rather than the initial attribute.
     */
    public String getTitle() {
        return mTvTitle.getText().toString();
    }

    /**
     * Only the content text changes; the title and the lines stay as configured.
     */
    public void setContent(String mContent) {
        this.mTvContent.setText(mContent);
    }

}
