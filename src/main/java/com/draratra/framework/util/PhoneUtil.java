/*
 * Returns a device identifier: the system ANDROID_ID when it is present, otherwise a random UUID
 * that is generated once and kept in AppDataCache under device_id, so later calls return the same
 * value.
 */
package com.draratra.framework.util;

import android.content.Context;
import android.provider.Settings;

import com.draratra.eshangle.data.cache.AppDataCache;

import java.util.UUID;

/**
 * 设备信息
 */
public final class PhoneUtil {

    private static final String DEVICE_ID = "device_id";

    private PhoneUtil() {
    }

    /**
     * @return 设备标识: ANDROID_ID, 没有时为一个保存下来的UUID; 不为null
     */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A blank ANDROID_ID, not only a null one, falls back to the cached UUID.
        if (StringUtil.isBlank(id)) {
            id = AppDataCache.getInstance().getString(DEVICE_ID);
            if (StringUtil.isBlank(id)) {
                id = UUID.randomUUID().toString();
                AppDataCache.getInstance().putString(DEVICE_ID, id);
            }
        }
        return id;
    }
}
