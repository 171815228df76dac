/*
 * Process-wide SDK settings: the stats switches the server sends (all on until it says otherwise),
 * whether a decode is still due in this process (cleared by every decode), and the channel read
 * from the app's APK.
 */
package com.fm.openinstall.task;

import android.content.Context;

import com.fm.openinstall.apk.ZipReader;
import com.fm.openinstall.apk.ZipSigningInfo;
import com.fm.openinstall.channel.ChannelInfo;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.charset.Charset;

public class ConfigManager {
    private static ConfigManager instance;

    private final Context context;
    private volatile boolean decodePending = true;
    private volatile boolean eventStats = true;
    private volatile boolean registerStats = true;
    private volatile boolean wakeupStats = true;

    private ConfigManager(Context context) {
        this.context = context;
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) instance = new ConfigManager(context.getApplicationContext());
        return instance;
    }

    /**
     * Reads the channel from the installed APK: the signing-block value with id 987894612, or the
     * zip comment when the APK has no signing block.
     */
    public ChannelInfo getChannel() {
        byte[] payload = null;
        try {
            RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r");
            try {
                ZipSigningInfo info = ZipReader.readSigningInfo(apk.getChannel());
                if (info != null) payload = info.getPayload();
            } finally {
                apk.close();
            }
        } catch (Exception e) {
            // no readable APK: no channel
        }
        return new ChannelInfo(payload == null ? null : new String(payload, Charset.forName("UTF-8")));
    }

    public boolean shouldDecode() {
        return decodePending;
    }

    public void clear() {
        decodePending = false;
    }

    public boolean isEventStatsEnabled() {
        return eventStats;
    }

    public boolean isRegisterStatsEnabled() {
        return registerStats;
    }

    public boolean isWakeupStatsEnabled() {
        return wakeupStats;
    }

    /**
     * Takes the switches present in a server payload ("events", "register", "wakeup").
     */
    void update(JSONObject json) {
        eventStats = json.optBoolean("events", eventStats);
        registerStats = json.optBoolean("register", registerStats);
        wakeupStats = json.optBoolean("wakeup", wakeupStats);
    }
}
