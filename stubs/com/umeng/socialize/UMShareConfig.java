/*
 * Stand-in for Umeng share's com.umeng.socialize.UMShareConfig: sign-in options (no effect, as no
 * sign-in reaches a platform here).
 */
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
