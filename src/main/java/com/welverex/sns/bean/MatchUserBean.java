/*
 * Holds a url and a city string, both read-only.
 */
package com.welverex.sns.bean;

public class MatchUserBean {
    private String url;
    private String city;

    public String getUrl() {
        return url;
    }

    public String getCity() {
        return city;
    }
}
