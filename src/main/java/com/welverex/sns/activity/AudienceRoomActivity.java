/*
 * Audience-side room screen that joins a chat room over HTTP and plays the host's live stream with
 * a TXLivePlayer. On each room resume, a join request is posted to the main handler and retried
 * after three seconds on failure, up to three attempts. A successful join fills in the viewer
 * count, nickname, avatar and a one-time tips message. Playback starts in onCreate, and a network
 * disconnect stops the player and schedules a retry task that restarts it. Both retry tasks share
 * mainHandler and the counters and flags held in this class.
 */
package com.welverex.sns.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.GoupRoomInfo;
import com.welverex.sns.bean.JoinRoomSocketBean;
import com.welverex.sns.bean.LiveIMMsg;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.ToastUtil;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;

import io.agora.rtc.RtcEngine;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AudienceRoomActivity extends ChatRoomBaseActivity implements ITXLivePlayListener {
    private boolean hardwareDecode = false;
    private TXLivePlayer player;
    private TXLivePlayConfig playConfig;
    private int playType;
    private boolean playing;
    private int playRetries;
    private int joinAttempts;
    private int maxJoinAttempts = 3;
    private boolean joined;
    private AudienceRoomActivity.JoinRoomTask joinTask;
    private PlayRetryTask playRetryTask;
    /**
     * Created on the first successful join that carries tips, so the tips line is added to the
     * chat list at most once, even when the room is rejoined.
     */
    private LiveIMMsg tipsMessage;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (player == null) {
            player = new TXLivePlayer(this);
        }
        // Must exist before findConnectViews runs, because that method sets headers on it; the
        // player is likewise created first.
        playConfig = new TXLivePlayConfig();
        findConnectViews();
    }

    @Override
    public void initViews() {
        super.initViews();
        btnFlower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 = audience role
                getRtcEngine().setClientRole(2);
            }
        });
    }

    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onResumeRoom() {
        super.onResumeRoom();
        loadChargePackages();
    }

    /**
     * 加入房间
     */
    private void loadChargePackages() {
        // Resetting the counter and the flag gives each resume a fresh set of three join attempts.
        joinAttempts = 0;
        joined = false;
        if (joinTask == null) {
            joinTask = new JoinRoomTask();
        }
        mainHandler.post(joinTask);
    }

    @Override
    public void onUserJoin(JoinRoomSocketBean dto) {
        super.onUserJoin(dto);
    }

    private class JoinRoomTask implements Runnable {

        @Override
        public void run() {
            // Incremented before the check: with maxJoinAttempts at 3, runs one to three send a
            // request, and the fourth and later runs do nothing, even if a failure posted them.
            joinAttempts++;
            if (!joined && joinAttempts <= maxJoinAttempts) {
                buildPagingParams();
            }
        }
    }

    private void buildPagingParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", chatRoomId);
        AppLogger.debug("joiChatRoom()", chatRoomId);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object info) {
                // A failed request always reschedules, and the task itself stops at the attempt
                // limit.
                mainHandler.postDelayed(joinTask, 3000);
            }

            @Override
            public void onSuccess(Object info) {
                Type type = new TypeToken<BaseBean<GoupRoomInfo>>() {
                }.getType();
                BaseBean<GoupRoomInfo> result = gson.fromJson((String) info, type);
                // Code "0" means joined. "1011" ends retrying without setting joined, and any
                // other code retries after three seconds.
                if ("0".equals(result.getCode())) {
                    joined = true;
                    tvCount.setText(getString(R.string.user_num, result.getData().getClient_countX()));
                    tvNickname.setText(result.getData().getNicknameX());
                    Glide.with(AudienceRoomActivity.this).load(result.getData().getAvatarX()).into(ivHead);
                    String tips = result.getData().getTipsX();
                    if (tipsMessage == null && !TextUtils.isEmpty(tips)) {
                        tipsMessage = new LiveIMMsg();
                        tipsMessage.setMessage(getString(R.string.system_tips, tips));
                        tipsMessage.setType("3");
                        imMessages.add(tipsMessage);
                        imAdapter.notifyDataSetChanged();
                    }
                    sendHeartbeat();
                } else if (!"1011".equals(result.getCode())) {
                    mainHandler.postDelayed(joinTask, 3000);
                }
            }
        }, "post", params, "groupchat/Room/join");
    }

    private void sendHeartbeat() {
    }

    /**
     * rtcEngine
     */
    @Override
    protected RtcEngine getRtcEngine() {
        return ((MyApplication) getApplication()).getImClient().getRtcEngine();
    }

    private boolean findConnectViews() {
        // Reads videoView and roomName from the base class, so they must hold values before
        // onCreate calls this. The listener and config are set on every call because a disconnect
        // clears both before a retry comes back here.
        player.setPlayerView(videoView);
        player.setPlayListener(this);
        player.enableHardwareDecode(hardwareDecode);
        player.setRenderRotation(0);
        player.setRenderMode(0);

        HashMap headers = new HashMap();
        headers.put("Referer", "qcloud.com");
        playConfig.setHeaders(headers);

        player.setConfig(playConfig);

        // roomName is used as the play URL: a URL containing "rtmp" plays as RTMP, and any other
        // plays as FLV.
        if (roomName.contains("rtmp")) {
            playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else {
            playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        }
        int result = player.startPlay(roomName, playType);
        AppLogger.debug("startPlay", result + "result");
        return result == 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the engine channel named by the event handler, then stops playback and releases
        // the player.
        getAgoraManager().leaveChannel(getRtcEventHandler().channel);
        if (player != null) {
            player.stopPlay(true);
            player = null;
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        AppLogger.debug("onPlayEvent()", event + "event");
        if (TXLiveConstants.PLAY_EVT_PLAY_BEGIN == event) {
            //成功
            playing = true;
            playRetries = 0;
        } else if (TXLiveConstants.PLAY_ERR_NET_DISCONNECT == event) {
            //失败
            playing = false;
            // The player is stopped and detached here; PlayRetryTask restarts it through
            // findConnectViews after three seconds.
            player.stopPlay(true);
            player.setPlayListener(null);
            player.setConfig(null);
            if (playRetryTask == null) {
                playRetryTask = new PlayRetryTask();
            }
            mainHandler.postDelayed(playRetryTask, 3000);
            ToastUtil.showToast(getApplicationContext(), "获取主播视频流失败,请检查网络");
        }
        if (event != TXLiveConstants.PLAY_ERR_NET_DISCONNECT && event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
            // EVT_PARAM1 and EVT_PARAM2 carry the width and height; a zero default for either
            // skips the render change.
            int width = bundle.getInt("EVT_PARAM1", 0);
            int height = bundle.getInt("EVT_PARAM2", 0);
            if (width > 0 && height > 0) {
                // Tall frames fill the screen. For 720x1280 the ratio is 1.78, above 1.3, so the
                // mode is full fill; for 1280x720 it is 0.56, so adjust-resolution keeps the
                // aspect.
                if (height / (float) width > 1.3f) {
                    player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                } else {
                    player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                }
            }

        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    private class PlayRetryTask implements Runnable {
        @Override
        public void run() {
            // playRetries is checked before it is incremented and reset to 0 on
            // PLAY_EVT_PLAY_BEGIN, so values 0 to 3 allow four restarts after consecutive
            // disconnects. Each run performs one restart, and the task runs again only when a new
            // disconnect posts it.
            if (!playing && playRetries <= 3) {
                findConnectViews();
                playRetries++;
            }
        }
    }

    @Override
    protected void setupRoom() {

    }

    @Override
    protected void initData2() {

    }
}
