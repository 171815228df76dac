/*
 * Runs a one-to-one chat with the user whose id arrives in the "toUid" extra. initWindow reads the
 * extras, initView builds the input bar, the message list and a bottom menu chosen by the stored
 * gender, and initData3 starts the profile, notice, gift, tip and history requests. History pages
 * are fetched with the requestId cursor and put at the front of chatList. Live messages arrive as
 * EventBus events in chatMessage, are filtered by sender and appended. Outgoing messages are only
 * posted to the server, so chatList grows only through history loads and chatMessage.
 */
package com.welverex.sns.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.e.a.c_2;
import cn.finalteam.rxgalleryfinal.e.a.d_2;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.adapter.ChatMessageAdapter;
import com.welverex.sns.adapter.FriendChatBottomAdapter;
import com.welverex.sns.adapter.OftenLanguageAdapter;
import com.welverex.sns.audio.AudioPlayer;
import com.welverex.sns.audio.AudioRecorder;
import com.welverex.sns.audio.PopupController;
import com.welverex.sns.audio.TimeFormatter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AnchorChatStatusBean;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.BurnAfterReadBean;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.FriendChatBottomRvItemBean;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.bean.GiftSocketBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.MyCustomeChatBean;
import com.welverex.sns.bean.NoticeBean;
import com.welverex.sns.bean.OftenLanguageBean;
import com.welverex.sns.bean.ReadMessage;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.bean.socket_bean.PictureBurnSocketBean;
import com.welverex.sns.bean.socket_bean.ShowMsgCoinTipsBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.picker.PhotoPicker;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.refoctbean.ImageBean;
import com.welverex.sns.refoctbean.VideoBean;
import com.welverex.sns.refoctbean.VoiceBean;
import com.welverex.sns.refoctbean.VoiceChatBean;
import com.welverex.sns.roomdata.SocketManager;
import com.welverex.sns.handler.RequestHandler;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GiftManager;
import com.welverex.sns.utils.ImageLoader;
import com.welverex.sns.utils.KeyboardHeightAdjuster;
import com.welverex.sns.utils.KeyboardHeightObserver;
import com.welverex.sns.utils.OssUploader;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.WebPageLauncher;
import com.welverex.sns.view.ChargeDialog;
import com.welverex.sns.view.ConfirmDialog;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.GradeView;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the input-bar buttons and as the touch listener for the
 * hold-to-talk button; bindClickListeners registers both, and onClick and onTouch tell the sources
 * apart by view id.
 */
public class FriendChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    @BindView(R.id.et_input_content)
    EditText etInputContent;
    @BindView(R.id.view_fillper_layout)
    NoticeViewFlipperLayout viewFlipperLayout;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.message_coin_tips_layout)
    RelativeLayout messageCoinTipsLayout;
    /**
     * Created on first use by showOpenVipDialog and reused after that, so its OK listener is
     * attached only once.
     */
    private ConfirmDialog vipDialog;
    @BindView(R.id.iv_send)
    ImageView ivSend;
    @BindView(R.id.cancel_show_tip_tv)
    TextView tvCancelShowTips;
    @BindView(R.id.friend_chat_bottom_rv)
    RecyclerView friendChatBottomRv;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.gift_img)
    GiftSurfaceView imgGift;
    /**
     * Created in initData3 and shared by every upload path (images, private images, burn images
     * and voice), so it must exist before any picker or recorder callback starts an upload.
     */
    private OssUploader fileUploader;
    /**
     * Holds the public URL of the last uploaded voice file; the upload success callback writes it
     * just before calling sendVoiceMessage, which reads it.
     */
    String voiceUrl;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    TextView popupContentView;
    @BindView(R.id.grade_view)
    GradeView gradeView;
    /**
     * Set by chatMessage just before it dispatches to an add*Message method; every one of those
     * methods reads it to choose the outgoing or incoming item type.
     */
    boolean isSelfMessage;
    String toNickname;
    String uploadedImageUrl;
    @BindView(R.id.vip_flag_img)
    ImageView imgVipFlag;
    @BindView(R.id.tv_send_voice)
    TextView tvSendVoice;
    AudioRecorder audioRecorder;
    /**
     * Recording length in whole seconds, derived from elapsed milliseconds by integer division,
     * for example 3700 ms becomes 3; sendVoiceMessage sends it as voice_time.
     */
    long recordTime;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.anchor_type_tv)
    TextView tvAnchorType;
    /**
     * Empty until initWindow copies the "toUid" extra into it; every request and socket filter in
     * the class compares against or sends this value.
     */
    String toUid = "";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    public GiftManager giftController;
    ImageView currentAnimationImage;
    /**
     * Unread count passed in by the caller; sendReadReceipt reports it only while it is greater
     * than zero.
     */
    private int unreadCount;
    PopupController recordPopup;
    ChatMessageAdapter chatAdapter;
    @BindView(R.id.friend_chat_rv)
    RecyclerView friendChatRv;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.normal_msg_coin_tv)
    TextView tvMsgMorMalCoin;
    /**
     * Built once by showOpenVipDialog's neighbour showOftenLanguagePopup and reused, while its
     * list contents are reloaded each time it is shown.
     */
    PopupWindow oftenLanguagePopup;
    private ConfirmDialog goldLackDialog;
    /**
     * Sent as room_type by buildCallParams; both call paths set it to 0 right before they place
     * the call.
     */
    private int roomType;
    /**
     * Read from preferences in initView with default "1"; the value "2" selects a second set of
     * item types for text, voice and call bubbles and puts the gift dialog into chat mode.
     */
    private String userType;
    private ChargeDialog chargeDialog;
    /**
     * Cached recharge package; while it is null, showChargeDialog has to fetch it before a
     * ChargeDialog can be built.
     */
    private ChargePackageBean chargePackage;
    /**
     * Records that the user asked for the charge dialog before the package had loaded, so
     * requestChargePackage's callback knows to open it once the data arrives, or to show a network
     * error if the request fails.
     */
    private boolean pendingChargeDialog;
    private boolean showMsgCoinTips;
    @BindView(R.id.vip_msg_coin_tv)
    TextView tvMsgVipCoin;
    RelativeLayout popupBackground;
    /**
     * Static id of the peer in the open chat; set in initWindow and cleared in onDestroy, so code
     * outside this activity can tell which conversation is on screen.
     */
    public static String currentChatUid;
    @BindView(R.id.gift_item)
    GiftItemView giftItemView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_middle)
    RelativeLayout rlMiddle;
    /**
     * True when the screen was opened from a push; initView then connects the socket itself, and
     * finish disconnects it and returns to MainActivity.
     */
    private boolean startedByPush;
    /**
     * Animation of the voice bubble that is playing now; the click handler and the player's
     * completion listener reset it to frame 0 and stop it.
     */
    private AnimationDrawable animationDrawable;
    private String cacheDir;
    /**
     * Shared by recording and playback: onRecordFinish stores the new file path here for upload,
     * and loadVoiceUrl overwrites it with the URL of the bubble that was tapped.
     */
    private String recordPath;

    private PermissionHelper permissionManager;
    ImageView recordingIconView;
    TextView recordingTimeView;
    String selfUid;
    Gson gson = new Gson();

    String userAvatar = "";
    String messageText;
    /**
     * Paging cursor for the history request. It starts empty, takes the id of the first item of
     * each history page, and chatMessage fills it from a live message if it is still empty.
     */
    private String requestId = "";
    private String rows = "20";
    /**
     * Backing list of the chat adapter; history pages are inserted at index 0 and live messages
     * are appended, and every change is followed by notifyDataSetChanged.
     */
    List<MyCustomeChatBean> chatList = new ArrayList<>();
    /**
     * True while a hold-to-talk gesture is in progress; playAnimation checks it so that a voice
     * bubble does not start playing during a recording.
     */
    private boolean isRecording = false;
    private AudioPlayer audioPlayer;
    /**
     * Starts at 0 and becomes 1 once a pull-to-refresh happens; addHistoryMessages and
     * stopRefreshing use it to tell the first load from a refresh.
     */
    int pageIndex = 0;
    String gender = "1";
    List<OftenLanguageBean> oftenLanguages = new ArrayList<>();
    OftenLanguageAdapter oftenLanguageAdapter;
    PopupOftenUseLanguage oftenLanguageHolder;
    /**
     * When true, updateInputState disables the text field, the voice, add and send buttons;
     * loadContactStatus sets it, and a message from the peer clears it.
     */
    boolean isWaitingManRelay = false;

    boolean isForeground = false;
    boolean keyboardVisible = false;
    /**
     * Set after greetUser succeeds, so a later contact status of "2" does not load the history a
     * second time.
     */
    boolean greeted = false;
    /**
     * Adapter position of the last voice bubble that was tapped; it starts at 0 and lets the click
     * handler tell a second tap on the same bubble from a tap on a new one.
     */
    int lastClickedPosition;

    /**
     * Opening the gift dialog from the bottom menu hides rlBottom and rlMiddle; onDismissed shows
     * them again, and a recharge request from the dialog goes through showChargeDialog.
     */
    private GiftManager.GiftPanelListener giftViewListener = new GiftManager.GiftPanelListener() {
        @Override
        public void onDismissed() {
            rlBottom.setVisibility(View.VISIBLE);
            rlMiddle.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRechargeRequested() {
            showChargeDialog();
        }
    };

    View.OnClickListener showLanguagePopupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showOftenLanguagePopup();
        }
    };

    /**
     * ADJUST_PAN makes the window pan instead of resizing when the soft keyboard opens.
     */
    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Ordering matters here: fileUploader and giftController are created before any request whose
     * callback can use them, and the gift listener is attached right after the gift list load
     * starts.
     */
    @Override
    public void initData3() {
        super.initData3();
        loadUserInfo();
        fileUploader = new OssUploader();
        // Sends the socket read notice for the peer as soon as the screen opens.
        sendMessageRead(toUid);
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN);
        giftController = new GiftManager(this, "", toUid);
        giftController.bindGiftView2(giftItemView, imgGift);
        giftController.loadGiftList();
        giftController.setPanelListener(giftViewListener);

        setupKeyboardListener();
        // For gender "1" the history loads right away. Any other gender first asks for the contact
        // status, and loadContactStatus decides whether to load history, show the greeting popup
        // or lock the input.
        if (gender.equals("1")) {
            showLoading();
            loadChatMessages();
        } else {
            loadContactStatus();
        }
        loadMsgCoinTips();
        loadChargePackageStatus();
        sendReadReceipt();
        addBaseLayout();
    }

    /**
     * Fetches the first 20 notices of category "1" and fills the flipper at the top of the screen;
     * a failed request or a non-"0" code leaves the flipper as it is.
     */
    private void addBaseLayout() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("cate", "1");
        paramsMap.put("_request_id", "0");
        paramsMap.put("_rows", 20);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<NoticeBean>>() {
                }.getType();
                BaseBean<NoticeBean> baseBean = gson.fromJson((String) response, type);
                NoticeBean noticeBean = baseBean.getData();
                if ("0".equals(baseBean.getCode()) && noticeBean != null) {
                    List<NoticeBean.ItemBean> list = noticeBean.getList();
                    String canOff = noticeBean.getCan_off();
                    // An empty or missing list hides the flipper; otherwise the notices are
                    // appended and the flipper is shown, with the second argument true only when
                    // can_off is "1".
                    if (list == null || list.isEmpty()) {
                        viewFlipperLayout.setVisibility(View.GONE);
                    } else {
                        viewFlipperLayout.appendNotices(list, "1".equals(canOff));
                        viewFlipperLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(Object response) {
            }
        }, "post", paramsMap, "api/Home.notice/lists");
    }

    /**
     * Loads the peer's profile for the title-bar badges: the anchor label, the grade view and the
     * VIP flag.
     */
    private void loadUserInfo() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object response) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean userInfo = baseBean.getData();
                    String quality_anchor = userInfo.getQuality_anchor();
                    if (quality_anchor.equals("1")) {
                        tvAnchorType.setVisibility(View.VISIBLE);
                    }
                    String level = userInfo.getLevel();
                    if (!TextUtils.isEmpty(level)) {
                        gradeView.setVisibility(View.VISIBLE);
                        // An empty level hides the grade view; otherwise setGrade gets true when
                        // user_type is "2", together with the level string.
                        gradeView.setGrade("2".equals(userInfo.getUser_type()), level);
                    } else {
                        gradeView.setVisibility(View.GONE);
                    }
                    // is_svip is checked first, so a user flagged both svip and vip gets the super
                    // VIP image; the flag is hidden only when neither is "1".
                    if (("1").equals(userInfo.getIs_svip())) {
                        imgVipFlag.setVisibility(View.VISIBLE);
                        imgVipFlag.setImageResource(R.mipmap.super_vip_flag);
                    } else if (("1").equals(userInfo.getIs_vip())) {
                        imgVipFlag.setVisibility(View.VISIBLE);
                        imgVipFlag.setImageResource(R.mipmap.vip_flag);
                    } else {
                        imgVipFlag.setVisibility(View.GONE);
                    }
                }
            }
        }, "post", buildToUidParams(), "api/User.Info/getInfo");
    }

    private HashMap<String, String> buildToUidParams() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("to_uid", toUid);
        return paramsMap;
    }

    private void loadChargePackageStatus() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<ChargePackageBean>>() {
                }.getType();
                BaseBean<ChargePackageBean> baseBean = gson.fromJson((String) response, type);
            }

            @Override
            public void onFail(Object response) {
            }
        }, "post", buildPageParams(), "api/Wallet.Recharge/package");
    }

    /**
     * The flag is set first so that, if the package is still missing, the async callback in
     * requestChargePackage opens the dialog later. With a cached package the dialog is created
     * once, reused, shown at once and the flag cleared.
     */
    public void showChargeDialog() {
        pendingChargeDialog = true;
        if (chargePackage == null) {
            requestChargePackage();
        } else {
            if (chargeDialog == null) {
                chargeDialog = new ChargeDialog(this, chargePackage);
            }
            chargeDialog.show();
            pendingChargeDialog = false;
        }
    }

    /**
     * Refreshes the recharge package. On code "0" it caches the data, stores the coin count under
     * "coinNum", refreshes the gift dialog and opens a ChargeDialog only if one was requested and
     * none exists yet.
     */
    private void requestChargePackage() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<ChargePackageBean>>() {
                }.getType();
                BaseBean<ChargePackageBean> baseBean = gson.fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    chargePackage = baseBean.getData();
                    UserPrefs.getInstance().putString("coinNum", chargePackage.getCoin());
                    giftController.refreshDialog();
                    if (pendingChargeDialog && chargeDialog == null) {
                        chargeDialog = new ChargeDialog(FriendChatActivity.this, chargePackage);
                        chargeDialog.show();
                        pendingChargeDialog = false;
                    }
                }
            }

            @Override
            public void onFail(Object response) {
                // A failure reports a network error only when the user is waiting for the dialog,
                // and clears the request so a later success does not open it unexpectedly.
                if (pendingChargeDialog) {
                    pendingChargeDialog = false;
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.network_error));
                }
            }
        }, "post", buildPageParams(), "api/Wallet.Recharge/package");
    }

    /**
     * Fixed paging values for the recharge package request: cursor "0" and 20 rows.
     */
    private HashMap<String, String> buildPageParams() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("_request_id", "0");
        paramsMap.put("_rows", "20");
        return paramsMap;
    }

    /**
     * Asks the server whether to show the per-message coin banner. Even when is_tip is "1", the
     * banner appears only if both prices stored locally are non-empty; for example "5" and "3"
     * fill both labels, but an empty vipMsgCoin leaves it hidden.
     */
    private void loadMsgCoinTips() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<ShowMsgCoinTipsBean>>() {
                }.getType();
                BaseBean<ShowMsgCoinTipsBean> baseBean = new Gson().fromJson(response.toString(), type);
                if ("0".equals(baseBean.getCode()) && baseBean.getData() != null) {
                    showMsgCoinTips = ("1").equals(baseBean.getData().getIs_tip());
                    if (showMsgCoinTips) {
                        String normalCoin = PreferenceStore.getInstance().getString("defaultMsgCoin", "");
                        String vipCoin = PreferenceStore.getInstance().getString("vipMsgCoin", "");
                        if (!TextUtils.isEmpty(normalCoin) && !TextUtils.isEmpty(vipCoin)) {
                            messageCoinTipsLayout.setVisibility(View.VISIBLE);
                            tvMsgMorMalCoin.setText(getString(R.string.message_coin_with_dot, normalCoin));
                            tvMsgVipCoin.setText(getString(R.string.message_coin, vipCoin));
                        }
                    }
                }
            }

            @Override
            public void onFail(Object response) {
            }
        }, "post", paramsMap, "api/Room.Message/isTip");
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * For userType "1" the recharge package is reloaded on every resume, so the stored coin count
     * and gift dialog reflect a recharge made on another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Gson gson = new Gson();
        isForeground = true;
        if ("1".equals(userType)) {
            requestChargePackage();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Hides the bottom menu whenever the keyboard opens and keeps keyboardVisible current; onClick
     * reads that flag to decide whether to hide the keyboard before it changes the bottom panels.
     */
    private void setupKeyboardListener() {
        KeyboardHeightObserver.attachListener(this, new KeyboardHeightObserver.KeyboardChangeListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                rlBottom.setVisibility(View.GONE);
                keyboardVisible = true;
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                keyboardVisible = false;
            }
        });
    }

    /**
     * Applies isWaitingManRelay to the input bar: it switches the text field's focusability and
     * clickability, the voice, add and send buttons, and the hint, in both directions, so it can
     * be called again after any change of the flag.
     */
    private void updateInputState() {
        AppLogger.debug("davi", "isWaitManRelay " + isWaitingManRelay);
        if (isWaitingManRelay) {
            ivVoice.setClickable(false);
            etInputContent.setFocusable(false);
            etInputContent.setClickable(false);
            etInputContent.setFocusableInTouchMode(false);
            etInputContent.setHint(getResources().getString(R.string.et_input_hint_text));
            ivAdd.setClickable(false);
            ivSend.setClickable(false);
        } else {
            ivVoice.setClickable(true);
            etInputContent.setHint(getResources().getString(R.string.et_input_content_hint_text));
            etInputContent.setFocusable(true);
            etInputContent.setClickable(true);
            etInputContent.setFocusableInTouchMode(true);
            ivAdd.setClickable(true);
            ivSend.setClickable(true);
        }
    }

    /**
     * Marks burn-after-read messages as burned when the socket reports it. Only items of type 6 or
     * 16 whose stored request id equals the event id are changed, and their status becomes "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pictureBurn(PictureBurnSocketBean pictureBurnSocketBean) {
        AppLogger.debug("davi", "pictureBurnSocketBean " + pictureBurnSocketBean);
        for (int i = 0; i < chatList.size(); i++) {
            MyCustomeChatBean myCustomeChatBean = chatList.get(i);
            MyCustomeChatBean.MessageInfo messageInfo = myCustomeChatBean.getData();
            Type type = new TypeToken<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>>() {
            }.getType();
            // The Gson round trip builds a typed copy of the payload, so the changed
            // BurnAfterReadBean must be written back with setInfo for the list item to see it.
            MyCustomeChatBean.MessageInfo<BurnAfterReadBean> messageInfoBurnAfterReadBean = gson.fromJson(gson.toJson(messageInfo), type);
            int itemType = myCustomeChatBean.getItemType();
            if (itemType == 6 || itemType == 16) {
                AppLogger.debug("davi", "pictureBurnSocketBean.getData().getId() " + pictureBurnSocketBean.getData().getId());
                if (pictureBurnSocketBean.getData().getId().equals(myCustomeChatBean.get_request_id())) {
                    BurnAfterReadBean burnAfterReadBean = messageInfoBurnAfterReadBean.getInfo();
                    AppLogger.debug("davi", "");
                    AppLogger.debug("davi", "pictureBurnSocketBean.getData().getStatus() " + pictureBurnSocketBean.getData().getStatus());
                    pictureBurnSocketBean.getData().getStatus();
                    burnAfterReadBean.setStatus("1");
                    messageInfo.setInfo(burnAfterReadBean);
                }
                chatAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Posts a ReadMessage carrying the peer id and unreadCount, followed by an
     * UnReadMsgUpdateEvent; with unreadCount 0 nothing is posted.
     */
    private void sendReadReceipt() {
        if (unreadCount > 0) {
            ReadMessage readMessage = new ReadMessage();
            readMessage.setUid(toUid);
            readMessage.setNumber(unreadCount);
            EventBus.getDefault().post(readMessage);
            UnReadMsgUpdateEvent unReadMsgUpdateEvent = new UnReadMsgUpdateEvent();
            EventBus.getDefault().post(unReadMsgUpdateEvent);
        }
    }

    /**
     * Entry point for live chat messages from EventBus on the main thread. Messages whose sender
     * is neither the signed-in user nor the peer are dropped, so events for other chats do not
     * reach this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatMessage(SocketBaseBean<MessageSocketBean> socketBaseBeanMessageSocketBean) {
        MessageSocketBean messageSocketBean = socketBaseBeanMessageSocketBean.getData();
        String _request_id = socketBaseBeanMessageSocketBean.get_request_id();
        MessageSocketBean.DataBean dataBean = messageSocketBean.getData();
        UserBaseBean fromUser = messageSocketBean.getFromUser();
        String uid = fromUser.getUid();
        String type = dataBean.getType();
        if (!selfUid.equals(uid) && !toUid.equals(uid)) {
            return;
        }
        // If history has not set the cursor yet, the first live message's id becomes the cursor
        // for the next history request.
        if (TextUtils.isEmpty(requestId)) {
            requestId = _request_id;
        }
        // A message from the peer sends the read receipt and the socket read notice, and unlocks
        // the input bar that a contact status may have locked.
        if (toUid.equals(uid)) {
            sendReadReceipt();
            sendMessageRead(uid);
        }
        if (toUid.equals(uid)) {
            isWaitingManRelay = false;
            updateInputState();
        }
        // Must be set before the dispatch below, because each add method reads it; message types
        // not listed in the chain are ignored.
        isSelfMessage = selfUid.equals(uid);
        if ("text".equals(type)) {
            addTextMessage(messageSocketBean, _request_id);
        } else if ("voice".equals(type)) {
            addVoiceMessage(messageSocketBean, _request_id);
        } else if ("image".equals(type)) {
            addImageMessage(messageSocketBean, _request_id);
        } else if ("burn".equals(type)) {
            addBurnMessage(messageSocketBean, _request_id);
        } else if ("call_voice".equals(type)) {
            addVoiceCallMessage(messageSocketBean, _request_id);
        } else if ("call_video".equals(type)) {
            addVideoCallMessage(messageSocketBean, _request_id);
        } else if ("gift".equals(type)) {
            addGiftMessage(messageSocketBean, _request_id);
        } else if ("private_image".equals(type)) {
            addPrivateImageMessage(messageSocketBean, _request_id);
        }
    }

    /**
     * Re-reads the untyped socket bean with an ImageBean payload through a Gson round trip, then
     * wraps it as a chat item of type 9 when the signed-in user sent it and 19 otherwise.
     */
    private void addPrivateImageMessage(MessageSocketBean messageSocketBean, String _request_id) {
        String json = gson.toJson(messageSocketBean);
        Type type = new TypeToken<MessageSocketBean<ImageBean>>() {
        }.getType();
        MessageSocketBean<ImageBean> imageBeanMessageSocketBean = gson.fromJson(json, type);
        MyCustomeChatBean<ImageBean> myCustomeChatBean = new MyCustomeChatBean<>();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo<ImageBean> messageInfo = new MyCustomeChatBean.MessageInfo<>();
        messageInfo.setMsg(messageSocketBean.getData().getMsg());
        messageInfo.setCreate_at(messageSocketBean.getData().getCreate_at());
        messageInfo.setType(messageSocketBean.getData().getType());
        messageInfo.setInfo(imageBeanMessageSocketBean.getData().getInfo());
        myCustomeChatBean.setData(messageInfo);
        if (isSelfMessage) {
            myCustomeChatBean.setItemType(9);
        } else {
            myCustomeChatBean.setItemType(19);
        }
        chatList.add(myCustomeChatBean);
        // The list scrolls to the new last index before the adapter is told about the insert.
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Builds {"type":"message.read","data":{"from_uid":uid}} and sends it on the socket; if
     * building the JSON throws, the stack trace is printed and whatever was built is still sent.
     */
    private void sendMessageRead(String uid) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonData = new JSONObject();
        try {
            jsonObject.put("type", "message.read");
            jsonData.put("from_uid", uid);
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SocketManager.getInstance().sendMessage(jsonObject.toString());
    }

    /**
     * Adds the gift bubble (8 for own gifts, 18 for received ones) and then plays the gift
     * animation by finding the gift whose request id matches the message's gift_id.
     */
    private void addGiftMessage(MessageSocketBean messageSocketBean, String _request_id) {
        String json = gson.toJson(messageSocketBean);
        Type type = new TypeToken<MessageSocketBean<GiftSocketBean.DataBean>>() {
        }.getType();
        MessageSocketBean<GiftSocketBean.DataBean> gift = gson.fromJson(json, type);
        MyCustomeChatBean<GiftSocketBean.DataBean> myCustomeChatBean = new MyCustomeChatBean<>();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo<GiftSocketBean.DataBean> messageInfo = new MyCustomeChatBean.MessageInfo<>();
        messageInfo.setMsg(messageSocketBean.getData().getMsg());
        messageInfo.setCreate_at(messageSocketBean.getData().getCreate_at());
        messageInfo.setType(messageSocketBean.getData().getType());
        messageInfo.setInfo(gift.getData().getInfo());
        myCustomeChatBean.setData(messageInfo);
        if (isSelfMessage) {
            myCustomeChatBean.setItemType(8);
        } else {
            myCustomeChatBean.setItemType(18);
        }
        chatList.add(myCustomeChatBean);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();

        GiftSocketBean.DataBean info = messageInfo.getInfo();
        // The numeric gift_id is turned into text before the comparison, so gift_id 12 matches a
        // gift whose request id is "12"; with no match no animation plays, but the bubble has
        // already been added.
        for (GiftBean giftBean : giftController.getGifts()) {
            String giftId = String.valueOf(info.getGift_id());
            if (giftBean.getRequestId().equals(giftId)) {
                giftController.sendGift(giftBean, messageSocketBean.getFromUser());
                break;
            }
        }
    }

    /**
     * Chooses one of four item types from the sender and userType: own message with userType "2"
     * gives 52, own with any other value gives 51, and the peer's gives 54 or 53 in the same way.
     */
    private void addVideoCallMessage(MessageSocketBean messageSocketBean, String _request_id) {
        String json = gson.toJson(messageSocketBean);
        Type type = new TypeToken<MessageSocketBean<VideoBean>>() {
        }.getType();
        MessageSocketBean<VideoBean> messageSocketBeanVideo = gson.fromJson(json, type);
        MyCustomeChatBean<VideoBean> myCustomeChatBean = new MyCustomeChatBean<>();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo<VideoBean> messageInfo = new MyCustomeChatBean.MessageInfo<>();
        messageInfo.setMsg(messageSocketBean.getData().getMsg());
        messageInfo.setCreate_at(messageSocketBean.getData().getCreate_at());
        messageInfo.setType(messageSocketBean.getData().getType());
        messageInfo.setInfo(messageSocketBeanVideo.getData().getInfo());
        myCustomeChatBean.setData(messageInfo);
        if (isSelfMessage) {
            if (userType.equals("2")) {
                myCustomeChatBean.setItemType(52);
            } else {
                myCustomeChatBean.setItemType(51);
            }
        } else {
            if (userType.equals("2")) {
                myCustomeChatBean.setItemType(54);
            } else {
                myCustomeChatBean.setItemType(53);
            }
        }
        chatList.add(myCustomeChatBean);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Same four-way choice as for video calls, with 42 and 41 for own voice-call messages and 44
     * and 43 for the peer's, the first of each pair used when userType is "2".
     */
    private void addVoiceCallMessage(MessageSocketBean messageSocketBean, String _request_id) {
        String json = gson.toJson(messageSocketBean);
        Type type = new TypeToken<MessageSocketBean<VoiceChatBean>>() {
        }.getType();
        MessageSocketBean<VoiceChatBean> voiceChat = gson.fromJson(json, type);
        MyCustomeChatBean<VoiceChatBean> myCustomeChatBean = new MyCustomeChatBean<>();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo<VoiceChatBean> messageInfo = new MyCustomeChatBean.MessageInfo<>();
        messageInfo.setMsg(messageSocketBean.getData().getMsg());
        messageInfo.setCreate_at(messageSocketBean.getData().getCreate_at());
        messageInfo.setType(messageSocketBean.getData().getType());
        messageInfo.setInfo(voiceChat.getData().getInfo());
        myCustomeChatBean.setData(messageInfo);
        if (isSelfMessage) {
            if (userType.equals("2")) {
                myCustomeChatBean.setItemType(42);
            } else {
                myCustomeChatBean.setItemType(41);
            }
        } else {
            if (userType.equals("2")) {
                myCustomeChatBean.setItemType(44);
            } else {
                myCustomeChatBean.setItemType(43);
            }
        }
        chatList.add(myCustomeChatBean);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        AppLogger.debug("davi", "聊天销毁");
    }

    /**
     * Bottom menu for gender "1": four entries in a five-column grid. The switch below works on
     * list positions, so reordering the list means changing the cases too.
     */
    private void setupFriendBottomMenu() {
        friendChatBottomRv.setLayoutManager(new GridLayoutManager(FriendChatActivity.this, 5));
        List<FriendChatBottomRvItemBean> itemBeanList = new ArrayList<>();
        itemBeanList.add(new FriendChatBottomRvItemBean(R.mipmap.friend_chat_video + "", getResources().getString(R.string.friend_chat_video_text)));
        itemBeanList.add(new FriendChatBottomRvItemBean(R.mipmap.friend_chat_gift + "", getResources().getString(R.string.friend_chat_gift_text)));
        itemBeanList.add(new FriendChatBottomRvItemBean(R.mipmap.friend_chat_take_picture + "", getResources().getString(R.string.friend_chat_take_picture_text)));
        itemBeanList.add(new FriendChatBottomRvItemBean(R.mipmap.friend_chat_photo_album + "", getResources().getString(R.string.friend_chat_photo_album_text)));
        FriendChatBottomAdapter bottomAdapter = new FriendChatBottomAdapter(itemBeanList);
        friendChatBottomRv.setAdapter(bottomAdapter);
        bottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (position) {
                    case 0:
                        // The call starts only after camera and audio permission is granted, with
                        // roomType reset to 0; a denial does nothing.
                        permissionManager.requestCameraAndAudioPermission(new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                roomType = 0;
                                callUser();
                            }

                            @Override
                            public void onDenied() {
                            }
                        });
                        break;
                    case 1:
                        // Both panels are hidden while the gift dialog is open and shown again by
                        // giftViewListener.onDismissed.
                        rlBottom.setVisibility(View.GONE);
                        rlMiddle.setVisibility(View.GONE);
                        boolean isChatMode = "2".equals(userType);
                        giftController.showGiftsDialog(isChatMode);
                        giftController.updateDialogCounts(R.color.color_b4FFFFFF, R.drawable.live_gift_item_white_bg, R.color.color_000000);
                        break;
                    case 2:
                        openCamera();
                        break;
                    case 3:
                        openImageGallery();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void openPrivateImageGallery() {
        PhotoPicker.getInstance().pickImageByMode(FriendChatActivity.this, privateImageSelectCallback, 1);
    }

    private void openImageGallery() {
        PhotoPicker.getInstance().pickImageByMode(FriendChatActivity.this, imageSelectCallback, 1);
    }


    /**
     * Each picked item is uploaded and sent as its own image message, so choosing several images
     * starts that many uploads.
     */
    PhotoPicker.PickResultListener imageSelectCallback = new PhotoPicker.PickResultListener() {
        @Override
        public void onImageResult(c_2 event) {
            for (MediaBean media : event.a()) {
                String path = event.b() ? media.c() : media.i();
                uploadAndSendImage(path, media.k(), media.l());
            }
        }
    };

    /**
     * Same loop as the plain image picker, but each item goes through the burn-after-read upload
     * and send path.
     */
    PhotoPicker.PickResultListener burnImageSelectCallback = new PhotoPicker.PickResultListener() {
        @Override
        public void onImageResult(c_2 event) {
            for (MediaBean media : event.a()) {
                sendBurnImageFromMedia(media, event.b());
            }
        }
    };

    /**
     * Same loop again, routed to the private-image upload and send path.
     */
    PhotoPicker.PickResultListener privateImageSelectCallback = new PhotoPicker.PickResultListener() {
        @Override
        public void onImageResult(c_2 event) {
            for (MediaBean media : event.a()) {
                sendPrivateImageFromMedia(media, event.b());
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 19001 is handled, and only when the static
        // file reference is set. The file is compressed into the cache directory under a
        // millisecond-timestamp name ending ".png", then uploaded with the screen size as its
        // dimensions.
        if (Activity.RESULT_OK == resultCode && 19001 == requestCode) {
            try {
                if (cn.finalteam.rxgalleryfinal.b_2.a != null) {
                    String path = cn.finalteam.rxgalleryfinal.b_2.a.getAbsolutePath();
                    int width = ScreenUtils.getScreenWidth(this);
                    int height = ScreenUtils.getScreenHeight(this);
                    String cacheDir = getCacheDir().getAbsolutePath();
                    String fileName = cacheDir + "/" + System.currentTimeMillis() + ".png";
                    PhotoPicker.getInstance().compressImage(path, fileName, width, height);
                    uploadAndSendImage(fileName, width, height);
                }
            } catch (Exception e) {
                dismissLoading();
                ToastUtil.showToastRes(this, R.string.picture_upload_fail);
            }
        }
    }

    /**
     * Shows the loading indicator, which sendImageMessage's callback or the upload error path
     * closes. Both upload callbacks switch to the UI thread before touching views or starting the
     * next request.
     */
    private void uploadAndSendImage(String filePath, int width, int height) {
        showLoading();
        fileUploader.uploadFile(filePath, new RequestHandler() {
            @Override
            public void deliver(Object o, Object objectPutRequest, String url) {
                FriendChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The handler's URL is turned into the final file URL before the image
                        // message request is built with it.
                        uploadedImageUrl = fileUploader.getFileUrl(url);
                        Log.d("davi", "avatarUrl " + uploadedImageUrl);
                        AppLogger.debug("davi", "thread " + System.currentTimeMillis());
                        sendImageMessage(uploadedImageUrl, width, height);
                    }
                });
            }

            @Override
            public void execute(Object o, ClientException clientException, ServiceException serviceException) {
                AppLogger.debug("davi", "o" + o + " clientException " + clientException + "  serviceException " + serviceException);
                FriendChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtil.showToastRes(FriendChatActivity.this, R.string.picture_upload_fail);
                    }
                });
            }
        });
    }

    /**
     * Posts the uploaded image's URL and size to the peer. Success adds nothing to chatList here;
     * code 1004 opens the charge tips dialog, and any other non-"0" code shows the upload failure
     * message.
     */
    private void sendImageMessage(String uploadedImageUrl, int width, int height) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("to_uid", toUid);
        paramsMap.put("image_url", uploadedImageUrl);
        paramsMap.put("image_width", width);
        paramsMap.put("image_height", height);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object response) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                BaseBean baseBean = gson.fromJson((String) response, BaseBean.class);
                String code = baseBean.getCode();
                if (!"0".equals(code)) {
                    if ("1004".equals(code)) {
                        showChargeTips();
                    } else {
                        ToastUtil.showToastRes(FriendChatActivity.this, R.string.picture_upload_fail);
                    }
                }
            }
        }, "post", paramsMap, "api/Room.message/sendImage");
    }

    /**
     * Adds a plain image bubble (0 own, 10 received) and rebuilds the preview index, so the
     * full-screen viewer can find the new image's position.
     */
    private void addImageMessage(MessageSocketBean messageSocketBean, String _request_id) {
        String json = gson.toJson(messageSocketBean);
        Type type = new TypeToken<MessageSocketBean<ImageBean>>() {
        }.getType();
        MessageSocketBean<ImageBean> imageBeanMessageSocketBean = gson.fromJson(json, type);
        MyCustomeChatBean<ImageBean> myCustomeChatBean = new MyCustomeChatBean<>();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo<ImageBean> messageInfo = new MyCustomeChatBean.MessageInfo<>();
        messageInfo.setMsg(messageSocketBean.getData().getMsg());
        messageInfo.setCreate_at(messageSocketBean.getData().getCreate_at());
        messageInfo.setType(messageSocketBean.getData().getType());
        messageInfo.setInfo(imageBeanMessageSocketBean.getData().getInfo());
        myCustomeChatBean.setData(messageInfo);
        if (isSelfMessage) {
            myCustomeChatBean.setItemType(0);
        } else {
            myCustomeChatBean.setItemType(10);
        }
        chatList.add(myCustomeChatBean);
        updateImagePreviewMap();
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the launch extras; initView and initData3 depend on toUid and toNickname being set
     * here first.
     */
    @Override
    protected void initWindow() {
        super.initWindow();
        Intent intent = getIntent();
        toUid = intent.getStringExtra("toUid");
        toNickname = intent.getStringExtra("to_nickname");
        unreadCount = intent.getIntExtra("unread_count", 0);
        startedByPush = intent.getBooleanExtra("isStartByPush", false);
        currentChatUid = toUid;
    }

    @Override
    public void initView() {
        super.initView();

        // Attaches the keyboard height adjuster to the content root before the rest of the screen
        // is built.
        KeyboardHeightAdjuster.attach(findViewById(android.R.id.content));

        gender = UserPrefs.getInstance().getString("gender", "1");
        userType = UserPrefs.getInstance().getString("userType", "1");

        // A chat opened from a push connects the socket itself; finish disconnects it again for
        // the same case.
        if (startedByPush) {
            SocketManager.getInstance().connect(this);
        }

        tvTitleName.setText(toNickname);

        selfUid = UserPrefs.getInstance().getString("user_uid", "");
        AppLogger.debug("davi", "uid " + selfUid);
        userAvatar = UserPrefs.getInstance().getString("user_avator", "");

        bindClickListeners();
        initChatList();
        // Gender "1" gets the four-entry menu; any other value gets the five-entry menu with
        // private and burn images.
        if ("1".equals(gender)) {
            setupFriendBottomMenu();
        } else {
            setupAnchorBottomMenu();
        }
        setupRefresh();
        initVoiceRecording();
    }

    /**
     * Five-entry bottom menu. Positions map to video call, camera, album, private image picker and
     * burn-after-read picker, in the same order as the list.
     */
    private void setupAnchorBottomMenu() {
        friendChatBottomRv.setLayoutManager(new GridLayoutManager(FriendChatActivity.this, 5));
        List<FriendChatBottomRvItemBean> itemBeanList = new ArrayList<>();
        itemBeanList.add(new FriendChatBottomRvItemBean(R.mipmap.friend_chat_video + "", getResources().getString(R.string.friend_chat_video_text)));
        itemBeanList.add(new FriendChatBottomRvItemBean(R.mipmap.friend_chat_take_picture + "", getResources().getString(R.string.friend_chat_take_picture_text)));
        itemBeanList.add(new FriendChatBottomRvItemBean(R.mipmap.friend_chat_photo_album + "", getResources().getString(R.string.friend_chat_photo_album_text)));
        itemBeanList.add(new FriendChatBottomRvItemBean(R.mipmap.vip_picture + "", getResources().getString(R.string.vip_picture_text)));
        itemBeanList.add(new FriendChatBottomRvItemBean(R.mipmap.burn_after_read + "", getResources().getString(R.string.burn_after_text)));
        FriendChatBottomAdapter bottomAdapter = new FriendChatBottomAdapter(itemBeanList);
        friendChatBottomRv.setAdapter(bottomAdapter);
        bottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (position) {
                    case 0:
                        permissionManager.requestCameraAndAudioPermission(new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                roomType = 0;
                                callAnchor();
                            }

                            @Override
                            public void onDenied() {
                            }
                        });
                        break;
                    case 1:
                        openCamera();
                        break;
                    case 2:
                        openAlbumWithPermission();
                        break;
                    case 3:
                        openPrivateImageGallery();
                        break;
                    case 4:
                        PhotoPicker.getInstance().pickImageByMode(FriendChatActivity.this, burnImageSelectCallback, 1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Places a call to the peer with a loading indicator. Code 1004 here shows an
     * insufficient-funds toast instead of the charge tips dialog, and other non-"0" codes show the
     * server message.
     */
    private void callAnchor() {
        showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object response) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) response, BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    if ("1004".equals(baseBean.getCode())) {
                        ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.not_sufficient_funds_text));
                    } else {
                        ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());
                    }
                }
            }
        }, "post", buildCallParams(), "api/Room.Live/call");
    }

    /**
     * The camera opens only after storage permission is granted.
     */
    private void openCamera() {
        permissionManager.requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                PhotoPicker.getInstance().openCamera(FriendChatActivity.this);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    private void openAlbumWithPermission() {
        permissionManager.requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                openAlbumPicker();
            }

            @Override
            public void onDenied() {
            }
        });

    }

    /**
     * The picker's result is uploaded and sent as a plain image; uploadAndSendImage shows the
     * loading indicator as well. The error callback is left empty.
     */
    private void openAlbumPicker() {
        PhotoPicker.getInstance().pickMediaByMode(FriendChatActivity.this, new PhotoPicker.Callback2() {
            @Override
            public void onMediaResult(d_2 event) {
                String picPath = event.b() ? event.a().c() : event.a().i();
                int picWidth = event.a().k();
                int picHeight = event.a().l();
                showLoading();
                uploadAndSendImage(picPath, picWidth, picHeight);
            }

            @Override
            public void onResult(Object error) {

            }
        }, 2);
    }

    /**
     * Uploads one picked item for the private-image path; the flag chooses which of the media's
     * two paths is uploaded. On success sendPrivateImage posts the URL, and on failure the loading
     * indicator closes and an error is shown.
     */
    private void sendPrivateImageFromMedia(MediaBean media, boolean isOrigin) {
        showLoading();
        String filePath = isOrigin ? media.c() : media.i();
        fileUploader.uploadFile(filePath, new RequestHandler() {
            @Override
            public void deliver(Object o, Object objectPutRequest, String url) {
                FriendChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String uploadedImageUrl = fileUploader.getFileUrl(url);
                        sendPrivateImage(uploadedImageUrl, media.k(), media.l());
                    }
                });
            }

            @Override
            public void execute(Object o, ClientException clientException, ServiceException serviceException) {
                FriendChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtil.showToastRes(FriendChatActivity.this, R.string.picture_upload_fail);
                    }
                });
            }
        });
    }

    /**
     * Same request shape as sendImageMessage but sent to the private-image endpoint; a non-"0",
     * non-1004 code shows the server's own message instead of a fixed one.
     */
    private void sendPrivateImage(String uploadedImageUrl, int width, int height) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("to_uid", toUid);
        paramsMap.put("image_url", uploadedImageUrl);
        paramsMap.put("image_width", width);
        paramsMap.put("image_height", height);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object response) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                String code = baseBean.getCode();
                if (!"0".equals(code)) {
                    if ("1004".equals(code)) {
                        showChargeTips();
                    } else {
                        ToastUtil.showToast(FriendChatActivity.this, baseBean.getMsg());
                    }
                }
            }
        }, "post", paramsMap, "api/Room.Message/sendPrivateImage");
    }

    /**
     * Burn-after-read version of the private upload path; it differs only in passing the URL to
     * sendBurnImage.
     */
    private void sendBurnImageFromMedia(MediaBean media, boolean isOrigin) {
        showLoading();
        String filePath = isOrigin ? media.c() : media.i();
        fileUploader.uploadFile(filePath, new RequestHandler() {
            @Override
            public void deliver(Object o, Object objectPutRequest, String url) {
                FriendChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String uploadedImageUrl = fileUploader.getFileUrl(url);
                        sendBurnImage(uploadedImageUrl, media.k(), media.l());
                    }
                });
            }

            @Override
            public void execute(Object o, ClientException clientException, ServiceException serviceException) {
                FriendChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtil.showToastRes(FriendChatActivity.this, R.string.picture_upload_fail);
                    }
                });
            }
        });
    }

    /**
     * Posts the burn image to its endpoint; errors are handled as in sendPrivateImage.
     */
    private void sendBurnImage(String uploadedImageUrl, int width, int height) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("to_uid", toUid);
        paramsMap.put("image_url", uploadedImageUrl);
        paramsMap.put("image_width", width);
        paramsMap.put("image_height", height);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object response) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                String code = baseBean.getCode();
                if (!"0".equals(code)) {
                    if ("1004".equals(code)) {
                        showChargeTips();
                    } else {
                        ToastUtil.showToast(FriendChatActivity.this, baseBean.getMsg());
                    }
                }
            }
        }, "post", paramsMap, "api/Room.message/sendBurnImage");
    }

    /**
     * Adds a burn-after-read bubble (6 own, 16 received) and, unlike most add methods, stores the
     * socket request id on the item. pictureBurn matches on that id, and tapping the bubble sends
     * it to burnMessage.
     */
    private void addBurnMessage(MessageSocketBean messageSocketBean, String _request_id) {
        gson.toJson(messageSocketBean);
        String json = gson.toJson(messageSocketBean);
        Type type = new TypeToken<MessageSocketBean<BurnAfterReadBean>>() {
        }.getType();
        MessageSocketBean<BurnAfterReadBean> burnAfterRead = gson.fromJson(json, type);
        MyCustomeChatBean<BurnAfterReadBean> myCustomeChatBean = new MyCustomeChatBean<>();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo<BurnAfterReadBean> messageInfo = new MyCustomeChatBean.MessageInfo<>();
        messageInfo.setMsg(messageSocketBean.getData().getMsg());
        messageInfo.setCreate_at(messageSocketBean.getData().getCreate_at());
        messageInfo.setType(messageSocketBean.getData().getType());
        messageInfo.setInfo(burnAfterRead.getData().getInfo());
        myCustomeChatBean.setData(messageInfo);
        myCustomeChatBean.set_request_id(_request_id);

        if (isSelfMessage) {
            myCustomeChatBean.setItemType(6);
        } else {
            myCustomeChatBean.setItemType(16);
        }
        chatList.add(myCustomeChatBean);
        updateImagePreviewMap();
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * The cache directory must be resolved first, because createVoiceRecorder builds its audio
     * folder path from cacheDir.
     */
    private void initVoiceRecording() {
        initCacheDir(this);
        createVoiceRecorder();
    }

    /**
     * Asks whether the female-side user may chat with the peer. Status "0" shows the greeting
     * popup and locks input, "1" loads history, and "2" locks input and loads history only if no
     * greeting has just been sent.
     */
    private void loadContactStatus() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("to_uid", toUid);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<AnchorChatStatusBean>>() {
                }.getType();
                BaseBean<AnchorChatStatusBean> anchorChatStatusBean = gson.fromJson(response.toString(), type);
                if ("0".equals(anchorChatStatusBean.getCode())) {
                    String contactStatus = anchorChatStatusBean.getData().getContactStatus();
                    if ("0".equals(contactStatus)) {
                        showOftenLanguagePopup();
                        isWaitingManRelay = true;
                        updateInputState();
                    } else if ("1".equals(contactStatus)) {
                        showLoading();
                        loadChatMessages();
                    } else if ("2".equals(contactStatus)) {
                        // After a greeting succeeds greetUser calls this method again; greeted is
                        // then true, so a status of "2" locks the input without loading the
                        // history again.
                        if (!greeted) {
                            showLoading();
                            loadChatMessages();
                        }
                        isWaitingManRelay = true;
                        updateInputState();
                    }
                } else if ("1004".equals(anchorChatStatusBean.getCode())) {
                    showChargeTips();
                } else {
                    ToastUtil.showToast(FriendChatActivity.this, anchorChatStatusBean.getMsg());
                }
            }

            @Override
            public void onFail(Object response) {
            }
        }, "post", paramsMap, "api/Room.Message/getContactStatus");
    }

    private void bindClickListeners() {
        ivSend.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        tvSendVoice.setOnTouchListener(this);
        ivAdd.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        etInputContent.addTextChangedListener(inputWatcher);
    }

    /**
     * A pull-to-refresh sets pageIndex to 1 and requests the page before the current cursor;
     * stopRefreshing ends the refresh animation once that request finishes.
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                refreshMessages();
            }
        });
    }

    private void refreshMessages() {
        loadChatMessages();
    }

    /**
     * Builds the 140 dp square recording popup and a recorder that writes into the "audio" folder
     * under cacheDir. The listener updates the timer, limits length and uploads the finished file.
     */
    private void createVoiceRecorder() {
        final View popupView = View.inflate(this, R.layout.layout_microphone, null);
        final int width = DensityUtils.getInstance().dpToPx(this, 140.0F);
        recordPopup = new PopupController(this, popupView, width, width);
        bindRecordPopupViews(popupView);
        audioRecorder = new AudioRecorder(cacheDir + File.separator + "audio");
        audioRecorder.setRecordListener(new AudioRecorder.RecordListener() {
            @Override
            public void onRecordStart() {
            }

            @Override
            public void onVolumeChanged(double amplitude, long elapsedTime) {
                // The popup timer is formatted from milliseconds, while recordTime keeps whole
                // seconds for the send request.
                recordingTimeView.setText(TimeFormatter.formatDuration(elapsedTime));
                recordTime = elapsedTime / 1000L;
                AppLogger.debug("davi", "recordingTime " + recordTime);
                // Recording is stopped once elapsed time passes 59000 ms, so a clip does not run
                // past about 59 seconds.
                if (elapsedTime > 59000L) {
                    audioRecorder.stopRecording();
                }
            }

            // Closes the popup, keeps the file path in recordPath and uploads it; the upload then
            // goes on to sendVoiceMessage.
            @Override
            public void onRecordFinish(final String filePath) {
                recordPopup.dismiss();
                recordPath = filePath;
                Log.e("===path", recordPath);
                uploadRecordedVoice();
            }

            @Override
            public void onRecordError(Exception e) {
            }

            @Override
            public void onCancel() {
            }

            // Uploads recordPath and, on the UI thread, stores the file URL in voiceUrl before
            // sendVoiceMessage reads it; a failure closes the loading indicator and shows an
            // upload error.
            private void uploadRecordedVoice() {
                showLoading();
                fileUploader.uploadFile(recordPath, new RequestHandler() {
                    @Override
                    public void deliver(Object o, Object objectPutRequest, String url) {
                        FriendChatActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                voiceUrl = fileUploader.getFileUrl(url);
                                Log.d("davi", "avatarUrl " + voiceUrl);
                                sendVoiceMessage();
                            }
                        });
                    }

                    @Override
                    public void execute(Object o, ClientException clientException, ServiceException serviceException) {
                        FriendChatActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                ToastUtil.showToastRes(FriendChatActivity.this, R.string.upload_fail);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Adds a voice bubble. Own messages get 38 or 37 and the peer's get 36 or 35, the first value
     * when userType is "2"; addHistoryMessages uses the same numbers.
     */
    private void addVoiceMessage(MessageSocketBean messageSocketBean, String _request_id) {

        String json = gson.toJson(messageSocketBean);
        Type type = new TypeToken<MessageSocketBean<VoiceBean>>() {
        }.getType();
        MessageSocketBean<VoiceBean> voiceBeanMessageSocketBean = gson.fromJson(json, type);
        MyCustomeChatBean<VoiceBean> myCustomeChatBean = new MyCustomeChatBean<>();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo<VoiceBean> textMessageBeanMessageInfo = new MyCustomeChatBean.MessageInfo<>();
        textMessageBeanMessageInfo.setMsg(messageSocketBean.getData().getMsg());
        textMessageBeanMessageInfo.setCreate_at(messageSocketBean.getData().getCreate_at());
        textMessageBeanMessageInfo.setType(messageSocketBean.getData().getType());
        textMessageBeanMessageInfo.setInfo(voiceBeanMessageSocketBean.getData().getInfo());
        myCustomeChatBean.setData(textMessageBeanMessageInfo);
        if (isSelfMessage) {
            if (userType.equals("2")) {
                myCustomeChatBean.setItemType(38);

            } else {
                myCustomeChatBean.setItemType(37);

            }
        } else {
            if (userType.equals("2")) {
                myCustomeChatBean.setItemType(36);

            } else {
                myCustomeChatBean.setItemType(35);
            }
        }
        chatList.add(myCustomeChatBean);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();

    }

    /**
     * Keeps references to the popup's background, icon, text and timer so handleVoiceTouch and the
     * recorder listener can change them during a recording.
     */
    private void bindRecordPopupViews(View popupView) {

        popupBackground = (RelativeLayout) popupView.findViewById(R.id.rl_popup_bj);
        recordingIconView = (ImageView) popupView.findViewById(R.id.iv_recording_icon);
        popupContentView = (TextView) popupView.findViewById(R.id.tv_content);
        recordingTimeView = (TextView) popupView.findViewById(R.id.tv_recording_time);

    }

    /**
     * Posts the uploaded voice URL with its length as a string of whole seconds, for example "3",
     * and handles code 1004 and other errors like the image sends.
     */
    private void sendVoiceMessage() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        AppLogger.debug("davi", "recordingTime " + recordTime);
        paramsMap.put("to_uid", toUid);
        paramsMap.put("voice_url", voiceUrl);
        paramsMap.put("voice_time", "" + recordTime);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object response) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                String code = baseBean.getCode();
                if (!"0".equals(code)) {
                    if ("1004".equals(code)) {
                        showChargeTips();
                    } else {
                        ToastUtil.showToast(FriendChatActivity.this, baseBean.getMsg());
                    }
                }
            }
        }, "post", paramsMap, "api/Room.message/sendVoice");
    }

    /**
     * Picks a writable base directory in three steps: the app's external files directory; if that
     * throws, a package folder on mounted external storage or the internal files directory; and
     * the internal files directory for any other Throwable.
     */
    public void initCacheDir(Context self) {

        try {
            cacheDir = self.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e) {
            Log.e("davi", "" + e.getMessage());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + self.getPackageName();
            } else {
                cacheDir = self.getFilesDir().getAbsolutePath();
            }
        } catch (Throwable e) {
            cacheDir = self.getFilesDir().getAbsolutePath();
        }
    }


    /**
     * Text of the view with leading and trailing whitespace removed; onClick uses it to reject
     * blank messages.
     */
    public String getTrimmedText(TextView textView) {

        return textView.getText().toString().trim();

    }

    /**
     * Requests up to rows (20) messages before the requestId cursor. Both callbacks close the
     * loading indicator and the refresh state, and code "0" hands the list to addHistoryMessages.
     */
    private void loadChatMessages() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("to_uid", toUid);
        paramsMap.put("_request_id", requestId);
        paramsMap.put("_rows", rows);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object response) {
                dismissLoading();
                stopRefreshing();
            }

            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                stopRefreshing();
                Type type = new TypeToken<BaseListBean<SocketBaseBean<MyCustomeChatBean>>>() {
                }.getType();
                BaseListBean<SocketBaseBean<MyCustomeChatBean>> backChat = gson.fromJson((String) response, type);

                String code = backChat.getCode();
                if ("0".equals(code)) {
                    List<SocketBaseBean<MyCustomeChatBean>> list = backChat.getData().getList();
                    addHistoryMessages(list);
                    AppLogger.debug("davi", "list " + list);
                } else if ("1004".equals(code)) {
                    showChargeTips();
                } else {
                    ToastUtil.showToast(getApplicationContext(), backChat.getMsg());
                }
            }
        }, "post", paramsMap, "api/Room.message/lists");
    }

    /**
     * Only a pull-to-refresh (pageIndex 1) started the refresh animation, so only then is it
     * ended, with a 1000 ms delay.
     */
    private void stopRefreshing() {
        if (1 == pageIndex) {
            refreshLayout.finishRefresh(1000);
        }
    }

    /**
     * Gives each history item an adapter type from its sender and message type, using the same
     * numbers as the live add methods, then puts the page in front of chatList.
     */
    private void addHistoryMessages(List<SocketBaseBean<MyCustomeChatBean>> list) {
        List<MyCustomeChatBean> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SocketBaseBean<MyCustomeChatBean> messageKafka = list.get(i);
            UserBaseBean fromUser = messageKafka.getData().getFromUser();
            String uid = fromUser.getUid();
            fromUser.getAvatar();
            AppLogger.debug("davi", "backuid " + uid + " this.uid " + selfUid);
            String type = messageKafka.getData().getData().getType();
            MyCustomeChatBean myCustomeChatBean = messageKafka.getData();
            if (selfUid.equals(uid)) {
                if ("text".equals(type)) {
                    if (userType.equals("2")) {
                        myCustomeChatBean.setItemType(24);
                    } else {
                        myCustomeChatBean.setItemType(23);
                    }
                } else if ("image".equals(type)) {
                    myCustomeChatBean.setItemType(0);
                } else if ("voice".equals(type)) {
                    if (userType.equals("2")) {
                        myCustomeChatBean.setItemType(38);
                    } else {
                        myCustomeChatBean.setItemType(37);
                    }
                } else if ("call_video".equals(type)) {
                    if (userType.equals("2")) {
                        myCustomeChatBean.setItemType(52);
                    } else {
                        myCustomeChatBean.setItemType(51);
                    }
                } else if ("burn".equals(type)) {
                    myCustomeChatBean.setItemType(6);
                } else if ("call_voice".equals(type)) {
                    if (userType.equals("2")) {
                        myCustomeChatBean.setItemType(42);
                    } else {
                        myCustomeChatBean.setItemType(41);
                    }
                } else if ("gift".equals(type)) {
                    myCustomeChatBean.setItemType(8);
                } else if ("private_image".equals(type)) {
                    myCustomeChatBean.setItemType(9);
                }
            } else {
                if ("text".equals(type)) {
                    if (userType.equals("2")) {
                        myCustomeChatBean.setItemType(34);
                    } else {
                        myCustomeChatBean.setItemType(33);
                    }
                } else if ("image".equals(type)) {
                    myCustomeChatBean.setItemType(10);
                } else if ("voice".equals(type)) {
                    if (userType.equals("2")) {
                        myCustomeChatBean.setItemType(36);
                    } else {
                        myCustomeChatBean.setItemType(35);
                    }
                } else if ("burn".equals(type)) {
                    myCustomeChatBean.setItemType(16);
                } else if ("call_voice".equals(type)) {
                    if (userType.equals("2")) {
                        myCustomeChatBean.setItemType(44);
                    } else {
                        myCustomeChatBean.setItemType(43);
                    }
                } else if ("gift".equals(type)) {
                    myCustomeChatBean.setItemType(18);
                } else if ("call_video".equals(type)) {
                    if (userType.equals("2")) {
                        myCustomeChatBean.setItemType(54);
                    } else {
                        myCustomeChatBean.setItemType(53);
                    }
                } else if ("private_image".equals(type)) {
                    myCustomeChatBean.setItemType(19);
                }
            }
            myCustomeChatBean.set_request_id(messageKafka.get_request_id());
            tempList.add(myCustomeChatBean);
            // The first item of the page becomes the cursor for the next older page.
            if (i == 0) {
                AppLogger.debug("davi", "requestId " + requestId);
                requestId = messageKafka.get_request_id();
            }
        }

        chatList.addAll(0, tempList);
        updateImagePreviewMap();
        // On a refresh the list scrolls to tempList.size(), the old first item, so the view stays
        // where the user was; for example after 20 older messages are added it lands on index 20.
        // The first load scrolls to the bottom.
        if (1 == pageIndex) {
            friendChatRv.scrollToPosition(tempList.size());
        } else {
            friendChatRv.scrollToPosition(chatList.size() - 1);
        }
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the map from image URL to viewer position that openBigPicture reads through
     * ImageLoader. Only "image" messages with a URL count, and a repeated URL keeps its first
     * index, so [a, b, a, c] gives a→0, b→1, c→3.
     */
    private void updateImagePreviewMap() {
        HashMap<String, Integer> imageMap = new LinkedHashMap<>();
        List<String> imageUrls = new ArrayList<>();
        for (MyCustomeChatBean customeChatBean : chatList) {
            MyCustomeChatBean.MessageInfo messageInfo = customeChatBean.getData();
            Type type = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
            }.getType();
            MyCustomeChatBean.MessageInfo<ImageBean> imageBeanMessageInfo = gson.fromJson(gson.toJson(messageInfo), type);
            String type1 = imageBeanMessageInfo.getType();
            String imageUrl = imageBeanMessageInfo.getInfo() == null ? null : imageBeanMessageInfo.getInfo().image_url;
            if (type1 != null) {
                if (type1.equals("image")) {
                    if (imageUrl != null) {
                        imageUrls.add(imageUrl);
                    }
                }
            }
        }
        if (imageUrls.size() > 0) {
            for (int i = 0; i < imageUrls.size(); i++) {
                if (!imageMap.containsKey(imageUrls.get(i))) {
                    imageMap.put(imageUrls.get(i), i);
                }
            }
        }
        ImageLoader.getInstance().setIndexMap(imageMap);
    }

    /**
     * Sets up the message list and routes child clicks: avatar, voice bubble and content, each by
     * view id.
     */
    private void initChatList() {
        friendChatRv.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new ChatMessageAdapter(chatList, FriendChatActivity.this);
        friendChatRv.setAdapter(chatAdapter);
        chatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MyCustomeChatBean myCustomeChatBean = chatList.get(position);
                UserBaseBean fromUser = myCustomeChatBean.getFromUser();
                MyCustomeChatBean.MessageInfo messageInfo = myCustomeChatBean.getData();
                switch (view.getId()) {
                    // Tapping an avatar opens that sender's profile.
                    case R.id.img:
                        Intent intent = new Intent(FriendChatActivity.this, PersonalCenterActivity.class);
                        intent.putExtra("toUid", fromUser.getUid());
                        startActivity(intent);
                        break;
                    case R.id.rl_content:
                        // Tapping another voice bubble first releases the current player and
                        // resets the old animation. Tapping the same bubble while it animates
                        // stops playback and returns without starting again, so a second tap works
                        // as stop.
                        if (position != lastClickedPosition) {
                            if (audioPlayer != null) {
                                audioPlayer.release();
                            }
                            if (animationDrawable != null) {
                                animationDrawable.selectDrawable(0);
                                animationDrawable.stop();
                                audioPlayer = null;
                            }
                        }
                        if (position == lastClickedPosition && animationDrawable != null) {
                            if (animationDrawable.isRunning()) {
                                if (audioPlayer != null) {
                                    audioPlayer.release();
                                }
                                if (animationDrawable != null) {
                                    animationDrawable.selectDrawable(0);
                                    animationDrawable.stop();
                                    audioPlayer = null;

                                }
                                return;
                            }
                        }
                        playAnimation(view, position);
                        lastClickedPosition = position;
                        break;
                    case R.id.content:
                        int itemType = myCustomeChatBean.getItemType();
                        switch (itemType) {
                            // Burn images open full screen for either side, but only the
                            // receiver's tap reaches burnMessage; the sender's own tap returns
                            // right after opening the picture.
                            case 6:
                            case 16:
                                Type type = new TypeToken<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>>() {
                                }.getType();
                                MyCustomeChatBean.MessageInfo<BurnAfterReadBean> info = gson.fromJson(gson.toJson(messageInfo), type);
                                BurnAfterReadBean afterReadBean = info.getInfo();
                                myCustomeChatBean.getItemType();
                                openBigPicture(afterReadBean.getImage_url(), itemType);
                                String msgId = myCustomeChatBean.get_request_id();
                                if (selfUid.equals(myCustomeChatBean.getFromUser().getUid())) {

                                    return;
                                }
                                burnMessage(msgId);
                                break;
                            case 3:
                            case 13:
                                return;
                            // Plain images open with their position from the preview index map.
                            case 0:
                            case 10:
                                type = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
                                }.getType();
                                MyCustomeChatBean.MessageInfo<ImageBean> imageInfo = gson.fromJson(gson.toJson(messageInfo), type);
                                ImageBean imageBean = imageInfo.getInfo();
                                openBigPicture(imageBean.image_url, itemType);
                                break;
                            // Tapping one's own gift bubble hides the bottom menu and opens the
                            // gift dialog.
                            case 8:
                                if (rlBottom.getVisibility() == View.VISIBLE) {
                                    rlBottom.setVisibility(View.GONE);
                                }
                                final boolean isChatMode = "2".equals(userType);
                                giftController.showGiftsDialog(isChatMode);
                                giftController.updateDialogCounts(R.color.color_b4FFFFFF, R.drawable.live_gift_item_white_bg, R.color.color_000000);
                                break;
                            // Private images drop everything from "?" on, so "x.jpg?sig" becomes
                            // "x.jpg". With userType "1" and no VIP flag the VIP dialog opens and
                            // nothing is shown; userType "2" or a VIP user sees the picture.
                            case 9:
                            case 19:
                                type = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
                                }.getType();
                                MyCustomeChatBean.MessageInfo<ImageBean> privateImageInfo = gson.fromJson(gson.toJson(messageInfo), type);
                                String imageUrl = privateImageInfo.getInfo().image_url;
                                int indexOf = imageUrl.indexOf("?");
                                String url = imageUrl.substring(0, indexOf);
                                AppLogger.debug("onItemChildClick =", url);
                                String isVip = UserPrefs.getInstance().getString("isVip", "");
                                if ("1".equals(userType) && !("1").equals(isVip)) {
                                    showOpenVipDialog();
                                }
                                if (!"2".equals(userType) && !("1").equals(isVip)) {
                                    return;
                                }
                                openBigPicture(url, itemType);
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }

            // Creates the VIP confirm dialog once; its OK button opens OpenVipActivity and closes
            // the dialog.
            private void showOpenVipDialog() {
                if (vipDialog == null) {
                    vipDialog = new ConfirmDialog(FriendChatActivity.this, getResources().getString(R.string.dialog_message_text), true);
                    vipDialog.setOkText(getResources().getString(R.string.to_open_text));
                    vipDialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FriendChatActivity.this, OpenVipActivity.class);
                            startActivity(intent);
                            vipDialog.dismiss();
                        }
                    });
                }
                vipDialog.show();
            }

            // Starts the bubble animation, loads that message's voice URL into recordPath, and
            // plays it unless a recording is in progress; a player already in use is released
            // before it is reused. Completion resets the animation to its first frame.
            private void playAnimation(View view, int position) {
                currentAnimationImage = findAnimationView(view);
                loadVoiceUrl(position);
                if (!TextUtils.isEmpty(recordPath) && !isRecording) {
                    if (audioPlayer == null) {
                        audioPlayer = new AudioPlayer();
                    } else {
                        audioPlayer.release();
                    }
                    audioPlayer.play(recordPath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            animationDrawable.selectDrawable(0);
                            animationDrawable.stop();
                        }
                    });
                }
            }

            // Reads the tapped item's payload as a VoiceBean through a Gson round trip and stores
            // its voice_url in recordPath for playAnimation.
            private void loadVoiceUrl(int position) {
                MyCustomeChatBean.MessageInfo messageInfo = chatList.get(position).getData();
                Type type = new TypeToken<MyCustomeChatBean.MessageInfo<VoiceBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VoiceBean> voiceInfo = gson.fromJson(gson.toJson(messageInfo), type);
                String voiceUrl = voiceInfo.getInfo().voice_url;
                recordPath = voiceUrl;
                AppLogger.debug("davi", "voice_url " + voiceUrl);
                AppLogger.debug("davi", "!audioRecorder " + !isRecording);
            }

            // Expects the bubble's animation_iv drawable to be an AnimationDrawable; it keeps that
            // drawable in animationDrawable and starts it.
            @NonNull
            private ImageView findAnimationView(View view) {
                ImageView voiceAnim = (ImageView) view.findViewById(R.id.animation_iv);
                animationDrawable = (AnimationDrawable) voiceAnim.getDrawable();
                animationDrawable.start();
                return voiceAnim;
            }
        });
    }

    /**
     * 查看大图
     */
    private void openBigPicture(String uploadedImageUrl, int type) {
        // For plain images (0 and 10) the viewer gets the position from the index map; other types
        // pass the URL directly. Any exception is swallowed, so a failed start only means no
        // viewer opens.
        try {
            Intent intent = new Intent(this, BigPictureActivity.class);
            if (type == 0 || type == 10) {
                Map<String, Integer> indexMap = ImageLoader.getInstance().getIndexMap();
                for (Map.Entry<String, Integer> entry : indexMap.entrySet()) {
                    if (entry.getKey().equals(uploadedImageUrl)) {
                        Integer value = entry.getValue();
                        intent.putExtra("PICTURE_POSITION", value);
                    }
                }
            } else {
                intent.putExtra("picture_url", uploadedImageUrl);
            }
            intent.putExtra("picture_type", type);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Tells the server the burn-after-read message with this id has been viewed; code 1004 opens
     * the charge tips dialog.
     */
    private void burnMessage(String id) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object response) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                String code = baseBean.getCode();
                if (!"0".equals(code)) {
                    if ("1004".equals(code)) {
                        showChargeTips();
                    } else {
                        ToastUtil.showToast(FriendChatActivity.this, baseBean.getMsg());
                    }
                }
            }
        }, "post", paramsMap, "api/Room.message/burn");
    }

    /**
     * Shows the blue send icon and enables the send button while the field has any text, and the
     * plain icon with the button disabled when it is empty.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() > 0) {
                ivSend.setImageResource(R.mipmap.friend_chat_send_blue);
                ivSend.setClickable(true);
            } else {
                ivSend.setImageResource(R.mipmap.paper_airplane);
                ivSend.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Tracks whether the input bar shows the hold-to-talk button instead of the text field; each
     * tap on the voice icon flips it.
     */
    boolean voiceMode = false;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // Hides the keyboard if it is open, then toggles the bottom menu and switches back
                // to text input.
                if (keyboardVisible) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                rlBottom.setVisibility(rlBottom.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                showTextInput();
                break;
            case R.id.iv_back:
                exitChat();
                break;
            case R.id.iv_voice:
                voiceMode = !voiceMode;
                // Entering voice mode hides the keyboard and the bottom menu and shows the
                // hold-to-talk button; leaving it restores the text field.
                if (voiceMode) {
                    ivVoice.setImageResource(R.mipmap.friend_chat_keyboard);
                    if (keyboardVisible) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    rlBottom.setVisibility(View.GONE);
                    showVoiceInput();
                } else {
                    ivVoice.setImageResource(R.mipmap.friend_chat_voice);
                    showTextInput();
                }
                break;
            case R.id.iv_send:
                // Whitespace-only text such as "   " trims to empty and shows a toast instead of
                // sending.
                if (TextUtils.isEmpty(getTrimmedText(etInputContent))) {
                    ToastUtil.showToast(this, getResources().getString(R.string.not_be_empty_text));
                    return;
                }
                // The text is saved in messageText before the field is cleared, because
                // sendTextMessage reads it from there.
                messageText = getTrimmedText(etInputContent);
                sendTextMessage();
                etInputContent.setText("");
                break;
        }
    }

    private void exitChat() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showTextInput() {
        tvSendVoice.setVisibility(View.GONE);
        tvSendVoice.setClickable(false);
        etInputContent.setVisibility(View.VISIBLE);
    }

    private void showVoiceInput() {
        tvSendVoice.setVisibility(View.VISIBLE);
        tvSendVoice.setClickable(true);
        etInputContent.setVisibility(View.GONE);
    }

    /**
     * Builds the greeting popup once (307 by 349 dp), then on each call reloads its list, creates
     * a new adapter, dims the window to half alpha and centres it on the screen. Dismissing the
     * popup restores full alpha, and its back button also finishes the activity.
     */
    private void showOftenLanguagePopup() {
        if (oftenLanguagePopup == null) {
            View popupView = View.inflate(MyApplication.getAppContext(), R.layout.popup_often_language_view, null);
            oftenLanguageHolder = new PopupOftenUseLanguage(popupView);
            oftenLanguagePopup = new PopupWindow(popupView, DensityUtils.getInstance().dpToPx(MyApplication.getAppContext(), 307.0F),
                    DensityUtils.getInstance().dpToPx(MyApplication.getAppContext(), 349.0F), true);
            oftenLanguagePopup.setFocusable(false);
            oftenLanguagePopup.setOutsideTouchable(false);
        }
        loadOftenLanguages();
        initLanguagePopupList();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.5f;
        getWindow().setAttributes(attributes);
        oftenLanguagePopup.showAtLocation(ll, Gravity.CENTER, 0, 0);
        oftenLanguageHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oftenLanguagePopup.dismiss();
                finish();
            }
        });
        oftenLanguageHolder.tvSend.setOnClickListener(sendLanguageListener);
        oftenLanguagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });
    }

    /**
     * Sends the first selected greeting: its text goes into messageText, its id to greetUser, and
     * the popup closes; with nothing selected nothing happens.
     */
    View.OnClickListener sendLanguageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < oftenLanguages.size(); i++) {
                OftenLanguageBean beanOften = oftenLanguages.get(i);
                if (beanOften.isSelected()) {
                    messageText = beanOften.getContent();
                    String id = beanOften.getId();
                    greetUser(id);
                    oftenLanguagePopup.dismiss();
                    break;
                }
            }
        }
    };

    /**
     * Sends the chosen greeting to the peer. On success greeted is set and the contact status is
     * checked again to update input and history; code 1004 opens the charge tips dialog.
     */
    private void greetUser(String id) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("to_uid", toUid);
        paramsMap.put("id", id);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    greeted = true;
                    loadContactStatus();
                } else if ("1004".equals(baseBean.getCode())) {
                    showChargeTips();
                } else {
                    ToastUtil.showToast(FriendChatActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object response) {
            }
        }, "post", paramsMap, "api/Room.Greet/greet");
    }

    /**
     * Greeting list paging values; they are not changed in this class, so each load asks for the
     * same first page.
     */
    String languageRequestId = "0";
    String languageRows = "20";

    /**
     * Replaces the greeting list with the server's first page and preselects item 0, so that
     * sending right away uses the first greeting.
     */
    private void loadOftenLanguages() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("_request_id", languageRequestId);
        paramsMap.put("_rows", languageRows);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                oftenLanguages.clear();
                Type type = new TypeToken<BaseListBean<OftenLanguageBean>>() {
                }.getType();
                BaseListBean<OftenLanguageBean> oftenUseLanguageBeanBaseListBean = gson.fromJson(response.toString(), type);

                if ("0".equals(oftenUseLanguageBeanBaseListBean.getCode())) {
                    List<OftenLanguageBean> beanList = oftenUseLanguageBeanBaseListBean.getData().getList();
                    for (int i = 0; i < beanList.size(); i++) {
                        OftenLanguageBean bean = beanList.get(i);
                        if (i == 0) {
                            bean.setSelected(true);
                        } else {
                            bean.setSelected(false);
                        }
                        oftenLanguages.add(bean);
                    }
                    oftenLanguageAdapter.notifyDataSetChanged();
                } else if ("1004".equals(oftenUseLanguageBeanBaseListBean.getCode())) {
                    showChargeTips();
                } else {
                    ToastUtil.showToast(getApplicationContext(), oftenUseLanguageBeanBaseListBean.getMsg());
                }
            }

            @Override
            public void onFail(Object response) {

            }
        }, "post", paramsMap, "api/Room.Greet/lists");
    }

    /**
     * Gives the popup's list a new adapter over oftenLanguages on each call; the load callback
     * refreshes whichever adapter is current.
     */
    private void initLanguagePopupList() {
        oftenLanguageHolder.oftenLanguageRv.setLayoutManager(new LinearLayoutManager(this));
        oftenLanguageAdapter = new OftenLanguageAdapter(oftenLanguages, this);
        oftenLanguageHolder.oftenLanguageRv.setAdapter(oftenLanguageAdapter);
        oftenLanguageAdapter.setOnItemClickListener(languageItemClickListener);
    }

    /**
     * Single selection: tapping an unselected greeting selects it and clears all others; tapping
     * the one already selected changes nothing.
     */
    BaseQuickAdapter.OnItemClickListener languageItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            try {
                OftenLanguageBean bean = oftenLanguages.get(position);
                boolean b = bean.isSelected();
                if (!b) {
                    for (int i = 0; i < oftenLanguages.size(); i++) {
                        OftenLanguageBean oftenLanguageBean = oftenLanguages.get(i);
                        if (position == i) {
                            oftenLanguageBean.setSelected(true);
                        } else {
                            oftenLanguageBean.setSelected(false);
                        }
                    }
                    oftenLanguageAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Adds a text bubble, which has no info payload, only msg, time and type. Own messages get 24
     * or 23 and the peer's get 34 or 33, the first value when userType is "2".
     */
    private void addTextMessage(MessageSocketBean messageSocketBean, String _request_id) {
        gson.toJson(messageSocketBean);
        messageSocketBean.getData().getType();
        MyCustomeChatBean myCustomeChatBean = new MyCustomeChatBean<>();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo textMessageBeanMessageInfo = new MyCustomeChatBean.MessageInfo<>();
        textMessageBeanMessageInfo.setMsg(messageSocketBean.getData().getMsg());
        AppLogger.debug("davi", "messageSocketBean.getData().getCreate_at() " + messageSocketBean.getData().getCreate_at());
        textMessageBeanMessageInfo.setCreate_at(messageSocketBean.getData().getCreate_at());
        textMessageBeanMessageInfo.setType(messageSocketBean.getData().getType());
        if (isSelfMessage) {
            if (userType.equals("2")) {
                myCustomeChatBean.setItemType(24);
            } else {
                myCustomeChatBean.setItemType(23);
            }
        } else {
            if (userType.equals("2")) {
                myCustomeChatBean.setItemType(34);
            } else {
                myCustomeChatBean.setItemType(33);
            }
        }
        myCustomeChatBean.setData(textMessageBeanMessageInfo);
        chatList.add(myCustomeChatBean);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }


    /**
     * Posts the saved messageText to the peer; success adds nothing here, code 1004 opens the
     * charge tips dialog and other codes show the server message.
     */
    private void sendTextMessage() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("to_uid", toUid);
        paramsMap.put("message", messageText);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    if ("1004".equals(baseBean.getCode())) {
                        showChargeTips();
                    } else {
                        ToastUtil.showToast(FriendChatActivity.this, baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onFail(Object response) {

            }
        }, "post", paramsMap, "api/Room.message/sendText");
    }

    //是否取消发送语音
    boolean cancelRecording = false;

    /**
     * The record-audio permission is checked on every touch event, but requested only on
     * ACTION_DOWN so one press asks once. Returning false leaves the event to the view's own
     * handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean hasPermission = AndPermission.hasPermissions(this, Manifest.permission.RECORD_AUDIO);
        if (hasPermission) {
            handleVoiceTouch(view, event);
        } else {
            if (MotionEvent.ACTION_DOWN == event.getAction()) {
                permissionManager.requestAudioPermission(null);
            }
        }

        return false;
    }

    /**
     * Releases any playing voice first and marks a recording in progress. ACTION_UP has no break,
     * so it resets the button and then runs the same stop logic as ACTION_CANCEL.
     */
    private void handleVoiceTouch(View view, MotionEvent event) {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        isRecording = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                isRecording = false;
                tvSendVoice.setText(getResources().getString(R.string.voice_hold_down_the_talk_text));
                tvSendVoice.setBackgroundResource(R.drawable.friend_chat_input_bj);
            case MotionEvent.ACTION_CANCEL:
                isRecording = false;
                // If the finger left the button (see ACTION_MOVE), the recording is cancelled.
                // Otherwise a clip under 1000 ms shows the "too short" notice, is cancelled and
                // clears recordPath, and a longer one sets recordTime in seconds.
                if (cancelRecording) {
                    audioRecorder.cancelRecording();
                } else {
                    long recordInterval = audioRecorder.getElapsedTime();
                    if (recordInterval < 1000L) {
                        AppLogger.debug("davi", "audioRecorderUtil " + audioRecorder);
                        recordingIconView.setVisibility(View.VISIBLE);
                        recordingIconView.setImageResource(R.mipmap.voice_short);
                        popupBackground.setBackground(getResources().getDrawable(R.drawable.voice_bj_grey));
                        popupContentView.setText(getResources().getString(R.string.the_talking_time_is_too_short_text));
                        recordingTimeView.setVisibility(View.GONE);
                        recordPopup.show(view.getRootView(), Gravity.CENTER, 0, 0);
                        audioRecorder.cancelRecording();
                        recordPath = "";
                    } else {
                        recordTime = recordInterval / 1000L;
                    }
                }
                audioRecorder.stopRecording();
                recordPopup.dismiss();
                break;
            // A press starts recording and shows the popup with the release-to-cancel text and
            // without the timer or icon.
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                tvSendVoice.setText(getResources().getString(R.string.voice_up_send_text));
                tvSendVoice.setBackgroundResource(R.drawable.friend_chat_input_bj_press);
                audioRecorder.startRecording();
                recordingIconView.setVisibility(View.VISIBLE);
                recordingIconView.setVisibility(View.GONE);
                popupBackground.setBackground(getResources().getDrawable(R.drawable.voice_bj_grey));
                popupContentView.setText(getResources().getString(R.string.voice_up_cancel_send_text));
                recordingTimeView.setVisibility(View.GONE);
                recordPopup.show(view.getRootView(), Gravity.CENTER, 0, 0);
                break;
            // While the finger is outside the button, releasing will cancel: the popup turns pink
            // and shows the undo icon. Moving back inside clears the cancel flag and shows the
            // timer again.
            case MotionEvent.ACTION_MOVE:
                if (isOutsideView(view, event)) {
                    cancelRecording = true;
                    AppLogger.debug("davi", "外");
                    recordingIconView.setVisibility(View.VISIBLE);
                    recordingIconView.setImageResource(R.mipmap.voice_undo_send);
                    popupBackground.setBackground(getResources().getDrawable(R.drawable.voice_bj_pink));
                    popupContentView.setText(getResources().getString(R.string.voice_up_cancel_send_text));
                    recordingTimeView.setVisibility(View.GONE);
                } else {
                    cancelRecording = false;
                    AppLogger.debug("davi", "内");
                    x = event.getX();
                    y = event.getY();
                    popupBackground.setBackground(getResources().getDrawable(R.drawable.voice_bj_grey));
                    recordingIconView.setVisibility(View.GONE);
                    recordingTimeView.setVisibility(View.VISIBLE);
                    popupContentView.setText(getResources().getString(R.string.voice_move_up_cancel_send_text));

                }
                recordPopup.show(view.getRootView(), Gravity.CENTER, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Treats the touch as outside when it is left or right of the view or more than 40 px above
     * its top; for a view whose top is at 1000, rawY 950 counts as outside. A touch below the view
     * is not checked.
     */
    private boolean isOutsideView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (event.getRawX() < x || event.getRawX() > x + view.getWidth() || event.getRawY() < y - 40) {
            return true;
        }
        return false;
    }


    /**
     * Clears the running flag and the static peer id so other code no longer sees this chat as
     * open, and releases any voice player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceStore.getInstance().putBoolean("isMessageChatRunning", false);
        currentChatUid = null;
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    /**
     * Views are bound here, after the base onCreate; the permission helper is created before any
     * menu action can use it, and the running flag is set for other code to read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        permissionManager = new PermissionHelper(this);
        permissionManager.openMainActivity(this, savedInstanceState);
        PreferenceStore.getInstance().putBoolean("isMessageChatRunning", true);
    }


    /**
     * Places a call without a loading indicator; code 1004 opens the charge tips dialog and other
     * failures show the server message.
     */
    private void callUser() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) response, BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    if ("1004".equals(baseBean.getCode())) {
                        showChargeTips();
                    } else {
                        ToastUtil.showToast(FriendChatActivity.this, baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onFail(Object response) {
            }
        }, "post", buildCallParams(), "api/Room.Live/call");
    }


    /**
     * Call parameters; roomType must be set before this is built, and both call paths set it to 0.
     */
    private HashMap<String, Object> buildCallParams() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("room_type", roomType);
        paramsMap.put("to_uid", toUid);
        return paramsMap;
    }


    /**
     * Low-balance dialog shared by the send, call and load paths, created once. OK opens
     * ChargeActivity and cancel opens the invite page, each closing the dialog.
     */
    private void showChargeTips() {
        if (goldLackDialog == null) {
            String title = getString(R.string.charge_tips_by_gold_lack);
            goldLackDialog = new ConfirmDialog(this, title, true);
            goldLackDialog.setOkText(getString(R.string.to_charge));
            goldLackDialog.setCancelText(getString(R.string.to_get_money));
            goldLackDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FriendChatActivity.this, ChargeActivity.class);
                    startActivity(intent);
                    goldLackDialog.dismiss();
                }
            });
            goldLackDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new WebPageLauncher(FriendChatActivity.this).openShareInvite();
                    goldLackDialog.dismiss();
                }
            });
        }
        goldLackDialog.show();
    }

    /**
     * View holder for the greeting popup, bound with ButterKnife against the inflated popup view
     * and not the activity.
     */
    class PopupOftenUseLanguage {

        @BindView(R.id.iv_back)
        ImageView ivBack;
        @BindView(R.id.often_language_rv)
        RecyclerView oftenLanguageRv;
        @BindView(R.id.tv_send)
        TextView tvSend;

        public PopupOftenUseLanguage(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Hides the coin banner at once and then tells the server to stop showing it; the response is
     * ignored.
     */
    @OnClick(R.id.cancel_show_tip_tv)
    public void cancelShowMsgCoinTips() {
        messageCoinTipsLayout.setVisibility(View.GONE);
        HashMap<String, Object> paramsMap = new HashMap<>();
        ApiManager.getInstance().request(new ResultCallback() {


            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFail(Object response) {
            }
        }, "post", paramsMap, "api/Room.Message/closeTip");
    }

    /**
     * For a push-started chat, finishing also disconnects the socket opened in initView and brings
     * MainActivity to the front of a cleared task, so the user does not leave to an empty stack.
     */
    @Override
    public void finish() {
        if (startedByPush) {
            SocketManager.getInstance().disconnect();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_chat;
    }
}
