/*
 * Shows a text in a custom toast layout near the bottom of the screen, while skipping a repeat of
 * the same text that arrives within two seconds of the previous call. The two static fields are
 * shared by every call in the process, so the suppression works across all callers and contexts,
 * not per screen.
 */
package com.draratra.eshangle.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.draratra.eshangle.app.R;
import com.draratra.framework.util.ScreenUtil;

/***************************************************************************
 * 自定义兰色 Toast控件
 * 
 */
public class ToastBlue extends Toast 
{
    /**
     * Refreshed even when a toast is skipped, so a steady stream of identical texts stays
     * suppressed: shown at 0 ms, skipped at 1500 ms, then skipped again at 3000 ms because only
     * 1500 ms passed since the last call.
     */
    private static long sToastTime    = 0L;                               // 上次显示文本的时间
    private static String sToastContent = "";                               // 上次显示的内容
    
    public ToastBlue (Context context)
    {
        super(context);
    }
    
    /***************************************************************************
     * 显示吐司
     * 
     * @param context
     *            上下文件
     * @param content
     *            显示内容
     * @param longDuration
     *            显示时长 ： 即 若为否则 为 Toast.LENGTH_SHORT, 是则显示为
     *            Toast.LENGTH_LONG
     */
    public static void showText (Context context, String content, boolean longDuration)
    {
        // 如果两次显示时间间隔小于2S并且内容相同则不重复显示
        long now = System.currentTimeMillis();
        // A different content always shows at once, however soon after the previous toast.
        if (((now - sToastTime) < 2000) && sToastContent.equals(content))
        {
            sToastTime = now;
            return;
        }
        // 记录时间跟内容
        sToastTime = System.currentTimeMillis();
        sToastContent = content;
        // 显示自定义吐司
        Toast toast = new Toast(context);
        // 获取吐司布局文件
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the toast takes the view over through setView.
        View toastRoot = inflater.inflate(R.layout.widget_toast_blue, null);
        // Set the text
        TextView textView = (TextView) toastRoot.findViewById(R.id.tv_title);
        textView.setText(content);
        toast.setView(toastRoot);
        // Anchors the toast to the bottom edge, raised by the pixel value ScreenUtil.dip2px
        // returns for 20.
        toast.setGravity(Gravity.BOTTOM, 0,
                ScreenUtil.dip2px(20.0F));
        if (longDuration)
        {
            // 显示时间长
            toast.setDuration(Toast.LENGTH_LONG);
        } else
        {
            // 显示时间短
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        // 显示吐司
        toast.show();
    }
}
