/*
 * Serves as the shared base for chat-room screens. It reads room and user identity from the intent
 * and preferences, binds the common views, and wires up a chat input dialog, an online-user strip,
 * gift animations, danmaku and four connect-mic slots. Socket events arrive as EventBus posts
 * handled on the main thread and become chat rows, danmaku or online-list reloads. User actions go
 * out as POST requests through ApiManager, and the JSON replies are parsed with Gson. Subclasses
 * must supply onSocketConnected and may override the empty click hooks; startHeartbeat begins a
 * repeating room heartbeat that finish cancels.
 */
package com.welverex.sns.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.welverex.sns.R;
import com.welverex.sns.adapter.LiveImMsgAdapter;
import com.welverex.sns.adapter.OnLineRoomAdapter;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.CoinBean;
import com.welverex.sns.bean.DanMuBean;
import com.welverex.sns.bean.GameMessageSocketBean;
import com.welverex.sns.bean.JoinRoomSocketBean;
import com.welverex.sns.bean.LiveIMMsg;
import com.welverex.sns.bean.OnLineRoomBean;
import com.welverex.sns.bean.SocketStatus;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.popup.RoomNoticePopup;
import com.welverex.sns.room.ui.GridVideoViewContainer;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.DanmakuAvatarLoader;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GiftManager;
import com.welverex.sns.utils.InputDialog;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.ChargeDialog;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.MaxListView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天室基础 Activity
 */
public abstract class ChatRoomBaseActivity extends RoomBaseActivity
        implements InputDialog.SendListener {

    // ===== 共享 UI 字段 =====
    @BindView(R.id.parentview)
    RelativeLayout rlParentView;
    @BindView(R.id.im_msg_lv)
    MaxListView imMsgLv;
    @BindView(R.id.rv_online)
    RecyclerView rvOnline;
    @BindView(R.id.rv_connect)
    RecyclerView rvConnect;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_room_notice)
    TextView tvRoomNotice;
    @BindView(R.id.btn_voice)
    ImageView btnVoice;
    @BindView(R.id.btn_message)
    ImageView btnMessage;
    @BindView(R.id.btn_flower)
    ImageView btnFlower;
    @BindView(R.id.btn_gift)
    ImageView btnGift;
    @BindView(R.id.btn_meiyan)
    ImageView btnMeiyan;
    @BindView(R.id.top_gift_item)
    GiftItemView topGiftView;
    @BindView(R.id.bottom_gift_item)
    GiftItemView bottomGiftView;
    @BindView(R.id.large_gift_img)
    GiftSurfaceView giftSurfaceView;
    @BindView(R.id.danmakuView)
    DanmakuView danmakuView;
    @BindView(R.id.video_view)
    TXCloudVideoView videoView;
    @BindView(R.id.vs_connect)
    ViewStub viewStub;
    @BindView(R.id.grid_video_view_container)
    GridVideoViewContainer mGridVideoViewContainer;

    // ===== 连麦位视图 =====
    private View connectView;
    /**
     * Each of the four connect slots has the same six views, found by findConnectViews inside the
     * inflated stub; they stay null until initViews inflates it.
     */
    RelativeLayout connectContainerNo1;
    FrameLayout connectViewNo1;
    TextView nickNameNo1;
    RelativeLayout micButtonContainerNo1;
    ImageView closeIconNo1;
    ImageView micIconNo1;
    RelativeLayout connectContainerNo2;
    FrameLayout connectViewNo2;
    TextView nickNameNo2;
    RelativeLayout micButtonContainerNo2;
    ImageView closeIconNo2;
    ImageView micIconNo2;
    RelativeLayout connectContainerNo3;
    FrameLayout connectViewNo3;
    TextView nickNameNo3;
    RelativeLayout micButtonContainerNo3;
    ImageView closeIconNo3;
    ImageView micIconNo3;
    RelativeLayout connectContainerNo4;
    FrameLayout connectViewNo4;
    TextView nickNameNo4;
    RelativeLayout micButtonContainerNo4;
    ImageView closeIconNo4;
    ImageView micIconNo4;

    // ===== 共享业务字段 =====
    String chatRoomId;
    String roomName;
    /**
     * Read from the chat_room_crole extra, falling back to 0 when the extra is absent.
     */
    int chatRole;
    String userType;
    private String userUid;
    private String nickName;
    /**
     * Backing list shared with imAdapter; every append is followed by refreshIMList so the list
     * view picks up the change.
     */
    public List<LiveIMMsg> imMessages = new ArrayList<>();
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so
     * heartbeat runs posted here execute on that thread.
     */
    public Handler mainHandler = new Handler();
    public LiveImMsgAdapter imAdapter;
    /**
     * Integer part of the last coin balance returned by a successful barrage send.
     */
    private int coinNum;
    // ===== 私有字段 =====
    private LinearLayoutManager onlineLayoutManager;
    private OnLineRoomAdapter onlineAdapter;
    private List<OnLineRoomBean.ListBean> onlineUsers;
    private InputDialog inputDialog;
    /**
     * Null until startHeartbeat runs; finish uses it to remove any pending run.
     */
    private HeartbeatTask heartbeatTask;
    private DanmakuAvatarLoader danmakuManager;
    private AudioManager audioManager;
    /**
     * Voice-call stream volume captured by enableSpeaker before it raises the volume, and written
     * back by disableSpeaker.
     */
    private int savedVolume;
    /**
     * Starts true, so the first toggleVoice call turns the speaker off.
     */
    private boolean voiceEnabled = true;
    /**
     * Marks that the user asked for the charge dialog while package data was still loading, so
     * loadChargePackages can show the dialog when the data arrives.
     */
    private boolean chargeRequested;
    ChargeDialog chargeDialog;
    ChargePackageBean chargePackage;
    GiftManager giftAnim;
    // ===== 子类实现的方法 =====
    public abstract void onSocketConnected();

    /**
     * Called at the end of initViews, after the connect slots are looked up, so overrides can use
     * every bound view.
     */
    public void onRoomInit() {
    }

    public void onFlowerClick() {
    }

    public void onBeautyClick() {
    }

    public void onBackClick() {
    }

    public void onGiftClick() {
    }

    /**
     * Runs after the default back handling in onBackPressed.
     */
    public void onBackPressedHook() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        chatRoomId = getIntent().getStringExtra("chat_room_id");
        // Preference values default to an empty string, so nickName is never null when onUserJoin
        // compares it against a joining user's nickname.
        nickName = UserPrefs.getInstance().getString("nickName", "");
        roomName = getIntent().getStringExtra("chat_room");
        chatRole = getIntent().getIntExtra("chat_room_crole", 0);
        userType = UserPrefs.getInstance().getString("userType", "");
        userUid = UserPrefs.getInstance().getString("user_uid", "");
        AppLogger.debug("getBundleData()", "chatRoomID=" + chatRoomId);
    }

    // ===== 充值相关 =====

    public void showChargeDialog() {
        // The pending flag is set first so that a load started here can show the dialog on
        // arrival. With packages cached, the dialog is built once, reused on later calls, and the
        // flag is cleared.
        chargeRequested = true;
        if (chargePackage == null) {
            loadChargePackages();
            return;
        }
        if (chargeDialog == null) {
            chargeDialog = new ChargeDialog(this, chargePackage);
        }
        chargeDialog.show();
        chargeRequested = false;
    }

    /**
     * Fetches the recharge packages, caches them, stores the coin balance in preferences and
     * refreshes the gift panel. If a charge request is pending, it then opens the dialog.
     */
    private void loadChargePackages() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<BaseBean<ChargePackageBean>>() {
                }.getType();
                BaseBean<ChargePackageBean> baseBean = gson.fromJson((String) obj, type);
                // Only code "0" is handled. Any other code leaves chargePackage null and the
                // pending flag set.
                if ("0".equals(baseBean.getCode())) {
                    chargePackage = baseBean.getData();
                    UserPrefs.getInstance().putString("coinNum", chargePackage.getCoin());
                    giftAnim.refreshDialog();
                    // The null check stops a second dialog from being built. If one already
                    // exists, nothing is shown here and the flag stays set.
                    if (chargeRequested && chargeDialog == null) {
                        chargeDialog = new ChargeDialog(ChatRoomBaseActivity.this, chargePackage);
                        chargeDialog.show();
                        chargeRequested = false;
                    }
                }
            }

            @Override
            public void onFail(Object obj) {
                // A network failure drops the pending request, so a later showChargeDialog call
                // starts over.
                chargeRequested = false;
                ToastUtil.showToast(getApplicationContext(), getString(R.string.network_error));
            }
        }, "post", buildPagingParams(), "api/Wallet.Recharge/package");
    }

    /**
     * Fixed request for the first page: request id 0 with 20 rows.
     */
    private HashMap<String, String> buildPagingParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("_request_id", "0");
        map.put("_rows", "20");
        return map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GiftManager is given empty strings for both constructor arguments. It is bound to the
        // two item views and the surface view, and its panel listener routes recharge requests to
        // showChargeDialog.
        giftAnim = new GiftManager(this, "", "");
        giftAnim.setRoomMode(true);
        giftAnim.setOwnUidEnabled(true);
        giftAnim.bindGiftViews(topGiftView, bottomGiftView, giftSurfaceView);
        giftAnim.loadGiftList();
        giftAnim.setPanelListener(giftAnimListener);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Danmaku rows with avatars are drawn into danmakuView through this loader; receiveDanmu
        // depends on it being created here.
        danmakuManager = new DanmakuAvatarLoader(getApplicationContext(), danmakuView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDanmu(DanMuBean danMuBean) {
        // An image-resize query suffix is appended to the avatar URL before it is handed to the
        // danmaku loader.
        String avatar = danMuBean.getAvatar() + "?x-oss-process=image/resize,h_150";
        String sendUserNickName = danMuBean.getNickname();
        String danMsg = danMuBean.getMsg();
        danmakuManager.loadAvatarDanmaku(avatar, sendUserNickName, danMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserJoin(JoinRoomSocketBean bean) {
        try {
            // The header count is formatted from the client count carried by the join event.
            tvCount.setText(getString(R.string.user_num, bean.getClient_count()));
            String uid = bean.getUid();
            String isSvip = bean.getIs_svip();
            String isVip = bean.getIs_vip();
            String avatar = bean.getAvatar() + "?x-oss-process=image/resize,h_150";
            tvCount.setText(getString(R.string.user_num, bean.getClient_count()));
            // The local user's own join is skipped, matched by nickname. Every other join adds a
            // type "4" row carrying the joiner's level and VIP flags.
            if (!nickName.equals(bean.getNickname())) {
                LiveIMMsg liveIMMsg = new LiveIMMsg();
                liveIMMsg.setType("4");
                liveIMMsg.setName(bean.getNickname());
                liveIMMsg.setMessage("进入直播间");
                liveIMMsg.setUser_type(bean.getUser_type());
                liveIMMsg.setIs_svip(bean.getIs_svip());
                liveIMMsg.setIs_vip(bean.getIs_vip());
                liveIMMsg.setLevel(bean.getLevel());
                imMessages.add(liveIMMsg);
                refreshIMList();
            }
            // Runs whether or not a row was added, so each join triggers an online-list reload.
            refreshAfterJoin(uid, isSvip, isVip, avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 有用户进入后刷新在线列表
     */
    private void refreshAfterJoin(String uid, String isSvip, String isVip, String avatar) {
        loadOnlineUsers();
    }

    /**
     * Scrolls to index size minus one so the newest message is visible. For example, after a third
     * message it selects position 2.
     */
    public void refreshIMList() {
        imAdapter.notifyDataSetChanged();
        imMsgLv.setSelection(imMessages.size() - 1);
    }

    /**
     * Posts the first run immediately, and HeartbeatTask reposts itself. Each call starts another
     * loop, while finish removes only the task stored last.
     */
    public void startHeartbeat() {
        heartbeatTask = new HeartbeatTask();
        mainHandler.post(heartbeatTask);
    }

    private GiftManager.GiftPanelListener giftAnimListener = new GiftManager.GiftPanelListener() {
        @Override
        public void onDismissed() { }

        @Override
        public void onRechargeRequested() {
            showChargeDialog();
        }
    };

    @Override
    public void onSend(String msg, boolean isBarrage) {
        // Empty input is ignored silently. Input longer than 160 UTF-8 bytes is rejected with a
        // toast: 60 three-byte characters make 180 bytes and fail, while 53 make 159 and pass.
        if (msg.length() == 0) return;
        try {
            if (msg.getBytes("utf8").length > 160) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // Barrage and plain chat go to separate endpoints, and only the barrage reply carries a
        // coin balance.
        if (isBarrage) {
            sendBarrage(msg);
            return;
        }
        sendChatMessage(msg);
    }

    /**
     * Posts the room id and text. A code "0" reply clears the input; any other code shows the
     * server's message.
     */
    private void sendChatMessage(String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", chatRoomId);
        map.put("content", content);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object obj) {
                ToastUtil.showToast(getApplicationContext(), "发送失败，请重试！");
            }

            @Override
            public void onSuccess(Object obj) {
                BaseBean baseBean = new Gson().fromJson((String) obj, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    // The input is cleared only on success, so a failed send keeps the typed text
                    // for a retry.
                    inputDialog.clearInput();
                } else {
                    ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }
        }, "post", map, "groupchat/Room/sendMessage");
    }

    /**
     * Posts a barrage. On code "0" it stores the returned coin balance and clears the input, code
     * "1004" opens the charge flow, and any other code shows the server's message.
     */
    private void sendBarrage(String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", chatRoomId);
        map.put("content", content);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<BaseBean<CoinBean>>() {
                }.getType();
                BaseBean<CoinBean> baseBean = gson.fromJson((String) obj, type);
                if ("0".equals(baseBean.getCode())) {
                    CoinBean coinBean = baseBean.getData();
                    String coin = coinBean.getCoin();
                    if (!TextUtils.isEmpty(coin)) {
                        // The coin string is parsed as a double and truncated, so "12.5" becomes
                        // 12. The raw string is what goes to preferences.
                        coinNum = Double.valueOf(coin).intValue();
                        UserPrefs.getInstance().putString("coinNum", coin);
                    }
                    inputDialog.clearInput();
                } else if ("1004".equals(baseBean.getCode())) {
                    // If packages have not loaded yet, this triggers a load, and the dialog opens
                    // once the load succeeds.
                    showChargeDialog();
                } else {
                    ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object obj) {
                ToastUtil.showToast(getApplicationContext(), "发送失败，请重试！");
            }
        }, "post", map, "groupchat/Room/sendBarrage");
    }

    /**
     * A reply with code "1025" closes the activity, which also stops the heartbeat loop through
     * finish. Failures are ignored, so the loop keeps running.
     */
    private void sendHeartbeat() {
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", chatRoomId);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                BaseBean baseBean = new Gson().fromJson((String) obj, BaseBean.class);
                if ("1025".equals(baseBean.getCode())) {
                    finish();
                }
            }

            @Override
            public void onFail(Object obj) {
            }
        }, "post", map, "groupchat/Room/heart");
    }

    @Override
    public void initViews() {
        super.initViews();
        // Created before any send can happen, because onSend's callbacks call clearInput on it.
        inputDialog = new InputDialog(this, R.style.InputDialog);
        inputDialog.setSendListener(this);
        imAdapter = new LiveImMsgAdapter(this, imMessages);

        // Caps the message list at 120 dp and fades its edges so older rows blend out.
        imMsgLv.setListViewHeight(DensityUtils.getInstance().dp2px(this, 120.0F));
        imMsgLv.setAdapter(imAdapter);
        imMsgLv.setVerticalFadingEdgeEnabled(true);
        imMsgLv.setFadingEdgeLength(60);

        onlineLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvOnline.setLayoutManager(onlineLayoutManager);
        onlineAdapter = new OnLineRoomAdapter();
        // This manager replaces onlineLayoutManager on rvOnline. It lays items out horizontally in
        // reverse order and stacks them from the end.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        linearLayoutManager.setStackFromEnd(true);
        rvOnline.setLayoutManager(linearLayoutManager);
        // The strip starts empty until loadOnlineUsers delivers data.
        onlineAdapter.setNewData((List) null);
        rvOnline.setAdapter(onlineAdapter);
        rvOnline.setHorizontalFadingEdgeEnabled(true);
        rvOnline.setFadingEdgeLength(30);

        // Asks the parent not to intercept touches so the parent does not take over the horizontal
        // scroll. Returning false lets the RecyclerView still handle the event.
        rvOnline.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rvOnline.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // A ViewStub can be inflated only once, so initViews must run once per activity; the slot
        // views are found in the inflated layout afterwards.
        connectView = viewStub.inflate();
        findConnectViews();
        onRoomInit();
    }

    private void findConnectViews() {
        connectContainerNo1 = connectView.findViewById(R.id.rl_connecct_contain_no1);
        connectViewNo1 = connectView.findViewById(R.id.fl_item_view_no1);
        nickNameNo1 = connectView.findViewById(R.id.nick_name_tv_no1);
        micButtonContainerNo1 = connectView.findViewById(R.id.rl_btn_mick_contain_no1);
        closeIconNo1 = connectView.findViewById(R.id.iv_close_no1);
        micIconNo1 = connectView.findViewById(R.id.iv_mick_status_no1);

        connectContainerNo2 = connectView.findViewById(R.id.rl_connecct_contain_no2);
        connectViewNo2 = connectView.findViewById(R.id.fl_item_view_no2);
        nickNameNo2 = connectView.findViewById(R.id.nick_name_tv_no2);
        micButtonContainerNo2 = connectView.findViewById(R.id.rl_btn_mick_contain_no2);
        closeIconNo2 = connectView.findViewById(R.id.iv_close_no2);
        micIconNo2 = connectView.findViewById(R.id.iv_mick_status_no2);

        connectContainerNo3 = connectView.findViewById(R.id.rl_connecct_contain_no3);
        connectViewNo3 = connectView.findViewById(R.id.fl_item_view_no3);
        nickNameNo3 = connectView.findViewById(R.id.nick_name_tv_no3);
        micButtonContainerNo3 = connectView.findViewById(R.id.rl_btn_mick_contain_no3);
        closeIconNo3 = connectView.findViewById(R.id.iv_close_no3);
        micIconNo3 = connectView.findViewById(R.id.iv_mick_status_no3);

        connectContainerNo4 = connectView.findViewById(R.id.rl_connecct_contain_no4);
        connectViewNo4 = connectView.findViewById(R.id.fl_item_view_no4);
        nickNameNo4 = connectView.findViewById(R.id.nick_name_tv_no4);
        micButtonContainerNo4 = connectView.findViewById(R.id.rl_btn_mick_contain_no4);
        closeIconNo4 = connectView.findViewById(R.id.iv_close_no4);
        micIconNo4 = connectView.findViewById(R.id.iv_mick_status_no4);
    }

    @Override
    public void onResumeRoom() {
        super.onResumeRoom();
    }

    /**
     * Only status "1" triggers the subclass's onSocketConnected; every other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketStatusChange(SocketStatus socketStatus) {
        if ("1".equals(socketStatus.getStatus())) {
            onSocketConnected();
        }
    }

    /**
     * Turns a socket chat message into a type "1" row that also carries the sender's uid, then
     * appends it and scrolls to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateIMMsg(GameMessageSocketBean gameMessaageSocketBean) {
        LiveIMMsg liveIMMsg = new LiveIMMsg();
        liveIMMsg.setType("1");
        liveIMMsg.setName(gameMessaageSocketBean.getNickname());
        liveIMMsg.setMessage(gameMessaageSocketBean.getMsg());
        liveIMMsg.setUser_type(gameMessaageSocketBean.getUser_type());
        liveIMMsg.setIs_svip(gameMessaageSocketBean.getIs_svip());
        liveIMMsg.setIs_vip(gameMessaageSocketBean.getIs_vip());
        liveIMMsg.setLevel(gameMessaageSocketBean.getLevel());
        liveIMMsg.setUid(gameMessaageSocketBean.getUid());
        imMessages.add(liveIMMsg);
        refreshIMList();
    }

    /**
     * On code "0", replaces the adapter's data with the returned list. Failures and other codes
     * keep whatever list is already shown.
     */
    public void loadOnlineUsers() {
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", chatRoomId);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<BaseListBean<OnLineRoomBean.ListBean>>() {
                }.getType();
                BaseListBean<OnLineRoomBean.ListBean> baseBean = gson.fromJson((String) obj, type);
                if ("0".equals(baseBean.getCode())) {
                    onlineUsers = baseBean.getData().getList();
                    onlineAdapter.setNewData(onlineUsers);
                }
            }

            @Override
            public void onFail(Object obj) {
            }
        }, "post", map, "groupchat/Room/onlineLists");
    }

    // ===== 事件处理 =====
    @OnClick({R.id.iv_back, R.id.tv_room_notice, R.id.btn_message, R.id.btn_gift, R.id.btn_meiyan, R.id.btn_flower, R.id.btn_voice})
    public void onViewClicked(View view) {
        // Dispatches the bound buttons. The notice popup closes on back but not on an outside
        // touch, and the voice and message buttons are handled here rather than through hooks.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackClick();
                break;
            case R.id.tv_room_notice:
                new XPopup.Builder(this)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(false)
                        .asCustom(new RoomNoticePopup(this))
                        .show();
                break;
            case R.id.btn_voice:
                toggleVoice();
                break;
            case R.id.btn_flower:
                onFlowerClick();
                break;
            case R.id.btn_meiyan:
                onBeautyClick();
                break;
            case R.id.btn_gift:
                onGiftClick();
                break;
            case R.id.btn_message:
                showInputDialog();
                break;
        }
    }

    /**
     * Flips the flag first, then applies it. Turning voice on restores the speaker before swapping
     * the icon; turning it off swaps the icon first.
     */
    private void toggleVoice() {
        voiceEnabled = !voiceEnabled;
        if (voiceEnabled) {
            enableSpeaker();
            btnVoice.setImageResource(R.mipmap.btn_voice_icon);
        } else {
            btnVoice.setImageResource(R.mipmap.btn_close_voice_icon);
            disableSpeaker();
        }
    }

    /**
     * Acts only while the speakerphone is on. It turns the speakerphone off and restores the
     * voice-call volume saved by enableSpeaker.
     */
    private void disableSpeaker() {
        try {
            if (audioManager != null && audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to communication mode and saves the current voice-call volume before raising it.
     * For example, at 4 out of a maximum of 7 it saves 4 and sets 7. If the speaker is already on,
     * only the mode and the saved volume change.
     */
    private void enableSpeaker() {
        try {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            if (audioManager.isSpeakerphoneOn()) return;
            audioManager.setSpeakerphoneOn(true);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stretches the dialog to the display's full width and asks for the soft keyboard to show when
     * it opens.
     */
    private void showInputDialog() {
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = inputDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        inputDialog.getWindow().setAttributes(p);
        inputDialog.setCancelable(true);
        inputDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Removes any pending heartbeat run so no further heartbeat requests go out after the room
        // closes.
        if (heartbeatTask != null) {
            mainHandler.removeCallbacks(heartbeatTask);
        }
    }

    @Override
    protected void onDestroy() {
        // Returns the audio mode to normal only if it was left in communication mode, for example
        // by enableSpeaker.
        if (audioManager != null && audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBackPressedHook();
    }

    // ===== 内部类 =====
    private class HeartbeatTask implements Runnable {
        @Override
        public void run() {
            sendHeartbeat();
            mainHandler.postDelayed(this, 5000);
        }
    }
}
