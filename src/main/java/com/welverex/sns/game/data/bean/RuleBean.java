/*
 * Game rule text with a title and content; it has no setters, so only reflection such as Gson can
 * fill it.
 */
package com.welverex.sns.game.data.bean;

import java.io.Serializable;

/**
 * 游戏规则 game/room/gameRule
 */
public class RuleBean implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
