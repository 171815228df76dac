/*
 * Stand-in for Tencent LiteAV's com.tencent.rtmp.ITXLivePlayListener (not served): receives the
 * player's events (TXLiveConstants codes, details in the bundle) and network status.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
