/*
 * Builds camera photo file names from the current time down to milliseconds; formatting with
 * Locale.US keeps the digits ASCII whatever the device locale.
 */
package com.draratra.framework.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照文件名
 */
public final class PhotoUtil {

    public PhotoUtil() {
    }

    /**
     * @return 唯一的照片文件名, 如IMG_20240101_120000123.jpg
     */
    public String getPhotoFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date()) + ".jpg";
    }
}
