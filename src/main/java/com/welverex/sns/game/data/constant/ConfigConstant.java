/*
 * Fixed string keys, on/off flag values and small settings shared across the app; every field is
 * static final, so nothing here changes at run time.
 */
package com.welverex.sns.game.data.constant;

public class ConfigConstant {
    public static final String APP_NEW_APK_TAG = "DownLoadNewApk-1";
    public static final float BANNER_RATIO = 0.3f;
    public static final String JPSUH_REGISTID = "JPUSH_ID";
    public static final String COUNTRY_NUM_POINT = "+ ";
    /**
     * Kept as a String and sent as "channel=1" in the cookie text that HttpHelper.loadCookies
     * builds.
     */
    public static final String APP_CANNEL = "1";
    /**
     * all：是否登录成功
     */
    public final static String LOGIN_STATE = "LOGIN_STATE";
    public final static String ALL_CONFIG_GAME = "ALL_CONFIG_GAME";
    public final static String ALL_CONFIG_PAY = "ALL_CONFIG_PAY";
    public final static String ALL_CONFIG_SHARE = "ALL_CONFIG_SHARE";
    public final static String ALL_TEXT_SHARE = "SHARE";
    public final static String ALL_CONFIG_SHOP = "ALL_CONFIG_SHOP";
    public final static String ALL_CONFIG_ON = "on";
    public final static String ALL_CONFIG_OFF = "off";
}
