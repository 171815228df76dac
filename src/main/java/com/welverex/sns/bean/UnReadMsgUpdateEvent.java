package com.welverex.sns.bean;

public class UnReadMsgUpdateEvent {

    private int updateNum;

    public int getUpdateNum() {
        return updateNum;
    }

    public void setUpdateNum(int updateNum) {
        this.updateNum = updateNum;
    }
}
