/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (the client SDK is not served). There is
 * no push service here: nothing registers and no pushes arrive, so JPushReceiver gets no
 * broadcasts. With debug mode on, the calls are logged as the SDK's debug mode does.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPush";
    private static boolean debugMode;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        log("init: no push service, nothing registered");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        log("setAlias " + sequence + " " + alias + ": no push service, alias not sent");
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
