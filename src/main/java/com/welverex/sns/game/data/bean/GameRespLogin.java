/*
 * Login reply from the game socket. Its message carries two int arrays, one slot per betting
 * position: the total bets of everyone and the user's own bets.
 */
package com.welverex.sns.game.data.bean;

import com.welverex.sns.game.data.websocket.impl.GameResultImpl;

import java.io.Serializable;
import java.util.Arrays;

/**
 * login 返回：本局各门总下注和自己的下注
 */
public class GameRespLogin extends GameResultImpl<GameRespLogin.MessageBean> {

    public static class MessageBean implements Serializable {
        /**
         * Read as received with no length check; toString prints both arrays on one line.
         */
        private int[] peopleFill;
        private int[] userFill;

        public int[] getPeopleFill() {
            return peopleFill;
        }

        public int[] getUserFill() {
            return userFill;
        }

        @Override
        public String toString() {
            return "peopleFill=" + Arrays.toString(peopleFill) + ", userFill=" + Arrays.toString(userFill);
        }
    }
}
