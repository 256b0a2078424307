/*
 * Wraps one private SharedPreferences file per cache name. The default name is the runtime class's
 * simple name, so each subclass gets its own file. When a key is missing, the scalar getters
 * return the fixed defaults "", 0 and false. Writes use apply, which updates memory at once and
 * writes to disk in the background. A string list is stored as one Gson JSON array under a single
 * key and decoded on read.
 */
package com.draratra.eshangle.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 数据缓存基类: 以SharedPreferences保存键值, 列表以JSON数组保存
 */
public class BaseDataCache {

    private final SharedPreferences mPreferences;

    public BaseDataCache(Context appContext) {
        this(appContext, null);
    }

    public BaseDataCache(Context appContext, String cacheName) {
        if (cacheName == null) {
            // getClass returns the runtime subclass, so two subclasses built without an explicit
            // name use separate files.
            cacheName = getClass().getSimpleName();
        }
        mPreferences = appContext.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
    }

    /**
     * @return 缓存的值, 没有时返回""
     */
    public String getString(String key) {
        // A stored empty string and a missing key both return "", so callers cannot tell them
        // apart.
        return mPreferences.getString(key, "");
    }

    /**
     * 值为null时删除该键
     */
    public void putString(String key, String value) {
        // A null value removes the key rather than storing null, so a later getString returns "".
        if (value == null) {
            remove(key);
        } else {
            mPreferences.edit().putString(key, value).apply();
        }
    }

    public int getInt(String key) {
        // 0 doubles as the missing value.
        return mPreferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * @return 缓存的列表, 没有时返回空列表
     */
    public ArrayList<String> getList(String key) {
        // A null default separates a missing key from a stored value.
        String json = mPreferences.getString(key, null);
        ArrayList<String> list = null;
        if (json != null) {
            // Text that is not a JSON string array makes Gson throw. A stored JSON null decodes to
            // null, which the next line handles.
            list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() { }.getType());
        }
        // Never returns null: a missing key or a value that decodes to null gives a new empty
        // list.
        return list == null ? new ArrayList<String>() : list;
    }

    public void putList(String key, ArrayList<String> list) {
        if (list == null) {
            remove(key);
        } else {
            // Goes through putString, so getString on the same key returns the raw JSON, e.g.
            // ["a","b"] for a list of a and b.
            putString(key, new Gson().toJson(list));
        }
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
