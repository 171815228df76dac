/*
 * Opens in-app web pages in WebViewActivity, passing the address in the url extra and a page title
 * in the title extra. Most methods build the address the same way: a base domain from
 * PreferenceStore with a fallback default, the stored uid and token, and a device token from
 * SignatureHelper over the uid, the MD5 of the device id and the current time. ApiClient's auth
 * parameters come last. openUrlWithInitGift is the exception: it only appends the auth parameters
 * to a given address and marks the launch with init_gift. Each activity is started from the
 * context held since construction.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.content.Intent;

import com.welverex.sns.MyApplication;
import com.welverex.sns.activity.WebViewActivity;
import com.welverex.sns.http.ApiClient;

/**
 * Utility for opening web pages in WebViewActivity.
 */
public class WebPageLauncher {

    /**
     * Every launch calls startActivity on this context.
     */
    private Context context;

    public WebPageLauncher(Context context) {
        this.context = context;
    }

    /**
     * Open the welfare/freebie page.
     */
    public void openWelfare() {
        // The domain key falls back to a built-in default; uid and token default to empty strings,
        // which still end up in the query when they are not stored.
        String backUpWebImDomain = PreferenceStore.getInstance().getString("webImBackUpDomain", "https://web.example");
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        String tokenTime = String.valueOf(System.currentTimeMillis());
        // The raw device id is hashed first, then combined with the uid and the millisecond time
        // into the device_id value; the time is read at each call, so it differs between launches.
        String deviceId = ScreenUtils.getDeviceId(MyApplication.getInstance());
        deviceId = SignatureHelper.getInstance().md5(deviceId);
        String deviceToken = SignatureHelper.getInstance().buildToken(uid, deviceId, tokenTime);

        // Values are concatenated as stored, without URL encoding, and the auth parameters from
        // ApiClient are joined with & as the last part of the query.
        String url = backUpWebImDomain + "/welfare/?uid=" + uid + "&token=" + token
                + "&device_id=" + deviceToken + "&" + ApiClient.buildAuthParams();

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "免费福利");
        context.startActivity(intent);
    }

    /**
     * Open the share-and-invite page.
     */
    public void openShareInvite() {
        String backUpWebImDomain = PreferenceStore.getInstance().getString("webImBackUpDomain", "https://web.example");
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        String tokenTime = String.valueOf(System.currentTimeMillis());
        String deviceId = ScreenUtils.getDeviceId(MyApplication.getInstance());
        deviceId = SignatureHelper.getInstance().md5(deviceId);
        String deviceToken = SignatureHelper.getInstance().buildToken(uid, deviceId, tokenTime);

        // Same parameters as openWelfare, on the share home page.
        String url = backUpWebImDomain + "/share/allshare_home.html?uid=" + uid + "&token=" + token
                + "&device_id=" + deviceToken + "&" + ApiClient.buildAuthParams();

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "趣友-邀请好友 享现金奖励");
        context.startActivity(intent);
    }

    /**
     * Open the anchor welfare page.
     */
    public void openAnchorWelfare() {
        String backUpWebImDomain = PreferenceStore.getInstance().getString("webImBackUpDomain", "https://web.example");
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        String tokenTime = String.valueOf(System.currentTimeMillis());
        String deviceId = ScreenUtils.getDeviceId(MyApplication.getInstance());
        deviceId = SignatureHelper.getInstance().md5(deviceId);
        String deviceToken = SignatureHelper.getInstance().buildToken(uid, deviceId, tokenTime);

        // Same parameter set again, on the anchor welfare path, with its own title.
        String url = backUpWebImDomain + "/anchor/welfare/?uid=" + uid + "&token=" + token
                + "&device_id=" + deviceToken + "&" + ApiClient.buildAuthParams();

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "开播须知");
        context.startActivity(intent);
    }

    /**
     * Open the lottery wheel page with auth parameters.
     */
    public void openLottery() {
        String backUpWebImDomain = PreferenceStore.getInstance().getString("webImBackUpDomain", "https://web.example");
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        // lottery_url is a stored path appended directly to the domain, and uid follows with &, so
        // the stored value must already contain the query's ?; an empty value gives a query
        // without one.
        String lottery_url = UserPrefs.getInstance().getString("lottery_url", "");
        String tokenTime = String.valueOf(System.currentTimeMillis());
        String deviceId = ScreenUtils.getDeviceId(MyApplication.getInstance());
        deviceId = SignatureHelper.getInstance().md5(deviceId);
        String deviceToken = SignatureHelper.getInstance().buildToken(uid, deviceId, tokenTime);

        String url = backUpWebImDomain + lottery_url + "&uid=" + uid + "&token=" + token
                + "&device_id=" + deviceToken + "&" + ApiClient.buildAuthParams();

        // Logged without the user's credentials
        AppLogger.debug("startLotteryWeb url=", backUpWebImDomain + lottery_url);

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "幸运大转盘");
        context.startActivity(intent);
    }

    /**
     * Open the lottery draw record page.
     */
    public void openLotteryRecord() {
        String backUpWebImDomain = PreferenceStore.getInstance().getString("webImBackUpDomain", "https://web.example");
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        String tokenTime = String.valueOf(System.currentTimeMillis());
        String deviceId = ScreenUtils.getDeviceId(MyApplication.getInstance());
        deviceId = SignatureHelper.getInstance().md5(deviceId);
        String deviceToken = SignatureHelper.getInstance().buildToken(uid, deviceId, tokenTime);

        // Draw record page, with the same parameters as the other signed pages.
        String url = backUpWebImDomain + "/activity/lotterydraw/record.html?uid=" + uid + "&token=" + token
                + "&device_id=" + deviceToken + "&" + ApiClient.buildAuthParams();

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "中奖记录");
        context.startActivity(intent);
    }

    /**
     * Open a URL with auth parameters appended, flagged with the init_gift extra.
     */
    public void openUrlWithInitGift(String url) {
        // url must be non-null. The separator depends on whether a query is already present: a/b
        // gives a/b?params and a/b?x=1 gives a/b?x=1&params. No uid, token or device token is
        // added, and no title extra is set.
        String fullUrl = url + (url.contains("?") ? "&" : "?") + ApiClient.buildAuthParams();

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", fullUrl);
        intent.putExtra("init_gift", "1");
        context.startActivity(intent);
    }

    /**
     * Open the "My Level" page.
     */
    public void openLevelPage() {
        String backUpWebImDomain = PreferenceStore.getInstance().getString("webImBackUpDomain", "https://web.example");
        String level = UserPrefs.getInstance().getString("user_level", "");
        String levelPercent = UserPrefs.getInstance().getString("user_level_percent", "");
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        String tokenTime = String.valueOf(System.currentTimeMillis());
        String deviceId = ScreenUtils.getDeviceId(MyApplication.getInstance());
        deviceId = SignatureHelper.getInstance().md5(deviceId);
        String deviceToken = SignatureHelper.getInstance().buildToken(uid, deviceId, tokenTime);

        // Adds the stored level and level_percent before the usual signed parameters.
        String url = backUpWebImDomain + "/client/level.html?level=" + level
                + "&level_percent=" + levelPercent
                + "&uid=" + uid
                + "&token=" + token
                + "&device_id=" + deviceToken
                + "&" + ApiClient.buildAuthParams();

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "我的等级");
        context.startActivity(intent);
    }

    /**
     * Open the ranking list page.
     */
    public void openRankList() {
        String backUpWebImDomain = PreferenceStore.getInstance().getString("webImBackUpDomain", "https://web.example");
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        String tokenTime = String.valueOf(System.currentTimeMillis());
        String deviceId = ScreenUtils.getDeviceId(MyApplication.getInstance());
        deviceId = SignatureHelper.getInstance().md5(deviceId);
        String deviceToken = SignatureHelper.getInstance().buildToken(uid, deviceId, tokenTime);

        // Ranking list page, with the standard signed parameters and no extras beyond url and
        // title.
        String url = backUpWebImDomain + "/activity/rank/list.html?uid=" + uid
                + "&token=" + token
                + "&device_id=" + deviceToken
                + "&" + ApiClient.buildAuthParams();

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "排行榜");
        context.startActivity(intent);
    }
}
