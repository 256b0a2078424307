/*
 * Forwards to ObjectUtil; jsonArray2PojoList is the same conversion as jsonArrayToList, with an
 * unchecked element type.
 */
package com.draratra.framework.util;

import org.json.JSONArray;

import java.util.List;

/**
 * 对象与JSON互转, 交给ObjectUtil
 */
public final class ObjectTranslatorUtils {

    private ObjectTranslatorUtils() {
    }

    public static Object object2Json(Object bean) {
        return ObjectUtil.object2Json(bean);
    }

    public static <T> List<T> jsonArrayToList(JSONArray array, Class<T> type) {
        return ObjectUtil.jsonArrayToList(array, type);
    }

    public static List<?> jsonArray2PojoList(JSONArray array, Class<?> type) {
        return ObjectUtil.jsonArrayToList(array, type);
    }
}
