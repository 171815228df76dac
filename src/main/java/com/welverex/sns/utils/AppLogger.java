/*
 * Static logger that, when enabled is true, sends each non-empty message to logcat at the matching
 * level and appends it as one line to a per-day text file on external storage. The four level
 * methods share the same guard and then call writeToFile. writeToFile builds a line of time,
 * level, tag and message separated by four spaces, resolves the directory through getLogDirectory,
 * and opens, writes and closes the file once per message. All callers share the static date
 * formats.
 */
package com.welverex.sns.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppLogger {
    /**
     * While false, every level method returns before logging anything.
     */
    private static boolean enabled = false;
    private static String logFileName = "log.txt";
    private static String logDirName = "PA-VTM";

    /**
     * Supplies the date prefix of the file name, so a new file starts each calendar day.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void debug(String tag, String message) {
        if(enabled) {
            // Null or empty messages are dropped, since TextUtils.isEmpty treats both as empty.
            if(!TextUtils.isEmpty(message)) {
                Log.d(tag, message);
                writeToFile("debug", tag, message);
            }
        }
    }

    public static void info(String tag, String message) {
        if(enabled) {
            if(!TextUtils.isEmpty(message)) {
                Log.i(tag, message);
                writeToFile("info", tag, message);
            }
        }
    }

    public static void warn(String tag, String message) {
        if(enabled) {
            if(!TextUtils.isEmpty(message)) {
                Log.w(tag, message);
                writeToFile("warn", tag, message);
            }
        }
    }

    public static void error(String tag, String message) {
        if(enabled) {
            if(!TextUtils.isEmpty(message)) {
                Log.e(tag, message);
                writeToFile("error", tag, message);
            }
        }
    }

    private static void writeToFile(String level, String tag, String message) {
        Date now = new Date();
        String today = dateFormat.format(now);

        StringBuilder data = new StringBuilder();
        data.append(dateTimeFormat.format(now));
        data.append("    ");
        data.append(level);
        data.append("    ");
        data.append(tag);
        data.append("    ");
        data.append(message);

        String logDirPath = getLogDirectory();
        // An empty path means external storage is not mounted, so nothing is written to disk,
        // though the caller has already sent the message to logcat.
        if(logDirPath == null || "".equals(logDirPath)) {
            return;
        }

        try {
            File logDir = new File(logDirPath);
            if(!logDir.exists()) {
                // mkdir creates only this last directory, directly under the external storage
                // root.
                logDir.mkdir();
            }

            // The name is the day's date joined to logFileName with no separator between them.
            File logFile = new File(logDirPath + File.separator + today + logFileName);
            // Opened in append mode, so each call adds one line to that day's file.
            FileWriter writer = new FileWriter(logFile, true);
            BufferedWriter out = new BufferedWriter(writer);
            out.write(data.toString());
            out.newLine();
            out.close();
            writer.close();
        } catch (IOException e) {
            // Write failures are printed and swallowed, so logging never throws to the caller.
            e.printStackTrace();
        }
    }

    private static String getLogDirectory() {
        String dir = "";
        String extStorageStatus = Environment.getExternalStorageState();
        // Only the mounted state counts; any other storage state leaves the empty string.
        if (extStorageStatus.equals(Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + logDirName;
        }
        return dir;
    }

}
