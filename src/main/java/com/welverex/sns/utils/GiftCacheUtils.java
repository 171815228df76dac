/*
 * Derives cache paths for gift archives from a request id and the gift's data url. The archive
 * path is the app cache dir, then the request id, then the url's last path segment. The unzip dir
 * is that same path with ".zip" removed, and a gift counts as cached when that dir exists.
 */
package com.welverex.sns.utils;

import com.welverex.sns.MyApplication;

import java.io.File;

/**
 * 礼物缓存工具类
 */
 public class GiftCacheUtils {

    /**
     * 礼物缓存压缩包
     */
    public static String getGiftCachePath(String requestId, String giftData)  {
        try {
            // Example: request id "r7" and a url ending in "/heart.zip" give cacheDir +
            // "/r7heart.zip", with no separator between id and name. A url without "/" uses the
            // whole string, since lastIndexOf returns -1.
            String giftUnzipFilePath = giftData.substring(giftData.lastIndexOf("/") + 1, giftData.length());
            String giftZipFile = MyApplication.getContext().getCacheDir()+"/"+requestId+giftUnzipFilePath;
            return giftZipFile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the try throws, for example when giftData is null.
        return "";
    }

    /**
     * 获取礼物缓存解压目录
     */
    public static String getGiftUnzipDirPath(String requestId, String giftData) {
        String giftUnzipDirPath = "";
        try {
            String giftUnzipFilePath = giftData.substring(giftData.lastIndexOf("/") + 1, giftData.length());
            giftUnzipDirPath = MyApplication.getContext().getCacheDir()+"/"+requestId+giftUnzipFilePath;
            // replace removes every ".zip" in the full path, not only the trailing one.
            giftUnzipDirPath = giftUnzipDirPath.replace(".zip", "");
            return giftUnzipDirPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return giftUnzipDirPath;
    }

    /**
     * 礼物是否被缓存
     */
    public static boolean isGiftCached(String requestId, String giftData) {
        String unzipDirPath = null;
        try {
            unzipDirPath = getGiftUnzipDirPath(requestId, giftData);
            File unzipDir = new File(unzipDirPath);
            // Only the directory's existence is checked, not what it contains.
            if (!unzipDir.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
