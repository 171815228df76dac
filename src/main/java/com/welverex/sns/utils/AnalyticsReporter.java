/*
 * Sends Umeng MobclickAgent events for payments, VIP, recharge, channel install and register,
 * WebView failures and web games. Most methods build one string label by joining the user id from
 * UserPrefs ("user_uid", or empty if unset) with caller data, using "/" as the separator. The
 * three payment-result events also append the local time as month-day and hour:minute:second, with
 * no year. The in-game pay event is sent only while a PreferenceStore flag is set, and the web
 * game event sends a key-value map instead of a joined label.
 */
package com.welverex.sns.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsReporter {
    
    /**
     * 游戏房间内支付成功统计
     * */
    public static void reportGamePaySuccess(Context context) {
        // The flag defaults to false when it was never stored, so no event is sent in that case.
        Boolean isInGameRoom = PreferenceStore.getInstance().getBoolean("isInGameRoom",false);
        if(isInGameRoom){
            MobclickAgent.onEvent(context, "native_pay_success_by_game");
        }
    }
    
    /**
     * 应用内购买成功事件打点
     */
    public static void reportPaySuccess(Context context,String jsonStr) {
        // Example: uid "42" and a jsonStr payload at 14:03:09 on March 5 give the label "42/" +
        // payload + "/03-05 14:03:09".
        MobclickAgent.onEvent(context, "native_pay_success", 
                UserPrefs.getInstance().getString("user_uid", "")+"/"+jsonStr +"/"+ new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
    }
    
    /**
     * 应用内购买取消事件打点
     */
    public static void reportPayCancel(Context context,String jsonStr) {
        MobclickAgent.onEvent(context, "native_pay_cancel", UserPrefs.getInstance().getString("user_uid", "")+"/"+jsonStr+"/"+new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
    }
    
    public static void reportPayFail(Context context,String jsonStr) {
        // Uses the same label layout as the success and cancel events, under its own event id.
        MobclickAgent.onEvent(context, "native_pay_fail", UserPrefs.getInstance().getString("user_uid", "")+"/"+jsonStr+"/"+new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
    }
    
    /**
     * 开通VIP统计
     * */
    public static void reportOpenVip(Context context,String path) {
        // The label is the uid and path only, with no timestamp.
        MobclickAgent.onEvent(context, "open_vip",  UserPrefs.getInstance().getString("user_uid", "")+"/"+path);
    }
    
    /**
     * 选择充值套餐
     * */
    public static void reportSelectChargePackage(Context context,String path) {
        MobclickAgent.onEvent(context, "select_charge_package",  UserPrefs.getInstance().getString("user_uid", "")+"/"+path);
    }
    
    /**
     * 美豆充值统计
     * */
    public static void reportChargeMeidou(Context context,String path) {
        MobclickAgent.onEvent(context, "charge_meidou",  UserPrefs.getInstance().getString("user_uid", "")+"/"+path);
    }
    
    /**
     * 渠道安装统计
     * */
    public static void reportChannelInstall(Context context,String channel) {
        // The channel is the whole label, and no user id is attached.
        MobclickAgent.onEvent(context, "statistics_channel_install", channel);
    }
    
    /**
     * 渠道注册统计
     * */
    public static void reportChannelRegister(Context context,String channel) {
        MobclickAgent.onEvent(context, "statistics_channel_register", channel);
    }
    
    /**
     * WebView加载失败统计
     * */
    public static void reportWebviewFail(Context context,String url) {
        // A user who is not logged in produces a label that starts with "/".
        MobclickAgent.onEvent(context, "webview_fail",  UserPrefs.getInstance().getString("user_uid", "")+"/"+url);
    }
    
    public static void reportWebviewFailWithCode(Context context,int code,String url) {
        // Shares the "webview_fail" event id with reportWebviewFail, so both land in one event.
        // The code goes between uid and url: uid 42 and code 404 give "42/404/" followed by the
        // url.
        MobclickAgent.onEvent(context, "webview_fail",  UserPrefs.getInstance().getString("user_uid", "")+"/"+code+"/"+url);
    }
    
    /**
     * 游戏统计
     * */
    public static void reportPlayWebGame(Context context,String gameId) {
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        Map<String,String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("gameId",gameId);
        // The map form reports uid and gameId as separate attributes instead of one joined label.
        MobclickAgent.onEvent(context, "play_web_game",  map);
    }
}
