/*
 * Holds one shared Gson instance so every caller parses and writes JSON with the same default
 * settings; the private constructor blocks instantiation.
 */
package com.welverex.sns.game.data.base;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 共用的 Gson
 */
public final class GoGson {
    private static final Gson GSON = new Gson();

    private GoGson() {
    }

    public static <T> T toClass(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
