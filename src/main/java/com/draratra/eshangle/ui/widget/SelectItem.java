/*
 * A labelled selector row that maps codes to display names. setSourceData loads a code-to-name map
 * and keeps the names in a list ordered by code; it shows the first name when nothing meaningful
 * is displayed yet. Taps on the title or the row go to the ISelectItemListener with this view's
 * id, but only once data is loaded, so the listener can present the list and call select with a
 * position. The displayed name is the state: getSelectName returns it, and getSelectCode maps it
 * back to its code.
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
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class SelectItem extends RelativeLayout {
    private RelativeLayout mRlSelect;
    private TextView mTvSelect, mTvTitle;
    private View mViewTopLine, mViewBottomLine, mViewStatus;
    private int mLineMode;
    private int mNecessaryMode;
    private int mTitleColor;
    private String mTitle;
    /**
     * Code-to-name lookup; as a HashMap, it keeps no order.
     */
    private HashMap<String, String> mDataList;
    private ISelectItemListener mISelectItemListener;
    /**
     * Display names in ascending code order; the positions passed to select index into this list.
     */
    private ArrayList<String> mSelectList;

    public void setISelectItemListener(ISelectItemListener mISelectItemListener) {
        this.mISelectItemListener = mISelectItemListener;
    }

    public SelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        initViewData();
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MysItem, 0, 0);
        try {
            // Index 5 is read as an int colour and defaults to the common black resource; index 0
            // is the title, 6 the line mode, and 8 the marker mode.
            mTitleColor = a.getInt(5,
                    this.getResources().getColor(R.color.common_black));
            mTitle = a.getString(0);
            mLineMode = a.getInt(6, 2);
            mNecessaryMode = a.getInt(8, 0);
        } finally {
            a.recycle();
        }
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = mInflater.inflate(R.layout.widget_select_item, this, true);
        mViewStatus = contentview.findViewById(R.id.view_status);
        mRlSelect = (RelativeLayout) contentview.findViewById(R.id.rl_select);
        mTvSelect = (TextView) contentview.findViewById(R.id.tv_select);
        mTvTitle = (TextView) contentview.findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);
        mTvTitle.setTextColor(mTitleColor);
        mViewTopLine = contentview.findViewById(R.id.view_top_line);
        mViewBottomLine = contentview.findViewById(R.id.view_bottom_line);
        switch (mNecessaryMode) {
            case 0:
                mViewStatus.setVisibility(View.VISIBLE);
                break;
            case 1:
                mViewStatus.setVisibility(View.INVISIBLE);
                break;
        }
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
        // The title and the row share the same guard and callback; passing getId lets one listener
        // serve several SelectItems.
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList == null || mDataList.size() == 0 || mSelectList == null
                        || mSelectList.size() == 0) {
                } else {
                    if (mISelectItemListener != null) {
                        mISelectItemListener.selectClick(getId());
                    }
                }
            }
        });
        mRlSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList == null || mDataList.size() == 0 || mSelectList == null
                        || mSelectList.size() == 0) {
                } else {
                    if (mISelectItemListener != null) {
                        mISelectItemListener.selectClick(getId());
                    }
                }
            }
        });
    }

    public void setSourceData(HashMap<String, String> paramsMap) {
        // Null or empty input returns early and keeps any data loaded before.
        if (paramsMap == null || paramsMap.size() == 0) {
            return;
        }
        if (mDataList == null) {
            mDataList = new HashMap<String, String>();
        }

        if (mSelectList == null) {
            mSelectList = new ArrayList<String>();
        }

        mDataList.clear();
        mSelectList.clear();
        ArrayList<Map.Entry<String, String>> mappingList = null;
        mappingList = new ArrayList<Map.Entry<String, String>>(paramsMap.entrySet());
        // Sorts by code in natural String order, so codes "2" and "10" give "10" before "2".
        Collections.sort(mappingList, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> mapping1, Map.Entry<String, String> mapping2) {
                return mapping1.getKey().compareTo(mapping2.getKey());
            }
        });
        for (Map.Entry<String, String> mapping : mappingList) {
            // Example: {"b":"Beta","a":"Alpha"} yields the list [Alpha, Beta], while the map keeps
            // both pairs.
            mDataList.put(mapping.getKey(), paramsMap.get(mapping.getKey()));
            mSelectList.add(paramsMap.get(mapping.getKey()));
        }
        // A name that is already shown, for example one set by setSelect, is kept.
        String mInitSelect = mTvSelect.getText().toString();
        // 如果当前值为空或是提示语
        if (StringUtil.isEmpty(mInitSelect)
                || mInitSelect.equals(getContext().getString(R.string.common_text_please_choose))) {
            // 如果存在数据情况下，默认选择第一项
            mTvSelect.setText(mSelectList.get(0));
        }

    }

    public void setSelect(String select) {
        if (mDataList == null) {
            return;
        }
        // Selects by code; an unknown code leaves the shown text unchanged.
        if (mDataList.containsKey(select)) {
            mTvSelect.setText(mDataList.get(select));
        }
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public String getTitle() {
        return mTvTitle.getText().toString();
    }

    public String getSelectCode() {
        String result = mTvSelect.getText().toString();
        // Empty text is returned unchanged before any lookup.
        if (StringUtil.isEmpty(result)) {
            return result;
        }
        if (mDataList == null) {
            return result;

        }
        // Text that is not a name in the map, such as the prompt or a value set by hand, is
        // returned as it is. If two codes share one name, whichever code the HashMap iterates
        // first is returned.
        if (mDataList.containsValue(result)) {
            for (String key : mDataList.keySet()) {
                if (mDataList.get(key).equals(result)) {
                    result = key;
                    break;
                }
            }
            return result;
        } else {
            return result;
        }
    }

    public String getSelectName() {

        return mTvSelect.getText().toString();
    }

    public ArrayList<String> getSelectList() {
        // Returns the field itself, so changes made by the caller also change what select reads.
        return mSelectList;
    }

    public void select(int position) {
        if (mSelectList != null && mSelectList.size() > 0) {
            // Out-of-range positions and an unloaded list are ignored, and the shown text stays as
            // it was.
            if (position >= 0 && position < mSelectList.size()) {

                mTvSelect.setText(mSelectList.get(position));

            }
        }
    }
}
