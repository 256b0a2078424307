package com.draratra.framework.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * 带后台线程的Fragment基类: 后台消息在工作线程处理, 界面消息在主线程处理
 */
public abstract class BaseWorkerFragment extends Fragment {

    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private Handler mUiHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
    public void onDestroy() {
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

    protected void handleBackgroundMessage(Message msg) {
    }

    protected void handleUiMessage(Message msg) {
    }

    public void showToast(final String text) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToast(int resId) {
        if (getActivity() != null) {
            showToast(getActivity().getString(resId));
        }
    }
}
