/*
 * The SDK's log: callers test isEnabled (off by default) before d, w or e; messages are
 * String.format patterns, logged under the tag OpenInstall.
 */
package com.fm.openinstall.util;

import android.util.Log;

import java.util.Locale;

public class Logger {
    private static final String TAG = "OpenInstall";

    public static boolean isEnabled = false;

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    private static String format(String format, Object... args) {
        return args.length == 0 ? format : String.format(Locale.US, format, args);
    }
}
