package com.welverex.sns.bean;

public class VideoCoinBean {

    /**
     * video_coin :
     */

    private String video_coin;

    public String getVideo_coin() {
        return video_coin;
    }

    public void setVideo_coin(String video_coin) {
        this.video_coin = video_coin;
    }
}
