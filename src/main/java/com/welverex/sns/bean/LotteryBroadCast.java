/*
 * Holds a lottery broadcast message: the sending user and a DataBean with broadcast_type, note and
 * prize strings.
 */
package com.welverex.sns.bean;

public class LotteryBroadCast {

    private UserBaseBean fromUser;
    private DataBean data;

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    /**
     * The setter for fromUser is the method named UserBaseBean, not setFromUser, so code that
     * assigns the sender must call it by this name.
     */
    public void UserBaseBean(UserBaseBean fromUser) {
        this.fromUser = fromUser;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a DataBean exists without an enclosing LotteryBroadCast; its three values
     * stay as raw strings.
     */
    public static class DataBean {

        private String broadcast_type;
        private String note;
        private String prize;

        public String getBroadcast_type() {
            return broadcast_type;
        }

        public void setBroadcast_type(String broadcast_type) {
            this.broadcast_type = broadcast_type;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getPrize() {
            return prize;
        }

        public void setPrize(String prize) {
            this.prize = prize;
        }
    }
}
