/*
 * String helpers for null-or-empty and blank checks, rounding up, decimal formatting and
 * character-class checks.
 */
package com.draratra.framework.util;

import java.text.DecimalFormat;

/**
 * 字符串工具
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * @return s为null或""时为true
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * @return s为null、""或只有空白时为true
     */
    public static boolean isBlank(String s) {
        // String.trim removes only characters up to U+0020, so a string of full-width spaces does
        // not count as blank.
        return s == null || s.trim().length() == 0;
    }

    /**
     * 向上取整到元
     */
    public static double ceil(double v) {
        return Math.ceil(v);
    }

    public static String floatToStr(float f, String pattern) {
        return new DecimalFormat(pattern).format(f);
    }

    /**
     * @return 含有数字和字母以外的字符时为true
     */
    public static boolean isNumberLetters(String s) {
        // The pattern also matches an empty string, so "" gives false; any character outside ASCII
        // digits and letters, such as a space, gives true.
        return s != null && !s.matches("[0-9A-Za-z]*");
    }

    /**
     * @return 含有数字、字母和汉字以外的字符时为true
     */
    public static boolean isNumberLettersCharacter(String s) {
        return s != null && !s.matches("[0-9A-Za-z\\u4e00-\\u9fa5]*");
    }
}
