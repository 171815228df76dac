/*
 * Carries a group chat leave event: a uid, a client count and a kick_out value, all as strings
 * named after their JSON keys.
 */
package com.welverex.sns.bean;

public class GroupchatLeaveBean {

    private String client_count;
    private String uid;
    private String kick_out;

    public String getClient_count() {
        return client_count;
    }

    public void setClient_count(String client_count) {
        this.client_count = client_count;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getKick_out() {
        return kick_out;
    }

    public void setKick_out(String kick_out) {
        this.kick_out = kick_out;
    }
}
