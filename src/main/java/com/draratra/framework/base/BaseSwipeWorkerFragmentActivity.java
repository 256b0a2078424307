/*
 * Extends the swipe activity with a MessageWorker: each page gets its own background thread whose
 * messages reach handleBackgroundMessage, and a main-thread handler whose messages reach
 * handleUiMessage. The worker exists from onCreate until onDestroy, so the send methods work only
 * in that span. Subclasses override the two handlers, and the class also has helpers that hide or
 * show the soft keyboard.
 */
package com.draratra.framework.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 带后台线程的页面基类: 后台消息在工作线程处理(handleBackgroundMessage), 界面消息在主线程处理(handleUiMessage)
 */
public abstract class BaseSwipeWorkerFragmentActivity extends BaseSwipeFragmentActivity {

    private MessageWorker mWorker;
    protected Handler mUiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The thread is named after the concrete subclass, so each page's worker can be told
        // apart.
        mWorker = new MessageWorker(getClass().getSimpleName()) {
            @Override
            void onBackgroundMessage(Message msg) {
                handleBackgroundMessage(msg);
            }

            @Override
            void onUiMessage(Message msg) {
                handleUiMessage(msg);
            }
        };
        // Exposes the worker's main-looper handler so subclasses can post runnables or delayed
        // messages to it directly.
        mUiHandler = mWorker.mUiHandler;
    }

    @Override
    protected void onDestroy() {
        // Stops the background looper and clears queued UI messages before the page is torn down.
        mWorker.quit();
        super.onDestroy();
    }

    public void sendEmptyBackgroundMessage(int what) {
        mWorker.sendEmptyBackgroundMessage(what);
    }

    /**
     * 发送msg的副本, 所以收到的消息可以再次发送
     */
    public void sendBackgroundMessage(Message msg) {
        mWorker.sendBackgroundMessage(msg);
    }

    public void sendUiMessage(Message msg) {
        mWorker.sendUiMessage(msg);
    }

    public void sendEmptyUiMessage(int what) {
        mWorker.sendEmptyUiMessage(what);
    }

    /**
     * 在工作线程处理后台消息
     */
    protected void handleBackgroundMessage(Message msg) {
    }

    /**
     * 在主线程处理界面消息
     */
    protected void handleUiMessage(Message msg) {
    }

    public void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard hides whichever view has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public void showSoftInput() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With a focused view the keyboard is shown for it; with none, toggleSoftInput is the
        // fallback.
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }
}
