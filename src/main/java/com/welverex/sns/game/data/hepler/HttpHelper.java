/*
 * Builds the request details shared by the network layer: absolute URLs from relative paths, the
 * cookie header that BackUpHepler also sends, and parameter maps that start with the login token.
 * The static version, device and language values are read once when the class loads. That load
 * calls ContextHelper.get(), so a context must be available before HttpHelper is first used.
 */
package com.welverex.sns.game.data.hepler;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.welverex.sns.game.data.base.GoGson;
import com.welverex.sns.game.data.bean.Live;
import com.welverex.sns.game.data.constant.ConfigConstant;
import com.welverex.sns.game.data.constant.HttpConstant;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class HttpHelper {
    public static final String version = PackagesHelper.getVersionName(ContextHelper.get());
    public static final String device = Build.MODEL;
    public static final String lang = Locale.getDefault().getLanguage();

    public static String schema(String uri) {
        return schema(uri, HttpConstant.MAIN_HOST_SCHEME_HTTP + HttpConstant.getAPiHostName());
    }

    public static String schemaImage(String uri) {
        return schema(uri, HttpConstant.HTTP_MAIN_IMG);
    }

    public static String schema(String uri, String host) {
        if (!TextHelper.isEnEmpty(uri)) {
            if (uri.startsWith("https://") || uri.startsWith("http://")) {
                return uri;
            } else {
                return host + uri;
            }
        }
        return "";
    }

    public static String loadCookies() {
        // Fallback channel, replaced by the UMENG_CHANNEL manifest metadata value whenever the
        // package lookup succeeds.
        String appChannel = "xiaomi_welverexSns2";

        String app = "com.welverex.sns2";
        try {
            ApplicationInfo info = ContextHelper.get().getPackageManager().getApplicationInfo(ContextHelper.get().getPackageName(), PackageManager.GET_META_DATA);
            appChannel = info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        StringBuffer buffer = new StringBuffer();
        // Each pair ends with ';', for example application=comwelverexsns2 because the dots are
        // stripped; the token part goes through TextHelper.isUnEmpty.
        String cookie = buffer
                .append("device=" + device + ";")
                .append("version=" + version + ";")
                .append("lang=" + lang + ";")
                .append("application=" + app.replaceAll("\\.", "") + ";")
                .append("channel=" + ConfigConstant.APP_CANNEL + ";")
                .append("mchannel=" + appChannel +";")
                .append("platform=android;")
                .append("token=" + TextHelper.isUnEmpty(getToken()) + ";")
                .toString();


        return cookie;
    }

    private static String getToken() {
        return TextHelper.isUnEmpty(Live.getToken());
    }

    public static class Builder {
        private Map<String, Object> map;

        public Builder() {
            this.map = new HashMap<>();
            // Every builder starts with the current token, so a later add("token", ...) overwrites
            // it and remove("token") drops it.
            add("token", TextHelper.isUnEmpty(Live.getToken()));
        }

        public Builder add(String key, Object obj) {
            this.map.put(key, obj);
            return this;
        }

        public Builder remove(String key) {
            this.map.remove(key);
            return this;
        }

        /**
         * Returns the builder's own map, so later add or remove calls change a map that was
         * already handed out.
         */
        public Map<String, Object> buildMap() {
            return this.map;
        }

        public String buildJson() {
            return GoGson.toJson(this.map);
        }
    }
}
