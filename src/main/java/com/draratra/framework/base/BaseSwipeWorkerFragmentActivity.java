package com.draratra.framework.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 带后台线程的页面基类: 后台消息在工作线程处理(handleBackgroundMessage), 界面消息在主线程处理(handleUiMessage)
 */
public abstract class BaseSwipeWorkerFragmentActivity extends BaseSwipeFragmentActivity {

    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    protected Handler mUiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackgroundThread = new HandlerThread(getClass().getSimpleName());
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleBackgroundMessage(msg);
            }
        };
        mUiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleUiMessage(msg);
            }
        };
    }

    @Override
    protected void onDestroy() {
        mBackgroundThread.quit();
        mUiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void sendEmptyBackgroundMessage(int what) {
        mBackgroundHandler.sendEmptyMessage(what);
    }

    /**
     * 发送msg的副本, 所以收到的消息可以再次发送
     */
    public void sendBackgroundMessage(Message msg) {
        Message copy = Message.obtain();
        copy.copyFrom(msg);
        mBackgroundHandler.sendMessage(copy);
    }

    public void sendUiMessage(Message msg) {
        Message copy = Message.obtain();
        copy.copyFrom(msg);
        mUiHandler.sendMessage(copy);
    }

    public void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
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
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public void showSoftInput() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }
}
