/*
 * Sets up a title bar for subclass screens. initView binds the back arrow, title, send button and
 * add icon from the subclass layout and sets the title from getDetailTitle; it must run after that
 * layout is set. onClick closes the screen on back and, for either right-hand control, opens
 * getRightGotoIntent and then closes. Swipe-back is turned off in onCreate.
 */
package com.draratra.eshangle.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;

public abstract class BaseTitleActivity extends BaseSwipeWorkerFragmentActivity
{
    protected ImageView imvBack;
    protected TextView tvTitle;
    protected Button btnSend;
    protected ImageView imvAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
    }
    
    protected void initView()
    {
        imvBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imvAdd = (ImageView) findViewById(R.id.iv_add);
        btnSend = (Button) findViewById(R.id.btn_send);
        // The add icon gets its image and listener but stays hidden; a subclass has to make it
        // visible to use it.
        imvAdd.setImageResource(R.drawable.iv_parameter_edit);
        imvAdd.setVisibility(View.GONE);
        imvAdd.setOnClickListener(this);
        
        imvBack.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        tvTitle.setText(getDetailTitle());
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back: // 返回按钮
                super.finishAnimationActivity();
                break;
            // Both right-hand controls replace this screen with the target screen rather than
            // stacking it on top.
            case R.id.btn_send: // 右上角按钮
                startActivity(getRightGotoIntent());
                super.finishAnimationActivity();
                break;
            case R.id.iv_add:
                startActivity(getRightGotoIntent());
                super.finishAnimationActivity();
                break;
        }
    }

    protected abstract String getDetailTitle();
    protected abstract Intent getRightGotoIntent();
}
