/*
 * Read-only banner entry holding a type string, a url and a bannerUrl, with no setters.
 */
package com.welverex.sns.bean;

public class BannerBean {
    private String bannerType;
    private String url;
    private String bannerUrl;

    public String getBannerType() {
        return bannerType;
    }

    public String getUrl() {
        return url;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}
