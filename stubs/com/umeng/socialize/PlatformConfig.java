/*
 * Stand-in for Umeng share's com.umeng.socialize.PlatformConfig: the app keys of WeChat, QQ and
 * Weibo. The stand-in reaches none of these apps, so the keys are not used.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
