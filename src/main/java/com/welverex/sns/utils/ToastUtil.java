/*
 * Shows short toasts through two reused ToastCompat instances: showToast keeps a centered toast
 * and swaps its text, and showSharedToast keeps a default-positioned one. Each reused toast keeps
 * the context it was first created with.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    private static String lastMessage = "";       // 上一次显示的消息内容
    private static long currentTime = 0L;        // 当前 Toast 显示的时间
    private static long lastShownTime  = 0L;        // 上一次显示 Toast 的时间
    protected static me.drakeet.support.toast.ToastCompat centerToast = null;    // 显示在中间的 Toast 对象
    public static me.drakeet.support.toast.ToastCompat sharedToast = null;

    // 显示Toast消息
    public static void showToast(Context context,String msg) {
        if (!TextUtils.isEmpty(msg) && context != null) {
            if (centerToast == null) {
                centerToast = me.drakeet.support.toast.ToastCompat.makeText(context, msg, Toast.LENGTH_SHORT);
                centerToast.setGravity(Gravity.CENTER,0, 0);
                centerToast.show();
                lastShownTime = System.currentTimeMillis();
            } else {
                currentTime=System.currentTimeMillis();
                // The first call never records lastMessage, so the next call with the same text
                // takes the new-text branch. A repeated message shows again only when the clock
                // has moved since lastShownTime.
                if(msg.equals(lastMessage)){
                    if (currentTime - lastShownTime > 0) {
                        centerToast.show();
                    }
                }else{
                    lastMessage = msg;
                    centerToast.setText(msg);
                    centerToast.show();
                }
            }
        }
        // Runs on every call, even for empty text or a null context; on the first call it
        // overwrites the just-stored time with currentTime, which is still 0 then.
        lastShownTime=currentTime;
    }

    public static void showToastRes(Context context,int msgId) {
        showToast(context, context.getString(msgId));
    }


    public static void showSharedToast(Context context, final String message) {
        if (sharedToast == null) {
            sharedToast =  me.drakeet.support.toast.ToastCompat.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            sharedToast.setText(message);
            sharedToast.setDuration(Toast.LENGTH_SHORT);
        }
        sharedToast.show();
    }
}
