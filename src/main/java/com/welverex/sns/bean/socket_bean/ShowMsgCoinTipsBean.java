/*
 * Bean with a single string field is_tip and its getter and setter.
 */
package com.welverex.sns.bean.socket_bean;

public class ShowMsgCoinTipsBean {

    private String is_tip;

    public String getIs_tip() {
        return is_tip;
    }

    public void setIs_tip(String is_tip) {
        this.is_tip = is_tip;
    }
}
