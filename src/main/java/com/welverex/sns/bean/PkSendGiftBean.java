/*
 * Reports a gift during PK: sender uid, total_time as a string, and from_num and to_num as ints
 * that read 0 when unset.
 */
package com.welverex.sns.bean;

/**
 * PK送礼 livepk.gift 的数据
 */
public class PkSendGiftBean {
    private String total_time;
    private String from_uid;
    private int from_num;
    private int to_num;

    public String getTotal_time() {
        return total_time;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public int getFrom_num() {
        return from_num;
    }

    public int getTo_num() {
        return to_num;
    }
}
