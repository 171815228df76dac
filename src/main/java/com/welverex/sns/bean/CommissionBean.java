/*
 * Holds one commission amount as a string, null until set.
 */
package com.welverex.sns.bean;

/**
 * 提现信息
 */
public class CommissionBean {
    private String commission;

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }
}
