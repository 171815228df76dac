/*
 * Mutable holder for one winner banner entry: the winner's nickname, the coins won and an avatar
 * bitmap, all filled through setters.
 */
package com.welverex.sns.game.data.bean;

import android.graphics.Bitmap;

/**
 * 中奖弹幕
 */
public class GameWinBean {
    private String nickname;
    private int win_money;
    /**
     * A Bitmap rather than a URL, unlike the socket's winner message, which carries an avatar
     * string.
     */
    private Bitmap bitmap;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getWin_money() {
        return win_money;
    }

    public void setWin_money(int win_money) {
        this.win_money = win_money;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
