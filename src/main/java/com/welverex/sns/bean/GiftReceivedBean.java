/*
 * Read-only gift summary for one user: a request id, a nickname and a list of gift items.
 */
package com.welverex.sns.bean;

import java.util.List;

public class GiftReceivedBean {
    private String requestId;
    private String nickname;
    private List<GiftItemBean> gift;

    public String getRequestId() {
        return requestId;
    }

    public String getNickname() {
        return nickname;
    }

    public List<GiftItemBean> getGift() {
        return gift;
    }

    public static class GiftItemBean {
        private String icon;
        /**
         * Each item's count is kept as a string beside its icon.
         */
        private String num;

        public String getIcon() {
            return icon;
        }

        public String getNum() {
            return num;
        }
    }
}
