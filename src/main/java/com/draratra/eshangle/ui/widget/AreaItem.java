/*
 * A compound view for choosing an address. It reads a title, a divider mode and a required-marker
 * mode from the MysItem attributes, inflates its layout into itself and applies the two modes.
 * Taps on the text field and on the location icon both go to one OnAreaItemClickListener, which
 * gets this item and the tapped view. getAddress turns the prompt text into an empty string, so
 * callers can check whether a real address was chosen.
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
import com.draratra.eshangle.listener.OnAreaItemClickListener;

/**
 * Description:
 * 自定义组合控件：选择地址
 */
public class AreaItem extends RelativeLayout {

    private String mTitle;
    /**
     * Read from attribute index 6, default 2: 1 hides the bottom divider, 2 the top, 3 both; any
     * other value keeps the layout's own visibility.
     */
    private int mLineMode;
    /**
     * Read from attribute index 8, default 0: 0 shows the required marker, 1 hides it but keeps
     * its space.
     */
    private int mNecessaryMode;

    private View mViewStatus;
    private EditText mEtChoose;
    private ImageView mIvLocation;
    private TextView mTvTitle;
    private View mViewTopLine;
    private View mViewBottomLine;


    /**
     * May stay null; both click handlers check it before calling.
     */
    private OnAreaItemClickListener mOnAreaItemClickListener;

    public void setOnAreaItemClickListener(OnAreaItemClickListener listener) {
        this.mOnAreaItemClickListener = listener;
    }

    public AreaItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run before initViewData, because initViewData adds listeners to views that
        // only init finds.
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
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            a.recycle();
        }

        // Attaching to this makes the inflated views children of the item, so findViewById on
        // contentview finds them.
        final View contentview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.widget_area_item, this, true);
        mViewStatus = contentview.findViewById(R.id.view_status);
        mEtChoose = (EditText) contentview.findViewById(R.id.et_choose);
        mIvLocation = (ImageView) contentview.findViewById(R.id.iv_location);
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
                // INVISIBLE rather than GONE, so the title keeps its position whether or not the
                // marker shows.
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
        // The listener receives the tapped view, which is how it tells the text field from the
        // location icon.
        mEtChoose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAreaItemClickListener != null) {
                    mOnAreaItemClickListener.onAreaItemClick(AreaItem.this, v);
                }
            }
        });

        mIvLocation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnAreaItemClickListener != null) {
                    mOnAreaItemClickListener.onAreaItemClick(AreaItem.this, v);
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
     * Disabled views do not fire their click listeners, so this also stops onAreaItemClick; the
     * title and text switch to light_black to show the disabled state.
     */
    public void setEtEnable(boolean isEnable) {
        mIvLocation.setEnabled(isEnable);
        mEtChoose.setEnabled(isEnable);
        if (isEnable) {
            mTvTitle.setTextColor(getContext().getResources().getColor(R.color.common_black));
            mEtChoose.setTextColor(getContext().getResources().getColor(R.color.common_black));
        } else {
            mTvTitle.setTextColor(getContext().getResources().getColor(R.color.light_black));
            mEtChoose.setTextColor(getContext().getResources().getColor(R.color.light_black));
        }
    }

    public void setAddress(String address) {
        mEtChoose.setText(address);
    }

    public String getAddress() {
        String address = mEtChoose.getText().toString();
        // When the field still shows the choose-address prompt, "" is returned; any other text,
        // including an empty field, is returned unchanged.
        if (address.equals(getContext().getString(R.string.common_text_choose_address))) {
            address = "";
        }
        return address;
    }

    /**
     * Defaults to true; this class only stores and returns it and does not read it itself.
     */
    private boolean mSelectArea = true;

    public void setSelectArea(boolean select) {//设置选中地区的boolean值
        this.mSelectArea = select;
    }

    public boolean getSelectArea() {
        return mSelectArea;
    }
}
