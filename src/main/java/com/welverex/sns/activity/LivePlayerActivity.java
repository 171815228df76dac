/*
 * Runs the viewer side of a game live room: it plays the anchor's stream with a TXLivePlayer and
 * joins the room through the server, retrying both on the shared handler. Joining starts in
 * initData3 and reportJoinRoomFail, which post JoinRetryTask; each run sends game/Room/join, and
 * success fills roomInfo, sets joined and reveals the anchor panel. A PK that arrives before the
 * join is held in pendingPk and replayed afterwards. Playback starts in onCreate and is restarted
 * by PlayRetryTask after network drops, while chat, barrage, follow and leave each go through an
 * ApiManager request.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.CoinBean;
import com.welverex.sns.bean.GameRoomInfo;
import com.welverex.sns.bean.LiveGameCloseSocketBean;
import com.welverex.sns.bean.LiveIMMsg;
import com.welverex.sns.bean.PkCreateBean;
import com.welverex.sns.bean.PkSendGiftBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.InputDialog;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.WebPageLauncher;
import com.welverex.sns.view.ConfirmDialog;
import com.welverex.sns.view.GameGuideDialog;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;

import io.agora.rtc.IRtcEngineEventHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class LivePlayerActivity extends GameLiveBaseActivity implements View.OnClickListener,
        InputDialog.SendListener, ITXLivePlayListener {
    private TXLivePlayer player = null;
    private TXLivePlayConfig playConfig;
    /**
     * Never changed in the shown code, so software decoding is always requested.
     */
    private boolean hardwareDecode = false;
    private String           playUrl;
    private GameRoomInfo roomInfo;
    /**
     * PK event received before the join finished; showRoomInfo replays it once joined becomes true
     * and then clears it.
     */
    private PkCreateBean pendingPk;
    private int       playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV; // 当前视频的播放类型
    private InputDialog    inputDialog;
    /**
     * Room notice line shown in the chat list; once it is non-null, a later re-join does not add
     * the notice a second time.
     */
    private LiveIMMsg tipsMsg;
    private ConfirmDialog  exitDialog;
    /**
     * Counts restarts made by PlayRetryTask; it is reset by a play-begin event.
     */
    private int            playRetryCount;
    private PlayRetryTask  playRetryTask;
    /**
     * True once game/Room/join has succeeded (set in showRoomInfo) and false again when
     * buildPackageParams restarts joining; it stops join retries and decides whether a PK is drawn
     * now or deferred.
     */
    private boolean joined;
    private ConfirmDialog chargeDialog3;
    String userType2;
    /**
     * Number of JoinRetryTask runs since the last buildPackageParams; sendGame stops retrying at
     * 3.
     */
    private int            joinAttempts;
    private JoinRetryTask  joinRetryTask;
    /**
     * Set on play begin and cleared on network disconnect; PlayRetryTask only restarts playback
     * while this is false.
     */
    private boolean        playing;

    @Override
    protected void initWindow() {
        super.initWindow();
        playUrl = getIntent().getStringExtra("urls");
        userType2 = UserPrefs.getInstance().getString("userType", "");
    }

    @Override
    public void initData3() {
        super.initData3();
        // Kicks off the first join attempt as soon as the base data is ready.
        buildPackageParams();
    }

    @Override
    public void initView() {
        super.initView();
        inputDialog = new InputDialog(this, R.style.InputDialog);
        inputDialog.setSendListener(this);
        // On dismiss the chat list goes back to its resting layout: bottom buttons shown again, no
        // bottom margin and a 190dp list height.
        inputDialog.setDismissListener(new InputDialog.DismissListener() {
            @Override
            public void onDismiss() {
                rlUserBottomBtns.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imMsgLv.getLayoutParams();
                layoutParams.bottomMargin = 0;
                imMsgLv.setLayoutParams(layoutParams);
                imMsgLv.setListViewHeight(DensityUtils.getInstance().dp2px(LivePlayerActivity.this, 190.0F));
            }
        });
        // Keeps the chat list above the keyboard. With the PK result panel visible the list sits
        // on a fixed 100dp margin; otherwise the margin is the keyboard height plus 5dp. If 5dp
        // converts to 15px, an 800px keyboard gives an 815px margin.
        inputDialog.setHeightListener(new InputDialog.InputHeightListener() {
            @Override
            public void onInputHeightChanged(int height) {
                if (pkResultView.getVisibility() == View.VISIBLE) {
                    int pkHeight = DensityUtils.getInstance().dp2px(LivePlayerActivity.this, 100.0F);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imMsgLv.getLayoutParams();
                    layoutParams.bottomMargin = pkHeight;
                    imMsgLv.setLayoutParams(layoutParams);
                    imMsgLv.setListViewHeight(DensityUtils.getInstance().dp2px(LivePlayerActivity.this, 100.0F));
                } else {
                    imMsgLv.setListViewHeight(DensityUtils.getInstance().dp2px(LivePlayerActivity.this, 100.0F));
                    int margin = DensityUtils.getInstance().dp2px(LivePlayerActivity.this, 5.0F);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imMsgLv.getLayoutParams();
                    layoutParams.bottomMargin = height + margin;
                    imMsgLv.setLayoutParams(layoutParams);
                    imMsgLv.setListViewHeight(DensityUtils.getInstance().dp2px(LivePlayerActivity.this, 100.0F));
                }
            }
        });
    }

    @Override
    public void updateFollowState(boolean attentionState) {
        if (attentionState) {
            btnFollow.setVisibility(View.GONE);
        } else {
            btnFollow.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            if (player == null) {
                player = new TXLivePlayer(this);
            }
            playConfig = new TXLivePlayConfig();
            buildWechatParams();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player before the config is dropped, so no more play events reach
        // this activity.
        unlockWechat();
        playConfig = null;
    }

    /**
     * Detaches the listener before stopping so that the stop cannot deliver further events here,
     * then nulls player so the activity no longer holds the instance.
     */
    private void unlockWechat() {
        if (player != null) {
            player.setPlayListener(null);
            player.stopPlay(true);
            player = null;
        }
    }

    /**
     * (Re)configures the player from scratch and starts playing playUrl. PlayRetryTask also calls
     * it after onPlayEvent has cleared the listener and config, so every setter has to run again
     * here. Any URL containing "rtmp" is played as RTMP and all others as FLV; the result is true
     * only when startPlay returns 0.
     */
    private boolean buildWechatParams() {
        boolean res = true;
        player.setPlayerView(videoView);
        player.setPlayListener(this);
        player.enableHardwareDecode(hardwareDecode);
        player.setRenderRotation(0);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Referer", "qcloud.com");
        playConfig.setHeaders(headers);

        player.setConfig(playConfig);
        if (playUrl.contains("rtmp")) {
           playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else {
            playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        }
        res = player.startPlay(playUrl, playType) == 0;
        return res;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        AppLogger.debug("onPlayEvent()", event+"=event");
        // A play-begin event marks the stream as playing and resets the retry count.
        if (TXLiveConstants.PLAY_EVT_PLAY_BEGIN == event) {
            this.playing = true;
            this.playRetryCount = 0;
        } else if (TXLiveConstants.PLAY_ERR_NET_DISCONNECT == event) {
            // On a network drop the player is fully stopped and unhooked, and one shared
            // PlayRetryTask is posted after 3 seconds; that task calls buildWechatParams again to
            // rebuild the player setup.
            playing = false;
            player.stopPlay(true);
            player.setPlayListener(null);
            player.setConfig(null);
            if (playRetryTask == null) {
                playRetryTask = new PlayRetryTask();
            }
            handler.postDelayed(playRetryTask, 3000);
            ToastUtil.showToast(getApplicationContext(), "获取主播视频流失败,请检查网络");
        }

        if (event != TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            // Picks the render mode from the new frame shape: 720x1280 gives a ratio of 1.78,
            // above 1.30, so the video fills the screen; 1280x720 gives 0.56, so the video keeps
            // its full frame instead. A missing or zero size leaves the mode unchanged.
            if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
                int mWidth = param.getInt(TXLiveConstants.EVT_PARAM1, 0);
                int mHeight = param.getInt(TXLiveConstants.EVT_PARAM2, 0);
                if (mWidth <= 0 || mHeight <= 0) {
                    return;
                }
                float ratio = (float) mHeight / (float) mWidth;
                if (ratio > 1.30F) {
                    player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                } else {
                    player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                }
            }
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        AppLogger.debug("bundle: ", status.toString());
    }

    /**
     * Both send buttons open the full-width input dialog.
     */
    @OnClick({R.id.text_send_btn, R.id.btn_user_text_send})
    public void onTextSendBtnClick() {
        showInputDialog();
    }

    @Override
    public void reportJoinRoomSuccess() {
        super.reportJoinRoomSuccess();
        // The guide dialog appears at most once: only when the stored flag is true and the user
        // type is "1", and the flag is cleared right after showing it.
        boolean guideState = PreferenceStore.getInstance().getBoolean("live_guidepage_state",false);
       if(guideState && userType2.equals("1")){
           GameGuideDialog dialog = new GameGuideDialog(this);
           dialog.show();
           PreferenceStore.getInstance().putBoolean("live_guidepage_state",false);
       }
    }

    private void showInputDialog() {
        // Stretches the input dialog to the screen width and asks for the soft keyboard before
        // showing it.
        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = inputDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕
        inputDialog.getWindow().setAttributes(p);     //设置生效
        inputDialog.setCancelable(true);
        inputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputDialog.show();
    }

    @OnClick({R.id.close_btn, R.id.btn_user_close})
    public void exitLiveRoom() {
        settleBetResult();
    }

    /**
     * Back is routed to the exit confirmation, so it never closes the room directly.
     */
    @Override
    public void onBackPressed() {
        settleBetResult();
    }

    /**
     * Lazily builds one exit dialog and reuses it. Confirming sends the leave request without
     * waiting for its answer and then finishes the activity.
     */
    private void settleBetResult() {
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(this, "确定退出直播间吗？", true);
            exitDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    initPlayerAndSocket();
                    finish();
                }
            });
        }
        exitDialog.show();
    }

    /**
     * Text must be non-empty and at most 160 UTF-8 bytes, so for example 60 Chinese characters
     * (180 bytes) are rejected. With the barrage flag set it is sent only as a barrage, otherwise
     * as a normal chat message.
     */
    @Override
    public void onSend(String message, boolean isMorepreply) {
        if (message.length() == 0){
            return;
        }
        try {
            if (message.getBytes("utf8").length > 160) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        if(isMorepreply){
            loadGameList(message);
            return;
        }
        buildGameListParams(message);

    }

    /**
     * Sends a barrage for the current room. A "0" reply carries the new coin balance, which is
     * stored under "coinNum" and shown in the balance label; "1004" opens the recharge dialog.
     * Other codes and network failures are reported by toast.
     */
    private void loadGameList(final String message) {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("room_id", roomId2);
        hashMap.put("content", message);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean<CoinBean> resultBean = new Gson().fromJson((String) o, new com.google.gson.reflect.TypeToken<BaseBean<CoinBean>>() {
                }.getType());
                if ("0".equals(resultBean.getCode())) {
                    CoinBean coinBean = resultBean.getData();
                    String coins = coinBean.getCoin();
                    if (!TextUtils.isEmpty(coins)) {
                        coinNum = Double.valueOf(coins).intValue();
                        UserPrefs.getInstance().putString("coinNum", coins);
                        goldBalanceText.setText(coinNum + getResources().getString(R.string.came_coin));
                    }
                    inputDialog.clearInput();
                } else if ("1004".equals(resultBean.getCode()) ) {
                    showChargeDialog();
                } else {
                    ToastUtil.showToast(getApplicationContext(), resultBean.getMsg());
                }
            }
            @Override
            public void onFail(Object o) {
                ToastUtil.showToast(getApplicationContext(), "发送失败，请重试！");
            }
        }, "post", hashMap, "game/Room/sendBarrage");
    }

    /**
     * Created once and reused. For user type "1" the cancel button is relabelled and also opens
     * the share-invite page; for other users it only closes the dialog.
     */
    @Override
    public void showChargeDialog() {
        if (null == chargeDialog3) {
            String tips = getString(R.string.charge_tips_by_gold_lack);
            chargeDialog3 = new ConfirmDialog(this, tips, true);
            chargeDialog3.setOkText(getString(R.string.to_charge));
            if("1".equals(userType2)){
                chargeDialog3.setCancelText(getString(R.string.to_get_money));
            }else{
                chargeDialog3.setCancelText(getString(R.string.str_cancel));
            }
            chargeDialog3.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LivePlayerActivity.super.showChargeDialog();
                    chargeDialog3.dismiss();
                }
            });
            chargeDialog3.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("1".equals(userType2)){
                        new WebPageLauncher(LivePlayerActivity.this).openShareInvite();
                    }
                    chargeDialog3.dismiss();
                }
            });
        }
        chargeDialog3.show();
    }

    /**
     * Sends a chat message; the input is cleared only on a "0" reply, otherwise the server's
     * message or a generic failure toast is shown.
     */
    private void buildGameListParams(final String message) {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("room_id", roomId2);
        hashMap.put("content", message);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean resultBean = new Gson().fromJson((String) o, BaseBean.class);
                if ("0".equals(resultBean.getCode())) {
                    inputDialog.clearInput();
                } else {

                    ToastUtil.showToast(getApplicationContext(), resultBean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {
                ToastUtil.showToast(getApplicationContext(), "发送失败，请重试！");
            }
        }, "post", hashMap, "game/Room/sendMessage");
    }

    /**
     * Leave request with no parameters whose result is ignored; the caller finishes right after
     * sending it.
     */
    private void initPlayerAndSocket() {
        HashMap<String, String> hashMap = new HashMap();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", hashMap, "game/Room/leave");
    }

    /**
     * One join attempt. "0" stores the room data and builds the joined UI; "1011" leaves for the
     * closed-room screen; any other code or a network failure goes through sendGame, which either
     * schedules another attempt or gives up.
     */
    private void showConnectingTip() {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("room_id", roomId2);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean<GameRoomInfo> resultBean = new Gson().fromJson((String) o, new com.google.gson.reflect.TypeToken<BaseBean<GameRoomInfo>>() {
                }.getType());
                if ("0".equals(resultBean.getCode())) {
                    roomInfo = resultBean.getData();
                    showRoomInfo();
                } else {
                    if ("1011".equals(resultBean.getCode())) {
                        registerSocketListeners();
                    } else {
                        sendGame(resultBean.getMsg());

                    }
                }
            }

            @Override
            public void onFail(Object o) {
                sendGame("加入直播间失败");
            }
        }, "post", hashMap, "game/Room/join");
    }

    /**
     * Opens LiveCloseActivity for this room and closes the player, which also releases the player
     * in onDestroy.
     */
    private void registerSocketListeners() {
        Intent intent = new Intent(LivePlayerActivity.this, LiveCloseActivity.class);
        intent.putExtra("roomId", roomId2);
        startActivity(intent);
        finish();
    }

    public void showRoomInfo() {
        // Marking joined here lets JoinRetryTask stop and lets onPkCreatedHook draw PK state
        // directly.
        buildCloseParams();
        joined = true;
        tvUserNum.setVisibility(View.VISIBLE);
        tvUserNum.setText(roomInfo.getClient_count());
        anchorLayout.setVisibility(View.VISIBLE);
        // Loads the anchor avatar with a resize query appended and the default head as
        // placeholder.
        Glide.with(this).load(roomInfo.getAvatar() + "?x-oss-process=image/resize,h_150").error(R.mipmap.default_head).into(imgAnchorHead);

        tvAnchorNickName.setText(roomInfo.getNickname());
        // anchorUid set here is later needed by follow and by both PK hooks to decide which side
        // is the anchor.
        anchorUid = roomInfo.getAnchor_uid();
        extraData = roomInfo.getAvatar();
        tvAnchorId.setText(getString(R.string.id_number, anchorUid));
        rlUserBottomBtns.setVisibility(View.VISIBLE);
        btnGamePlay.setVisibility(View.VISIBLE);
        btnSendText.setVisibility(View.VISIBLE);
        gamePlayRuleBtn.setVisibility(View.VISIBLE);
        btnSendGift.setVisibility(View.VISIBLE);
        String notice = roomInfo.getTips();
        if (tipsMsg == null && !TextUtils.isEmpty(notice)) {
            tipsMsg = new LiveIMMsg();
            tipsMsg.setMessage(getString(R.string.system_tips, notice));
            tipsMsg.setType("3");
            imMsgList.add(tipsMsg);
            imMsgAdapter.notifyDataSetChanged();
        }

         // Only user type "1" gets the follow button toggled from the join data.
         if("1".equals(userType2)){
             if("1".equals(roomInfo.getRelation_attention())) {
                 btnFollow.setVisibility(View.GONE);
             }else{
                 btnFollow.setVisibility(View.VISIBLE);
             }
         }

        String onlineNum = roomInfo.getPopularity();
        if (!TextUtils.isEmpty(onlineNum)) {
            tvPopularity.setText(onlineNum);
        }
        tvPopularity.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(roomInfo.getLevel())) {
                    gradeView.setVisibility(View.VISIBLE);
                    gradeView.setGrade(true, roomInfo.getLevel());
                }

                // Replays a PK that arrived while the join was still pending.
                if(pendingPk != null) {
                    onPkCreatedHook(pendingPk);
                    pendingPk = null;
                }
    }

    /**
     * Called after a failed join attempt. With attempts counted by JoinRetryTask, attempts 1 and 2
     * each schedule another try 3 seconds later, and the third failure closes the room and shows
     * msg, so at most three joins are made.
     */
    private void sendGame(String msg) {
        if(joinAttempts >= 3){
            finish();
            ToastUtil.showToast(getApplicationContext(), msg);
        } else{
            handler.postDelayed(joinRetryTask,3000);
        }
    }


    /**
     * Follows the room's anchor; anchorUid comes from showRoomInfo, so this relies on a completed
     * join.
     */
    @OnClick(R.id.follow_btn)
    public void follow() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean resultBean = new Gson().fromJson((String) o, BaseBean.class);
                if ("0".equals(resultBean.getCode())) {
                    ToastUtil.showToastRes(getApplicationContext(), R.string.add_attention_success);
                    btnFollow.setVisibility(View.GONE);
                } else {
                    ToastUtil.showToast(getApplicationContext(), resultBean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {
                ToastUtil.showToastRes(getApplicationContext(), R.string.add_attention_fail);
            }
        }, "post", initDanmakuAndClicks(), "api/User.Attention/add");
    }

    private HashMap<String, String> initDanmakuAndClicks() {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("to_uid", anchorUid);
        return hashMap;
    }

    /**
     * Close events for other rooms are ignored.
     */
    @Override
    public void onLiveClosed(LiveGameCloseSocketBean bean) {
        if (roomId2.equals(bean.getRoom_id())) {
            registerSocketListeners();
        }
    }

    /**
     * Restarts the join retry cycle from zero and restarts playback as well.
     */
    @Override
    public void reportJoinRoomFail() {
        buildPackageParams();
        buildWechatParams();
    }

    /**
     * Resets the join state and posts the first JoinRetryTask right away; the task object is
     * reused for every later retry.
     */
    private void buildPackageParams() {
        joinAttempts = 0;
        joined = false;
        if (joinRetryTask == null) {
            joinRetryTask = new JoinRetryTask();
        }
        handler.post(joinRetryTask);
    }

    @Override
    public void onPkCreatedHook(PkCreateBean bean) {
        pendingPk = bean;
        if(joined) {
            rlSend.setVisibility(View.VISIBLE);
            rlReceive.setVisibility(View.VISIBLE);
            imgPk.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
            tvCoinNum01.setVisibility(View.VISIBLE);
            tvCoinNum02.setVisibility(View.VISIBLE);
            pbPk.setVisibility(View.VISIBLE);
            tvPkTime.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.GONE);
            tvRefuse.setVisibility(View.GONE);
            tvAgree.setVisibility(View.GONE);
            PkCreateBean.UserBean fromUser;
            PkCreateBean.UserBean toUser;
            // Orients the panel so the room's own anchor is always on the send side, whichever
            // user started the PK.
            if(anchorUid.equals(bean.getFrom_user().getUid())) {
                fromUser = bean.getFrom_user();
                toUser = bean.getTo_user();
            } else {
                fromUser = bean.getTo_user();
                toUser = bean.getFrom_user();
            }
            Glide.with(this).load(fromUser.getAvatar()).error(R.mipmap.default_head).into(imgHeadSend);
            Glide.with(this).load(toUser.getAvatar()).error(R.mipmap.default_head).into(imgHeadReceive);
            tvNameSend.setText(fromUser.getNickname());
            tvNameReceive.setText(toUser.getNickname());
            tvCoinNum01.setText(fromUser.getNum());
            tvCoinNum02.setText(toUser.getNum());
        }
    }

    @Override
    public void onPkGiftHook(PkSendGiftBean bean) {
        super.onPkGiftHook(bean);
        int fromNum;
        int toNum;
        // Same orientation as onPkCreatedHook. Progress is the anchor's share in whole percent:
        // 300 against 100 gives 300*100/400 = 75.
        if(anchorUid.equals(bean.getFrom_uid())) {
            fromNum = bean.getFrom_num();
            toNum = bean.getTo_num();
        } else {
            fromNum = bean.getTo_num();
            toNum = bean.getFrom_num();
        }
        tvCoinNum01.setText(String.valueOf(fromNum));
        tvCoinNum02.setText(String.valueOf(toNum));
        pbPk.setProgress(fromNum * 100 / (fromNum + toNum));
    }
    /**
     * Constant room type sent to the base activity.
     */
    @Override
    public String getGameType() {
        return "1";
    }
    /**
     * The engine lifecycle and RTC callbacks required by the base class do nothing here; this
     * screen plays video only through the TXLivePlayer.
     */
    @Override
    protected void setupRoom() {
    }
    @Override
    protected void initData2() {
    }
    @Override
    public void onConnectionLost() {
    }
    @Override
    public void onConnectionInterrupted() {
    }
    @Override
    public void onCameraReady() {
    }
    @Override
    public void onVideoStopped() {
    }
    @Override
    public void onConnectionBanned() {
    }
    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    }
    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
    }
    @Override
    public void onUserJoined(int uid) {
    }
    @Override
    public void onUserOffline(int uid) {
    }
    public void onUserInfoLoaded(UserBaseBean data) {
    }
    @Override
    public void onJoinChannelSuccess(String channelName, int uid) {}
    public void onMediaPlayerError(int err, int mediaPlayerId) {}

    /**
     * Counts the attempt before checking, so the count includes the run that stops; it joins only
     * while not joined and at most three times.
     */
    private class JoinRetryTask implements Runnable {
        @Override
        public void run() {
            joinAttempts++;
            if (!joined && joinAttempts <= 3) {
                showConnectingTip();
            }
        }
    }

    /**
     * Restarts playback while the stream is not playing; counts 0 to 3 all pass, so up to four
     * restarts happen before a play-begin resets the count.
     */
    private class PlayRetryTask implements Runnable {
        @Override
        public void run() {
            if (!playing && playRetryCount <= 3) {
                buildWechatParams();
                playRetryCount++;
            }
        }
    }
}
