package com.welverex.sns.bean;

public class VoiceCoinBean {

    /**
     * voice_coin :
     */

    private String voice_coin;

    public String getVoice_coin() {
        return voice_coin;
    }

    public void setVoice_coin(String voice_coin) {
        this.voice_coin = voice_coin;
    }
}
