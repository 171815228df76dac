/*
 * Shows a user's profile page, either the viewer's own or another user's picked by the "toUid"
 * extra, and handles the actions on it. Profile data comes from api/User.Info/getInfo and
 * bindUserInfo pushes it into the views. The photo and video lists are reloaded on every resume,
 * and the same lists are handed to the viewers they open. Viewer facts such as uid, user type and
 * VIP flag are read from UserPrefs. Response callbacks set shared fields (isSelf, isFollowing,
 * isBlack, nickname, the wechat tag), and later click handlers read them. Calls, follows,
 * blacklisting, the wechat unlock and voice signature playback each post a request or start a
 * player, then update the page from the result.
 */
package com.welverex.sns.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.GuardListAdapter;
import com.welverex.sns.adapter.PersonalPhotoAdapter;
import com.welverex.sns.adapter.PersonalVideoAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AddAttentionEvent;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.MyPhotoItemBean;
import com.welverex.sns.bean.MyVideoItemBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.bean.WechatBuyBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.ImageLoader;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.WebPageLauncher;
import com.welverex.sns.view.ConfirmDialog;
import com.welverex.sns.view.CustomLinearLayoutManager;
import com.welverex.sns.view.GradeView;
import com.welverex.sns.view.PersonalCenterMoreDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

/*
* 个人主页
* */
public class PersonalCenterActivity extends BaseActivity {


    /**
     * Views bound by ButterKnife. Most of them are shown or hidden by bindUserInfo depending on
     * whether the page is the viewer's own and on the profile's user type.
     */
    @BindView(R.id.title_bar)
    RelativeLayout rlTitle;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.bg_img)
    ImageView imgCover;
    @BindView(R.id.divider_view)
    View dividerView;
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.more_img)
    ImageView imgMore;
    @BindView(R.id.grade_view)
    GradeView gradeView;
    @BindView(R.id.anchor_online_status_img)
    ImageView imgAnchorOnlineStatus;
    @BindView(R.id.user_online_status_img)
    ImageView imgUserOnlineStatus;
    @BindView(R.id.head_img)
    ImageView imgHead;
    @BindView(R.id.address_tv)
    TextView tvAddress;
    @BindView(R.id.nick_name_tv)
    TextView tvNickName;
    @BindView(R.id.anchor_type_tv)
    TextView tvAnchorType;
    @BindView(R.id.address_label)
    TextView addressLabel;
    @BindView(R.id.user_id_layout)
    RelativeLayout rlCommonUserId;
    @BindView(R.id.vip_flag_img)
    ImageView imgVipFlag;
    @BindView(R.id.anchor_id_tv)
    TextView tvAnchorId;
    @BindView(R.id.user_id_tv)
    TextView tvUserId;
    @BindView(R.id.anchor_id_layout)
    RelativeLayout rlAnchorId;
    @BindView(R.id.voice_signature_img)
    ImageView imgVoiceSignature;
    @BindView(R.id.voice_signature_play_img)
    ImageView imgVoiceSignaturePlay;
    @BindView(R.id.voice_seconds_tv)
    TextView tvVoiceSignatureTime;
    @BindView(R.id.no_voice_signature)
    ImageView imgNoVoiceSignature;
    @BindView(R.id.video_layout)
    RelativeLayout rlVideo;
    @BindView(R.id.guard_rv)
    RecyclerView rvGuard;
    @BindView(R.id.rl_guard_contain)
    RelativeLayout rlGuardContain;
    @BindView(R.id.video_rv)
    RecyclerView rvVideo;
    @BindView(R.id.video_more_tv)
    TextView tvVideoCheckMore;
    @BindView(R.id.video_quote)
    TextView tvVideoQuote;
    @BindView(R.id.video_quote_layout)
    RelativeLayout rlVideoQuote;
    @BindView(R.id.photo_rv)
    RecyclerView rvPhoto;
    @BindView(R.id.photo_more_tv)
    TextView tvPhotoCheckMore;
    @BindView(R.id.photo_divider)
    View photoDivider;
    @BindView(R.id.tv_photo_tips)
    TextView tvPhototips;
    @BindView(R.id.hobby_label)
    TextView hobbyLabel;
    @BindView(R.id.hobby_tv)
    TextView hobbyTv;
    @BindView(R.id.quote_layout)
    RelativeLayout rlQuote;
    @BindView(R.id.signature_layout)
    RelativeLayout rlSignature;
    @BindView(R.id.signature_tv)
    TextView tvSignature;
    @BindView(R.id.age_tv)
    TextView tvAge;
    @BindView(R.id.constellation_tv)
    TextView tvConstellation;
    @BindView(R.id.profession_tv)
    TextView tvProfession;
    @BindView(R.id.wechat_layout)
    RelativeLayout rlWechat;
    @BindView(R.id.check_wechat_tv)
    TextView tvCheckWechat;
    @BindView(R.id.wechat_num_tv)
    TextView tvWechatNum;
    @BindView(R.id.wechat_num_cover_img)
    ImageView imgWechatCover;
    @BindView(R.id.chat_layout)
    LinearLayout llChat;
    @BindView(R.id.follow_btn)
    Button btnFollow;
    @BindView(R.id.user_follow_btn)
    Button userFollowBtn;

    /*封面边长（屏幕宽度）*/
    private int screenWidth;
    /*语音播放*/
    private MediaPlayer voicePlayer;
    /*语音签名地址*/
    private String voiceSignatureUrl;
    /*播放动画*/
    private AnimationDrawable voiceAnimation;
    /*照片*/
    private ArrayList<MyPhotoItemBean> photoList = new ArrayList<>();
    /*视频*/
    private List<MyVideoItemBean> videoList;

    /**
     * The viewer's own VIP flag from UserPrefs, defaulting to "". maybeRecommendVideo compares it
     * against "1".
     */
    private String myVipFlag;
    /*自己的用户类型*/
    private String myUserType;
    /*自己的工作状态*/
    private String myWorkStatus;
    /*对方uid*/
    private String toUid;
    /**
     * The viewer's uid from UserPrefs, defaulting to "". It decides isSelf and is the target of
     * buildSelfUidParams and of the own-page profile request.
     */
    private String myUid;
    /*是否自己主页*/
    private boolean isSelf;
    /*是否已关注*/
    private boolean isFollowing;
    /*是否拉黑*/
    private boolean isBlack;
    /*昵称*/
    private String nickname;
    /*等级*/
    private String level;
    /*用户类型*/
    private String userType;
    /*微信币*/
    private String wxCoin;
    /*更多弹窗*/
    private PersonalCenterMoreDialog moreDialog;
    /*权限帮助*/
    private PermissionHelper callHelper;

    /**
     * The viewer's coin balance, truncated to an int. checkCallBalance sets it only after the
     * server reports code 1004.
     */
    private int coinNum;
    /*金币不足弹窗*/
    private ConfirmDialog goldLackDialog;
    /*游戏充值弹窗*/
    private ConfirmDialog gameChargeDialog;
    /*房间类型*/
    private int roomType;


    /*是否在主页推荐视频*/
    private boolean isPslCenter;
    /*是否启用虚假邀请*/
    private boolean isFakeInviteEnabled;


    /**
     * This and the next line hold empty-state labels. They are built in code by initEmptyViews and
     * must exist before the adapters are created, because the adapters receive them.
     */
    private TextView emptyPhotoView;
    private TextView emptyVideoView;
    /**
     * Adapters for the photo, video and guard rows. They are created once in initView and refilled
     * by loadPhotos and loadVideos.
     */
    private PersonalPhotoAdapter photoAdapter;
    private PersonalVideoAdapter videoAdapter;
    private GuardListAdapter guardAdapter;

    /*微信号查看/复制状态*/
    private int wechatStateLocked = 0;
    /**
     * The two tag values stored on tvCheckWechat. 0 means the number is still covered and a tap
     * unlocks it. 1 means it is visible and a tap copies it.
     */
    private int wechatStateCopy = 1;

    /**
     * True when the launching intent set "isStartByLiveRoom". When true, the recommend request is
     * skipped and the "is_in_live_room" flag is not raised on resume.
     */
    private boolean startedByLiveRoom;

    /**
     * Cancelled in onDestroy, which ends the timer's background thread.
     */
    private Timer timer = new Timer();

    /**
     * Handles the result of api/User.Black/add. Only code "0" marks the user as blocked, and it
     * also updates and closes the more dialog so its next show offers removal. Other codes leave
     * isBlack unchanged.
     */
    private ResultCallback blockCallback = new ResultCallback() {
        @Override public void onSuccess(Object response) {
            if ("0".equals(new Gson().fromJson((String) response, BaseBean.class).getCode())) {
                ToastUtil.showToast(getApplicationContext(), "已拉黑");
                isBlack = true;
                moreDialog.setBlacklisted(isBlack);
                moreDialog.dismiss();
            } else {
                ToastUtil.showToast(getApplicationContext(), "操作失败");

            }
        }

        // A failed request leaves isBlack and the dialog unchanged, with no message.
        @Override public void onFail(Object response) {

        }
    };

    /**
     * Handles api/User.Black/del. It mirrors blockCallback and clears isBlack only on code "0".
     */
    private ResultCallback unblockCallback = new ResultCallback() {
        @Override public void onSuccess(Object response) {
            if ("0".equals(new Gson().fromJson((String) response, BaseBean.class).getCode())) {
                ToastUtil.showToast(getApplicationContext(), "解除拉黑成功");
                isBlack = false;
                moreDialog.setBlacklisted(isBlack);
                moreDialog.dismiss();
            } else {
                ToastUtil.showToast(getApplicationContext(), "操作失败");
            }
        }

        @Override public void onFail(Object response) {

        }
    };

    /**
     * The layout-fullscreen flag lets the window draw under the status bar, so the cover image
     * reaches the top edge. callHelper is created here because onVideoCallClick uses it later for
     * the permission request.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        callHelper = new PermissionHelper(this);
        callHelper.openMainActivity(this, savedInstanceState);
    }

    /**
     * Places a call for a viewer whose user type is "2" (see dispatchCall). It posts the same
     * api/Room.Live/call request as checkCallBalance, but answers code 1004 with a plain toast
     * instead of a charge dialog. The loading indicator is dismissed on both success and failure.
     * Code "0" needs no handling here.
     */
    private void addBaseLayout() {
        showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override public void onFail(Object response) {
                dismissLoading();
            }

            @Override public void onSuccess(Object response) {
                dismissLoading();
                BaseBean baseBean = new Gson().fromJson((String) response, BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    if ("1004".equals(baseBean.getCode())) {
                        ToastUtil.showToast(getApplicationContext(), "该用户余额不足");
                    } else {
                        ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());
                    }
                }
            }
        }, "post", buildCallParams(), "api/Room.Live/call");
    }

    /**
     * Reads launch data. isSelf is true when no toUid was passed or when toUid equals the viewer's
     * own uid. For example, toUid null gives isSelf true, and toUid "123" with myUid "456" gives
     * false. buildProfileParams, bindUserInfo and the list screens all read isSelf, so it must be
     * set before they run.
     */
    @Override protected void initWindow() {
        super.initWindow();
        myUid = UserPrefs.getInstance().getString("user_uid", "");
        AppLogger.debug("getBundleData", myUid);
        startedByLiveRoom = getIntent().getBooleanExtra("isStartByLiveRoom", false);
        toUid = getIntent().getStringExtra("toUid");
        isSelf = TextUtils.isEmpty(toUid) || toUid.equals(myUid);
    }

    /**
     * Order matters. initCoverSize sets screenWidth, which both listeners below use.
     * initEmptyViews must run before the list setup hands those views to the adapters.
     */
    @Override public void initView() {
        super.initView();
        initCoverSize();
        initEmptyViews();
        initPhotoAndGuardList();
        initVideoList();

        // mutate() gives the title bar its own copy of the background drawable. Setting the alpha
        // to 0 then makes only this bar transparent, not other views that share the same resource.
        rlTitle.getBackground().mutate().setAlpha(0);

        /*下拉时封面随偏移拉伸*/
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader refreshView, boolean isDragging, float percent, int offset, int viewHeight, int extendHeight) {
                // Stretches the cover while pulling down. With screenWidth 1080 and a pull offset
                // of 120, the cover becomes 1200 tall. It returns to 1080 when the offset falls
                // back to 0.
                int newCoverHeight = screenWidth + offset;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgCover.getLayoutParams();
                layoutParams.height = newCoverHeight;
                imgCover.setLayoutParams(layoutParams);
            }
        });

        /*滚动时封面随之收缩*/
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Shrinks the cover as the page scrolls up. With screenWidth 1080 and scrollY 300,
                // the height becomes 780.
                int newCoverHeight = Math.max(0, screenWidth - scrollY);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgCover.getLayoutParams();
                layoutParams.height = newCoverHeight;
                imgCover.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * Makes the cover and the divider view squares as wide as the screen. screenWidth is kept as
     * the base height for the pull and scroll listeners.
     */
    private void initCoverSize() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgCover.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        imgCover.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
        layoutParams2.width = screenWidth;
        layoutParams2.height = screenWidth;
        dividerView.setLayoutParams(layoutParams2);
    }

    /**
     * Both preference flags default to true when unset. loadProfile fetches the page owner's
     * profile and loadUserInfo fetches the viewer's own. The viewer's user type, work status and
     * VIP flag are then read from UserPrefs with the defaults "1", "1" and "".
     */
    @Override public void initData() {
        super.initData();
        isPslCenter = PreferenceStore.getInstance().getBoolean("is_pslcenter", true);
        isFakeInviteEnabled = PreferenceStore.getInstance().getBoolean("is_fakeinvite", true);
        loadProfile();
        loadUserInfo();
        myUserType = UserPrefs.getInstance().getString("userType", "1");
        myWorkStatus = UserPrefs.getInstance().getString("workStatus", "1");
        myVipFlag = UserPrefs.getInstance().getString("isVip", "");
    }

    /**
     * Asks getInfo about the viewer (buildSelfUidParams sends myUid), not the page owner. The only
     * thing used from the reply is recharge_total, which goes to checkFakeInvite. A non-zero code
     * is ignored.
     */
    private void loadUserInfo() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override public void onFail(Object response) {
                dismissLoading();
            }

            @Override public void onSuccess(Object response) {
                String data = (String) response;
                Gson mGson = new Gson();
                java.lang.reflect.Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> bean = mGson.fromJson(data, type);
                if ("0".equals(bean.getCode())) {
                    UserInfoBean userInfoBean = bean.getData();
                    checkFakeInvite(userInfoBean);
                }
            }
        }, "post", buildSelfUidParams(), "api/User.Info/getInfo");
    }

    /**
     * Runs the recommend check only on other users' pages. On the viewer's own page the recharge
     * total is read but never used.
     */
    private void checkFakeInvite(UserInfoBean userInfoBean) {
        String rechargeTotal = userInfoBean.getRecharge_total();
        if (!isSelf) {
            maybeRecommendVideo(myUserType, rechargeTotal);
        }
    }

    /*隐藏邀请各种判断*/
    private void maybeRecommendVideo(String myUserType, String rechargeTotal) {
        // Each guard returns early. The request is skipped when the viewer's VIP flag is "1", when
        // "is_pslcenter" is false, when the page was opened from a live room, or when the viewer's
        // user type is not "1".
        if (myVipFlag.equals("1")) {
            return;
        }
        if (!isPslCenter) {
            return;
        }
        if (startedByLiveRoom) {
            return;
        }
        if (!"1".equals(myUserType)) {
            return;
        }
        if (isFakeInviteEnabled) {
            // This is an exact string comparison. A total of "0.00" qualifies, but "0" or "0.0"
            // does not. On success, "is_fakeinvite" is stored as false, so later profile visits
            // skip the request until something sets the flag back.
            if (rechargeTotal.equals("0.00")) {
                ApiManager.getInstance().request(new ResultCallback() {
                    @Override public void onSuccess(Object response) {
                        PreferenceStore.getInstance().putBoolean("is_fakeinvite", false);
                    }

                    @Override public void onFail(Object response) {

                    }
                }, "post", buildToUidParams(), "api/Room.Live/recommendVideo");
            }
        }
    }

    /**
     * The photo and video lists are reloaded on every resume, so they reflect changes made on
     * other screens since this page was last visible. "is_in_live_room" is raised only on the
     * viewer's own page when it was not opened from a live room.
     */
    @Override protected void onResume() {
        super.onResume();
        loadPhotos();
        loadVideos();
        if (isSelf && !startedByLiveRoom) {
            PreferenceStore.getInstance().putBoolean("is_in_live_room", true);
        }
    }

    /**
     * Always clears "is_in_live_room" when leaving, regardless of what onResume set.
     */
    @Override protected void onPause() {
        super.onPause();
        PreferenceStore.getInstance().putBoolean("is_in_live_room", false);
    }


    /**
     * Two grey, centred 14sp labels for when the album or video list is empty.
     */
    private void initEmptyViews() {
        emptyPhotoView = new TextView(this);
        emptyPhotoView.setTextSize(14);
        emptyPhotoView.setTextColor(ContextCompat.getColor(this, R.color.c9A9A9A));
        emptyPhotoView.setGravity(Gravity.CENTER);
        emptyPhotoView.setText("暂无上传相册");
        emptyVideoView = new TextView(this);
        emptyVideoView.setTextSize(14);
        emptyVideoView.setTextColor(ContextCompat.getColor(this, R.color.c9A9A9A));
        emptyVideoView.setGravity(Gravity.CENTER);
        emptyVideoView.setText("暂无上传视频");
    }

    /**
     * A horizontal video row. Nested scrolling is off so the row does not fight the outer
     * NestedScrollView for vertical drags.
     */
    private void initVideoList() {
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setScrollEnabled(true);
        rvVideo.setLayoutManager(linearLayoutManager);
        rvVideo.setHasFixedSize(true);
        rvVideo.setNestedScrollingEnabled(false);
        videoAdapter = new PersonalVideoAdapter();
        videoAdapter.setEmptyView(emptyVideoView);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only items with video status "1" open the player. Any other status shows the VIP
                // dialog instead.
                if ("1".equals(((MyVideoItemBean) adapter.getItem(position)).getVideoStatus())) {
                    playVideo(position);
                } else {
                    showVipDialog();
                }
            }
        });
        rvVideo.setAdapter(videoAdapter);
    }

    /**
     * Sets up the horizontal photo row and the guard row. Photos follow the same status rule as
     * videos, using album_status. The guard row gets its own layout manager and, unlike the photo
     * and video rows, keeps nested scrolling on.
     */
    private void initPhotoAndGuardList() {
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setScrollEnabled(true);
        rvPhoto.setLayoutManager(linearLayoutManager);
        rvPhoto.setHasFixedSize(true);
        rvPhoto.setNestedScrollingEnabled(false);
        photoAdapter = new PersonalPhotoAdapter();
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // album_status "1" opens the viewer. Any other value shows the VIP dialog.
                if ("1".equals(((MyPhotoItemBean) adapter.getItem(position)).getAlbum_status())) {
                    openPhoto(position);
                } else {
                    showVipDialog();
                }
            }
        });
        photoAdapter.setEmptyView(emptyPhotoView);
        rvPhoto.setAdapter(photoAdapter);

        guardAdapter = new GuardListAdapter();
        CustomLinearLayoutManager linearLayoutManager2 = new CustomLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setScrollEnabled(true);
        rvGuard.setLayoutManager(linearLayoutManager2);
        rvGuard.setHasFixedSize(true);
        rvGuard.setNestedScrollingEnabled(true);
        rvGuard.setAdapter(guardAdapter);
    }

    /**
     * Sends only videos with status "1" under "urls", along with the clicked "position". videoList
     * is the list loadVideos gave the adapter, so it is set by the time an item can be clicked.
     */
    private void playVideo(int position) {
        Intent intent = new Intent(this, VideoPlayActivity.class);

        ArrayList<MyVideoItemBean> array = new ArrayList<>();
        for (int i = 0; i < videoList.size(); i++) {
            MyVideoItemBean itemBean = videoList.get(i);
            if ("1".equals(itemBean.getVideoStatus())) {
                array.add(itemBean);
            }
        }
        intent.putExtra("urls", array);
        intent.putExtra("position", array.indexOf(videoList.get(position)));
        startActivity(intent);
    }

    private ConfirmDialog openVipDialog;

    /**
     * The dialog is built once and reused on later taps. Its OK button opens OpenVipActivity and
     * then closes the dialog.
     */
    private void showVipDialog() {
        if (openVipDialog == null) {
            openVipDialog = new ConfirmDialog(this, getString(R.string.open_vip_toast), false);
            openVipDialog.setOkText("了解会员特权");
            openVipDialog.setOkListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    openVip();
                    openVipDialog.dismiss();
                }
            });
        }
        openVipDialog.show();
    }

    private void openVip() {
        Intent intent = new Intent(this, OpenVipActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the photo list from photoList, the copy kept by loadPhotos, keeping only items with
     * album_status "1". The clicked position is passed along.
     */
    private void openPhoto(int position) {
        Intent intent = new Intent(this, PhotoViewActivity.class);

        ArrayList<MyPhotoItemBean> array = new ArrayList<>();
        for (MyPhotoItemBean itemBean : photoList) {
            if ("1".equals(itemBean.getAlbum_status())) {
                array.add(itemBean);
            }
        }
        intent.putExtra("urls", array);
        intent.putExtra("position", array.indexOf(photoList.get(position)));
        startActivity(intent);
    }

    /**
     * Toggles playback. If a player exists and is playing, it stops. Otherwise a new player is
     * started.
     */
    @OnClick(R.id.voice_signature_play_img)
    public void playVoiceSignature() {
        if (voicePlayer != null && voicePlayer.isPlaying()) {
            stopVoice();
        } else {
            startVoice();
        }
    }

    /**
     * Restores the static play icon and releases the player. voicePlayer is nulled so the next tap
     * builds a fresh one and playVoiceSignature sees nothing playing. The animation is stopped but
     * kept until releaseVoiceAnimation.
     */
    private void stopVoice() {
        imgVoiceSignaturePlay.setBackgroundResource(R.mipmap.voice_signature_play_3);
        if (voicePlayer != null) {
            voicePlayer.stop();
            voicePlayer.release();
            voicePlayer = null;
        }
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
    }

    private void releaseVoiceAnimation() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation = null;
        }
    }

    /**
     * Does nothing when the profile gave no voice signature URL. Each start creates a new
     * MediaPlayer and prepares it asynchronously. The animation is fetched only in onPrepared,
     * after the animation background has been set, so the cast to AnimationDrawable matches the
     * drawable set there.
     */
    private void startVoice() {
        try {
            if (!TextUtils.isEmpty(voiceSignatureUrl)) {
                if (voicePlayer != null) {
                    voicePlayer.release();
                }
                voicePlayer = new MediaPlayer();
                voicePlayer.setDataSource(voiceSignatureUrl);
                voicePlayer.prepareAsync();
                voicePlayer.setLooping(false);
                voicePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override public void onPrepared(MediaPlayer mp) {
                        voicePlayer.start();
                        imgVoiceSignaturePlay.setBackgroundResource(R.drawable.voice_signature_play_animation);
                        voiceAnimation = (AnimationDrawable) imgVoiceSignaturePlay.getBackground();
                        voiceAnimation.start();
                    }
                });

                voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override public void onCompletion(MediaPlayer mp) {
                        // Natural end of the clip resets the icon and releases the player through
                        // stopVoice.
                        stopVoice();
                    }
                });

                voicePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override public boolean onError(MediaPlayer mp, int what, int extra) {
                        ToastUtil.showToast(PersonalCenterActivity.this, "onError");
                        // Returning false tells MediaPlayer the error was not handled, so it then
                        // calls the completion listener, which runs stopVoice.
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions from setDataSource, such as a malformed URL, are only printed. No player
            // starts and the icon stays unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Room type 0 goes into the call request. The call is placed only after camera and audio
     * permission are granted. A denial does nothing.
     */
    @OnClick(R.id.video_call_img) public void onVideoCallClick() {
        roomType = 0;
        callHelper.requestCameraAndAudioPermission(new PermissionHelper.PermissionCallback() {
            @Override public void onGranted() {
                dispatchCall();
            }

            @Override public void onDenied() {

            }
        });
    }

    /**
     * Picks the call path from the viewer's own type. Type "2" uses addBaseLayout, and every other
     * type goes through checkCallBalance with its charge dialogs.
     */
    private void dispatchCall() {
        if (myUserType.equals("2")) {
            addBaseLayout();
        } else {
            checkCallBalance();
        }
    }

    /**
     * Opens a chat with the page owner. nickname is filled in by bindUserInfo and stays null until
     * the profile has loaded.
     */
    @OnClick(R.id.text_chat_img)
    public void messageChat() {
        Intent intent = new Intent(this, FriendChatActivity.class);
        intent.putExtra("toUid", toUid);
        intent.putExtra("to_nickname", nickname);
        startActivity(intent);
    }

    @OnClick(R.id.photo_more_tv)
    public void checkMorePhoto() {
        openPhotoList();
    }

    @OnClick(R.id.video_more_tv)
    public void checkMoreVideo() {
        openVideoList();
    }

    /**
     * toUid is added only for another user's page, so the album screen gets no uid for the
     * viewer's own album. openVideoList follows the same rule.
     */
    private void openPhotoList() {
        Intent intent = new Intent(this, MyPhotoActivity.class);
        if (!isSelf) {
            intent.putExtra("toUid", toUid);
        }
        startActivity(intent);
    }

    private void openVideoList() {
        Intent intent = new Intent(this, MyVideoActivity.class);
        if (!isSelf) {
            intent.putExtra("toUid", toUid);
        }
        startActivity(intent);
    }

    /**
     * Places a call for viewers not of type "2". Only non-"0" codes are handled. Code 1004 picks a
     * dialog from the stored coin balance, and any other code shows the server message.
     */
    private void checkCallBalance() {
        showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override public void onFail(Object response) {
                dismissLoading();
            }

            @Override public void onSuccess(Object response) {
                dismissLoading();
                BaseBean baseBean = new Gson().fromJson((String) response, BaseBean.class);

                if (!"0".equals(baseBean.getCode())) {
                    if ("1004".equals(baseBean.getCode())) {
                        // The stored balance is parsed as a double and truncated. For example,
                        // "55.8" gives 55, which falls in the open range 10 to 100 and shows the
                        // game dialog. Balances of "10" or "150" show the charge dialog.
                        coinNum = Double.valueOf(UserPrefs.getInstance().getString("coinNum", "0")).intValue();
                        if (coinNum > 10 && coinNum < 100) {
                            showGameChargeDialog();
                        } else {
                            showChargeDialog();
                        }
                    } else {
                        ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());

                    }
                }
            }
        }, "post", buildCallParams(), "api/Room.Live/call");
    }

    /**
     * Values are Objects because room_type is sent as the int roomType while to_uid is a String.
     */
    private HashMap<String, Object> buildCallParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("room_type", roomType);
        params.put("to_uid", toUid);
        return params;
    }

    /**
     * The dialog is built once and reused. OK opens ChargeActivity, and the cancel button opens
     * the share-invite page through WebPageLauncher. Both close the dialog.
     */
    private void showChargeDialog() {
        if (goldLackDialog == null) {
            String message = getString(R.string.charge_tips_by_gold_lack);
            goldLackDialog = new ConfirmDialog(this, message, true);
            goldLackDialog.setOkText(getString(R.string.to_charge));
            goldLackDialog.setCancelText(getString(R.string.to_get_money));
            goldLackDialog.setOkListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(PersonalCenterActivity.this, ChargeActivity.class);
                    PersonalCenterActivity.this.startActivity(intent);
                    goldLackDialog.dismiss();
                }
            });
            goldLackDialog.setCancelListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    new WebPageLauncher(PersonalCenterActivity.this).openShareInvite();
                    goldLackDialog.dismiss();
                }
            });
        }
        goldLackDialog.show();
    }

    /**
     * Asks the server to unlock the page owner's wechat number. On code "0", the label switches to
     * the copy state, the cover is hidden, and the returned number replaces the text. Any other
     * code shows the server message and leaves the locked state in place.
     */
    private void unlockWechat() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override public void onSuccess(Object response) {
                String data = (String) response;
                Gson mGson = new Gson();
                java.lang.reflect.Type type = new TypeToken<BaseBean<WechatBuyBean>>() {
                }.getType();
                BaseBean<WechatBuyBean> bean = mGson.fromJson(data, type);
                if ("0".equals(bean.getCode())) {
                    WechatBuyBean wechatBuyBean = bean.getData();
                    String wx = wechatBuyBean.getWx();
                    tvCheckWechat.setText("复制");
                    tvCheckWechat.setTag(wechatStateCopy);
                    imgWechatCover.setVisibility(View.GONE);
                    tvWechatNum.setText(wx);
                } else {
                    ToastUtil.showToast(getApplicationContext(), bean.getMsg());
                }
            }

            @Override public void onFail(Object response) {

            }
        }, "post", buildToUidParams(), "api/User.Wx/unlock");
    }

    /**
     * The dialog is built once. OK starts MainActivity in a new task, excluded from recents, with
     * the game fragment extra, and also posts the same tag string to the default EventBus through
     * c. The cancel button opens ChargeActivity.
     */
    private void showGameChargeDialog() {
        if (gameChargeDialog == null) {
            String message = getString(R.string.charge_to_play_game);
            gameChargeDialog = new ConfirmDialog(this, message, true);
            gameChargeDialog.setOkText(getString(R.string.to_get_game));
            gameChargeDialog.setCancelText(getString(R.string.to_charge));
            gameChargeDialog.setOkListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent sigDrawIntent = new Intent(getApplicationContext(), MainActivity.class);
                    sigDrawIntent.putExtra("show_game_fragment_tag", "show_game_fragment_tag");
                    sigDrawIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    PersonalCenterActivity.this.startActivity(sigDrawIntent);
                    EventBus.getDefault().post("show_game_fragment_tag");
                    gameChargeDialog.dismiss();
                }
            });

            gameChargeDialog.setCancelListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(PersonalCenterActivity.this, ChargeActivity.class);
                    PersonalCenterActivity.this.startActivity(intent);
                    gameChargeDialog.dismiss();
                }
            });
        }
        gameChargeDialog.show();
    }

    /**
     * Used by the recommend request and the wechat unlock, both of which target the page owner.
     */
    private HashMap<String, String> buildToUidParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("to_uid", toUid);
        return params;
    }

    /**
     * Fetches the page owner's profile with a loading indicator. The refresh layout is made
     * visible only when the code is "0". On any other code, or on failure, the loading indicator
     * is dismissed and nothing is bound.
     */
    private void loadProfile() {
        showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override public void onFail(Object response) {
                dismissLoading();
            }

            @Override public void onSuccess(Object response) {
                dismissLoading();
                String data = (String) response;
                Gson mGson = new Gson();
                java.lang.reflect.Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> bean = mGson.fromJson(data, type);
                if ("0".equals(bean.getCode())) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    UserInfoBean userInfoBean = bean.getData();
                    bindUserInfo(userInfoBean);
                }
            }
        }, "post", buildProfileParams(), "api/User.Info/getInfo");
    }

    /**
     * Targets the viewer's own uid, not the page owner's. It is used only by loadUserInfo.
     */
    private HashMap<String, String> buildSelfUidParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("to_uid", myUid);
        return params;
    }

    /**
     * The own page asks for myUid. Another user's page asks for toUid and adds message "1".
     */
    private HashMap<String, String> buildProfileParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        if (isSelf) {
            params.put("to_uid", myUid);
        } else {
            params.put("to_uid", toUid);
            params.put("message", "1");
        }
        return params;
    }

    /**
     * Copies the profile into the page. isBlack and isFollowing come from the relation fields,
     * where only "1" counts as true. Follow, chat and more controls are hidden on the viewer's own
     * page.
     */
    private void bindUserInfo(UserInfoBean userInfoBean) {
        userType = userInfoBean.getUser_type();
        isBlack = "1".equals(userInfoBean.getRelation_black());

        isFollowing = "1".equals(userInfoBean.getRelation_attention());
        if (isSelf) {
            imgMore.setVisibility(View.GONE);
            llChat.setVisibility(View.GONE);
            btnFollow.setVisibility(View.GONE);
            userFollowBtn.setVisibility(View.GONE);
        } else {
            // Shows the offline tip only when the viewer's type is "1", the profile's sex is "2"
            // and online_status is "0".
            if (myUserType.equals("1") && userInfoBean.getSex().equals("2") && "0".equals(userInfoBean.getOnline_status())) {
                ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.tips_unline_message));
            }
            userFollowBtn.setVisibility(View.VISIBLE);
            imgMore.setVisibility(View.VISIBLE);
            llChat.setVisibility(View.VISIBLE);
            btnFollow.setVisibility(View.VISIBLE);
            if (isFollowing) {
                setFollowedState();
            } else {
                setUnfollowedState();
            }
        }

        // User type "1" gets the common layout with the user id, city and no video, quote or
        // signature sections. Every other type gets the layout with the anchor id, hobby, video,
        // quote and signature sections.
        if ("1".equals(userType)) {
            imgAnchorOnlineStatus.setVisibility(View.GONE);
            rlAnchorId.setVisibility(View.GONE);
            rlQuote.setVisibility(View.GONE);
            rlCommonUserId.setVisibility(View.VISIBLE);
            rlVideo.setVisibility(View.GONE);
            rlSignature.setVisibility(View.GONE);
            addressLabel.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            hobbyLabel.setVisibility(View.GONE);
            hobbyTv.setVisibility(View.GONE);
        } else {
            addressLabel.setVisibility(View.GONE);
            tvAddress.setVisibility(View.GONE);
            hobbyLabel.setVisibility(View.VISIBLE);
            hobbyTv.setVisibility(View.VISIBLE);
            imgAnchorOnlineStatus.setVisibility(View.VISIBLE);
            rlAnchorId.setVisibility(View.VISIBLE);
            rlQuote.setVisibility(View.VISIBLE);
            rlCommonUserId.setVisibility(View.GONE);
            rlVideo.setVisibility(View.VISIBLE);
            tvPhototips.setVisibility(View.VISIBLE);
            rlSignature.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().loadImage(this, userInfoBean.getPage_cover(), imgCover);
        // The resize query is appended to the avatar URL, so an avatar of ".../a.jpg" is requested
        // as ".../a.jpg?x-oss-process=image/resize,h_150".
        ImageLoader.getInstance().loadImageWithPlaceholder(this, userInfoBean.getAvatar() + "?x-oss-process=image/resize,h_150", imgHead, R.mipmap.default_head);
        nickname = userInfoBean.getNickname();
        level = userInfoBean.getLevel();
        tvNickName.setText(nickname);
        // The svip flag wins over the vip flag, so a profile with both set to "1" shows the super
        // VIP badge.
        if ("1".equals(userInfoBean.getIs_svip())) {
            imgVipFlag.setVisibility(View.VISIBLE);
            imgVipFlag.setImageResource(R.mipmap.super_vip_flag);
        } else if ("1".equals(userInfoBean.getIs_vip())) {
            imgVipFlag.setVisibility(View.VISIBLE);
            imgVipFlag.setImageResource(R.mipmap.vip_flag);
        } else {
            imgVipFlag.setVisibility(View.GONE);
        }
        // The grade view appears only when a level is present. Type "2" is drawn with the other
        // style.
        if (!TextUtils.isEmpty(level)) {
            gradeView.setGrade("2".equals(userType), level);
            gradeView.setVisibility(View.VISIBLE);
        } else {
            gradeView.setVisibility(View.GONE);
        }

        if ("2".equals(userType)) {
            if (userInfoBean.getQuality_anchor().equals("1")) {
                tvAnchorType.setVisibility(View.VISIBLE);
            }
            // The online icon is set first. work_status "1" then replaces it with the busy icon,
            // even when the anchor is also online.
            if ("1".equals(userInfoBean.getOnline_status())) {
                imgAnchorOnlineStatus.setImageResource(R.mipmap.personal_center_online);
            } else {
                imgAnchorOnlineStatus.setImageResource(R.mipmap.personal_center_offline);
            }
            if ("1".equals(userInfoBean.getWork_status())) {
                imgAnchorOnlineStatus.setImageResource(R.mipmap.personal_center_busy);
            }
            tvAnchorId.setText(getString(R.string.id_number, userInfoBean.getUid()));
        } else {
            imgUserOnlineStatus.setImageResource("1".equals(userInfoBean.getOnline_status()) ? R.mipmap.personal_center_online : R.mipmap.personal_center_offline);
            tvUserId.setText(getString(R.string.id_number, userInfoBean.getUid()));
        }
        // This check keys on whether toUid is empty, not on isSelf. With no toUid, status "1" or
        // "2" shows the player. With a toUid, only status "2" does. For example, status "1" on
        // another user's page shows the no-signature image.
        boolean isAnchor = TextUtils.isEmpty(toUid) && ("2".equals(userInfoBean.getVoice_signature_status()) || "1".equals(userInfoBean.getVoice_signature_status()));
        boolean isUser = !TextUtils.isEmpty(toUid) && "2".equals(userInfoBean.getVoice_signature_status());

        if (!isAnchor && !isUser) {
            imgNoVoiceSignature.setVisibility(View.VISIBLE);
            imgVoiceSignature.setVisibility(View.GONE);
            imgVoiceSignaturePlay.setVisibility(View.GONE);
            tvVoiceSignatureTime.setVisibility(View.GONE);
        } else {
            imgVoiceSignature.setVisibility(View.VISIBLE);
            imgVoiceSignaturePlay.setVisibility(View.VISIBLE);
            tvVoiceSignatureTime.setVisibility(View.VISIBLE);
            tvVoiceSignatureTime.setText(userInfoBean.getVoice_signature_time() + "s");
            imgNoVoiceSignature.setVisibility(View.GONE);
            voiceSignatureUrl = userInfoBean.getVoice_signature();
        }
        // The video price row shows only when video_coin is non-empty. Below it, each empty text
        // field shows the unwrite string in grey.
        if (TextUtils.isEmpty(userInfoBean.getVideo_coin())) {
            rlVideoQuote.setVisibility(View.GONE);
        } else {
            rlVideoQuote.setVisibility(View.VISIBLE);
            tvVideoQuote.setText(userInfoBean.getVideo_coin());
        }
        if (!TextUtils.isEmpty(userInfoBean.getHobby())) {
            hobbyTv.setText(userInfoBean.getHobby());
        } else {
            hobbyTv.setText(R.string.unwrite);
            hobbyTv.setTextColor(ContextCompat.getColor(this, R.color.c9A9A9A));
        }
        if (!TextUtils.isEmpty(userInfoBean.getCity())) {
            tvAddress.setText(userInfoBean.getCity());
        } else {
            tvAddress.setText(R.string.unwrite);
            tvAddress.setTextColor(ContextCompat.getColor(this, R.color.c9A9A9A));
        }
        if (!TextUtils.isEmpty(userInfoBean.getProfession())) {
            tvProfession.setText(userInfoBean.getProfession());
        } else {
            tvProfession.setText(R.string.unwrite);
            tvProfession.setTextColor(ContextCompat.getColor(this, R.color.c9A9A9A));
        }
        if (!TextUtils.isEmpty(userInfoBean.getText_signature())) {
            tvSignature.setText(userInfoBean.getText_signature());
        } else {
            tvSignature.setText(R.string.unwrite);
            tvSignature.setTextColor(ContextCompat.getColor(this, R.color.c9A9A9A));
        }
        if (!TextUtils.isEmpty(userInfoBean.getAge())) {
            tvAge.setText(userInfoBean.getAge());
        } else {
            tvAge.setText(R.string.unwrite);
            tvAge.setTextColor(ContextCompat.getColor(this, R.color.c9A9A9A));
        }
        if (!TextUtils.isEmpty(userInfoBean.getConstellation())) {
            tvConstellation.setText(userInfoBean.getConstellation());
        } else {
            tvConstellation.setText(R.string.unwrite);
            tvConstellation.setTextColor(ContextCompat.getColor(this, R.color.c9A9A9A));
        }
        wxCoin = userInfoBean.getWx_coin();
        // The wechat row shows only when wx_status is "2". Another user's number stays covered
        // with the locked tag while wx_buy is "0". The viewer's own page, or a bought number, gets
        // the copy tag.
        if ("2".equals(userInfoBean.getWx_status())) {
            rlWechat.setVisibility(View.VISIBLE);
            tvWechatNum.setText(userInfoBean.getWx());
            if (!isSelf && "0".equals(userInfoBean.getWx_buy())) {
                tvCheckWechat.setText("查看");
                tvCheckWechat.setTag(wechatStateLocked);
                imgWechatCover.setVisibility(View.VISIBLE);
            } else {
                imgWechatCover.setVisibility(View.GONE);
                tvCheckWechat.setText("复制");
                tvCheckWechat.setTag(wechatStateCopy);
            }
        } else {
            rlWechat.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the tag that bindUserInfo or unlockWechat stored. A locked tag triggers the unlock
     * request, and any other value copies the shown number.
     */
    @OnClick(R.id.check_wechat_tv)
    public void checkOrCopyWechat() {
        int state = (Integer) tvCheckWechat.getTag();
        if (wechatStateLocked == state) {
            unlockWechat();
        } else {
            copyWechat();
        }
    }

    /**
     * Copies whatever tvWechatNum currently shows, which is the number from the profile or from
     * the unlock reply.
     */
    private void copyWechat() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", tvWechatNum.getText().toString());
        clipboard.setPrimaryClip(clip);
        ToastUtil.showToastRes(getApplicationContext(), R.string.wechat_copy_success_toast);
    }

    /**
     * Both follow buttons share this handler. The current isFollowing flag decides between adding
     * and removing the follow.
     */
    @OnClick({ R.id.follow_btn, R.id.user_follow_btn })
    public void addOrCancelFollow() {
        if (isFollowing) {
            cancelAttention();
        } else {
            addAttention();
        }
    }

    /**
     * On code "0", both buttons switch to the followed state and an AddAttentionEvent with true is
     * posted through EventBus c. A failed request shows the fail string, and other codes show the
     * server message.
     */
    private void addAttention() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override public void onFail(Object response) {
                ToastUtil.showToastRes(getApplicationContext(), R.string.add_attention_fail);
            }

            @Override public void onSuccess(Object response) {
                BaseBean bean = new Gson().fromJson((String) response, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    ToastUtil.showToastRes(getApplicationContext(), R.string.add_attention_success);
                    setFollowedState();
                    AddAttentionEvent addAttentionEvent = new AddAttentionEvent();
                    addAttentionEvent.setHasAttention(true);
                    EventBus.getDefault().post(addAttentionEvent);
                } else {
                    ToastUtil.showToast(getApplicationContext(), bean.getMsg());
                }
            }
        }, "post", buildTargetParams(), "api/User.Attention/add");
    }

    /**
     * Mirrors addAttention. On code "0", both buttons switch to the unfollowed state and an event
     * with false is posted. Any other code shows the cancel-fail string.
     */
    private void cancelAttention() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override public void onSuccess(Object response) {
                BaseBean bean = new Gson().fromJson((String) response, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    ToastUtil.showToastRes(getApplicationContext(), R.string.cancel_attention_success);
                    setUnfollowedState();
                    AddAttentionEvent addAttentionEvent = new AddAttentionEvent();
                    addAttentionEvent.setHasAttention(false);
                    EventBus.getDefault().post(addAttentionEvent);
                } else {
                    ToastUtil.showToastRes(getApplicationContext(), R.string.cancel_attention_fail);
                }
            }

            @Override public void onFail(Object response) {

            }
        }, "post", buildTargetParams(), "api/User.Attention/del");
    }

    private HashMap<String, String> buildTargetParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("to_uid", toUid);
        return params;
    }

    /**
     * Keeps the flag and both buttons in sync. addOrCancelFollow relies on isFollowing matching
     * what the buttons show.
     */
    private void setUnfollowedState() {
        isFollowing = false;
        btnFollow.setBackgroundResource(R.drawable.add_attention_bg);
        btnFollow.setText("关注");
        userFollowBtn.setBackgroundResource(R.drawable.add_attention_bg);
        userFollowBtn.setText("关注");
    }

    private void setFollowedState() {
        isFollowing = true;
        btnFollow.setBackgroundResource(R.drawable.cancel_attention_bg);
        btnFollow.setText("已关注");
        userFollowBtn.setBackgroundResource(R.drawable.cancel_attention_bg);
        userFollowBtn.setText("已关注");
    }

    /**
     * On code "0", photoList is cleared and refilled so openPhoto filters the latest album, and
     * the adapter gets the same items. The more link shows only when at least one photo came back.
     */
    private void loadPhotos() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override public void onSuccess(Object response) {
                Gson mGson = new Gson();
                java.lang.reflect.Type type = new TypeToken<
                        BaseListBean<MyPhotoItemBean>>() {
                }.getType();
                BaseListBean<MyPhotoItemBean> bean = mGson.fromJson((String) response, type);
                if ("0".equals(bean.getCode())) {
                    List<MyPhotoItemBean> photos = bean.getData().getList();
                    photoList.clear();
                    photoList.addAll(photos);
                    photoAdapter.setNewData(photos);
                    if (!photos.isEmpty()) {
                        tvPhotoCheckMore.setVisibility(View.VISIBLE);
                    } else {
                        tvPhotoCheckMore.setVisibility(View.GONE);
                    }
                }
            }

            @Override public void onFail(Object response) {
            }
        }, "post", buildListParams(), "api/User.Album/lists");
    }

    /**
     * On code "0", videoList is replaced and handed to the adapter. The more link shows only for a
     * non-empty list.
     */
    private void loadVideos() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override public void onSuccess(Object response) {
                Gson mGson = new Gson();
                java.lang.reflect.Type type = new TypeToken<
                        BaseListBean<MyVideoItemBean>>() {
                }.getType();
                BaseListBean<MyVideoItemBean> bean = mGson.fromJson((String) response, type);
                if ("0".equals(bean.getCode())) {
                    videoList = bean.getData().getList();
                    videoAdapter.setNewData(videoList);
                    if (!videoList.isEmpty()) {
                        tvVideoCheckMore.setVisibility(View.VISIBLE);
                    } else {
                        tvVideoCheckMore.setVisibility(View.GONE);
                    }
                }
            }

            @Override public void onFail(Object response) {
            }
        }, "post", buildListParams(), "api/User.Video/lists");
    }

    /**
     * toUid is sent only when present, so the viewer's own page requests the lists without it.
     * Both lists ask for request id "0" and 20 rows.
     */
    private HashMap<String, String> buildListParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(toUid)) {
            params.put("to_uid", toUid);
        }
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    /**
     * The dialog is created once with the blacklist state at that time. setBlacklisted runs before
     * every show so the dialog reflects changes made by the block and unblock callbacks. Report
     * opens ComplainActivity for the page owner.
     */
    @OnClick(R.id.more_img)
    public void more() {
        if (moreDialog == null) {
            moreDialog = new PersonalCenterMoreDialog(this, isBlack);
            moreDialog.setListener(new PersonalCenterMoreDialog.Listener() {
                @Override public void onBlacklistAdd() {
                    ApiManager.getInstance().request(blockCallback, "post", buildBlackParams(), "api/User.Black/add");
                }

                @Override public void onBlacklistRemove() {
                    ApiManager.getInstance().request(unblockCallback, "post", buildBlackParams(), "api/User.Black/del");
                }

                @Override public void onReport() {
                    Intent intent = new Intent(PersonalCenterActivity.this, ComplainActivity.class);
                    intent.putExtra("toUid", toUid);
                    startActivity(intent);
                    moreDialog.dismiss();
                }
            });
        }
        moreDialog.setBlacklisted(isBlack);
        moreDialog.show();
    }

    private HashMap<String, String> buildBlackParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("to_uid", toUid);
        return params;
    }

    @Override protected void onStop() {
        super.onStop();
    }

    /**
     * Releases the voice player and animation so playback does not outlive the page, then cancels
     * the timer.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        releaseVoiceAnimation();
        timer.cancel();
    }

    /**
     * The completion listener is cleared before release so stopVoice is not run against a player
     * being torn down. voicePlayer is nulled afterward.
     */
    private void releasePlayer() {
        if (voicePlayer != null) {
            voicePlayer.stop();
            voicePlayer.setOnCompletionListener(null);
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    @Override public int getLayoutId() {
        return R.layout.activity_personal_center;
    }
}
