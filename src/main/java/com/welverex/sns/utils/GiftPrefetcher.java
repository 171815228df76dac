/*
 * Singleton that downloads missing gift archives in the background. Every getInstance call after
 * the first replaces the stored list and context, and the application context is always kept.
 * prefetchGifts walks the list and starts a ZipDownloadTask for each gift of type "1" that has a
 * non-empty data url and no unzip directory in the cache.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.text.TextUtils;

import com.welverex.sns.bean.GiftBean;

import java.util.List;

/**
 * 礼物列表预下载
 */
public class GiftPrefetcher {

    private static GiftPrefetcher instance;

    private List<GiftBean> giftList;
    private Context context;

    public static GiftPrefetcher getInstance(Context context, List<GiftBean> list) {
        if (instance == null) {
            instance = new GiftPrefetcher(context, list);
        } else {
            // Storing the application context keeps the singleton from holding a caller's
            // Activity.
            instance.context = context.getApplicationContext();
            instance.giftList = list;
        }
        return instance;
    }

    private GiftPrefetcher(Context context, List<GiftBean> list) {
        this.context = context.getApplicationContext();
        this.giftList = list;
    }

    public void prefetchGifts() {
        if (giftList == null || giftList.isEmpty()) return;
        for (int i = 0; i < giftList.size(); i++) {
            GiftBean gift = giftList.get(i);
            String urlPath = gift.getGiftData();
            String requestId = gift.getRequestId();
            String giftType = gift.getGiftType();
            boolean specialGift = "1".equals(giftType);
            // Skips everything except type "1" gifts that have a url.
            if (!(specialGift && !TextUtils.isEmpty(urlPath))) continue;
            boolean cached = GiftCacheUtils.isGiftCached(requestId, urlPath);
            if (!cached) {
                // Cache state is checked only when this loop runs, and each call to execute starts
                // its own task.
                new ZipDownloadTask(context, gift.getRequestId(), gift.getGiftData()).execute();
            }
        }
    }

}
