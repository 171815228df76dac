/*
 * Static shortcut that returns whatever MyApplication.getContext() gives; the class cannot be
 * instantiated.
 */
package com.welverex.sns.game.data.hepler;

import android.content.Context;

import com.welverex.sns.MyApplication;

public final class ContextHelper {

    private ContextHelper() {
    }

    /**
     * 应用的 Context
     */
    public static Context get() {
        return MyApplication.getContext();
    }
}
