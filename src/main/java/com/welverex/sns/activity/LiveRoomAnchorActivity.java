/*
 * Runs a four-seat group video chat room on top of an Agora channel, with seat, mute, gift and
 * room events arriving as EventBus socket events. Setup follows the role: chatRole 1 retries room
 * creation through CreateRoomRetryTask, and the join request is retried through JoinRetryTask on
 * socket connect and, for other roles, on resume. initRoomChatUI joins the channel under the uid
 * stored in preferences. Seat state is held in parallel per-seat fields plus uidIndexMap:
 * onWheatAnchorStatus fills them, onUserJoined attaches video to the matching seat, onUserOffline
 * clears it, and click handlers read them. Leaving goes through leaveAgoraChannel.
 */
package com.welverex.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.LianmaiAdapter;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.CoinBean;
import com.welverex.sns.bean.GameGiftSocketBean;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.bean.GiftSocketBean;
import com.welverex.sns.bean.GoupRoomInfo;
import com.welverex.sns.bean.GroupStartRoomInfo;
import com.welverex.sns.bean.GroupchatCloseBean;
import com.welverex.sns.bean.GroupchatLeaveBean;
import com.welverex.sns.bean.LianmaiBean;
import com.welverex.sns.bean.LiveIMMsg;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.MyCustomeChatBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.bean.socket_bean.ForbiddenBean;
import com.welverex.sns.bean.socket_bean.SocketBaseRoomBean;
import com.welverex.sns.bean.socket_bean.SocketListBaseBean;
import com.welverex.sns.config.VideoConfig;
import com.welverex.sns.callback.MarkerCallback;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.popup.BeautyEffectPopup;
import com.welverex.sns.room.video.VideoStatusData;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.CoinLackHelper;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.HeaderGridSpacingDecoration;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.WebPageLauncher;
import com.welverex.sns.view.ChargeDialog;
import com.welverex.sns.view.ConfirmDialog;
import com.welverex.sns.view.OpenCardDialog;
import com.welverex.sns.view.TipDialog;

import com.rtc.model.AgoraEventHandler;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群聊直播间页面，处理麦位、礼物和连麦视频。
 */
public class LiveRoomAnchorActivity extends ChatRoomBaseActivity {

    /**
     * Current user's uid, read from UserPrefs key "user_uid". Many handlers run it through
     * Integer.parseInt, so an empty or non-numeric stored value makes those handlers throw
     * NumberFormatException instead of comparing.
     */
    private String userUid2;

    /**
     * Seat index noted when the current user leaves, is found leaving in a socket event, or kicks
     * someone. It is written by onLeaveRoomStatus, kickOutUser and leaveRoom, and is read only by
     * a debug log in onUserOffline.
     */
    private Integer currentIndex;

    @Override
    protected void readIntentExtras() {
        // The uid comes from stored preferences rather than from the intent extras, and falls back
        // to an empty string when nothing has been stored.
        super.readIntentExtras();
        userUid2 = UserPrefs.getInstance().getString("user_uid", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The checker must exist before any seat card's match-video listener fires, because that
        // listener asks it for camera and audio permission.
        permissionChecker = new PermissionHelper(this);
    }

    /**
     * Grid adapter over lianmaiList, built in onResumeRoom. Tapping an item gives it a new
     * renderer view and starts a local preview for the current user.
     */
    private LianmaiAdapter wheatAdapter;
    //聊天消息
    private LiveIMMsg tipMessage;

    private String ownerUid;
    /**
     * Starts at 1. applyVideoProfile has a parameter with the same name, which hides this field
     * inside that method.
     */
    private int clientRole = 1;
    private OpenCardDialog openCardDialog;
    private TipDialog countdownDialog;
    /**
     * Each seat index is 1 to 4 once onWheatAnchorStatus has reported that seat. It is 0 before
     * that and after onUserOffline clears the seat. The click handlers test values such as
     * wheat2Index == 2 to decide whether a seat is occupied.
     */
    private int anchorIndex, wheat2Index, wheat3Index, wheat4Index;
    /**
     * Occupant uids per seat, copied from seat status events. onUserOffline resets only the index
     * fields, so a stale uid can remain here after a seat empties.
     */
    private int anchorUid, wheat2Uid, wheat3Uid, wheat4Uid;
    /**
     * Raw forbidden flags from seat status events. "1" draws the closed-mic icon and any other
     * value draws the open one; a null value would throw on equals.
     */
    private String anchorForbidden, wheat2Forbidden, wheat3Forbidden, wheat4Forbidden;
    /**
     * Set only by onForbiddenChange. The mic icon clicks read them to choose between sending "0"
     * (reopen) and "1" (close) for the current user's own seat.
     */
    private boolean anchorMuted, wheat2Muted, wheat3Muted, wheat4Muted;
    private TipDialog vipDialog;
    private ConfirmDialog exitDialog;
    private ConfirmDialog goldLackDialog;
    /**
     * True while a charge dialog is wanted but no package data has loaded yet. toggleVoice's
     * success path opens the dialog when it sees this set, and both its success and failure paths
     * clear it.
     */
    private boolean chargeRequested;
    private PermissionHelper permissionChecker;
    /**
     * Sent as room_type by buildCallParams. The match-video grant path sets it to 0 just before
     * callUser.
     */
    private int roomType;

    /**
     * The join task is reused for every retry. joinedRoom stops further join attempts once the
     * join request returns code "0".
     */
    private JoinRetryTask joinRetryTask;
    private boolean joinedRoom;
    /**
     * Room creation retry state: the task is posted only for chatRole 1, roomCreated is set by
     * applyRoomInfo, and retryCount caps the number of start attempts at three.
     */
    private CreateRoomRetryTask createRoomTask;
    private boolean roomCreated;
    private int retryCount;
    private BeautyEffectPopup beautyPopup;

    /**
     * Per-uid video state. onJoinChannelSuccess moves a placeholder entry stored under uid 0 to
     * the real local uid.
     */
    private HashMap<Integer, VideoStatusData> videoStates = new HashMap<Integer, VideoStatusData>();
    // surfaceView 只是用来填充视频的地方
    private final HashMap<Integer, SurfaceView> surfaceViews = new HashMap<Integer, SurfaceView>();

    private final int roleHost = 0;
    private final int roleAudience = 1;

    private List<LianmaiBean> lianmaiList = new ArrayList<>();
    /**
     * Encoder size last chosen by applyVideoProfile from VideoConfig.videoDimensions and handed to
     * worker().configEngine.
     */
    private VideoEncoderConfiguration.VideoDimensions videoDimensions = null;
    // uid -> 麦位
    private HashMap<Integer, Integer> uidIndexMap = new HashMap<>();

    /**
     * A charge choice opens the charge dialog, fetching packages first if needed. Cancel does
     * nothing.
     */
    private CoinLackHelper.Listener coinLackListener = new CoinLackHelper.Listener() {
        @Override
        public void onCharge() {
            showChargeDialog();
        }

        @Override
        public void onCancel() {
        }
    };

    private List<Object> extraMessages = new ArrayList<>();
    /**
     * Shared parser used by several request callbacks. Some callbacks create a local Gson instead,
     * which works the same for these parses.
     */
    Gson gson = new Gson();

    /**
     * EventBus delivers these chat events on the main thread, so the gift animation can touch
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatMessage(SocketBaseBean<MessageSocketBean> socketBaseBean) {
        // Only messages whose inner type is "gift" are handled; every other message type is
        // dropped without any effect here.
        MessageSocketBean data = socketBaseBean.getData();
        MessageSocketBean.DataBean data1 = data.getData();
        UserBaseBean fromUser = data.getFromUser();

        if ("gift".equals(data1.getType())) {
            Gson gson = new Gson();
            // The message is written back to JSON and read again with a TypeToken. That way the
            // generic data field is parsed as GiftSocketBean.DataBean rather than the loose type
            // it has in MessageSocketBean.
            String s = gson.toJson(data);
            Type type = new TypeToken<MessageSocketBean<GiftSocketBean.DataBean>>() {
            }.getType();
            MessageSocketBean<GiftSocketBean.DataBean> dataBeanMessageSocketBean = gson.fromJson(s, type);
            MyCustomeChatBean<MyCustomeChatBean.MessageInfo<GiftSocketBean.DataBean>> chatBean = new MyCustomeChatBean<>();
            chatBean.setFromUser(data.getFromUser());
            chatBean.setToUser(data.getToUser());
            MyCustomeChatBean.MessageInfo<GiftSocketBean.DataBean> messageInfo = new MyCustomeChatBean.MessageInfo<>();
            messageInfo.setMsg(data.getData().getMsg());
            messageInfo.setCreate_at(data.getData().getCreate_at());
            messageInfo.setType(data.getData().getType());
            messageInfo.setInfo(dataBeanMessageSocketBean.getData().getInfo());
            chatBean.setData(messageInfo);

            GiftSocketBean.DataBean info = messageInfo.getInfo();
            // The gift is found by matching the numeric gift_id, as text, against each known
            // gift's request id. For example gift_id 12 matches the gift whose getRequestId() is
            // "12". Only the first match animates; with no match nothing plays.
            for (GiftBean gift : giftAnim.getGifts()) {
                String giftId = String.valueOf(info.getGift_id());
                if (gift.getRequestId().equals(giftId)) {
                    giftAnim.sendGift(gift, fromUser);
                    break;
                }
            }
        }
    }

    /**
     * 收到礼物时播放动画
     *
     * @param socketBaseBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playGiftAnimation(GameGiftSocketBean socketBaseBean) {
        // The whole handler sits in a try block, so a non-numeric gift_times or a missing field
        // only prints a stack trace and skips the rest.
        try {
            //播放动画
            giftAnim.onGameGiftReceived(socketBaseBean);
            // For gift_type "1" with a matching known gift, the gift is dispatched and the method
            // returns early, so no banner is added. A type "1" gift with no match falls through to
            // the banner check.
            String giftType = socketBaseBean.getGift_type();
            if ("1".equals(giftType)) {
                for (GiftBean gift : giftAnim.getGifts()) {
                    String giftId = String.valueOf(socketBaseBean.getGift_id());
                    if (gift.getRequestId().equals(giftId)) {
                        giftAnim.dispatchGift(gift);
                        return;
                    }
                }
            }
          /*
            禮物飄屏消息
            數量不少於10個時顯示飄屏消息
           */
            String gift_times = socketBaseBean.getGift_times();
            // The banner is added only for a count of ten or more: "10" adds a type "5" line to
            // the message list, "9" or an empty value adds nothing.
            if (!TextUtils.isEmpty(gift_times) && Integer.parseInt(gift_times)>=10) {
                LiveIMMsg liveMessage = new LiveIMMsg();
                liveMessage.setMessage(getString(R.string.award_msg, socketBaseBean.getNickname(),gift_times));
                liveMessage.setType("5");
                imMessages.add(liveMessage);
                refreshIMList();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 连麦的麦位状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWheatAnchorStatus(SocketListBaseBean socketHeatBean) {
        // Each entry records uid → seat in uidIndexMap and copies nickname, uid, index and mute
        // flag into the fields for seats 1 to 4. Entries with other index values only reach the
        // map. A null or empty list changes nothing.
        List<SocketListBaseBean.DataBean> dataBeanList = socketHeatBean.getData();
        if (dataBeanList != null && dataBeanList.size() > 0) {
            for (int i = 0; i < dataBeanList.size(); i++) {
                // A repeated uid overwrites its earlier seat, so a user who moves seats ends up
                // with only the latest index in the map.
                uidIndexMap.put(dataBeanList.get(i).getId(),
                        dataBeanList.get(i).getIndex());
                AppLogger.debug("onWheatAnchorStatus",
                        "dataBeanList.get(i).getIndex()=" + dataBeanList.get(i).getIndex());

                AppLogger.debug("onWheatAnchorStatus",
                        "dataBeanList.get(i).getNickname()=" + dataBeanList.get(i).getNickname());
                if (dataBeanList.get(i).getIndex() == 1) {
                    nickNameNo1.setText(dataBeanList.get(i).getNickname());
                    anchorUid = dataBeanList.get(i).getId();
                    anchorIndex = dataBeanList.get(i).getIndex();
                    // Only seat 1 shows its mic button here. Seats 2 to 4 show theirs when video
                    // is attached in onUserJoined or joinWheat.
                    micButtonContainerNo1.setVisibility(View.VISIBLE);
                    anchorForbidden = dataBeanList.get(i).getForbidden();
                    if (anchorForbidden.equals("1")) {
                        micIconNo1.setImageResource(R.mipmap.close_mick_icon);
                    } else {
                        micIconNo1.setImageResource(R.mipmap.open_mick_icon);
                    }
                }
                if (dataBeanList.get(i).getIndex() == 2) {
                    nickNameNo2.setText(dataBeanList.get(i).getNickname());
                    wheat2Uid = dataBeanList.get(i).getId();
                    wheat2Index = dataBeanList.get(i).getIndex();
                    wheat2Forbidden = dataBeanList.get(i).getForbidden();
                    if (wheat2Forbidden.equals("1")) {
                        micIconNo2.setImageResource(R.mipmap.close_mick_icon);
                    } else {
                        micIconNo2.setImageResource(R.mipmap.open_mick_icon);
                    }
                }
                if (dataBeanList.get(i).getIndex() == 3) {
                    nickNameNo3.setText(dataBeanList.get(i).getNickname());
                    wheat3Uid = dataBeanList.get(i).getId();
                    wheat3Index = dataBeanList.get(i).getIndex();
                    wheat3Forbidden = dataBeanList.get(i).getForbidden();
                    if (wheat3Forbidden.equals("1")) {
                        micIconNo3.setImageResource(R.mipmap.close_mick_icon);
                    } else {
                        micIconNo3.setImageResource(R.mipmap.open_mick_icon);
                    }
                }
                if (dataBeanList.get(i).getIndex() == 4) {
                    AppLogger.debug("onWheatAnchorStatus",
                            "dataBeanList.get(i).getNickname()444444=" + dataBeanList.get(i).getNickname());
                    nickNameNo4.setText(dataBeanList.get(i).getNickname());
                    wheat4Uid = dataBeanList.get(i).getId();
                    wheat4Index = dataBeanList.get(i).getIndex();
                    wheat4Forbidden = dataBeanList.get(i).getForbidden();
                    if (wheat4Forbidden.equals("1")) {
                        micIconNo4.setImageResource(R.mipmap.close_mick_icon);
                    } else {
                        micIconNo4.setImageResource(R.mipmap.open_mick_icon);
                    }
                }
            }
        }
    }

    /**
     * 禁麦状态修改
     *
     * @param forbiddenBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForbiddenChange(ForbiddenBean forbiddenBean) {
        // Matching is by string, so an event index "2" updates seat 2 only while wheat2Index is 2.
        // A status of "1" closes the mic icon and sets the muted flag; any other status reopens
        // it.
        if (forbiddenBean.getIndex().equals(String.valueOf(anchorIndex))) {
            if (forbiddenBean.getStatus().equals("1")) {
                micIconNo1.setImageResource(R.mipmap.close_mick_icon);
                anchorMuted = true;
            } else {
                micIconNo1.setImageResource(R.mipmap.open_mick_icon);
                anchorMuted = false;
            }
        }
        if (forbiddenBean.getIndex().equals(String.valueOf(wheat2Index))) {
            if (forbiddenBean.getStatus().equals("1")) {
                micIconNo2.setImageResource(R.mipmap.close_mick_icon);
                wheat2Muted = true;
            } else {
                micIconNo2.setImageResource(R.mipmap.open_mick_icon);
                wheat2Muted = false;
            }
        }
        if (forbiddenBean.getIndex().equals(String.valueOf(wheat3Index))) {
            if (forbiddenBean.getStatus().equals("1")) {
                micIconNo3.setImageResource(R.mipmap.close_mick_icon);
                wheat3Muted = true;
            } else {
                micIconNo3.setImageResource(R.mipmap.open_mick_icon);
                wheat3Muted = false;
            }
        }
        if (forbiddenBean.getIndex().equals(String.valueOf(wheat4Index))) {
            if (forbiddenBean.getStatus().equals("1")) {
                micIconNo4.setImageResource(R.mipmap.close_mick_icon);
                wheat4Muted = true;
            } else {
                micIconNo4.setImageResource(R.mipmap.open_mick_icon);
                wheat4Muted = false;
            }
        }
    }

    /**
     * 关闭房间状态
     *
     * @param closeRoomBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseRoomeStatus(GroupchatCloseBean closeRoomBean) {
        // Any close event leaves the Agora channel under the current uid and finishes the
        // activity, whatever close type it carries.
        AppLogger.debug("onCloseRoomeStatus()", closeRoomBean.toString());
        closeRoomBean.getClose_type().equals("2");
        leaveAgoraChannel(Integer.parseInt(userUid2));
        finish();
    }

    /**
     * 用户退出房间状态
     *
     * @param leaveBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaveRoomStatus(SocketBaseRoomBean<GroupchatLeaveBean> leaveBean) {
        // The online list and the user count refresh for every leave event, whether or not the
        // leaving user held a seat.
        AppLogger.debug("onLeaveRoomStatus()", "leaveBean.toString()=" + leaveBean.getData().getUid());
        loadOnlineUsers();
        tvCount.setText(getString(R.string.user_num, leaveBean.getData().getClient_count()));//人数更新

        // Only a leaving user found in uidIndexMap is considered. The local teardown, with engine
        // reconfiguration, channel leave, optional kick toast and finish, runs only when that user
        // is the current one.
        for (Map.Entry<Integer, Integer> entry : uidIndexMap.entrySet()) {
            if (entry.getKey() == Integer.parseInt(leaveBean.getData().getUid())) {//退出的人和麦位用户匹配
                currentIndex = entry.getValue();

                //判断是否是自己退出房间
                if (Integer.parseInt(userUid2) == Integer.parseInt(leaveBean.getData().getUid())) {
                    // The engine is reconfigured with role 2 before leaving the channel, the same
                    // order leaveRoom uses.
                    applyVideoProfile(2);
                    leaveAgoraChannel(Integer.parseInt(userUid2));

                    // A kick_out value of "1" marks a kick, so a toast explains the exit before
                    // the activity finishes.
                    if (leaveBean.getData().getKick_out().equals("1")) {
                        ToastUtil.showToast(getApplicationContext(), "您已被踢出房间");
                    }

                    finish();
                }
            }
        }
    }

    /**
     * 只用于加入房间和离开房间，麦位是否存在的处理，交给socket
     */
    private AgoraEventHandler agoraHandler = new AgoraEventHandler() {

        // Engine callbacks arrive off the UI thread, so the work is posted with runOnUiThread. It
        // stops early if the activity is finishing or the uid already has a view.
        @Override
        public void onJoinChannelSuccess(final String channel, final int uid,
                                         final int elapsed) {
            AppLogger.debug("onJoinChannelSuccess", "channel()" + channel);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLogger.debug("onJoinChannelSuccess1111", "channel()" + channel);
                    if (isFinishing()) {
                        return;
                    }

                    if (surfaceViews.containsKey(uid)) {
                        return;
                    }

                    // 默认 uid 0 的本地视图换成实际的 uid
                    SurfaceView view = surfaceViews.remove(0);
                    videoStates.remove(0);
                    worker().getRtcEventHandler().uid = uid;
                    // When there is no placeholder view, only the handler uid is updated and no
                    // video state entry is added.
                    if (view != null) {
                        surfaceViews.put(uid, view);
                        VideoStatusData data = new VideoStatusData();
                        data.setLocalUid(true);
                        videoStates.put(uid, data);
                    }
                }
            });

        }

        @Override
        public void onStreamPublished(String url, int error) {
            AppLogger.debug("onStreamPublished()", "url=" + url);
            AppLogger.debug("onStreamPublished()", "error=" + error);
        }

        @Override
        public void onClientRoleChanged(final int oldRole, final int newRole) {
            AppLogger.debug("onClientRoleChanged()", "oldcaore=" + oldRole + ",newCore=" + newRole);
        }

        // A departed user's seat is found in uidIndexMap and its video container is emptied.
        @Override
        public void onUserOffline(final int uid, int reason) {
            AppLogger.debug("onUserOffline()", uid + "=uid");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLogger.debug("onUserOffline()", uidIndexMap.size() + "=indexMap.size()");
                    // An explicit iterator is used so entries can be removed with it.remove()
                    // during the loop. Removing through the map itself would throw
                    // ConcurrentModificationException.
                    for (Iterator<Map.Entry<Integer, Integer>> it = uidIndexMap.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<Integer, Integer> entry = it.next();
                        Integer key = entry.getKey();
                        Integer value = entry.getValue();
                        AppLogger.debug("onUserOffline()", key + "=key");
                        AppLogger.debug("onUserOffline()", value + "=value");
                        AppLogger.debug("onUserOffline()", uid + "=uid");
                        AppLogger.debug("onUserOffline()", currentIndex + "=mCurrIndex");

                        // Seat 1 only loses its video and index. Seats 2 to 4 also hide their mic
                        // and close buttons. Each cleared index goes to 0 so the click handlers
                        // treat the seat as empty.
                        if (entry.getKey() == uid && value == 1) {//代表需要删除主播的麦
                            connectViewNo1.removeAllViews();
                            it.remove();
                            anchorIndex = 0;
                        }

                        if (entry.getKey() == uid && value == 2) {//代表需要删除麦2
                            AppLogger.debug("onUserOffline()", connectViewNo2 + "=connectViewNo2");
                            connectViewNo2.removeAllViews();
                            micButtonContainerNo2.setVisibility(View.GONE);
                            closeIconNo2.setVisibility(View.GONE);
                            it.remove();
                            wheat2Index = 0;
                        }

                        if (entry.getKey() == uid && value == 3) {//代表需要删除麦3
                            it.remove();
                            connectViewNo3.removeAllViews();
                            micButtonContainerNo3.setVisibility(View.GONE);
                            closeIconNo3.setVisibility(View.GONE);
                            wheat3Index = 0;
                        }

                        if (entry.getKey() == uid && value == 4) {//代表需要删除麦4
                            it.remove();
                            connectViewNo4.removeAllViews();
                            micButtonContainerNo4.setVisibility(View.GONE);
                            closeIconNo4.setVisibility(View.GONE);
                            wheat4Index = 0;
                        }
                    }
                }
            });
        }

        /**
         * 有用户加入时，按其麦位创建视图并设置本地或远端视频
         */
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            // Each match creates a new renderer view and adds it to that seat's container. The
            // current user's own uid is bound with setupLocalVideo and any other uid with
            // setupRemoteVideo; RENDER_MODE_HIDDEN fills the view and crops the overflow.
            Log.d("onUserJoined()", uid + "=uid");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (java.util.Map.Entry<Integer, Integer> entry : uidIndexMap.entrySet()) {
                        if (entry.getKey() == uid) {
                            if (entry.getValue() == 1) {
                                SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
                                // Detaching the view from any previous parent avoids the
                                // IllegalStateException that addView throws for a view that
                                // already has a parent.
                                if (surface.getParent() != null) {
                                    ((ViewGroup) surface.getParent()).removeAllViews();
                                }
                                connectViewNo1.addView(surface);
                                if (config().uid == uid) {
                                    rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                                } else {
                                    rtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                                }

                            } else if (entry.getValue() == 2) {
                                SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
                                if (surface.getParent() != null) {
                                    ((ViewGroup) surface.getParent()).removeAllViews();
                                }
                                connectViewNo2.addView(surface);
                                // Kick buttons on seats 2 to 4 appear only when the current user
                                // is the seat 1 occupant.
                                if (String.valueOf(anchorUid).equals(userUid2))
                                    closeIconNo2.setVisibility(View.VISIBLE);

                                if (config().uid == uid) {
                                    rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                                } else {
                                    rtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                                    // The mic button container is shown only for remote occupants.
                                    // For the current user, joinWheat has already shown it for
                                    // seats 2 to 4.
                                    micButtonContainerNo2.setVisibility(View.VISIBLE);
                                }
                            } else if (entry.getValue() == 3) {
                                SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
                                if (surface.getParent() != null) {
                                    ((ViewGroup) surface.getParent()).removeAllViews();
                                }
                                connectViewNo3.addView(surface);
                                if (String.valueOf(anchorUid).equals(userUid2))
                                    closeIconNo3.setVisibility(View.VISIBLE);

                                if (config().uid == uid) {
                                    rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                                } else {
                                    rtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                                    micButtonContainerNo3.setVisibility(View.VISIBLE);
                                }
                            } else if (entry.getValue() == 4) {
                                SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
                                if (surface.getParent() != null) {
                                    ((ViewGroup) surface.getParent()).removeAllViews();
                                }
                                connectViewNo4.addView(surface);
                                if (String.valueOf(anchorUid).equals(userUid2))
                                    closeIconNo4.setVisibility(View.VISIBLE);
                                if (config().uid == uid) {
                                    rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                                } else {
                                    rtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                                    micButtonContainerNo4.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            Log.d("onUserMuteVideo()", "uid=" + uid);
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            Log.d("onUserMuteAudio()", "uid=" + uid);
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            AppLogger.debug("onLeaveChannel（）", stats + ":stats");
        }

        @Override
        public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
            AppLogger.debug("onLocalVideoStats（）", stats + ":stats");
        }

        @Override
        public void onError(int type) {
        }

        @Override
        public void onRemoteVideoStateChanged(int userId, int reason, int state, int reserved) {
        }
    };

    /**
     * A socket connection starts the room join retry loop through loadChargePackages.
     */
    @Override
    public void onSocketConnected() {
        loadChargePackages();
    }

    /**
     * Posts the start request for chatRoomId. Code "0" applies the room info and ends the creation
     * retries. Any other code, or a network failure, goes to sendBarrage, which either schedules
     * another attempt or gives up.
     */
    private void sendHeartbeat() {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", chatRoomId);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object error) {
                sendBarrage("创建直播间失败");

            }

            @Override
            public void onSuccess(Object value) {
                Type type = new TypeToken<BaseBean<GroupStartRoomInfo>>() {
                }.getType();
                BaseBean<GroupStartRoomInfo> baseBean = gson.fromJson((String) value, type);
                if ("0".equals(baseBean.getCode())) {
                    applyRoomInfo(baseBean);
                } else {
                    sendBarrage(baseBean.getMsg());
                }
            }
        }, "post", params, "groupchat/Room/start");
    }


    /**
     * The gift target is the seat 1 occupant's uid, which is 0 until a seat event has set
     * anchorUid.
     */
    @Override
    public void onGiftClick() {
        super.onGiftClick();
        sendChatMessage(String.valueOf(anchorUid));
    }

    /**
     * Points the gift dialog at the given uid, room and owner. The dialog is opened with true when
     * the target is the current user or userType is "2", and with false otherwise.
     */
    private void sendChatMessage(String uid) {
        // 设置送礼对象
        giftAnim.setToUid(uid);
        giftAnim.setRoomId(chatRoomId);
        giftAnim.setOwnUid(ownerUid);
        if (userUid2.equals(uid) || userType.equals("2")) {
            giftAnim.showGiftsDialog(true);
        } else {
            giftAnim.showGiftsDialog(false);
        }
        giftAnim.updateDialogCounts(R.color.color_b4FFFFFF, R.drawable.live_gift_item_white_bg, R.color.color_000000);
    }

    /**
     * Marks the room as created so CreateRoomRetryTask stops. It then fills the header and adds a
     * type "3" system tip. Next it configures the engine as role 1, binds a new local view into
     * seat 1 and shows the seat 1 mic button. Last, it starts the heartbeat.
     */
    private void applyRoomInfo(BaseBean<GroupStartRoomInfo> baseBean) {
        roomCreated = true;
        String tips = baseBean.getData().getTips();
        String client_count = baseBean.getData().getClient_count();
        tvCount.setText(getString(R.string.user_num, client_count));
        tvNickname.setText(baseBean.getData().getNickname());
        Glide.with(this).load(baseBean.getData().getAvatar())
                .into(ivHead);

        LiveIMMsg liveMessage = new LiveIMMsg();
        liveMessage.setMessage(getString(R.string.system_tips, tips));
        liveMessage.setType("3");
        imMessages.add(liveMessage);
        imAdapter.notifyDataSetChanged();
        int uid = config().uid;
        applyVideoProfile(1);
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        if (surface.getParent() != null) {
            ((ViewGroup) surface.getParent()).removeAllViews();
        }
        rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        connectViewNo1.addView(surface);

        micButtonContainerNo1.setVisibility(View.VISIBLE);

        startHeartbeat();
    }

    /**
     * Decides what happens after a failed start. retryCount is incremented by CreateRoomRetryTask
     * before each attempt. Example: attempt 1 fails at count 1 and is retried after 3 s, attempt 2
     * likewise, attempt 3 fails at count 3 and the activity finishes with the message shown as a
     * toast.
     */
    private void sendBarrage(String message) {
        if (retryCount >= 3) {
            finish();
            // The application context keeps the toast valid after finish.
            ToastUtil.showToast(getApplicationContext(), message);
        } else {
            mainHandler.postDelayed(createRoomTask, 3000L);
        }
    }

    /**
     * Clears joinedRoom and posts the join task at once. The task object is created only once and
     * then reused.
     */
    protected void loadChargePackages() {
        joinedRoom = false;
        if (joinRetryTask == null) {
            joinRetryTask = new JoinRetryTask();
        }
        mainHandler.post(joinRetryTask);
    }

    /**
     * Posts the join request. Code "0" sets joinedRoom, fills the header and ownerUid, and adds
     * the room tip once. Code "1025" shows the message and closes the activity. Any other code, or
     * a network failure, posts the join task again after 3 s, with no limit on attempts.
     */
    private void findConnectViews() {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", chatRoomId);
        AppLogger.debug("joiChatRoom()", chatRoomId);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object error) {
                mainHandler.postDelayed(joinRetryTask, 3000L);
            }

            @Override
            public void onSuccess(Object value) {
                Type type = new TypeToken<BaseBean<GoupRoomInfo>>() {
                }.getType();
                BaseBean<GoupRoomInfo> baseBean = gson.fromJson((String) value, type);
                if ("0".equals(baseBean.getCode())) {
                    joinedRoom = true;
                    tvCount.setText(getString(R.string.user_num, baseBean.getData().getClient_countX()));
                    tvNickname.setText(baseBean.getData().getNicknameX());
                    ownerUid = baseBean.getData().getOwn_uidX();
                    Glide.with(LiveRoomAnchorActivity.this).load(baseBean.getData().getAvatarX())
                            .into(ivHead);
                    String tipsX = baseBean.getData().getTipsX();
                    // tipMessage guards against adding the system tip twice when the join is
                    // repeated, for example after a socket reconnect.
                    if (tipMessage == null && !TextUtils.isEmpty(tipsX)) {
                        tipMessage = new LiveIMMsg();
                        tipMessage.setMessage(getString(R.string.system_tips, tipsX));
                        tipMessage.setType("3");
                        imMessages.add(tipMessage);
                        imAdapter.notifyDataSetChanged();
                    }

                    enableSpeaker();
                } else if ("1025".equals(baseBean.getCode())) {
                    ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());
                    LiveRoomAnchorActivity.this.finish();
                } else {
                    mainHandler.postDelayed(joinRetryTask, 3000L);
                }
            }
        }, "post", params, "groupchat/Room/join");
    }

    /**
     * Opens the charge dialog at once when package data is already loaded. Otherwise it sets
     * chargeRequested and fetches the packages, and toggleVoice opens the dialog once they arrive.
     */
    @Override
    public void showChargeDialog() {
        chargeRequested = true;
        if (chargePackage == null) {
            toggleVoice();
        } else {
            if (chargeDialog == null) {
                chargeDialog = new ChargeDialog(this, chargePackage);
            }
            chargeDialog.show();
            chargeRequested = false;
        }
    }

    /**
     * Fetches recharge packages, caches them in chargePackage, stores the coin balance and
     * refreshes the gift dialog. It opens the charge dialog only when one was requested and none
     * has been created yet.
     */
    private void toggleVoice() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object error) {
                chargeRequested = false;
                ToastUtil.showToast(getApplicationContext(), getString(R.string.network_error));
            }

            @Override
            public void onSuccess(Object value) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<ChargePackageBean>>() {
                }.getType();
                BaseBean<ChargePackageBean> baseBean = gson.fromJson((String) value, type);
                if ("0".equals(baseBean.getCode())) {
                    chargePackage = baseBean.getData();
                    UserPrefs.getInstance().putString("coinNum", chargePackage.getCoin());
                    giftAnim.refreshDialog();
                    if (chargeRequested && chargeDialog == null) {
                        chargeDialog = new ChargeDialog(LiveRoomAnchorActivity.this, chargePackage);
                        chargeDialog.show();
                        chargeRequested = false;
                    }
                }
            }
        }, "post", buildPagingParams(), "api/Wallet.Recharge/package");
    }

    /**
     * Fixed paging parameters, requesting up to 20 rows.
     */
    private HashMap<String, String> buildPagingParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }


    /**
     * Only a chatRole 1 user starts the room-creation retry loop. Every role registers the event
     * handler, applies the encoder profile and joins the channel.
     */
    @Override
    protected void initRoomChatUI() {
        AppLogger.debug("initRoomChatUIandEvent()", "savedInstanceState");
        if (chatRole == 1) {
            createRoomTask = new CreateRoomRetryTask();
            mainHandler.post(createRoomTask);
        }

        //在用户加入频道前设置视频编码配置
        worker().getRtcStreamHandler().addEventHandler(agoraHandler);
        applyVideoProfile(chatRole);

        mGridVideoViewContainer.setItemEventHandler(new MarkerCallback() {
        });
        /**
         * 加入频道
         */
        worker().joinChannel(chatRoomId, Integer.parseInt(userUid2));
        //设置日志输出文件
        rtcEngine().setLogFile("agorasdkhuawei.log");
        if (chatRole == 0) {
            throw new RuntimeException("Should not reach here");
        }
    }

    /**
     * Picks the saved profile index, resets it to 0 when it is past the end, and configures the
     * engine with that size and the given role. Example: a stored index of 7 with 5 dimensions
     * becomes 0.
     */
    private void applyVideoProfile(int clientRole) {
        int index = PreferenceManager //获取preference
                .getDefaultSharedPreferences(this)
                .getInt("pref_profile_index", 0);
        int size = VideoConfig.videoDimensions.length;
        if (index > size - 1) {
            index = 0;
        }
        videoDimensions = VideoConfig.videoDimensions[index];
        worker().configEngine(clientRole, videoDimensions);
    }

    /**
     * The popup is created once. While it is already showing, a tap does nothing.
     */
    @Override
    public void onBeautyClick() {
        super.onBeautyClick();
        /**
         * 美颜设置
         */
        if (beautyPopup == null) {
            beautyPopup = new BeautyEffectPopup(getBaseContext());
        }
        if (!beautyPopup.isShowing()) {
            beautyPopup.showDropDown(btnMeiyan, new BeautyEffectPopup.BeautyEffectListener() {
                @Override
                public void onBeautySwitchChanged(boolean enabled) {
                    if (enabled) {
                        VideoConfig.beautyEnabled = true;
                        worker().enableBeautyEffect();
                    } else {
                        worker().disableBeautyEffect();
                        VideoConfig.beautyEnabled = false;
                    }
                }

                @Override
                public void onContrastChanged(float value) {
                    worker().setBeautyEffectOptions(
                            VideoConfig.beautyConfig.lighteningLevel,
                            VideoConfig.beautyConfig.smoothnessLevel,
                            VideoConfig.beautyConfig.rednessLevel
                    );
                }

                @Override
                public void onLightnessChanged(float value) {
                    // Each slider change passes its own new value and the stored config values for
                    // the other two effect levels.
                    worker().setBeautyEffectOptions(
                            value,
                            VideoConfig.beautyConfig.smoothnessLevel,
                            VideoConfig.beautyConfig.rednessLevel
                    );
                }

                @Override
                public void onSmoothnessChanged(float value) {
                    worker().setBeautyEffectOptions(
                            VideoConfig.beautyConfig.lighteningLevel,
                            value,
                            VideoConfig.beautyConfig.rednessLevel
                    );
                }

                @Override
                public void onRednessChanged(float value) {
                    worker().setBeautyEffectOptions(
                            VideoConfig.beautyConfig.lighteningLevel,
                            VideoConfig.beautyConfig.smoothnessLevel,
                            value
                    );
                }
            });
        }
    }


    @Override
    public void initViews() {
        super.initViews();
    }

    /**
     * Users with any chatRole other than 1 restart the join loop on each resume. The seat grid and
     * all click listeners are then set up again.
     */
    @Override
    public void onResumeRoom() {
        super.onResumeRoom();

        if (chatRole != 1) {
            loadChargePackages();
        }

        wheatAdapter = new LianmaiAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvConnect.setLayoutManager(gridLayoutManager);
        rvConnect.addItemDecoration(new HeaderGridSpacingDecoration(2, DensityUtils.getInstance().dp2px(this, 7.0F), true, 0));
        rvConnect.setAdapter(wheatAdapter);
        wheatAdapter.setNewData(lianmaiList);
        connectContainerNo1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // The seat 1 tap waits 1 s before acting. If seat 1 is occupied by someone else, that
        // user's card opens. If seat 1 is empty and the current user holds no seat, a VIP or
        // userType "2" user is offered seat "1" and other users are prompted to open VIP. If the
        // current user already holds a seat, a toast says so.
        connectContainerNo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Handler created here binds to the main looper, so the delayed check runs on
                // the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (anchorIndex == 1) {
                            if (anchorUid != Integer.parseInt(userUid2))
                                showSeatCard(LiveRoomAnchorActivity.this, anchorUid, false);
                        } else {
                            if (anchorUid != Integer.parseInt(userUid2)
                                    && wheat2Uid != Integer.parseInt(userUid2)
                                    && wheat3Uid != Integer.parseInt(userUid2)
                                    && wheat4Uid != Integer.parseInt(userUid2)) {
                                if (UserPrefs.getInstance().getString("isVip", "").equals("1") || UserPrefs.getInstance().getString("userType", "").equals("2")) {//判断是否是VIP
                                    showVipDialog(LiveRoomAnchorActivity.this,
                                            getString(R.string.take_seat_message),
                                            true, true, "1");
                                } else {
                                    showVipDialog(LiveRoomAnchorActivity.this,
                                            getString(R.string.un_vip_message),
                                            true, false, "");
                                }
                            } else {
                                ToastUtil.showToast(getApplicationContext(), "您已经在麦上了");
                            }
                        }
                    }
                }, 1000L);
            }
        });

        // When seat 2 holds another user, that user's card opens with true if the current user
        // holds no seat and false if they sit elsewhere. Tapping one's own seat does nothing. An
        // empty seat follows the same VIP offer as seat 1, with index "2".
        connectContainerNo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int uid = config().uid;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (wheat2Index == 2) {
                            if (wheat2Uid != Integer.parseInt(userUid2)) {
                                if (anchorUid != Integer.parseInt(userUid2)
                                        && wheat2Uid != Integer.parseInt(userUid2)
                                        && wheat3Uid != Integer.parseInt(userUid2)
                                        && wheat4Uid != Integer.parseInt(userUid2)) {
                                    showSeatCard(LiveRoomAnchorActivity.this, wheat2Uid, true);
                                } else {
                                    showSeatCard(LiveRoomAnchorActivity.this, wheat2Uid, false);
                                }
                            }
                        } else {
                            if (anchorUid != Integer.parseInt(userUid2)
                                    && wheat2Uid != Integer.parseInt(userUid2)
                                    && wheat3Uid != Integer.parseInt(userUid2)
                                    && wheat4Uid != Integer.parseInt(userUid2)) {
                                if (UserPrefs.getInstance().getString("isVip", "").equals("1") || UserPrefs.getInstance().getString("userType", "").equals("2")) {//判断是否是VIP
                                    showVipDialog(LiveRoomAnchorActivity.this,
                                            getString(R.string.take_seat_message),
                                            true, true, "2");
                                } else {
                                    showVipDialog(LiveRoomAnchorActivity.this,
                                            getString(R.string.un_vip_message),
                                            true, false, "");
                                }
                            } else {
                                ToastUtil.showToast(getApplicationContext(), "您已经在麦上了");
                            }
                        }
                    }
                }, 1000L);
            }
        });

        // Same flow as seat 2, using seat 3's fields and index "3".
        connectContainerNo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int uid = config().uid;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (wheat3Index == 3) {
                            if (wheat3Uid != Integer.parseInt(userUid2)) {
                                if (anchorUid != Integer.parseInt(userUid2)
                                        && wheat2Uid != Integer.parseInt(userUid2)
                                        && wheat3Uid != Integer.parseInt(userUid2)
                                        && wheat4Uid != Integer.parseInt(userUid2)) {
                                    showSeatCard(LiveRoomAnchorActivity.this, wheat3Uid, true);
                                } else {
                                    showSeatCard(LiveRoomAnchorActivity.this, wheat3Uid, false);
                                }
                            }
                        } else {
                            if (anchorUid != Integer.parseInt(userUid2)
                                    && wheat2Uid != Integer.parseInt(userUid2)
                                    && wheat3Uid != Integer.parseInt(userUid2)
                                    && wheat4Uid != Integer.parseInt(userUid2)) {
                                if (UserPrefs.getInstance().getString("isVip", "").equals("1") || UserPrefs.getInstance().getString("userType", "").equals("2")) {//判断是否是VIP
                                    showVipDialog(LiveRoomAnchorActivity.this,
                                            getString(R.string.take_seat_message),
                                            true, true, "3");
                                } else {
                                    showVipDialog(LiveRoomAnchorActivity.this,
                                            getString(R.string.un_vip_message),
                                            true, false, "");
                                }
                            } else {
                                ToastUtil.showToast(getApplicationContext(), "您已经在麦上了");
                            }
                        }
                    }
                }, 1000L);
            }
        });

        // Same flow as seat 2, using seat 4's fields and index "4".
        connectContainerNo4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int uid = config().uid;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (wheat4Index == 4) {
                            if (wheat4Uid != Integer.parseInt(userUid2)) {
                                if (anchorUid != Integer.parseInt(userUid2)
                                        && wheat2Uid != Integer.parseInt(userUid2)
                                        && wheat3Uid != Integer.parseInt(userUid2)
                                        && wheat4Uid != Integer.parseInt(userUid2)) {
                                    showSeatCard(LiveRoomAnchorActivity.this, wheat4Uid, true);
                                } else {
                                    showSeatCard(LiveRoomAnchorActivity.this, wheat4Uid, false);
                                }
                            }
                        } else {
                            if (anchorUid != Integer.parseInt(userUid2)
                                    && wheat2Uid != Integer.parseInt(userUid2)
                                    && wheat3Uid != Integer.parseInt(userUid2)
                                    && wheat4Uid != Integer.parseInt(userUid2)) {
                                if (UserPrefs.getInstance().getString("isVip", "").equals("1") || UserPrefs.getInstance().getString("userType", "").equals("2")) {//判断是否是VIP
                                    showVipDialog(LiveRoomAnchorActivity.this,
                                            getString(R.string.take_seat_message),
                                            true, true, "4");
                                } else {
                                    showVipDialog(LiveRoomAnchorActivity.this,
                                            getString(R.string.un_vip_message),
                                            true, false, "");
                                }
                            } else {
                                ToastUtil.showToast(getApplicationContext(), "您已经在麦上了");
                            }
                        }
                    }
                }, 1000L);
            }
        });

        // 麦上用户只能开关自己的麦
        micIconNo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the seat occupant can act, and the local audio changes before the server
                // replies. anchorMuted itself changes only when the matching forbidden event comes
                // back. forbidSpeaker reverses the local mute if the request fails.
                if (anchorUid == Integer.parseInt(userUid2)) {
                    if (anchorMuted) {
                        forbidSpeaker(chatRoomId, anchorIndex, anchorUid, "0");
                        worker().getRtcEngine().muteLocalAudioStream(false);//相当于开麦
                    } else {
                        forbidSpeaker(chatRoomId, anchorIndex, anchorUid, "1");
                        worker().getRtcEngine().muteLocalAudioStream(true);
                    }
                }
            }
        });

        micIconNo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as seat 1, for the seat 2 occupant.
                if (wheat2Uid == Integer.parseInt(userUid2)) {
                    if (wheat2Muted) {
                        forbidSpeaker(chatRoomId, wheat2Index, wheat2Uid, "0");
                        worker().getRtcEngine().muteLocalAudioStream(false);//相当于开麦
                    } else {
                        forbidSpeaker(chatRoomId, wheat2Index, wheat2Uid, "1");
                        worker().getRtcEngine().muteLocalAudioStream(true);
                    }
                }
            }
        });
        micIconNo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as seat 1, for the seat 3 occupant.
                if (wheat3Uid == Integer.parseInt(userUid2)) {
                    if (wheat3Muted) {
                        forbidSpeaker(chatRoomId, wheat3Index, wheat3Uid, "0");
                        worker().getRtcEngine().muteLocalAudioStream(false);//相当于开麦
                    } else {
                        forbidSpeaker(chatRoomId, wheat3Index, wheat3Uid, "1");
                        worker().getRtcEngine().muteLocalAudioStream(true);
                    }
                }
            }
        });
        micIconNo4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as seat 1, for the seat 4 occupant.
                if (wheat4Uid == Integer.parseInt(userUid2)) {
                    if (wheat4Muted) {
                        forbidSpeaker(chatRoomId, wheat4Index, wheat4Uid, "0");
                        worker().getRtcEngine().muteLocalAudioStream(false);//相当于开麦
                    } else {
                        forbidSpeaker(chatRoomId, wheat4Index, wheat4Uid, "1");
                        worker().getRtcEngine().muteLocalAudioStream(true);
                    }
                }
            }
        });

        // Kick buttons are visible only to the seat 1 occupant (see onUserJoined). Each one passes
        // its seat's occupant and seat number to the countdown dialog.
        closeIconNo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeaveCountdown(wheat2Uid, 2);
            }
        });

        closeIconNo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeaveCountdown(wheat3Uid, 3);
            }
        });

        closeIconNo4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeaveCountdown(wheat4Uid, 4);
            }
        });

        // The tapped item gets a new renderer view. It is removed and added back at the same
        // position so the adapter rebinds it with that view. The view is then bound as the current
        // user's local video and previewed.
        wheatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
                LianmaiBean lianmaiBean = (LianmaiBean) adapter.getData().get(position);
                lianmaiBean.setSurfaceView(surface);
                adapter.remove(position);
                adapter.addData(position, lianmaiBean);

                rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(userUid2)));
                worker().preview(true, surface, Integer.parseInt(userUid2));
            }
        });
    }

    /**
     * The dialog is created once, but its OK listener is replaced on every call, so OK always
     * kicks the uid and seat from the latest call.
     */
    private void showLeaveCountdown(int kickOut, int index) {
        if (countdownDialog == null) {
            countdownDialog = new TipDialog(this, getString(R.string.five_min_time_message), true);
        }
        countdownDialog.setOkText(getString(R.string.close_out_room_text));
        countdownDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownDialog.dismiss();
                kickOutUser(chatRoomId, kickOut, index);
            }
        });
        countdownDialog.show();
    }

    /**
     * 禁麦
     *
     * @param roomId
     * @param index
     * @param toUid
     * @param status
     */
    private void forbidSpeaker(String roomId, int index, int toUid, String status) {
        // Sends the mute request; status "1" closes and "0" reopens. On a non-"0" code or a
        // failure the local mute is reversed: for status "1", muteLocalAudioStream(false) turns
        // the audio back on.
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("index", String.valueOf(index));
        params.put("to_uid", String.valueOf(toUid));
        params.put("status", status);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object value) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean bean = gson.fromJson((String) value, type);
                if (!bean.getCode().equals("0")) {
                    worker().getRtcEngine().muteLocalAudioStream("0".equals(status));
                }
            }

            @Override
            public void onFail(Object error) {
                worker().getRtcEngine().muteLocalAudioStream("0".equals(status));
            }
        }, "post", params, "groupchat/Room/forbidden");

    }

    /**
     * The card dialog is built once, with the first context passed in. Its gift and match
     * listeners are replaced on each call so they act on the uid just shown. Match-video first
     * asks for camera and audio permission and then calls that uid with room type 0.
     */
    private void showSeatCard(Context context, int uid, boolean isAnchor) {
        if (openCardDialog == null) {
            openCardDialog = new OpenCardDialog(context);
        }
        openCardDialog.showCard(uid, isAnchor);
        openCardDialog.setSendGiftListener(new OpenCardDialog.SendGiftListener() {
            @Override
            public void onSendGift() {
                sendChatMessage(String.valueOf(uid));
            }
        });

        openCardDialog.setMatchVideoListener(new OpenCardDialog.MatchVideoListener() {
            @Override
            public void onMatchVideo() {
                permissionChecker.requestCameraAndAudioPermission(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        roomType = 0;
                        callUser(String.valueOf(uid));
                    }

                    @Override
                    public void onDenied() {

                    }
                });

            }
        });
        openCardDialog.show();
    }

    /**
     * Code "1004" opens the low-balance dialog, and any other non-"0" code shows the server
     * message. A success or a network failure shows nothing.
     */
    private void callUser(String uid) {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object error) {

            }

            @Override
            public void onSuccess(Object value) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) value, BaseBean.class);
                String code = baseBean.getCode();
                if (!"0".equals(code)) {
                    if ("1004".equals(code)) {
                        showInputDialog();
                    } else {
                        ToastUtil.showToast(LiveRoomAnchorActivity.this, baseBean.getMsg());
                    }
                }
            }
        }, "post", buildCallParams(uid), "api/Room.Live/call");
    }

    /**
     * room_type is sent as an Integer and to_uid as a String, which is why the map holds Object
     * values.
     */
    private HashMap<String, Object> buildCallParams(String uid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_type", roomType);
        params.put("to_uid", uid);
        return params;
    }


    /**
     * Built once and reused. OK opens ChargeActivity and cancel opens the share-invite page; both
     * dismiss the dialog.
     */
    private void showInputDialog() {
        if (goldLackDialog == null) {
            String message = getString(R.string.charge_tips_by_gold_lack);
            goldLackDialog = new ConfirmDialog(this, message, true);
            goldLackDialog.setOkText(getString(R.string.to_charge));
            goldLackDialog.setCancelText(getString(R.string.to_get_money));
            goldLackDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LiveRoomAnchorActivity.this, ChargeActivity.class);
                    startActivity(intent);
                    goldLackDialog.dismiss();
                }
            });
            goldLackDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebPageLauncher pageHelper = new WebPageLauncher(LiveRoomAnchorActivity.this);
                    pageHelper.openShareInvite();
                    goldLackDialog.dismiss();
                }
            });
        }
        goldLackDialog.show();
    }

    /**
     * Sends the leave request with kick_out set to the target uid and records the seat index. Seat
     * views are not cleared here; onUserOffline clears them when the kicked user's stream drops.
     */
    private void kickOutUser(String roomId, int kickOut, int index) {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("kick_out", String.valueOf(kickOut));
        currentIndex = index;
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object value) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = (BaseBean) gson.fromJson((String) value, type);
                baseBean.getCode().equals("0");
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "groupchat/Room/leave");
    }

    /**
     * 上麦提示，VIP 可上麦，否则跳转开通 VIP
     *
     * @param context
     * @param title
     * @param canTakeSeat 是否可以上麦
     */
    private void showVipDialog(Context context, String title, boolean showK, boolean canTakeSeat, String index) {
        // A new dialog is built on every call. Confirming either requests the chosen seat or opens
        // OpenVipActivity, depending on canTakeSeat.
        vipDialog = new TipDialog(context, title, showK);
        vipDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipDialog.dismiss();
                if (canTakeSeat) {
                    joinWheat(chatRoomId, index);
                } else {
                    startActivity(new Intent(context, OpenVipActivity.class));
                }
            }
        });
        vipDialog.show();
    }

    /**
     * 加入麦位
     *
     * @param roomId
     * @param index  麦位
     */
    private void joinWheat(String roomId, final String index) {
        // Requests the seat. On code "0" the engine is switched to role 1, the heartbeat starts
        // and a local view is bound into the chosen seat, which also shows the mic button for
        // seats 2 to 4. The seat fields and uidIndexMap are updated later by socket events, not
        // here.
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("index", index);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object value) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) value, type);
                if (baseBean.getCode().equals("0")) {
                    int uid = config().uid;
                    applyVideoProfile(1);
                    startHeartbeat();
                    if (index.equals("1")) {
                        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
                        if (surface.getParent() != null) {
                            ((ViewGroup) surface.getParent()).removeAllViews();
                        }
                        rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                        connectViewNo1.addView(surface);
                    }
                    if (index.equals("2")) {
                        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
                        if (surface.getParent() != null) {
                            ((ViewGroup) surface.getParent()).removeAllViews();
                        }
                        rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                        connectViewNo2.addView(surface);
                        micButtonContainerNo2.setVisibility(View.VISIBLE);
                    }

                    if (index.equals("3")) {
                        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
                        if (surface.getParent() != null) {
                            ((ViewGroup) surface.getParent()).removeAllViews();
                        }
                        rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                        connectViewNo3.addView(surface);
                        micButtonContainerNo3.setVisibility(View.VISIBLE);
                    }
                    if (index.equals("4")) {
                        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
                        if (surface.getParent() != null) {
                            ((ViewGroup) surface.getParent()).removeAllViews();
                        }
                        rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                        connectViewNo4.addView(surface);
                        micButtonContainerNo4.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "groupchat/Room/joinGroup");
    }

    /**
     * Leaves the Agora channel with the current uid.
     */
    @Override
    protected void onRoomExit() {
        leaveAgoraChannel(Integer.parseInt(userUid2));
    }

    /**
     * 退出频道
     */
    private void leaveAgoraChannel(int uid) {
        // The handler is removed first so that no later engine callback touches this activity's
        // views. The preview is then stopped for the given uid.
        event().removeEventHandler(agoraHandler);
        worker().leaveChannel(config().channel);
        worker().preview(false, null, uid);
    }

    /**
     * 关闭直播
     *
     * @param action
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeLevaveRoom(String action) {
        // EventBus delivers plain String events here, and only "close_activity" triggers the leave
        // request.
        AppLogger.debug("closeLevaveRoom()", action + "value");
        if (action.equals("close_activity")) {
            leaveRoom();
        }
    }

    @Override
    public void onBackClick() {
        // The base handling runs first, then the exit confirmation is shown instead of closing
        // directly.
        super.onBackClick();
        showExitConfirm();
    }

    @Override
    public void onFlowerClick() {
        super.onFlowerClick();
        // Sends the room's default gift to the seat 1 occupant.
        buildPagingParamsAction();
    }

    /**
     * 联麦赠送礼物
     */
    public void buildPagingParamsAction() {

        // On code "0" the returned coin balance is saved. On any other code the balance is still
        // saved when one is present, and the server message is shown. A network failure does
        // nothing.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object value) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CoinBean>>() {
                }.getType();
                BaseBean<CoinBean> baseBean = gson.fromJson((String) value, type);
                if ("0".equals(baseBean.getCode())) {
                    String coin = baseBean.getData().getCoin();
                    UserPrefs.getInstance().putString("coinNum", coin);

                } else {
                    if (baseBean.getData() != null && !TextUtils.isEmpty(baseBean.getData().getCoin())) {
                        UserPrefs.getInstance().putString("coinNum", baseBean.getData().getCoin());
                    }
                    ToastUtil.showToast(LiveRoomAnchorActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", buildGiftParams(), "groupchat/Room/sendGift");
    }

    /**
     * room_id is included only when chatRoomId is non-empty. The gift id comes from
     * PreferenceStore key "group_chat_default_gift", and one gift is sent with the seat 1 uid as
     * both owner and recipient.
     */
    private HashMap<String, String> buildGiftParams() {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(chatRoomId)) {
            params.put("room_id", chatRoomId);
        }
        params.put("gift_id", PreferenceStore.getInstance().getString("group_chat_default_gift", ""));
        params.put("gift_num", "1");
        params.put("own_uid", String.valueOf(anchorUid));
        params.put("to_uid", String.valueOf(anchorUid));
        return params;
    }

    /**
     * Built once. Confirming sends the leave request and finishes immediately, without waiting for
     * the server's reply.
     */
    private void showExitConfirm() {
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(this, "确定退出聊天室吗？", true);
            exitDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    leaveRoom();
                    LiveRoomAnchorActivity.this.finish();
                }
            });
        }
        exitDialog.show();
    }

    /**
     * On success, if the current user holds a seat, the engine is set to role 2 and the channel is
     * left. The activity then finishes and onRoomExit runs, which calls leaveAgoraChannel again
     * for every user. A failed request leaves the activity open.
     */
    private void leaveRoom() {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", chatRoomId);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object value) {
                for (Map.Entry<Integer, Integer> entry : uidIndexMap.entrySet()) {
                    if (Integer.parseInt(userUid2) == entry.getKey()) {
                        currentIndex = entry.getValue();
                        applyVideoProfile(2);
                        leaveAgoraChannel(Integer.parseInt(userUid2));
                    }
                }
                LiveRoomAnchorActivity.this.finish();
                onRoomExit();
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "groupchat/Room/leave");
    }

    /**
     * Checks joinedRoom on each run, so a retry that was already queued does nothing after a join
     * has succeeded.
     */
    private class JoinRetryTask implements Runnable {

        @Override
        public void run() {
            if (!joinedRoom) {
                findConnectViews();
            }
        }
    }


    /**
     * Back presses open the exit confirmation. super is not called, so back alone never finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    private void enableSpeaker() {
    }

    /**
     * Increments the count before the check, so at most three start requests are sent. Once
     * roomCreated is set, queued runs only bump the counter.
     */
    private class CreateRoomRetryTask implements Runnable {

        @Override
        public void run() {
            retryCount++;
            if (!roomCreated && retryCount <= 3) {
                sendHeartbeat();
            }
        }
    }
}
