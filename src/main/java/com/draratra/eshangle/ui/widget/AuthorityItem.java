/*
 * A compound view that shows one permission row: a title, a required marker, top and bottom
 * dividers and a select area. It reads the title color, the divider mode and the marker mode from
 * the MysItem attributes, inflates its layout into itself and applies them. It has no click
 * listener of its own; callers set and read the title text.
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

/**
 * Description:权限控件
 */
public class AuthorityItem extends RelativeLayout {
    /**
     * Read with getInt from attribute index 5, with common_black as the default when the attribute
     * is missing.
     */
    private int mTitleColor; //标题颜色

    private int mLineMode;
    private int mNecessaryMode;

    //标题名
    private TextView mTvTitle;
    private View mViewStatus;
    private View mViewTopLine;
    private View mViewBottomLine;
    private RelativeLayout mRlSelect;
    // 条形框上内容控件
    private TextView mTvSelect;

    public AuthorityItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All inflation and view lookup happen in init, so the setters below work only after
        // construction has finished.
        init(context, attrs);
    }

    /**
     * 初始化声明的xml布局属性
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // 读取xml属性
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MysItem,
                0, 0);
        try {
            mTitleColor = a.getInt(5, getResources().getColor(R.color.common_black)); // 设置标题颜色
            mLineMode = a.getInt(6, 2);//分割线默认上线隐藏
            mNecessaryMode = a.getInt(8, 0);//默认必填项有
        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            a.recycle();
        }

        final View contentview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.widget_authority_item, this, true);
        mViewStatus = contentview.findViewById(R.id.view_status);
        mRlSelect = (RelativeLayout) contentview.findViewById(R.id.rl_select);
        mTvSelect = (TextView) contentview.findViewById(R.id.tv_select);
        mTvTitle = (TextView) contentview.findViewById(R.id.tv_title);
        // The color comes only from the attribute; the title text itself is set through setTitle.
        mTvTitle.setTextColor(mTitleColor);
        mViewTopLine = contentview.findViewById(R.id.view_top_line);
        mViewBottomLine = contentview.findViewById(R.id.view_bottom_line);


        //设置必填项标识设置显示，默认可见
        switch (mNecessaryMode) {
            case 0: // 可见
                mViewStatus.setVisibility(View.VISIBLE);
                break;
            case 1: // 隐藏
                mViewStatus.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        //设置分割线的样式，默认上线隐藏
        switch (mLineMode) {
            case 1: // 底线不可见
                mViewBottomLine.setVisibility(View.INVISIBLE);
                break;
            case 2: // 上线不可见
                mViewTopLine.setVisibility(View.INVISIBLE);
                break;
            case 3: // 上下都不可见
                mViewBottomLine.setVisibility(View.INVISIBLE);
                mViewTopLine.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }


    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public String getTitle() {
        return mTvTitle.getText().toString();
    }


}
