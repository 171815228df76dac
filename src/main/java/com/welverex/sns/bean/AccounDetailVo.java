/*
 * Read-only account detail row with a request id, note, coin, commission and creation time, all
 * strings with getters only and nothing in the class setting them.
 */
package com.welverex.sns.bean;

public class AccounDetailVo {
    private String requestId;

    private String note;
    private String coin;
    private String commission;
    private String create_at;

    public String getRequestId() {
        return requestId;
    }

    public String getNote() {
        return note;
    }

    public String getCoin() {
        return coin;
    }

    public String getCommission() {
        return commission;
    }

    public String getCreate_at() {
        return create_at;
    }
}
