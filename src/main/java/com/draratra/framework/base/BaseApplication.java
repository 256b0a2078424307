package com.draratra.framework.base;

import android.app.Application;

/**
 * Base of the program's Application: holds the process-wide instance from onCreate on.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
