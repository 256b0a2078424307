/*
 * Shows a loading message that cannot be dismissed by tapping outside; the message is kept in a
 * field so it can be set before or after the view exists.
 */
package com.draratra.eshangle.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.draratra.eshangle.app.R;

/**
 * 加载中对话框：转圈加文字，点外面不消失。
 */
public class LoadingDialog extends Dialog {

    private String mMessage;
    private TextView mTvMessage;

    public LoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
        mMessage = context.getString(R.string.common_loading_data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dialog_loading);
        setCanceledOnTouchOutside(false);
        mTvMessage = (TextView) findViewById(R.id.tv_loading_message);
        mTvMessage.setText(mMessage);
    }

    /**
     * 可在显示前调用，文字在界面建好后才写入。
     */
    public void setMessage(String message) {
        mMessage = message;
        // The text view is null until onCreate runs on first show, so before that only the field
        // is updated and onCreate writes it.
        if (mTvMessage != null) {
            mTvMessage.setText(message);
        }
    }
}
