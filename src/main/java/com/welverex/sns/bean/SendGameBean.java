/*
 * Describes one sent game: log_id, type, content, rule and coin, all read-only strings; coin needs
 * parsing before arithmetic.
 */
package com.welverex.sns.bean;

public class SendGameBean {
    private String log_id;
    private String type;
    private String content;
    private String rule;
    private String coin;

    public String getLog_id() {
        return log_id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getRule() {
        return rule;
    }

    public String getCoin() {
        return coin;
    }
}
