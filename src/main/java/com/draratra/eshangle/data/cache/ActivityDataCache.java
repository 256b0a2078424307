/*
 * Stores one JSON string per screen class and per user in a named BaseDataCache store, reached
 * through a lazily created singleton. Each of the three methods builds the same key, the class
 * simple name followed by the user id AppDataCache currently holds, and then puts, reads or
 * removes that entry. The user id must therefore be set in AppDataCache before saving, and
 * changing it switches every lookup to that user's entries.
 */
package com.draratra.eshangle.data.cache;

import android.content.Context;

import com.draratra.eshangle.app.EshangleApplication;

/**
 *
 * 类名: ActivityDataCache
 * 功能: 用来缓存activity的detail数据
 */
public class ActivityDataCache extends BaseDataCache{

	private static final String CACHE_NAME = "ActivityDataCache";
	public static ActivityDataCache sDataCache;
	/**
	 * 类名: ActivityDataCache.
	 * 功能: 得到ActivityDataCache实例
	 */
	public static synchronized ActivityDataCache getInstance() {
		// The instance is created on the first call only, and the synchronized method ensures
		// concurrent first calls produce a single instance.
		if (sDataCache == null) {
			Context appContext = EshangleApplication.getInstance();

			if (appContext == null) {
				// If EshangleApplication has no instance yet, nothing is cached, and the next call
				// tries again.
				throw new IllegalArgumentException("context is null!");
			}

			sDataCache = new ActivityDataCache(appContext, CACHE_NAME);
		}

		return sDataCache;
	}

	public ActivityDataCache(Context appContext){
		super(appContext);
	}
	public ActivityDataCache(Context appContext, String cacherName){
		super(appContext, cacherName);
	}
	/**
	 *
	 * 功能：缓存activity数据
	 */
	public void saveAvtivityData(Class mClass, String json){
		// For example, class OrderActivity with user id 15 gives the key OrderActivity15. The
		// getter and the clear method below must build the identical string to reach this entry.
		String key = mClass.getSimpleName() + AppDataCache.getInstance().getUserId();
		putString(key,json);
	}

	/**
	 *
	 * 功能：得到Activity相应的数据
	 */
	public String getActivityData(Class mClass){
		String key = mClass.getSimpleName() + AppDataCache.getInstance().getUserId();
		return getString(key);
	}

	// 清除缓存数据
	public void clearActivityData(Class mClass){
		String key = mClass.getSimpleName() + AppDataCache.getInstance().getUserId();
		remove(key);
	}

}
