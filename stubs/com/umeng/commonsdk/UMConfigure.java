/*
 * Stand-in for Umeng's common SDK (com.umeng.umsdk:common). The served jar's classes carry no stack
 * map frames and fail the JVM's verifier, so it can't load here; analytics goes nowhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
