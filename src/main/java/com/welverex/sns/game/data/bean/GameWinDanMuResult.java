/*
 * Public notice for a round. The message is a list of winners, each with a nickname, an avatar
 * string and the coins won.
 */
package com.welverex.sns.game.data.bean;

import com.welverex.sns.game.data.websocket.impl.GameResultImpl;

import java.io.Serializable;
import java.util.List;

/**
 * public_notice：本局中奖的人
 */
public class GameWinDanMuResult extends GameResultImpl<List<GameWinDanMuResult.MessageBean>> {

    /**
     * One winner entry; it has getters only, so its private fields can be set only by reflection,
     * such as Gson.
     */
    public static class MessageBean implements Serializable {
        private String nickname;
        private String avatar;
        private int win_money;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getWin_money() {
            return win_money;
        }
    }
}
