/*
 * A titled remark field. Its layout is inflated into this view, and the setters change the title,
 * hint, text, enabled state and required marker directly on the child views.
 */
package com.draratra.eshangle.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;

public class RemarkEditItem extends RelativeLayout {
    private EditText mEtRemark;
    private View mViewStatus;
    private TextView tvTitle;

    public RemarkEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = mInflater.inflate(R.layout.widget_remark_edit_item, this, true);
        mViewStatus = contentview.findViewById(R.id.view_status);
        tvTitle = (TextView) contentview.findViewById(R.id.tvTitle);
        mEtRemark = (EditText) contentview.findViewById(R.id.et_remark);
    }

    public void setHint(String title) {
        mEtRemark.setHint(title);
    }

    public void setRemark(String remark) {
        mEtRemark.setText(remark);
    }

    /**
     * Returns the current text, or an empty string when nothing was entered.
     */
    public String getRemark() {
        return mEtRemark.getText().toString();
    }

    public void setIsNecessary(boolean isNecessary) {
        if (isNecessary) {
            mViewStatus.setVisibility(View.VISIBLE);
        } else {
            // Uses GONE, unlike the INVISIBLE used by the other item widgets, so the marker's
            // space collapses when it is not required.
            mViewStatus.setVisibility(View.GONE);
        }
    }

    public void setEditEnable(boolean isEnable) {
        mEtRemark.setEnabled(isEnable);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        // The title doubles as the hint, replacing any earlier setHint text.
        mEtRemark.setHint(title);
    }
}
