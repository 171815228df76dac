/*
 * Runs the home match screen. initData reads the user type and the match prices from preferences,
 * initView lays out the new-user or regular screen and starts a looping pulse animation, and
 * loadData sends the network requests whose callbacks fill the avatar rows, tips, online count and
 * notice flipper. Tapping the match button leads, by user type and call count, either to a popup
 * or to startMatch. startMatch asks for camera and audio permission and then posts applyMatch,
 * whose response code opens MatchingActivity, a charge dialog, a VIP dialog or a toast. EventBus
 * posts, registered in onCreate and dropped in onDestroy, re-enter this flow, and the radio group
 * sets the overseas flag that applyMatch sends.
 */
package com.welverex.sns.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.MatchingActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.SearchActivity;
import com.welverex.sns.activity.SystemMessageActivity;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.bean.ApplyMatchResultBean;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.MatchCountBean;
import com.welverex.sns.bean.MatchTipsList;
import com.welverex.sns.bean.MatchUserBean;
import com.welverex.sns.bean.NoticeBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.popup.FreeVideoCallPopup;
import com.welverex.sns.popup.MatchTypePopup;
import com.welverex.sns.popup.SayHiPopup;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.SystemConfigSaver;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.WebPageLauncher;
import com.welverex.sns.view.AnchorTypeDialog;
import com.welverex.sns.view.ConfirmDialog;
import com.welverex.sns.view.MatchLayout;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.welverex.sns.view.WaveView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * 匹配首页
 */
public class MatchFragment extends BaseFragment {
    /**
     * ButterKnife assigns the BindView fields when the fragment's view is bound, so they are null
     * before that, and every method that touches them assumes the content view already exists.
     */
    @BindView(R.id.match_img)
    ImageView imgMatch;
    @BindView(R.id.match_text)
    TextView imgMatchText;
    @BindView(R.id.match_num_tv)
    TextView tvMatchNum;
    @BindView(R.id.match_ll)
    LinearLayout llMatch;
    @BindView(R.id.tv_match_message_icon)
    ImageView ivMessage;
    /**
     * Custom view that gets the non-member avatars (top row), the member avatars (bottom row) and
     * the tip texts from the load callbacks, and the domestic or foreign type from the radio
     * group.
     */
    @BindView(R.id.match_layout)
    MatchLayout matchLayout;
    @BindView(R.id.video_img)
    ImageView imgVideoMatch;
    @BindView(R.id.match_rg)
    RadioGroup rgMatch;
    @BindView(R.id.match_price_tv)
    TextView tvMatchPrice;
    @BindView(R.id.match_vip_price_tv)
    TextView tvVipMatchPrice;
    @BindView(R.id.perfect_match_price_tv)
    TextView tvPerfectMatchPrice;
    @BindView(R.id.perfect_vip_price_tv)
    TextView tvPerfectVipMatchPrice;
    /**
     * Tapping this icon opens the AnchorTypeDialog through onViewAnchor.
     */
    @BindView(R.id.iv_anchor_match_type_icon)
    ImageView ivAnchorType;
    @BindView(R.id.view_fillper_layout)
    NoticeViewFlipperLayout viewFlipperLayout;
    @BindView(R.id.btn_find_call)
    TextView tvFindCall;
    /**
     * Expanding circles behind the match button. They are configured in initView, and the radio
     * group recolours them for domestic or foreign matching.
     */
    @BindView(R.id.wave_view)
    WaveView waveView;
    /**
     * The two price containers are hidden only on the new-account layout.
     */
    @BindView(R.id.ll_default_anchor_price_contain)
    LinearLayout llDefaultPriceContain;
    @BindView(R.id.ll_hot_anchor_price_contain)
    LinearLayout llHotPriceContain;

    /**
     * Set in createContentView and used with findViewById to reach the two included notice
     * layouts, which are not bound by ButterKnife.
     */
    private View rootView;
    /**
     * Sent as room_type by applyMatch and repeated as the roomType extra. startMatch always sets
     * it to 0 before applying.
     */
    private int roomType;//匹配类型
    /**
     * Last online count shown, so updateMatchCount can skip events that carry the same number.
     */
    private String matchNum;
    /**
     * openVipDialog and gameChargeDialog are built once and reused, while tipDialog is rebuilt on
     * every showChargeDialog call because its text and cancel flag change.
     */
    private ConfirmDialog openVipDialog, tipDialog, gameChargeDialog;
    /**
     * "1" selects the new-account layout, the avatar and tip loading and the popup-first click
     * flow. Any other value gets the regular screen with the online count.
     */
    private String userType;
    private PermissionHelper authChecker;
    private int coinCount;
    /**
     * Assigned by casting getActivity in onCreate, so hosting this fragment in any other activity
     * throws ClassCastException. Used for showLoading and dismissLoading around requests.
     */
    private MainActivity mainActivity;
    //匹配非会员的人
    private List<MatchUserBean> matchList = new ArrayList<>();
    //匹配会员的人
    private List<MatchUserBean> vipMatchList = new ArrayList<>();
    /**
     * Non-null while the pulse animation should keep looping. The end listener restarts the set
     * only while this field is set.
     */
    private AnimatorSet animatorSet;
    private q.rorbin.badgeview.Badge badgeView;
    /**
     * Taken from the can_cancel field of an applyMatch response that has data, and passed to
     * MatchingActivity as canCancel.
     */
    private boolean canCancel;
    /**
     * Price strings below are read once in initData and put into the price labels by initView and
     * the radio group listener.
     */
    private String internalMatchCoin;
    private String foreignMatchCoin;
    private String qualityMatchVip;
    private String internalVipMatchCoin;
    private String foreignVipMatchCoin;
    /**
     * "0" for domestic and "1" for foreign anchors. The radio group sets it and applyMatch sends
     * it as overseas_anchors and the isOverseaAnchor extra.
     */
    private String overseaAnchor;
    /**
     * Stored flag. When it is "1", initView shows the foreign prices instead of the domestic and
     * quality ones.
     */
    private String overseaFlag;
    private String qualityMatchCoin;
    private AnchorTypeDialog anchorTypeDialog;
    private List<String> tipsList;
    /**
     * Callback supplied by the host through setGameChargeListener. It is invoked from the game
     * charge dialog's confirm button.
     */
    private GameChargeListener gameChargeListener;

    /**
     * Lets the host react when the user picks the game option in the low-coin dialog.
     */
    public interface GameChargeListener{
        void onGetGameClick();
    }


    /**
     * Registers with EventBus before any view exists, so posts can arrive early. Every String post
     * reaches setNotfication, setMatchMatchCount and setNewUserTipDialog, and each of these acts
     * only on its own tag.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        authChecker = new PermissionHelper(mainActivity);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        userType = UserPrefs.getInstance().getString("userType", "1");
        overseaFlag = UserPrefs.getInstance().getString("isOverseaAnchor", "");//获取能否切换为海外主播转入字段
        internalMatchCoin = PreferenceStore.getInstance().getString("internalVideoMatchCoin", "150"); //国内匹配价格
        internalVipMatchCoin = PreferenceStore.getInstance().getString("internalVideoVipMatchCoin", "100");//国内vip匹配价格
        qualityMatchCoin = PreferenceStore.getInstance().getString("quality_match_coin", "300");//优质匹配价格
        qualityMatchVip = PreferenceStore.getInstance().getString("quality_match_vip", "250");//优质vip匹配价格
        foreignMatchCoin = PreferenceStore.getInstance().getString("foreignVideoMatchCoin", "300");//海外
        foreignVipMatchCoin = PreferenceStore.getInstance().getString("foreignVideoVipMatchCoin", "200");//海外vip
        // Starts on domestic matching, which matches the rb_china case of checkedListener, until
        // the user picks the foreign button.
        overseaAnchor = "0";
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus so posts no longer reach a destroyed fragment, then stops the
        // animation and the match layout loading.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (animatorSet != null) {
            // The field is cleared before cancel because cancelling an AnimatorSet also calls
            // onAnimationEnd. That listener restarts the set while the field is non-null, so
            // cancelling first would restart the loop.
            AnimatorSet set = animatorSet;
            animatorSet = null;
            set.cancel();
        }
        if (matchLayout != null) {
            matchLayout.cancelLoading();
        }
    }

    @Override
    public void onResume() {
        // Restarts the animations stopped in onPause and checks notification permission again,
        // since the user may have changed it in system settings while away.
        super.onResume();
        resumeAnimations();
        updateNotificationBanner();
    }

    /**
     * Fetches the current user's own profile and caches it through UserInfoCache only when the
     * code is "0". A failed request is ignored.
     */
    private void fetchUserInfo() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                String jsonStr = (String) response;
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> sendMoneyBeanBaseBean = gson.fromJson(jsonStr, type);
                if ("0".equals(sendMoneyBeanBaseBean.getCode())) {
                    UserInfoBean userInfoBean = sendMoneyBeanBaseBean.getData();
                    UserInfoCache.getInstance().saveUserInfo(userInfoBean);
                }
            }

            @Override
            public void onFail(Object response) {

            }
        }, "post", buildUserParams(), "api/User.Info/getInfo");
    }

    private HashMap<String, String> buildUserParams() {
        // Sends the stored uid as to_uid, or an empty string if no uid is stored.
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", uid);
        return params;
    }

    /**
     * Public so the host can start and stop the wave and match layout animations apart from this
     * fragment's own resume and pause.
     */
    public void resumeAnimations() {
        matchLayout.start();
        waveView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseAnimations();
    }

    public void pauseAnimations() {
        waveView.stop();
        matchLayout.stop();
    }

    @Override
    protected View createContentView() {
        // Inflated without a parent. The view is kept in rootView for the manual findViewById
        // lookups.
        rootView = View.inflate(getActivity(), R.layout.match_fragment, null);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initView() {
        super.initView();

        initViews();

        // New accounts see the plain match image and text with no price rows or find-call button.
        // Other users also see the online count line.
        if ("1".equals(userType)) {//显示客户刚刚注册进来类型显示
            imgMatch.setVisibility(View.VISIBLE);
            imgMatchText.setVisibility(View.VISIBLE);
            llDefaultPriceContain.setVisibility(View.GONE);
            llHotPriceContain.setVisibility(View.GONE);
            tvFindCall.setVisibility(View.GONE);
        } else {   //显示非新用户
            imgMatchText.setVisibility(View.GONE);
            tvMatchNum.setVisibility(View.VISIBLE);
            imgMatch.setVisibility(View.VISIBLE);
        }

        if ("1".equals(overseaFlag)) { //海外主播显示海外匹配价格
            tvMatchPrice.setText(getString(R.string.video_match_coin_per_minute, foreignMatchCoin)); //海外匹配价格
            tvVipMatchPrice.setText(getString(R.string.video_vip_match_coin_per_minute, foreignVipMatchCoin));//海外vip匹配文字
        } else { //否则显示国内主播匹配价格

            // New accounts hide all four price labels when SystemConfigSaver.isNeedUpdate is true.
            // The labels are still filled below, so only their visibility changes.
            if ("1".equals(userType) && SystemConfigSaver.isNeedUpdate()) { //新账号则隐藏显示价格
                tvMatchPrice.setVisibility(View.INVISIBLE);//隐藏显示价格
                tvVipMatchPrice.setVisibility(View.INVISIBLE);
                tvPerfectMatchPrice.setVisibility(View.INVISIBLE);
                tvPerfectVipMatchPrice.setVisibility(View.INVISIBLE);
            }

            tvMatchPrice.setText(getString(R.string.video_match_coin_per_minute, internalMatchCoin)); //国内匹配价格,默认显示
            tvVipMatchPrice.setText(getString(R.string.video_vip_match_coin_per_minute, internalVipMatchCoin));//国内vip匹配文字
            tvPerfectMatchPrice.setText(getString(R.string.video_match_coin_per_minute, qualityMatchCoin));
            tvPerfectVipMatchPrice.setText(getString(R.string.video_vip_match_coin_per_minute, qualityMatchVip));

            //未升级体验账号,文字添加下划线
            if ("1".equals(userType)) { //体验账号文字加上下划线
                underlineText(tvVipMatchPrice);
                underlineText(tvPerfectVipMatchPrice);
            }
        }

        rgMatch.setOnCheckedChangeListener(checkedListener);

        // Each wave grows for 4000 ms up to the screen width minus 172 dp. For example, a 1080 px
        // wide screen at density 3 gives 1080 - 516 = 564 px.
        waveView.setDuration(4000);
        waveView.setMaxRadius(ScreenUtils.getScreenWidth(getActivity()) - DensityUtils.getInstance().dp2px(getActivity(),172));
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(Color.parseColor("#FF73D3FF"));
        waveView.setInterpolator(new DecelerateInterpolator());

        // First step of the pulse: the match image scales up from 0.8 to 1.0 over ValueAnimator's
        // default 300 ms.
        ValueAnimator va1 = ValueAnimator.ofFloat(0.8f, 1.0f);
        va1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                imgVideoMatch.setScaleType(ImageView.ScaleType.CENTER);
                imgVideoMatch.setScaleX(value);
                imgVideoMatch.setScaleY(value);
            }
        });

        // Wobble step: the rotation goes 0 → 10 → -10 → 0 degrees. With a repeat count of 5 it
        // plays 6 times, and REVERSE changes nothing visible because the path is symmetric. That
        // is 6 × 300 = 1800 ms.
        ValueAnimator va2 = ValueAnimator.ofFloat(0f, 10f, -10f, 0f);
        va2.setInterpolator(new LinearInterpolator());
        va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                imgVideoMatch.setScaleType(ImageView.ScaleType.CENTER);
                imgVideoMatch.setRotation(value);
            }
        });
        va2.setRepeatMode(ValueAnimator.REVERSE);
        va2.setRepeatCount(5);

        // Last step scales the image back down to 0.8, so the next loop starts from the same size.
        ValueAnimator va3 = ValueAnimator.ofFloat(1.0f, 0.8f);
        va3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                imgVideoMatch.setScaleType(ImageView.ScaleType.CENTER);
                imgVideoMatch.setScaleX(value);
                imgVideoMatch.setScaleY(value);
            }
        });

        // The three steps run one after another, and onAnimationEnd starts the set again, which
        // makes an endless loop. The 400 ms start delay applies on each restart, so one cycle is
        // about 400 + 300 + 1800 + 300 = 2800 ms.
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(va1, va2, va3);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animatorSet != null) {
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.setStartDelay(400);
        animatorSet.start();

        // Badge on the message icon. It starts hidden, and setBadgeCount updates it later.
        badgeView = new QBadgeView(mainActivity);
        badgeView.bindTarget(ivMessage).setBadgePadding(3.0F, true).setGravityOffset(8.0F, 3.0F, true).setBadgeTextSize(10.0F, true);
        badgeView.setExactMode(false).setBadgeBackgroundColor(Color.parseColor("#FF3523"));
        badgeView.hide(false);
    }

    /**
     * 给TextView添加下划线
     */
    private void underlineText(TextView textView) {
        if (!TextUtils.isEmpty(textView.getText().toString())) {
            SpannableString spannedText = new SpannableString(textView.getText().toString());
            spannedText.setSpan(new UnderlineSpan(), 0, textView.getText().length(),0);
            textView.setText(spannedText);
        }
    }

    protected void initViews() {
        setupNoticeContent02();
    }

    @OnClick(R.id.iv_anchor_match_type_icon)
    public void onViewAnchor() {
        if (anchorTypeDialog == null) {
            anchorTypeDialog = new AnchorTypeDialog(getActivity());
        }
        anchorTypeDialog.show();
    }

    /**
     * Fills the second included notice bar with fixed icon and texts. No click listeners are
     * attached here.
     */
    private void setupNoticeContent02() {
        RelativeLayout ry = (RelativeLayout) rootView.findViewById(R.id.layout_include_notice_content_02);
        ImageView noticeAuthorityIcon = (ImageView) rootView.findViewById(R.id.layout_include_notice_content_02)
                .findViewById(R.id.iv_notification_authority);
        TextView contentTV = (TextView) rootView.findViewById(R.id.layout_include_notice_content_02).findViewById(R.id.tv_content);
        TextView cancelTV = (TextView) rootView.findViewById(R.id.layout_include_notice_content_02).findViewById(R.id.tv_cancel);
        TextView openTV = (TextView) rootView.findViewById(R.id.layout_include_notice_content_02).findViewById(R.id.tv_open);
        noticeAuthorityIcon.setImageResource(R.mipmap.notification_authority_icon);
        contentTV.setText(getString(R.string.try_video_text));
        cancelTV.setText(getString(R.string.ignore_text));
        openTV.setText(getString(R.string.experience_text));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNotfication(String tag) {
        if (tag.equals("send_notification_tag")) {
            updateNotificationBanner();
        }
    }

    /**
     * Shows the first included notice bar only while notifications are turned off for the app. Its
     * listeners are attached again on every check, and tapping ignore hides it only until the next
     * onResume or tag post.
     */
    private void updateNotificationBanner() {
        final RelativeLayout ry = (RelativeLayout) rootView.findViewById(R.id.layout_include_notice_content_01);
        NotificationManagerCompat notification = NotificationManagerCompat.from(MyApplication.getInstance());
        boolean isEnabled = notification.areNotificationsEnabled();
        if (!isEnabled) {
            ry.setVisibility(View.VISIBLE);
            ImageView noticeAuthorityIcon = (ImageView) rootView.findViewById(R.id.layout_include_notice_content_01)
                    .findViewById(R.id.iv_notification_authority);
            TextView contentTV = (TextView) rootView.findViewById(R.id.layout_include_notice_content_01).findViewById(R.id.tv_content);
            TextView cancelTV = (TextView) rootView.findViewById(R.id.layout_include_notice_content_01).findViewById(R.id.tv_cancel);
            TextView openTV = (TextView) rootView.findViewById(R.id.layout_include_notice_content_01).findViewById(R.id.tv_open);
            cancelTV.setText(getString(R.string.ignore_text));
            openTV.setText(getString(R.string.open_text));
            noticeAuthorityIcon.setImageResource(R.mipmap.notification_authority_icon);
            contentTV.setText(getString(R.string.notification_authority_text));

            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ry.setVisibility(View.GONE);
                }
            });

            openTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system settings page for this app. NEW_TASK is added because the
                    // intent is built around the application context's package name.
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", MyApplication.getInstance().getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", MyApplication.getInstance().getPackageName());
                    }
                    startActivity(intent);
                }
            });
        } else {
            ry.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        fetchUserInfo();

        if ("1".equals(userType)) { //新账号界面显示
            loadMatchUsers();       //非会员匹配图片
            loadVipMatchUsers();     //加载vip用户匹配列表
            loadMatchTips();        //加载新账号界面提示
        } else {                   //非新账号
            loadMatchCount();  //获取当前在线匹配的人数
        }
        loadNotices();
    }

    @OnClick(R.id.tv_match_message_icon)
    public void contactMessageHint() {
        Intent intentMessageActivity = new Intent();
        intentMessageActivity.setClass(getActivity(), SystemMessageActivity.class);
        startActivity(intentMessageActivity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setMatchMatchCount(String tag) {
        if (tag.equals("ineten_tag")) {
            startMatch();
        }
    }

    /**
     * 点击匹配
     */
    @OnClick({R.id.match_layout, R.id.video_img})
    public void onVideoClick() {
        UserPrefs.getInstance().getString("is_new_user", "0");
        String callNum = UserPrefs.getInstance().getString("call_num", "0");
        if (userType.equals("1") && callNum.equals("0")) { //刚注册用户弹窗显示显示视频类型//新账号非新账号
            PreferenceStore.getInstance().putBoolean("is_free_show", true);
            new com.lxj.xpopup.XPopup.Builder(getContext()).dismissOnBackPressed(true).dismissOnTouchOutside(false)
                    .asCustom(new FreeVideoCallPopup(getContext())).show();
        } else if (userType.equals("1")) {
            new com.lxj.xpopup.XPopup.Builder(getContext()).dismissOnBackPressed(true).dismissOnTouchOutside(false)
                    .asCustom(new MatchTypePopup(getContext())).show();
        } else {
            startMatch();
        }
    }

    @OnClick(R.id.btn_find_call)
    public void onFindCallClick() {
        boolean isFirstPopup = PreferenceStore.getInstance().getBoolean("is_first_popup", false);
        if (!isFirstPopup) {
            PreferenceStore.getInstance().putBoolean("is_first_popup", true);
            SayHiPopup sayHiPopup = new SayHiPopup(getContext());
            new com.lxj.xpopup.XPopup.Builder(getContext()).dismissOnBackPressed(true).dismissOnTouchOutside(false).asCustom(sayHiPopup).show();
            // The listener can be attached after show because it only runs when the user taps
            // match inside the popup.
            sayHiPopup.setOnClickMatchListener(new SayHiPopup.OnMatchListener() {
                @Override
                public void onMatch() {
                    startHomeCall();
                }
            });
        } else {
            startHomeCall();
        }
    }

    /**
     * After camera and audio permission is granted, posts homeCall with no parameters under the
     * loading indicator. Only a non-zero code gives feedback, as a toast. Nothing happens if
     * permission is denied.
     */
    private void startHomeCall() {
        //检测音视频权限
        authChecker.requestCameraAndAudioPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                mainActivity.showLoading();
                ApiManager.getInstance().request(new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        mainActivity.dismissLoading();
                        String jsonStr = (String) response;
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(jsonStr, BaseBean.class);
                        if (!"0".equals(baseBean.getCode())) {
                            ToastUtil.showToast(getActivity(), baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Object response) {
                        mainActivity.dismissLoading();
                    }
                }, "post", new HashMap(), "api/Room.Live/homeCall");
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Matching always uses room type 0 here. If permission is denied, no request is sent.
     */
    private void startMatch() {
        //检测音视频权限
        authChecker.requestCameraAndAudioPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                roomType = 0;
                applyMatch();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    @OnClick(R.id.tv_search)
    public void search() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    //加载通知信息
    private void loadNotices() {
        // Requests the first 20 notices of category 0. _rows is put as an int here, while the
        // avatar requests send it as a string.
        HashMap params = new HashMap<>();
        params.put("cate", "0");
        params.put("_request_id", "0");
        params.put("_rows", 20);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                String jsonStr = (String) response;
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<BaseBean<NoticeBean>>() {
                }.getType();
                BaseBean<NoticeBean> sendMoneyBeanBaseBean = gson.fromJson(jsonStr, type);
                NoticeBean noticeBean = sendMoneyBeanBaseBean.getData();
                // A non-empty list is added to the flipper, and can_off equal to "1" is passed as
                // true. An empty or null list hides the flipper. A non-zero code or missing data
                // leaves it unchanged.
                if ("0".equals(sendMoneyBeanBaseBean.getCode()) && noticeBean != null) {
                    List<NoticeBean.ItemBean> list = noticeBean.getList();
                    String can_off = noticeBean.getCan_off();
                    if (list != null && !list.isEmpty()) {
                        viewFlipperLayout.appendNotices(list, "1".equals(can_off));
                    } else {
                        viewFlipperLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(Object response) {

            }
        }, "post", params, "api/Home.notice/lists");
    }

    /**
     * 拉取匹配列表
     */
    private void loadMatchUsers() {
        // type 0 requests the non-member avatars, which fill the top row of matchLayout on
        // success.
        HashMap params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        params.put("type", 0);//非会员匹配图片
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                String jsonStr = (String) response;
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<BaseListBean<MatchUserBean>>() {
                }.getType();
                BaseListBean<MatchUserBean> matchUserListBean = gson.fromJson(jsonStr, type);
                if ("0".equals(matchUserListBean.getCode())) {
                    matchList = matchUserListBean.getData().getList();
                    matchLayout.loadTopUsers(matchList);
                }
            }

            @Override
            public void onFail(Object response) {
            }
        }, "post", params, "api/Home.Avatar/lists");
    }

    //获取当前匹配人数
    private void loadMatchCount() {
        // Asks for the online count of room type 0 and shows it only if the server returns a
        // non-empty number. Later changes arrive through updateMatchCount.
        HashMap params = new HashMap<>();
        params.put("room_type", "0");
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                String jsonStr = (String) response;
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<BaseBean<MatchCountBean>>() {
                }.getType();
                BaseBean<MatchCountBean> matchCountBean = gson.fromJson(jsonStr, type);
                if ("0".equals(matchCountBean.getCode())) {
                    matchNum = matchCountBean.getData().getMatch_num();
                    if (!TextUtils.isEmpty(matchNum)) {
                        tvMatchNum.setText(getString(R.string.current_match_num, matchNum));
                    }
                }
            }

            @Override
            public void onFail(Object response) {
            }
        }, "post", params, "api/Room.Live/matchCount");
    }

    /**
     * 获取vip用户匹配列表
     */
    private void loadVipMatchUsers() {
        // Same endpoint as loadMatchUsers, but type 1 returns the member avatars, which go to the
        // bottom row.
        HashMap params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        params.put("type", 1);//会员匹配图片
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                String jsonStr = (String) response;
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<BaseListBean<MatchUserBean>>() {
                }.getType();
                BaseListBean<MatchUserBean> matchUserListBean = gson.fromJson(jsonStr, type);
                if ("0".equals(matchUserListBean.getCode())) {
                    vipMatchList = matchUserListBean.getData().getList();
                    matchLayout.loadBottomUsers(vipMatchList);
                }
            }

            @Override
            public void onFail(Object response) {
            }
        }, "post", params, "api/Home.Avatar/lists");
    }

    /**
     * 获取匹配提示列表
     */
    private void loadMatchTips() {
        // Sends no parameters and passes the returned tip strings to matchLayout on a "0" code.
        HashMap params = new HashMap<>();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                String jsonStr = (String) response;
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<BaseBean<MatchTipsList>>() {
                }.getType();
                BaseBean<MatchTipsList> baseBean = gson.fromJson(jsonStr, type);
                if ("0".equals(baseBean.getCode())) {
                    tipsList = baseBean.getData().getTips();
                    matchLayout.setTipsList(tipsList);
                }
            }

            @Override
            public void onFail(Object response) {
            }
        }, "post", params, "api/Home.avatar/tips");
    }

    /**
     * Switches between domestic and foreign matching by setting overseaAnchor for the next
     * applyMatch, setting the layout type and the wave colour, and changing only the two standard
     * price labels. Any other checked id changes nothing.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_china:
                    overseaAnchor = "0";
                    matchLayout.hidePopup();
                    matchLayout.setType(0);
                    waveView.setColor(Color.parseColor("#FF73D3FF"));
                    tvMatchPrice.setText(getString(R.string.video_match_coin_per_minute, internalMatchCoin)); //国内匹配价格,默认显示
                    tvVipMatchPrice.setText(getString(R.string.video_vip_match_coin_per_minute, internalVipMatchCoin));//国内vip匹配文字
                    break;
                case R.id.rb_foreign:
                    overseaAnchor = "1";
                    matchLayout.hidePopup();
                    matchLayout.setType(1);
                    waveView.setColor(Color.parseColor("#8095ff"));
                    tvMatchPrice.setText(getString(R.string.video_match_coin_per_minute, foreignMatchCoin));  //海外匹配
                    tvVipMatchPrice.setText(getString(R.string.video_vip_match_coin_per_minute, foreignVipMatchCoin));//海外vip匹配
                    break;
            }
        }
    };

    /**
     * Posts the match request with room_type, overseas_anchors and the stored match_anchor_type,
     * which defaults to "0". The loading indicator is dismissed on both success and failure.
     */
    private void applyMatch() {
        mainActivity.showLoading();
        HashMap params = new HashMap<>();
        params.put("room_type", String.valueOf(roomType));
        params.put("overseas_anchors", overseaAnchor);
        String anchorType = UserPrefs.getInstance().getString("match_anchor_type", "0");
        params.put("match_type", anchorType);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                mainActivity.dismissLoading();
                String jsonStr = (String) response;
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<BaseBean<ApplyMatchResultBean>>() {
                }.getType();
                BaseBean<ApplyMatchResultBean> sendMoneyBeanBaseBean = gson.fromJson(jsonStr, type);
                String code = sendMoneyBeanBaseBean.getCode();
                // Code "0" opens MatchingActivity with the room type, the overseas flag and the
                // cancel permission. Code "1004" means not enough coins. Code "1010" means a
                // non-member tried to match members. Any other code shows the server message.
                if ("0".equals(code)) {
                    Intent intent = new Intent(getActivity(), MatchingActivity.class);
                    if (roomType == 0) {
                        intent.putExtra("roomType", 0);
                    } else {
                        intent.putExtra("roomType", 1);
                    }
                    if (sendMoneyBeanBaseBean.getData() != null) {
                        ApplyMatchResultBean resultBean = sendMoneyBeanBaseBean.getData();
                        canCancel = "1".equals(resultBean.getCan_cancel());
                    }
                    intent.putExtra("isOverseaAnchor", overseaAnchor);
                    intent.putExtra("canCancel", canCancel);
                    startActivity(intent);
                } else if ("1004".equals(code)) {  //金币不足
                    // The stored coin string is parsed as a double and truncated. For example,
                    // "56.0" gives 56, which is between 11 and 99, so the game dialog appears. "8"
                    // or "100" falls outside that range and shows the cancellable charge dialog.
                    coinCount = Double.valueOf(UserPrefs.getInstance().getString("coinNum", "")).intValue();
                    if (coinCount > 10 && coinCount < 100){
                        showGameChargeDialog();
                    } else {
                        showChargeDialog(getString(R.string.charge_tips_by_gold_lack),true);
                    }
                } else if ("1010".equals(code)) { //非会员不能匹配会员
                    showOpenVipDialog(sendMoneyBeanBaseBean.getMsg());
                } else {
                    ToastUtil.showToast(getActivity(), sendMoneyBeanBaseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object response) {
                mainActivity.dismissLoading();
            }
        }, "post", params, "api/Room.Live/applyMatch");
    }

    /**
     * Built once and shown again on later calls. The confirm button calls the host listener and
     * closes only when a listener is set. The cancel button opens ChargeActivity.
     */
    private void showGameChargeDialog() {
        if (gameChargeDialog == null){
            String content = getString(R.string.charge_to_play_game);
            gameChargeDialog = new ConfirmDialog(getActivity(),content,true);
            gameChargeDialog.setOkText(getString(R.string.to_get_game));
            gameChargeDialog.setCancelText(getString(R.string.to_charge));
            gameChargeDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gameChargeListener != null) {
                        gameChargeListener.onGetGameClick();
                        gameChargeDialog.dismiss();
                    }
                }
            });

            gameChargeDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ChargeActivity.class);
                    startActivity(intent);
                    gameChargeDialog.dismiss();
                }
            });
        }

        gameChargeDialog.show();

    }

    /**
     * 新账号金币不足提示
     * @param event 事件信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNewUserTipDialog(String event) {

        if (!TextUtils.isEmpty(event) && event.equals("is_new_user_event")) {
            showChargeDialog(getString(R.string.new_user_charge_match_type_tips),false);
        }

    }

    /**
     * Any previous dialog is dismissed and a new one is built, since the text and cancel flag
     * differ between callers. When isNeedUpdate is true it gets a single invite button and always
     * passes false as the cancel flag. Otherwise it offers charge as confirm and invite as cancel.
     */
    private void showChargeDialog(String content,boolean isCancelable) {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        if (tipDialog == null) {
            if (SystemConfigSaver.isNeedUpdate()) {
                tipDialog = new ConfirmDialog(getActivity(), content, false);
                tipDialog.setOkText(getString(R.string.to_get_money));
                tipDialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new WebPageLauncher(getActivity()).openShareInvite();
                        tipDialog.dismiss();
                    }
                });
            } else {
                tipDialog = new ConfirmDialog(getActivity(), content,isCancelable);
                tipDialog.setOkText(getString(R.string.to_charge));
                tipDialog.setCancelText(getString(R.string.to_get_money));
                tipDialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ChargeActivity.class);
                        startActivity(intent);
                        tipDialog.dismiss();
                    }
                });
                tipDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new WebPageLauncher(getActivity()).openShareInvite();
                        tipDialog.dismiss();
                    }
                });
            }
        }
        tipDialog.show();
    }

    /**
     * Built on the first call and reused, so it keeps the text from that first response. Confirm
     * opens OpenVipActivity and closes the dialog.
     */
    private void showOpenVipDialog(String content) {
        if (openVipDialog == null) {
            openVipDialog = new ConfirmDialog(getActivity(), content,true);
            openVipDialog.setOkText("去开通");
            openVipDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OpenVipActivity.class);
                    startActivity(intent);
                    openVipDialog.dismiss();
                }
            });
        }
        openVipDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMatchCount(MatchCountBean matchCount) {
        String crtMatchNum = matchCount.getMatch_num();
        if (!TextUtils.isEmpty(crtMatchNum) && !crtMatchNum.equals(matchNum)) {
            tvMatchNum.setText(getString(R.string.current_match_num, crtMatchNum));
            matchNum = crtMatchNum;
        }
    }

    /**
     * Caps the shown number. For example, 150 shows "99+", 5 shows "5", and 0 or a negative value
     * hides the badge.
     */
    public void setBadgeCount(int count) {
        if (count > 99) {
            badgeView.setBadgeText("99+");
        } else if (count > 0) {
            badgeView.setBadgeText(String.valueOf(count));
        } else {
            badgeView.hide(false);
        }
    }

    public void setGameChargeListener(GameChargeListener gameChargeListener) {
        this.gameChargeListener = gameChargeListener;
    }

    @OnClick({R.id.tv_vip_match_price, R.id.tv_perfect_vip_match_price})
    public void onViewClicked() {
        if (userType.equals("1")) { //新账号点击直接跳转到开通会员
            startActivity(new Intent(getActivity(), OpenVipActivity.class));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
}
