package com.welverex.sns.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

import org.greenrobot.eventbus.EventBus;

/**
 * 供网页调用的轮播图跳转接口
 */
public class WebBannerBridge {

    private final Context context;

    public WebBannerBridge(Context context) {
        this.context = context;
    }

    /** 与附近页轮播图相同：1 打开网页，2 跳到多人聊天 */
    @JavascriptInterface
    public void bannerJump(String jumpType, String url, String id) {
        if ("1".equals(jumpType)) {
            new WebPageLauncher(context).openUrlWithInitGift(url);
        } else if ("2".equals(jumpType) && url != null && url.trim().startsWith("goto_duorenliaotian")) {
            EventBus.getDefault().post("goto_duorenliaotian");
        }
    }
}
