/*
 * Keeps one app-wide WebSocket connection to the IM server and turns each incoming text frame into
 * an EventBus post. connect builds the ws URL from stored preferences, and each onOpen sends a
 * login frame, starts a 10-second ping loop and posts a status. Each frame is parsed once to read
 * its type, then again into a typed envelope whose payload, or for a few types the envelope
 * itself, is posted. A match-success message starts a room heartbeat sent every 5 seconds over
 * both socket and HTTP. Ping and heartbeat share one Handler, so disconnect clearing it stops
 * both.
 */
package com.welverex.sns.roomdata;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dhh.websocket.WebSocketSubscriber;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.activity.LoginActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.CallCancelBean;
import com.welverex.sns.bean.DanMuBean;
import com.welverex.sns.bean.GameGiftSocketBean;
import com.welverex.sns.bean.GameLivePopBean;
import com.welverex.sns.bean.GameMessageSocketBean;
import com.welverex.sns.bean.GiftSocketBean;
import com.welverex.sns.bean.GroupTimeOutBean;
import com.welverex.sns.bean.GroupchatCloseBean;
import com.welverex.sns.bean.GroupchatLeaveBean;
import com.welverex.sns.bean.JoinRoomSocketBean;
import com.welverex.sns.bean.LeaveRoomSocketBean;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.LiveCloseSocketBean;
import com.welverex.sns.bean.LiveGameCloseSocketBean;
import com.welverex.sns.bean.LiveHeartBean;
import com.welverex.sns.bean.LotteryBroadCast;
import com.welverex.sns.bean.MatchCountBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.bean.MatchVideoBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.PkCreateBean;
import com.welverex.sns.bean.PkEndBean;
import com.welverex.sns.bean.PkRefuseBean;
import com.welverex.sns.bean.PkResponseBean;
import com.welverex.sns.bean.PkSendGiftBean;
import com.welverex.sns.bean.PkTimeOutBean;
import com.welverex.sns.bean.SendGameSocketBean;
import com.welverex.sns.bean.SendRoomHeartFailEvent;
import com.welverex.sns.bean.SendSocketLoginBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.SocketStatus;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.bean.VideoCallBroadCast;
import com.welverex.sns.bean.WxRecommendBean;
import com.welverex.sns.bean.socket_bean.ForbiddenBean;
import com.welverex.sns.bean.socket_bean.LotteryBean;
import com.welverex.sns.bean.socket_bean.PictureBurnSocketBean;
import com.welverex.sns.bean.socket_bean.RecommendBean;
import com.welverex.sns.bean.socket_bean.SocketBaseRoomBean;
import com.welverex.sns.bean.socket_bean.SocketListBaseBean;
import com.welverex.sns.bean.socket_bean.SystemMessageSocketBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.UserPrefs;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：socket 数据管理
 */
public class SocketManager {
    /**
     * Created on the first getInstance call and never reset in this class, so the same manager,
     * Handler and tasks stay in use for the rest of the process.
     */
    private static SocketManager instance;
    /**
     * One Gson reused for the outgoing login frame, both parses of every incoming frame and the
     * HTTP heartbeat reply.
     */
    private Gson gson = new Gson();
    private String wsUrl;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of whichever thread
     * first calls getInstance, and PingTask and RoomHeartTask both run there. Because both loops
     * are posted here, removeCallbacksAndMessages(null) in disconnect ends both.
     */
    private Handler handler = new Handler();
    /**
     * A single reusable task, so only one room is heartbeated at a time; startRoomHeart retargets
     * it and stopRoomHeart matches against its room id.
     */
    private RoomHeartTask roomHeartTask;
    /**
     * Created lazily by startPing and reused across opens; onClose removes its pending posts.
     */
    private PingTask pingTask;
    /**
     * Captured in doOnSubscribe so disconnect can cancel the subscription later.
     */
    private io.reactivex.disposables.Disposable connectDisposable;
    /**
     * One shared instance: onOpen sets "1" and onReconnect sets "2" before posting, so every
     * subscriber receives the same object, and a kept reference later shows the newer status.
     */
    private SocketStatus status = new SocketStatus();

    /**
     * Private so callers go through getInstance.
     */
    private SocketManager() {
    }

    public static SocketManager getInstance() {
        // The thread that reaches this creation first also fixes the Looper used by the handler
        // field.
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    public void connect(Activity serviceActivity) {
        // The defaults apply only when a key is absent; a stored empty string for either value
        // hits the early return below and no connection is made.
        final String imdomain = PreferenceStore.getInstance().getString("imBackUpDomain", "im.chat.example");
        final String imPort = PreferenceStore.getInstance().getString("backUpPort", String.valueOf(8283));

        if (TextUtils.isEmpty(imdomain) || TextUtils.isEmpty(imPort)) {
            return;
        } else {
            wsUrl = "ws://" + imdomain + ":" + imPort;
        }
        // Library-wide config set before get: logging off and a reconnect interval of 2 seconds.
        com.dhh.websocket.RxWebSocket.setConfig(new com.dhh.websocket.Config.Builder()
                .setShowLog(false)
                .setReconnectInterval(2L, TimeUnit.SECONDS)
                .build());

        // The subscription is composed with a lifecycle transformer taken from the passed
        // activity, tying it to that activity's lifecycle in addition to disconnect.
        com.dhh.websocket.RxWebSocket.get(wsUrl)
                .compose(com.dhh.rxlifecycle2.RxLifecycle.with(serviceActivity).a())
                .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable d) {
                        connectDisposable = d;
                    }
                })
                .subscribe(new WebSocketSubscriber() {
                    // Binary frames are dropped; only text frames reach dispatchMessage.
                    @Override
                    public void onMessage(@NonNull okio.ByteString message) {
                    }

                    @Override
                    public void onOpen(@NonNull Response response) {
                        // Login is sent before the ping loop starts; both return silently when uid
                        // or token is missing, leaving the socket open without a login frame.
                        AppLogger.error("MyWebSocket", "onOpen:");
                        sendLogin();
                        // startPing posts a new delayed run without removing any pending one;
                        // onClose is where pending pings are removed.
                        startPing();

                        //通过eventBus 通知连接状态
                        status.setStatus("1");
                        EventBus.getDefault().post(status);
                    }

                    @Override
                    public void onMessage(@NonNull String text) {
                        // Any exception from parsing or handling, such as a malformed frame, a
                        // missing type or absent data in a branch that dereferences it, is printed
                        // here, so it ends only that one frame's handling.
                        try {
                            dispatchMessage(text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onReconnect() {
                        // Posts status "2" for a reconnect attempt; the ping loop is not touched
                        // here.
                        AppLogger.error("MyWebSocket", "重连:");
                        //通过eventBus 通知连接状态
                        status.setStatus("2");
                        EventBus.getDefault().post(status);
                    }

                    @Override
                    protected void onClose() {
                        // Only the ping loop is stopped; a running room heartbeat keeps going
                        // until stopRoomHeart or disconnect removes it.
                        AppLogger.error("MyWebSocket", "onClose:");
                        if (pingTask != null) {
                            handler.removeCallbacks(pingTask);
                        }
                    }
                });
    }

    /**
     * The first ping goes out 10 seconds after open; PingTask then reschedules itself every 10
     * seconds while credentials exist.
     */
    private void startPing() {
        if (pingTask == null) pingTask = new PingTask();
        handler.postDelayed(pingTask, 10 * 1000);
    }

    /**
     * 连接成功后，发送登录信息
     */
    private void sendLogin() {
        // Credentials are re-read from UserPrefs on every call; if either is empty nothing is
        // sent.
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) return;
        // Wraps uid and token in a frame of type connect.login, which Gson serializes and sends to
        // wsUrl.
        SendSocketLoginBean bean = new SendSocketLoginBean("connect.login", new SendSocketLoginBean.DataBean(uid, token));
        String json = gson.toJson(bean);
        com.dhh.websocket.RxWebSocket.send(wsUrl, json);
    }

    /**
     * 所有websocket的消息，根据type字段分发到不同的界面
     *
     * @param message
     */
    private void dispatchMessage(String message) {
        AppLogger.debug("parseSocketMessage()", message.toString() + "message");
        // Two-pass parse: this untyped parse only supplies the type for the switch, and each case
        // parses the same text again with a TypeToken to get its typed payload. A frame with no
        // type gives null here, and switching on a null String throws a NullPointerException that
        // onMessage catches.
        SocketBaseBean socketBaseBean = gson.fromJson(message, SocketBaseBean.class);

        switch (socketBaseBean.getType()) {
            case "connect.login_error"://鉴权失败回到登录页面
                Type loginType = new TypeToken<SocketBaseBean<BaseBean>>() {
                }.getType();
                BaseBean baseBean = ((SocketBaseBean<BaseBean>) gson.fromJson(message, loginType)).getData();
                // Only a payload with code "400" sends the user to LoginActivity; any other code,
                // or no payload, is ignored.
                if (baseBean != null && "400".equals(baseBean.getCode())) {
                    Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
                    // NEW_TASK is needed because the start comes from the application context
                    // rather than an activity, and CLEAR_TASK drops the existing back stack so the
                    // login screen is all that remains.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MyApplication.getContext().startActivity(intent);
                }
                break;

            // live.create, live.create_by_call and live.create_by_home_call fall through to one
            // handler and share the MatchSuccessInfo payload.
            case "live.create"://开播成功

            case "live.create_by_call"://直播间呼叫匹配

            case "live.create_by_home_call"://个人详情页呼叫匹配
                Type matchType = new TypeToken<SocketBaseBean<MatchSuccessInfo>>() {
                }.getType();
                SocketBaseBean<MatchSuccessInfo> matchSuccessSocketBean = (SocketBaseBean<MatchSuccessInfo>) gson.fromJson(message, matchType);
                MatchSuccessInfo matchSuccessInfo = matchSuccessSocketBean.getData();
                // The frame type is copied onto the payload so subscribers can tell the three
                // match sources apart; a missing payload throws here and is caught in onMessage.
                matchSuccessInfo.setTypeCall(matchSuccessSocketBean.getType());
                EventBus.getDefault().post(matchSuccessInfo);

                // The room heartbeat starts only when the nested data is present, using its room
                // id.
                if (matchSuccessInfo.getData() != null) {
                    startRoomHeart(matchSuccessInfo.getData().getRoomId());
                }
                break;

            case "live.heart":
                Type liveHeartType = new TypeToken<SocketBaseBean<LiveHeartBean>>() {
                }.getType();
                LiveHeartBean data = ((SocketBaseBean<LiveHeartBean>) gson.fromJson(message, liveHeartType)).getData();
                // Only connect.login_error, live.heart, live.close and livegame.close check the
                // payload for null; the other branches post or dereference it as is.
                if (data != null)
                    EventBus.getDefault().post(data);
                break;

            case "live.close":
                Type liveCloseType = new TypeToken<SocketBaseBean<LiveCloseSocketBean>>() {
                }.getType();
                LiveCloseSocketBean liveCloseSocketBean = ((SocketBaseBean<LiveCloseSocketBean>) gson.fromJson(message, liveCloseType)).getData();
                if (liveCloseSocketBean != null) {
                    EventBus.getDefault().post(liveCloseSocketBean);
                }
            break;

            case "gift.send":
                Type giftType = new TypeToken<SocketBaseBean<GiftSocketBean>>() {
                }.getType();
                GiftSocketBean giftSocketBean = ((SocketBaseBean<GiftSocketBean>) gson.fromJson(message, giftType)).getData();
                EventBus.getDefault().post(giftSocketBean);
                break;

            case "message.send":
            case "message_send_custom_faq":
                Type messageType = new TypeToken<SocketBaseBean<MessageSocketBean>>() {
                }.getType();
                SocketBaseBean<MessageSocketBean> messageBean = (SocketBaseBean<MessageSocketBean>) gson.fromJson(message, messageType);
                // Both types post the whole SocketBaseBean envelope, not just its payload, so
                // subscribers receive the wrapper with its type. The debug log calls toString on
                // the payload, so a frame without data throws before anything is posted.
                AppLogger.debug("systemMessage()", "messageBean.getData().toString()=" + messageBean.getData().toString());
                EventBus.getDefault().post(messageBean);

                //通知未读消息数更新
                UnReadMsgUpdateEvent unReadEvent = new UnReadMsgUpdateEvent();
                // After the message itself, an UnReadMsgUpdateEvent tells listeners to refresh
                // unread counts; system.msg does the same.
                EventBus.getDefault().post(unReadEvent);
                break;

            case "live.call": //直播间呼叫
                Type liveCallType = new TypeToken<SocketBaseBean<LiveCallBean>>() {
                }.getType();
                LiveCallBean liveCallbean = ((SocketBaseBean<LiveCallBean>) gson.fromJson(message, liveCallType)).getData();
                // live.call and home.call parse to the same LiveCallBean, so the type string is
                // stamped on it for subscribers to tell them apart.
                liveCallbean.setLiveCall("live.call");
                EventBus.getDefault().post(liveCallbean);
                break;

            case "home.call"://主页呼叫
                Type homeCallType = new TypeToken<SocketBaseBean<LiveCallBean>>() {
                }.getType();
                LiveCallBean homeCallbean = ((SocketBaseBean<LiveCallBean>) gson.fromJson(message, homeCallType)).getData();
                homeCallbean.setLiveCall("home.call");
                EventBus.getDefault().post(homeCallbean);
                break;

            case "live.cancel"://直播间取消呼叫
            case "live.refuse"://直播间拒绝接听

            case "home.cancel"://主页取消呼叫

                // live.cancel, live.refuse and home.cancel share one handler. It posts the raw
                // envelope, which keeps the type and so tells the three apart, and then the
                // CallCancelBean payload on its own.
                Type liveType = new TypeToken<SocketBaseBean<CallCancelBean>>() {
                }.getType();
                SocketBaseBean socketBeanlive = gson.fromJson(message, liveType);
                CallCancelBean beanlive = (CallCancelBean) socketBeanlive.getData();
                EventBus.getDefault().post(socketBeanlive);
                EventBus.getDefault().post(beanlive);

                break;

            case "message.burn"://图片焚毁
                Type burnType = new TypeToken<SocketBaseBean<PictureBurnSocketBean>>() {
                }.getType();
                PictureBurnSocketBean pictureBurnSocketBean = ((SocketBaseBean<PictureBurnSocketBean>) gson.fromJson(message, burnType)).getData();
                EventBus.getDefault().post(pictureBurnSocketBean);
                break;

            case "recommend.video"://视频推荐
                Type recommendType = new TypeToken<SocketBaseBean<RecommendBean>>() {
                }.getType();
                RecommendBean recommendBean = ((SocketBaseBean<RecommendBean>) gson.fromJson(message, recommendType)).getData();
                EventBus.getDefault().post(recommendBean);
                break;

            case "activity.lottery"://中奖信息
                Type lotteryType = new TypeToken<SocketBaseBean<LotteryBean>>() {
                }.getType();
                // The lottery payload is nested twice; the inner DataBean's url is saved under
                // lottery_url before the inner bean is posted, and a missing level at either
                // getData throws.
                LotteryBean.DataBean lotteryInfoBean = ((SocketBaseBean<LotteryBean>) gson.fromJson(message, lotteryType)).getData().getData();
                UserPrefs.getInstance().putString("lottery_url", lotteryInfoBean.getUrl());
                EventBus.getDefault().post(lotteryInfoBean);
                break;

            case "system.msg"://系统通知
                Type systemMessageType = new TypeToken<SocketBaseBean<SystemMessageSocketBean>>() {
                }.getType();
                SocketBaseBean<SystemMessageSocketBean> systemMessage = (SocketBaseBean<SystemMessageSocketBean>) gson.fromJson(message, systemMessageType);
                // The payload's toString is logged first, so a system.msg frame without data
                // throws before posting.
                AppLogger.debug("systemMessage()", "systemMessage=" + systemMessage.getData().toString());
                SystemMessageSocketBean systemMessageSocketBean = systemMessage.getData();
                EventBus.getDefault().post(systemMessageSocketBean);

                //通知未读消息数更新
                UnReadMsgUpdateEvent systemUnReadEvent = new UnReadMsgUpdateEvent();
                EventBus.getDefault().post(systemUnReadEvent);
                break;

            case "recommend.wx"://微信推荐
                Type wxRecommendType = new TypeToken<SocketBaseBean<WxRecommendBean>>() {
                }.getType();
                WxRecommendBean wxRecommendBean = ((SocketBaseBean<WxRecommendBean>) gson.fromJson(message, wxRecommendType)).getData();
                EventBus.getDefault().post(wxRecommendBean);
                break;

            case "match.count"://实时匹配人数
                Type matchCountType = new TypeToken<SocketBaseBean<MatchCountBean>>() {
                }.getType();
                MatchCountBean matchCountbean = ((SocketBaseBean<MatchCountBean>) gson.fromJson(message, matchCountType)).getData();
                EventBus.getDefault().post(matchCountbean);
                break;


            case "game.send"://游戏消息
                Type gameType = new TypeToken<SocketBaseBean<SendGameSocketBean>>() {
                }.getType();
                SendGameSocketBean gameSocketBean = ((SocketBaseBean<SendGameSocketBean>) gson.fromJson(message, gameType)).getData();
                EventBus.getDefault().post(gameSocketBean);
                break;

            case "livegame.join"://加入房间
            case "groupchat.join":
                // Live game rooms and group chats share JoinRoomSocketBean, so subscribers cannot
                // tell the room kind by class alone.
                Type joinRoomType = new TypeToken<SocketBaseBean<JoinRoomSocketBean>>() {
                }.getType();
                JoinRoomSocketBean joinRoomSocketBean = ((SocketBaseBean<JoinRoomSocketBean>) gson.fromJson(message, joinRoomType)).getData();
                EventBus.getDefault().post(joinRoomSocketBean);
                break;

            case "livegame.leave":
                Type leaveRoomType = new TypeToken<SocketBaseBean<LeaveRoomSocketBean>>() {
                }.getType();
                LeaveRoomSocketBean leaveRoomSocketBean = ((SocketBaseBean<LeaveRoomSocketBean>) gson.fromJson(message, leaveRoomType)).getData();
                EventBus.getDefault().post(leaveRoomSocketBean);
                break;

            case "livegame.close":
                Type closeRoomType = new TypeToken<SocketBaseBean<LiveGameCloseSocketBean>>() {
                }.getType();
                LiveGameCloseSocketBean closeRoomSocketBean = ((SocketBaseBean<LiveGameCloseSocketBean>) gson.fromJson(message, closeRoomType)).getData();
                if (closeRoomSocketBean != null) {
                    EventBus.getDefault().post(closeRoomSocketBean);
                }
                break;

            case "livegame.message":
            case "groupchat.message":
                // Logs the data from the untyped first parse before the typed reparse; both
                // message types become GameMessageSocketBean.
                AppLogger.debug("parseSocketMessage()", socketBaseBean.getData().toString());
                Type gameMessageType = new TypeToken<SocketBaseBean<GameMessageSocketBean>>() {
                }.getType();
                GameMessageSocketBean messageSocketBean = ((SocketBaseBean<GameMessageSocketBean>) gson.fromJson(message, gameMessageType)).getData();
                EventBus.getDefault().post(messageSocketBean);
                break;

            case "livegame.barrage":
            case "groupchat.barrage":
                // Barrage frames from both room kinds become DanMuBean.
                Type danMuType = new TypeToken<SocketBaseBean<DanMuBean>>() {
                }.getType();
                DanMuBean danMuBean = ((SocketBaseBean<DanMuBean>) gson.fromJson(message, danMuType)).getData();
                EventBus.getDefault().post(danMuBean);
                break;

            case "channel.broadcast"://频道广播
                Type broadcastType = new TypeToken<SocketBaseBean<VideoCallBroadCast>>() {
                }.getType();
                VideoCallBroadCast videoCallBroadCast = ((SocketBaseBean<VideoCallBroadCast>) gson.fromJson(message, broadcastType)).getData();
                EventBus.getDefault().post(videoCallBroadCast);
                break;

            case "livegame.gift"://直播间送礼
                // livegame.gift reads a SocketBaseBean envelope while groupchat.gift below reads a
                // SocketBaseRoomBean one, but both post GameGiftSocketBean, so subscribers get the
                // same class from either.
                Type gameGiftType = new TypeToken<SocketBaseBean<GameGiftSocketBean>>() {
                }.getType();
                GameGiftSocketBean gameGiftSocketBean = ((SocketBaseBean<GameGiftSocketBean>) gson.fromJson(message, gameGiftType)).getData();
                EventBus.getDefault().post(gameGiftSocketBean);

                break;

            case "groupchat.gift"://群聊送礼
                Type oneroomgiftType = new TypeToken<SocketBaseRoomBean<GameGiftSocketBean>>() {
                }.getType();
                GameGiftSocketBean gameGiftSocketBean1 = ((SocketBaseRoomBean<GameGiftSocketBean>) gson.fromJson(message, oneroomgiftType)).getData();
                EventBus.getDefault().post(gameGiftSocketBean1);

                break;

            case "livegame.popularity"://直播间人气更新
                Type popType = new TypeToken<SocketBaseBean<GameLivePopBean>>() {
                }.getType();
                GameLivePopBean gameLivePopBean = ((SocketBaseBean<GameLivePopBean>) gson.fromJson(message, popType)).getData();
                EventBus.getDefault().post(gameLivePopBean);
                break;

            case "global.broadcast"://全局中奖广播
                Type lotteryBroadCastType = new TypeToken<SocketBaseBean<LotteryBroadCast>>() {
                }.getType();
                LotteryBroadCast lotteryBroadCast = ((SocketBaseBean<LotteryBroadCast>) gson.fromJson(message, lotteryBroadCastType)).getData();
                EventBus.getDefault().post(lotteryBroadCast);
                break;

            case "live.novice_video"://新人匹配
                Type novicematchType = new TypeToken<SocketBaseBean<MatchVideoBean>>() {
                }.getType();
                MatchVideoBean matchVideoBean = ((SocketBaseBean<MatchVideoBean>) gson.fromJson(message, novicematchType)).getData();
                EventBus.getDefault().post(matchVideoBean);

                break;

            case "livepk.send"://直播PK请求

                // Each PK type maps to its own bean class (send to PkResponseBean, agree to
                // PkCreateBean, and refuse, timeout, gift and end to their own), so subscribers
                // tell PK events apart by the class they register for.
                Type createPkType = new TypeToken<SocketBaseBean<PkResponseBean>>() {
                }.getType();
                PkResponseBean createPkBean = ((SocketBaseBean<PkResponseBean>) gson.fromJson(message, createPkType)).getData();
                EventBus.getDefault().post(createPkBean);

                break;

            case "livepk.agree"://直播PK接受

                Type acceptPkType = new TypeToken<SocketBaseBean<PkCreateBean>>() {
                }.getType();
                PkCreateBean acceptPkBean = ((SocketBaseBean<PkCreateBean>) gson.fromJson(message, acceptPkType)).getData();
                EventBus.getDefault().post(acceptPkBean);

                break;
            case "livepk.refuse"://直播PK拒绝

                Type refusePkType = new TypeToken<SocketBaseBean<PkRefuseBean>>() {
                }.getType();
                PkRefuseBean refusePkBean = ((SocketBaseBean<PkRefuseBean>) gson.fromJson(message, refusePkType)).getData();
                EventBus.getDefault().post(refusePkBean);

                break;
            case "livepk.timeout"://直播PK请求超时

                Type timeoutPkType = new TypeToken<SocketBaseBean<PkTimeOutBean>>() {
                }.getType();
                PkTimeOutBean timeoutPkBean = ((SocketBaseBean<PkTimeOutBean>) gson.fromJson(message, timeoutPkType)).getData();
                EventBus.getDefault().post(timeoutPkBean);

                break;
            case "livepk.gift"://直播PK礼物

                Type sendPkgiftType = new TypeToken<SocketBaseBean<PkSendGiftBean>>() {
                }.getType();
                PkSendGiftBean sendPkgiftBean = ((SocketBaseBean<PkSendGiftBean>) gson.fromJson(message, sendPkgiftType)).getData();
                EventBus.getDefault().post(sendPkgiftBean);

                break;
            case "livepk.end"://直播PK结束及详情

                Type PkdetailType = new TypeToken<SocketBaseBean<PkEndBean>>() {
                }.getType();
                PkEndBean PkdetailBean = ((SocketBaseBean<PkEndBean>) gson.fromJson(message, PkdetailType)).getData();
                EventBus.getDefault().post(PkdetailBean);

                break;

            case "groupchat.group":
                // groupchat.group parses the whole frame into the non-generic SocketListBaseBean
                // and posts that envelope itself.
                Type TaskListType = new TypeToken<SocketListBaseBean>() {
                }.getType();
                SocketListBaseBean mSocketListBaseBean = gson.fromJson(message, TaskListType);
                EventBus.getDefault().post(mSocketListBaseBean);

                break;

            case "groupchat.leave":
                // groupchat.leave posts the raw SocketBaseRoomBean envelope, not the
                // GroupchatLeaveBean payload, so subscribers must register for SocketBaseRoomBean
                // to see it.
                Type groupLeaveType = new TypeToken<SocketBaseRoomBean<GroupchatLeaveBean>>() {
                }.getType();
                SocketBaseRoomBean groupLeaveBean = gson.fromJson(message, groupLeaveType);
                EventBus.getDefault().post(groupLeaveBean);
                break;

            case "groupchat.close"://群聊房间关闭通知
                // groupchat.close, groupchat.timeout and groupchat.forbidden read the room
                // envelope but post only its payload.
                Type groupCloseType = new TypeToken<SocketBaseRoomBean<GroupchatCloseBean>>() {
                }.getType();
                SocketBaseRoomBean<GroupchatCloseBean> groupCloseBean = (SocketBaseRoomBean<GroupchatCloseBean>) gson.fromJson(message, groupCloseType);
                GroupchatCloseBean mGroupchatCloseBean = groupCloseBean.getData();
                EventBus.getDefault().post(mGroupchatCloseBean);

                break;

            case "groupchat.timeout"://群聊超时关闭

                Type groupTimeOutType = new TypeToken<SocketBaseRoomBean<GroupTimeOutBean>>() {
                }.getType();
                SocketBaseRoomBean<GroupTimeOutBean> groupTimeOutBean = gson.fromJson(message, groupTimeOutType);
                GroupTimeOutBean mGroupTimeOutBean = groupTimeOutBean.getData();
                EventBus.getDefault().post(mGroupTimeOutBean);

                break;

            case "groupchat.forbidden"://群聊禁言

                Type forbiddenType = new TypeToken<SocketBaseRoomBean<ForbiddenBean>>() {
                }.getType();
                SocketBaseRoomBean<ForbiddenBean> forbidden = gson.fromJson(message, forbiddenType);
                ForbiddenBean forbiddenBean = forbidden.getData();
                EventBus.getDefault().post(forbiddenBean);

                break;

            // livegame.start and every unlisted type are dropped with nothing posted, leaving only
            // the debug line at the top of the method.
            case "livegame.start":
            default:
                break;
        }
    }


    /**
     * Keepalive loop: each run re-reads credentials and, if uid or token is empty, returns without
     * rescheduling, so pinging stops until the next startPing.
     */
    class PingTask implements Runnable {
        @Override
        public void run() {
            String uid = UserPrefs.getInstance().getString("user_uid", "");
            String token = UserPrefs.getInstance().getString("user_token", "");
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) return;
            // Sends a fixed connect.ping frame, then queues itself again 10 seconds later on the
            // shared handler.
            sendMessage("{\"type\":\"connect.ping\"}");
            handler.postDelayed(this, 10 * 1000);
        }
    }

    /**
     * 开始房间心跳，直到调用stopRoomHeart
     */
    public void startRoomHeart(String roomId) {
        // One task is reused, so a new roomId retargets the running heartbeat. post runs the first
        // heart at once on the handler's thread, and a delayed run already pending is not removed
        // first.
        if (roomHeartTask == null) {
            roomHeartTask = new RoomHeartTask();
        }
        roomHeartTask.setRoomId(roomId);
        handler.post(roomHeartTask);
    }

    /**
     * @param roomId 与当前心跳的房间号一致时停止心跳
     */
    public void stopRoomHeart(String roomId) {
        // roomId must be non-null since equals is called on it. Example: with the heartbeat on
        // room A, stopRoomHeart("B") does nothing while stopRoomHeart("A") removes every pending
        // run. The stored id is not cleared.
        if (roomHeartTask != null && roomId.equals(roomHeartTask.getRoomId2())) {
            handler.removeCallbacks(roomHeartTask);
        }
    }

    /**
     * 发送websocket房间心跳，同时通过http发送
     *
     * @param roomId
     */
    private void sendRoomHeart(String roomId) {
        // Builds {"type":"live.heart","data":{"room_id":roomId}}; the JSONException catch only
        // prints, and the frame is sent with whatever was put.
        JSONObject object = new JSONObject();
        JSONObject objectData = new JSONObject();
        try {
            object.put("type", "live.heart");
            objectData.put("room_id", roomId);
            object.put("data", objectData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(object.toString());
        // The same heartbeat also goes as an HTTP POST to api/Room.Live/heart with room_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The success payload is cast to String and parsed as BaseBean, and any code other
                // than "0" counts as failure. HTTP failure posts the same SendRoomHeartFailEvent,
                // so subscribers see one event for both cases, and the heartbeat keeps
                // rescheduling either way.
                BaseBean baseBean = gson.fromJson((String) data, BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    EventBus.getDefault().post(new SendRoomHeartFailEvent());
                }
            }

            @Override
            public void onFail(Object data) {
                EventBus.getDefault().post(new SendRoomHeartFailEvent());
            }
        }, "post", params, "api/Room.Live/heart");
    }


    public void sendMessage(String message) {
        try {
            // Exceptions are printed, not rethrown, so the ping and heartbeat loops still
            // reschedule when a send throws.
            com.dhh.websocket.RxWebSocket.send(wsUrl, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        // Disposes the socket subscription if still live, then clears every pending callback on
        // the shared handler, stopping both the ping and the room heartbeat. The tasks, wsUrl and
        // room id are kept, so connect and startRoomHeart reuse them.
        io.reactivex.disposables.Disposable disposable = connectDisposable;
        if (null != disposable && !disposable.isDisposed())
            disposable.dispose();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Room heartbeat loop: each run sends one heart for the stored room, then reschedules itself 5
     * seconds later with no stop condition of its own; only removeCallbacks in stopRoomHeart or
     * disconnect ends it.
     */
    class RoomHeartTask implements Runnable {
        private String roomId;

        public RoomHeartTask() {
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        /**
         * Read by stopRoomHeart to decide whether a stop request matches the running room.
         */
        public String getRoomId2() {
            return roomId;
        }

        @Override
        public void run() {
            sendRoomHeart(roomId);
            // The reschedule does not depend on the send or the HTTP result.
            handler.postDelayed(this, 5000L);
        }
    }
}
