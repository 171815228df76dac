/*
 * Fixed phase durations for a card round, plus timings derived from the round length that
 * GameConfig supplies.
 */
package com.welverex.sns.game.data.bean;

import com.king.beautifulgame.config.GameConfig;

public final class Config {

    /**
     * 开始倒计时时间
     */
    public static final int GAME_RESTART = 0;
    /**
     * 游戏下注执行时间
     */
    @Deprecated
    public static final int GAME_BET = 20;
    public static final int GAME_BET_PRERARE = 2;
    /**
     * 游戏摊牌执行时间
     */
    public static final int GAME_PARARE = 5;
    public static final int GAME_WIN = 5;
    public static final int GAME_SHOW_CARD_PRERARE = 2;
    public static final int GAME_SHOW_CARD = 5;

    public static final int getGameBetTime(){
        // With a round time of 30, betting gets 30 - 5 = 25.
        return (GameConfig.getInstance().getTime()-GAME_WIN);
    }
    public static final int getGameShowCardTime(){
        return GameConfig.getInstance().getTime();
    }

    public static final boolean isTimeActive(int time){
       // With a round time of 30, times 1 through 28 count as active; 0, negatives and 29 or more
       // do not.
       return (time > 0 && time <= (getGameShowCardTime() - GAME_SHOW_CARD_PRERARE));
    }

    public static final int getAvailableTime(){
        return getGameShowCardTime();
    }
}
