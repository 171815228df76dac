/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAdNative: the handle ads are loaded
 * through. The app loads none with it, and the stand-in has none to load.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
}
