/*
 * Client entry point for the install-attribution SDK: it passes install and wake-up reports,
 * wake-up decoding and effect-point storage on to the shared InstallClient, ConfigManager and
 * EffectPointStore singletons. Both decode paths, from an intent's data URI or from stored channel
 * info, go through performDecode, which clears ConfigManager state and then starts
 * InstallClient.decode with a DecodeCallback. The constructor initialises the InstallClient
 * singleton with the app key, and the other methods use that same singleton. A first-launch flag
 * is kept in preferences under "FM_first".
 */
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fm.openinstall.channel.ChannelInfo;
import com.fm.openinstall.stats.EffectPointStore;
import com.fm.openinstall.util.IntentKeys;
import com.fm.openinstall.util.Logger;
import com.fm.openinstall.util.PrefsHelper;
import com.fm.openinstall.util.UriValidator;
import com.fm.openinstall.callback.DelayedWakeUpCallback;
import com.fm.openinstall.callback.WakeUpCallback;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.task.ConfigManager;
import com.fm.openinstall.task.InstallClient;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OpenInstall SDK Client入口类
 */
public class OpenInstallClient {
    
    /**
     * Every new client calls init again on the same InstallClient singleton.
     */
    public OpenInstallClient(Context context, String appKey) {
        this.context = context;
        InstallClient.getInstance().init(appKey, context);
    }

    /**
     * 注册激活上报
     */
    public void registerInstall() {
        InstallClient
                .getInstance()
                .registerInstall(new RegisterReportCallback(this));
    }

    /**
     * 获取在被OpenInstall唤醒时传递的AppData
     * @param intent 唤醒时的intent
     * @param callback 解码结果回调
     */
    public void getWakeUp(Intent intent, WakeUpCallback callback) {
        Uri uri = intent.getData();
        if (Logger.isEnabled) Logger.d("decodeWakeUp");

        // A null URI, from an intent with no data, is passed through as is; the channel argument
        // is null on this path.
        performDecode(uri, null, callback);
    }

    /**
     * 对scheme唤醒进行手动统计
     * @param uri 唤醒的uri
     */
    public void reportWakeUp(Uri uri) {
        // A null URI is still reported, as a null string, rather than skipped.
        String uriString = uri == null ? null : uri.toString();
        InstallClient.getInstance().reportWakeUp(uriString, new WakeUpReportCallback(this));
    }

    /**
     * 延时获取数据
     * @param callback 结果回调
     * @param delay 时长
     */
    public void getWakeUpDelayed(DelayedWakeUpCallback callback, long delay) {

        // The task holds this client and the callback and is handed to InstallClient to run after
        // the delay.
        DelayedWakeUpTask task = new DelayedWakeUpTask(this, callback);
        InstallClient.getInstance().postDelayed(task, delay);

    }

    /**
     * 获取应用宝渠道安装时填入的AppData数据
     * @param callback 对应的回调
     */
    public void getWakeUpYYB(WakeUpCallback callback) {

        if (Logger.isEnabled) Logger.d("decodeWakeUpYYB");

        ChannelInfo channelInfo = ConfigManager.getInstance(context)
                .getChannel();

        // Decodes from stored channel info with no URI, the counterpart of getWakeUp.
        performDecode(null, channelInfo, callback);
    }

    /**
     * 保存目标动作的数据
     * @param key 目标key
     * @param value 数值
     */
    public void saveEffectPoint(String key, long value) {
        if (Logger.isEnabled) Logger.d("save effectPoint : (%s, %d)", key, value);
        EffectPointStore.getInstance(context).recordTagged(key, value);
    }

    /**
     * 判断当前是否由OpenInstall唤醒
     * @param intent 传入的intent
     * @return true表示是OpenInstall唤醒
     */
    public boolean isOpenInstallIntent(Intent intent) {

        // Returns false for a null intent or an intent with no data URI; otherwise only the URI
        // host is checked.
        if (intent == null) return false;

        Uri uri = intent.getData();

        if (uri == null) return false;

        String schemeHost = uri.getHost();

        return UriValidator.isOpenInstallDomain(schemeHost);
    }

    /**
     * 判断app是否首次启动
     * @return true 表示首次启动
     */
    public boolean isFirstLaunch() {
        // Defaults to true while the key is unset, so it stays true until markNotFirstLaunch
        // stores false.
        return PrefsHelper.getBoolean2(context, "FM_first", true);
    }

    /**
     * 判断传入的intent是否需要被解码
     * @param intent 传入的intent
     * @return true 需要解码
     */
    public boolean shouldDecodeIntent(Intent intent) {
        if (intent == null) return false;

        Bundle extras = intent.getExtras();

        if (extras != null) {
            // An "openinstall_intent" extra set to true blocks decoding before any other rule is
            // checked.
            if (extras.getBoolean("openinstall_intent", false)) return false;

            String key = extras.getString(IntentKeys.KEY);
            if (key != null) {
                // A KEY extra equal to VALUE_A or VALUE_B, ignoring case, forces decoding; any
                // other value falls through.
                boolean shouldDecode = IntentKeys.VALUE_A.equalsIgnoreCase(key)
                        || IntentKeys.VALUE_B.equalsIgnoreCase(key);
                if (shouldDecode) return true;
            }
        }

        String action = intent.getAction();
        Set<String> categories = intent.getCategories();
        if (action != null && categories != null) {
            // A plain launcher start (ACTION_MAIN with CATEGORY_LAUNCHER) is never decoded.
            boolean shouldIgnore = action.equals(Intent.ACTION_MAIN)
                    && categories.contains(Intent.CATEGORY_LAUNCHER);
            if (shouldIgnore) return false;
        }

        // ConfigManager decides any intent the rules above did not settle.
        return ConfigManager.getInstance(context).shouldDecode();
    }

    /**
     * 标记app已经不是首次打开
     */
    public void markNotFirstLaunch() {
        PrefsHelper.putBoolean2(context, "FM_first", false);
    }


    /**
     * Returns null for null or empty data and throws JSONException for malformed JSON. For
     * example, {"c":"x","d":null} gives channel code "x" and no bind data, since "d" is skipped
     * when it is JSON null.
     */
    AppData parseAppData(String data) throws JSONException {

        if (TextUtils.isEmpty(data))
            return null;

        AppData appData = new AppData();

        JSONObject json = new JSONObject(data);

        if (json.has("c")) {
            String c = json.optString("c");
            appData.setChannelCode(c);
        }

        if (json.has("d") && !json.isNull("d")) {
            String d = json.optString("d");
            appData.setBindData(d);
        }

        return appData;

    }

    private Context context;

    private void performDecode(Uri uri, ChannelInfo channelInfo, WakeUpCallback callback) {

        // Clears ConfigManager state before every decode request.
        ConfigManager.getInstance(context).clear();

        InstallClient.getInstance()
                .decode(uri, channelInfo, new DecodeCallback(this, callback, uri));

    }
}
