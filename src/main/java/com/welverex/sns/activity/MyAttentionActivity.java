/*
 * Shows a paged list of followed accounts with pull-to-refresh and load-more, fetched from the
 * attention-list endpoint. initView builds the empty-state view, refresh listeners and adapter,
 * and initData3 then starts the first request. Every request goes through requestList, whose
 * parameters come from isRefresh and lastRequestId; a successful reply reaches handleListResponse,
 * which either replaces or appends rows and moves the cursor. onRefresh and loadNextPage set
 * isRefresh before requesting, and the reply handler reads the same flag. Each delivered
 * AddAttentionEvent restarts the list from the first page.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.FansAdapter2;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AddAttentionEvent;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.FansBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.SpacingItemDecoration;
import com.welverex.sns.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAttentionActivity extends BaseActivity {

    /**
     * These fields are package-private so MyAttentionActivity_ViewBinding can assign them
     * directly.
     */
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private FansAdapter2 adapter;
    private View emptyView;
    private Button reloadButton;
    private TextView emptyTips;
    /**
     * Paging cursor: "0" asks for the first page, and after each non-empty reply it holds the
     * requestId of the last row received.
     */
    private String lastRequestId = "0";
    /**
     * Sent as "_rows"; a reply with fewer rows than this is taken as the last page.
     */
    private int pageSize = 20;
    /**
     * True means replace rows and send cursor "0"; false means append rows and send lastRequestId.
     * It starts true so the first request loads page one.
     */
    private boolean isRefresh = true;

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("我的关注");
        addBaseLayout();
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores true under "is_in_live_room" while this screen is in the foreground; onPause
        // stores false again.
        PreferenceStore.getInstance().putBoolean("is_in_live_room",true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreferenceStore.getInstance().putBoolean("is_in_live_room",false);
    }

    @Override
    public void initData3() {
        super.initData3();
        // The loading indicator shown here is dismissed by whichever callback requestList
        // receives.
        showLoading();
        requestList();
    }
    /**
     * Inflates the empty-state layout once with no parent so the adapter can show it whenever the
     * list is empty. The reload button reuses the current isRefresh value, so after a failed first
     * load it retries page one.
     */
    private void addBaseLayout(){
        emptyView=getLayoutInflater().inflate(R.layout.common_empty_layout,null);
        emptyTips=emptyView.findViewById(R.id.empty_tips_tv);
        reloadButton=emptyView.findViewById(R.id.reload_tv);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                requestList();
            }
        });

    }
    /**
     * Only acts when the adapter holds zero rows, and runs after both success and failure. Offline
     * shows the network error with the reload button; online hides the button and shows the
     * no-attention tip.
     */
    private void updateEmptyView(){
        if(adapter!=null&&adapter.getData().size()==0){
            boolean isNetWorkConnected= ScreenUtils.isNetworkConnected(this);
            if(!isNetWorkConnected){
                reloadButton.setVisibility(View.VISIBLE);
                emptyTips.setText(R.string.network_error);
            }else{
                reloadButton.setVisibility(View.GONE);
                emptyTips.setText(R.string.no_attention_tips);
            }
            adapter.setEmptyView(emptyView);
        }
    }
    private void initRecyclerView() {
        adapter = new FansAdapter2();
        // The adapter starts with no rows; the first reply fills it.
        adapter.setNewData((List) null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped account's profile, passing the row's id as "toUid".
                FansBean bean = (FansBean) adapter.getItem(position);
                Intent intent = new Intent(MyAttentionActivity.this, PersonalCenterActivity.class);
                intent.putExtra("toUid", bean.getId());
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds 10dp of spacing between rows, converted to pixels for this device.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.getInstance().dp2px(getApplicationContext(),10.0F)));
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The activity's own onRefresh is named explicitly because the listener's method
                // of the same name would otherwise be called.
                MyAttentionActivity.this.onRefresh();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
    }

    /**
     * Load-more is re-enabled because an earlier short or empty page may have switched it off.
     */
    private void onRefresh() {
        isRefresh = true;
        swipeRefreshLayout.setEnableLoadMore(true);
        requestList();
    }

    private void loadNextPage() {
        isRefresh = false;
        requestList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_fans_activity;
    }

    private void requestList() {
        // Both callbacks dismiss the loading indicator and stop both the refresh and load-more
        // animations, whichever gesture started the request. finishRefresh(1000) delays the
        // collapse of the refresh header by 1000 ms.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object o) {
                dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
                updateEmptyView();
            }

            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
                // A null body skips parsing, but the empty-state view is still updated.
                if (o != null) {
                    handleListResponse((String) o);
                }
                updateEmptyView();
            }
        }, "post", buildRequestParams(), "/api/User.Attention/lists");
    }

    /**
     * Parses the JSON into BaseListBean<FansBean>. Code "0" means success; any other code shows
     * the server's msg as a toast and leaves the list unchanged.
     */
    private void handleListResponse(String post) {
        Gson gson = new Gson();
        BaseListBean<FansBean> response = gson.fromJson(post, new TypeToken<BaseListBean<FansBean>>() {
        }.getType());

        String code = response.getCode();
        if ("0".equals(code)) {
            ListBean<FansBean> data = response.getData();
            // Missing data leaves both the rows and the cursor as they were.
            if (data == null) {
                return;
            }
            List<FansBean> fansBeans = data.getList();
            // An empty page on refresh clears the list and resets the cursor to "0"; on load-more
            // it only turns load-more off.
            if (fansBeans == null || fansBeans.isEmpty()) {
                if (isRefresh) {
                    adapter.setNewData((List) null);
                    lastRequestId = "0";
                } else {
                    swipeRefreshLayout.setEnableLoadMore(false);
                }
            } else {
                if (isRefresh) {
                    adapter.setNewData(fansBeans);
                } else {
                    adapter.addData((Collection<? extends FansBean>)fansBeans);
                }
                // Example: a page of 20 rows advances the cursor to the 20th row's requestId,
                // which the next load-more sends. A page of 13 rows also advances it, but 13 < 20
                // turns load-more off.
                lastRequestId = fansBeans.get(fansBeans.size() - 1).getRequestId();
                if (fansBeans.size() < pageSize) {
                    swipeRefreshLayout.setEnableLoadMore(false);
                }
            }
        } else {
            ToastUtil.showToast(getApplicationContext(), response.getMsg());
        }
    }

    /**
     * Runs when requestList is called, so it reads isRefresh as set just before by onRefresh or
     * loadNextPage.
     */
    private HashMap<String, String> buildRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        if (isRefresh) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", lastRequestId);
        }
        params.put("_rows", String.valueOf(pageSize));
        return params;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddAttentionStatus(AddAttentionEvent bean) {
        onRefresh();
    }
}
