/*
 * Names the PK winner by uid and nickname, both read-only strings with no setters.
 */
package com.welverex.sns.bean;

/**
 * PK结束 livepk.end 的数据
 */
public class PkEndBean {
    private String winner_uid;
    private String winner_nickname;

    public String getWinner_uid() {
        return winner_uid;
    }

    public String getWinner_nickname() {
        return winner_nickname;
    }
}
