/*
 * Lazily builds one Universal Image Loader DisplayImageOptions, shared by every caller, that shows
 * the default loading drawable while loading, for empty URIs and on failure, and caches in memory
 * and on disk.
 */
package com.draratra.framework.util;

import android.graphics.Bitmap;

import com.draratra.eshangle.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 默认的图片显示选项: 内存和磁盘缓存, 加载中/失败时显示默认图
 */
public final class DisplayImageOptionsFactory {

    private static DisplayImageOptions sOptions;

    private DisplayImageOptionsFactory() {
    }

    /**
     * synchronized makes the first build happen once even when several threads ask at the same
     * time.
     */
    public static synchronized DisplayImageOptions getInstance() {
        if (sOptions == null) {
            // RGB_565 takes 2 bytes per pixel instead of 4 and drops alpha; considerExifParams
            // applies the EXIF orientation when decoding.
            sOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_default_loading)
                    .showImageForEmptyUri(R.drawable.ic_default_loading)
                    .showImageOnFail(R.drawable.ic_default_loading)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return sOptions;
    }
}
