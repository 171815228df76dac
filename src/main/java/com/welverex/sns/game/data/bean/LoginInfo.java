/*
 * Serializable holder for the login token, with only a getter and a setter.
 */
package com.welverex.sns.game.data.bean;

import java.io.Serializable;

/**
 * 登录信息
 */
public class LoginInfo implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
