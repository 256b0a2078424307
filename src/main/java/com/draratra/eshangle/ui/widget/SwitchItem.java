/*
 * A settings row that shows a title, an optional status marker, top and bottom divider lines and a
 * checkbox switch, and reports switch changes to one registered callback. The constructor reads
 * the title, divider mode and marker mode from the MysItem styleable attributes, inflates
 * widget_switch_item into the row itself and applies those modes once. After construction the
 * public methods act directly on the inflated child views. The checkbox callback is installed
 * during init and reads mISwitchItemCheckListener at each change, so the listener can be set or
 * replaced at any time after construction.
 */
package com.draratra.eshangle.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.listener.ISwitchItemCheckListener;

/**
 * Only the two-argument constructor exists, so the row can be built only with an AttributeSet, as
 * layout inflation supplies.
 */
public class SwitchItem extends RelativeLayout 
{
    private String          mTitle;                                                                 // 标题
    private TextView        mTvTitle;                                                               // 标题文本框控件
    /**
     * Read from attribute index 8 of MysItem, default 0: 0 shows mViewStatus, 1 hides it but keeps
     * its space, and any other value leaves the visibility the layout gives it.
     */
    private int             mNecessaryMode;                                                         // 需要图标的属性
    private View            mViewStatus;                                                            // 右侧状态
    /**
     * Read from attribute index 6 of MysItem, default 2: 1 hides the bottom line, 2 hides the top
     * line, 3 hides both, and any other value leaves both as the layout defines them.
     */
    private int             mLineMode;                                                              // 分割线显示模式
    private View            mViewTopLine;                                                           // 上分割线
    private View            mViewBottomLine;                                                        // 下分割线
    private CheckBox        mCbSwitch;                                                              // 开关
    private ISwitchItemCheckListener mISwitchItemCheckListener;                                     // 开关的点击监听

    /***************************************************************************
     * 开关选择事件接口设置
     * 
     * @param iswitchitemcheckListener
     *            监听接口
     */
    public void setISwitchItemCheckListener (ISwitchItemCheckListener iswitchitemcheckListener)
    {
        // Null is allowed and simply stops notifications, because the checkbox callback tests for
        // null before each call.
        mISwitchItemCheckListener = iswitchitemcheckListener;
    }

    /***************************************************************************
     * This constructor is used when the item is inflated from XML.
     * 
     * @param context
     *            The application environment.
     * @param attrs
     *            The attributes defined in XML.
     */
    public SwitchItem (Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Every child view reference is assigned inside init, so all the public methods rely on
        // this call having completed.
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
            // Attributes are read by position in the MysItem array; a missing title yields null,
            // and the defaults 2 and 0 apply when line or marker mode is absent, so an
            // unconfigured row hides its top divider and shows the marker.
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
        View contentview = inflater.inflate(R.layout.widget_switch_item, this, true);
        // 初始化
        mViewStatus = contentview.findViewById(R.id.view_status);
        mCbSwitch = (CheckBox) contentview.findViewById(R.id.cb_switch);
        mTvTitle = (TextView) contentview.findViewById(R.id.tv_title);
        // mTitle is null when no title attribute was given, and the TextView then shows empty
        // text.
        mTvTitle.setText(mTitle);
        mViewTopLine = contentview.findViewById(R.id.view_top_line);
        mViewBottomLine = contentview.findViewById(R.id.view_bottom_line);
        // 判断显示必填色块还是不显示
        switch (mNecessaryMode)
        {
            // Marker mode only ever sets VISIBLE or INVISIBLE, so hiding it here keeps its space
            // in the row, unlike setIsNecessary(false), which uses GONE.
            case 0: // 显示色块
                mViewStatus.setVisibility(View.VISIBLE);
                break;

            case 1: // 不显示色块
                mViewStatus.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
        // 判断显示分割线模式
        switch (mLineMode)
        {
            // Each case only hides lines and never shows them, so a divider that the layout
            // already hides stays hidden whatever the mode.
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
        // 开关的监听事件
        mCbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            // CompoundButton calls this only when the checked state actually changes, so
            // setChecked with the current value sends nothing, while setChecked with a new value
            // notifies just as a tap does.
            public void onCheckedChanged (CompoundButton compoundbutton, boolean state)
            {
                if (mISwitchItemCheckListener != null)
                {
                    // The row itself, not the inner checkbox, is passed so one listener can tell
                    // several SwitchItem rows apart.
                    mISwitchItemCheckListener.onSwitchItemCheck(SwitchItem.this, state);
                }
            }
        });
    }

    /***************************************************************************
     * 设置标题
     * 
     * @param title
     *            标题
     */
    public void setTitle (String title)
    {
        // Only the TextView changes; mTitle keeps the attribute value, and getTitle reads the
        // view, so it returns this new title.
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
     * 设置是否必填
     * 
     * @param isNecessary
     *            是否必填
     */
    public void setIsNecessary (boolean isNecessary)
    {
        // Visible when required; otherwise GONE, which removes the marker's space from the row,
        // unlike the INVISIBLE used by marker mode 1.
        if (isNecessary)
        { // 必填
            mViewStatus.setVisibility(View.VISIBLE);
        } else
        { // 不是必填
            mViewStatus.setVisibility(View.GONE);
        }
    }

    /***************************************************************************
     * 得到开关状态
     * 
     * @return
     */
    public boolean getChecked ()
    {
        return mCbSwitch.isChecked();
    }

    /***************************************************************************
     * 设置是否选中开关
     * 
     * @param ischeck
     *            是否选中
     */
    public void setChecked (boolean ischeck)
    {
        // Notifies the registered listener whenever this changes the state, as described at the
        // checkbox callback.
        mCbSwitch.setChecked(ischeck);
    }

    /***************************************************************************
     * 设置开关是否可用
     * 
     * @param isuse
     *            是否可用
     */
    public void setSwitchEnable (boolean isuse)
    {
        // A disabled checkbox ignores taps, so no listener call comes from the user, but
        // setChecked still changes the state and notifies.
        mCbSwitch.setEnabled(isuse);
    }
}
