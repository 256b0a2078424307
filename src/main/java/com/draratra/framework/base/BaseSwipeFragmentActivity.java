/*
 * Activity base that registers each page on the app's ActivityManager stack from onCreate to
 * onDestroy, wraps its content in a SwipeBackLayout for edge-swipe closing, and pairs page starts
 * and finishes with slide animations. The layout is created in onCreate but attached only in
 * onPostCreate, once the subclass has set its content view, and the swipe interface methods
 * delegate to it. Toasts are posted to the UI thread, so code on other threads can call them.
 */
package com.draratra.framework.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.draratra.eshangle.app.ActivityManager;
import com.draratra.eshangle.app.R;
import com.draratra.framework.swipeCore.SwipeBackActivityBase;
import com.draratra.framework.swipeCore.SwipeBackLayout;

/**
 * 页面基类: 侧滑返回、进出动画、页面栈登记和提示
 */
public abstract class BaseSwipeFragmentActivity extends FragmentActivity implements View.OnClickListener,
        SwipeBackActivityBase {

    /**
     * Created in onCreate, so the swipe methods below must not run before super.onCreate.
     */
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getActivityManager().pushActivity(this);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate follows the subclass's onCreate, so setContentView has already filled the
        // decor view whose child attachToActivity moves into the layout.
        mSwipeBackLayout.attachToActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the entry pushed in onCreate, keeping the stack in step with live pages.
        ActivityManager.getActivityManager().popActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    public void startAnimationActivity(Intent intent) {
        startActivity(intent);
        // overridePendingTransition must come right after startActivity to apply to that
        // transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void startAnimationActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void finishAnimationActivity() {
        finish();
        // Called right after finish, so the push_right pair replaces the default closing
        // animation.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }

    public void showToast(final String text) {
        // Posting through runOnUiThread lets worker threads, such as background handlers, show
        // toasts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseSwipeFragmentActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }
}
