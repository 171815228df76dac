/* Stand-in for Umeng analytics' MobclickAgent (see UMConfigure): page and event reports go nowhere. */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Each method here ignores its arguments, unlike Umeng's agent, which records and reports these
 * statistics.
 */
public class MobclickAgent {
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String event) {
    }

    public static void onEvent(Context context, String event, String label) {
    }

    public static void onEvent(Context context, String event, Map<String, String> map) {
    }

    public static void onProfileSignIn(String uid) {
    }

    public static void onProfileSignOff() {
    }
}
