/*
 * Singleton over the "user" SharedPreferences file, opened from the application instance and using
 * one shared Editor. Getters read straight from the preferences. Each put writes a single key and
 * commits at once. clearAll opens an editor on the same file from the given context and wipes it.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welverex.sns.MyApplication;

public class UserPrefs {

    private static UserPrefs instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public static UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs();
        }
        return instance;
    }

    private UserPrefs() {
        // MyApplication.getInstance() has to return a live application before the first
        // getInstance call, or no preferences can be opened.
        prefs = MyApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getString(String key, String value) {
        return prefs.getString(key, value);
    }

    public Boolean getBoolean(String key, Boolean value) {
        return prefs.getBoolean(key, value);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes to disk on the calling thread and returns only when done.
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean clearAll(Context context) {
        // Same file name and mode as the shared instance, so the clear is seen by later reads
        // through prefs.
        SharedPreferences.Editor edit = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        edit.clear();
        return edit.commit();
    }

}
