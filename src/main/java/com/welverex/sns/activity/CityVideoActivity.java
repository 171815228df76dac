/*
 * Shows a vertical, one-page-at-a-time feed of city videos loaded 20 at a time, and lets the user
 * like, comment, share, follow the author or start a video call from each page. Snapping the
 * RecyclerView updates snapPosition and currentVideoId and then requests that video's live like,
 * follow and comment state. Every action request sends currentVideoId, so the id must point at the
 * visible page before a button is tapped. A global-layout listener captures the snapped item's
 * video, play and thumbnail views, and the lifecycle and EventBus handlers pause or resume
 * playback through those references. Pull-to-refresh and load-more share one list request, told
 * apart by isFirstPage and refreshMode.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.welverex.sns.constant.AppConfig;
import com.welverex.sns.adapter.CityVideoAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CityVideoBean;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.callback.SimpleCallback;
import com.welverex.sns.fragment.CommentDialogFragment;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.PreferenceStore;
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
 * State here describes only the one snapped video: isLoved and isAttention are single flags, and
 * whichever request handler finishes last overwrites them.
 */
public class CityVideoActivity extends BaseActivity {

    /**
     * Filled from the layout by CityVideoActivity_ViewBinding before these fields are used.
     */
    @BindView(R.id.recycler_list)
    RecyclerView mRecyclerList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private CityVideoAdapter adapter;
    /**
     * Views of the currently snapped item, captured on each global layout; they stay null until a
     * layout finds a child at snapPosition, which is why the lifecycle methods check them for
     * null.
     */
    private TextureVideoView videoView;
    private View thumbView;
    private View playButton;
    /**
     * Set true whenever playback is started here and false whenever it is paused.
     */
    boolean isVideoPlaying = true;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    /**
     * Adapter index of the page last snapped to; it starts at 0, so the first page counts as
     * current before any scroll.
     */
    private int snapPosition;
    /**
     * 0 before any gesture, 1 after pull-to-refresh, 2 after load-more; finishRefreshing closes
     * the matching indicator and closes neither for 0.
     */
    private int refreshMode = 0;
    /**
     * Paging cursor: the _request_id of the last video in the most recent non-empty page, sent
     * when isFirstPage is false.
     */
    private String requestId = "0";
    /**
     * True for the initial load and for pull-to-refresh, so the reply replaces the list; false for
     * load-more, so the reply is appended.
     */
    private boolean isFirstPage = true;
    /**
     * Sent as video_id by every video action; set from the first item of each loaded page and on
     * every snap.
     */
    private String currentVideoId;
    private boolean isAttention;
    private boolean isLoved;
    /**
     * Created on the first comment tap and reused after that.
     */
    private CommentDialogFragment commentDialog;
    private int commentPosition;
    /**
     * The three confirm dialogs are each built lazily once and reused on later shows.
     */
    private ConfirmDialog vipDialog;
    private ConfirmDialog gameDialog;
    private ConfirmDialog goldLackDialog;
    private int coinNum;
    /**
     * toUid and roomType are written just before callVideo and read by buildCallParams.
     */
    private String toUid;
    private int roomType;
    private ShareDialog shareDialog;
    /**
     * Filled by saveShareInfo when the share button is tapped and read later by shareToPlatform
     * once a platform is chosen.
     */
    private String shareTitle;
    private String shareSubTitle;
    private String shareDomain;
    private String shareLogo;
    /**
     * Row whose share count is updated after a share succeeds.
     */
    private int sharePosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_video;
    }

    @Override
    public void initView() {
        super.initView();
    }


    @Override
    public void initData3() {
        // Builds the list, the snapping behaviour and the listeners, then starts the first page
        // load.
        super.initData3();
        adapter = new CityVideoAdapter();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter.bindToRecyclerView(mRecyclerList);
        mRecyclerList.setLayoutManager(layoutManager);
        // With no item animator, the adapter's per-row count updates redraw in place instead of
        // cross-fading.
        mRecyclerList.setItemAnimator(null);
        // findTargetSnapPosition runs when a fling starts, before the scroll settles, so the video
        // id and the status request switch as soon as the target page is known.
        snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int targetPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);

                snapPosition = targetPos;
                if (adapter.getData() != null && adapter.getData().size() > 0) {
                    // The bean is read only when targetPos is below the loaded list size.
                    if (targetPos < adapter.getData().size()) {
                        currentVideoId = adapter.getData().get(targetPos).getVideo_id();
                        loadVideoStatus(targetPos);
                    }
                }
                return targetPos;
            }
        };
        snapHelper.attachToRecyclerView(mRecyclerList);
        // Covers drags that settle without a fling, where findTargetSnapPosition is not called;
        // once the list goes idle, the snapped view's position is compared with snapPosition so a
        // page already handled by the fling is not requested twice.
        mRecyclerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // findSnapView returns null when the layout manager has no children, for example
                // before the first page arrives.
                View snapView = snapHelper.findSnapView(layoutManager);
                if (snapView == null) {
                    return;
                }
                int pos = layoutManager.getPosition(snapView);
                if (pos != snapPosition && pos >= 0 && adapter.getData() != null && pos < adapter.getData().size()) {
                    snapPosition = pos;
                    currentVideoId = adapter.getData().get(pos).getVideo_id();
                    loadVideoStatus(pos);
                }
            }
        });

        // The first load runs with isFirstPage true and refreshMode 0, so its reply replaces the
        // list and closes no indicator.
        loadVideoList();
        addBaseLayout();
    }

    /**
     * Registers the layout listener that captures the playing item's views, the per-item button
     * handler and the refresh and load-more handlers.
     */
    private void addBaseLayout() {

        /**
         * 监听 RecyclerView 布局完成，获取当前显示的 item 中的播放控件
         */
        mRecyclerList.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The child index is the adapter position minus the first visible
                        // position; for example, snapPosition 5 with item 4 still partly visible
                        // gives child 1. This listener fires on every layout, so the captured
                        // views follow the current page.
                        View itemView = layoutManager.getChildAt(snapPosition - layoutManager.findFirstVisibleItemPosition());
                        //itemView 可能为空
                        if (itemView != null) {
                            videoView = itemView.findViewById(R.id.texture_view);
                            playButton = itemView.findViewById(R.id.img_play);
                            thumbView = itemView.findViewById(R.id.img_thumb);
                            // The thumbnail is the tap target that toggles playback; the play icon
                            // fades in while paused and fades out while playing.
                            thumbView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (videoView.isPlaying()) {
                                        playButton.animate().alpha(1).start();
                                        videoView.pause();
                                        isVideoPlaying = false;
                                    } else {
                                        playButton.animate().alpha(0).start();
                                        videoView.start();
                                        isVideoPlaying = true;
                                    }
                                }
                            });
                        }
                    }
                }
        );


        /**
         *  监听 item 中点击事件的触发
         */
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on the id of the tapped child view inside the row at position.
                switch (view.getId()) {
                    case R.id.head_img:
                        // The author uid is read only when position lies inside the loaded data.
                        if (CityVideoActivity.this.adapter.getData() != null && CityVideoActivity.this.adapter.getData().size() > 0) {
                            if (CityVideoActivity.this.adapter.getData().size() > position) {
                                Intent intent = new Intent(CityVideoActivity.this, PersonalCenterActivity.class);
                                intent.putExtra("toUid", CityVideoActivity.this.adapter.getData().get(position).getUid());
                                startActivity(intent);
                            }
                        }
                        break;
                    case R.id.tv_love:
                        // isLoved holds the snapped video's state, so a tap sends either like or
                        // unlike based on that flag, and the reply updates the row at position.
                        if (isLoved) {
                            cancelLove(position);
                        } else {
                            loveVideo(position);
                        }
                        break;
                    case R.id.tv_comments:
                        // Kept in a field so the dialog's callback refreshes this row's counts
                        // through loadVideoStatus.
                        commentPosition = position;
                        if (commentDialog == null) {
                            commentDialog = new CommentDialogFragment();
                        }
                        // The one dialog instance is pointed at currentVideoId before each show,
                        // and its listener is replaced on every open.
                        commentDialog.setVideoInfo(currentVideoId, "0");
                        commentDialog.show(getSupportFragmentManager(), "");
                        commentDialog.setCommentListener(new SimpleCallback() {
                            @Override
                            public void call() {
                                loadVideoStatus(commentPosition);
                            }
                        });
                        break;
                    case R.id.tv_share:
                        // Stored for reportShare, which writes the new share count into this row
                        // after a successful share.
                        sharePosition = position;
                        if (CityVideoActivity.this.adapter.getData() != null && CityVideoActivity.this.adapter.getData().size() > 0) {
                            if (CityVideoActivity.this.adapter.getData().size() > position) {
                                CityVideoBean cityVideoBean = CityVideoActivity.this.adapter.getData().get(position);
                                saveShareInfo(cityVideoBean);
                                showShareDialog();
                            }
                        }
                        break;
                    case R.id.iv_attention:
                        // Follow or unfollow is chosen from isAttention, the snapped video's last
                        // known follow state.
                        if (isAttention) {
                            cancelFollow(position);
                        } else {
                            followUser(position);
                        }
                        break;
                    case R.id.tv_call_video:
                        // roomType 0 and the row's author uid are the two values buildCallParams
                        // sends.
                        roomType = 0;
                        if (CityVideoActivity.this.adapter.getData() != null && CityVideoActivity.this.adapter.getData().size() > 0) {
                            if (CityVideoActivity.this.adapter.getData().size() > position) {
                                toUid = CityVideoActivity.this.adapter.getData().get(position).getUid();
                                callVideo();
                            }
                        }
                        break;
                    case R.id.tv_back:
                        finish();
                        break;
                }
            }
        });


        /**
         * 上拉、下拉逻辑
         */
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onRefreshRequested();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onLoadMoreRequested();
            }
        });
    }

    /**
     * Copies the four share values from the tapped bean, so later shares use whichever item was
     * tapped last.
     */
    private void saveShareInfo(CityVideoBean cityVideo) {
        shareTitle = cityVideo.getShare_title();
        shareSubTitle = cityVideo.getShare_sub_title();
        shareDomain = cityVideo.getShare_domain();
        shareLogo = cityVideo.getShare_logo();
    }


    /**
     * The dialog and its listener are built once; each chosen platform first asks for storage
     * permission and shares only when it is granted, while a denial does nothing.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.setListener(new ShareDialog.Listener() {
                @Override
                public void onShareTarget(final SHARE_MEDIA media) {
                    new PermissionHelper(CityVideoActivity.this).requestStoragePermission(new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            shareToPlatform(media);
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
     * 分享到平台
     *
     * @param share_media 平台类型
     */
    private void shareToPlatform(SHARE_MEDIA share_media) {

        // Builds a web-link card: shareDomain is the link, shareTitle the title, shareLogo the
        // thumbnail (nested as its own thumb) and shareSubTitle the description.
        UMWeb web = new UMWeb(shareDomain);
        web.setTitle(shareTitle);//标题
        UMImage image = new UMImage(this, shareLogo);
        UMImage imageThumb = new UMImage(this, shareLogo);
        image.setThumb(imageThumb);
        web.setThumb(image);  //缩略图
        web.setDescription(shareSubTitle);//描述
        new ShareAction(this)
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Only success and error act: success reports the share to the server and shows a toast, error
     * shows a toast and logs the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

            reportShare();

            AppLogger.debug("onResult()", "platform" + share_media);
            ToastUtil.showToast(CityVideoActivity.this, share_media + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.showToast(CityVideoActivity.this, share_media + " 分享失败啦");
            AppLogger.debug("onError()", "throw:" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Posts currentVideoId; on code "0" the server's returned share count is written to the row at
     * sharePosition, and failures are ignored.
     */
    private void reportShare() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) result, type);
                if ("0".equals(baseBean.getCode())) {
                    adapter.updateShareNum(sharePosition, baseBean.getData().getShare_num());
                }
            }

            @Override
            public void onFail(Object result) {

            }
        }, "post", buildVideoIdParams(), "api/home.Cityvideo/share");
    }

    /**
     * Shows a loading indicator that both outcomes dismiss; code 1004 picks a dialog from the
     * stored coin balance, and any other code besides "0" shows the server message.
     */
    private void callVideo() {
        showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object result) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                Gson gsonT = new Gson();
                BaseBean baseBean = gsonT.fromJson((String) result, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {

                } else if ("1004".equals(baseBean.getCode())) {
                    // The stored value is parsed as a double and truncated: "50" gives 50, which
                    // falls inside 11 to 99 and opens the charge-to-play dialog, while "10.5"
                    // gives 10 and "150" gives 150, both opening the gold-lack dialog.
                    coinNum = Double.valueOf(UserPrefs.getInstance().getString("coinNum", "")).intValue();
                    if (coinNum > 10 && coinNum < 100) {
                        showChargeToPlayDialog();
                    } else {
                        showGoldLackDialog();
                    }
                } else {
                    ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), baseBean.getMsg());
                }
            }

        }, "post", buildCallParams(), "api/Room.Live/call");
    }

    /**
     * OK opens ChargeActivity and cancel opens the invite page through WebPageLauncher; both then
     * dismiss the dialog.
     */
    private void showGoldLackDialog() {
        if (goldLackDialog == null) {
            String message = getString(R.string.charge_tips_by_gold_lack);
            goldLackDialog = new ConfirmDialog(this, message, true);
            goldLackDialog.setOkText(getString(R.string.to_charge));
            goldLackDialog.setCancelText(getString(R.string.to_get_money));
            goldLackDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CityVideoActivity.this, ChargeActivity.class);
                    startActivity(intent);
                    goldLackDialog.dismiss();
                }
            });
            goldLackDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebPageLauncher launcher = new WebPageLauncher(CityVideoActivity.this);
                    launcher.openShareInvite();

                    goldLackDialog.dismiss();
                }
            });
        }
        goldLackDialog.show();
    }

    /**
     * OK opens MainActivity with a tag extra and new-task flags and also posts the same tag string
     * on EventBus; cancel opens ChargeActivity.
     */
    private void showChargeToPlayDialog() {
        if (gameDialog == null) {
            String message = getString(R.string.charge_to_play_game);
            gameDialog = new ConfirmDialog(this, message, true);
            gameDialog.setOkText(getString(R.string.to_get_game));
            gameDialog.setCancelText(getString(R.string.to_charge));
            gameDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CityVideoActivity.this, MainActivity.class);
                    intent.putExtra("show_game_fragment_tag", "show_game_fragment_tag");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                    EventBus.getDefault().post("show_game_fragment_tag");

                    gameDialog.dismiss();
                }
            });
            gameDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CityVideoActivity.this, ChargeActivity.class);
                    startActivity(intent);
                    gameDialog.dismiss();
                }
            });
        }
        gameDialog.show();
    }


    /**
     * The map holds Object values so that the int room type and the String uid fit together.
     */
    private HashMap<String, Object> buildCallParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_type", roomType);
        params.put("to_uid", toUid);
        return params;
    }

    /**
     * Shown when the list request returns code 1010; its one button opens OpenVipActivity.
     */
    private void showVipDialog() {
        if (vipDialog == null) {
            vipDialog = new ConfirmDialog(this, getString(R.string.open_vip_toast), false);
            vipDialog.setOkText("了解会员特权");
            vipDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CityVideoActivity.this, OpenVipActivity.class);
                    startActivity(intent);
                    vipDialog.dismiss();
                }
            });
        }
        vipDialog.show();
    }

    /**
     * On code "0", sets isLoved and writes the returned love count with flag "1" to the row;
     * failures leave the row and flag unchanged.
     */
    private void loveVideo(final int position) {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) result, type);
                if ("0".equals(baseBean.getCode())) {
                    baseBean.getData().getLove_num();
                    isLoved = true;
                    adapter.updateLove(position, baseBean.getData().getLove_num(), "1");
                }
            }

            @Override
            public void onFail(Object result) {

            }

        }, "post", buildVideoIdParams(), "api/home.Cityvideo/love");
    }

    /**
     * Mirror of loveVideo: on code "0", clears isLoved and writes the returned count with flag
     * "0".
     */
    private void cancelLove(final int position) {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) result, type);
                if ("0".equals(baseBean.getCode())) {
                    isLoved = false;
                    adapter.updateLove(position, baseBean.getData().getLove_num(), "0");
                }
            }

            @Override
            public void onFail(Object result) {
            }
        }, "post", buildVideoIdParams(), "api/home.Cityvideo/cancellove");
    }

    //下拉刷新
    private void onRefreshRequested() {
        // Resets paging so buildListParams sends cursor "0" and the reply replaces the list.
        isFirstPage = true;
        refreshMode = 1;
        loadVideoList();
    }

    //上拉加载
    private void onLoadMoreRequested() {
        // Continues from requestId and appends the reply.
        isFirstPage = false;
        refreshMode = 2;
        loadVideoList();
    }

    /**
     * finishRefresh(1000) closes the refresh header after a 1000 ms delay, while load-more closes
     * at once.
     */
    private void finishRefreshing() {
        if (1 == refreshMode) {
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshMode) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Sends the current video id rather than an author uid; on code "0" it sets isAttention and
     * marks the row "1", otherwise it shows the server message.
     */
    private void followUser(final int position) {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object result) {
                ToastUtil.showToastRes(MyApplication.getInstance(), R.string.add_attention_fail);
            }

            @Override
            public void onSuccess(Object result) {
                Gson gsonT = new Gson();
                BaseBean baseBean = gsonT.fromJson((String) result, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtil.showToastRes(MyApplication.getInstance(), R.string.add_attention_success);
                    isAttention = true;
                    adapter.updateAttention(position, "1");
                } else {
                    ToastUtil.showToast(MyApplication.getInstance(), baseBean.getMsg());
                }
            }

        }, "post", buildVideoIdParams(), "api/home.Cityvideo/attention");


    }

    /**
     * On code "0", clears isAttention and marks the row "0"; other codes show a failure toast, and
     * a failed request is silent.
     */
    private void cancelFollow(final int position) {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gsonT = new Gson();
                BaseBean baseBean = gsonT.fromJson((String) result, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtil.showToastRes(MyApplication.getInstance(), R.string.cancel_attention_success);
                    isAttention = false;
                    adapter.updateAttention(position, "0");
                } else {
                    ToastUtil.showToastRes(MyApplication.getInstance(), R.string.cancel_attention_fail);
                }
            }

            @Override
            public void onFail(Object result) {
            }
        }, "post", buildVideoIdParams(), "api/home.Cityvideo/cancelattention");
    }

    /**
     * Builds the one-key map used by every video action, so each action targets whatever
     * currentVideoId holds when the request is built.
     */
    private HashMap<String, String> buildVideoIdParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("video_id", currentVideoId);
        return params;
    }


    /**
     * The position is fixed when the request is made, and the video id is read from currentVideoId
     * when the params are built. On code "0", the shared flags are reset from the reply and the
     * row gets its attention flag, love count and comment count.
     */
    private void loadVideoStatus(final int position) {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CityVideoBean>>() {
                }.getType();
                BaseBean<CityVideoBean> baseBean = gson.fromJson((String) result, type);
                if ("0".equals(baseBean.getCode())) {
                    CityVideoBean data = baseBean.getData();

                    // Only "1" counts as on; any other value clears the flag.
                    if (data.getIs_attention().equals("1")) {
                        isAttention = true;
                    } else {
                        isAttention = false;
                    }

                    if (data.getIs_love().equals("1")) {
                        isLoved = true;
                    } else {
                        isLoved = false;
                    }
                    adapter.updateAttention(position, data.getIs_attention());
                    adapter.updateLove(position, data.getLove_num(), data.getIs_love());
                    adapter.updateCommentNum(position, data.getComment_num());
                }
            }

            @Override
            public void onFail(Object result) {
            }

        }, "post", buildVideoIdParams(), "api/home.Cityvideo/click");
    }


    /**
     * The params are built before sending, so the cursor reflects isFirstPage at call time.
     */
    private void loadVideoList() {
        HashMap<String, String> params = buildListParams();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object result) {
                // finishRefreshing runs first in both callbacks, so the indicator closes whatever
                // the outcome.
                finishRefreshing();
            }

            @Override
            public void onSuccess(Object result) {
                finishRefreshing();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<CityVideoBean>>() {
                }.getType();
                BaseListBean<CityVideoBean> baseBean = gson.fromJson((String) result, type);
                if ("0".equals(baseBean.getCode())) {
                    List<CityVideoBean> cityList = baseBean.getData().getList();
                    // An empty or null page leaves the adapter and requestId untouched.
                    if (cityList != null && cityList.size() > 0) {
                        if (isFirstPage) {
                            adapter.setNewData(cityList);
                        } else {
                            adapter.addData((Collection<CityVideoBean>) cityList);
                        }

                        // Only two indexes matter: for a page of 20, index 19 sets the next
                        // cursor, and index 0 resets the flags and currentVideoId to the page's
                        // first video.
                        for (int i = 0; i < cityList.size(); i++) {
                            if (i == cityList.size() - 1) {
                                CityVideoBean cityVideoBean = cityList.get(i);
                                requestId = cityVideoBean.get_request_id();
                            }

                            if (i == 0) {
                                CityVideoBean cityVideo = cityList.get(i);
                                if (cityVideo.getIs_attention().equals("1")) {
                                    isAttention = true;
                                } else {
                                    isAttention = false;
                                }

                                if (cityVideo.getIs_love().equals("1")) {
                                    isLoved = true;
                                } else {
                                    isLoved = false;
                                }
                                currentVideoId = cityVideo.getVideo_id();
                            }
                        }
                    }
                }

                // Checked separately from the "0" branch; code 1010 opens the VIP dialog.
                if ("1010".equals(baseBean.getCode())) {
                    showVipDialog();
                }
            }

        }, "post", params, "api/home.Cityvideo/lists");
    }

    @NonNull
    private HashMap<String, String> buildListParams() {
        HashMap<String, String> params = new HashMap<>();
        if (isFirstPage) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", requestId);
        }
        params.put("_rows", "20");
        return params;
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
        PreferenceStore.getInstance().putBoolean("is_in_live_room", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null && playButton != null) {
            videoView.start();
            isVideoPlaying = true;
            playButton.animate().alpha(0).start();

            playButton.animate().alpha(0).start();

            loadVideoStatus(snapPosition);
        }
        PreferenceStore.getInstance().putBoolean("is_in_live_room", true);
    }

    /**
     * Pauses and shows the play icon; before any views are captured it does nothing.
     */
    private void pauseVideo() {
        if (videoView != null && playButton != null) {
            videoView.pause();
            isVideoPlaying = false;
            playButton.animate().alpha(1).start();
        }
    }

    /**
     * EventBus delivers this on the main thread while this object is registered. "hidden_pause"
     * pauses; "hidden_onresume" resumes only when AppConfig.pendingTag equals AppConfig.videoTag;
     * other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildHiddenChanged(String hideFir) {
        if ("hidden_pause".equals(hideFir)) {
            pauseVideo();
        } else if ("hidden_onresume".equals(hideFir)) {
            if (AppConfig.pendingTag.equals(AppConfig.videoTag)) {
                resumeVideo();
            }
        }
    }

    /**
     * Starts playback and hides the play icon; before any views are captured it does nothing.
     */
    private void resumeVideo() {
        if (videoView != null && playButton != null) {
            videoView.start();
            isVideoPlaying = true;
            playButton.animate().alpha(0).start();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases only the last captured player; it is null if no layout ever found the snapped
        // item.
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
    }

}
