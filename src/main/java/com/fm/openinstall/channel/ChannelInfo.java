/*
 * The channel written into the app's own APK (see ConfigManager.getChannel), sent with a decode;
 * data is null when the APK carries none.
 */
package com.fm.openinstall.channel;

public class ChannelInfo {
    private final String data;

    public ChannelInfo(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
