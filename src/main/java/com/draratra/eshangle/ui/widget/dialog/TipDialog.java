/*
 * Builds the whole view in the constructor, so the title and button setters work before show; both
 * buttons get the one caller listener. Subclasses pass another layout and id set through the
 * protected constructor.
 */
package com.draratra.eshangle.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draratra.eshangle.app.R;

/**
 * 确认对话框：标题加取消、确定两个按钮。按钮只把点击转给调用者的监听，由调用者按
 * dialog_btn_cancel / dialog_btn_sure 区分并自行关闭对话框。
 */
public class TipDialog extends Dialog {

    private TextView mTvTitle;
    private Button mBtnCancel;
    private Button mBtnSure;

    public TipDialog(Context context, View.OnClickListener listener) {
        this(context, listener, R.layout.widget_dialog_tip, R.id.dialog_tv_title,
                R.id.dialog_btn_cancel, R.id.dialog_btn_sure);
    }

    /**
     * Each id must exist in the given layout, since findViewById then returns null and the
     * listener calls below throw.
     */
    protected TipDialog(Context context, View.OnClickListener listener, int layoutId, int titleId,
            int cancelId, int sureId) {
        super(context, R.style.CommonDialog);
        // 用对话框自己的 context 填充，按钮的 getContext() 即调用者的 Activity
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(view);
        mTvTitle = (TextView) view.findViewById(titleId);
        mBtnCancel = (Button) view.findViewById(cancelId);
        mBtnSure = (Button) view.findViewById(sureId);
        mBtnCancel.setOnClickListener(listener);
        mBtnSure.setOnClickListener(listener);
    }

    /**
     * Both setTitle overrides write into the layout's title view rather than the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        mTvTitle.setText(titleId);
    }

    public void setBtnSure(String text) {
        mBtnSure.setText(text);
    }

    /**
     * Pass View.GONE to leave only the confirm button.
     */
    public void setBtnCancelVisible(int visibility) {
        mBtnCancel.setVisibility(visibility);
    }
}
