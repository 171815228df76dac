/*
 * Holds six string values, im, api, web, im_port, cow and cow_port, each null until set and
 * exposed through a plain getter and setter. The two port values are strings, so any caller
 * needing a number must parse them and handle a null or non-numeric value, for example
 * Integer.parseInt(null) throws NumberFormatException.
 */
package com.welverex.sns.bean;

public class DomainBean {

    private String im;
    private String api;
    private String web;
    /**
     * Paired with im; as a String an absent port stays null instead of silently becoming 0.
     */
    private String im_port;
    private String cow;
    private String cow_port;

    public String getIm() {
        return im;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getIm_port() {
        return im_port;
    }

    public void setIm_port(String im_port) {
        this.im_port = im_port;
    }

    public String getCow() {
        return cow;
    }

    public void setCow(String cow) {
        this.cow = cow;
    }

    public String getCow_port() {
        return cow_port;
    }

    public void setCow_port(String cow_port) {
        this.cow_port = cow_port;
    }
}
