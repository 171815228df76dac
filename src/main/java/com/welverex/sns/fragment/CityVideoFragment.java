/*
 * Shows a vertically paged, pull-to-refresh feed of city videos and keeps the follow, like and
 * comment state of the video in view in step with the server. loadVideoList fetches pages of 20,
 * using the request id of each batch's last item as the cursor for the next page. The snap helper
 * and the idle-scroll listener record snapPosition and videoId and call clickVideo to refetch that
 * video's counts. isAttention, isLoved and videoId are shared state: list loads and clickVideo
 * write them, and the tap handlers read them to choose a request and send it by videoId. A global
 * layout listener captures the snapped page's player views so that lifecycle callbacks and
 * EventBus strings can pause and resume playback.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.adapter.CityVideoAdapter;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CityVideoBean;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.callback.SimpleCallback;
import com.welverex.sns.constant.AppConfig;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.WebPageLauncher;
import com.welverex.sns.view.ConfirmDialog;
import com.welverex.sns.view.ShareDialog;
import com.welverex.sns.view.TextureVideoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host activity must be a MainActivity, because onCreate casts to it. EventBus registration
 * lasts from onCreate to onDestroy.
 */
public class CityVideoFragment extends BaseFragment {

    @BindView(R.id.recycler_list)
    RecyclerView mRecyclerList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private View rootView;

    private CityVideoAdapter adapter;
    /**
     * True only after a pull refresh. When true, the list request sends "0" as the cursor and the
     * results replace the adapter data. When false, the stored cursor is sent and the results are
     * appended. The first load from initViews runs with this false, so that batch is appended to
     * the empty adapter.
     */
    private boolean isRefresh;
    /**
     * Cursor for the next page. It is set from the last item of each non-empty batch and is left
     * unchanged when a batch comes back empty.
     */
    private String requestId;
    private LinearLayoutManager layoutManager;
    /**
     * Adapter position of the page last snapped to. Both the fling path and the idle-scroll path
     * write it, and the layout listener uses it to locate that page's child view.
     */
    private int snapPosition;
    private PagerSnapHelper snapHelper;

    /**
     * Follow and like flags of the current video only, not stored per item. A tap on any item uses
     * them to pick follow or unfollow, and like or unlike.
     */
    private boolean isAttention;
    private boolean isLoved;

    /**
     * Id of the current video. Like, follow, click and comment requests all send this id rather
     * than the id at the tapped position.
     */
    private String videoId;

    private ConfirmDialog gameDialog;
    private ConfirmDialog goldDialog;
    private ConfirmDialog vipDialog;


    private String shareTitle;
    private String shareSubTitle;
    private String shareDomain;
    private String shareLogo;

    private int sharePosition;
    private ShareDialog shareDialog;
    private UMShareListener shareListener;
    /**
     * 1 means a pull refresh and 2 means a load-more. finishRefresh uses it to stop the matching
     * indicator; any other value stops neither.
     */
    private int refreshMode;
    private int roomType;
    private String toUid;
    boolean isPlaying;
    /**
     * Views of the currently snapped page. They stay null until a layout pass finds that page, and
     * every playback method checks them first.
     */
    private View thumbView;
    private View playView;
    private TextureVideoView videoView;
    private CommentDialogFragment commentDialog;
    /**
     * Page whose counts clickVideo refreshes after a comment is posted.
     */
    private int commentPosition;
    private int coinNum;
    private MainActivity mainActivity;

    @Override
    protected View createView() {
        // Inflated without a parent; the base class is expected to attach the returned view.
        rootView = View.inflate(getActivity(), R.layout.city_video_fragment, null);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the fragment is hosted by any other activity.
        mainActivity = (MainActivity) getActivity();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        adapter = new CityVideoAdapter();
        layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        adapter.bindToRecyclerView(mRecyclerList);
        mRecyclerList.setLayoutManager(layoutManager);
        // With no item animator, the in-place count and flag updates from the adapter redraw
        // without change animations.
        mRecyclerList.setItemAnimator(null);
        // PagerSnapHelper moves exactly one page per fling. The override hooks into the chosen
        // target to refresh that video's state.
        snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // Recorded before the guard, so the idle-scroll listener sees the same position
                // and skips a second clickVideo for this fling.
                snapPosition = targetSnapPosition;
                if (adapter.getData() == null || adapter.getData().size() <= 0 || targetSnapPosition>= adapter.getData().size()){
                    return targetSnapPosition;
                }
                // 翻到新视频时刷新其关注、点赞和评论数
                videoId = adapter.getData().get(targetSnapPosition).getVideo_id();
                clickVideo(targetSnapPosition);
                return targetSnapPosition;
            }
        };
        snapHelper.attachToRecyclerView(mRecyclerList);
        // findTargetSnapPosition runs only on a fling. A slow drag that settles onto a new page is
        // caught here once scrolling goes idle.
        mRecyclerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                View snapView = snapHelper.findSnapView(layoutManager);
                if (snapView == null) {
                    return;
                }
                int position = layoutManager.getPosition(snapView);
                // Skips the page already handled. Example: a fling from 0 to 1 sets snapPosition
                // to 1 and sends the request; when scrolling stops, the snap view is still at
                // position 1, so nothing is sent again.
                if (position < 0 || position == snapPosition || adapter.getData() == null || position >= adapter.getData().size()) {
                    return;
                }
                snapPosition = position;
                videoId = adapter.getData().get(position).getVideo_id();
                clickVideo(position);
            }
        });
        loadVideoList();
        bindListeners();
    }

    private void bindListeners() {
        // Runs on every layout pass and is never removed. The child index is the snapped position
        // minus the first visible position: with snapPosition 5 and first visible 4, child 1 is
        // taken. Each pass also reattaches the thumbnail tap listener.
        mRecyclerList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View topView = layoutManager.getChildAt(snapPosition - layoutManager.findFirstVisibleItemPosition());
                if (topView != null) {
                    videoView = (TextureVideoView) topView.findViewById(R.id.texture_view);
                    playView = topView.findViewById(R.id.img_play);
                    thumbView = topView.findViewById(R.id.img_thumb);
                    thumbView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the thumbnail toggles playback, fading the play icon in on
                            // pause and out on start.
                            if (videoView.isPlaying()) {
                                playView.animate().alpha(1).start();
                                videoView.pause();
                                isPlaying = false;
                            } else {
                                playView.animate().alpha(0).start();
                                videoView.start();
                                isPlaying = true;
                            }
                        }
                    });
                }
            }
        });
        // position is the tapped item, but the like, follow and comment branches act on the shared
        // videoId and flags of the current video.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.head_img:
                        // Guards against a tap arriving for a position that the data no longer
                        // holds, for example just after a refresh replaced the list.
                        if ((CityVideoFragment.this.adapter.getData() != null && CityVideoFragment.this.adapter.getData().size() > 0) && (CityVideoFragment.this.adapter.getData().size() > position)){
                            Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                            intent.putExtra("toUid", CityVideoFragment.this.adapter.getData().get(position).getUid());
                            startActivity(intent);
                        }
                        break;
                    case R.id.tv_love:
                        if (isLoved) {
                            cancelLove(position);
                        } else {
                            loveVideo(position);
                        }
                        break;
                    case R.id.tv_comments:
                        commentPosition = position;
                        // One dialog instance is reused. It is given the current videoId each time
                        // before it is shown.
                        if (commentDialog == null){
                            commentDialog = new CommentDialogFragment();
                        }
                        commentDialog.setVideoInfo(videoId, "0");
                        commentDialog.show(getChildFragmentManager(), "");
                        // After a comment, clickVideo refetches the counts so the comment number
                        // on that page updates.
                        commentDialog.setCommentListener(new SimpleCallback() {
                            @Override
                            public void call() {
                                clickVideo(commentPosition);
                            }
                        });
                        break;
                    case R.id.tv_share:
                        sharePosition = position;
                        // The share fields are copied from the tapped item before the dialog
                        // opens, because doShare reads them later.
                        if ((CityVideoFragment.this.adapter.getData() != null && CityVideoFragment.this.adapter.getData().size() > 0) && (CityVideoFragment.this.adapter.getData().size() > position)){
                            CityVideoBean videoBean = CityVideoFragment.this.adapter.getData().get(position);
                            updateShareInfo(videoBean);
                            showShareDialog();
                        }
                        break;
                    case R.id.iv_attention:
                        if (isAttention) {
                            cancelAttention(position);
                        } else {
                            attentionUser(position);
                        }
                        break;
                    case R.id.tv_call_video:
                        // Room type 0 is sent as room_type in buildCallParams. toUid is set next
                        // from the tapped item.
                        roomType = 0;
                        if ((CityVideoFragment.this.adapter.getData() != null && CityVideoFragment.this.adapter.getData().size() > 0) && (CityVideoFragment.this.adapter.getData().size() > position)){
                            toUid = CityVideoFragment.this.adapter.getData().get(position).getUid();
                            callVideo();
                        }
                        break;
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onPullRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                CityVideoFragment.this.onLoadMore();
            }
        });
    }

    /**
     * Stores the tapped video's share fields for doShare. This must run before the dialog is
     * shown.
     */
    private void updateShareInfo(CityVideoBean videoBean) {
        shareTitle = videoBean.getShare_title();
        shareSubTitle = videoBean.getShare_sub_title();
        shareDomain = videoBean.getShare_domain();
        shareLogo = videoBean.getShare_logo();
    }

    /**
     * The dialog is created once and reused. Choosing a target first asks for storage permission;
     * a denial does nothing.
     */
    private void showShareDialog() {
        if (shareDialog == null){
            shareDialog = new ShareDialog(mainActivity);
            shareDialog.setListener(new ShareDialog.Listener() {
                @Override
                public void onShareTarget(SHARE_MEDIA target) {
                    new PermissionHelper(mainActivity).requestStoragePermission(new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            doShare(target);
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Builds a web share from the stored link, title, description and logo, with the logo as the
     * image and its thumbnail, and sends it to the chosen platform using shareListener as the
     * callback.
     */
    private void doShare(SHARE_MEDIA target) {
        UMWeb web = new UMWeb(shareDomain);
        web.setTitle(shareTitle);
        UMImage thumbImage = new UMImage(mainActivity, shareLogo);
        UMImage image = new UMImage(mainActivity, shareLogo);
        image.setThumb(thumbImage);
        web.setThumb(image);
        web.setDescription(shareSubTitle);
        new ShareAction(mainActivity)
                .withMedia(web)
                .setPlatform(target)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Posts room_type and to_uid with a loading indicator that is cleared on both outcomes. Code
     * "0" takes no further action here, "1004" is the not-enough-coins case, and any other code
     * shows the server message.
     */
    private void callVideo() {
        mainActivity.showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object msg) {
                mainActivity.dismissLoading();
            }

            @Override
            public void onSuccess(Object result) {
                mainActivity.dismissLoading();
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) result, BaseBean.class);
                if ("0".equals(baseBean.getCode())){
                }else if ("1004".equals(baseBean.getCode())){
                    // 金币不足
                    coinNum = Double.valueOf(UserPrefs.getInstance().getString("coinNum", "")).intValue();
                    if (coinNum > 10 && coinNum < 100){
                        showGameDialog();
                    }else {
                        showGoldLackDialog();
                    }
                }else {
                    ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), baseBean.getMsg());
                }
            }
        }, "post", buildCallParams(), "api/Room.Live/call");
    }

    /**
     * Built once and reused. Confirm opens the recharge screen; cancel opens the share-invite
     * page. Either choice dismisses the dialog.
     */
    private void showGoldLackDialog() {
        if (goldDialog == null){
            String msg = getString(R.string.charge_tips_by_gold_lack);
            goldDialog = new ConfirmDialog(mainActivity,msg,true);
            goldDialog.setOkText(getString(R.string.to_charge));
            goldDialog.setCancelText(getString(R.string.to_get_money));
            goldDialog .setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ChargeActivity.class);
                    startActivity(intent);
                    goldDialog.dismiss();
                }
            });
            goldDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new WebPageLauncher(mainActivity).openShareInvite();
                    goldDialog.dismiss();
                }
            });
        }
        goldDialog.show();
    }

    /**
     * Built once and reused. Confirm brings MainActivity forward with a game-fragment extra and
     * also posts the same string on EventBus; cancel opens the recharge screen.
     */
    private void showGameDialog() {
        if (gameDialog == null){
            String msg = getString(R.string.charge_to_play_game);
            gameDialog = new ConfirmDialog(mainActivity,msg,true);
            gameDialog.setOkText(getString(R.string.to_get_game));
            gameDialog.setCancelText(getString(R.string.to_charge));
            gameDialog .setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("show_game_fragment_tag", "show_game_fragment_tag");
                    // NEW_TASK together with EXCLUDE_FROM_RECENTS is combined into one flag set
                    // for the relaunched MainActivity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                    EventBus.getDefault().post("show_game_fragment_tag");
                    gameDialog.dismiss();
                }
            });
            gameDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ChargeActivity.class);
                    startActivity(intent);
                    gameDialog.dismiss();
                }
            });
        }
        gameDialog.show();
    }


    /**
     * Reads roomType and toUid, which the call-button handler sets just before callVideo.
     */
    private HashMap<String, Object> buildCallParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_type", roomType);
        params.put("to_uid", toUid);
        return params;
    }

    /**
     * Shown when the list request returns code "1010". It is built once, and its only button opens
     * the VIP screen.
     */
    private void showVipDialog() {
        if (vipDialog == null){
            vipDialog = new ConfirmDialog(mainActivity, getString(R.string.open_vip_toast), false);
            vipDialog.setOkText("了解会员特权");
            vipDialog .setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OpenVipActivity.class);
                    startActivity(intent);
                    vipDialog.dismiss();
                }
            });
        }
        vipDialog.show();
    }

    /**
     * On code "0", marks the current video as liked and writes the server's new like count into
     * the tapped item. Failures and other codes are ignored.
     */
    private void loveVideo(final int position) {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object msg) {

            }

            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>(){}.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) result,type);
                if ("0".equals(baseBean.getCode())){
                    CountBean countBean = baseBean.getData();
                    countBean.getLove_num();
                    isLoved = true;
                    adapter.updateLove(position, countBean.getLove_num(), "1");
                }
            }
        },"post",buildVideoParams(), "api/home.Cityvideo/love");
    }


    /**
     * Mirror of loveVideo: on code "0" it clears isLoved and writes the returned count with state
     * "0".
     */
    private void cancelLove(final int position) {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object msg) {

            }

            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>(){}.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) result,type);
                if ("0".equals(baseBean.getCode())){
                    isLoved = false;
                    adapter.updateLove(position, baseBean.getData().getLove_num(), "0");
                }
            }
        },"post",buildVideoParams(), "api/home.Cityvideo/cancellove");
    }

    /**
     * Sets the mode before loading, so the request sends cursor "0" and the results replace the
     * list.
     */
    private void onPullRefresh() {
        isRefresh = true;
        refreshMode = 1;
        loadVideoList();
    }

    /**
     * Appends the next page using the stored cursor.
     */
    private void onLoadMore() {
        isRefresh = false;
        refreshMode = 2;
        loadVideoList();
    }

    /**
     * A refresh is closed after a 1000 ms delay, while a load-more is closed at once. Mode 0, used
     * by the initial load, closes neither.
     */
    private void finishRefresh() {
        if (1 == refreshMode) {
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshMode) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * On code "0", sets isAttention and marks the tapped item as followed. Other codes show the
     * server message, and a failed request shows a generic failure toast.
     */
    private void attentionUser(final int position) {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object msg) {
                ToastUtil.showToastRes(MyApplication.getInstance(), R.string.add_attention_fail);
            }

            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                BaseBean  baseBean = gson.fromJson((String) result,BaseBean.class);
                if ("0".equals(baseBean.getCode())){
                    ToastUtil.showToastRes(MyApplication.getInstance(), R.string.add_attention_success);
                    isAttention = true;
                    adapter.updateAttention(position, "1");
                }else {
                    ToastUtil.showToast(MyApplication.getInstance(), baseBean.getMsg());
                }
            }
        }, "post", buildVideoParams(), "api/home.Cityvideo/attention");
    }

    /**
     * Any non-"0" code shows the unfollow-failure toast, while a failed request shows nothing.
     */
    private void cancelAttention(final int position) {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object msg) {
            }

            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                BaseBean  baseBean = gson.fromJson((String) result,BaseBean.class);
                if ("0".equals(baseBean.getCode())){
                    ToastUtil.showToastRes(MyApplication.getInstance(), R.string.cancel_attention_success);
                    isAttention = false;
                    adapter.updateAttention(position, "0");
                }else {
                    ToastUtil.showToastRes(MyApplication.getInstance(), R.string.cancel_attention_fail);
                }
            }
        }, "post", buildVideoParams(), "api/home.Cityvideo/cancelattention");
    }


    /**
     * Uses videoId as it is when the request is built, so callers must update videoId before
     * sending.
     */
    private HashMap<String, String> buildVideoParams() {
        HashMap<String, String> videoParams = new HashMap<>();
        videoParams.put("video_id", videoId);
        return videoParams;
    }

    /**
     * Fetches the current video's live state, resets both shared flags from it, and writes the
     * follow state, like count and comment count into the item at position. videoId must already
     * point at that item.
     */
    private void clickVideo(int position) {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object msg) {

            }

            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CityVideoBean>>(){}.getType();
                BaseBean<CityVideoBean> baseBean = gson.fromJson((String) result,type);
                if ("0".equals(baseBean.getCode())){
                    CityVideoBean cityVideoBean = baseBean.getData();
                    if (cityVideoBean.getIs_attention().equals("1")){
                        isAttention = true;
                    }else {
                        isAttention = false;
                    }

                    if (cityVideoBean.getIs_love().equals("1")){
                        isLoved = true;
                    }else {
                        isLoved = false;
                    }

                    adapter.updateAttention(position, cityVideoBean.getIs_attention());
                    adapter.updateLove(position, cityVideoBean.getLove_num(), cityVideoBean.getIs_love());
                    adapter.updateCommentNum(position,cityVideoBean.getComment_num());
                }
            }
        }, "post", buildVideoParams(), "api/home.Cityvideo/click");
    }

    /**
     * Returns code "0" with a page of items, or "1010" when membership is required. Both codes are
     * checked in turn on every response.
     */
    private void loadVideoList() {
        HashMap<String, String> params = buildListParams();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object msg) {
                finishRefresh();
            }

            @Override
            public void onSuccess(Object result) {
                // Stops the refresh or load-more indicator before parsing, so the indicator stops
                // even when the code is not "0" or the list is empty.
                finishRefresh();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<CityVideoBean>>(){}.getType();
                BaseListBean<CityVideoBean> baseBean = gson.fromJson((String) result,type);
                if ("0".equals(baseBean.getCode())){
                    List<CityVideoBean> list = baseBean.getData().getList();
                    // An empty page leaves the adapter and the cursor unchanged, so a later
                    // load-more sends the same cursor again.
                    if (list == null || list.size()<=0) {
                        return;
                    }
                    if (isRefresh) {
                        adapter.setNewData(list);
                    }else {
                        adapter.addData((Collection<CityVideoBean>) list);
                    }
                    // The last item supplies the next cursor. The first item of every batch,
                    // whether replaced or appended, sets the shared flags and videoId.
                    for (int i = 0; i < list.size(); i ++){
                        if (i == list.size()-1){
                            requestId = list.get(i).get_request_id();
                        }
                        if (i == 0){
                            CityVideoBean cityVideoBean = list.get(i);
                            if (cityVideoBean.getIs_attention().equals("1")){
                                isAttention = true;
                            }else {
                                isAttention = false;
                            }

                            if (cityVideoBean.getIs_love().equals("1")){
                                isLoved = true;
                            }else {
                                isLoved = false;
                            }

                            videoId = cityVideoBean.getVideo_id();
                        }
                    }
                }
                // 需要开通会员
                if("1010".equals(baseBean.getCode())){
                    showVipDialog();
                }
            }
        }, "post", params, "api/home.Cityvideo/lists");
    }

    /**
     * Cursor "0" asks for the first page; otherwise the last batch's request id is sent. Each page
     * asks for 20 rows.
     */
    @NonNull
    private HashMap<String, String> buildListParams() {
        HashMap<String, String> params = new HashMap<>();
        if (isRefresh){
            params.put("_request_id", "0");
        }else {
            params.put("_request_id", requestId);
        }
        params.put("_rows", "20");
        return params;
    }


    /**
     * Playback stops whenever the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only when the fragment is visible and the app's current tag is the
        // entertainment tag, and only once a page's views have been captured.
        if (isVisible() && AppConfig.currentTag.equals("entertainment_tag")){
            if (videoView != null && playView != null){
                videoView.start();
                isPlaying = true;
                playView.animate().alpha(0).start();
                playView.animate().alpha(0).start();
            }
        }

    }

    /**
     * Pauses when the fragment is hidden and resumes when it is shown again, with the same null
     * checks as the lifecycle callbacks.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            pauseVideo();
        }else {
            resumeVideo();
        }
    }

    private void pauseVideo() {
        if (videoView != null && playView != null){
            videoView.pause();
            isPlaying = false;
            playView.animate().alpha(1).start();
        }
    }

    /**
     * Receives every String posted on EventBus, including the game tag that this fragment posts
     * itself, which is ignored here. A resume event plays only if the pending tag equals the video
     * tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildHiddenChanged(String keyword) {
        if ("hidden_pause".equals(keyword)){
            pauseVideo();
            return;
        }
        if ("hidden_onresume".equals(keyword)  && AppConfig.pendingTag.equals(AppConfig.videoTag)){
            resumeVideo();
        }
    }

    private void resumeVideo() {
        if (videoView != null && playView != null) {
            videoView.start();
            isPlaying = true;
            playView.animate().alpha(0).start();
        }
    }

    /**
     * Releases the player when the view goes away. The field still refers to the released view
     * until a later layout pass replaces it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoView != null){
            videoView.release();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, pairing with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
