/*
 * Nests a DataBean holding one url string; data stays null until filled.
 */
package com.welverex.sns.bean.socket_bean;

/**
 * 中奖信息 activity.lottery 的数据
 */
public class LotteryBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
