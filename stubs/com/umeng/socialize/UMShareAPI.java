/*
 * Stand-in for Umeng share's com.umeng.socialize.UMShareAPI (not served). WeChat, QQ and Weibo
 * can't be reached here, so a sign-in answers onStart, then onComplete with a profile whose ids
 * are made from the platform and this device's id (the same device signs in to the same account
 * again), on the main looper. No keys, no network.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    static final String NOT_INSTALLED = "没有安装应用";
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                String id = platform.name().toLowerCase(Locale.US) + "_" + deviceId(activity);
                Map<String, String> profile = new HashMap<>();
                profile.put("uid", id);
                if (platform != SHARE_MEDIA.SINA) // Weibo's profile has no openid
                    profile.put("openid", id);
                profile.put("accessToken", "token_" + id);
                profile.put("name", platform.name());
                profile.put("iconurl", "");
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, profile);
            }
        });
    }

    /** ANDROID_ID, or where the device gives none, an id kept in this stand-in's prefs. */
    private static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) return id;
        SharedPreferences prefs = context.getSharedPreferences("umeng_device", Context.MODE_PRIVATE);
        id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }

    /**
     * No platform app was opened, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
