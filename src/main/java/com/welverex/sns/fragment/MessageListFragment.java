package com.welverex.sns.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.CustomeChatActivity;
import com.welverex.sns.activity.FriendChatActivity;
import com.welverex.sns.activity.SystemMessageActivity;
import com.welverex.sns.activity.TalkPeopleActivity;
import com.welverex.sns.adapter.FriendTalkAdapter;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.ReadMessage;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UnReadMsgCount;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.refoctbean.TalkPeopleBean;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.TimeFormatter;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * 消息页：系统消息、官方客服、聊过的人三个入口（带未读数），下面是向我打招呼的会话列表；
 * 点开会话进入私聊，左滑删除会话。首页 Tab 里为 fragment 模式（无返回键），MessageActivity 里可返回。
 */
public class MessageListFragment extends BaseFragment {
    private static final String PAGE_SIZE = "20";

    private boolean fragmentMode = true;
    private TextView tvSystemCount;
    private TextView tvServiceCount;
    private TextView tvTalkCount;
    private TextView tvTalkNames;
    private SmartRefreshLayout refreshLayout;
    private FriendTalkAdapter adapter;
    private final List<TalkPeopleBean> conversations = new ArrayList<>();
    private String lastRequestId = "0";
    private final Gson gson = new Gson();

    public void setFragmentMode(boolean fragmentMode) {
        this.fragmentMode = fragmentMode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createView() {
        return View.inflate(getActivity(), R.layout.message_list_fragment, null);
    }

    @Override
    public void initView() {
        View root = getView();
        View back = root.findViewById(R.id.message_back_img);
        back.setVisibility(fragmentMode ? View.GONE : View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tvSystemCount = root.findViewById(R.id.message_system_count_tv);
        tvServiceCount = root.findViewById(R.id.message_service_count_tv);
        tvTalkCount = root.findViewById(R.id.message_talk_count_tv);
        tvTalkNames = root.findViewById(R.id.message_talk_names_tv);
        openOnClick(root.findViewById(R.id.message_system_layout), SystemMessageActivity.class);
        openOnClick(root.findViewById(R.id.message_service_layout), CustomeChatActivity.class);
        openOnClick(root.findViewById(R.id.message_talk_layout), TalkPeopleActivity.class);

        SwipeMenuRecyclerView recyclerView = root.findViewById(R.id.message_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                rightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                        .setBackgroundColor(Color.parseColor("#FF4636"))
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setTextSize(15)
                        .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_118))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();
                int position = menuBridge.getAdapterPosition();
                if (position >= 0 && position < conversations.size()) {
                    deleteConversation(conversations.get(position));
                }
            }
        });
        adapter = new FriendTalkAdapter(conversations, getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter a, View view, int position) {
                openChat(conversations.get(position));
            }
        });

        refreshLayout = root.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadConversations(false);
            }
        });
    }

    private void openOnClick(View entry, final Class<?> target) {
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), target));
            }
        });
    }

    private void openChat(TalkPeopleBean item) {
        Intent intent = new Intent(getActivity(), FriendChatActivity.class);
        intent.putExtra("toUid", item.uid);
        intent.putExtra("to_nickname", item.nickname);
        if (!TextUtils.isEmpty(item.msg_count)) {
            intent.putExtra("unread_count", Integer.parseInt(item.msg_count));
        }
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && adapter != null) refresh();
    }

    private void refresh() {
        tvTalkNames.setText(UserPrefs.getInstance().getString("all_name", ""));
        loadUnreadCounts();
        loadConversations(true);
    }

    private void loadUnreadCounts() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                Type type = new TypeToken<BaseBean<UnReadMsgCount>>() {
                }.getType();
                BaseBean<UnReadMsgCount> baseBean = gson.fromJson((String) data, type);
                if ("0".equals(baseBean.getCode()) && tvSystemCount != null) {
                    UnReadMsgCount count = baseBean.getData();
                    showCount(tvSystemCount, count.getSystem_msg_count());
                    showCount(tvServiceCount, count.getCustom_service_msg_count());
                    showCount(tvTalkCount, count.getChatted_msg_count());
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", new HashMap<String, String>(), "api/System.Msg/msg_count");
    }

    private void showCount(TextView view, String count) {
        int n = TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
        view.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
        view.setText(n > 99 ? "99+" : String.valueOf(n));
    }

    /**
     * 向我打招呼的会话（type 2），按 _request_id 分页
     */
    private void loadConversations(final boolean reset) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("_request_id", reset ? "0" : lastRequestId);
        params.put("_rows", PAGE_SIZE);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                finishRefreshing(reset);
                Type type = new TypeToken<BaseListBean<TalkPeopleBean>>() {
                }.getType();
                BaseListBean<TalkPeopleBean> baseListBean = gson.fromJson((String) data, type);
                if (!"0".equals(baseListBean.getCode())) {
                    ToastUtil.showToast(getActivity(), baseListBean.getMsg());
                    return;
                }
                if (reset) conversations.clear();
                List<TalkPeopleBean> list = baseListBean.getData().getList();
                for (TalkPeopleBean item : list) {
                    item.badge = new QBadgeView(getActivity());
                    conversations.add(item);
                }
                if (!list.isEmpty()) lastRequestId = list.get(list.size() - 1)._request_id;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Object data) {
                finishRefreshing(reset);
            }
        }, "post", params, "api/User.Addressbook/lists");
    }

    private void finishRefreshing(boolean reset) {
        if (refreshLayout == null) return;
        if (reset) {
            refreshLayout.finishRefresh(0);
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void deleteConversation(final TalkPeopleBean item) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", item.uid);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = gson.fromJson((String) data, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    conversations.remove(item);
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new UnReadMsgUpdateEvent());
                } else {
                    ToastUtil.showToast(getActivity(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "api/User.Addressbook/del");
    }

    /**
     * 新私信：已在列表里的会话更新最后一条和未读数，否则重新拉取
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMessage(SocketBaseBean<MessageSocketBean> message) {
        if (adapter == null) return;
        MessageSocketBean data = message.getData();
        String fromUid = data.getFromUser().getUid();
        for (TalkPeopleBean item : conversations) {
            if (fromUid.equals(item.uid)) {
                item.last_msg = data.getData().getMsg();
                item.update_at = TimeFormatter.getInstance().formatRelativeTime(Long.parseLong(data.getData().getCreate_at()));
                boolean chatting = PreferenceStore.getInstance().getBoolean("isMessageChatRunning", false)
                        && fromUid.equals(FriendChatActivity.currentChatUid);
                if (!chatting) item.msg_count = String.valueOf(Integer.parseInt(item.msg_count) + 1);
                adapter.notifyDataSetChanged();
                return;
            }
        }
        loadConversations(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadChanged(UnReadMsgUpdateEvent event) {
        if (tvSystemCount != null) loadUnreadCounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagesRead(ReadMessage readMessage) {
        for (TalkPeopleBean item : conversations) {
            if (item.uid.equals(readMessage.getUid())) {
                item.msg_count = "0";
                if ("clear_chat_record".equals(readMessage.getClearType())) item.last_msg = "";
            }
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
