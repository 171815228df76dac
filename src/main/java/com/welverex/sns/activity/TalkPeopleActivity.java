/*
 * Lists the people the user has chatted with, paged from "api/User.Addressbook/lists" with a
 * _request_id cursor, and gives each row its own badge view. Swiping a row offers two actions,
 * clearing the chat history and deleting the contact. Each action calls the server, and on success
 * posts a ReadMessage on the EventBus; the row is changed in receiveAllReadMessage when that event
 * is delivered. Chat messages from the socket update a listed person's last message, time and
 * unread count. Each loaded page also saves the joined nicknames and the list size in UserPrefs.
 * Tapping a row opens FriendChatActivity for that person.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.FriendTalkAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.ReadMessage;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.refoctbean.TalkPeopleBean;
import com.welverex.sns.utils.AppLogger;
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

public class TalkPeopleActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.talk_people_rv)
    SwipeMenuRecyclerView talkPeopleRv;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Built on talkPeopleList in initRecyclerView. Every change to the list is followed by
     * notifyDataSetChanged.
     */
    FriendTalkAdapter adapter;
    List<TalkPeopleBean> talkPeopleList = new ArrayList<>();
    /**
     * Paging cursor, sent as _request_id. "0" means the first page. After each page it takes the
     * _request_id of the page's last item.
     */
    private String lastRequestId = "0";
    private String pageSize = "20";

    @Override
    public int getLayoutId() {
        return R.layout.activity_talk_people;
    }

    Gson gson = new Gson();


    //删除/清空聊天记录的右滑菜单
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int menuWidth = getResources().getDimensionPixelSize(R.dimen.dp_118);
            int menuHeight = getResources().getDimensionPixelSize(R.dimen.dp_61);
            SwipeMenuItem addItem = new SwipeMenuItem(TalkPeopleActivity.this)
                    .setBackgroundColor(Color.GRAY)
                    .setText("清空聊天记录")
                    .setTextColor(getResources().getColor(R.color.color_FFFFFEFE))
                    .setTextSize(15)
                    .setWidth(menuWidth)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(addItem);

            SwipeMenuItem deleteItem = new SwipeMenuItem(TalkPeopleActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.color_FFFF4636))
                    .setTextSize(15)
                    .setText("删除")
                    .setTextColor(getResources().getColor(R.color.color_FFFFFEFE))
                    .setWidth(menuHeight)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            rightMenu.addMenuItem(deleteItem);

        }
    };
    /**
     * Closes the open menu first. The row's adapter position indexes talkPeopleList, and the menu
     * position chooses the action.
     */
    SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int itemPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();

            //获取需要删除的
            if (talkPeopleList.size()>0&&talkPeopleList!=null) {
                TalkPeopleBean item = talkPeopleList.get(itemPosition);
                String toUid = item.uid;
                //判断当前执行的动作
                if (menuPosition == 0) {
                    //清空聊天记录
                    clearChatRecord(toUid,itemPosition);
                } else if (1 == menuPosition) {
                    deleteContact(toUid,itemPosition);
                }
            }
            AppLogger.debug("devlog", "itmePosition " + itemPosition + " menuPosition " + menuPosition);
        }
    };

    /**
     * Posts to_uid to the delete endpoint; a failure is ignored. On code "0" it hides the row's
     * badge and posts a ReadMessage with clear type "delete_chat_people", whose handler removes
     * the row. It then posts an UnReadMsgUpdateEvent.
     */
    private void deleteContact(String toUid, int itemPosition) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ReadMessage readMessage = new ReadMessage();
                    readMessage.setType("chat_people");
                    talkPeopleList.get(itemPosition).badge.hide(false);
                    // msg_count is held as a string. It must parse as an int here, or
                    // Integer.parseInt throws NumberFormatException.
                    readMessage.setNumber(Integer.parseInt(talkPeopleList.get(itemPosition).msg_count));
                    readMessage.setUid(toUid);
                    readMessage.setClearType("delete_chat_people");
                    EventBus.getDefault().post(readMessage);
                    addBaseLayout();
                } else {
                    ToastUtil.showToast(TalkPeopleActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object reason) {

            }
        }, "post", params, "api/User.Addressbook/del");
    }

    private void addBaseLayout() {
        //去除未读消息数
        UnReadMsgUpdateEvent unReadMsgUpdateEvent = new UnReadMsgUpdateEvent();
        EventBus.getDefault().post(unReadMsgUpdateEvent);
    }

    /**
     * Posts to_uid to the chat-message delete endpoint. On code "0" it posts a ReadMessage with
     * clear type "clear_chat_record", which blanks the row's last message and zeroes its count.
     * Unlike deleteContact, it posts no UnReadMsgUpdateEvent and leaves the badge alone.
     */
    private void clearChatRecord(String toUid, int itemPosition) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ReadMessage readMessage = new ReadMessage();
                    readMessage.setType("chat_people");
                    readMessage.setNumber(Integer.parseInt(talkPeopleList.get(itemPosition).msg_count));
                    readMessage.setUid(toUid);
                    readMessage.setClearType("clear_chat_record");
                    EventBus.getDefault().post(readMessage);
                } else {
                    ToastUtil.showToast(TalkPeopleActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object reason) {

            }
        }, "post", params, "api/Room.message/del");
    }


    @Override
    public void initView() {
        super.initView();
        tvTitleName.setText("聊过的人");
        ivBack.setOnClickListener(this);
        // The recycler view and adapter are set up before loadContacts, because its callback adds
        // to the list and notifies the adapter.
        initRecyclerView();
        initRefresh();
        loadContacts();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initStart() {
        super.initStart();
        AppLogger.debug("devlog","initStart");
    }

    /**
     * 0 means the initial load, 1 pull-to-refresh, 2 load-more. It selects which indicator
     * finishRefreshing stops, and nothing sets it back to 0.
     */
    int refreshMode = 0;

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshMode = 1;
                TalkPeopleActivity.this.onRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshMode = 2;
                TalkPeopleActivity.this.onLoadMore();
            }
        });
    }

    private void onLoadMore() {
        loadContacts();
    }


    /**
     * Starts again from the first page. The cleared list only reaches the adapter once a
     * successful response calls notifyDataSetChanged.
     */
    private void onRefresh() {
        resetList();
        loadContacts();
    }

    private void resetList() {
        talkPeopleList.clear();
        lastRequestId = "0";
        // contactNames is reset together with the list, so the saved "all_name" is rebuilt from
        // the first page.
        contactNames = "";
    }

    private void initRecyclerView() {

        // The swipe menu creator and its click listener are attached before the adapter is set.
        talkPeopleRv.setSwipeMenuCreator(swipeMenuCreator);
        talkPeopleRv.setSwipeMenuItemClickListener(swipeMenuItemClickListener);

        LinearLayoutManager chatLayoutManager = new LinearLayoutManager(this);
        talkPeopleRv.setLayoutManager(chatLayoutManager);

        adapter = new FriendTalkAdapter(talkPeopleList, this);
        talkPeopleRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Passes toUid, to_nickname and, when msg_count is non-empty, unread_count as an
                // Integer. If the list is empty, the chat screen starts with no extras.
                Intent chatInentIntent = new Intent(TalkPeopleActivity.this, FriendChatActivity.class);
                if (talkPeopleList != null && talkPeopleList.size() > 0) {
                    TalkPeopleBean talkPeopleBean = talkPeopleList.get(position);
                    chatInentIntent.putExtra("toUid",talkPeopleBean.uid);
                    chatInentIntent.putExtra("to_nickname",talkPeopleBean.nickname);
                    if (!TextUtils.isEmpty(talkPeopleBean.msg_count)) {
                        chatInentIntent.putExtra("unread_count", Integer.valueOf(talkPeopleBean.msg_count));
                    }
                }
                startActivity(chatInentIntent);
            }
        });
    }

    /**
     * Nicknames from every loaded page, joined with "、". For example, a first page A,B gives
     * "A、B"; a second page C adds a separator and gives "A、B、C".
     */
    String contactNames = "";

    /**
     * Posts type "1" together with the cursor and the page size. On a successful code, each item
     * gets a fresh badge, is appended to the list and has its nickname added to contactNames. The
     * cursor then moves to the last item's _request_id.
     */
    private void loadContacts() {
        HashMap<String, String> params = new HashMap<>();
        UserPrefs.getInstance().getString("user_uid", "");
        params.put("type", "1");
        params.put("_request_id", lastRequestId);
        params.put("_rows", pageSize);

        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                finishRefreshing();
                Type type = new TypeToken<BaseListBean<TalkPeopleBean>>() {
                }.getType();
                BaseListBean<TalkPeopleBean> baseListBean = gson.fromJson((String) response, type);
                if ("0".equals(baseListBean.getCode())) {
                    ListBean<TalkPeopleBean> listBean = baseListBean.getData();
                    List<TalkPeopleBean> list = listBean.getList();
                    // The separator between the previous pages and this one is added only when
                    // names already exist and this page is non-empty. That keeps a trailing "、"
                    // out of the stored string.
                    if (!TextUtils.isEmpty(contactNames) && !list.isEmpty()) {
                        contactNames += "、";
                    }

                    for (int i = 0; i < listBean.getList().size(); i++) {
                        TalkPeopleBean item = listBean.getList().get(i);
                        // Each row gets its own QBadgeView. deleteContact later hides it through
                        // the list entry.
                        item.badge = new QBadgeView(TalkPeopleActivity.this);
                        talkPeopleList.add(item);


                        if (i == listBean.getList().size() - 1) {
                            contactNames += item.nickname;
                        } else {
                            contactNames += (item.nickname + "、");
                        }
                        // The loop's last pass stores the cursor. On an empty page the loop never
                        // runs, so lastRequestId stays unchanged.
                        if (i == list.size() - 1) {
                            //记录好最后一个请求id，需要取出最有一个，并且从中获取到request——id
                            lastRequestId = list.get(i)._request_id;
                        }
                        // Each item's msg_count must parse as an int. A non-numeric value throws
                        // here, partway through the page.
                        Integer.parseInt(item.msg_count);
                    }
                    UserPrefs.getInstance().putString("all_name", contactNames);
                    // Stores the running total across all pages loaded since the last reset, not
                    // just this page's size.
                    UserPrefs.getInstance().putInt("chat_people_number", talkPeopleList.size());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getApplicationContext(), baseListBean.getMsg());
                }
            }

            @Override
            public void onFail(Object reason) {
                finishRefreshing();
            }
        }, "post", params, "api/User.Addressbook/lists");
    }

    private void finishRefreshing() {
        if (1 == refreshMode) {
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshMode) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            this.finish();
        }
    }


    /**
     * Finds rows whose uid matches the event. "clear_chat_record" blanks the last message and sets
     * the count to "0". "delete_chat_people" removes the row. Any other clear type only sets the
     * count to "0". The adapter is notified once after the loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAllReadMessage(ReadMessage readMessage) {
        String uid = readMessage.getUid();
        int number = readMessage.getNumber();
        String clearType = readMessage.getClearType();
        //清空聊天记录
        for (int i = 0; i < talkPeopleList.size(); i++) {
            TalkPeopleBean talkPeopleBean = talkPeopleList.get(i);
            if (uid.equals(talkPeopleBean.uid)) {
                if ("clear_chat_record".equals(clearType)) {
                    talkPeopleBean.last_msg = "";
                    talkPeopleBean.msg_count = "0";
                }else if("delete_chat_people".equals(clearType)){
                    talkPeopleList.remove(i);

                }else{
                    talkPeopleBean.msg_count = "0";
                }
                AppLogger.debug("devlog", "uid " + uid + " 消息数 " + (Integer.parseInt(talkPeopleBean.msg_count) - number));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles socket chat messages on the main thread. Only rows already in the list are updated;
     * a sender who is not listed is not added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void talkPeopleMessage(SocketBaseBean<MessageSocketBean> messageSocketBeaSocketBean) {
        MessageSocketBean data = messageSocketBeaSocketBean.getData();
        String fromUid = data.getFromUser().getUid();
        String msg = data.getData().getMsg();
        String createAt = data.getData().getCreate_at();
        if (talkPeopleList!=null&&talkPeopleList.size()>0) {
            for (int i = 0; i < talkPeopleList.size(); i++) {
                //之前未读消息的人
                TalkPeopleBean talkPeopleBean = talkPeopleList.get(i);
                if (fromUid.equals(talkPeopleBean.uid)) {
                    talkPeopleBean.last_msg = msg;
                    //当前未读消息，没有在聊天界面，或者不是现在聊天界面的
                    if (!PreferenceStore.getInstance().getBoolean("isMessageChatRunning",false)||!talkPeopleBean.uid.equals(FriendChatActivity.currentChatUid)) {
                        talkPeopleBean.msg_count = (Integer.parseInt(talkPeopleBean.msg_count) + 1) + "";
                    }
                    // create_at must be a numeric string, since Long.parseLong throws otherwise.
                    // The value is shown as a relative time.
                    talkPeopleBean.update_at = TimeFormatter.getInstance().formatRelativeTime(Long.parseLong(createAt));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
