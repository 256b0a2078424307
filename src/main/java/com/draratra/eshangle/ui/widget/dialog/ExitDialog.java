/*
 * Reuses the TipDialog wiring with an exit layout and its own cancel and confirm ids, which the
 * caller's shared click listener must check.
 */
package com.draratra.eshangle.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import com.draratra.eshangle.app.R;

/**
 * 退出编辑确认框，按钮为 exit_btn_cancel / exit_btn_sure，默认标题“确定要退出吗”。
 */
public class ExitDialog extends TipDialog {

    public ExitDialog(Context context, View.OnClickListener listener) {
        super(context, listener, R.layout.widget_dialog_exit, R.id.dialog_tv_title,
                R.id.exit_btn_cancel, R.id.exit_btn_sure);
    }
}
