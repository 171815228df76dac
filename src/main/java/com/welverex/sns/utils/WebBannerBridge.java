package com.welverex.sns.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * 供网页调用的轮播图跳转接口
 */
public class WebBannerBridge {

    public WebBannerBridge(Context context) {

    }

    @JavascriptInterface
    public void bannerJump(String jumpType, String url, String id) {
    }
}
