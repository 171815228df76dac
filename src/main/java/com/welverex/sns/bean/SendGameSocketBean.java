package com.welverex.sns.bean;

public class SendGameSocketBean {

    /**
     * fromUser : {"icon":"","nickname":"","_request_id":""}
     * toUser : {"icon":"","nickname":"","_request_id":""}
     * data : {"image_url":""}
     */

    private UserBaseBean fromUser;
    private UserBaseBean toUser;
    private SendGameBean data;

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

    public SendGameBean getData() {
        return data;
    }

    public void setData(SendGameBean data) {
        this.data = data;
    }
}
