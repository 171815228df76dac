package com.welverex.sns.bean;

public class WxRecommendBean {

    /**
     * data : {"wx_coin":""}
     */

    private DataBean data;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserBaseBean fromUser) {
        this.fromUser = fromUser;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public void setToUser(UserBaseBean toUser) {
        this.toUser = toUser;
    }

    public static class DataBean {
        /**
         * wx_coin :
         */

        private String wx_coin;

        public String getWx_coin() {
            return wx_coin;
        }

        public void setWx_coin(String wx_coin) {
            this.wx_coin = wx_coin;
        }
    }
}
