/*
 * Builds the app's server addresses from the host that BasicConst.getHostName reports, and lists
 * the relative API paths used with them. The static URL fields are filled once, when the class
 * first loads, so they keep the host that was current at that moment. The getAPI* methods rebuild
 * their strings on every call, so they follow any later host change.
 */
package com.welverex.sns.game.data.constant;

public class HttpConstant extends BasicConst {
    public final static String LOCAL_HTTP_HOST = "api.test.sample.example";

    /**
     * Captured at class load; if the backup check has not stored a host by then, this holds
     * BackUpHepler's default host.
     */
    public static String HTTP_HOST = getHostName();
    public static String HTTP_MAIN_HOST = "api."+HTTP_HOST;
    public static String HTTP_MAIN_IMG = MAIN_HOST_SCHEME_HTTP + "img.media.example";
    public static String HTTP_WEB_BASE_URL = MAIN_HOST_SCHEME_HTTP + HTTP_MAIN_HOST + "/OpenAPI/v1/";
    public static String HTTP_GAME_HOST = MAIN_HOST_SCHEME_HTTP + "gapi."+HTTP_HOST;
    public static String HTTP_TASK_HOST =  MAIN_HOST_SCHEME_HTTP+ "gapi."+HTTP_HOST;
    public static String HTTP_MAIL_HOST =  MAIN_HOST_SCHEME_HTTP+ "gapi."+HTTP_HOST+"/Home/";
    /**
     * Refreshes only HTTP_HOST; the fields derived from it above, such as HTTP_MAIN_HOST and
     * HTTP_WEB_BASE_URL, keep their earlier values.
     */
    public static void HTTP_HOST() {
        HTTP_HOST = getHostName();
    }

    public static String getAPiHostName() {
        return "api." + getHostName();
    }

    public static String getAPIHostBaseUrlABS() {
        return getAPIHostBaseUrl() + getAPIUrlAbs();
    }

    public static String getAPIHostBaseUrl() {
        return MAIN_HOST_SCHEME_HTTP + getAPiHostName();
    }

    public static String getAPIUrlAbs() {
        return "/OpenAPI/v1/";
    }

    public static String HTTP_GAME_INFO = "/Home/api/game_info";
    public static String HTTP_DAILY_TASK_ICON_URL = "http://img.media.example/style/task/";
    public static String HTTP_GET_GIFT_TYPE = "APIgame/giveGift";
    public static String HTTP_TASK_LIST_API = "/Home/Api/game_task";
    public static String HTTP_SIGN_API_DAY = "APIgame/sign";
    public static String HTTP_SIGN_IN_API_DAY = "APIgame/sign_reward";
    public static String HTTP_MALL_USER_ADD_API = "api/useradd";
    public static String HTTP_MALL_API = "api/login_shop";

    public static String HTTP_TASK_INFORM_SERVER_ALREADY_GET_STAR = "/Home/Api/get_task";
    public static String HTTP_TASK_THE_COIN = "APIgame/getCoin";
    public static String HTTP_TASK_THE_LEFT_TIME = "APIgame/getCoinTime";
    public static String HTTP_GAME_HISTORY = "/Home/Api/openCard";
    public static String HTTP_TROUBLESHOT_URL = "/public/help.html";
    public static String HTTP_FEEDBACK_URL = "/app/help_and_feedback";
    public static String HTTP_CONTACT_URL = "/app/about_lianxi";
    public static String HTTP_PAY_URL = MAIN_HOST_SCHEME_HTTP_ + "www."+HTTP_HOST+"/charge/charge_channel.html";

    public static String HTTP_GAME_USER_MOENY_URL = "user/profile";

    public static String HTTP_API_GET_GAME_SKIN = "Api/gameUpload";
    public static String HTTP_API_GAME_BIG_WIN = "gift/gameWinFly";

    /**
     * 上传图片的标志
     */
    public final static String UPLOAD_AVATAR_LIVE = "upload_avatar_live";
    public final static String UPLOAD_SNAP_LIVE = "upload_snap_live";
    public final static String UPLOAD_GOOD_LIVE = "upload__live";
}
