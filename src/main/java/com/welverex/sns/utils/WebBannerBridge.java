/*
 * Exposes bannerJump to JavaScript in a WebView. Type "1" opens the url only when its host equals
 * the host of the stored webImBackUpDomain. Type "2", with a url starting with
 * "goto_duorenliaotian", posts that string on the default EventBus. Any other combination does
 * nothing.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.net.Uri;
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

    /** 与附近页轮播图相同：1 打开网页（仅本应用的网页域名，会带上登录参数），2 跳到多人聊天 */
    @JavascriptInterface
    public void bannerJump(String jumpType, String url, String id) {
        if ("1".equals(jumpType) && url != null && isAppPage(url)) {
            new WebPageLauncher(context).openUrlWithInitGift(url);
        } else if ("2".equals(jumpType) && url != null && url.trim().startsWith("goto_duorenliaotian")) {
            EventBus.getDefault().post("goto_duorenliaotian");
        }
    }

    private boolean isAppPage(String url) {
        String host = Uri.parse(url).getHost();
        // The hosts are compared with plain string equality, so a subdomain of the stored domain
        // does not match.
        return host != null && host.equals(Uri.parse(PreferenceStore.getInstance().getString("webImBackUpDomain", "")).getHost());
    }
}
