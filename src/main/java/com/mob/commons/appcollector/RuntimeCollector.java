/*
 * Deprecated static facade that forwards both startCollector overloads to RtClt. The static
 * synchronized methods share the class lock, so calls run one at a time.
 */
package com.mob.commons.appcollector;

import android.content.Context;

import com.mob.commons.clt.RtClt;

/**
 * @deprecated 已被 RtClt类 取代
 */
@Deprecated
public class RuntimeCollector {

    public static synchronized void startCollector(Context context,
                                                   String licenseKey) {
        RtClt.startCollector(context, licenseKey);
    }

    /**
     * This overload takes no license key and calls RtClt's one-argument form.
     */
    public static synchronized void startCollector(Context context) {
        RtClt.startCollector(context);
    }

}
