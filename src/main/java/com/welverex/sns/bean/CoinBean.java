/*
 * Read-only holder of one coin amount kept as a string.
 */
package com.welverex.sns.bean;

public class CoinBean {
    private String coin;

    public String getCoin() {
        return coin;
    }
}
