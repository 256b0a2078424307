/*
 * Converts between Java objects and org.json values by way of Gson text, so field names become
 * keys.
 */
package com.draratra.framework.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 对象与JSON互转: 字段名即键名
 */
public final class ObjectUtil {

    private ObjectUtil() {
    }

    /**
     * @return bean对应的JSONObject
     */
    public static Object object2Json(Object bean) {
        try {
            // Gson writes the bean as text that JSONObject re-parses; a bean that serialises to
            // anything other than an object fails with JSONException, rethrown unchecked.
            return new JSONObject(new Gson().toJson(bean));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * @return array各元素转成的type对象; array为null时为空列表
     */
    public static <T> List<T> jsonArrayToList(JSONArray array, Class<T> type) {
        List<T> list = new ArrayList<T>();
        if (array == null) {
            return list;
        }
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            // Each element is written back as text and read by Gson; JSON null elements become the
            // text null, which Gson turns into a null list entry.
            list.add(gson.fromJson(array.opt(i).toString(), type));
        }
        return list;
    }
}
