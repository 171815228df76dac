/*
 * Empty subclass that inherits all of WBShareCallBackActivity's behavior unchanged.
 */
package com.welverex.sns.weixin;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
