/*
 * Holds string constants for socket events in two nested groups, REQUEST and RESPONSE, with no
 * behavior of their own. The values login, logout and requestCard appear in both groups with the
 * same text, so a bare string alone does not tell which group it came from.
 */
package com.welverex.sns.game.data.websocket;

/**
 * Socket常量
 */
public class SocketCs {
    /**
     * Event names are compared as exact, case-sensitive text, so code should refer to these
     * constants rather than retyping the strings.
     */
    public static final class REQUEST {
        public static final String EVENT_REQUEST = "request";
        /**
         * 加入房间
         */
        public static final String EVENT_LOGIN = "login";
        /**
         * 登出房间
         */
        public static final String EVENT_LOGOUT = "logout";
        /**
         * Its value does not share the gameStart or gameOver wording used by the other start
         * constants.
         */
        public static final String EVENT_START_PLAY = "gamePlay";
        /**
         * 获取卡牌
         */
        public static final String EVENT_START_CARD = "requestCard";
        /**
         * 开始游戏
         */
        public static final String EVENT_START_GAME = "gameStart";
        /**
         * 结束游戏
         */
        public static final String EVENT_START_OVER = "gameOver";
    }

    /**
     * 返回类型
     */
    public static final class RESPONSE {

        /**
         * 进入房间返回
         */
        public static final String MSG_LOGIN = "login";
        /**
         * 开局返回
         */
        public static final String MSG_REQUESTCARD = "requestCard";
        public static final String MSG_SERVERTIME = "serverTime";
        public static final String MSG_USERFILL = "userFill";
        public static final String MSG_PEOPLEFILL = "peopleFill";
        /**
         * 游戏结果
         */
        public static final String MSG_RESULT = "result";

        public static final String MSG_CONFIG = "config";

        /**
         * 余额不足
         */
        public static final String MSG_ERROR = "no_money";
        /**
         * 开牌
         */
        public static final String MSG_OPENCARD = "openCard";
        /**
         * 登出
         */
        public static final String MSG_LOGOUT = "logout";

        public static final String MSG_PUBLIC_NOTICE = "public_notice";

    }


}
