/*
 * Shows the signed-in account's profile page and picks one of two layouts from the stored
 * userType: "1" inflates the user stub, and any other value inflates the anchor stub, each bound
 * through a small ButterKnife holder. Header text, images and counts come from UserPrefs in
 * updateHeaderViews, which runs at setup and again after fetchUserInfo succeeds. fetchUserInfo
 * runs on every onResume and on attention and online-status events, and on system-message events
 * when userType is "2". A single click listener dispatches on view id to activities, web pages or
 * the work-status toggle. The pull-to-refresh header stretches the cover image while it is
 * dragged, and the workStatus field ties refreshWorkStatusView, buildWorkStatusParams and
 * postWorkStatus together.
 */
package com.welverex.sns.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.g.h;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.activity.AccountNewDetailAcitivity;
import com.welverex.sns.activity.BeautySetActivity;
import com.welverex.sns.activity.CallRecordsActivity;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.CommissionDetailActivity;
import com.welverex.sns.activity.EditPersonDataActivity;
import com.welverex.sns.activity.EncounterListActivity;
import com.welverex.sns.activity.GiftsReceivedActivity;
import com.welverex.sns.activity.MyAttentionActivity;
import com.welverex.sns.activity.MyFansActivity;
import com.welverex.sns.activity.MyQuoteActivity;
import com.welverex.sns.activity.MyWeChatActivity;
import com.welverex.sns.activity.NewEncounterListActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.activity.SettingActivity;
import com.welverex.sns.activity.WebViewActivity;
import com.welverex.sns.adapter.MyEncounterAdapter;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.bean.AddAttentionEvent;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.EncounterBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.bean.WorkStatusBean;
import com.welverex.sns.bean.socket_bean.OnlineStatusEvent;
import com.welverex.sns.bean.socket_bean.SystemMessageSocketBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiClient;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.WebPageLauncher;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.SystemConfigSaver;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.SignatureHelper;
import com.welverex.sns.view.CustomLinearLayoutManager;
import com.welverex.sns.view.FollowWechatDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment {

    @BindView(R.id.head_img)
    ImageView imgHead;
    @BindView(R.id.nick_name_tv)
    TextView tvNickName;
    @BindView(R.id.id_tv)
    TextView tvId;
    @BindView(R.id.attention_num_tv)
    TextView attentionNumTv;
    @BindView(R.id.anchor_attention_num_tv)
    TextView anchorAttentionNumTv;
    @BindView(R.id.fans_num_tv)
    TextView fansNumTv;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.iv_redact)
    ImageView ivRedact;
    @BindView(R.id.vip_flag_img)
    ImageView imgVipFlag;
    @BindView(R.id.authentication_status_tv)
    TextView tvAuthStatus;
    @BindView(R.id.ll_anchor_fans_contain)
    LinearLayout llAnchorFans;
    @BindView(R.id.ll_anchor_fans_count)
    LinearLayout llAnchorFansCount;
    @BindView(R.id.ll_user_fans_count)
    LinearLayout llUserFansCount;
    @BindView(R.id.encounter_layout)
    LinearLayout llEncounter;
    @BindView(R.id.encounter_rv)
    RecyclerView rvEncounter;
    @BindView(R.id.ll_anchor_attention_contain)
    LinearLayout llAnchorAttention;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.enconter_divider_view)
    View encounterDivider;
    @BindView(R.id.cover_img)
    ImageView imgCover;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.anchor_layout)
    ViewStub anchorVs;
    @BindView(R.id.user_layout)
    ViewStub userVs;
    @BindView(R.id.anchor_star_level_layout)
    LinearLayout llStarLevel;

    /**
     * Holders for whichever stub was inflated. Only one is set per view, so anchorView is null on
     * the user path and userView is null otherwise, and code that touches either must stay on its
     * own path.
     */
    private AnchorView anchorView;
    private UserView userView;

    private View rootView;
    /**
     * Read once in initView. "1" selects the user layout and decides which encounter list opens,
     * while "2" enables the work-status, star-level and system-message refreshes.
     */
    private String userType;
    /**
     * Subtracted from the header offset when sizing the cover; at its default of 0 the cover grows
     * by exactly the drag distance.
     */
    private int coverBaseOffset;
    /**
     * Last header offset reported by the refresh layout, from which the cover height is computed.
     */
    private int scrollOffset;
    private FollowWechatDialog followWechatDialog;
    /**
     * Set only in initUserView and copied to the clipboard by the become-anchor click, which
     * exists only in the user layout.
     */
    private String officialAccount;
    private MyEncounterAdapter encounterAdapter;
    /**
     * Built in onCreate with the activity, before any view exists, and used by the share, level
     * and live-notice clicks.
     */
    private WebPageLauncher userActionHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the fragment receives events for its whole
        // lifetime, not just while it is resumed.
        EventBus.getDefault().register(this);//注册eventBus
        userActionHelper = new WebPageLauncher(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createView() {
        // Inflated without a parent, so layout_ attributes on the root element of fragment_my are
        // not applied here.
        rootView = View.inflate(getActivity(), R.layout.fragment_my, null);
        return rootView;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void initView() {
        super.initView();
        encounterAdapter = new MyEncounterAdapter();
        // The adapter starts with no items; the row fills only when handleEncounterData delivers a
        // list.
        encounterAdapter.setNewData((List) null);
        encounterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping any item acts like tapping the whole encounter section and opens the
                // full list rather than a single entry.
                checkEncounters();
            }
        });
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Scrolling is switched off through CustomLinearLayoutManager so the horizontal row does
        // not scroll on its own inside the nested scroll view.
        layoutManager.setScrollEnabled(false);
        rvEncounter.setLayoutManager(layoutManager);
        rvEncounter.setAdapter(encounterAdapter);


        // A ViewStub can be inflated only once, because inflate throws after the stub has been
        // replaced, so initView must run once per created view. An empty or missing userType falls
        // through to the anchor layout.
        userType = UserPrefs.getInstance().getString("userType", "");
        if ("1".equals(userType)) {//普通用户
            initUserView();
        } else {
            initAnchorView();
        }

        // Header controls exist in both layouts and go to the same listener as the stub contents.
        imgHead.setOnClickListener(clickListener);
        ivSetting.setOnClickListener(clickListener);
        ivRedact.setOnClickListener(clickListener);
        attentionNumTv.setOnClickListener(clickListener);
        llAnchorFans.setOnClickListener(clickListener);
        llAnchorAttention.setOnClickListener(clickListener);

        // Must come after the stub inflation because, for userType "2", it calls
        // refreshWorkStatusView, which writes to anchorView.
        updateHeaderViews();


        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            // Cover height at rest is 264dp converted to pixels; at 3x density that is 792px.
            int coverBaseHeight = DensityUtils.getInstance().dp2px(getActivity(), 264);

            @Override
            public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                scrollOffset = offset;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgCover.getLayoutParams();
                // The cover tracks the drag. With coverBaseOffset at 0 and a 792px base, an offset
                // of 120 gives a 912px cover, and returning to offset 0 restores 792px.
                params.height = coverBaseHeight + scrollOffset - coverBaseOffset;
                imgCover.setLayoutParams(params);
            }
        });
    }

    /**
     * Repaints the header from stored preference strings only, with no network call. fetchUserInfo
     * calls it after saving a fresh response, and every missing key falls back to an empty string.
     */
    private void updateHeaderViews() {
        String cover = UserPrefs.getInstance().getString("coverPage", "");
        String headImage = UserPrefs.getInstance().getString("user_avator", "");
        String nickName = UserPrefs.getInstance().getString("nickName", "");
        String userId = UserPrefs.getInstance().getString("user_uid", "");
        String authStatus = UserPrefs.getInstance().getString("anchorAuthStatus", "");
        // Glide shows the bundled background image when loading the cover fails.
        Glide.with(getActivity()).load(cover)
                .error(R.mipmap.my_top_bj).into(imgCover);
        Glide.with(getActivity()).load(headImage)
                .error(R.mipmap.default_head)
                .placeholder(R.mipmap.default_head)
                .into(imgHead);
        String isVip = UserPrefs.getInstance().getString("isVip", "");
        // The super VIP flag takes precedence: isSuperVip "1" shows its crown even when isVip is
        // also "1".
        boolean isSuperVip = "1".equals(UserPrefs.getInstance().getString("isSuperVip", ""));
        if (isSuperVip) {
            imgVipFlag.setImageResource(R.mipmap.super_vip_flag_crown);
            imgVipFlag.setVisibility(View.VISIBLE);
        } else if ("1".equals(isVip)) {
            imgVipFlag.setImageResource(R.mipmap.mine_vip_flag_crown);
            imgVipFlag.setVisibility(View.VISIBLE);
        } else {
            imgVipFlag.setVisibility(View.GONE);
        }

        tvNickName.setText(nickName);
        // Runs after the VIP branch, so status "1" hides a flag that was just made visible, while
        // "3" leaves the flag as set above.
        if ("1".equals(authStatus)) {//审核中
            tvAuthStatus.setVisibility(View.VISIBLE);
            tvAuthStatus.setText("审核中");
            imgVipFlag.setVisibility(View.GONE);
        } else if ("3".equals(authStatus)) {
            tvAuthStatus.setVisibility(View.VISIBLE);
            tvAuthStatus.setText("禁止认证");
        } else {
            tvAuthStatus.setVisibility(View.GONE);
        }
        // refreshWorkStatusView uses anchorView, so it is limited to userType "2"; other non-"1"
        // values still inflate the anchor layout but skip this refresh.
        if ("2".equals(userType)) {
            refreshWorkStatusView();
        }
        tvId.setText(getString(R.string.id_number, userId));
        String fansCount = UserPrefs.getInstance().getString("fansCount", "");
        String attentionCount = UserPrefs.getInstance().getString("attentionCount", "");
        fansNumTv.setText(fansCount);
        attentionNumTv.setText(attentionCount);
        // Both attention counters receive the same stored value, whichever layout is active.
        anchorAttentionNumTv.setText(attentionCount);
        if ("2".equals(userType)) {
            // Defaults to "0" only when the key is absent; a stored empty string is skipped by the
            // check below.
            String starLevel = UserPrefs.getInstance().getString("starLevel", "0");
            if (!TextUtils.isEmpty(starLevel)) { //设置几颗星
                try {
                    int level = Integer.parseInt(starLevel);
                    // Cleared after a successful parse so that repeated refreshes do not stack
                    // stars; a non-numeric value throws before this point and keeps the previous
                    // stars. A level of 3 adds three star images, and zero or a negative number
                    // adds none.
                    llStarLevel.removeAllViews();
                    for (int i = 0; i < level; i++) {
                        ImageView imageView = new ImageView(getActivity());
                        imageView.setImageResource(R.mipmap.star_level);
                        llStarLevel.addView(imageView);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Binds the anchor stub's controls through ButterKnife against the inflated subtree. Its
     * level_tv shares an id with UserView, so both reach the same click case.
     */
    class AnchorView {
        @BindView(R.id.anchor_call_record_tv)
        TextView tvCallRecords;
        @BindView(R.id.online_status_tv)
        TextView tvOnlineStatus;
        @BindView(R.id.commission_tv)
        TextView tvCommission;
        @BindView(R.id.level_tv)
        TextView tvLevel;
        @BindView(R.id.gif_tv)
        TextView tvGiftReceived;
        @BindView(R.id.live_notice)
        TextView tvLiveNotice;
        @BindView(R.id.offer_tv)
        TextView tvMyOffer;
        @BindView(R.id.wechat_sell_tv)
        TextView tvWeChatSell;
        @BindView(R.id.share_anchor_layout)
        RelativeLayout rlAnchorShare;
        @BindView(R.id.beauty_set)
        TextView tvBeautySet;

        public AnchorView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Anchor path: inflates the stub, shows the anchor fans counter, routes every anchor control
     * to clickListener and paints the online state from the stored workStatus. That last step also
     * sets the workStatus field before any toggle can happen.
     */
    private void initAnchorView() {
        View anchorVew = anchorVs.inflate();
        anchorView = new AnchorView(anchorVew);

        llAnchorFansCount.setVisibility(View.VISIBLE);
        anchorView.tvOnlineStatus.setOnClickListener(clickListener);
        anchorView.tvCommission.setOnClickListener(clickListener);
        anchorView.tvCallRecords.setOnClickListener(clickListener);
        anchorView.tvLevel.setOnClickListener(clickListener);
        anchorView.tvGiftReceived.setOnClickListener(clickListener);
        anchorView.tvMyOffer.setOnClickListener(clickListener);
        anchorView.tvWeChatSell.setOnClickListener(clickListener);
        anchorView.rlAnchorShare.setOnClickListener(clickListener);
        anchorView.tvLiveNotice.setOnClickListener(clickListener);
        anchorView.tvBeautySet.setOnClickListener(clickListener);
        String fansCount = UserPrefs.getInstance().getString("fansCount", "");
        fansNumTv.setText(fansCount);
        refreshWorkStatusView();
    }


    private void showOnlineStatus() {
        anchorView.tvOnlineStatus.setText(R.string.str_online);
        anchorView.tvOnlineStatus.setTextColor(Color.parseColor("#FFEB5F90"));
        Drawable drawable = getResources().getDrawable(R.mipmap.online_state_icon);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set first; with
        // the default empty bounds the icon would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
        anchorView.tvOnlineStatus.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Same as showOnlineStatus but with the offline text, grey colour and icon; both require
     * anchorView to exist.
     */
    private void showOfflineStatus() {
        anchorView.tvOnlineStatus.setText(R.string.str_offline);
        anchorView.tvOnlineStatus.setTextColor(Color.parseColor("#FFB5B5B5"));
        Drawable drawable = getResources().getDrawable(R.mipmap.offline_state_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
        anchorView.tvOnlineStatus.setCompoundDrawables(null, null, drawable, null);
    }


    /**
     * Binds the user stub's controls; rlCharge and rlBeVip are the two entries hidden when
     * SystemConfigSaver.isNeedUpdate() returns true.
     */
    class UserView {
        @BindView(R.id.charge_layout)
        RelativeLayout rlCharge;
        @BindView(R.id.call_records_tv)
        TextView tvCallRecords;
        @BindView(R.id.become_anchor_tv)
        TextView tvBecomeAnchor;
        @BindView(R.id.details_tv)
        TextView tvDetails;
        @BindView(R.id.level_tv)
        TextView tvLevel;
        @BindView(R.id.vip_layout)
        RelativeLayout rlBeVip;
        @BindView(R.id.share_layout)
        RelativeLayout rlShare;
        @BindView(R.id.welfare_tv)
        TextView tvWelfare;

        public UserView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void initUserView() {
        View userVew = userVs.inflate();
        userView = new UserView(userVew);
        // Read from PreferenceStore, not UserPrefs, with a built-in default when the key is
        // absent.
        officialAccount = PreferenceStore.getInstance().getString("official_accounts", "demo_account01");
        llUserFansCount.setVisibility(View.VISIBLE);
        userView.rlCharge.setOnClickListener(clickListener);
        userView.tvCallRecords.setOnClickListener(clickListener);
        userView.tvBecomeAnchor.setOnClickListener(clickListener);
        userView.tvDetails.setOnClickListener(clickListener);
        userView.tvLevel.setOnClickListener(clickListener);
        userView.rlBeVip.setOnClickListener(clickListener);
        userView.rlShare.setOnClickListener(clickListener);
        userView.tvWelfare.setOnClickListener(clickListener);
        String attentionCount = UserPrefs.getInstance().getString("attentionCount", "");
        attentionNumTv.setText(attentionCount);
        if (SystemConfigSaver.isNeedUpdate()) { //需要屏蔽充值
            userView.rlCharge.setVisibility(View.GONE);
            userView.rlBeVip.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the edit, VIP or charge screens re-fetches the
        // profile and repaints the header.
        fetchUserInfo();
    }

    private void showBeautySetDialog() {
        // A fresh helper is made per click; BeautySetActivity opens only from onGranted, and a
        // denial opens nothing.
        PermissionHelper permissionHelper = new PermissionHelper(getActivity());
        permissionHelper.requestCameraPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                openActivity(getActivity(), BeautySetActivity.class);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * One listener for every control in both layouts. Ids that appear in both layouts, such as
     * level_tv, or that share a case reach the same action, and unknown ids are ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_anchor_attention_contain:
                case R.id.attention_num_tv: //进入我的关注界面
                    openActivity(getActivity(), MyAttentionActivity.class);
                    break;
                case R.id.ll_anchor_fans_contain:
                    openActivity(getActivity(), MyFansActivity.class);
                    break;
                case R.id.share_layout: //分享app
                case R.id.share_anchor_layout: //分享app
                    userActionHelper.openShareInvite();
                    break;
                case R.id.iv_setting: //进入设置界面
                    openActivity(getActivity(), SettingActivity.class);
                    break;
                case R.id.head_img:
                    openActivity(getActivity(), PersonalCenterActivity.class);
                    break;
                case R.id.iv_redact: //进入编辑我的资料界面
                    openActivity(getActivity(), EditPersonDataActivity.class);
                    break;
                // 成为主播：弹出公众号提示并复制公众号
                case R.id.become_anchor_tv:
                    // The dialog is created once and reused afterwards; onDestroyView dismisses it
                    // if it is still showing.
                    if (followWechatDialog == null) {
                        followWechatDialog = new FollowWechatDialog(getContext());
                    }
                    followWechatDialog.setTemplate(getString(R.string.apply_for_tencent_number_text), 2);
                    followWechatDialog.show();
                    // Uses the application context for the clipboard; officialAccount is copied at
                    // the same moment the dialog appears.
                    ClipboardManager cmb = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(officialAccount); //将需要的内容复制
                    break;
                // 充值界面
                case R.id.charge_layout:
                    openActivity(getActivity(), ChargeActivity.class);
                    break;
                // 进入通话记录界面
                case R.id.call_records_tv:
                case R.id.anchor_call_record_tv:
                    openActivity(getActivity(), CallRecordsActivity.class);
                    break;
                case R.id.online_status_tv: //主播在线状态切换
                    // Sends the opposite of the current workStatus; the label changes only once
                    // the server answers with code "0".
                    postWorkStatus();
                    break;
                // 进入明细界面
                case R.id.details_tv:
                    openActivity(getActivity(), AccountNewDetailAcitivity.class);
                    break;
                case R.id.commission_tv:
                    openActivity(getActivity(), CommissionDetailActivity.class);
                    break;
                case R.id.gif_tv:
                    openActivity(getActivity(), GiftsReceivedActivity.class);
                    break;
                case R.id.level_tv: //跳转等级页面
                    userActionHelper.openLevelPage();
                    break;
                case R.id.wechat_sell_tv: //微信销售页面
                    openActivity(getActivity(), MyWeChatActivity.class);
                    break;
                case R.id.offer_tv:
                    openActivity(getActivity(), MyQuoteActivity.class);
                    break;
                case R.id.vip_layout:
                    openActivity(getActivity(), OpenVipActivity.class);
                    break;
                case R.id.live_notice:
                    userActionHelper.openAnchorWelfare();
                    break;
                case R.id.beauty_set:
                    showBeautySetDialog();
                    break;
                case R.id.welfare_tv:
                    openWelfarePage();
                    break;
                default:
                    break;
            }
        }
    };

    private void openWelfarePage() {
        // The host comes from PreferenceStore with a fallback, and the path and query are appended
        // to it as plain strings.
        String webHost = PreferenceStore.getInstance().getString("webImBackUpDomain", "https://web.example");
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        String deviceId = ScreenUtils.getDeviceId(MyApplication.getInstance());
        String signature = SignatureHelper.getInstance().md5(deviceId);
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // buildToken combines the uid, an MD5 of the device id and the current millisecond
        // timestamp, so the value differs on every call.
        String mToken = SignatureHelper.getInstance().buildToken(uid, signature, timeStamp);
        // 拼接参数
        StringBuilder builder = new StringBuilder(webHost);
        // Query order: uid, then the stored session token, then device_id carrying mToken rather
        // than the raw device id, then the shared auth parameters from ApiClient.
        builder.append("/welfare/?")
                .append("uid=").append(uid)
                .append("&token=").append(token).append("&device_id=")
                .append(mToken)
                .append("&").append(ApiClient.buildAuthParams());
        String url = builder.toString();//免费福利的Url
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "免费福利");
        getActivity().startActivity(intent);
    }

    private void postWorkStatus() {
        ResultCallback resultListener = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<WorkStatusBean>>() {
                }.getType();
                // The callback result is cast to the raw JSON string and parsed as a BaseBean
                // wrapping WorkStatusBean.
                BaseBean<WorkStatusBean> beanResponse = gson.fromJson((String) result, type);
                String code = beanResponse.getCode();
                // On code "0" the returned status is written to the field and to the stored
                // preference before the view repaints, so the next toggle flips from the server's
                // value; any other code only shows the server message.
                if ("0".equals(code)) {
                    WorkStatusBean dataBean = beanResponse.getData();
                    workStatus = dataBean.getWorkStatus();
                    UserPrefs.getInstance().putString("workStatus", workStatus);
                    refreshWorkStatusView();
                } else {
                    ToastUtil.showToast(getActivity(), beanResponse.getMsg());
                }
            }

            @Override
            public void onFail(Object result) {

            }
        };

        ApiManager.getInstance().request(resultListener, "post", buildWorkStatusParams(), "api/User.Info/setworkstatus");
    }

    /**
     * Reads the stored status into the field, defaulting to "2" when the key is absent; any value
     * other than "2" paints offline. It needs anchorView, so callers stay on the anchor path.
     */
    private void refreshWorkStatusView() {
        workStatus = UserPrefs.getInstance().getString("workStatus", "2");
        if ("2".equals(workStatus)) { //在线状态
            showOnlineStatus();
        } else { //离线
            showOfflineStatus();
        }
    }

    /**
     * Shared by the refresh, the request builder and the success callback; it stays null until
     * refreshWorkStatusView runs.
     */
    private String workStatus; //0 下线  2 在线

    private HashMap<String, String> buildWorkStatusParams() {
        HashMap<String, String> map = new HashMap<>();
        // Toggles the status: a current "2" asks for "0", while "0", any other value or null asks
        // for "2".
        if ("2".equals(workStatus)) { //在线   点击下线
            map.put("status", "0");
        } else {
            map.put("status", "2");
        }
        return map;
    }

    /**
     * Starts the activity through the given context with an explicit class; every call in this
     * class passes getActivity().
     */
    private void openActivity(Context context, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    /**
     * Delivered on the main thread. For userType "2" both the header and the encounter row are
     * re-fetched, and this handler is the only path in this class that reaches fetchEncounters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketSystemMessage(SystemMessageSocketBean bean) {
        if ("2".equals(userType)) { //仅主播刷新
            fetchUserInfo();
            fetchEncounters();
        }

    }

    /**
     * Posts to_uid from UserPrefs. On code "0" the response goes to UserInfoCache and
     * updateHeaderViews then rereads UserPrefs, so the header shows new data only if saveUserInfo
     * writes those preference keys. Other codes leave the header as it is.
     */
    private void fetchUserInfo() {
        ResultCallback resultListener = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> beanResponse = gson.fromJson((String) result, type);
                String code = beanResponse.getCode();
                if ("0".equals(code)) {
                    UserInfoBean dataBean = beanResponse.getData();
                    UserInfoCache.getInstance().saveUserInfo(dataBean);
                    updateHeaderViews();
                }
            }

            @Override
            public void onFail(Object result) {

            }
        };

        ApiManager.getInstance().request(resultListener, "post", buildUserInfoParams(), "api/User.Info/getInfo");
    }

    private HashMap<String, String> buildUserInfoParams() {
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", uid);
        return map;
    }

    /**
     * Bound by ButterKnife to the encounter section and also called by adapter item clicks.
     * userType "1" opens NewEncounterListActivity, and any other value opens
     * EncounterListActivity.
     */
    @OnClick(R.id.encounter_layout)
    public void checkEncounters() {
        if ("1".equals(userType)) {
            openActivity(getActivity(), NewEncounterListActivity.class);
        } else {
            openActivity(getActivity(), EncounterListActivity.class);
        }

    }

    /**
     * An attention change alters the counters, so the whole profile is re-fetched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddAttentionStatus(AddAttentionEvent event) {
        fetchUserInfo();
    }

    /**
     * Online-status events also trigger a profile re-fetch, for both user types.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setOnLineStatus(OnlineStatusEvent event) {
        fetchUserInfo();
    }

    private void fetchEncounters() {
        // The same parameters are sent on every call, so each response replaces the row as a whole
        // rather than adding to it.
        HashMap<String, String> map = new HashMap<>();
        map.put("_request_id", "0");
        map.put("_rows", "10");
        map.put("meet", "1");

        ResultCallback resultListener = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleEncounterData(result);
            }

            @Override
            public void onFail(Object result) {

            }
        };

        ApiManager.getInstance().request(resultListener, "post", map, "api/user.Visitor/meet");
    }

    /**
     * Parses the raw string into EncounterBean, and on code "0" the list replaces the adapter
     * contents. A null result returns early, and any parse failure or missing data is caught and
     * printed, leaving the row unchanged.
     */
    private void handleEncounterData(Object result) {
        if (result == null) {
            return;
        }
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<BaseBean<EncounterBean>>() {
            }.getType();
            BaseBean<EncounterBean> beanResponse = gson.fromJson((String) result, type);
            String code = beanResponse.getCode();
            if ("0".equals(code)) {
                EncounterBean dataBean = beanResponse.getData();
                List list = dataBean.getList();
                encounterAdapter.setNewData(list);
                h.a("parseData() list.size()=" + list.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a still-visible dialog before the views are torn down, so it does not stay
        // attached to a window whose host is going away.
        if (followWechatDialog != null && followWechatDialog.isShowing()) {
            followWechatDialog.dismiss();
        }

    }
}
