/*
 * Empty subclass that inherits all of WXCallbackActivity's behavior unchanged.
 */
package com.welverex.sns.weixin;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
