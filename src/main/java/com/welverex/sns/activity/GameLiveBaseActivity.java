/*
 * Runs a game live room: the video and cover, the chat list, a strip of online users, gifts, two
 * danmaku layers, a PK countdown, and a betting panel of three five-card groups driven by a game
 * socket. initWindow reads the intent extras and preferences and creates the GiftManager. initView
 * builds the panel, the socket binding and the click wiring through buildPackageParams. The socket
 * listeners only stage data in fields (cards, cow types, fills, result, balance), and the
 * serverTime ticks decide when joinRoom, revealCards and settleBetResult show it. EventBus
 * subscribers handle room events, and onDestroy stops the timers, handlers, views and the socket
 * service.
 */
package com.welverex.sns.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.calnovia.socket.client.SocketClient;
import com.calnovia.socket.im.GameSocketService;
import com.calnovia.socket.im.IMSocketService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.adapter.LiveImMsgAdapter;
import com.welverex.sns.adapter.OnLineUserAdapter;
import com.welverex.sns.bean.AddAttentionEvent;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.DanMuBean;
import com.welverex.sns.bean.GameGiftSocketBean;
import com.welverex.sns.bean.GameLivePopBean;
import com.welverex.sns.bean.GameMessageSocketBean;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.bean.JoinRoomSocketBean;
import com.welverex.sns.bean.LeaveRoomSocketBean;
import com.welverex.sns.bean.LiveGameCloseSocketBean;
import com.welverex.sns.bean.LiveIMMsg;
import com.welverex.sns.bean.OnLineUserBean;
import com.welverex.sns.bean.PkCreateBean;
import com.welverex.sns.bean.PkEndBean;
import com.welverex.sns.bean.PkSendGiftBean;
import com.welverex.sns.bean.SocketStatus;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.game.data.GameCardTurnUtils;
import com.welverex.sns.game.data.bean.Config;
import com.welverex.sns.game.data.bean.GameBetResult;
import com.welverex.sns.game.data.bean.GameOpenCard;
import com.welverex.sns.game.data.bean.GameRespLogin;
import com.welverex.sns.game.data.bean.GameRespPeopleFill;
import com.welverex.sns.game.data.bean.GameRespResult;
import com.welverex.sns.game.data.bean.GameRespServerTime;
import com.welverex.sns.game.data.bean.GameRespUserFill;
import com.welverex.sns.game.data.bean.GameWebSocketBet;
import com.welverex.sns.game.data.bean.GameWebSocketLogin;
import com.welverex.sns.game.data.bean.GameWinBean;
import com.welverex.sns.game.data.bean.GameWinDanMuResult;
import com.welverex.sns.game.data.hepler.TextHelper;
import com.welverex.sns.game.data.listener.PlayUiInterface;
import com.welverex.sns.game.data.presenter.PlayerPresenter;
import com.welverex.sns.game.data.view.DanmakuGameWinStyle;
import com.welverex.sns.game.data.view.DanmakuHelper;
import com.welverex.sns.game.data.view.LiveGameHisDialog;
import com.welverex.sns.game.data.view.RuleGameDialog;
import com.welverex.sns.game.data.websocket.impl.GameResultImpl;
import com.welverex.sns.game.data.websocket.impl.WsResponseListener;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.DanmakuAvatarLoader;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.DrawerHelper;
import com.welverex.sns.utils.GiftManager;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.ChargeDialog;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.CustomToast;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.GradeView;
import com.welverex.sns.view.LiveGameDollDialog;
import com.welverex.sns.view.MaxListView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import rx.functions.Func1;
import rx.Observable;
import rx.Observer;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：游戏直播间的基类：房间号、头像、昵称、身份等信息
 */
public abstract class GameLiveBaseActivity extends LiveBaseActivity implements View.OnClickListener, PlayUiInterface {
 
	//*****************主播************
	@BindView(R.id.head_img)
	CircleImageView imgAnchorHead;
	@BindView(R.id.nick_name_tv)
	TextView tvAnchorNickName;
	@BindView(R.id.id_tv)
	TextView tvAnchorId;
	@BindView(R.id.agree_tv)
	TextView tvAgree;
	@BindView(R.id.refuse_tv)
	TextView tvRefuse;
	@BindView(R.id.grade_view)
	GradeView gradeView;
	@BindView(R.id.user_num_tv)
	TextView tvUserNum;
	@BindView(R.id.coin_num_01)
	TextView tvCoinNum01;
	@BindView(R.id.coin_num_02)
	TextView tvCoinNum02;
	@BindView(R.id.popularity_num_tv)
	TextView tvPopularity;
	@BindView(R.id.user_info_layout)
	RelativeLayout anchorLayout;
	@BindView(R.id.tips_tv)
	TextView tvTips;

	//*******************底部按钮*************
	//房主
	@BindView(R.id.bottom_buttons)
	LinearLayout llBottomButtons;
	@BindView(R.id.gift_send_btn)
	ImageView btnSendGift;
	@BindView(R.id.camera_switch_btn)
	ImageView btnSwitchCamera;
	@BindView(R.id.meiyan_btn)
	ImageView btnMeiyanSet;
	@BindView(R.id.text_send_btn)
	ImageView btnSendText;
	@BindView(R.id.close_btn)
	ImageView btnClose;
	@BindView(R.id.pk_btn)
	ImageView btnPk;
	@BindView(R.id.follow_btn)
	ImageView btnFollow;
	@BindView(R.id.game_play_btn)
    ImageView btnGamePlay;


    @BindView(R.id.game_play_rule_btn)
    ImageView gamePlayRuleBtn;

	@BindView(R.id.rl_user_bottom_buttons)
    RelativeLayout rlUserBottomBtns;
	//普通用户
	@BindView(R.id.btn_user_gift_send)
	ImageView btnUserSendGift;
	@BindView(R.id.btn_user_close)
	ImageView btnUserClose;
	@BindView(R.id.btn_user_game_play)
    ImageView btnUserGamePlay;

	@BindView(R.id.btn_user_game_play_rule_btn)
    ImageView gamePlayUserRuleBtn;

	@BindView(R.id.btn_user_text_send)
	ImageView btnUserSendText;

	//侧边栏
	@BindView(R.id.side_slip_layout)
	RelativeLayout rlSideSlip;
	//发送侧边栏
	@BindView(R.id.send_layout)
	RelativeLayout rlSend;
	@BindView(R.id.receive_layout)
	RelativeLayout rlReceive;
	@BindView(R.id.drawer_layout)
	DrawerLayout drawerLayout;

	//******************礼物相关*********************
	@BindView(R.id.top_gift_item)
	GiftItemView topGiftView;//顶部礼物
	@BindView(R.id.bottom_gift_item)
	GiftItemView bottomGiftView;//底部礼物
	@BindView(R.id.large_gift_img)
	GiftSurfaceView giftSurfaceView;//大动画礼物
	/**
	 * Passed unchanged to GiftManager.showGiftsDialog when a gift button is pressed; this class
	 * only reads it.
	 */
	public boolean giftPanelOpen;//礼物面板
	public GiftManager giftManager;

	@BindView(R.id.frame_layout_pk)
    FrameLayout mFLPkView;
	//游戏面板
    public ViewStub pkViewStub;
	/**
	 * Root view of the betting panel, inflated once from pkViewStub in unlockWechat.
	 * onGameBtnClick toggles its visibility and layoutForGiftPanel hides it while the gift panel
	 * is open.
	 */
	public View pkResultView;
	public RelativeLayout pkResultLayout1;
	public RelativeLayout pkResultLayout2;
	public RelativeLayout pkResultLayout3;
	public ImageView pkResultImage1;//结果图片
	public ImageView pkResultImage2;
	public ImageView pkResultImage3;
	public LinearLayout pkBalanceLayout;//余额布局
	public TextView goldBalanceText;//余额数量
	public ImageView bet10000Btn;//下注金额
	public ImageView bet1000Btn;
	public ImageView bet100Btn;
	public ImageView bet20Btn;
	public ImageView gameHistoryBtn;//游戏记录
	private RelativeLayout pkPressLayout1;//按键
	private RelativeLayout pkPressLayout2;
	private RelativeLayout pkPressLayout3;
	private TextView personCoinText1;//人数金币
	private TextView personCoinText2;
	private TextView personCoinText3;
	private TextView meCoinText1;//自己的金币
	private TextView meCoinText2;
	private TextView meCoinText3;
	private RelativeLayout pokerLayout11;
	private ImageView pokerTop11;
	private ImageView pokerBottom11;
	private RelativeLayout pokerLayout12;
	private ImageView pokerTop12;
	private ImageView pokerBottom12;
	private RelativeLayout pokerLayout13;
	private ImageView pokerTop13;
	private ImageView pokerBottom13;
	private RelativeLayout pokerLayout14;
	private ImageView pokerTop14;
	private ImageView pokerBottom14;
	private RelativeLayout pokerLayout15;
	private ImageView pokerTop15;
	private ImageView pokerBottom15;
	private ImageView centerImg1;
	private RelativeLayout pokerLayout21;
	private ImageView pokerTop21;
	private ImageView pokerBottom21;
	private RelativeLayout pokerLayout22;
	private ImageView pokerTop22;
	private ImageView pokerBottom22;
	private RelativeLayout pokerLayout23;
	private ImageView pokerTop23;
	private ImageView pokerBottom23;
	private RelativeLayout pokerLayout24;
	private ImageView pokerTop24;
	private ImageView pokerBottom24;
	private RelativeLayout pokerLayout25;
	private ImageView pokerTop25;
	private ImageView pokerBottom25;
	private ImageView centerImg2;
	private RelativeLayout pokerLayout31;
	private ImageView pokerTop31;
	private ImageView pokerBottom31;
	private RelativeLayout pokerLayout32;
	private ImageView pokerTop32;
	private ImageView pokerBottom32;
	private RelativeLayout pokerLayout33;
	private ImageView pokerTop33;
	private ImageView pokerBottom33;
	private RelativeLayout pokerLayout34;
	private ImageView pokerTop34;
	private ImageView pokerBottom34;
	private RelativeLayout pokerLayout35;
	private ImageView pokerTop35;
	private ImageView pokerBottom35Holder;
	private ImageView centerImg3Holder;//中间的图片
	/**********************************中间部分的文字提示和角色布局*************/
	private LinearLayout gameMessageLayout;
	private TextView gameMessageText;//文字
	private LinearLayout timeLayout;//倒计时布局
	private TextView timeText;//时间
	private LinearLayout roleDefaultLayout;
	private LinearLayout roleLayout;
	private LinearLayout pokerContainer;
	//扑克牌图片缓存
	private Bitmap [] redPokerBitmaps;//
	/**
	 * The red and black arrays each hold 13 rank images, decoded once in unlockWechat and indexed
	 * by rank 0..12 in drawable order A, 2 … 10, J, Q, K. getPokerBitmap reads the red array when
	 * the colour is 4 and the black array for any other colour.
	 */
	private Bitmap [] blackPokerBitmaps;//black
	/**
	 * Four suit images indexed by suit 0..3. getSuitBitmap indexes it directly, and getFaceBitmap
	 * uses entry 0 for suit 0 at any rank.
	 */
	private Bitmap [] spadeBitmaps;//spade
	/**
	 * This array and the next two each hold three entries. getFaceBitmap indexes them with rank -
	 * 10, so only ranks 10, 11 and 12 fall inside them.
	 */
	private Bitmap [] clubBitmaps;//club
	private Bitmap [] diamondSuitBitmaps;//方块
	private Bitmap[] heartBitmaps;//heart
	/**
	 * Decoded along with the other suit arrays but not read by any method shown here.
	 */
	private Bitmap[] diamondFaceBitmaps;
	/**
	 * Fifteen cow-type images indexed directly by the type numbers from openCard, with null at
	 * index 11. A type outside 0..14 throws ArrayIndexOutOfBoundsException when revealCards runs.
	 */
	private Bitmap[] bullBitmaps = null;

	/**
	 * 显示充值对话框字段
	 */
	private boolean chargeRequested;//充值提示dialog
	/**
	 * Created on the first showChargeDialog or successful fetch after a request, using the package
	 * cached at that time, and reused for every later show.
	 */
	private ChargeDialog chargeDialog2;
	/**
	 * Package from the last successful fetchChargePackage2. Whether it is null decides if
	 * showChargeDialog can show a dialog at once or must fetch first.
	 */
	private ChargePackageBean chargePackage2;
	public String anchorUserUid;
	/**
	 * Read from the intent extra "is_live_romm" under that exact key. socketStateListener uses it
	 * to decide which bottom bar comes back after the gift panel closes.
	 */
	private boolean isLiveRoom;
	private String coverPageUrl;
	/**
	 * Adapter over imMsgList. Every append to that list is followed by reportHeartFail, which
	 * refreshes the adapter and scrolls to the newest line.
	 */
	public LiveImMsgAdapter imMsgAdapter;
	@BindView(R.id.im_msg_lv)
	MaxListView imMsgLv;
	public List<LiveIMMsg> imMsgList = new ArrayList<>();

	@BindView(R.id.anchor_lv)
	ListView listView;

	@BindView(R.id.user_rv)
	RecyclerView rvUser;//在线用户列表
	private OnLineUserAdapter onlineUserAdapter;
	/**
	 * Replaced wholesale by the server list in buildCloseParams, prepended to by addOnlineUser and
	 * shrunk by onUserLeave. Each change is pushed to onlineUserAdapter through setNewData.
	 */
	private List<OnLineUserBean> onlineUsers = new ArrayList<>();
	private LinearLayoutManager userLayoutManager;
	private DrawerHelper drawerHelper;

	@BindView(R.id.video_view)
	TXCloudVideoView videoView;

	@BindView(R.id.cover_page)
	ImageView imgCoverPage;//封面

	@BindView(R.id.pk_window)
	RelativeLayout pkLayout;
	@BindView(R.id.name_tv_pk_send)
	TextView tvNameSend;
	@BindView(R.id.head_img_pk_send)
	ImageView imgHeadSend;
	@BindView(R.id.pk_result_img_send)
	ImageView imgPkResultSend;
	@BindView(R.id.pk_time_tv)
	TextView tvPkTime;
	@BindView(R.id.pk_result_img_receive)
	ImageView imgPkResultReceive;
	@BindView(R.id.head_img_pk_receive)
	ImageView imgHeadReceive;
	@BindView(R.id.name_tv_pk_receive)
	TextView tvNameReceive;
	@BindView(R.id.pk_progress)
	ProgressBar pbPk;
	@BindView(R.id.pk_layout_close_img)
	ImageView imgClosePkLayout;
	@BindView(R.id.pk_img)
    ImageView imgPk;

    //心跳包的handler
    public Handler handler = new Handler();

    /**
     * The Runnable posted by startCloseCountdown. finish removes it from handler so the 5-second
     * heartbeat stops.
     */
    private HeartbeatTask heartbeatTask;

    @BindView(R.id.danmakuView)
    DanmakuView danmakuView;
    private DanmakuAvatarLoader danmakuManager;

    @BindView(R.id.danmakuView_game_win)
    DanmakuView danmakuViewGameWin;
    /**
     * Danmaku layer for game-win notices. It is filled by the "public_notice" listener once each
     * winner's avatar bitmap has loaded or failed.
     */
    private DanmakuHelper<GameWinBean> danmakuHelper2;//游戏弹幕
    private LiveGameHisDialog gameHistoryDialog;
    private RuleGameDialog ruleDialog;
    /**
     * Built in initPlayerAndSocket and bound each time SocketHandler gets message 5.
     * cancelJoinTimeout unbinds it and sets it to null.
     */
    private ServiceConnection socketServiceConnection = null;
    /**
     * Holds the intent from the latest bind so that cancelJoinTimeout can stop the same service.
     */
    private Intent socketIntent;
    private SocketHandler socketHandler;
    /**
     * Socket client taken from the service binder. It is null before the connection, after
     * onServiceDisconnected and after cancelJoinTimeout, and each send checks for null first.
     */
    private SocketClient socketClient;
    private PlayerPresenter playerPresenter;
    private zhy.com.highlight.HighLight highlightGuide;
    private LiveGameDollDialog dollDialog;
    /**
     * Set in onDestroy. Once true, SocketHandler ignores queued messages, so no bind or guide call
     * runs on a finished activity.
     */
    private boolean activityDestroyed;

	public String roomId2;
	public String nickName;
	public String userAvatar;
	/**
	 * Current coin balance. The userFill and result messages and fetchChargePackage2 write it; it
	 * is shown in goldBalanceText and stored under "coinNum".
	 */
	public int coinNum;
	public String anchorUid;
	public String extraData;
	private String gameType;
	private String userToken;
	/**
	 * Host and port of the game socket come from PreferenceStore, and the built-in defaults apply
	 * when no value is stored. Both are passed to socketClient.init in onServiceConnected.
	 */
	private String backupServerHost;
	private int backupServerPort;
	private String userUid;

	/**
	 * Stake sent with every gamePlay bet. It starts at 20 and changes only when a bet button is
	 * clicked; setBetIconState alone does not touch it.
	 */
	private int currentBet = 20;
	private int giftPanelHeight;
	/**
	 * Card groups staged by the openCard/requestCard handler: three int[5] arrays after each
	 * message. joinRoom reads them one second after the round result is announced.
	 */
	private List<int[]> revealCardsList = new ArrayList<>();
	/**
	 * Cow types of the three groups from the last openCard, used as indexes into bullBitmaps.
	 */
	private int[] winCowTypes = {1, 1, 1};
	/**
	 * Index of the group named in openCard's biggest_cards, clamped to 0..2. Message 6 also passes
	 * it to showHighlightGuide to choose which group's guide to show.
	 */
	private int biggestCardsIndex = 0;
	/**
	 * Fill array from the latest userFill message. A non-null value lets settleBetResult settle
	 * the round; the method then sets it back to null, so each round needs a fresh userFill.
	 */
	private int[] cardFillResult;
	/**
	 * Message value of the last "result" packet. Non-zero shows the doll dialog when the round is
	 * settled, and zero shows the failure text.
	 */
	private int resultType;
	private GameRespResult gameResult;
	/**
	 * Five placeholder values. They are passed with isOpen false so that each showPokerRow call
	 * resets five slots; the values themselves are not read on that path.
	 */
	private int[] pokerSlotStates = {1, 1, 1, 1, 1};

	/**
	 * Emits DESTROY from onDestroy. Every Rx timer composed with bindLifecycle(DESTROY) then
	 * terminates and stops touching the views.
	 */
	private final rx.subjects.BehaviorSubject<com.trello.rxlifecycle.android.ActivityEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();

	//礼物面板关闭后恢复底部按钮，点击充值时弹出充值框
	private GiftManager.GiftPanelListener socketStateListener = new GiftManager.GiftPanelListener() {
		// onDismissed restores a bottom bar. userType "1" or a live-room entry gets the user bar
		// through addBaseLayout; any other case gets the anchor bar through onMediaReady. The
		// recharge callback opens the charge dialog.
		@Override
		public void onDismissed() {
			if (!TextUtils.isEmpty(userType) && userType.equals("1")) {
				addBaseLayout();
			} else if (isLiveRoom) {
				addBaseLayout();
			} else {
				onMediaReady();
			}
		}

		@Override
		public void onRechargeRequested() {
			showChargeDialog();
		}
	};

	/**
	 * Same recharge behaviour, but onDismissed restores the user bar only for userType "1" and
	 * calls equals on userType directly, so userType must be non-null when it fires.
	 */
	private GiftManager.GiftPanelListener userPanelListener = new GiftManager.GiftPanelListener() {
		@Override
		public void onDismissed() {
			if (userType.equals("1")) {
				addBaseLayout();
			}
		}

		@Override
		public void onRechargeRequested() {
			showChargeDialog();
		}
	};


	/**
	 * Wraps RxLifecycle.bindUntilEvent over lifecycleSubject, so any Observable composed with it
	 * ends as soon as the given event is emitted.
	 */
	public final <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindLifecycle(com.trello.rxlifecycle.android.ActivityEvent event) {
		return com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(lifecycleSubject, event);
	}
	/**
	 * Marks the device as inside a game room (onDestroy clears the flag) and attaches the gift
	 * views and listeners. giftManager is created in initWindow, which must have run before this
	 * point; the coin listener writes into goldBalanceText, which unlockWechat must already have
	 * bound.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//进入的时候保存游戏中
		PreferenceStore.getInstance().putBoolean("isInGameRoom", true);
		giftManager.bindGiftViews(topGiftView, bottomGiftView, giftSurfaceView);
		giftManager.setPanelListener(socketStateListener);
		//金币数量
		giftManager.setCoinListener(new GiftManager.CoinChangeListener() {
			@Override
			public void onCoinChanged(String coin) {
				goldBalanceText.setText(coin);
			}
		});
	}

	//底部按钮
	public void addBaseLayout() {
		// Undoes layoutForGiftPanel for viewers: shows the user bar, clears the chat list's bottom
		// margin and sets its height back to 190dp.
		rlUserBottomBtns.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imMsgLv.getLayoutParams();
		layoutParams.bottomMargin = 0;
		imMsgLv.setLayoutParams(layoutParams);
		imMsgLv.setListViewHeight(DensityUtils.getInstance().dip2px(GameLiveBaseActivity.this, 190f));
	}

	/**
	 * Same layout reset as addBaseLayout, but for the anchor's bottom bar.
	 */
	@Override
    public void onMediaReady() {
		llBottomButtons.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imMsgLv.getLayoutParams();
		layoutParams.bottomMargin = 0;
		imMsgLv.setLayoutParams(layoutParams);
		imMsgLv.setListViewHeight(DensityUtils.getInstance().dip2px(GameLiveBaseActivity.this, 190f));
	}

	/**
	 * Sets chargeRequested first so that, when no package is cached yet, the fetch callback knows
	 * to open the dialog once data arrives. With a cached package the dialog is created if needed
	 * and shown at once.
	 */
	@Override
    public void showChargeDialog() {
		chargeRequested = true;
		if (chargePackage2 == null) {
			fetchChargePackage2();
		} else {
			if (chargeDialog2 == null) {
				chargeDialog2 = new ChargeDialog(GameLiveBaseActivity.this, chargePackage2);
			}
			chargeDialog2.show();
		}
	}

	/**
	 * Loads the gift list and reads gameType. getGameType returns null here unless a subclass
	 * overrides it, and gameType is later sent as-is in the login and bet payloads.
	 */
	@Override
	public void initData3() {
		super.initData3();
		giftManager.loadGiftList();
		gameType = getGameType();
	}

	@Override
	public void onPreCreate() {
		super.onPreCreate();
		ScreenUtils.initScreen(this);
	}

	/**
	 * Reads the room id, anchor uid, cover URL and live-room flag from the intent and the user
	 * identity from preferences, then creates giftManager for this room in room mode.
	 */
	@Override
	protected void initWindow() {
		super.initWindow();
		roomId2 = getIntent().getStringExtra("roomId");
		anchorUserUid = getIntent().getStringExtra("user_uid");
		coverPageUrl = getIntent().getStringExtra("coverPage");
		isLiveRoom = getIntent().getBooleanExtra("is_live_romm",false);
		nickName = UserPrefs.getInstance().getString("nickName", "");
		userAvatar = UserPrefs.getInstance().getString("user_avator", "");
		userUid = UserPrefs.getInstance().getString("user_uid", "");
		userToken = UserPrefs.getInstance().getString("user_token", "");
		backupServerHost = PreferenceStore.getInstance().getString("backUpCow", "game-backup.example");
		backupServerPort = PreferenceStore.getInstance().getInt("backUpCowPort", 7676);
		giftManager = new GiftManager(this, roomId2, anchorUserUid);
		giftManager.setRoomMode(true);
	}

	//开始发送心跳
	public void startCloseCountdown() {
		//发送心跳包
		heartbeatTask = new HeartbeatTask();
		// Runs the first heartbeat immediately; HeartbeatTask then reposts itself every 5 seconds
		// until finish or onDestroy removes it.
		handler.post(heartbeatTask);
	}
	/**
	 * 刷新充值套餐和余额
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches the charge package on every resume, which also refreshes coinNum, the bet
		// buttons and the balance text through fetchChargePackage.
		fetchChargePackage2();
	}

	/**
	 * Teardown order matters: activityDestroyed and the DESTROY event come first so that timers
	 * and queued SocketHandler messages stop, then the handler queues are cleared, the video and
	 * danmaku views are released and set to null, and the socket is closed last.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//结束的时候移除游戏中
		PreferenceStore.getInstance().putBoolean("isInGameRoom", false);
		if (dollDialog != null && dollDialog.isShowing()) {
			dollDialog.dismiss();
			dollDialog.stopAnimation();
		}
		// Removes the cached history list, so the next room starts with an empty history dialog
		// until the presenter refills it.
		PreferenceStore.removeKey(MyApplication.getContext(), "game_history_type");
		activityDestroyed = true;
		lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.DESTROY);
        //取消订阅事件
		if (playerPresenter != null) {
			playerPresenter.unsubscribeTasks();
		}
		if (socketHandler != null) {
			socketHandler.removeCallbacksAndMessages(null);
		}
		// Removes pending heartbeats as well as anything else posted on this handler.
		handler.removeCallbacksAndMessages(null);
		if (pkHandler != null) {
			pkHandler.removeCallbacksAndMessages(null);
		}
        if (videoView != null) {
            //销毁直播
            videoView.onDestroy();
            videoView = null;
        }
        if (danmakuView != null) {
            //释放弹幕资源
            danmakuView.stop();
            danmakuView.release();
            danmakuView = null;
        }
        if (danmakuViewGameWin != null) {
            //释放弹幕资源
            danmakuViewGameWin.stop();
            danmakuViewGameWin.release();
            danmakuViewGameWin = null;
        }
        cancelJoinTimeout();
    }
	//断开连接
	public void cancelJoinTimeout() {
		// Removes the socket listeners by their keys before disconnecting so that no late callback
		// touches this activity, then drops the client.
		if (socketClient != null) {
			socketClient.removeListener("requestCard");
			socketClient.removeListener("config");
			socketClient.removeListener("login");
			socketClient.removeListener("openCard");
			socketClient.removeListener("peopleFill");
			socketClient.removeListener("result");
			socketClient.removeListener("serverTime");
			socketClient.removeListener("userFill");
			socketClient.disconnect();
			socketClient = null;
		}
		// Stops and unbinds the service. Any exception is swallowed; for example, unbindService
		// throws IllegalArgumentException when the connection was never bound.
		try {
			if (socketIntent != null) {
				stopService(socketIntent);
			}
			if (socketServiceConnection != null) {
				unbindService(socketServiceConnection);
				socketServiceConnection = null;
			}
		} catch (Exception e) {
		}
	}

	//初始化房间，操作控件
	@Override
	public void initView() {
		// Sets up the drawer, a 100dp chat list and a horizontal online-user strip, loads the
		// blurred cover, then finds the game ViewStub. buildPackageParams must come after that
		// lookup because it inflates the stub.
		super.initView();
        drawerHelper = new DrawerHelper();
		drawerHelper.openFullScreenDrawer(this,drawerLayout,rlSideSlip);
		imMsgAdapter = new LiveImMsgAdapter(GameLiveBaseActivity.this, imMsgList);
		imMsgLv.setListViewHeight(DensityUtils.getInstance().dip2px(GameLiveBaseActivity.this, 100f));
		imMsgLv.setAdapter(imMsgAdapter);
		imMsgLv.setVerticalFadingEdgeEnabled(true);
		imMsgLv.setFadingEdgeLength(60);
		userLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		rvUser.setLayoutManager(userLayoutManager);
		onlineUserAdapter = new OnLineUserAdapter(onlineUsers.size());
		// Starts the online strip empty; buildCloseParams or addOnlineUser fill it later.
		onlineUserAdapter.setNewData((List) null);
		rvUser.setAdapter(onlineUserAdapter);
		rvUser.setHorizontalFadingEdgeEnabled(true);
		rvUser.setFadingEdgeLength(30);
		rvUser.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent (the side drawer) from taking the gesture, so horizontal swipes
				// scroll the user strip. Returning false still lets the RecyclerView handle the
				// touch.
				rvUser.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// The cover loads only when a URL was passed, blurred with radius 25 through the bitmap
		// pool.
		if (!TextUtils.isEmpty(coverPageUrl)) {
			Glide.with(this).load(coverPageUrl)
					.bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(this, Glide.get(this).getBitmapPool(), 25)})
					.into(imgCoverPage);
		}
		//游戏面板控件
		pkViewStub = (ViewStub) findViewById(R.id.fl_room_game_old);
        danmakuManager = new DanmakuAvatarLoader(getApplicationContext(), danmakuView);
		topGiftView.init();
		bottomGiftView.init();
		buildPackageParams();
	}
	//初始化游戏面板、socket和弹幕
	private void buildPackageParams(){
		// Order matters: the panel views must exist before initPlayerAndSocket and
		// initDanmakuAndClicks use them.
		unlockWechat();
		initPlayerAndSocket();
		initDanmakuAndClicks();
	}

	/**
	 * 初始化游戏面板控件和扑克牌图片
	 */
	private void unlockWechat() {
		// ViewStub.inflate may run only once, so this method must be called a single time per
		// activity. All card images are then decoded eagerly and the panel is reset.
		pkResultView = pkViewStub.inflate();
		pkResultLayout1 = (RelativeLayout) pkResultView.findViewById(R.id.pk_result_fr_1);
		pkResultLayout2 = (RelativeLayout) pkResultView.findViewById(R.id.pk_result_fr_2);
		pkResultLayout3 = (RelativeLayout) pkResultView.findViewById(R.id.pk_result_fr_3);

		pkResultImage1 = (ImageView) pkResultView.findViewById(R.id.pk_result_fr_image_1);
		pkResultImage2 = (ImageView) pkResultView.findViewById(R.id.pk_result_fr_image_2);
		pkResultImage3 = (ImageView) pkResultView.findViewById(R.id.pk_result_fr_image_3);
		pkBalanceLayout = (LinearLayout) pkResultView.findViewById(R.id.pk_balance_lr);
		goldBalanceText = (TextView) pkResultView.findViewById(R.id.pk_gold_balance_txt);
		bet10000Btn = (ImageView) pkResultView.findViewById(R.id.pk_bet_10000_image);
		bet1000Btn = (ImageView) pkResultView.findViewById(R.id.pk_bet_1000_image);
		bet100Btn = (ImageView) pkResultView.findViewById(R.id.pk_bet_100_image);
		bet20Btn = (ImageView) pkResultView.findViewById(R.id.pk_bet_20_image);
		gameHistoryBtn = (ImageView) pkResultView.findViewById(R.id.pk_game_history);
		pkPressLayout1 = (RelativeLayout) pkResultView.findViewById(R.id.pk_poker_press_1);
		pkPressLayout2 = (RelativeLayout) pkResultView.findViewById(R.id.pk_poker_press_2);
		pkPressLayout3 = (RelativeLayout) pkResultView.findViewById(R.id.pk_poker_press_3);
		personCoinText1 = (TextView) pkResultView.findViewById(R.id.pk_person_coin_1);
		personCoinText2 = (TextView) pkResultView.findViewById(R.id.pk_person_coin_2);
		personCoinText3 = (TextView) pkResultView.findViewById(R.id.pk_person_coin_3);
		meCoinText1 = (TextView) pkResultView.findViewById(R.id.pk_me_coin_1);
		meCoinText2 = (TextView) pkResultView.findViewById(R.id.pk_me_coin_2);
		meCoinText3 = (TextView) pkResultView.findViewById(R.id.pk_me_coin_3);
		pokerLayout11 = (RelativeLayout) pkResultView.findViewById(R.id.poker_rl_1_1);
		pokerLayout12 = (RelativeLayout) pkResultView.findViewById(R.id.poker_rl_1_2);
		pokerLayout13 = (RelativeLayout) pkResultView.findViewById(R.id.poker_rl_1_3);
		pokerLayout14 = (RelativeLayout) pkResultView.findViewById(R.id.poker_rl_1_4);
		pokerLayout15 = (RelativeLayout) pkResultView.findViewById(R.id.poker_rl_1_5);
		pokerTop11 = (ImageView) pkResultView.findViewById(R.id.pk_top_poker_1_1);
		pokerTop12 = (ImageView) pkResultView.findViewById(R.id.pk_top_poker_1_2);
		pokerTop13 = (ImageView) pkResultView.findViewById(R.id.pk_top_poker_1_3);
		pokerTop14 = (ImageView) pkResultView.findViewById(R.id.pk_top_poker_1_4);
		pokerTop15 = (ImageView) pkResultView.findViewById(R.id.pk_top_poker_1_5);
		pokerBottom11 = (ImageView) pkResultView.findViewById(R.id.pk_buttom_poker_1_1);
		pokerBottom12 = (ImageView) pkResultView.findViewById(R.id.pk_buttom_poker_1_2);
		pokerBottom13 = (ImageView) pkResultView.findViewById(R.id.pk_buttom_poker_1_3);
		pokerBottom14 = (ImageView) pkResultView.findViewById(R.id.pk_buttom_poker_1_4);
		pokerBottom15 = (ImageView) pkResultView.findViewById(R.id.pk_buttom_poker_1_5);
		pokerLayout21 = (RelativeLayout) pkResultView.findViewById(R.id.poker_rl_2_1);
		pokerLayout22 = (RelativeLayout) pkResultView.findViewById(R.id.poker_rl_2_2);
		pokerLayout23 = (RelativeLayout) pkResultView.findViewById(R.id.poker_rl_2_3);
		pokerLayout24 = (RelativeLayout) pkResultView.findViewById(R.id.poker_rl_2_4);
		pokerLayout25 = (RelativeLayout) pkResultView.findViewById(R.id.poker_rl_2_5);
		pokerTop21 = (ImageView) pkResultView.findViewById(R.id.pk_top_poker_2_1);
		pokerTop22 = (ImageView) pkResultView.findViewById(R.id.pk_top_poker_2_2);
		pokerTop23 = (ImageView) pkResultView.findViewById(R.id.pk_top_poker_2_3);
		pokerTop24 = (ImageView) pkResultView.findViewById(R.id.pk_top_poker_2_4);
		pokerTop25 = (ImageView) pkResultView.findViewById(R.id.pk_top_poker_2_5);
		pokerBottom21 = (ImageView) pkResultView.findViewById(R.id.pk_buttom_poker_2_1);
		pokerBottom22 = (ImageView) pkResultView.findViewById(R.id.pk_buttom_poker_2_2);
		pokerBottom23 = (ImageView) pkResultView.findViewById(R.id.pk_buttom_poker_2_3);
		pokerBottom24 = (ImageView) pkResultView.findViewById(R.id.pk_buttom_poker_2_4);
		pokerBottom25 = (ImageView) pkResultView.findViewById(R.id.pk_buttom_poker_2_5);
		pokerLayout31 = (RelativeLayout) pkResultView.findViewById(R.id.poker_rl_3_1);
		pokerLayout32 = (RelativeLayout) pkResultView.findViewById(R.id.poker_rl_3_2);
		pokerLayout33 = (RelativeLayout) pkResultView.findViewById(R.id.poker_rl_3_3);
		pokerLayout34 = (RelativeLayout) pkResultView.findViewById(R.id.poker_rl_3_4);
		pokerLayout35 = (RelativeLayout) pkResultView.findViewById(R.id.poker_rl_3_5);
		pokerTop31 = (ImageView) pkResultView.findViewById(R.id.pk_top_poker_3_1);
		pokerTop32 = (ImageView) pkResultView.findViewById(R.id.pk_top_poker_3_2);
		pokerTop33 = (ImageView) pkResultView.findViewById(R.id.pk_top_poker_3_3);
		pokerTop34 = (ImageView) pkResultView.findViewById(R.id.pk_top_poker_3_4);
		pokerTop35 = (ImageView) pkResultView.findViewById(R.id.pk_top_poker_3_5);
		pokerBottom31 = (ImageView) pkResultView.findViewById(R.id.pk_buttom_poker_3_1);
		pokerBottom32 = (ImageView) pkResultView.findViewById(R.id.pk_buttom_poker_3_2);
		pokerBottom33 = (ImageView) pkResultView.findViewById(R.id.pk_buttom_poker_3_3);
		pokerBottom34 = (ImageView) pkResultView.findViewById(R.id.pk_buttom_poker_3_4);
		pokerBottom35Holder = (ImageView) pkResultView.findViewById(R.id.pk_buttom_poker_3_5);
		centerImg1 = (ImageView) pkResultView.findViewById(R.id.pk_center_img_1);
		centerImg2 = (ImageView) pkResultView.findViewById(R.id.pk_center_img_2);
		centerImg3Holder = (ImageView) pkResultView.findViewById(R.id.pk_center_img_3);

		gameMessageLayout = (LinearLayout) pkResultView.findViewById(R.id.show_shade_lr);
		gameMessageText = (TextView) pkResultView.findViewById(R.id.show_game_message_text);
		timeLayout = (LinearLayout) pkResultView.findViewById(R.id.time_lr);
		timeText = (TextView) pkResultView.findViewById(R.id.time_text);
		roleDefaultLayout = (LinearLayout) pkResultView.findViewById(R.id.ll_role_default_contain);
		roleLayout = (LinearLayout) pkResultView.findViewById(R.id.ll_role_contain);
		pokerContainer = (LinearLayout) pkResultView.findViewById(R.id.ll_poker_contain);
		// Entry n is rank n: index 0 is A and index 12 is K, matching card.getRank() in
		// getPokerBitmap.
		redPokerBitmaps = new Bitmap[]{
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_a_red),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_2_red),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_3_red),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_4_red),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_5_red),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_6_red),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_7_red),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_8_red),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_9_red),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_10_red),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_j_red),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_q_red),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_k_red)};
		blackPokerBitmaps = new Bitmap[]{
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_a_black),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_2_black),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_3_black),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_4_black),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_5_black),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_6_black),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_7_black),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_8_black),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_9_black),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_10_black),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_j_black),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_q_black),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_k_black)};
		// Entries are in suit order 0..3, the same index that getSuitBitmap takes.
		spadeBitmaps = new Bitmap[]{
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_spade),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_club),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_heart),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_diamond)};
		clubBitmaps = new Bitmap[]{
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_club),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_club),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_club),
		};
		diamondSuitBitmaps = new Bitmap[]{
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_diamond),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_diamond),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_diamond),
		};

		heartBitmaps = new Bitmap[]{
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_heart),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_heart),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_heart)};

		diamondFaceBitmaps = new Bitmap[]{
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_diamond),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_diamond),
				BitmapFactory.decodeResource(getResources(), R.drawable.poker_diamond),
		};
		// Fifteen slots indexed by cow type; slot 11 is null.
		bullBitmaps = new Bitmap[]{
				BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_0),
				BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_1),
				BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_2),
				BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_3),
				BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_4),
				BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_5),
				BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_6),
				BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_7),
				BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_8),
				BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_9),
				BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_10),
				null, BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_12),
				BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_13),
				BitmapFactory.decodeResource(getResources(), R.mipmap.bullfight_bull_14),
		};

		// Starts the panel hidden and zeroed, exactly as at the start of each round.
		hideGameResult();
	}

	/**
	 * 新手引导type
	 * @param type
	 */
	private void showHighlightGuide(int type) {
		// Cases 0, 1 and 2 highlight the bet text and rule container of group 1, 2 or 3; any other
		// value shows nothing. Each call replaces highlightGuide, so message 7 removes only the
		// most recent guide.
		switch (type){

			case 0:
				highlightGuide = new zhy.com.highlight.HighLight(this)
						.anchor(findViewById(R.id.fl_room_game_contain))
						.addHighLight(R.id.rl_bets_text_contain_01, R.layout.hight_light_content,
								new zhy.com.highlight.position.OnBottomPosCallback(45f), new zhy.com.highlight.shape.RectLightShape())
						.addHighLight(R.id.rl_poker_rule_contain_01, R.layout.hight_light_content,
								new zhy.com.highlight.position.OnBottomPosCallback(45f), new zhy.com.highlight.shape.RectLightShape());
				highlightGuide.show();
				break;
			case 1:

				highlightGuide = new zhy.com.highlight.HighLight(this)
						.anchor(findViewById(R.id.fl_room_game_contain))
						.addHighLight(R.id.rl_bets_text_contain_02, R.layout.hight_light_content,
								new zhy.com.highlight.position.OnBottomPosCallback(45f), new zhy.com.highlight.shape.RectLightShape())
						.addHighLight(R.id.rl_poker_rule_contain_02, R.layout.hight_light_content,
								new zhy.com.highlight.position.OnBottomPosCallback(45f), new zhy.com.highlight.shape.RectLightShape());
				highlightGuide.show();

				break;

			case 2:
				highlightGuide = new zhy.com.highlight.HighLight(this)

						.anchor(findViewById(R.id.fl_room_game_contain))
						.addHighLight(R.id.rl_bets_text_contain_03, R.layout.hight_light_content,
								new zhy.com.highlight.position.OnBottomPosCallback(45f), new zhy.com.highlight.shape.RectLightShape())
						.addHighLight(R.id.rl_poker_rule_contain_03, R.layout.hight_light_content,
								new zhy.com.highlight.position.OnBottomPosCallback(45f), new zhy.com.highlight.shape.RectLightShape());
				highlightGuide.show();
				break;
			default:
				break;
		}
	}
	/**
	 * Resets a round: all fifteen slots are turned face down through showPokerRow with isOpen
	 * false, the three result overlays are hidden and the six bet labels are set to "0".
	 */
	public void hideGameResult() {
		showPokerRow1(pokerSlotStates, false);
		showPokerRow2(pokerSlotStates, false);
		showPokerRow3(pokerSlotStates, false);
		postRetryJoin();
		buildWechatParams();
	}
	/**
	 * Zeroes the total and personal stake labels of all three groups.
	 */
	private void buildWechatParams(){
		personCoinText2.setText("0");
		personCoinText1.setText("0");
		meCoinText2.setText("0");
		personCoinText3.setText("0");
		meCoinText3.setText("0");
		meCoinText1.setText("0");
	}

	/**
	 * Hides the cow-type result overlays of the three groups.
	 */
	public void postRetryJoin() {
		pkResultLayout1.setVisibility(View.GONE);
		pkResultLayout2.setVisibility(View.GONE);
		pkResultLayout3.setVisibility(View.GONE);

	}

	/**
	 * Called when serverTime reaches the show-card time. It shows the result message, hides it on
	 * the first tick (1s) and starts revealCards with the staged data on the second tick (2s),
	 * with values delivered on the main thread.
	 */
	public void joinRoom() {
		gameMessageLayout.setVisibility(View.VISIBLE);
		gameMessageText.setText(getResources().getString(R.string.game_result_text));
		Observable.interval(1, TimeUnit.SECONDS)
				.take(2)
				.compose(bindLifecycle(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeOn(rx.schedulers.Schedulers.io())
				.subscribe(new rx.Subscriber<Long>() {
					@Override
                    public void onNext(Long aLong) {
						// Tick 0 hides the message; tick 1 starts the card reveal.
						switch (aLong.intValue()){
							case 0:
								hideGameResultInner();
								break;
							case 1:
								//展现扑克
								revealCards(revealCardsList, winCowTypes, biggestCardsIndex);
								break;

							default:break;
						}
					}
					@Override
					public void onCompleted() {
					}
					@Override
					public void onError(Throwable e) {
					}
				});
	}

	private void hideGameResultInner() {
		gameMessageLayout.setVisibility(View.GONE);
		gameMessageText.setText("");
	}
	/**
	 * 显示扑克
	 */

	public void revealCards(final List<int[]> cardGroups, final int[] cowTypes, final int biggestIndex) {
		// Five ticks one second apart: groups 1, 2 and 3 open at 1s, 2s and 3s, the round settles
		// at 4s, and the guide closes about 1.5s after the 5s tick. cardGroups and cowTypes need
		// at least three entries; with an empty staged list, get(0) throws and no later tick runs.
		Observable.interval(1, TimeUnit.SECONDS)
				.take(5)
				.compose(bindLifecycle(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeOn(rx.schedulers.Schedulers.io())
				.subscribe(new Observer<Long>() {
					@Override
                    public void onNext(Long aLong) {
						// Each of ticks 0..2 opens one row, sets that group's cow-type image and
						// shows its result overlay.
						switch (aLong.intValue()) {
							case 0: {
								// 展示扑克1
								showPokerRow1(cardGroups.get(0), true);
								pkResultImage1.setImageBitmap(bullBitmaps[cowTypes[0]]);
								pkResultLayout1.setVisibility(View.VISIBLE);
								break;
							}
							case 1:
								// 展示扑克2
								showPokerRow2(cardGroups.get(1), true);
								pkResultImage2.setImageBitmap(bullBitmaps[cowTypes[1]]);
								pkResultLayout2.setVisibility(View.VISIBLE);
								break;
							case 2:
								// 展示扑克3
								showPokerRow3(cardGroups.get(2), true);
								pkResultImage3.setImageBitmap(bullBitmaps[cowTypes[2]]);
								pkResultLayout3.setVisibility(View.VISIBLE);
								break;
							// Settlement must come after all three rows are open.
							// roleDefaultLayout is GONE only after a countdown has run this round,
							// and only then is the guide for the biggest group queued.
							case 3: {
								//结算本局
								settleBetResult();
								if (roleDefaultLayout.getVisibility() == View.GONE) {
									socketHandler.sendEmptyMessageDelayed(6, 1);
								}

								//更新历史记录
								playerPresenter.getGameHistoryDataFromServer(roomId2, "2");
								break;
							}
							// Closes the guide shown at tick 3 by queuing message 7 1.5s later.
							case 4: {
								//关闭游戏引导
								socketHandler.sendEmptyMessageDelayed(7, 1500);
								break;
							}
							default:break;
						}
						Log.e("game", "interval" + aLong);
					}
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {

					}
				});
	}
	private void settleBetResult(){
		// Runs only if a userFill arrived this round. resultType is non-zero only after a "result"
		// message, and that same handler sets gameResult, so gameResult is non-null when the
		// dialog reads it.
		if (cardFillResult != null) {
			if (0 != resultType) {
				if (dollDialog == null) {
					dollDialog = new LiveGameDollDialog(this);
				}
				// Both the dialog and its animation start only if it is not already showing, so
				// repeated results do not restart it.
				dollDialog.setMessage(gameResult.getMessage() + "");

				if (!dollDialog.isShowing()){
					dollDialog.show();
					dollDialog.startAnimation();
				}


				// Puts the bet icons back to the 20 highlight.
				setBetIconState(0);
			} else {
				onJoinFailed(getResources().getString(R.string.ruizzes_failure_text));
			}
			// Stores the balance as a string and shows it with the coin suffix.
			UserPrefs.getInstance().putString("coinNum", "" + coinNum);
			//刷新金币布局
			goldBalanceText.setText(coinNum + getResources().getString(R.string.came_coin));
			// Clearing the fill makes the next round wait for its own userFill.
			cardFillResult = null;
		}
	}

	/**
	 * Shows text in the centre overlay. It stays until hideGameResultInner or a loadGameList timer
	 * hides the overlay.
	 */
	public void onJoinFailed(String message) {
		gameMessageLayout.setVisibility(View.VISIBLE);
		gameMessageText.setText(message);
	}


	/**
	 * Darkens exactly one button: 0 for 20, 1 for 100, 2 for 1000, 3 for 10000. Any other value
	 * leaves all four images unchanged.
	 */
	private void setBetIconState(int i) {
		switch (i) {
			case 0:
				bet20Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x20_dark));
				bet100Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x100));
				bet1000Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x1000));
				bet10000Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x10000));
				break;
			case 1:
				bet20Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x20));
				bet100Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x100_dark));
				bet1000Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x1000));
				bet10000Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x10000));
				break;
			case 2:

				bet20Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x20));
				bet100Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x100));
				bet1000Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x1000_dark));
				bet10000Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x10000));
				break;
			case 3:
				bet20Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x20));
				bet100Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x100));
				bet1000Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x1000));
				bet10000Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_x10000_dark));
				break;
			default:break;

		}

	}
	public void showPokerRow1(int[] values,boolean isOpen){
		// When opening, anything other than exactly five values is ignored. When closing, every
		// slot present in the array is reset; the fifth slot also carries centerImg1.
		if (isOpen && 5 != values.length) {
			return;
		}
		for (int i = 0; i < values.length; i++) {
			switch (i){
				case 0:
					//显示第一个扑克
					setPokerSlot(pokerLayout11,pokerTop11,pokerBottom11,values[i], null,isOpen);
					break;
				case 1:
					//显示第二个扑克
					setPokerSlot(pokerLayout12,pokerTop12,pokerBottom12,values[i], null,isOpen);
					break;
				case 2:
					//显示第三个扑克
					setPokerSlot(pokerLayout13,pokerTop13,pokerBottom13,values[i], null,isOpen);
					break;
				case 3:
					//显示第四个扑克
					setPokerSlot(pokerLayout14,pokerTop14,pokerBottom14,values[i], null,isOpen);
					break;
				case 4:
					//显示第五个扑克
					setPokerSlot(pokerLayout15,pokerTop15,pokerBottom15,values[i], centerImg1,isOpen);
					break;
				default:break;

			}
		}
	}
	public void showPokerRow2(int[] values,boolean isOpen){
		// Same rule as the first row; the fifth slot uses centerImg2.
		if (isOpen && 5 != values.length) {
			return;
		}
		for (int i = 0; i < values.length; i++) {
			switch (i){
				case 0:
					//显示第一个扑克
					setPokerSlot(pokerLayout21,pokerTop21,pokerBottom21,values[i], null,isOpen);
					break;
				case 1:
					//显示第二个扑克
					setPokerSlot(pokerLayout22,pokerTop22,pokerBottom22,values[i], null,isOpen);
					break;
				case 2:
					//显示第三个扑克
					setPokerSlot(pokerLayout23,pokerTop23,pokerBottom23,values[i], null,isOpen);
					break;
				case 3:
					setPokerSlot(pokerLayout24,pokerTop24,pokerBottom24,values[i], null,isOpen);
					break;
				case 4:
					//显示第五个扑克
					setPokerSlot(pokerLayout25,pokerTop25,pokerBottom25,values[i], centerImg2,isOpen);
					break;
				default:break;

			}
		}
	}
	public void showPokerRow3(int[] values,boolean isOpen){
		// Same rule as the first row; the fifth slot uses pokerBottom35Holder and
		// centerImg3Holder.
		if (isOpen && 5 != values.length) {
			return;
		}
		for (int i = 0; i < values.length; i++) {
			switch (i){
				case 0:
					//显示第一个扑克
					setPokerSlot(pokerLayout31,pokerTop31,pokerBottom31,values[i], null,isOpen);
					break;
				case 1:
					//显示第二个扑克
					setPokerSlot(pokerLayout32,pokerTop32,pokerBottom32,values[i], null,isOpen);
					break;
				case 2:
					//显示第三个扑克
					setPokerSlot(pokerLayout33,pokerTop33,pokerBottom33,values[i], null,isOpen);
					break;
				case 3:
					//显示第四个扑克
					setPokerSlot(pokerLayout34,pokerTop34,pokerBottom34,values[i], null,isOpen);
					break;
				case 4:
					//显示第五个扑克
					setPokerSlot(pokerLayout35,pokerTop35,pokerBottom35Holder,values[i], centerImg3Holder,isOpen);
					break;
				default:break;

			}
		}
	}
	public void setPokerSlot(RelativeLayout relativeLayout,ImageView topImg,ImageView bottomImg, int value, ImageView centerImg,boolean isOpen) {
        if (isOpen) {
            // PokerCard.fromValue splits the encoded value into rank, colour and suit. The top
            // image comes from the rank and colour, the bottom image from the suit.
            com.king.beautifulgame.card.PokerCard card = com.king.beautifulgame.card.PokerCard.fromValue(value);
            Bitmap top = getPokerBitmap(card.getRank(), card.getColor());
            // Null or recycled bitmaps are skipped, so the slot keeps whatever image it showed
            // before.
            if (isBitmapValid(top)) {
                topImg.setImageBitmap(top);
            }
            Bitmap bottom = getSuitBitmap(card.getSuit());
            if (isBitmapValid(bottom)) {
                bottomImg.setImageBitmap(bottom);
            }
            // Only the fifth slot has a centre image. Ranks below 10 show the suit image; ranks
            // 10..12 show the face image, for example suit 2 with rank 11 gives heartBitmaps[1].
            if (centerImg != null) {
                if (card.getRank() < 10) {
                    //花色
                    if (isBitmapValid(bottom)) {
                        centerImg.setImageBitmap(bottom);
                    }
                } else {
                    Bitmap centerBitmap = getFaceBitmap(card.getSuit(), card.getRank());
                    if (isBitmapValid(centerBitmap)) {
                        centerImg.setImageBitmap(centerBitmap);
                    }
                }
				// The fifth slot gets the rounded white background and the other slots get the
				// plain white one.
				relativeLayout.setBackground(getResources().getDrawable(R.drawable.shape_game_white_radius_5_poker));
            } else {
				relativeLayout.setBackground(getResources().getDrawable(R.drawable.shape_game_white_poker));
            }
        } else {
			resetPokerSlot(relativeLayout, topImg, bottomImg, centerImg);
        }
	}
	/**
	 * Clears the three images to transparent and restores the card-back background; both branches
	 * set the same background.
	 */
	public void resetPokerSlot(RelativeLayout relativeLayout,ImageView topImg,ImageView bottomImg, ImageView centerImg) {
		topImg.setImageDrawable(new ColorDrawable(getResources().getColor(R.color
				.transparent)));
		bottomImg.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
		if (centerImg != null) {
			centerImg.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
			relativeLayout.setBackground(getResources().getDrawable(R.mipmap.allpeople_cardgroup_bg));
		} else {
			relativeLayout.setBackground(getResources().getDrawable(R.mipmap.allpeople_cardgroup_bg));
		}
	}

	public boolean isBitmapValid(Bitmap bitmap) {
		// A recycled bitmap cannot be drawn, so callers skip it along with null.
		return bitmap != null && !bitmap.isRecycled();
	}
	public Bitmap getFaceBitmap(int suit, int rank) {
		// Suit 0 always gives spadeBitmaps[0]. Suits 1..3 index their three-entry arrays with rank
		// - 10: rank 10 gives index 0, rank 12 gives index 2, and a rank below 10 gives a negative
		// index. An unknown suit gives null, which setPokerSlot skips.
		if (suit == 0) {
			return spadeBitmaps[0];
		} else if (suit == 1) {
			return clubBitmaps[rank - 10];
		} else if (suit == 2) {
			return heartBitmaps[rank - 10];
		} else if (suit == 3) {
			return diamondSuitBitmaps[rank - 10];
		}
		return null;
	}

	public Bitmap getSuitBitmap(int suit) {
		// suit must be 0..3.
		return spadeBitmaps[suit];
	}

	public Bitmap getPokerBitmap(int rank, int color) {
		// rank must be 0..12.
		if (color == 4) return redPokerBitmaps[rank];
		return blackPokerBitmaps[rank];
	}
	private void initPlayerAndSocket(){
		// Clears the destroyed flag before any message is queued and creates SocketHandler with a
		// soft reference. It then asks the presenter for the history with type "2" and prepares
		// the service connection. The first bind is delayed 2 seconds through message 5.
		activityDestroyed = false;
		SocketHandler socketHandler1 = new SocketHandler(this);
		socketHandler = socketHandler1;
		PlayerPresenter playerPresenter = new PlayerPresenter(this);
		this.playerPresenter = playerPresenter;
		playerPresenter.getGameHistoryDataFromServer(roomId2, "2");
		this.socketServiceConnection = new ServiceConnection() {
			@Override
            public void onServiceConnected(ComponentName name, IBinder service) {
				// The binder must be an IMSocketService.SocketBinder, otherwise the cast throws.
				socketClient = ((IMSocketService.SocketBinder)service).getClient();
				// The login payload carries the room, token, uid, nickname, game type and avatar.
				// Listeners are registered only after connect, so this code does not handle
				// replies that arrive before registration.
				socketClient.init(backupServerHost, backupServerPort,
						new GameWebSocketLogin("login", roomId2, userToken, userUid, nickName,gameType, null, null, "", userAvatar));
				socketClient.connect();
                registerSocketListeners();
			}

			@Override
            public void onServiceDisconnected(ComponentName name) {
				AppLogger.debug("onServiceDisconnected()","2222");
				// On a lost service the client is dropped and a rebind is queued 2 seconds later
				// through message 5, the same path as the first bind.
				showConnectingTip();
				socketClient = null;
				//稍后重新绑定服务
				Message msg = new Message();
				msg.what = 5;
				socketHandler.sendMessageDelayed(msg, 2000);
			}
		};
		// Initial bind, deferred 2 seconds.
		Message msg = new Message();
		msg.what = 5;
		socketHandler.sendMessageDelayed(msg, 2000);
	}

	private void showConnectingTip() {
		loadGameList(getResources().getString(R.string.connecting_the_network_text));
	}

	/**
	 * Shows the given text in the centre overlay for 2 seconds. The overlay is then hidden and
	 * cleared, including any text written into it during those 2 seconds.
	 */
	private void loadGameList(String connect_the_network_text) {
		gameMessageLayout.setVisibility(View.VISIBLE);
		gameMessageText.setText(connect_the_network_text);
		Observable.timer(2, TimeUnit.SECONDS)
				.compose(bindLifecycle(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeOn(rx.schedulers.Schedulers.io())
				.subscribe(new rx.Subscriber<Long>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(Long aLong) {
						gameMessageLayout.setVisibility(View.GONE);
						gameMessageText.setText("");
					}
				});
	}
	private void registerSocketListeners(){
		// Login reply: shows the connecting tip. Game type "4" immediately sends gameStart; other
		// types fill the six stake labels from the login's peopleFill and userFill arrays, which
		// may hold at most three values each.
		socketClient.addListener("login", new WsResponseListener<GameRespLogin>(GameRespLogin.class) {

			@Override
			public void handleData(GameRespLogin loginResponse) {
				AppLogger.debug("handleData() ",loginResponse.getMessage()+"=login.getMessage()");
				showConnectingTip();
				if ("4".equals(gameType)) {
					if (socketClient != null) {
						socketClient.send(new GameWebSocketBet("gameStart", roomId2, userToken, userUid, nickName, gameType, null, null, "", ""));
					}
				} else {
					String[] peopleScores = new String[3];
					String[] myScores = new String[3];
					int[] peopleFill = loginResponse.getMessage().getPeopleFill();
					int[] userFill = loginResponse.getMessage().getUserFill();
					for (int i = 0; i < peopleFill.length; i++) {
						peopleScores[i] = GameCardTurnUtils.getTheValueString(peopleFill[i]);
					}
					setPeopleScores(peopleScores);
					for (int i = 0; i < userFill.length; i++) {
						myScores[i] = GameCardTurnUtils.getTheValueStringMine(userFill[i]);
					}
					setMyScores(myScores);
				}
			}
		});
		// serverTime drives the round, with message taken as elapsed seconds.
		socketClient.addListener("serverTime", new WsResponseListener<GameRespServerTime>(GameRespServerTime.class) {
			@Override
			public void handleData(GameRespServerTime serverTimeResponse) {
				int message = serverTimeResponse.getMessage();
				if (TextUtils.isEmpty(serverTimeResponse.getStatus())) {
					// With an empty status and 5 <= message < show-card time, a countdown of the
					// remaining seconds starts; for a show-card time of 30 and message 12, it
					// counts down 18 seconds.
					if (message < Config.getGameShowCardTime() && message >= 5) {
						startCountdown(Config.getGameShowCardTime() - message);
					}
				}

				// Three ticks matter: reaching the show-card time starts joinRoom, 1 resets the
				// table for a new round, and 5 shows a tip and a 20-second countdown.
				if (message == Config.getGameShowCardTime()) {
					joinRoom();
				} else if (message == 1) {
					//新一局开始，重置牌面
					hideGameResult();
					if (pokerContainer.getVisibility() == View.VISIBLE) {
						pokerContainer.setVisibility(View.GONE);
					}
					if (roleLayout.getVisibility() == View.VISIBLE) {
						roleLayout.setVisibility(View.GONE);
					}
					if (roleDefaultLayout.getVisibility() == View.GONE) {
						roleDefaultLayout.setVisibility(View.VISIBLE);
					}
					//提示游戏开始
					onJoinFailed(getResources().getString(R.string.game_start));
				} else if (message == 5) {
					loadGameList(getResources().getString(R.string.game_support));
					startCountdown(20);
				}
			}

		});
		// Shared handler for both "requestCard" and "openCard". It only stages cards, cow types
		// and the biggest group, and joinRoom shows them later.
		WsResponseListener<GameResultImpl<GameOpenCard>> openCardHandler = new WsResponseListener<GameResultImpl<GameOpenCard>>(new TypeToken<GameResultImpl<GameOpenCard>>() {
		}.getType()) {
			@Override
			public void handleData(GameResultImpl<GameOpenCard> result) {
				GameOpenCard openCard = result.getMessage();
				// Three groups of five zeros are the default, so missing or unreadable cards still
				// leave showPokerRow five values per row.
				List<int[]> cardGroups = new ArrayList<>();
				cardGroups.add(new int[]{0, 0, 0, 0, 0});
				cardGroups.add(new int[]{0, 0, 0, 0, 0});
				cardGroups.add(new int[]{0, 0, 0, 0, 0});
				int[] cowTypes = new int[]{0, 0, 0};
				if (openCard != null) {
					try {
						List<List<List<String>>> cardData = openCard.getCard();
						if (cardData != null && !cardData.isEmpty()) {
							for (int i = 0; i < cardData.size(); i++) {
								List<List<String>> groupData = cardData.get(i);
								int[] cardGroup = new int[]{0, 0, 0, 0, 0};
								if (groupData != null && !groupData.isEmpty()) {
									for (int j = 0, len = groupData.size(); j < len; j++) {
										List<String> cardValue = groupData.get(j);
										int encodedValue;
										try {
											String cardTypeString = cardValue.get(0);
											// Each card is a list of strings: element 3 is the
											// rank and element 0 a Poker enum name. The encoded
											// value is rank - 1 plus that enum's type; an unknown
											// name keeps just rank - 1, and a parse failure gives
											// 0.
											encodedValue = Integer.parseInt(cardValue.get(3)) - 1;
											try {
												encodedValue += GameOpenCard.Poker.valueOf(cardTypeString).getType();
											} catch (Exception e1) {
											}
										} catch (Exception e) {
											encodedValue = 0;
										}
										cardGroup[j] = encodedValue;
									}
								}
								// Only the first three groups are kept; the loop stops at a
								// fourth.
								if (i < cardGroups.size()) {
									cardGroups.set(i, cardGroup);
								} else {
									break;
								}
							}
						}
						List<GameOpenCard.Cows> cowsValues = openCard.getCows();
						if (cowsValues != null && !cowsValues.isEmpty()) {
							for (int i = 0; i < cowsValues.size(); i++) {
								try {
									cowTypes[i] = cowsValues.get(i).getType();
								} catch (Exception e) {
									cowTypes[i] = 0;
								}
							}
						}
					} catch (Exception e) {
					}
				}
				// biggest_cards is 1-based and clamped to 0..2: 1 gives 0, 5 gives 2, 0 gives 0,
				// and a missing openCard gives 2.
				int biggestIndex = Math.max(0, Math.min(2, openCard == null ? 2 : openCard.getBiggest_cards() - 1));

				// The staged fields are overwritten in place, so the latest openCard before
				// joinRoom's second tick wins.
				revealCardsList.clear();
				revealCardsList.addAll(cardGroups);
				winCowTypes[0] = cowTypes[0];
				winCowTypes[1] = cowTypes[1];
				winCowTypes[2] = cowTypes[2];
				biggestCardsIndex = biggestIndex;
			}
		};
		// Updates the balance and the personal stake labels. Its fill array also marks that the
		// user bet this round, which settleBetResult checks.
		socketClient.addListener("userFill", new WsResponseListener<GameRespUserFill>(GameRespUserFill.class) {

			@Override
			public void handleData(GameRespUserFill userFillResponse) {
				coinNum = userFillResponse.getBalance();
				coinNum = Double.valueOf(coinNum).intValue();
				goldBalanceText.setText(coinNum + getResources().getString(R.string.came_coin));
				String[] myScores = new String[3];
				int[] userFill = userFillResponse.getMessage();
				//获取当前下注结果
				cardFillResult = userFillResponse.getMessage();
				for (int i = 0; i < userFill.length; i++) {
					myScores[i] = GameCardTurnUtils.getTheValueStringMine(userFill[i]);
				}
				setMyScores(myScores);
			}
		});
		// The same handler is registered under both keys.
		socketClient.addListener("requestCard", openCardHandler);
		socketClient.addListener("openCard", openCardHandler);
		// Stores the round result and new balance and updates the bet buttons at once. The
		// settlement display waits for revealCards tick 3.
		socketClient.addListener("result", new WsResponseListener<GameRespResult>(GameRespResult.class) {

			@Override
			public void handleData(GameRespResult gameRespResult) {
				gameResult = gameRespResult;
				resultType = gameResult.getMessage();
				coinNum = gameResult.getBalance();
				UserPrefs.getInstance().putString("coinNum", "" + coinNum);
				updateBetButtons(coinNum);
			}
		});
		//游戏配置信息
		socketClient.addListener("config", new WsResponseListener<com.king.beautifulgame.config.GameConfigBean>(com.king.beautifulgame.config.GameConfigBean.class) {
			// Stores the server's game configuration in GameConfigStore; a null payload is
			// ignored.
			@Override
			public void handleData(com.king.beautifulgame.config.GameConfigBean config) {
				if (config != null) {
					com.king.beautifulgame.config.GameConfigStore.setConfig(config.getConfig());
				}
			}
		});
		// Total stakes arrive as strings and are parsed with Integer.parseInt, so a non-numeric
		// entry throws NumberFormatException; at most three entries fit.
		socketClient.addListener("peopleFill", new WsResponseListener<GameRespPeopleFill>(GameRespPeopleFill.class) {

			@Override
			public void handleData(GameRespPeopleFill peopleFillResponse) {
				String[] peopleScores = new String[3];
				String[] userScores = peopleFillResponse.getMessage();
				for (int i = 0; i < userScores.length; i++) {
					peopleScores[i] = GameCardTurnUtils.getTheValueString(Integer.parseInt(userScores[i]));
				}
				setPeopleScores(peopleScores);
			}
		});

		// The server refused a bet for lack of coins; a short toast tells the user.
		socketClient.addListener("no_money", new WsResponseListener<GameBetResult>(GameBetResult.class) {
			@Override
			public void handleData(GameBetResult betResult) {
				CustomToast.makeText(getApplicationContext(), getResources().getString(R.string.the_beans_is_not_enough_text), Toast.LENGTH_SHORT).show();
			}
		});
		// Each winner adds a chat line if it has a nickname and a danmaku if it has an avatar. The
		// items are emitted on the IO scheduler and observed on the main thread.
		socketClient.addListener("public_notice", new WsResponseListener<GameWinDanMuResult>(GameWinDanMuResult.class) {
			@Override
			public void handleData(GameWinDanMuResult danmuResult) {
				List<GameWinDanMuResult.MessageBean> messageWinList = danmuResult.getMessage();
				AppLogger.debug("onResourceReady ", " messageWinList.size()=" + messageWinList.size());
				//显示对应的弹幕
				Observable<GameWinDanMuResult.MessageBean> just = Observable.from(messageWinList);
				just.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(new rx.functions.Action1<GameWinDanMuResult.MessageBean>() {
							@Override
							public void call(final GameWinDanMuResult.MessageBean messageBean) {
								//中奖位置显示消息
								if (!TextUtils.isEmpty(messageBean.getNickname())) {
									// Chat line of type "5": congratulation text, then the
									// nickname, the win text, the amount and the coin suffix.
									LiveIMMsg msg = new LiveIMMsg();
									msg.setType("5");
									msg.setName(messageBean.getNickname());
									msg.setMessage(getResources().getString(R.string.congratulations_text) + messageBean.getNickname() + getResources().getString(R.string
											.game_win_message_text) + messageBean.getWin_money() + getResources().getString(R.string.came_coin));
									imMsgList.add(msg);
									reportHeartFail();
								}

								//获取弹幕数据
								if (!TextUtils.isEmpty(messageBean.getAvatar())) {
									// The danmaku is added only after the avatar load ends, so
									// winners appear in load order. A failed load uses the default
									// head bitmap.
									final DanmakuHelper.DanmakuItem<GameWinBean> danmakuItem = new DanmakuHelper.DanmakuItem<>("");
									final GameWinBean winBean = new GameWinBean();
									if (!TextHelper.isEnEmpty(messageBean.getNickname())) {
										winBean.setNickname(messageBean.getNickname());
									}
									winBean.setWin_money(messageBean.getWin_money());
									//加载头像
									Glide.with(MyApplication.getContext())
											.load(messageBean.getAvatar())
											.asBitmap()
											.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
												@Override
                                                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
													winBean.setBitmap(bitmap);
													danmakuItem.setTag(winBean);
													danmakuHelper2.addDanmaku(danmakuItem);
												}

												@Override
                                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
													//使用默认头像
													Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.anchor_default_head);
													winBean.setBitmap(bitmap);
													danmakuItem.setTag(winBean);
													danmakuHelper2.addDanmaku(danmakuItem);
												}
											});
								}
							}
						});

			}
		});
	}

	/**
	 * 20 is the smallest stake, so a balance below 20 disables all four buttons with their default
	 * images; 19 disables them and 20 enables them. Enabling does not change the images;
	 * setBetIconState sets those.
	 */
	private void updateBetButtons(int coinNum){
		if (coinNum < 20) {
			bet20Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_20_image_default));
			bet100Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_100_image_default));
			bet1000Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_1000_image_default));
			bet10000Btn.setImageDrawable(getResources().getDrawable(R.mipmap.bet_10000_image_default));
			//按钮不可用
			bet20Btn.setEnabled(false);
			bet100Btn.setEnabled(false);
			bet1000Btn.setEnabled(false);
			bet10000Btn.setEnabled(false);
		} else {
			bet20Btn.setEnabled(true);
			bet100Btn.setEnabled(true);
			bet1000Btn.setEnabled(true);
			bet10000Btn.setEnabled(true);
		}
	}
	private void startCountdown(final int seconds) {
		// Emits seconds, seconds - 1, … down to 1, one per second. For seconds 3 it emits 3 at 1s,
		// 2 at 2s and 1 at 3s. A value of 0 emits nothing.
		Observable.interval(1, TimeUnit.SECONDS)
				.take(seconds)
				.map(new Func1<Long, Long>() {
					@Override
					public Long call(Long aLong) {
						//剩余秒数
						return seconds - aLong;
					}
				})
				.compose(bindLifecycle(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeOn(rx.schedulers.Schedulers.io())
				.subscribe(new rx.Subscriber<Long>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Long aLong) {
						// The last value 1 hides the timer instead of showing it.
						if (aLong == 1) {
							//倒计时关闭
							timeLayout.setVisibility(View.GONE);
						} else {
							// The first visible value swaps the idle role layout for the role and
							// card layouts. hideGameResult's caller swaps them back when a round
							// starts.
							if (timeLayout.getVisibility() == View.GONE) {
								timeLayout.setVisibility(View.VISIBLE);
								roleLayout.setVisibility(View.VISIBLE);
								pokerContainer.setVisibility(View.VISIBLE);
								roleDefaultLayout.setVisibility(View.GONE);
							}
							timeText.setText(aLong.intValue() + "");
						}

					}
				});
	}
	private void initDanmakuAndClicks() {

        //直播间滚动弹幕相关
        danmakuHelper2 = new DanmakuHelper<>(danmakuViewGameWin, new DanmakuHelper.DanmakuCache() {
            // A single view type: every game-win danmaku uses DanmakuGameWinStyle.
            @Override
            public DanmakuHelper.BaseDanmakuViewHolder onCreateViewHolder(int type) {
                return new DanmakuGameWinStyle(getApplicationContext());
            }

            @Override
            public int getItemViewType(int position, master.flame.danmaku.danmaku.model.BaseDanmaku drawItem) {
                return 0;
            }
        });
		// The three group areas and the four bet buttons all go through onClick(View), which
		// switches on the view id.
		pkPressLayout1.setOnClickListener(this);
		pkPressLayout2.setOnClickListener(this);
		pkPressLayout3.setOnClickListener(this);
		bet10000Btn.setOnClickListener(this);
		bet1000Btn.setOnClickListener(this);
		bet100Btn.setOnClickListener(this);
		bet20Btn.setOnClickListener(this);
		gameHistoryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				//显示游戏记录
				showGameHistory();
			}
		});
		pkBalanceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				showChargeDialog();
			}
		});
		//***************打开/关闭游戏面板*********************
		btnGamePlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onGameBtnClick();
			}
		});
		btnUserGamePlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onGameBtnClick();
			}
		});
	}
	/**
	 * Expects exactly three labels' worth of text: index 0..2 for groups 1..3.
	 */
	private void setMyScores(String[] myScores){
		meCoinText1.setText(myScores[0]);
		meCoinText2.setText(myScores[1]);
		meCoinText3.setText(myScores[2]);
	}
	private void setPeopleScores(String[] peopleScores){
		personCoinText1.setText(peopleScores[0]);
		personCoinText2.setText(peopleScores[1]);
		personCoinText3.setText(peopleScores[2]);
	}
	/**
	 * Reads the history list from preferences each time. Only a non-empty list replaces the
	 * dialog's data, so an empty read keeps what the dialog already showed.
	 */
	private void showGameHistory(){
		List<String> gameHisList = PreferenceStore.getInstance().getList("game_history_type");
		if (gameHistoryDialog==null){
			gameHistoryDialog = new LiveGameHisDialog(this);
		}
		if (gameHisList != null&& gameHisList.size()>0){
			gameHistoryDialog.setHisListChange(gameHisList);
		}

		gameHistoryDialog.show();
	}
	/**
	 * Asks the server for up to 20 online users of this room and replaces onlineUsers with the
	 * result. A code other than "0" or a failed request leaves the strip unchanged.
	 */
	public void buildCloseParams() {
		HashMap<String, String> params = new HashMap<>();
		params.put("room_id", roomId2);
		params.put("_request_id", "0");
		params.put("_rows", "20");
		ApiManager.getInstance().request(new ResultCallback() {
			@Override
			public void onSuccess(Object data) {
				Type listType = new TypeToken<BaseListBean<OnLineUserBean>>() {
				}.getType();
				BaseListBean<OnLineUserBean> onLineList = new Gson().fromJson((String) data, listType);
				if ("0".equals(onLineList.getCode())) {
					onlineUsers = onLineList.getData().getList();
					onlineUserAdapter.setNewData(onlineUsers);
				}
			}

			@Override
			public void onFail(Object data) {

			}
		}, "post",params, "game/Room/onlineLists");
	}

	@Override
    public void finish() {
		super.finish();
		// Stops the heartbeat as soon as the activity starts finishing, before onDestroy clears
		// the handler.
		if (heartbeatTask != null) {
			handler.removeCallbacks(heartbeatTask);
		}
	}

	//点击事件处理
	@Override
	public void onClick(View v) {
		// Bet buttons set currentBet and darken their own icon. The group areas send a gamePlay
		// with group "1", "2" or "3" and the current stake as a string, and do nothing while no
		// socket client exists.
		switch (v.getId()){
			//金币事件
			case R.id.pk_bet_10000_image:
				currentBet = 10000;
				setBetIconState(3);
				break;
			case R.id.pk_bet_1000_image:
				currentBet = 1000;
				setBetIconState(2);
				break;
			case R.id.pk_bet_100_image:
				currentBet = 100;
				setBetIconState(1);
				break;
			case R.id.pk_bet_20_image:
				currentBet = 20;
				setBetIconState(0);
				break;

			case R.id.pk_poker_press_1:
				if (socketClient != null) {
					socketClient.send(new GameWebSocketBet("gamePlay", roomId2, userToken ,userUid, nickName, gameType, "1", currentBet+"", "",""));
				}
				break;
			case R.id.pk_poker_press_2:
				if (socketClient != null) {
					socketClient.send(new GameWebSocketBet("gamePlay", roomId2, userToken,userUid, nickName, gameType, "2", currentBet+"", "",""));
				}
				break;
			case R.id.pk_poker_press_3:
				if (socketClient != null) {
					socketClient.send(new GameWebSocketBet("gamePlay", roomId2, userToken ,userUid, nickName, gameType, "3", currentBet+"", "",""));
				}
				break;
			default:break;

		}
	}

	/**
	 * Sends one heartbeat, then reschedules itself 5 seconds later; it stops only when removed
	 * from handler.
	 */
	private class HeartbeatTask implements Runnable {

		@Override
		public void run() {
			sendHeartbeat();
			handler.postDelayed(this, 5 * 1000);
		}
	}

	private void sendHeartbeat() {
		HashMap<String, String> params = new HashMap<>();
		params.put("room_id", roomId2);
		ApiManager.getInstance().request(new ResultCallback() {
			@Override
			public void onSuccess(Object data) {
				BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);
				// Response code "1011" closes the room: it opens LiveCloseActivity with the room
				// id and finishes, and finish also stops the heartbeat.
				if ("1011".equals(baseBean.getCode())) {
					Intent intent = new Intent(GameLiveBaseActivity.this, LiveCloseActivity.class);
					intent.putExtra("roomId", roomId2);
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onFail(Object data) {

			}
		}, "post", params, "game/Room/heart");

	}

	/**
	 * Opens the personal page of anchorUid, marked as started from a live room.
	 */
	@OnClick(R.id.head_img)
	public void onHeadClick() {
		Intent intent = new Intent(this, PersonalCenterActivity.class);
		intent.putExtra("toUid", anchorUid);
		intent.putExtra("isStartByLiveRoom", true);
		startActivity(intent);
	}

	@OnClick({R.id.game_play_btn, R.id.btn_user_game_play})
	public void onGameBtnClick(){
		// Toggles the game panel. The chat list gets 190dp while the panel is hidden and shrinks
		// to 100dp while it is shown.
		if(pkResultView.getVisibility()==View.VISIBLE){
			pkResultView.setVisibility(View.GONE);
			imMsgLv.setListViewHeight(DensityUtils.getInstance().dip2px(GameLiveBaseActivity.this, 190f));
		}else{
			imMsgLv.setListViewHeight(DensityUtils.getInstance().dip2px(GameLiveBaseActivity.this, 100f));
			pkResultView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The rule dialog is created once and reused.
	 */
	@OnClick({R.id.game_play_rule_btn, R.id.btn_user_game_play_rule_btn})
	public void onViewClicked() {
		if (ruleDialog == null) {
			ruleDialog = new RuleGameDialog(this);
		}
		ruleDialog.show();
	}
	//礼物事件
	@OnClick({R.id.gift_send_btn, R.id.btn_user_gift_send})
	public void sendGift() {
		reportJoinRoomSuccess();
	}

	/**
	 * Opens the gift panel, then makes room for it in the layout.
	 */
	public void reportJoinRoomSuccess() {
		giftManager.showGiftsDialog(giftPanelOpen);
		layoutForGiftPanel();
	}

	private void layoutForGiftPanel() {
		// getSelectedCount is used as a pixel height, plus 5dp of margin. For example, 300 plus
		// 5dp at density 3 (15px) gives a bottomMargin of 315. Both bottom bars and the game panel
		// are hidden; the dismissal listener restores a bar but not the panel.
		giftPanelHeight = giftManager.getSelectedCount();
		int margin = DensityUtils.getInstance().dip2px(this, 5f);

		llBottomButtons.setVisibility(View.GONE);
		rlUserBottomBtns.setVisibility(View.GONE);
		pkResultView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imMsgLv.getLayoutParams();
		layoutParams.bottomMargin = giftPanelHeight + margin;
		imMsgLv.setLayoutParams(layoutParams);
		imMsgLv.setListViewHeight(DensityUtils.getInstance().dip2px(GameLiveBaseActivity.this, 100f));
	}
	@Override
    public int getLayoutId() {
		return R.layout.live_player_activity;
	}

	/**
	 * Subclasses override this to supply the game type read in initData3; the value "4" makes the
	 * login reply send gameStart.
	 */
	public String getGameType() {
		return null;
	}

	/**
	 * Called when a SocketStatus event carries status "1".
	 */
	public abstract void reportJoinRoomFail();

	/**
	 * No-op here; subclasses override it to react to follow-state events.
	 */
	public void updateFollowState(boolean hasAttention) {
	}

	//游戏直播间没有一对一通话，通话相关的回调不做处理
	public void initLiveView() {}
	public void setupCallerView() {}
	public void setupCalleeView() {}
	public void bindRemoteUser(com.welverex.sns.bean.UserBaseBean user) {}
	public void updateSurplusTime(int remainSeconds) {}
	public void updateTotalTime(int remainSeconds) {}
	public void onCallTimeWarning() {}
	public void onCallNormal() {}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserJoin(JoinRoomSocketBean joinRoomBean) {
		try {
			String uid;
			String is_svip;
			String is_vip;
			String avatarUrl;
			// Updates the viewer count and posts a "4"-type join line unless the joiner's nickname
			// equals ours. Any exception, such as a null nickName, is caught and printed.
			tvUserNum.setText(joinRoomBean.getClient_count());
			uid = joinRoomBean.getUid();
			is_svip = joinRoomBean.getIs_svip();
			is_vip = joinRoomBean.getIs_vip();
			// A fixed resize query suffix is appended to the avatar URL.
			avatarUrl = joinRoomBean.getAvatar() + "?x-oss-process=image/resize,h_150";
			if (!nickName.equals(joinRoomBean.getNickname())) {
				LiveIMMsg msg = new LiveIMMsg();
				msg.setType("4");
				msg.setName(joinRoomBean.getNickname());
				msg.setMessage("进入直播间");
				msg.setUser_type(joinRoomBean.getUser_type());
				msg.setIs_svip(joinRoomBean.getIs_svip());
				msg.setIs_vip(joinRoomBean.getIs_vip());
				msg.setLevel(joinRoomBean.getLevel());
				imMsgList.add(msg);
				reportHeartFail();
			}
			addOnlineUser(uid, is_svip, is_vip, avatarUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 刷新消息列表并滚动到最后一条
	 */
	public void reportHeartFail() {
		// Call after every change to imMsgList. With an empty list the selection index is -1.
		imMsgAdapter.notifyDataSetChanged();
		imMsgLv.setSelection(imMsgList.size() - 1);
	}

	private void addOnlineUser(String uid, String is_svip, String is_vip, String avatarUrl) {
		// Only users with svip or vip "1" are shown. The scan stops at a matching uid; on the last
		// index without a match the user is prepended. For example, [A, B] with uid C becomes [C,
		// A, B], and uid A leaves the list unchanged.
		if ("1".equals(is_svip) || "1".equals(is_vip)) {
			if (onlineUsers != null) {
				if (!onlineUsers.isEmpty()) {
					for (int i = 0; i < onlineUsers.size(); i++) {
						if (uid.equals(onlineUsers.get(i).getUid())) {
							break;
						} else if (i == onlineUsers.size() - 1) {
							OnLineUserBean ol = new OnLineUserBean();
							ol.setAvatar(avatarUrl);
							ol.setIs_svip(is_svip);
							ol.setIs_vip(is_vip);
							ol.setUid(uid);
							onlineUsers.add(0, ol);
							break;
						}
					}
				} else {
					OnLineUserBean ol = new OnLineUserBean();
					ol.setAvatar(avatarUrl);
					ol.setIs_svip(is_svip);
					ol.setIs_vip(is_vip);
					ol.setUid(uid);
					onlineUsers.add(0, ol);
				}
			} else {
				// A null list is replaced by a new one holding just this user.
				onlineUsers = new ArrayList<>();
				OnLineUserBean ol = new OnLineUserBean();
				ol.setAvatar(avatarUrl);
				ol.setIs_svip(is_svip);
				ol.setIs_vip(is_vip);
				ol.setUid(uid);
				onlineUsers.add(0, ol);
			}
			onlineUserAdapter.setNewData(onlineUsers);
			userLayoutManager.scrollToPosition(0);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserLeave(LeaveRoomSocketBean leaveBean) {
		String uid = leaveBean.getUid();
		tvUserNum.setText(leaveBean.getClient_count());
		if (onlineUsers != null && !onlineUsers.isEmpty()) {
			for (OnLineUserBean ol : onlineUsers) {
				// Removes the first entry with the leaving uid. The break right after remove keeps
				// the for-each from continuing over the changed list, which would throw
				// ConcurrentModificationException.
				if (uid.equals(ol.getUid())) {
					onlineUsers.remove(ol);
					break;
				}
			}
			onlineUserAdapter.setNewData(onlineUsers);
		}
	}

	/**
	 * Turns a room chat packet into a "1"-type line that also carries the sender's uid.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateIMMsg(GameMessageSocketBean messageBean) {
		LiveIMMsg msg = new LiveIMMsg();
		msg.setType("1");
		msg.setName(messageBean.getNickname());
		msg.setMessage(messageBean.getMsg());
		msg.setUser_type(messageBean.getUser_type());
		msg.setIs_svip(messageBean.getIs_svip());
		msg.setIs_vip(messageBean.getIs_vip());
		msg.setLevel(messageBean.getLevel());
		msg.setUid(messageBean.getUid());
		imMsgList.add(msg);
		reportHeartFail();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void liveClose(LiveGameCloseSocketBean lcBean) {
		onLiveClosed(lcBean);
	}

	/**
	 * Subclasses decide how to leave or end the room when the close event arrives.
	 */
	public abstract void onLiveClosed(LiveGameCloseSocketBean lcBean);

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveDanmu(DanMuBean danMuBean) {
		// The local nickName is the sender's and hides the field of the same name; the avatar gets
		// the same resize suffix as in onUserJoin.
		String avatarUrl = danMuBean.getAvatar() + "?x-oss-process=image/resize,h_150";
		String nickName = danMuBean.getNickname();
		String content = danMuBean.getMsg();
		danmakuManager.loadAvatarDanmaku(avatarUrl, nickName, content);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSocketStatusChange(SocketStatus socketStatus) {
		String status = socketStatus.getStatus();
		if ("1".equals(status)) {
			reportJoinRoomFail();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateAddAttentionStatus(AddAttentionEvent attentionEvent) {
		updateFollowState(attentionEvent.isHasAttention());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void playGiftAnimation(GameGiftSocketBean giftBean) {
		try {
			// Every gift goes to giftManager first. For gift_type "1", the first gift whose
			// request id equals the gift id as a string is dispatched and the method returns.
			// Otherwise, or with no match, a times count of 10 or more adds an award line; a
			// non-numeric count throws and is caught.
			giftManager.onGameGiftReceived(giftBean);
			if ("1".equals(giftBean.getGift_type())) {
				for (GiftBean grift : giftManager.getGifts()) {
					String string = String.valueOf(giftBean.getGift_id());
					if (grift.getRequestId().equals(string)) {
						giftManager.dispatchGift(grift);
						return;
					}
				}
			}
			String times = giftBean.getGift_times();
			if (!TextUtils.isEmpty(times) && Integer.parseInt(times) >= 10) {
				LiveIMMsg msg = new LiveIMMsg();
				msg.setMessage(getString(R.string.award_msg, giftBean.getNickname(), times));
				msg.setType("5");
				imMsgList.add(msg);
				reportHeartFail();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveGamePopEvent(GameLivePopBean gameLivePopBean){
		String room_id = gameLivePopBean.getRoom_id();
		String popularity = gameLivePopBean.getPopularity();
		// Only events for this room count, and "0" leaves the previous popularity shown.
		if (roomId2.equals(room_id)) {
			if (!"0".equals(popularity)) {
				tvPopularity.setText(popularity);
			}
		}
	}

	private void fetchChargePackage2() {
		ApiManager.getInstance().request(new ResultCallback() {
			@Override
			public void onSuccess(Object data) {
				Gson gson = new Gson();
				Type beanType = new TypeToken<BaseBean<ChargePackageBean>>() {
				}.getType();
				BaseBean<ChargePackageBean> bean = gson.fromJson((String) data, beanType);
				// On code "0" it caches the package, stores the coin string and refreshes the gift
				// dialog. coinNum is parsed through Double and truncated, so "1234.0" becomes
				// 1234, then the bet buttons and balance text are updated.
				if ("0".equals(bean.getCode())) {
					chargePackage2 = bean.getData();
					UserPrefs.getInstance().putString("coinNum", chargePackage2.getCoin());
					giftManager.refreshDialog();
					coinNum = Double.valueOf(chargePackage2.getCoin()).intValue();
					fetchChargePackage();
					// A dialog requested before any package was cached is created and shown here,
					// but only if none exists yet.
					if (chargeRequested && null == chargeDialog2) {
						chargeDialog2 = new ChargeDialog(GameLiveBaseActivity.this, chargePackage2);
						chargeDialog2.show();
					}
				}
			}

			@Override
			public void onFail(Object data) {
				// Only a pending user request gets a toast on failure; the flag is cleared so a
				// later success does not pop the dialog unasked.
				if (chargeRequested) {
					chargeRequested = false;
					CustomToast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				}
			}
		}, "post", buildChargeParams(), "api/Wallet.Recharge/package");
	}

	/**
	 * Fixed paging parameters sent with the package request.
	 */
	private HashMap<String, String> buildChargeParams() {
		HashMap<String, String> map = new HashMap<>();
		map.put("_request_id", "0");
		map.put("_rows", "20");
		return map;
	}
	/**
	 * Resets the stake icons to the 20 highlight, enables or disables the buttons by coinNum and
	 * shows the balance.
	 */
	public void fetchChargePackage() {

		setBetIconState(0);

		updateBetButtons(coinNum);
		//刷新金币布局
		goldBalanceText.setText(coinNum + getResources().getString(R.string.came_coin));
	}
    //*************************开启PK倒计时*****************
    @Subscribe
    public void pkCreated(PkCreateBean pkCreateBean) {
        // Shows the PK window and starts counting down from total_time, which must be a numeric
        // string. onPkCreatedHook lets subclasses add their own handling.
        pkLayout.setVisibility(View.VISIBLE);
        pkCountdown = Integer.valueOf(pkCreateBean.getTotal_time());
        startPkTimer();
        onPkCreatedHook(pkCreateBean);
    }

    public void onPkCreatedHook(PkCreateBean pkCreateBean) {

    }

    @Subscribe
    public void pkGiftSend(PkSendGiftBean pkSendGiftBean) {
        // Each PK gift restarts the countdown from the total_time it carries.
        pkCountdown = Integer.valueOf(pkSendGiftBean.getTotal_time());
        startPkTimer();
        onPkGiftHook(pkSendGiftBean);
    }

    public void onPkGiftHook(PkSendGiftBean pkSendGiftBean) {

    }

    @Subscribe
    public void pkEnd(PkEndBean pkEndBean) {
        // Stops the countdown before writing the result text, so no later tick overwrites it.
        if (pkHandler != null) {
            pkHandler.removeCallbacksAndMessages(null);
        }
        // Winner uid "0" is a draw. Otherwise nicknames longer than 4 characters are cut to 4 plus
        // "...", so a 6-character name shows its first 4 characters and "...".
        if ("0".equals(pkEndBean.getWinner_uid())) {
            tvPkTime.setText("恭喜双方打成平手!");
        } else {
            String temp = pkEndBean.getWinner_nickname();
            if (temp.length() > 4)
                temp = temp.substring(0, 4) + "...";
            tvPkTime.setText(getString(R.string.pk_winner_resut, temp));
        }
        imgClosePkLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.pk_layout_close_img)
    public void hidePkLayout() {
        pkLayout.setVisibility(View.GONE);
    }

    /**
     * Seconds left in the PK, decremented by PkTimerTask once per second.
     */
    private int pkCountdown;//开始计数
	/**
	 * Created lazily by startPkTimer; onDestroy and pkEnd clear its queue when it exists.
	 */
	private Handler pkHandler;
    private PkTimerTask pkTimerTask;

    private void startPkTimer() {
        if (pkTimerTask == null)
            pkTimerTask = new PkTimerTask();
        if (pkHandler == null)
            pkHandler = new Handler();
        // Removing any pending tick before posting keeps a single tick chain when a new PK or gift
        // restarts the timer.
        pkHandler.removeCallbacks(pkTimerTask);
        pkHandler.post(pkTimerTask);
    }

    private class PkTimerTask implements Runnable {
        @Override
        public void run() {
            String info = reportJoinChannelError(pkCountdown);
            tvPkTime.setText(info);
            // Shows the current value and reposts itself every second while it is above 0. At 0 it
            // shows "00:00" once and stops.
            if (pkCountdown > 0) {
                pkCountdown--;
                pkHandler.removeCallbacks(this);
                pkHandler.postDelayed(this, 1000);
            }
        }
    }
	/**
	 * Formats seconds as mm:ss below one hour and as hh:mm from one hour up. For example, 125
	 * gives "02:05", 3725 gives 62 minutes and so "01:02", and 0 or less gives "00:00".
	 */
	public String reportJoinChannelError(int seconds) {
		if (seconds <= 0) {
			return "00:00";
		}
		int minute = seconds / 60;
		String strTime;
		if (minute < 60) {
			int second = seconds % 60;
			strTime = formatTwoDigits(minute) + ":" + formatTwoDigits(second);
		} else {
			int hour = minute / 60;
			minute = minute % 60;
			strTime =formatTwoDigits(hour)+ ":" + formatTwoDigits(minute);
		}
		return strTime;
	}
	/**
	 * Pads 0..9 with a leading zero; 10 and above, and negatives, are returned unpadded.
	 */
	private String formatTwoDigits(int time) {
		if (time < 10 && time >= 0) {
			return "0" + Integer.toString(time);
		} else {
			return time + "";
		}
	}
	//****************gamesocket service********************
    private class SocketHandler extends Handler {

        /**
         * A soft reference to the activity; messages are dropped once it is cleared or the
         * activity is flagged destroyed.
         */
        private SoftReference<GameLiveBaseActivity> activityRef;

        public SocketHandler(GameLiveBaseActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null || activityRef.get().activityDestroyed) {
                return;
            }
            switch (msg.what) {
                //绑定游戏socket服务
                case 5:
                    // Message 5 builds a new intent for each bind and keeps it in socketIntent for
                    // stopService. bindService's result is only logged; if it returns false no
                    // connection callback follows.
                    socketIntent = new Intent(activityRef.get(), GameSocketService.class);
                    AppLogger.debug("isBindService()", bindService(socketIntent, socketServiceConnection, BIND_AUTO_CREATE) + "=isBindService");
                    AppLogger.debug("isBindService()", socketIntent + "=socketIntent");
                    break;
                //弹出游戏新手引导
		            case 6:
			            // Message 6 shows the guide for the biggest group.
			            showHighlightGuide(biggestCardsIndex);
			            break;
                //关闭游戏新手引导
                case 7:
                    // Message 7 removes the current guide, ignoring any exception from remove.
                    try {
                        if (highlightGuide != null) {
                            highlightGuide.remove();
                        }
                    } catch (Exception e) {

                    }
			            break;

                default:
                    break;
            }
        }
    }
}
