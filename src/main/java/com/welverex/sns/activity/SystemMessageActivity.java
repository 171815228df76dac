/*
 * Shows the signed-in user's system messages as a list with pull-to-refresh and load-more paging,
 * and keeps that list current with messages pushed over the socket. On start it does three things:
 * it tells the socket connection that system messages have been read, it requests the first page
 * from "api/System.Msg/lists", and it posts an unread-count update event. Every server response
 * goes through requestSystemMessages. That method moves the requestId paging cursor forward,
 * appends the page to systemBeanList (the list the adapter was built on), stops whichever refresh
 * indicator refreshMode names, and shows the empty view if nothing is left. Live messages from the
 * EventBus are placed at the top of the list. Tapping an item's jump area opens another screen
 * chosen by the item's uri. When the activity was opened from a push, finishing it first starts
 * MainActivity.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.SystemMessageDetailAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.bean.socket_bean.SystemMessageSocketBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.refoctbean.SystemMessageDetailBean;
import com.welverex.sns.roomdata.SocketManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 系统消息
 */
public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.system_rv)
    RecyclerView systemRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Backing list for the adapter. This exact object is passed to the adapter's constructor, and
     * every change to it here is followed by notifyDataSetChanged.
     */
    List<SystemMessageDetailBean> systemBeanList = new ArrayList<>();
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;

    SystemMessageDetailAdapter adapter;
    String userUid;
    private View emptyView;
    private boolean startByPush;


    @Override
    protected void initWindow() {
        super.initWindow();
        // Defaults to false when the extra is absent. Only finish() reads this flag.
        startByPush = getIntent().getBooleanExtra("isStartByPush", false);
    }

    /**
     * Paging cursor, sent as _request_id. "0" asks for the first page. After each non-empty page
     * it becomes that page's last item's _request_id, so a page ending at an item whose
     * _request_id is "57" makes the next load-more send "57".
     */
    private String requestId = "0";
    private String rows = "20";
    Gson gson = new Gson();

    /**
     * Which gesture started the current request: 0 means the initial load, 1 pull-to-refresh, 2
     * load-more. Nothing sets it back to 0, so later requests keep the last gesture's value.
     */
    int refreshMode = 0;
    private void addBaseLayout() {
        //去除未读消息数
        UnReadMsgUpdateEvent unReadMsgUpdateEvent = new UnReadMsgUpdateEvent();
        // Posts a freshly built event on the default bus. No fields are set on it here.
        EventBus.getDefault().post(unReadMsgUpdateEvent);
    }

    @Override
    public void initView() {
        // The empty view must exist before anything can call checkEmptyState, because that method
        // hands it to the adapter.
        initEmptyView();
        tvTitleName.setText(R.string.system_message_title_text);

        super.initView();

        // The adapter has to exist before initRefresh and requestSystemMessages, because their
        // callbacks call notifyDataSetChanged and setEmptyView on it.
        initRecyclerView();
        ivBack.setOnClickListener(this);
        initRefresh();
        userUid = UserPrefs.getInstance().getString("user_uid", "");
        // The first request goes out with requestId "0" and refreshMode 0, so finishRefreshing
        // leaves both indicators alone for it.
        sendReadSystemMessage();
        requestSystemMessages();
        addBaseLayout();
    }

    /**
     * Sends {"type":"message.systemMsgRead","data":{}} over the socket. If building the JSON
     * throws, the trace is printed and whatever was put into the object is still sent.
     */
    private void sendReadSystemMessage() {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonData = new JSONObject();

        try {
            jsonObject.put("type", "message.systemMsgRead");
            jsonObject.put("data", jsonData);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        SocketManager.getInstance().sendMessage(jsonObject.toString());

    }

    private void initEmptyView() {
        //设置EmptyView和界面上显示的文字
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        TextView tvEmptyTips = (TextView) emptyView.findViewById(R.id.empty_tips_tv);
        Button btReload = (Button) emptyView.findViewById(R.id.reload_tv);
        // The shared empty layout has a reload button, but this screen hides it and only shows the
        // tip text.
        btReload.setVisibility(View.GONE);
        tvEmptyTips.setText(R.string.no_system_detail_message);
    }

    private void checkEmptyState() {
        AppLogger.debug("devlog","systemBeanList "+systemBeanList+" systemBeanList.size() "+systemBeanList.size());
        // Attaches the empty view only when the list has no items. This method never removes the
        // empty view itself.
        if (systemBeanList != null && systemBeanList.size() == 0) {
            adapter.setEmptyView(emptyView);
        }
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
    public int getLayoutId() {
        return R.layout.activity_system_message;
    }

    /**
     * Runs on the main thread for each socket system message delivered through EventBus. It first
     * posts the string "system_message_all_read", then turns the socket payload into a list item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataSystemMessage(SystemMessageSocketBean systemMessageSocketBean) {
        //刷新系统消息的UI
        //刷新未读消息数
        EventBus.getDefault().post("system_message_all_read");
        //刷新系统消息列表的UI
        SystemMessageDetailBean systemMessageDetailBean = new SystemMessageDetailBean();
        // The item's id comes from the sender's uid, not from a message id.
        systemMessageDetailBean.id = systemMessageSocketBean.getFromUser().getUid();
        systemMessageDetailBean.content = systemMessageSocketBean.getData().getContent();
        systemMessageDetailBean.uri_text = systemMessageSocketBean.getData().getUri_text();
        systemMessageDetailBean.rich_text = systemMessageSocketBean.getData().getRich_text();

        systemMessageDetailBean.uri = systemMessageSocketBean.getData().getUri();
        systemMessageDetailBean.uri_data = systemMessageSocketBean.getData().getUri_data();
        systemMessageDetailBean.create_at = systemMessageSocketBean.getData().getCreate_at();
        // Inserted at index 0 so the newest message shows first. The item has no _request_id, so
        // it leaves the paging cursor unchanged.
        systemBeanList.add(0, systemMessageDetailBean);
        adapter.notifyDataSetChanged();
        checkEmptyState();
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The mode is set before the request starts, so the response knows to call
                // finishRefresh.
                refreshMode = 1;
                SystemMessageActivity.this.onRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the current requestId and list, so the next page is appended
                // after the existing items.
                refreshMode = 2;
                SystemMessageActivity.this.onLoadMore();
            }
        });
    }

    private void onLoadMore() {
        requestSystemMessages();
    }


    private void onRefresh() {
        // Resetting before the request makes the refresh start again from the first page with an
        // empty list.
        resetPaging();
        requestSystemMessages();
    }


    private void resetPaging(){
        requestId = "0";
        systemBeanList.clear();
        // Notified straight away so the cleared rows disappear while the new request is still
        // running.
        adapter.notifyDataSetChanged();
    }


    private void initRecyclerView() {
        LinearLayoutManager systemLayoutManager = new LinearLayoutManager(this);
        systemRv.setLayoutManager(systemLayoutManager);

        adapter = new SystemMessageDetailAdapter(systemBeanList, this);
        systemRv.setAdapter(adapter);
        // Handles clicks only on the rl_jump child view. The target screen is chosen by comparing
        // the item's uri with fixed strings. A uri that matches none of them does nothing.
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.rl_jump) {
                    String uri = systemBeanList.get(position).uri;
                    AppLogger.debug("devlog","uri "+uri);
                    //打到我的主页的
                    String userUid = "";
                    SystemMessageDetailBean.UriDataBean uriDataBean = systemBeanList.get(position).uri_data;
                    AppLogger.debug("uriDataBean","uriDataBean.to_uid ="+(uriDataBean != null ? uriDataBean.to_uid : null));
                    // The profile uid prefers to_uid, then from_uid, else stays "". For example,
                    // uri_data with to_uid null and from_uid "12" yields "12".
                    if (uriDataBean != null && uriDataBean.to_uid != null) {
                        userUid = uriDataBean.to_uid;
                    } else if (uriDataBean != null && uriDataBean.from_uid != null) {
                        userUid = uriDataBean.from_uid;
                    }
                    AppLogger.debug("devlog","userUid "+userUid);

                    // Both spellings of the VIP-expiry uri open OpenVipActivity.
                    if ("welverex://vip_expired".equals(uri)||"welverex://vip_expire".equals(uri)) {
                        Intent intent = new Intent(SystemMessageActivity.this, OpenVipActivity.class);
                        startActivity(intent);
                    } else if ("welverex://auth/voice_anchor/fail".equals(uri)) {
                        ToastUtil.showToast(SystemMessageActivity.this,getResources().getString(R.string.no_need_to_reapply_text));
                    } else if ("welverex://auth/voice_anchor/success".equals(uri)) {
                        Intent myVideoIntent = new Intent(SystemMessageActivity.this, MyVideoActivity.class);
                        startActivity(myVideoIntent);
                    } else if ("welverex://auth/wx/fail".equals(uri)) {
                        Intent wechatIntent = new Intent(SystemMessageActivity.this, MyWeChatActivity.class);
                        startActivity(wechatIntent);
                    } else if ("welverex://sell_wx".equals(uri)||"welverex://attention".equals(uri)||"welverex://buy_wx".equals(uri)) {
                        Intent intent = new Intent(SystemMessageActivity.this, PersonalCenterActivity.class);
                        intent.putExtra("toUid", userUid);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Posts _request_id and _rows to the list endpoint. The response is parsed as a JSON string
     * into BaseListBean, and code "0" means success. Both the success path and the failure path
     * stop the indicator and then re-check the empty state.
     */
    private void requestSystemMessages() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", requestId);
        params.put("_rows", rows);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // Stops the indicator before parsing, so it closes whatever the response holds.
                finishRefreshing();
                Type type = new TypeToken<BaseListBean<SystemMessageDetailBean>>() {
                }.getType();
                BaseListBean<SystemMessageDetailBean> baseListBean = gson.fromJson((String) response, type);
                if ("0".equals(baseListBean.getCode())) {
                    ListBean<SystemMessageDetailBean> listBean = baseListBean.getData();
                    List<SystemMessageDetailBean> list = listBean.getList();
                    // An empty page leaves requestId unchanged, so another load-more sends the
                    // same cursor again.
                    if (listBean.getList()!=null&&listBean.getList().size()>0) {
                        SystemMessageDetailBean systemMessageDetailBean = list.get(list.size() - 1);
                        requestId = systemMessageDetailBean._request_id;

                        systemBeanList.addAll(listBean.getList());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On a non-zero code the list is left unchanged and the server's msg is shown
                    // as a toast.
                    ToastUtil.showToast(getApplicationContext(), baseListBean.getMsg());
                }
                checkEmptyState();
            }

            @Override
            public void onFail(Object reason) {
                finishRefreshing();
                checkEmptyState();
            }
        }, "post",params, "api/System.Msg/lists");
    }

    private void finishRefreshing(){
        if (1 == refreshMode) {
            // The pull-to-refresh indicator closes with a 1000 ms delay. In mode 0 neither
            // indicator is touched.
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshMode) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void finish() {
        // When the screen was opened from a push, MainActivity is started with NEW_TASK and
        // CLEAR_TOP before this activity finishes, so leaving lands on the main screen.
        if (startByPush){
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.finish();
    }
}
