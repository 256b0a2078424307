/*
 * Saves bitmaps as JPEG files and deletes files or a directory's contents. SavePicInSdcard is an
 * instance method, while deleteFile is static.
 */
package com.draratra.framework.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public final class FileUtil {

    public FileUtil() {
    }

    /**
     * 以JPEG保存图片到fullPath
     */
    public void SavePicInSdcard(Bitmap bmp, String fullPath) {
        File file = new File(fullPath);
        // Creates missing parent directories; if that fails, opening the stream below throws
        // FileNotFoundException, which is caught and logged.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 of 100; JPEG keeps no alpha channel.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            // Errors are only logged, through LogUtil, so release builds report nothing.
            LogUtil.e("FileUtil", "save picture failed: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.e("FileUtil", "close failed: " + e);
                }
            }
        }
    }

    /**
     * 删除文件; 是目录时删除其中的全部内容, 目录本身保留
     */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        // For a directory only its contents are removed; for a file, or a path that does not
        // exist, delete is attempted and its result ignored.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        } else {
            file.delete();
        }
    }

    /**
     * Depth-first: children go before their directory, since File.delete fails on a non-empty
     * directory; listFiles gives null for a plain file, which ends the recursion.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
