/*
 * Formats an int count as display text, shortening large values with a letter suffix and leaving
 * smaller ones as plain digits.
 */
package com.welverex.sns.game.data;

public class GameCardTurnUtils {
    private GameCardTurnUtils() {
    }

    public static String getTheValueString(int current) {
        String currentStr;
        if (current >= 10000) {
            // 12345 gives 12345/1000f = 12.345, so "12.345k"; exactly 10000 gives "10.0k", because
            // float text keeps at least one decimal.
            currentStr = (current / 1000f) + "k";
        } else {
            currentStr = "" + current;
        }
        return currentStr;
    }
    public static String getTheValueStringMine(int current) {
        String currentStr;
        if (current >= 100000) {
            // 150000 gives "15.0w"; anything below 100000 comes back as plain digits.
            currentStr = (current / 10000f ) + "w";
        } else {
            currentStr = "" + current;
        }
        return currentStr;
    }
}
