/*
 * Shows a paged list of commission records from "api/Wallet.Withdraw/commission" with
 * pull-to-refresh and load-more. initData builds the empty view, refresh listeners and adapter,
 * then makes the first request. The isRefresh flag is shared by the whole request path.
 * buildParams reads it to choose cursor "0" or lastRequestId, the callbacks read it to finish the
 * right animation, and parseResponse reads it to replace or append rows. lastRequestId is taken
 * from the last row of each non-empty page. Parse errors are caught and printed, leaving the list
 * as it was.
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
import com.welverex.sns.adapter.AccountCommissionAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.bean.AccounDetailVo;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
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

public class IncomeFragment extends BaseFragment {
    @BindView(R.id.account_detail_rv)
    RecyclerView recyclerView;
    private AccountCommissionAdapter adapter;
    /**
     * Cursor for load-more, set from the last row of each non-empty page. It resets to "0" when a
     * refresh returns nothing.
     */
    private String lastRequestId;
    private int pageSize = 20;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;

    //列表为空时显示的布局
    private View emptyView;
    private TextView emptyTipsView;
    private Button emptyButton;
    /**
     * True means the next request is page one and replaces the list; false means it appends.
     */
    private boolean isRefresh = true;
    private BaseActivity activity;
    private View rootView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) this.getActivity();
    }

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.income_fragment, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initData() {
        // The empty view and adapter must exist before requestData, because its callbacks call
        // updateEmptyView and write into the adapter.
        initEmptyView();
        initRefresh();
        initAdapter();
        requestData();
    }

    private void initEmptyView() {
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        emptyTipsView = (TextView) emptyView.findViewById(R.id.empty_tips_tv);
        emptyButton = (Button) emptyView.findViewById(R.id.reload_tv);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button goes through the same path as a pull-down refresh.
                onRefresh();
            }
        });
    }


    private void initAdapter() {
        adapter = new AccountCommissionAdapter();
        adapter.setNewData((List) null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The qualified call is needed because inside this anonymous class a plain
                // onRefresh would resolve to the listener's own method.
                IncomeFragment.this.onRefresh();
            }

        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                AppLogger.debug("onLoadMore()","1111111111");
                onLoadMore2();
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void onRefresh() {
        isRefresh = true;
        // Refresh turns load-more back on, since a short page may have turned it off earlier.
        swipeRefreshLayout.setEnableLoadMore(true);
        requestData();
    }

    private void onLoadMore2() {

        isRefresh = false;
        requestData();

    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Shows the loading dialog for every request, including pull-down and load-more.
        activity.showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object error) {
                activity.dismissLoading();
                if (isRefresh) {
                    swipeRefreshLayout.finishRefresh(1000);
                } else {
                    swipeRefreshLayout.finishLoadMore();
                }
                updateEmptyView();
            }

            @Override
            public void onSuccess(Object response) {
                activity.dismissLoading();
                if (isRefresh) {
                    swipeRefreshLayout.finishRefresh(1000);
                } else {
                    swipeRefreshLayout.finishLoadMore();
                }
                // A null response skips parsing, but the empty view is still updated.
                if (response != null) {
                    parseResponse((String) response);
                }
                updateEmptyView();
            }
        }, "post", buildParams(), "api/Wallet.Withdraw/commission");
    }

    /**
     * 更新空布局提示
     */
    private void updateEmptyView() {
        if (null != adapter) {
            int size = adapter.getData().size();
            // Only an empty list gets the empty view; the text depends on whether the network is
            // reachable.
            if (size == 0) {
                if (!ScreenUtils.isNetworkAvailable(getContext())) {
                    emptyButton.setVisibility(View.VISIBLE);
                    emptyTipsView.setText(R.string.network_error);
                } else {
                    emptyButton.setVisibility(View.GONE);
                    emptyTipsView.setText(R.string.no_account_detail_tips);
                }
                adapter.setEmptyView(emptyView);
            }
        }
    }

    /**
     * 解析响应数据
     */
    private void parseResponse(String response) {
        // Any exception while parsing or applying the page is printed and dropped, so the list and
        // flags keep their earlier state.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<BaseListBean<AccounDetailVo>>() {
            }.getType();
            BaseListBean<AccounDetailVo> baseListBean = gson.fromJson(response, type);
            if ("0".equals(baseListBean.getCode())) {
                ListBean<AccounDetailVo> listBean = baseListBean.getData();
                // A missing data section leaves the list, cursor and load-more state untouched.
                if (null != listBean) {
                    List<AccounDetailVo> contributionVoList = listBean.getList();
                    if (null != contributionVoList && !contributionVoList.isEmpty()) {
                        if (isRefresh) {
                            adapter.setNewData(contributionVoList);
                        } else {
                            adapter.addData((Collection<AccounDetailVo>) contributionVoList);
                        }
                        lastRequestId = contributionVoList.get(contributionVoList.size() - 1).getRequestId();
                        // Only turns load-more off; turning it back on happens in onRefresh.
                        // Example: with pageSize 20, a page of 7 rows disables it, while a page of
                        // 20 leaves it as it was.
                        if (contributionVoList.size() < pageSize) {
                            swipeRefreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        // An empty refresh clears the list and resets the cursor. An empty
                        // load-more keeps the rows already shown and turns load-more off.
                        if (isRefresh) {
                            adapter.setNewData((List) null);
                            lastRequestId = "0";
                        } else {
                            swipeRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                }
            } else {
                // A code other than "0" shows the server's message and leaves the list unchanged.
                ToastUtil.showToast(getContext(), baseListBean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The cursor chosen here must match the isRefresh value that parseResponse later reads, so
        // the flag must not change between request and response.
        if (isRefresh) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", lastRequestId);
        }
        params.put("_rows", String.valueOf(pageSize));
        return params;
    }

}
