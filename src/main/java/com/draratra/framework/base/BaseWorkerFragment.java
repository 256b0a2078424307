/*
 * Fragment counterpart of the worker activity: a MessageWorker created in onCreate and quit in
 * onDestroy gives the fragment a background thread that delivers to handleBackgroundMessage and
 * main-thread delivery to handleUiMessage. The send methods are valid only between those two
 * callbacks. Toasts go through the host activity's UI thread and are dropped while the fragment is
 * detached.
 */
package com.draratra.framework.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * 带后台线程的Fragment基类: 后台消息在工作线程处理, 界面消息在主线程处理
 */
public abstract class BaseWorkerFragment extends Fragment {

    private MessageWorker mWorker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than with the view, so the thread lives until onDestroy,
        // across view recreation.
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
    }

    @Override
    public void onDestroy() {
        // After quit the background looper has ended, so background messages sent later are not
        // delivered.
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

    protected void handleBackgroundMessage(Message msg) {
    }

    protected void handleUiMessage(Message msg) {
    }

    public void showToast(final String text) {
        // The activity is captured once, so the Runnable holds a non-null reference even if the
        // fragment detaches before it runs.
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
