/*
 * Builds the shared Retrofit ApiService and the client identity data that goes with each request.
 * Every request through httpClient gets a Cookie header rebuilt by buildCookie at send time, so
 * token, uid, timestamp and location are read fresh on each call. buildCookie fills a map and
 * joinCookieMap flattens it into a string. The base URL is read from preferences once, when the
 * class loads. buildAuthParams and buildUserAgent produce related identity strings in query-string
 * and user-agent form.
 */
package com.welverex.sns.http;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.welverex.sns.MyApplication;
import com.welverex.sns.utils.AppVersionUtils;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.SignatureHelper;
import com.welverex.sns.utils.SystemConfigSaver;
import com.welverex.sns.utils.UserPrefs;
import com.umeng.analytics.AnalyticsConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class ApiClient {
    /**
     * Read only once, at class load, so a later change to apiBackUpDomain does not reach this base
     * URL, though ApiManager rereads the preference for each request.
     */
    private static final String baseUrl = PreferenceStore.getInstance().getString("apiBackUpDomain", "http://api.backend.example");

    private static OkHttpClient httpClient = new OkHttpClient.Builder().
            addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder request = chain.request().newBuilder();

                    // Built per request, so the timestamp and the signed device_id differ on every
                    // call.
                    String cookie = buildCookie();
                    request.addHeader("Cookie", cookie);

                    return chain.proceed(request.build());
                }
            }).addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
        }
    }).setLevel(HttpLoggingInterceptor.Level.BASIC))
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private static ApiService apiService = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .build()
            .create(ApiService.class);

    @NonNull
    private static String buildCookie() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("os", "android");
        paramsMap.put("device", Build.MODEL);
        paramsMap.put("version", AppVersionUtils.getInstance().getVersionName(MyApplication.getInstance()));
        paramsMap.put("channel", UserPrefs.getInstance().getString("app_channel", ""));

        // The token is sent only when it is non-empty.
        String token = UserPrefs.getInstance().getString("user_token", "");
        if (!TextUtils.isEmpty(token)) {
            paramsMap.put("token", token);
        }

        String timeStamp = String.valueOf(System.currentTimeMillis());
        paramsMap.put("timestamp", timeStamp);

        // Defaults to "0", so the emptiness check only drops a uid stored as an empty string; a
        // logged-out user still sends uid=0 and signs with it.
        String uid = UserPrefs.getInstance().getString("user_uid", "0");
        if (!TextUtils.isEmpty(uid)) {
            paramsMap.put("uid", uid);
        }

        String deviceId = ScreenUtils.getDeviceId(MyApplication.getInstance());
        String md5DeviceId = SignatureHelper.getInstance().md5(deviceId);
        // device_id is not the raw id: it is built from the uid, the MD5 of the device id and the
        // timestamp sent in this same cookie.
        paramsMap.put("device_id", SignatureHelper.getInstance().buildToken(uid, md5DeviceId, timeStamp));
        paramsMap.put("system_version", Build.VERSION.RELEASE);

        paramsMap.put("lat", PreferenceStore.getInstance().getFloat("latitude", 0.0F));

        paramsMap.put("lng", PreferenceStore.getInstance().getFloat("longitude", 0.0F));

        String flavor = AnalyticsConfig.getChannel(MyApplication.getInstance());
        if (!TextUtils.isEmpty(flavor)) {
            // Only the part before the first underscore is kept, so channel "store_v2" gives
            // package_name "store".
            if (flavor.contains("_")) {
                String[] sortStr = flavor.split("_");
                paramsMap.put("package_name", sortStr[0]);
            } else {
                paramsMap.put("package_name", flavor);
            }
        }
        paramsMap.put("bundle_id", MyApplication.getInstance().getPackageName());

        if (SystemConfigSaver.isNeedUpdate()) {
            paramsMap.put("normal", "0");
        } else {
            paramsMap.put("normal", "1");
        }

        return joinCookieMap(paramsMap);
    }

    public static ApiService getApiService() {
        return apiService;
    }

    public static String buildAuthParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("os=android");
        // Unlike the cookie, this sends the raw device id, defaults uid to an empty string, and
        // appends values as stored, without encoding.
        sb.append("&uid=").append(UserPrefs.getInstance().getString("user_uid", ""));
        sb.append("&token=").append(UserPrefs.getInstance().getString("user_token", ""));
        sb.append("&device_id=").append(ScreenUtils.getDeviceId(MyApplication.getInstance()));
        sb.append("&version=").append(AppVersionUtils.getInstance().getVersionName(MyApplication.getInstance()));
        sb.append("&channel=").append(UserPrefs.getInstance().getString("app_channel", ""));
        sb.append("&device=").append(Build.MODEL);
        return sb.toString();
    }

    /**
     * The static initializer calls buildUserAgent while userAgent is still null, so the full
     * computation runs once; later calls return this cached string.
     */
    public static String userAgent = buildUserAgent();

    public static String buildUserAgent() {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        String defaultUserAgent;
        // Falls back in three steps: the WebView default agent on API 17 and up; the http.agent
        // system property if that throws or on older devices; then a fixed template filled with
        // the release and model.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                defaultUserAgent = WebSettings.getDefaultUserAgent(MyApplication.getInstance());
            } catch (Exception e) {
                defaultUserAgent = System.getProperty("http.agent");
            }
        } else {
            defaultUserAgent = System.getProperty("http.agent");
        }

        if (TextUtils.isEmpty(defaultUserAgent)) {
            defaultUserAgent = String.format("Mozilla/5.0 (Linux; Android %s; %s Build/LMY47I) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/40.0.2214.127 Mobile Safari/537.36",
                    Build.VERSION.RELEASE, Build.MODEL);
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = defaultUserAgent.length(); i < length; i++) {
            char c = defaultUserAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Writes key=value pairs, each followed by a semicolon, in HashMap iteration order, which is
     * unspecified; {os=android, uid=0} may give "uid=0;os=android;".
     */
    public static String joinCookieMap(HashMap paramsMap) {
        StringBuilder stringBuilder = new StringBuilder();

        Iterator<Map.Entry<String, Object>> it = paramsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();
            stringBuilder.append(key)
                    .append("=")
                    .append(value);
            stringBuilder.append(";");
        }
        return stringBuilder.toString();
    }
}
