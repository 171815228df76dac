/*
 * Reads and writes string, int, long and boolean values in the app-private SharedPreferences file
 * FM_config. Every getter briefly loosens the calling thread's StrictMode policy to permit disk
 * reads and writes, reads one key, then restores the saved policy. Setters skip this and save
 * through apply(), which updates the in-memory copy at once and writes to disk in the background,
 * so a get right after a put in the same process already sees the new value.
 */
package com.fm.openinstall.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;

public class PrefsHelper {
    private static final String SHARED_PREFS_NAME = "FM_config";

    public static String getString2(Context context, String key) {
        ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
        // Builds on the current policy, so only the disk checks are relaxed and every other
        // StrictMode setting stays as it was.
        StrictMode.setThreadPolicy(new ThreadPolicy.Builder(threadPolicy).permitDiskWrites().permitDiskReads().build());
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // Returns null when the key is absent; a value stored under this key with another type
        // makes getString throw ClassCastException.
        String value = sp.getString(key, null);
        // Restoring the saved policy here limits the relaxed policy to this one read.
        StrictMode.setThreadPolicy(threadPolicy);
        return value;
    }

    public static void putString2(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // apply() returns before the write reaches disk, so this method gives the caller no signal
        // that the save has finished.
        sp.edit().putString(key, value).apply();
    }

    public static int getInt2(Context context, String key, int defValue) {
        ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new ThreadPolicy.Builder(threadPolicy).permitDiskWrites().permitDiskReads().build());
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // defValue is returned only when the key is missing; for example, getInt2(ctx, "n", -1)
        // gives -1 until putInt2 has stored a value for "n".
        int value = sp.getInt(key, defValue);
        StrictMode.setThreadPolicy(threadPolicy);
        return value;
    }

    public static void putInt2(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).apply();

    }

    public static long getLong2(Context context, String key, long defValue) {
        ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new ThreadPolicy.Builder(threadPolicy).permitDiskWrites().permitDiskReads().build());
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        long value = sp.getLong(key, defValue);
        StrictMode.setThreadPolicy(threadPolicy);
        return value;
    }

    public static void putLong2(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new ThreadPolicy.Builder(threadPolicy).permitDiskWrites().permitDiskReads().build());
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        boolean value = sp.getBoolean(key, defValue);
        StrictMode.setThreadPolicy(threadPolicy);
        return value;
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).apply();
    }

}
