package com.welverex.sns.bean;

public class WechatBuyBean {

    /**
     * coin :
     * wx :
     */

    private String coin;
    private String wx;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }
}
