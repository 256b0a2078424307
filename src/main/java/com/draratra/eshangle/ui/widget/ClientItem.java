/*
 * A compound view for choosing a client. It reads a title, a divider mode and a required-marker
 * mode from the MysItem attributes, inflates its layout into itself and applies the modes. Taps on
 * the title or on the text field go to OnClientItemClickListener together with this item and the
 * tapped view. The caller writes the choice back with setClient, and getClient returns an empty
 * string while the select-client prompt is still shown.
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

/**
 * Description:自定义组合控件：选择客户
 */

public class ClientItem extends RelativeLayout {
    private String mTitle;
    /**
     * Index 6, default 2: 1 hides the bottom divider, 2 the top, 3 both; other values keep the
     * layout's visibility.
     */
    private int mLineMode;
    /**
     * Index 8, default 0: 0 shows the required marker, 1 hides it and keeps its space.
     */
    private int mNecessaryMode;

    private View mViewStatus;
    private EditText mEtChoose;
    private TextView mTvTitle;
    private View mViewTopLine;
    private View mViewBottomLine;

    /**
     * May stay null; both click handlers check it before calling.
     */
    private OnClientItemClickListener mOnClientItemClickListener;

    public void setOnClientItemClickListener(OnClientItemClickListener listener) {
        this.mOnClientItemClickListener = listener;
    }

    public ClientItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must come before initViewData, because the listeners are added to views that init
        // looks up.
        init(context, attrs);
        initViewData();
    }


    /**
     * 初始化声明的xml布局属性
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // 读取xml属性
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MysItem, 0, 0);
        try {
            mTitle = a.getString(0); // 设置标题
            mLineMode = a.getInt(6, 2);//分割线默认上线隐藏
            mNecessaryMode = a.getInt(8, 0);//默认必填项有
        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            a.recycle();
        }

        // Inflated with attach set to true, making the layout a child of this item.
        final View contentview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.widget_client_item, this, true);
        mViewStatus = contentview.findViewById(R.id.view_status);
        mEtChoose = (EditText) contentview.findViewById(R.id.et_choose);
        mTvTitle = (TextView) contentview.findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);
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

    /**
     * 初始化控件监听
     */
    private void initViewData() {
        // Unlike the clerk and area items, the title is a click target too; the listener can tell
        // it from the field by the view's id.
        mTvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClientItemClickListener != null) {
                    mOnClientItemClickListener.onClientItemClick(ClientItem.this, v);
                }
            }
        });
        mEtChoose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClientItemClickListener != null) {
                    mOnClientItemClickListener.onClientItemClick(ClientItem.this, v);
                }
            }
        });
    }

    public void setTitle( String title) {
        mTvTitle.setText(title);
    }

    public String getTitle() {
        return mTvTitle.getText().toString();
    }


    public void setClient(String clientname) {
        mEtChoose.setText(clientname);
    }

    public String getClient() {
        String address = mEtChoose.getText().toString();
        // When the field still shows the select-client prompt, "" is returned; for example, a
        // field reading a real client name is returned as is, and an empty field gives "".
        if (address.equals(getContext().getString(R.string.common_text_select_client))) {
            address = "";
        }
        return address;
    }
}
