/*
 * Shows five permission checkboxes with sure and cancel buttons in a window sized to the full
 * screen width and 420dp high. The constructor inflates the layout and binds the views, and both
 * buttons get the one caller listener. That listener can tell the buttons apart by view id and
 * then read the checkbox states through the get methods. The dialog never dismisses itself on a
 * button click.
 */
package com.draratra.eshangle.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.framework.util.ScreenUtil;

public class PermissionConfigDialog extends Dialog {

    private Button mBtnCancel;
    private Button mBtnSure;
    private View.OnClickListener mListener;
    private TextView mTvTitle = null;
    private CheckBox mCbAdd, mCbDelete, mCbDetail, mCbList, mCbSave;
    
    public PermissionConfigDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.Alert_Dialog_Style);
        mListener = listener;
        init(context);
    }

    private void init(Context context) {
        // 设置点击外面区域不会消失
        setCanceledOnTouchOutside(false);
        View view = View.inflate(context,
                R.layout.widget_dialog_permission_config, null);
        setContentView(view);
        // Runs after inflating because it binds the views of this layout.
        init(view);
    }
    
    private void init(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mBtnCancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        mBtnSure = (Button) view.findViewById(R.id.dialog_btn_sure);
        mCbAdd = (CheckBox) view.findViewById(R.id.cb_add);
        mCbDelete = (CheckBox) view.findViewById(R.id.cb_delete);
        mCbDetail = (CheckBox) view.findViewById(R.id.cb_detail);
        mCbList = (CheckBox) view.findViewById(R.id.cb_list);
        mCbSave = (CheckBox) view.findViewById(R.id.cb_save);
        // A null listener leaves both buttons with no click handling.
        mBtnSure.setOnClickListener(mListener);
        mBtnCancel.setOnClickListener(mListener);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.alpha = 1.0f;
        params.width = ScreenUtil.getScreenWidth();
        params.height = ScreenUtil.dip2px(420);
        window.setAttributes(params);
    }
    
    /**
     * Overloads Dialog.setTitle(CharSequence); a String argument resolves to this method and sets
     * the layout's title view, not the window title.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
    
    public void setBtnSure(String sure) {
        mBtnSure.setText(sure);
    }
    
    /**
     * Reads the checkbox at call time, so it reflects the state at the moment the listener asks.
     */
    public boolean getAdd() {
        return mCbAdd.isChecked();
    }
    
    public boolean getDelete() {
        return mCbDelete.isChecked();
    }
    
    public boolean getDetail() {
        return mCbDetail.isChecked();
    }
    
    public boolean getList() {
        return mCbList.isChecked();
    }
    
    public boolean getSave() {
        return mCbSave.isChecked();
    }
    
}
