/*
 * Lists account spending records in a paged RecyclerView with pull-down refresh and pull-up
 * loading. initData sends the first request and then sets up the adapter, the refresh listeners
 * and the empty placeholder. Each request posts a cursor (_request_id) and a page size to the
 * wallet endpoint. parseData replaces or appends rows depending on isRefresh, stores the last
 * row's request id as the next cursor, and turns off load-more once a page comes back short or
 * empty. Every request is wrapped in the host activity's loading indicator.
 */
package com.welverex.sns.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.AccountDetailAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment;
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

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 账户--消费
 */
public class ConsumeFragment extends BaseFragment {
    @BindView(R.id.account_detail_rv)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;

    private BaseActivity activity;

    private AccountDetailAdapter adapter;

    private View rootView;
    private Button reloadButton;
    private TextView emptyTips;
    private View emptyView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, since its showLoading and dismissLoading wrap every
        // request; any other host fails this cast.
        activity = (BaseActivity) getActivity();
    }

    @Override
    protected View createView() {

        rootView = View.inflate(getActivity(), R.layout.consume_fragment, null);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    protected void initData() {

        requestData();
        initAdapter();
        initListeners();
        initEmptyView();
    }

    private void initAdapter() {
        adapter = new AccountDetailAdapter();
        adapter.setNewData((List) null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ConsumeFragment.this.onRefresh();
            }
        });

        //上拉加载
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ConsumeFragment.this.onLoadMore();
            }
        });
    }

    private void initEmptyView() {
        emptyView = View.inflate(getActivity(), R.layout.common_empty_layout, null);
        emptyTips = emptyView.findViewById(R.id.empty_tips_tv);
        reloadButton = emptyView.findViewById(R.id.reload_tv);
    }

    private String requestId;
    private boolean isRefresh = true;//是否是下拉刷新
    /**
     * Sent as _rows, and also used as the threshold for detecting the last page.
     */
    private int pageSize = 20;//每页展示的条目数量

    private void onRefresh() {
        isRefresh = true;
        // Load-more is turned back on here, since an earlier short or empty page may have turned
        // it off.
        swipeRefreshLayout.setEnableLoadMore(true);
        requestData();
    }

    private void onLoadMore() {
        isRefresh = false;
        requestData();
    }

    private void requestData() {
        activity.showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object data) {
                activity.dismissLoading();
                // The callback does not record which gesture started the request, so it stops both
                // animations.
                swipeRefreshLayout.finishRefresh(1000);//一秒后关闭刷新动画
                swipeRefreshLayout.finishLoadMore();
                updateEmptyView();
            }

            @Override
            public void onSuccess(Object data) {
                activity.dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);//一秒后关闭刷新动画
                swipeRefreshLayout.finishLoadMore();
                // A null reply skips parsing, but the empty view is still updated.
                if (data != null) {
                    parseData((String) data);
                }
                updateEmptyView();
            }
        }, "post", buildParams(), "api/Wallet.Recharge/coin");
    }

    private void updateEmptyView() {
        if (adapter != null && adapter.getData().size() == 0) {

            if (!ScreenUtils.isNetworkAvailable(getContext())) {
                reloadButton.setVisibility(View.VISIBLE);
                emptyTips.setText(R.string.network_error);
            } else {
                reloadButton.setVisibility(View.GONE);
                emptyTips.setText(R.string.no_account_detail_tips);
            }

            adapter.setEmptyView(emptyView);
        }
    }

    private void parseData(String data) {
        try {

            Gson gson = new Gson();
            Type type = new TypeToken<BaseListBean<AccounDetailVo>>() {
            }.getType();
            BaseListBean<AccounDetailVo> result = gson.fromJson(data, type);
            if ("0".equals(result.getCode())) {
                ListBean<AccounDetailVo> detailList = result.getData();
                if (detailList != null) {
                    List<AccounDetailVo> list = detailList.getList();
                    // An empty refresh clears the list and resets the cursor to "0"; an empty
                    // load-more means there are no more pages, so pull-up is turned off.
                    if (list == null || list.isEmpty()) {
                        if (isRefresh) {
                            adapter.setNewData((List) null);
                            requestId = "0";
                        } else {
                            swipeRefreshLayout.setEnableLoadMore(false);//将不会再次触发加载更多事件
                        }
                    } else {
                        if (isRefresh) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData((Collection) list);
                        }
                        // The cursor becomes the last row's id. For example, a page of 13 rows is
                        // fewer than 20, so load-more is turned off; a full page of 20 leaves it
                        // on.
                        requestId = list.get(list.size() - 1).getRequestId();
                        if (list.size() < pageSize) {
                            swipeRefreshLayout.setEnableLoadMore(false);//将不会再次触发加载更多事件
                        }
                    }
                }

            } else {
                ToastUtil.showToast(getContext(), result.getMsg());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private HashMap<String, String> buildParams() {
        HashMap<String, String> maps = new HashMap<>();
        // A refresh always starts from cursor "0"; a load-more continues from the stored cursor.
        if (isRefresh) {
            maps.put("_request_id", "0");
        } else {
            maps.put("_request_id", requestId);
        }
        maps.put("_rows", String.valueOf(pageSize));
        return maps;
    }

}
