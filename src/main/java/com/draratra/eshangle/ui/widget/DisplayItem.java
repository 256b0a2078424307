/*
 * Settings-style row with an optional icon, a title, an optional second title, a value text, a red
 * count badge and an arrow, inflated into itself and configured from the MysItem styled
 * attributes. init reads the attributes, sets the pressed background and applies each setting to
 * the views, and the public setters later change single parts. Several setters pick visibility
 * from their argument: an empty string or a zero hides the matching view with GONE, so the row
 * closes up.
 */
package com.draratra.eshangle.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.framework.util.StringUtil;

public class DisplayItem extends RelativeLayout {
    private String mTitle;
    private String mSecondTitle;
    private int mIconId;
    // 视图控件
    private TextView mTvTitle, mTvSecondTitle, mTvValue, mTvRedpoint;
    private View mViewStatus;
    private ImageView mIvIcon, mIvArr;
    private View mViewTopLine;
    private View mViewBottomLine;
    private int mArrMode;
    private int mdescColorId;
    private int mNecessaryMode;
    // 属性
    private int mLineMode;

    public DisplayItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    /**
     * 初始化数据
     */
    private void init(Context context, AttributeSet attrs) {

        // Index 0 is the title, 1 the second title, 2 the icon, 4 the value colour resource
        // (default light black), 6 the line mode (default 2), 7 the arrow mode (default 0) and 8
        // the status mode (default 1, hidden).
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.MysItem, 0, 0);
        try {
            mTitle = a.getString(0);
            mSecondTitle = a.getString(1);
            mIconId = a.getResourceId(2, 0);
            mLineMode = a.getInt(6, 2);// 获取线条模式
            mArrMode = a.getInt(7, 0);
            mdescColorId = a.getResourceId(4, R.color.light_black);
            mNecessaryMode = a.getInt(8, 1);

        } finally {
            a.recycle();
        }
        setBackgroundResource(R.drawable.selector_myitem_bg);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = layoutInflater.inflate(R.layout.widget_my_item, this, true);
        mViewStatus = contentview.findViewById(R.id.view_status);
        mTvValue = (TextView) contentview.findViewById(R.id.tv_value);
        mIvArr = (ImageView) contentview.findViewById(R.id.iv_arr);
        mTvRedpoint = (TextView) contentview.findViewById(R.id.tv_red_point);
        mIvIcon = (ImageView) contentview.findViewById(R.id.iv_icon);
        // An icon resource of 0 removes the icon with GONE instead of leaving a blank slot.
        if (mIconId == 0) {
            mIvIcon.setVisibility(View.GONE);
        } else {
            mIvIcon.setImageResource(mIconId);
        }
        mTvTitle = (TextView) contentview.findViewById(R.id.tv_title);
        mTvSecondTitle = (TextView) contentview.findViewById(R.id.tv_second_title);
        mTvTitle.setText(mTitle);
        // An empty second title is removed from the layout rather than shown blank.
        if (StringUtil.isEmpty(mSecondTitle)) {
            mTvSecondTitle.setVisibility(View.GONE);
        } else {
            mTvSecondTitle.setVisibility(View.VISIBLE);
            mTvSecondTitle.setText(mSecondTitle);
        }
        // The colour attribute holds a resource id, which is resolved to a colour here.
        mTvValue.setTextColor(context.getResources().getColor(mdescColorId));
        mViewTopLine = contentview.findViewById(R.id.view_top_line);
        mViewBottomLine = contentview.findViewById(R.id.view_bottom_line);
        // 0 shows the status marker and 1 hides it but keeps its space; unlike the other rows, the
        // default here is 1.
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
        // 0 shows the arrow and 1 removes it; other values keep the layout's setting.
        switch (mArrMode) {
            case 0:
                mIvArr.setVisibility(VISIBLE);
                break;
            case 1:
                mIvArr.setVisibility(GONE);
                break;
        }
    }

    public void cleanValue() {
        // Only hides the value; its text stays, so getValue still returns it.
        mTvValue.setVisibility(GONE);
    }

    public void setValue(String str){
        // Null or empty input hides the value view and keeps the old text rather than replacing
        // it.
        if (TextUtils.isEmpty(str)){
            mTvValue.setVisibility(GONE);
        }else {
            mTvValue.setVisibility(VISIBLE);
            mTvValue.setText(str);
        }
    }

    public String getValue() {
        return mTvValue.getText().toString();
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public String getTitle() {
        return mTvTitle.getText().toString();
    }

    public void setSecondTitle(String secondTitle) {
        if (!StringUtil.isEmpty(secondTitle)) {
            mTvSecondTitle.setVisibility(View.VISIBLE);
            mTvSecondTitle.setText(secondTitle);
        } else {
            mTvSecondTitle.setVisibility(View.GONE);
        }
    }

    public void setInputTypePassword() {
        mTvValue.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public String getSecondTitle() {
        return mTvSecondTitle.getText().toString();
    }

    public void setDescColor(int colorRes) {
        // Takes a colour resource id and resolves it.
        mTvValue.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setDescResColor(int colorRes) {
        // Takes a colour value itself, not a resource id, and applies it directly.
        mTvValue.setTextColor(colorRes);
    }

    public void setRedTip(int number) {
        // Zero hides the badge; any other number, negatives included, is shown as text, so 5 shows
        // "5".
        if (number == 0) {
            mTvRedpoint.setVisibility(View.GONE);
        } else {
            mTvRedpoint.setVisibility(View.VISIBLE);
            mTvRedpoint.setText(number + "");
        }
    }

    public void setDescBackground(int drawableRes) {
        // Sets the value text to 11 scaled pixels on every call, even when the background is
        // cleared.
        mTvValue.setTextSize(11);
        mTvValue.setBackgroundResource(drawableRes);
        // A background resource of 0 hides the value view.
        if (drawableRes != 0) {
            mTvValue.setVisibility(View.VISIBLE);
        } else {
            mTvValue.setVisibility(View.GONE);
        }

    }


    public void setArrVisibility(int visibility) {
        // 0 equals View.VISIBLE; any other value, INVISIBLE included, removes the arrow with GONE.
        if (visibility == 0) {
            mIvArr.setVisibility(View.VISIBLE);
        } else {
            mIvArr.setVisibility(View.GONE);
        }
    }


}
