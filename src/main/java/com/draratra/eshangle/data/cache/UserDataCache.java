package com.draratra.eshangle.data.cache;

import android.content.Context;

import com.draratra.eshangle.app.EshangleApplication;

/**
 *
 * 类名: UserDataCache
 * 功能: 用来缓存User的数据
 */
public class UserDataCache extends BaseDataCache{

	private static final String CACHE_NAME = "UserDataCache";
	public static UserDataCache sDataCache;
	/**
	 * 类名: UserDataCache.
	 * 功能: 得到UserDataCache实例
	 * @return UserDataCache 实例
	 */
	public static synchronized UserDataCache getInstance() {
		if (sDataCache == null) {
			Context appContext = EshangleApplication.getInstance();

			if (appContext == null) {
				throw new IllegalArgumentException("context is null!");
			}

			sDataCache = new UserDataCache(appContext, CACHE_NAME);
		}

		return sDataCache;
	}

	/**
	 * 类名: UserDataCache.
	 * 功能: 构造方法
	 * @param appContext 上下文
	 */
	public UserDataCache(Context appContext){
		super(appContext);
	}

	/**
	 * 类名: UserDataCache.
	 * 功能: 构造方法
	 * @param appContext 上下文
	 * @param cacherName 缓存名称
	 */
	public UserDataCache(Context appContext, String cacherName){
		super(appContext, cacherName);
	}

	/**
	 *
	 * 功能：缓存用户相关数据
	 */
	public void saveUserData(String dataName, String json){
		String key = AppDataCache.getInstance().getUserId()+ dataName;
		putString(key,json);
	}

	/**
	 *
	 * 功能：得到用户相应的数据
	 */
	public String getUserData(String dataName){
		String key = AppDataCache.getInstance().getUserId()+ dataName;
		return getString(key);
	}

	// 清除用户相关数据
	public void clearUserData(String dataName){
		String key = AppDataCache.getInstance().getUserId()+ dataName;
		remove(key);
	}

}
