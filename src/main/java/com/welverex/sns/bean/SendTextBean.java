package com.welverex.sns.bean;

//发送文字狀態
public class SendTextBean {
    public String coin;

    @Override
    public String toString() {
        return "SendTextBean{" +
                "coin='" + coin + '\'' +
                '}';
    }
}
