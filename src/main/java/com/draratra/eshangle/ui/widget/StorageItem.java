/*
 * A labelled row whose edit field forwards taps to an OnClientItemClickListener, configured from
 * the MysItem styled attributes like the other item widgets. The constructor inflates the
 * client-item layout, sets a fixed hint, and applies the title, line mode and required-marker mode
 * before wiring the click. The caller shows its own chooser and writes the result back with
 * setClient. getClient reads the result and treats the select-client prompt as no choice.
 */
package com.draratra.eshangle.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.listener.OnClientItemClickListener;

public class StorageItem extends RelativeLayout {
    private EditText mEtChoose;
    private TextView mTvTitle;
    private View mViewTopLine, mViewBottomLine, mViewStatus;
    private int mLineMode;
    private int mNecessaryMode;
    private String mTitle;
    private OnClientItemClickListener mOnClientItemClickListener;

    public StorageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        initViewData();
    }

    public void setOnClientItemClickListener(OnClientItemClickListener mOnClientItemClickListener) {
        this.mOnClientItemClickListener = mOnClientItemClickListener;
    }

    private void init(Context context, AttributeSet attrs) {

        // Index 0 is the title, 6 the line mode (default 2), and 8 the marker mode (default 0).
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MysItem, 0, 0);
        try {
            mTitle = a.getString(0);
            mLineMode = a.getInt(6, 2);
            mNecessaryMode = a.getInt(8, 0);
        } finally {
            a.recycle();
        }
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = mInflater.inflate(R.layout.widget_client_item, this, true);
        mViewStatus = contentview.findViewById(R.id.view_status);
        mEtChoose = (EditText) contentview.findViewById(R.id.et_choose);
        mTvTitle = (TextView) contentview.findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);
        // A fixed literal hint; any hint set in the layout is replaced.
        mEtChoose.setHint("选择仓库");
        mViewTopLine = contentview.findViewById(R.id.view_top_line);
        mViewBottomLine = contentview.findViewById(R.id.view_bottom_line);
        // Mode 0 shows the marker, and 1 makes it invisible while keeping its space.
        switch (mNecessaryMode) {
            case 0:
                mViewStatus.setVisibility(View.VISIBLE);
                break;
            case 1:
                mViewStatus.setVisibility(View.INVISIBLE);
                break;
        }
        // Mode 1 hides the bottom line, 2 (the default) the top line, and 3 both.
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
                // Passes this item and the field, so one listener can tell several items apart.
                if (mOnClientItemClickListener != null) {
                    mOnClientItemClickListener.onClientItemClick(StorageItem.this, v);
                }
            }
        });
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public String getTitle() {
        return mTvTitle.getText().toString();
    }

    public void setClient(String client) {
        this.mEtChoose.setText(client);
    }

    public String getClient() {
        String result = mEtChoose.getText().toString();
        // If the field holds the select-client prompt string, it counts as no selection and "" is
        // returned; otherwise the text is returned as shown.
        if (result.equals(getContext().getString(R.string.common_text_select_client))) {
            result = "";
        }
        return result;
    }
}
