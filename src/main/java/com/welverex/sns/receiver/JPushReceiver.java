/*
 * Receives JPush broadcasts and acts on the action string. Registration, rich-push and connection
 * changes are only logged, received messages and notifications go to empty handlers, and opened
 * notifications start an activity. handleNotificationOpened parses the JSON extra into a
 * PushMessage, picks the target screen from its type, and marks the launch when isAppForeground
 * finds no task of this app. Every path catches and prints its own exceptions, so a bad payload
 * never escapes the receiver.
 */
package com.welverex.sns.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.activity.FriendChatActivity;
import com.welverex.sns.activity.SplashActivity;
import com.welverex.sns.activity.SystemMessageActivity;
import com.welverex.sns.bean.PushMessage;
import com.welverex.sns.utils.AppLogger;

import java.lang.reflect.Type;
import java.util.List;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no extras leaves bundle null, and the first getString or getInt on it
        // then throws into the catch below.
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                AppLogger.debug("JPushReceiver", "[JPushReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                AppLogger.debug("JPushReceiver", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                onCustomMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                AppLogger.debug("JPushReceiver", "[MyReceiver] 接收到推送下来的通知, id为： " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
                onNotificationReceived(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                AppLogger.debug("JPushReceiver", "[MyReceiver] 用户点击打开了通知");
                handleNotificationOpened(context, bundle);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                AppLogger.debug("JPushReceiver", "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                AppLogger.warn("JPushReceiver", "[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                AppLogger.debug("JPushReceiver", "[JPushReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onNotificationReceived(Context context, Bundle bundle) {

    }

    private void onCustomMessage(Context context, Bundle bundle) {

    }

    private void handleNotificationOpened(Context context, Bundle bundle) {
        try {
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Gson gson = new Gson();
            Type type = new TypeToken<PushMessage>() {
            }.getType();
            // Throws into the catch if the extra is not valid JSON; a null extra gives a null
            // result, and the next line then throws.
            PushMessage pushMessage = gson.fromJson(extras, type);
            // A null type would make the string switch below throw, which the catch also absorbs.
            String msgType = pushMessage.getPushData().getType();

            Intent intent = new Intent();
            // NEW_TASK is needed because the start comes from a receiver context rather than an
            // Activity; CLEAR_TOP drops screens above an existing instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!isAppForeground(context)) {
                // Tells the started screen that no task of this app was found.
                intent.putExtra("isStartByPush", true);
            }
            switch (msgType) {
                case "message.send": {
                    // 私信
                    String fromUid = pushMessage.getPushData().getData().getFromUser().getUid();
                    String fromUserName = pushMessage.getPushData().getData().getFromUser().getNickname();
                    pushMessage.getPushData().getData().getFromUser().getLevel();
                    intent.setClass(context, FriendChatActivity.class);
                    intent.putExtra("toUid", fromUid);
                    intent.putExtra("to_nickname", fromUserName);
                }
                break;
                case "system.msg": {
                    // 系统消息
                    intent.setClass(context, SystemMessageActivity.class);
                }
                break;
                default: {
                    // 其他类型打开应用主界面；应用已在运行时启动页只把它带到前台
                    intent.setClass(context, SplashActivity.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                }
                break;
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isAppForeground(Context context) {
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks at most 100 tasks, in the order the system returns them.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : tasksInfo) {
            // True when any listed task both starts with and currently shows an activity of this
            // package, not only the frontmost task.
            if (info.topActivity.getPackageName().equals(packageName)
                    && info.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
