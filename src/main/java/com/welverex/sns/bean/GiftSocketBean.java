/*
 * Wraps the gift payload one level down, so the gift fields sit under data rather than at the top.
 */
package com.welverex.sns.bean;

/**
 * 送礼消息 gift.send 的数据
 */
public class GiftSocketBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Gift id, name and icon, all read-only strings.
     */
    public static class DataBean {
        private String gift_id;
        private String name;
        private String icon;

        public String getGift_id() {
            return gift_id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
