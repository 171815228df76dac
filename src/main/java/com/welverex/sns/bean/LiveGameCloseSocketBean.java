/*
 * Carries one read-only room_id string identifying the closed room.
 */
package com.welverex.sns.bean;

/**
 * 游戏直播间关闭 livegame.close 的数据
 */
public class LiveGameCloseSocketBean {
    private String room_id;

    public String getRoom_id() {
        return room_id;
    }
}
