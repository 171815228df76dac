/*
 * Base for activities that use the real-time engine. Creation starts the application's IM client,
 * and the accessors reach the engine and its event and stream handlers through that same client.
 * Subclasses supply setupRoom and initData2.
 */
package com.welverex.sns.activity;

import android.os.Bundle;

import com.rtc.engine.AgoraManager;
import com.rtc.engine.RtcEventHandler;
import com.rtc.engine.RtcStreamHandler;
import com.welverex.sns.MyApplication;
import com.welverex.sns.base.BaseActivity;

import io.agora.rtc.RtcEngine;

public abstract class AgoraBaseActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).startImClient();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * rtcEngine
     */
    protected RtcEngine getRtcEngine() {
        // Works only after onCreate has started the client. The application object must be a
        // MyApplication, or the cast throws ClassCastException.
        return ((MyApplication) getApplication()).getImClient().getRtcEngine();
    }

    protected abstract void setupRoom();

    protected abstract void initData2();

    protected final AgoraManager getAgoraManager() {
        return ((MyApplication) getApplication()).getImClient();
    }

    protected final RtcEventHandler getRtcEventHandler() {
        return ((MyApplication) getApplication()).getImClient().getRtcEventHandler();
    }

    protected final RtcStreamHandler getRtcStreamHandler() {
        return ((MyApplication) getApplication()).getImClient().getRtcStreamHandler();
    }


}
