/*
 * Row with a title, an editable contact field and a contact icon, inflated into itself from a
 * layout and configured from the MysItem styled attributes. The constructor first reads the
 * attributes and sets up the views, then wires the icon so that a tap is handed to the listener
 * together with this row. getContact treats the placeholder contact string as no value and returns
 * an empty string for it.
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
import com.draratra.eshangle.listener.OnContactItemClickListener;

public class ContactsItem extends RelativeLayout {
    private String mTitle;
    // 视图控件
    private TextView mTvTitle;
    private View mViewStatus;
    private View mViewTopLine;
    private View mViewBottomLine;
    private EditText mEtChoose;
    private ImageView mIvContact;
    private int mNecessaryMode;
    // 属性
    private int mLineMode;
    private OnContactItemClickListener mOnContactItemClickListener;

    public ContactsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        initViewData();
    }

    public void setOnContactItemClickListener(OnContactItemClickListener onContactItemClickListener) {
        this.mOnContactItemClickListener = onContactItemClickListener;
    }

    /**
     * 初始化数据
     *
     */
    private void init(Context context, AttributeSet attrs) {

        // Attributes are read by index: 0 is the title, 6 the line mode (default 2) and 8 the
        // status mode (default 0).
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.MysItem, 0, 0);
        try {
            mTitle = a.getString(0);
            mLineMode = a.getInt(6, 2);// 获取线条模式
            mNecessaryMode = a.getInt(8, 0);

        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            a.recycle();
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated views become children of this layout, and
        // contentview is this row itself.
        View contentview = layoutInflater.inflate(R.layout.widget_contact_item, this, true);
        mViewStatus = contentview.findViewById(R.id.view_status);
        mEtChoose = (EditText) contentview.findViewById(R.id.et_choose);
        mIvContact = (ImageView) contentview.findViewById(R.id.iv_contact);
        mTvTitle = (TextView) contentview.findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);
        mViewTopLine = contentview.findViewById(R.id.view_top_line);
        mViewBottomLine = contentview.findViewById(R.id.view_bottom_line);
        // Mode 0 shows the status marker and 1 hides it with INVISIBLE, so it still keeps its
        // space; other values leave the layout's own setting.
        switch (mNecessaryMode) {
            case 0:
                mViewStatus.setVisibility(View.VISIBLE);
                break;
            case 1:
                mViewStatus.setVisibility(View.INVISIBLE);
                break;
        }
        // Line mode 1 hides the bottom divider, 2 the top one and 3 both; any other value leaves
        // both as the layout has them.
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

    /**
     * The listener is read at tap time, so one set after construction is still used; with none
     * set, a tap does nothing.
     */
    private void initViewData() {
        mIvContact.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnContactItemClickListener != null) {
                    mOnContactItemClickListener.onPhoneClick(ContactsItem.this);
                }
            }
        });
    }

    /**
     * Turns both the icon and the field on or off, and recolours the title and field text to
     * match: black when enabled, light black when not.
     */
    public void setEtEnable(boolean enable) {
        mIvContact.setEnabled(enable);
        mEtChoose.setEnabled(enable);
        if (enable) {
            mTvTitle.setTextColor(getContext().getResources().getColor(R.color.common_black));
            mEtChoose.setTextColor(getContext().getResources().getColor(R.color.common_black));
        } else {
            mTvTitle.setTextColor(getContext().getResources().getColor(R.color.light_black));
            mEtChoose.setTextColor(getContext().getResources().getColor(R.color.light_black));
        }
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public String getTitle() {
        return mTvTitle.getText().toString();
    }

    public void setContact(String content) {
        mEtChoose.setText(content);
    }

    public String getContact() {
        String address = mEtChoose.getText().toString();
        // Text equal to the contact placeholder string counts as empty.
        if (address.equals(getContext().getString(R.string.common_text_contact_man))) {
            address = "";
        }
        return address;
    }


}
