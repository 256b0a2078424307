package com.draratra.eshangle.data.cache;

import android.content.Context;

import com.draratra.eshangle.app.EshangleApplication;

import java.util.ArrayList;

/**
 *
 * 类名: AppDataCache
 * 功能: 应用数据缓存
 */
public class AppDataCache extends BaseDataCache{

    private static AppDataCache sDataCache;
    /**
     * 类名: AppDataCache.
     * 功能: 缓存名称
     */
    private static final String CACHE_NAME = "AppDataCache";

    /**
     * 是否是第一次使用程序的
     */
    public static final String IS_FIRST_WELCOME = "is_first_welcome";

    /**
     * 用户id
     */
    public static final String USER_ID = "user_id";

    /**
     * 快捷方式储存key值
     */
    public static final String SHORT_CUT = "short_cut";

    /**
     * 用户权限
     */
    public static final String USER_PERMISSION = "user_permission";


    /**
     * 类名: AppDataCache.
     * 功能: 得到AppDataCache实例
     * @return AppDataCache 实例
     */
    public static synchronized AppDataCache getInstance() {
        if (sDataCache == null) {
            Context appContext = EshangleApplication.getInstance();

            if (appContext == null) {
                throw new IllegalArgumentException("context is null!");
            }

            sDataCache = new AppDataCache(appContext, CACHE_NAME);
        }

        return sDataCache;
    }

    /**
     * 类名: AppDataCache.
     * 功能: 构造方法
     * @param appContext 上下文
     */
    public AppDataCache(Context appContext){
        super(appContext);
    }

    /**
     * 类名: AppDataCache.
     * 功能: 构造方法
     * @param appContext 上下文
     * @param cacheName 缓存名称
     */
    public AppDataCache(Context appContext, String cacheName){
        super(appContext, cacheName);
    }

    /**
     * 功能: 设置是否第一次使用应用
     * @param isFirstWelcome 是否第一次使用应用
     */
    public void setIsFirstWelcome(boolean isFirstWelcome){
        super.putBoolean(IS_FIRST_WELCOME, isFirstWelcome);
    }

    /**
     * 功能： 得到是否第一次使用应用
     * @return 是否第一次使用应用
     */
    public boolean getIsFirstWelcome(){
        return super.getBoolean(IS_FIRST_WELCOME);
    }

    /**
     * 功能： 设置用户ID
     * @param userId 用户ID
     */
    public void setUserId(String userId){
        super.putString(USER_ID, userId);
    }

    /**
     * 功能： 得到用户ID
     * @return 用户ID
     */
    public String getUserId(){
        return super.getString(USER_ID);

    }

    /**
     * 快捷方式缓存
     * @param shortCut 快捷方式列表
     */
    public void setShortCut(ArrayList<String> shortCut){
        AppDataCache.getInstance().remove(SHORT_CUT);
        super.putList(SHORT_CUT, shortCut);
    }

    /**
     * 获取快捷方式缓存
     * @return 快捷方式列表
     */
    public ArrayList<String> getShortCut(){
        return super.getList(SHORT_CUT);
    }


    /**
     * 设置用户权限
     * @param perssion 权限码列表
     */
    public void setPermission(ArrayList<String> perssion){
        super.putList(USER_PERMISSION, perssion);
    }

    /**
     * 获取用户权限
     * @return 权限码列表
     */
    public ArrayList<String> getPermission(){
        return super.getList(USER_PERMISSION);
    }
}
