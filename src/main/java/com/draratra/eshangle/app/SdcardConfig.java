/*
 * On the first getInstance call, resolves the app's external files folder, or the internal files
 * folder when external storage is unavailable. From that root it builds the cache, photo and
 * web-cache folder paths and the address database path into static fields, then creates the
 * folders. The static paths stay null until getInstance has run once, and the application instance
 * must already be available at that point.
 */
package com.draratra.eshangle.app;

import android.content.Context;

import java.io.File;

/**
 * 存储路径配置: 缓存、拍照、网页缓存目录和地址库文件
 */
public class SdcardConfig {

    /** 缓存目录 (以/结尾) */
    public static String CACHE_FOLDER;

    /** 拍照目录 (以/结尾) */
    public static String PHOTO_FOLDER;

    /** 网页缓存目录 (以/结尾) */
    public static String WEB_CACHE_FOLDER;

    /** 地址库文件 */
    public static String ADDRESS_DB_CACHE_FILE;

    private static SdcardConfig sInstance;

    public static synchronized SdcardConfig getInstance() {
        if (sInstance == null) {
            sInstance = new SdcardConfig();
        }
        return sInstance;
    }

    private SdcardConfig() {
        Context context = EshangleApplication.getInstance();
        // getExternalFilesDir returns null when shared storage is not available.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        String rootFolder = root.getAbsolutePath() + "/";
        CACHE_FOLDER = rootFolder + "cache/";
        PHOTO_FOLDER = rootFolder + "photo/";
        WEB_CACHE_FOLDER = rootFolder + "webcache/";
        ADDRESS_DB_CACHE_FILE = rootFolder + "address.db";
        initUserFolder();
    }

    /**
     * 初始化文件路径: 创建各目录
     */
    public void initUserFolder() {
        // mkdirs creates missing parent folders and does nothing when a folder exists, so calling
        // this again recreates only folders deleted at run time.
        new File(CACHE_FOLDER).mkdirs();
        new File(PHOTO_FOLDER).mkdirs();
        new File(WEB_CACHE_FOLDER).mkdirs();
    }
}
