/*
 * Logs only when BuildConfig.DEBUG is true; String.valueOf turns a null message into the text
 * null.
 */
package com.draratra.framework.util;

import android.util.Log;

import com.draratra.eshangle.app.BuildConfig;

/**
 * 日志工具: 只在调试版输出
 */
public final class LogUtil {

    private static final String TAG = "eshangle";

    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
