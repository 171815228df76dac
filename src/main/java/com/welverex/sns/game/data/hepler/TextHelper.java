/*
 * Two string null checks: one tests for null or empty, the other turns null into an empty string
 * and returns anything else unchanged.
 */
package com.welverex.sns.game.data.hepler;

public final class TextHelper {

    private TextHelper() {
    }

    /**
     * null 或 ""
     */
    public static boolean isEnEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * null 时返回 ""，否则原样返回
     */
    public static String isUnEmpty(String text) {
        return text == null ? "" : text;
    }
}
