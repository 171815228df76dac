/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAdManager: makes the TTAdNative handles.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
