/*
 * Deprecated static facade that hands package-collector registration and startup straight to
 * PkgClt. Both methods lock the class, so they never run at once.
 */
package com.mob.commons.appcollector;

import android.content.Context;

import com.mob.commons.clt.PkgClt;

/**
 * @deprecated 已被 PkgClt类 取代
 */
@Deprecated
public class PackageCollector {

    public static synchronized boolean register(Context context,
                                                String licenseKey) {
        // Returns PkgClt's result unchanged, with no checks of its own.
        return PkgClt.register(context, licenseKey);
    }

    public static synchronized void startCollector(Context context) {
        PkgClt.startCollector(context);
    }

}
