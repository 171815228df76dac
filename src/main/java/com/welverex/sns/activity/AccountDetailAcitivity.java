/*
 * Shows a paged account-history list with pull-to-refresh and load-more. Each request posts
 * _request_id and _rows to the wallet endpoint: a refresh sends 0, while a load-more sends the
 * request id of the last item received, so pages chain by cursor. The isFirstPage flag, set before
 * each request, decides both the cursor sent and which adapter overload takes the results. After
 * every response, success or failure, the loading dialog is dismissed, the refresh layout is told
 * to finish, and an empty view chosen by network state is attached when the adapter holds no
 * items.
 */
package com.welverex.sns.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.AccountDetailAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AccounDetailVo;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class AccountDetailAcitivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView imageView;

    @BindView(R.id.title_tv)
    TextView tvTitle;

    @BindView(R.id.account_detail_rv)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;

    private AccountDetailAdapter adapter;
    private TextView emptyTipsView;
    private Button reloadButton;
    private View emptyView;
    /**
     * Cursor for the next page: the request id of the last item received, or 0 after an empty
     * first page.
     */
    private String requestId;
    /**
     * Rows asked per page; a shorter page is taken as the end of the data.
     */
    private int pageSize = 20;
    /**
     * Set false by loadMore and back to true only by refreshData.
     */
    private boolean isFirstPage = true;

    @Override
    public int getLayoutId() {
        return R.layout.account_details_layout;
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("账户明细");
        addBaseLayout();
        initRecyclerView();
        initRefreshListeners();
    }

    @Override
    public void initData3() {
        super.initData3();
        // The first load shows a blocking loading indicator, unlike pull-to-refresh.
        showLoading();
        requestAccountDetails();
    }

    private void addBaseLayout() {
        // Inflated without a parent; it appears only once updateEmptyState hands it to the
        // adapter.
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        emptyTipsView = (TextView) emptyView.findViewById(R.id.empty_tips_tv);
        reloadButton = (Button) emptyView.findViewById(R.id.reload_tv);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the current isFirstPage, which stays false if a load-more has run since
                // the last refresh.
                showLoading();
                requestAccountDetails();
            }
        });
    }

    private void updateEmptyState() {
        // Acts only when the adapter has no items; a non-empty list is left as shown.
        if (adapter != null && adapter.getData().size() == 0) {
            if (!ScreenUtils.isNetworkAvailable(this)) {
                reloadButton.setVisibility(View.VISIBLE);
                emptyTipsView.setText(R.string.network_error);
            } else {
                reloadButton.setVisibility(View.GONE);
                emptyTipsView.setText(R.string.no_account_detail_tips);
            }
            adapter.setEmptyView(emptyView);
        }
    }

    private void initRecyclerView() {
        adapter = new AccountDetailAdapter();
        adapter.setNewData((List) null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshListeners() {
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                refreshData();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    private void refreshData() {
        // Refresh restarts from the first page, so the request built next sends _request_id 0.
        isFirstPage = true;
        swipeRefreshLayout.setEnableLoadMore(true);
        requestAccountDetails();
    }

    private void loadMore() {
        isFirstPage = false;
        requestAccountDetails();
    }

    private void requestAccountDetails() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object o) {
                dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
                // A failure still updates the empty state, showing the reload button when there is
                // no network.
                updateEmptyState();
            }

            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
                // A null body skips parsing but still runs the empty-state check.
                if (o != null) {
                    String body = (String) o;
                    parseResponse(body);
                }
                updateEmptyState();
            }
        }, "post", buildRequestParams(), "api/Wallet.Recharge/coin");
    }

    private void parseResponse(String body) {
        try {
            Gson gson = new Gson();
            BaseListBean<AccounDetailVo> result = gson.fromJson(body, new TypeToken<BaseListBean<AccounDetailVo>>() {
            }.getType());
            // Code 0 means success; any other code shows the server's msg as a toast and leaves
            // the list unchanged.
            if ("0".equals(result.getCode())) {
                ListBean<AccounDetailVo> listBean = result.getData();
                if (listBean != null) {
                    List<AccounDetailVo> lists = listBean.getList();
                    if (lists != null && !lists.isEmpty()) {
                        // isFirstPage picks between the List and Collection overloads of a.
                        if (isFirstPage) {
                            adapter.setNewData(lists);
                        } else {
                            adapter.addData((Collection) lists);
                        }
                        // The last item's request id becomes the cursor, e.g. a page ending with
                        // id 120 makes the next load-more send _request_id 120.
                        requestId = lists.get(lists.size() - 1).getRequestId();
                        // With pageSize 20, a page of 13 items reaches the
                        // setEnableLoadMore(false) call; exactly 20 does not, so one more request
                        // may come back empty.
                        if (lists.size() < pageSize) {
                            swipeRefreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        // An empty first page resets the cursor to 0; an empty later page only
                        // reaches setEnableLoadMore(false) and keeps existing items.
                        if (isFirstPage) {
                            adapter.setNewData((List) null);
                            requestId = "0";
                        } else {
                            swipeRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), result.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HashMap<String, String> buildRequestParams() {
        HashMap<String, String> params = new HashMap<String, String>();

        // Built synchronously inside requestAccountDetails, so it sees the isFirstPage value that
        // refreshData or loadMore set just before.
        if (isFirstPage) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", requestId);
        }
        // 行数
        params.put("_rows", String.valueOf(pageSize));
        return params;
    }
}
