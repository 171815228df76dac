/*
 * Singleton that forwards version queries to ScreenUtils and measures or empties the internal and
 * external cache directories. The size is summed recursively over every file, then scaled by 1024
 * into k, M or G with at most two decimals.
 */
package com.welverex.sns.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 版本号与缓存大小
 */
public class AppVersionUtils {
    private static final AppVersionUtils instance = new AppVersionUtils();

    private AppVersionUtils() {
    }

    public static AppVersionUtils getInstance() {
        return instance;
    }

    public int getVersionCode(Context context) {
        return ScreenUtils.getVersionCode(context);
    }

    public String getVersionName(Context context) {
        return ScreenUtils.getVersionName(context);
    }

    /**
     * 内部与外部缓存目录的总大小，如 "12.5k"、"3.2M"
     */
    public String getCacheSize(Context context) {
        // The external cache dir may be null; sizeOf counts null as zero.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        DecimalFormat format = new DecimalFormat("0.##");
        double k = size / 1024d;
        // Example: 1,572,864 bytes is 1536k, which is not under 1024, so the result is 1.5M.
        if (k < 1024) return format.format(k) + "k";
        double m = k / 1024;
        if (m < 1024) return format.format(m) + "M";
        return format.format(m / 1024) + "G";
    }

    public void clearCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }

    /**
     * 删除目录下的内容，目录本身保留
     */
    private void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) delete(child);
            // Children are emptied first, because File.delete fails on a directory that still has
            // contents.
            child.delete();
        }
    }
}
