/*
 * Checks mobile numbers, email addresses and QQ numbers against precompiled whole-string patterns;
 * each check returns false for null instead of throwing.
 */
package com.draratra.framework.util;

import java.util.regex.Pattern;

/**
 * 格式校验: 手机号、邮箱、QQ号
 */
public final class PatternUtil {

    /**
     * Eleven digits: a 1, then 3 to 9, then nine more; e.g. 13912345678 matches, 12912345678 does
     * not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Five to eleven digits in all, with no leading zero.
     */
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");

    private PatternUtil() {
    }

    public static boolean isMobileNO(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    public static boolean isQQ(String s) {
        return s != null && QQ.matcher(s).matches();
    }
}
