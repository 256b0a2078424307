/*
 * Owns one HandlerThread and two Handlers: background messages run on the thread and go to
 * onBackgroundMessage, and UI messages run on the main looper and go to onUiMessage. Both base
 * classes create it in onCreate and call quit in onDestroy.
 */
package com.draratra.framework.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 页面与Fragment基类共用的后台线程: 后台消息在工作线程交给onBackgroundMessage, 界面消息在主线程交给onUiMessage
 */
abstract class MessageWorker {

    private final HandlerThread mBackgroundThread;
    private final Handler mBackgroundHandler;
    final Handler mUiHandler;

    MessageWorker(String name) {
        mBackgroundThread = new HandlerThread(name);
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onBackgroundMessage(msg);
            }
        };
        mUiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onUiMessage(msg);
            }
        };
    }

    abstract void onBackgroundMessage(Message msg);

    abstract void onUiMessage(Message msg);

    void quit() {
        mBackgroundThread.quit();
        // The main looper keeps running after the background thread quits, so pending UI messages
        // are removed explicitly.
        mUiHandler.removeCallbacksAndMessages(null);
    }

    void sendEmptyBackgroundMessage(int what) {
        mBackgroundHandler.sendEmptyMessage(what);
    }

    /**
     * 发送msg的副本, 所以收到的消息可以再次发送
     */
    void sendBackgroundMessage(Message msg) {
        mBackgroundHandler.sendMessage(copyOf(msg));
    }

    void sendUiMessage(Message msg) {
        mUiHandler.sendMessage(copyOf(msg));
    }

    void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    private static Message copyOf(Message msg) {
        // copyFrom copies what, arg1, arg2, obj and data but not target or callback, so the
        // handler that sends the copy sets itself as target.
        Message copy = Message.obtain();
        copy.copyFrom(msg);
        return copy;
    }
}
