/*
 * Lists game rooms from "game/Room/lists" in a pull-to-refresh RecyclerView, paging with a
 * _request_id cursor taken from the last item received. Tapping a room whose room_type is "0"
 * opens LivePlayerActivity; any other room opens WebViewActivity as an H5 game. Users whose stored
 * userType is "2" see an open-live icon. It asks for camera and audio permission, creates a room
 * via "game/Room/create", then starts LivePublisherActivity. Other users see a video entry
 * instead. The shared flag isFirstPage decides which cursor is sent, whether results replace or
 * append, and which refresh animation finishRefresh ends. onResume reloads page one on every
 * resume.
 */
package com.welverex.sns.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.CityVideoActivity;
import com.welverex.sns.activity.LivePlayerActivity;
import com.welverex.sns.activity.LivePublisherActivity;
import com.welverex.sns.activity.WebViewActivity;
import com.welverex.sns.adapter.GameAnchorAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.GameRoomBean;
import com.welverex.sns.bean.GameRoomCreateBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.WebPageLauncher;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.SpacingItemDecoration;
import com.welverex.sns.utils.AnalyticsReporter;
import com.welverex.sns.utils.DensityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏界面
 */

public class GameFragment extends BaseFragment {
    /**
     * Paging cursor: "0" asks for the first page; otherwise it holds the _request_id of the last
     * item loaded.
     */
    private String lastRequestId = "0";
    /**
     * Sent as _rows. A page returning fewer rows than this turns load-more off.
     */
    private int pageSize = 20;
    /**
     * True for refresh and resume loads, false only while a load-more request is in flight or
     * after one.
     */
    private boolean isFirstPage = true;
    /**
     * Lets only the first onResume show the loading dialog; later resumes refresh without it.
     */
    private boolean needLoad = true;
    private GameAnchorAdapter adapter;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.game_rv)
    RecyclerView gameRv;
    //列表为空时显示的布局
    private View emptyView;
    private TextView emptyTipsView;
    private Button reloadButton;
    @BindView(R.id.open_live_img)
    ImageView imgOpenLive;
    private String userType;
    /**
     * Room id returned by the create call and passed on to the publisher screen.
     */
    private  String roomId;
    private View rootView;
    private String pushUrl;
    private PermissionHelper liveChecker;
    /**
     * Host activity captured in onCreate and cast to BaseActivity; used for loading dialogs,
     * intents and the network check.
     */
    private BaseActivity activity;
    @BindView(R.id.btn_leaderboard)
    Button btnRank; //排行榜
    @BindView(R.id.video_tv)
    TextView tvVideo;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.rl_contain)
    RelativeLayout rlContain;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) this.getActivity();
        liveChecker=new PermissionHelper(activity);
    }
    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_game, null);
        return rootView;
    }


    @Override
    public void initData3() {
        super.initData3();
        // Defaults to "1" when nothing is stored. Only the exact string "2" takes the branch with
        // the open-live icon.
        userType = UserPrefs.getInstance().getString("userType", "1");
        if ("2".equals(userType)) {
            imgOpenLive.setVisibility(View.VISIBLE);
            tvVideo.setVisibility(View.GONE);
            tvTitle.setText("游戏");
        } else {
            // rlContain is hidden only for non-"2" users; in the "2" branch it keeps whatever
            // visibility the layout gives it.
            rlContain.setVisibility(View.GONE);
            tvTitle.setText("互娱");
            imgOpenLive.setVisibility(View.GONE);
            tvVideo.setVisibility(View.VISIBLE);
        }
        // initRecycler creates the adapter that request callbacks write into. initEmptyView
        // creates the view that updateEmptyView attaches.
        initRefresh();
        initRecycler();
        initEmptyView();
    }

    private void initEmptyView() {
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        emptyTipsView = (TextView) emptyView.findViewById(R.id.empty_tips_tv);
        reloadButton = (Button) emptyView.findViewById(R.id.reload_tv);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload reuses requestRooms with the current isFirstPage, so after a failed
                // load-more it retries that same page.
                activity.showLoading();
                requestRooms();
            }
        });
    }

    /**
     * 更新空布局提示
     */
    private void updateEmptyView() {
        // Does nothing while the adapter is missing or already has items. The empty view is only
        // attached for an empty list.
        if (null != adapter) {
            if (adapter.getData().size() == 0) {
                // Offline shows the reload button with the network error text. Online hides the
                // button and shows the no-live tips instead.
                if (!ScreenUtils.isNetworkAvailable((Context) activity)) {
                    reloadButton.setVisibility(View.VISIBLE);
                    emptyTipsView.setText(R.string.network_error);
                } else {
                    reloadButton.setVisibility(View.GONE);
                    emptyTipsView.setText(R.string.no_game_live_tips);
                }
                adapter.setEmptyView(emptyView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needLoad) {
            activity.showLoading();
            needLoad = false;
        }
        // Runs on every resume, so returning from a room or game refreshes the list from page one.
        loadFirstPage();
    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.btn_leaderboard)
    public void checkRank() {
        WebPageLauncher webPageLauncher = new WebPageLauncher(getActivity());
        webPageLauncher.openRankList();
    }
    @OnClick(R.id.video_tv)
    public void startVideoActivity() {
        startActivity(new Intent(getActivity(),CityVideoActivity.class));
    }

    private void initRefresh() {
        // Load-more starts disabled and is turned on only after a full page arrives.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadFirstPage();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Marks the next request as a continuation so it sends lastRequestId and appends
                // results.
                isFirstPage = false;
                requestRooms();
            }
        });
    }

    public void loadFirstPage() {
        isFirstPage = true;
        requestRooms();
    }

    private void initRecycler() {
        adapter = new GameAnchorAdapter();
        // Starts with an empty list until the first response arrives.
        adapter.setNewData((List) null);
        gameRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                GameRoomBean bean = (GameRoomBean) adapter.getItem(position);
                // 进入直播间
                if ("0".equals(bean.getRoom_type())) {
                    // Passes the adapter and position, and enterLive reads the item again from
                    // them.
                    enterLive(adapter, position);
                } else {
                    // 打开H5游戏界面
                    openWebGame(bean);
                }
            }
        });
        // Adds 8 dp spacing, converted to pixels for this device, between list items.
        gameRv.addItemDecoration(new SpacingItemDecoration(DensityUtils.getInstance().dp2px(activity, 8.0F),
                false));
        gameRv.setAdapter(adapter);
    }

    private void enterLive(com.chad.library.adapter.base.BaseQuickAdapter adapter, int position) {
        GameRoomBean bean = (GameRoomBean) adapter.getItem(position);
        Intent intent = new Intent(activity, LivePlayerActivity.class);
        intent.putExtra("roomId", bean.getRoom_id());
        // The room's pull_url is sent under the extra "urls".
        intent.putExtra("urls", bean.getPull_url());
        intent.putExtra("coverPage", bean.getPage_cover());
        intent.putExtra("user_uid", bean.getUid());
        intent.putExtra("is_live_romm", true);
        startActivity(intent);
    }

    private void openWebGame(GameRoomBean bean){
        Intent intent = new Intent(activity, WebViewActivity.class);
        // For web games, the pull_url field is used as the page URL to open.
        intent.putExtra("url", bean.getPull_url());
        intent.putExtra("isWebGame", true);
        startActivity(intent);
        // The play event with the game id is reported after the activity has been started.
        AnalyticsReporter.reportPlayWebGame(getActivity(), bean.getGame_id());
    }

    private void requestRooms() {
        HashMap<String, String> map = new HashMap<>();
        if (isFirstPage) {
            // Page one always sends cursor "0", regardless of what lastRequestId holds.
            map.put("_request_id", "0");
        } else {
            map.put("_request_id", lastRequestId);
        }
        map.put("_rows", String.valueOf(pageSize));

        String url = "game/Room/lists";
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object error) {
                // On failure the list is left as it was; only the animation, the loading dialog
                // and the empty view are updated.
                finishRefresh();
                updateEmptyView();
            }

            @Override
            public void onSuccess(Object response) {
                finishRefresh();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<GameRoomBean>>() {
                }.getType();
                BaseListBean<GameRoomBean> baseBean = gson.fromJson((String) response, type);
                // A code other than "0" changes neither the list nor the load-more state; only the
                // empty view is updated.
                if ("0".equals(baseBean.getCode())) {
                    List<GameRoomBean> contributionVoList = baseBean.getData().getList();
                    if (null != contributionVoList && !contributionVoList.isEmpty()) {
                        if (isFirstPage) {
                            adapter.setNewData(contributionVoList);
                        } else {
                            adapter.addData((Collection<GameRoomBean>) contributionVoList);
                        }
                        // The next load-more continues from the last item. For example, after 20
                        // rooms the 20th room's _request_id becomes the cursor.
                        lastRequestId = contributionVoList.get(contributionVoList.size() - 1)
                                .get_request_id();
                        // Example: with pageSize 20, a page of 20 rooms enables load-more, while a
                        // page of 13 disables it because no more are expected.
                        if (contributionVoList.size() < pageSize) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                    } else {
                        // An empty page disables load-more. On page one it also clears the list
                        // and resets the cursor; on later pages the rooms already shown are kept.
                        refreshLayout.setEnableLoadMore(false);
                        if (isFirstPage) {
                            adapter.setNewData((List) null);
                            lastRequestId = "0";
                        }
                    }
                }
                updateEmptyView();
            }
        }, "post", map, url);
    }

    private void finishRefresh() {
        if (isFirstPage) {
            // Ends the pull-down animation after a 1000 ms delay; a load-more ends its footer
            // animation at once.
            refreshLayout.finishRefresh(1000);
        } else {
            refreshLayout.finishLoadMore();
        }
        // Dismisses the loading dialog on every response, whether or not this request showed it.
        activity.dismissLoading();
    }

    @OnClick(R.id.open_live_img)
    public void openLive() {
        startLive();
    }

    private void startLive() {
        // Denial does nothing, so no room is created and no feedback is shown.
        liveChecker.requestCameraAndAudioPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                createRoom();
            }

            @Override
            public void onDenied() {
            }

        });

    }

    /**
     * 创建直播间获得推流 roomId 和 pushUrl
     */
    private void createRoom() {
        activity.showLoading();
        // The create call sends no parameters.
        HashMap<String, String> mapParam = new HashMap();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object error) {
                activity.dismissLoading();
            }

            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<GameRoomCreateBean>>() {
                }.getType();
                BaseBean<GameRoomCreateBean> baseBean = gson.fromJson((String) response, type);
                // On code "0" the returned room id and push URL are stored and passed to the
                // publisher screen. Any other code shows the server's message as a toast.
                if ("0".equals(baseBean.getCode())) {
                    roomId = baseBean.getData().getRoom_id();
                    pushUrl = baseBean.getData().getPush_url();
                    Intent intent = new Intent(activity, LivePublisherActivity.class);
                    intent.putExtra("roomId", roomId);
                    intent.putExtra("urls", pushUrl);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(activity.getApplicationContext(), baseBean.getMsg());
                }
                // Reached for both success and error codes, so the dialog opened at the start of
                // createRoom is closed either way.
                activity.dismissLoading();
            }
        }, "post", mapParam, "game/Room/create");
    }

}
