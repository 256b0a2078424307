/*
 * Reads display metrics from the application's resources, or from the system resources when no
 * application instance exists, for dp conversion and screen size.
 */
package com.draratra.framework.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.draratra.eshangle.app.EshangleApplication;

/**
 * 屏幕尺寸工具
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    private static DisplayMetrics metrics() {
        EshangleApplication app = EshangleApplication.getInstance();
        return (app != null ? app.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel; e.g. 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
