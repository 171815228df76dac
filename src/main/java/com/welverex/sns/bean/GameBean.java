package com.welverex.sns.bean;

/**
 * Game option entry with content, game_type, rule, coin and id strings, plus a local selection
 * flag.
 */
public class GameBean {
    /**
     * The only mutable field: UI selection state that starts false and changes only through
     * setSelect.
     */
    private boolean select;
    private String content;
    private String game_type;
    private String rule;
    private String coin;
    private String id;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getContent() {
        return content;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getRule() {
        return rule;
    }

    public String getCoin() {
        return coin;
    }

    public String getId() {
        return id;
    }
}
