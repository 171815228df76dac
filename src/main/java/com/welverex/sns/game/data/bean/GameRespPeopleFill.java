package com.welverex.sns.game.data.bean;

import com.welverex.sns.game.data.websocket.impl.GameResultImpl;

/**
 * peopleFill：所有人在三门的下注
 */
public class GameRespPeopleFill extends GameResultImpl<String[]> {
}
