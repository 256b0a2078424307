/*
 * Decodes local image files at a power-of-two sample size so the bitmap is not much larger than
 * the ImageView that shows it.
 */
package com.draratra.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 按显示大小缩小解码本地图片
 */
public final class ImageCacheLoader {

    private ImageCacheLoader() {
    }

    /**
     * 解码filePath, 按target的大小(未布局时取其LayoutParams, 再取屏幕宽度的1/3)取样
     */
    public static Bitmap decodeSampledBitmapFromResource(String filePath, ImageView target) {
        int width = target.getWidth();
        int height = target.getHeight();
        // Fallback order: measured size, then LayoutParams size, then a third of screen width,
        // with a missing height copying the width. MATCH_PARENT and WRAP_CONTENT are negative and
        // fall through.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (width <= 0 && params != null) {
            width = params.width;
        }
        if (height <= 0 && params != null) {
            height = params.height;
        }
        if (width <= 0) {
            width = ScreenUtil.getScreenWidth() / 3;
        }
        if (height <= 0) {
            height = width;
        }
        return decodeSampled(filePath, width, height);
    }

    static Bitmap decodeSampled(String filePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        // Doubles the sample while the halved image still covers the target in both sides.
        // Example: 4000x3000 for 500x500: 2000x1500 and 1000x750 pass, 500x375 fails, so the
        // sample is 4.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
