/*
 * Shows a two-column grid of group-chat rooms loaded from the groupchat/Room/lists endpoint, and
 * opens a live room when one is tapped. Loading is cursor-paged: refresh() sends request id "0"
 * and replaces the list, while load-more sends the request id of the last item received and
 * appends. Each response ends the pull-to-refresh or load-more animation, turns load-more on only
 * after a full page and updates the empty view. The list reloads on every onResume().
 */
package com.welverex.sns.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.LiveRoomAnchorActivity;
import com.welverex.sns.adapter.GroupChatAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.GroupChatBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GridSpacingDecoration;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.SpacingItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartyFragment extends BaseFragment {
    private View emptyView, contentView;
    private TextView emptyTipsView;
    private Button reloadButton;
    private BaseActivity activity;
    private PermissionHelper loadingDialog;
    /**
     * Cursor for the next page: the _request_id of the last item received, or "0" after a refresh
     * returned nothing.
     */
    private String lastRequestId = "0";
    /**
     * Picks both the request cursor and whether results replace or extend the list; refresh() sets
     * it and load-more clears it, and callbacks read whatever value it holds when they run.
     */
    private boolean refreshing;
    /**
     * Also the full-page threshold: a shorter page turns load-more off.
     */
    private int pageSize = 20;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.talk_room_rv)
    RecyclerView talksRoomRv;
    private GroupChatAdapter adapter;

    @Override
    protected View createView() {
        contentView = View.inflate(getActivity(), R.layout.party_fragment, null);
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        loadingDialog = new PermissionHelper(activity);
    }

    @Override
    protected void initData() {
        initRefreshLayout();
        initRecyclerView();
        initEmptyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a room reloads the first page.
        refresh();
    }

    private void initEmptyView() {
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        emptyTipsView = emptyView.findViewById(R.id.empty_tips_tv);
        reloadButton = emptyView.findViewById(R.id.reload_tv);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload path keeps the current refreshing value, so it repeats whichever kind
                // of request ran last.
                activity.showLoading();
                loadRoomList();
            }
        });
    }

    private void initRecyclerView() {
        adapter = new GroupChatAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        talksRoomRv.setLayoutManager(gridLayoutManager);
        // Two spacing decorations are added, 6 dp here and 8 dp below, and RecyclerView applies
        // the offsets of both to each item.
        talksRoomRv.addItemDecoration(new GridSpacingDecoration(2, DensityUtils.getInstance().dp2px(getContext(), 6), true));
        adapter.setNewData((List) null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupChatBean.ListBean item = (GroupChatBean.ListBean) adapter.getItem(position);
                startLiveRoom(item.getPull_url(), item.getId());
            }
        });
        talksRoomRv.addItemDecoration(new SpacingItemDecoration(DensityUtils.getInstance().dp2px(activity, 8), false));
        talksRoomRv.setAdapter(adapter);
    }

    private void startLiveRoom(String chatRoom, String chatRoomId) {
        Intent chatActivity = new Intent(activity, LiveRoomAnchorActivity.class);
        chatActivity.putExtra("chat_room", chatRoom);
        AppLogger.debug("startJoinRoomActivity()", chatRoom);
        chatActivity.putExtra("chat_room_id", chatRoomId);
        // Passes the room's pull URL and id to the room screen, along with a fixed role value of
        // 2.
        chatActivity.putExtra("chat_room_crole", 2);
        startActivity(chatActivity);
    }

    private void updateEmptyState() {
        // Acts only on an empty list: with no network the tip shows the network error and a reload
        // button, otherwise a no-rooms tip without the button.
        if (adapter != null && adapter.getData().size() == 0) {
            if (!ScreenUtils.isNetworkAvailable((Context) activity)) {
                reloadButton.setVisibility(View.VISIBLE);
                emptyTipsView.setText(R.string.network_error);
            } else {
                reloadButton.setVisibility(View.GONE);
                emptyTipsView.setText(R.string.no_group_chat_live_tips);
            }
            adapter.setEmptyView(emptyView);
        }
    }

    private void initRefreshLayout() {
        // Load-more starts off and is turned on only by a response carrying a full page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshing = false;
                loadRoomList();
            }
        });
    }

    public void refresh() {
        refreshing = true;
        loadRoomList();
    }

    private void loadRoomList() {
        Map<String, String> params = new HashMap<>();
        if (refreshing) {
            // Example: a refresh sends _request_id 0 and _rows 20; a following load-more sends the
            // _request_id of the last row of the previous page.
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", lastRequestId);
        }
        params.put("_rows", String.valueOf(pageSize));
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object object) {
                finishRefreshing();
                updateEmptyState();
            }

            @Override
            public void onSuccess(Object object) {
                finishRefreshing();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<GroupChatBean.ListBean>>() {
                }.getType();
                BaseListBean<GroupChatBean.ListBean> listBeanBaseListBean = gson.fromJson((String) object, type);
                // Only code "0" updates the list; any other code leaves the current data and
                // load-more state as they were.
                if ("0".equals(listBeanBaseListBean.getCode())) {
                    List<GroupChatBean.ListBean> items = listBeanBaseListBean.getData().getList();
                    if (items != null && !items.isEmpty()) {
                        if (refreshing) {
                            adapter.setNewData(items);
                        } else {
                            adapter.addData((Collection) items);
                        }
                        // Example: a page of 20 rows keeps load-more on, a page of 7 turns it off,
                        // and either way the cursor moves to the last row.
                        lastRequestId = items.get(items.size() - 1).get_request_id();
                        if (items.size() < pageSize) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                        if (refreshing) {
                            // An empty refresh clears the list and resets the cursor, while an
                            // empty load-more leaves the loaded rows in place.
                            adapter.setNewData((List) null);
                            lastRequestId = "0";
                        }
                    }
                }
                updateEmptyState();
            }
        }, "post", params, "groupchat/Room/lists");
    }

    private void finishRefreshing() {
        if (refreshing) {
            // Chooses the animation to end from the refreshing flag; the refresh header closes
            // after a 1000 ms delay.
            refreshLayout.finishRefresh(1000);
        } else {
            refreshLayout.finishLoadMore();
        }
        activity.dismissLoading();
    }
}
