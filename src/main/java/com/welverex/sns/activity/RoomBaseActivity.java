/*
 * Fixes the order of a call room's setup hooks and gives subclasses short accessors to the shared
 * AgoraManager, its engine and its event objects. Intent extras are read first, then views are set
 * up, and after creation the room chat UI and room resume follow. Every hook is empty here, so a
 * subclass overrides only the ones it needs.
 */
package com.welverex.sns.activity;

import android.os.Bundle;

import com.rtc.engine.AgoraManager;
import com.rtc.engine.RtcEventHandler;
import com.rtc.engine.RtcStreamHandler;

import io.agora.rtc.RtcEngine;

/**
 * 房间基类：先读 Intent 参数，布局绑定后 initViews()，onCreate 全部完成后 initRoomChatUI() 与 onResumeRoom()
 */
public abstract class RoomBaseActivity extends AgoraBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so they are already set during whatever the
        // superclass does there; initViews() runs only after it returns.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // onPostCreate comes after onCreate, onStart and any state restore, so these two hooks see
        // fully created views.
        super.onPostCreate(savedInstanceState);
        initRoomChatUI();
        onResumeRoom();
    }

    protected void readIntentExtras() {
    }

    public void initViews() {
    }

    /**
     * 进入房间：加入频道等
     */
    protected void initRoomChatUI() {
    }

    public void onResumeRoom() {
    }

    /**
     * 离开房间：退出频道等
     */
    protected void onRoomExit() {
    }

    @Override
    protected void setupRoom() {
    }

    @Override
    protected void initData2() {
    }

    /**
     * All four accessors go through getAgoraManager(); only rtcEngine() is not final, so it is the
     * one a subclass may redirect.
     */
    protected final AgoraManager worker() {
        return getAgoraManager();
    }

    protected RtcEngine rtcEngine() {
        return worker().getRtcEngine();
    }

    protected final RtcEventHandler config() {
        return worker().getRtcEventHandler();
    }

    protected final RtcStreamHandler event() {
        return worker().getRtcStreamHandler();
    }
}
