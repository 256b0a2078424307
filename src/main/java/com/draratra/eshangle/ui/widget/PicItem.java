/*
 * A labelled row with a tappable picture area, configured from the MysItem styled attributes like
 * the other item widgets. The constructor first inflates the layout and applies the title, line
 * mode and required-marker mode. It then wires the picture container's click to the
 * OnPicItemClickListener. That order matters because the click wiring needs the container found
 * during inflation. Callers load images through getPicView.
 */
package com.draratra.eshangle.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.listener.OnPicItemClickListener;

public class PicItem extends RelativeLayout {
    private RelativeLayout mRlPic;
    private ImageView mIvPic;
    private TextView mTvTitle;
    private View mViewTopLine;
    private View mViewBottomLine;
    private View mViewStatus;
    private int mLineMode;
    private int mNecessaryMode;
    private String mTitle;
    private OnPicItemClickListener mOnPicItemClickListener;

    public PicItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        initViewData();
    }

    public void setOnPicItemClickListener(OnPicItemClickListener mOnPicItemClickListener) {
        this.mOnPicItemClickListener = mOnPicItemClickListener;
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
        // Attached directly to this RelativeLayout, so the layout's children become this view's
        // children.
        View contentview = mInflater.inflate(R.layout.widget_pic_item, this, true);
        mViewStatus = contentview.findViewById(R.id.view_status);
        mIvPic = (ImageView) contentview.findViewById(R.id.iv_pic);
        mRlPic = (RelativeLayout) contentview.findViewById(R.id.rl_pic);
        mTvTitle = (TextView) contentview.findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);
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
        mRlPic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are dropped until a listener is set; the listener receives both this item
                // and the tapped container.
                if (mOnPicItemClickListener != null) {
                    mOnPicItemClickListener.onPicItemClick(PicItem.this, v);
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

    /**
     * Returns the ImageView held by this item, so callers can set the picture themselves.
     */
    public ImageView getPicView() {
        return mIvPic;
    }
}
