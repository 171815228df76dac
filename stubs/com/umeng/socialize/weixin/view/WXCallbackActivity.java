/*
 * Stand-in for Umeng share's com.umeng.socialize.weixin.view.WXCallbackActivity: the screen
 * WeChat returns to after a sign-in or share. The stand-in never hands anything to WeChat, so
 * there is no answer to pass on and the screen closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
