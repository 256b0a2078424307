/*
 * A form row that shows a title, an optional status marker, an optional right arrow, divider lines
 * and a text field whose value can be set and read. The constructor reads arrow, title, divider
 * and marker settings from the MysItem styleable attributes, inflates widget_unedit_item into the
 * row and applies each mode once. A click listener set on the row is also kept in a field and
 * invoked when the text field itself is clicked. Tapping the field and tapping elsewhere in the
 * row therefore reach the same callback, with the row as its argument.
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

public class UnEditItem extends RelativeLayout 
{
    private String          mTitle;                                                                 // 标题
    private TextView        mTvTitle;                                                               // 标题文本框控件
    /**
     * Read from attribute index 7 of MysItem, default 0: 0 shows the arrow, 1 removes it with
     * GONE, and other values keep the layout's setting.
     */
    private int             mArrMode;                                                               // 箭头图标的属性
    private ImageView       mIvArr;                                                                 // 右侧箭头
    /**
     * Read from attribute index 8 of MysItem, default 0: 0 shows mViewStatus, 1 hides it while
     * keeping its space, other values keep the layout's setting.
     */
    private int             mNecessaryMode;                                                         // 需要图标的属性
    private View            mViewStatus;                                                            // 右侧状态
    private EditText        mEtContent;                                                             // 内容
    /**
     * Read from attribute index 6 of MysItem, default 2: 1 hides the bottom line, 2 the top line,
     * 3 both; an unconfigured row therefore loses its top divider.
     */
    private int             mLineMode;                                                              // 分割线显示模式
    private View            mViewTopLine;                                                           // 上分割线
    private View            mViewBottomLine;                                                        // 下分割线
    /**
     * Package-private and set only through setOnClickListener; the text field's click handler
     * reads it at click time, so a listener set after construction is still honoured.
     */
    OnClickListener         listener;

    /***************************************************************************
     * This constructor is used when the item is inflated from XML.
     * 
     * @param context
     *            The application environment.
     * @param attrs
     *            The attributes defined in XML.
     */
    public UnEditItem (Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    /***************************************************************************
     * 私有初始化,用于读取参数与初始化加载布局文件
     * 
     * @param context
     *            上下文件信息
     * @param attrs
     *            控件属性
     */
    private void init (Context context, AttributeSet attrs)
    {
        // Obtain a typed array of attributes
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MysItem, 0, 0);
        // Extract custom attributes into member variables
        try
        {
            mArrMode = a.getInt(7, 0);
            mTitle = a.getString(0);
            mLineMode = a.getInt(6, 2);
            mNecessaryMode = a.getInt(8, 0);

        } finally
        {
            // releases the TypedArray so that it can be reused.
            a.recycle();
        }
        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the item layout
        View contentview = inflater.inflate(R.layout.widget_unedit_item, this, true);
        // 初始化
        mIvArr = (ImageView) contentview.findViewById(R.id.iv_arr);
        mViewStatus = contentview.findViewById(R.id.view_status);
        mEtContent = (EditText) contentview.findViewById(R.id.et_content);
        // The text field handles its own clicks, which keeps them from reaching the row's
        // listener, so each click is forwarded here by hand.
        mEtContent.setOnClickListener(new OnClickListener()
        {
            public void onClick (View v)
            {
                if (listener != null)
                {
                    // contentview is the row itself, because inflate with attachToRoot true
                    // returns the root it attached to, so the listener receives the same view as
                    // for a click on the row.
                    listener.onClick(contentview);
                }
            }
        });
        mTvTitle = (TextView) contentview.findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);
        mViewTopLine = contentview.findViewById(R.id.view_top_line);
        mViewBottomLine = contentview.findViewById(R.id.view_bottom_line);
        // 判断显示必填色块还是不显示
        switch (mNecessaryMode)
        {
            case 0: // 显示色块
                mViewStatus.setVisibility(View.VISIBLE);
                break;

            case 1: // 不显示色块
                mViewStatus.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
        // 判断显示箭头图标还是不显示
        switch (mArrMode)
        {
            case 0: // 显示箭头
                mIvArr.setVisibility(View.VISIBLE);
                break;

            // GONE here, unlike the INVISIBLE used for the marker, lets the layout take back the
            // arrow's width.
            case 1: // 不显示箭头
                mIvArr.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        // 判断显示分割线模式
        switch (mLineMode)
        {
            case 1: // 只显示上分割线
                mViewBottomLine.setVisibility(View.INVISIBLE);
                break;

            case 2: // 只显示下分割线
                mViewTopLine.setVisibility(View.INVISIBLE);
                break;

            case 3: // 不显示上分割线跟下分割线
                mViewBottomLine.setVisibility(View.INVISIBLE);
                mViewTopLine.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
    }

    /***************************************************************************
     * 设置标题
     * 
     * @param title
     *            标题
     */
    public void setTitle (String title)
    {
        // Updates only the TextView; mTitle keeps the attribute value, while getTitle reads the
        // view and so sees this text.
        mTvTitle.setText(title);
    }

    /***************************************************************************
     * 获取标题
     * 
     * @return
     */
    public String getTitle ()
    {
        return mTvTitle.getText().toString();
    }

    /***************************************************************************
     * 设置内容
     * 
     * @param content
     *            内容
     */
    public void setContent (String content)
    {
        // getContent returns whatever the field holds at call time, so later typing replaces this
        // value.
        mEtContent.setText(content);
    }

    /***************************************************************************
     * 设置提示语
     * 
     * @param hint
     *            提示语
     */
    public void setHint (String hint)
    {
        // The hint appears only while the field is empty.
        mEtContent.setHint(hint);
    }

    /***************************************************************************
     * 得到内容
     * 
     * @return 内容
     */
    public String getContent ()
    {
        return mEtContent.getText().toString();
    }

    /**
     * Registers l on the row through super and keeps it for the text field's forwarding; passing
     * null clears the stored callback too, so field clicks stop being forwarded.
     */
    @Override
    public void setOnClickListener (OnClickListener l)
    {
        super.setOnClickListener(l);
        listener = l;
    }
}
