/*
 * Formats times as yyyy-MM-dd dates in the default time zone; a new SimpleDateFormat is made on
 * each call, so no instance is shared between threads.
 */
package com.draratra.framework.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具, 日期格式为yyyy-MM-dd
 */
public final class DateTimeUtil {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private DateTimeUtil() {
    }

    public static String getCurrentTimeInString() {
        return getDate(getCurrentTimeInLong());
    }

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    public static String getDate(long millis) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date(millis));
    }
}
