/*
 * Holds the URL schemes, HTTP result codes and host lookups that HttpConstant inherits;
 * getHostName defers to BackUpHepler, so the host can change at run time while getLocalHostName
 * stays fixed.
 */
package com.welverex.sns.game.data.constant;

import com.welverex.sns.game.data.hepler.BackUpHepler;

class BasicConst {
    public static final String APP_FILE_DIR = "huYuLive";

    public static String MAIN_HOST_SCHEME_HTTP = "https://";
    public static String MAIN_HOST_SCHEME_HTTP_ = "http://";
    public static String MAIN_HOST_SCHEME_RTMP = "rtmp://";
    public static String MAIN_HOST_SCHEME_WS = "ws://";
    public static final int HTTP_CODE_SUCCESS = 0;
    /**
     * all：http返回失败
     */
    public static final int HTTP_CODE_FAIL = 1;

    public static final int HTTP_CODE_UNKONW = -1;

    /**
     * 返回本地的 GHOST
     */
    public static String getHostName() {
        // Reads the shared BackUpHepler instance on every call, so it returns the backup host once
        // one has been stored.
        return BackUpHepler.getHttLocalHost();
    }

    public static String getLocalHostName() {
        return "api.test.sample.example";
    }
}
