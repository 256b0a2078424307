/*
 * Loads local image files into ImageViews off the main thread. A cache hit is shown at once;
 * otherwise the view is cleared, and a two-thread pool decodes a bitmap sized to the screen
 * divided by the rate, caches it and posts it to the main looper. The post sets the bitmap only
 * while the view's tag still equals the file path, so callers must tag each view with its path.
 */
package com.draratra.framework.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载本地图片: 线程池解码, 内存缓存, 行复用时按ImageView的tag核对路径
 */
public class SDCardImageLoader {

    private final int mScreenWidth;
    private final int mScreenHeight;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> mCache;

    public SDCardImageLoader(int screenWidth, int screenHeight) {
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        // The budget is an eighth of the maximum heap, counted in bitmap bytes.
        mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * @param smallRate 相对屏幕的缩小倍数
     */
    public void loadImage(final int smallRate, final String filePath, final ImageView imageView) {
        // The rate is part of the key, so one file loaded at two rates is cached twice.
        final String key = smallRate + ":" + filePath;
        Bitmap cached = mCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageBitmap(null);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Rates below 1 become 1, which avoids division by zero; e.g. a width of 1080 at
                // rate 3 asks for 360.
                int rate = Math.max(1, smallRate);
                final Bitmap bitmap = ImageCacheLoader.decodeSampled(filePath, mScreenWidth / rate, mScreenHeight / rate);
                if (bitmap == null) {
                    return;
                }
                mCache.put(key, bitmap);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (filePath.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
