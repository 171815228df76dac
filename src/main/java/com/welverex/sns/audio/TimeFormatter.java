/*
 * Formats a millisecond duration as minutes and seconds, each padded to two digits; minutes above
 * 99 print in full.
 */
package com.welverex.sns.audio;

public class TimeFormatter {
    public static String formatDuration(long duration) {
        // Example: 125000 becomes 125, giving minute 2 and second 5, so "02:05".
        int ms = (int)duration/1000;
        int minute = ms / 60;
        int second = ms % 60;
        if (minute < 10) {
            if (second >= 10) {
                return "0" + minute + ":" + second;
            }
            return "0" + minute + ":0" + second;
        } else {
            if (second >= 10) {
                return minute + ":" + second;
            }
            return minute + ":0" + second;
        }
    }
}
