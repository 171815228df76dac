/*
 * Voice clip with a public url and a duration string getter.
 */
package com.welverex.sns.refoctbean;

public class VoiceBean {
    public String voice_url;
    private String voice_time;

    public String getVoice_time() {
        return voice_time;
    }
}
