/*
 * Shows a full-screen guide overlay: a new view with the given background is added above the
 * activity's content, and tapping it removes it again.
 */
package com.draratra.framework.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 *
 * 共用方法
 */

public class ShareFunctionUtil {
    public static void showGuideImg(Activity activity, int resId) {
        View blackView = new View(activity);
        blackView.setBackgroundResource(resId);
        LinearLayout.LayoutParams parentLay = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        activity.addContentView(blackView, parentLay);
        // Each call adds its own overlay, and each overlay is removed only by a tap on that
        // overlay.
        blackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) (blackView.getParent())).removeView(blackView);
            }
        });
    }
}
