/*
 * Searches users by keyword and pages through the results. For users whose stored gender is "1",
 * it also shows a grid of recommended accounts. initView wires the result list, the refresh
 * layout, the edit field and the empty view, and initData decides whether the recommended grid is
 * shown and loads it. Every search path ends in searchUsers: the editor action, pull-to-refresh,
 * load-more and the reload button. searchUsers sends the keyword with a paging cursor from
 * buildSearchParams and hands the reply to parseSearchResult. The refreshing flag and requestId
 * are shared between these steps, and tapping an item in either list opens PersonalCenterActivity
 * for that user.
 */
package com.welverex.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.g.h;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.FansAdapter;
import com.welverex.sns.adapter.HotLabelAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.FansBean;
import com.welverex.sns.bean.HotRecommendBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GridSpacingDecoration;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.search_edt)
    EditText editText;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_cnchor_contain)
    RelativeLayout rlReferrer;
    @BindView(R.id.rycler_referrer_contain)
    RecyclerView ryclerReferrer;

    /**
     * Latest trimmed text of the edit field, updated on every text change and on each editor
     * action. searchUsers checks it to decide whether to call the server at all.
     */
    private String keyword;
    /**
     * Paging cursor: the requestId of the last item received, sent as _request_id on load-more. It
     * is reset to "0" when a fresh search returns no items.
     */
    private String requestId = "0";
    /**
     * Rows asked for per page. A shorter page turns load-more off; for example, 30 items returned
     * for 50 asked means there is no further page.
     */
    private int pageSize = 50;
    /**
     * True for a first page (new search, pull-to-refresh, reload after one), false for load-more.
     * It chooses the cursor sent and whether results replace or append.
     */
    private boolean refreshing = true;
    private FansAdapter fansAdapter;
    private View emptyView;
    private Button reloadButton;
    private TextView emptyTipsView;
    private HotLabelAdapter hotAnchorAdapter;
    /**
     * Backing list shared with hotAnchorAdapter. loadHotAnchors appends into it and then notifies
     * the adapter, so this same instance must stay in use.
     */
    private List<HotRecommendBean.DataBean.ListBean> hotAnchors = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_layout;
    }

    @Override
    public void initData() {
        // Any gender other than "1", including the empty default, hides the recommendation
        // container with INVISIBLE, so it still takes its space, and skips the request.
        String gender = UserPrefs.getInstance().getString("gender", "");
        AppLogger.debug("initData() 11 string=", gender);
        if ("1".equals(gender)) {//推荐页面
            rlReferrer.setVisibility(View.VISIBLE);
            loadHotAnchors();
        } else {
            rlReferrer.setVisibility(View.INVISIBLE);
        }
        // With no keyword yet, the grid is shown if recommendations are already held; otherwise
        // the search result list is hidden.
        if (TextUtils.isEmpty(keyword)) {
            if (hotAnchors.size() > 0) {
                ryclerReferrer.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
        hotAnchorAdapter = new HotLabelAdapter(this, hotAnchors);
        // Three-column grid with 6dp gaps, converted to pixels for the current density.
        ryclerReferrer.setLayoutManager(new GridLayoutManager(this, 3));
        ryclerReferrer.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.getInstance().dp2px(this, 6), true));
        ryclerReferrer.setAdapter(hotAnchorAdapter);
        hotAnchorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppLogger.debug("onItemClick -----------", "" + position);
                // Items here are recommended accounts; their uid is passed as toUid to the profile
                // screen.
                HotRecommendBean.DataBean.ListBean bean = (HotRecommendBean.DataBean.ListBean) adapter.getItem(position);
                Intent intent = new Intent(SearchActivity.this, PersonalCenterActivity.class);
                intent.putExtra("toUid", bean.getUid());
                startActivity(intent);
            }
        });
    }

    /**
     * Posts an empty map to the recommendation endpoint and parses the reply as a BaseBean
     * wrapping HotRecommendBean.DataBean. The adapter is notified whatever the reply code, and a
     * failure does nothing, so the grid stays as it was.
     */
    private void loadHotAnchors() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                h.a("initHotAnchor onSuccess -------------- ");
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<HotRecommendBean.DataBean>>() {
                }.getType();
                BaseBean base = gson.fromJson(o.toString(), type);
                if ("0".equals(base.getCode())) {
                    HotRecommendBean.DataBean data = (HotRecommendBean.DataBean) base.getData();
                    List<HotRecommendBean.DataBean.ListBean> list = data.getList();
                    if (list != null && list.size() > 0) {
                        // Appended, not replaced, so each call adds to the items already held.
                        hotAnchors.addAll(list);
                    }
                }
                hotAnchorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", new HashMap(), "api/User.Info/recommendList");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fansAdapter = new FansAdapter();
        // The result list starts with no data; it gets its empty view only later, from
        // updateEmptyState.
        fansAdapter.setNewData((List) null);
        recyclerView.setAdapter(fansAdapter);
        fansAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Search results are FansBean, and their id is what goes out as toUid.
                FansBean fansBean = (FansBean) adapter.getItem(position);
                Intent intent = new Intent(SearchActivity.this, PersonalCenterActivity.class);
                intent.putExtra("toUid", fansBean.getId());
                startActivity(intent);
            }
        });
        initRefreshLayout();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Runs on any editor action the field reports. An empty trimmed keyword only shows
                // a toast; otherwise a fresh first-page search starts. Returning false lets the
                // system still apply its default handling of the action.
                keyword = editText.getText().toString().trim();
                if (TextUtils.isEmpty(keyword) || keyword == null) {
                    ToastUtil.showToast(SearchActivity.this, getResources().getString(R.string.search_not_empty_text));
                } else {
                   addBaseLayout();
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Typing does not search; it only swaps visibility. Non-empty text shows the
                // result list and hides the recommendation container, and clearing the field
                // reverses that.
                keyword = String.valueOf(charSequence).trim();
                if (keyword != null && !TextUtils.isEmpty(keyword)) {
                    rlReferrer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    rlReferrer.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The empty view must exist before any search reply reaches updateEmptyState, which hands
        // it to the adapter.
        initEmptyView();
    }

    /**
     * Inflated once and reused. Its reload button repeats searchUsers with the current keyword and
     * refreshing state, showing the loading indicator first.
     */
    private void initEmptyView() {
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        emptyTipsView = emptyView.findViewById(R.id.empty_tips_tv);
        reloadButton =  emptyView.findViewById(R.id.reload_tv);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                searchUsers();
            }
        });
    }

    /**
     * Acts only when the adapter holds no items. With no network it shows the reload button and a
     * network error text; otherwise it shows the no-results text and hides the button. Either way
     * the recommendation container is hidden and the empty view is attached.
     */
    private void updateEmptyState() {
        if (fansAdapter != null && fansAdapter.getData().size() == 0) {
            if (!ScreenUtils.isNetworkAvailable(this)) {
                reloadButton.setVisibility(View.VISIBLE);
                emptyTipsView.setText(R.string.network_error);
            }else {
                reloadButton.setVisibility(View.GONE);
                emptyTipsView.setText(R.string.search_empty_tips);
            }
            rlReferrer.setVisibility(View.GONE);
            fansAdapter.setEmptyView(emptyView);
        }
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down restarts from the first page, sending cursor "0".
                loadFirstPage();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    private void loadFirstPage() {
        refreshing = true;
        // Load-more is re-enabled because a short page in an earlier search may have turned it
        // off.
        swipeRefreshLayout.setEnableLoadMore(true);
        searchUsers();
    }

    private void loadMore() {
        // Load-more does not touch the enabled state; refreshing false makes the request carry
        // requestId and makes the results append.
        refreshing = false;
        searchUsers();
    }

    @OnClick(R.id.tv_cancel)
    public void back() {
        finish();
    }
    /**
     * 开始搜索
     */
    public void addBaseLayout() {
        // Same steps as loadFirstPage plus the loading indicator, which both callbacks in
        // searchUsers dismiss.
        refreshing = true;
        swipeRefreshLayout.setEnableLoadMore(true);
        showLoading();
        searchUsers();
    }

    /**
     * An empty keyword sends nothing and only ends any running refresh or load-more and re-checks
     * the empty state. The check uses keyword, but buildSearchParams reads the text again from the
     * field; both hold the trimmed field text after an edit.
     */
    private void searchUsers() {
        AppLogger.debug("initParams() editText.getText().toString().trim()", editText.getText().toString().trim());
        if (!TextUtils.isEmpty(keyword)) {
            ApiManager.getInstance().request(new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    h.a("onSuccess -----");
                    dismissLoading();
                    recyclerView.setVisibility(View.VISIBLE);
                    // finishRefresh(1000) ends the header after a 1000 ms delay. Both finish calls
                    // are made because the request may have come from either gesture.
                    swipeRefreshLayout.finishRefresh(1000);
                    swipeRefreshLayout.finishLoadMore();
                    //数据解析
                    if (o != null) {
                        // The reply is cast to String, so success must deliver the raw JSON text.
                        parseSearchResult((String)o);
                    }
                    //空数据
                    updateEmptyState();
                }

                @Override
                public void onFail(Object o) {
                    h.a("onFail -----");
                    dismissLoading();
                    recyclerView.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.finishRefresh(1000);
                    swipeRefreshLayout.finishLoadMore();
                    //空数据
                    updateEmptyState();
                }
            }, "post", buildSearchParams(), "api/User.Info/search");
        }else {
            swipeRefreshLayout.finishRefresh(1000);
            swipeRefreshLayout.finishLoadMore();
            //空数据
            updateEmptyState();
        }

    }

    /**
     * Parses the JSON into BaseListBean of FansBean. Any code other than "0" only shows the
     * server's message as a toast.
     */
    private void parseSearchResult(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseListBean<FansBean>>() {
        }.getType();
        BaseListBean base = gson.fromJson(json, type);
        if ("0".equals(base.getCode())) {
            ListBean listBean = (ListBean) base.getData();
            AppLogger.debug("parseResultData listBean.getList().size()=",
                    "" + (listBean != null && listBean.getList() != null ? listBean.getList().size() : 0));
            if (listBean != null) {
                List<FansBean> list = listBean.getList();
                if (list != null && !list.isEmpty()) {
                    // A first page replaces the adapter data and a later page appends to it.
                    if (refreshing) {
                        fansAdapter.setNewData(list);
                    } else {
                        fansAdapter.addData((Collection) list);
                    }
                    // The last item's requestId becomes the cursor for the next load-more.
                    FansBean fansBean = list.get(list.size() - 1);
                    requestId = fansBean.getRequestId();
                    // For example, 50 asked and 50 returned keeps load-more on, while 12 returned
                    // turns it off.
                    if (list.size() < pageSize) {
                        swipeRefreshLayout.setEnableLoadMore(false);
                    }
                    rlReferrer.setVisibility(View.GONE);
                } else {
                    // An empty page during load-more ends paging. An empty first page clears the
                    // results and resets the cursor to "0".
                    if (!refreshing) {
                        swipeRefreshLayout.setEnableLoadMore(false);
                    } else {
                        fansAdapter.setNewData((List) null);
                        requestId = "0";
                    }
                    rlReferrer.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ToastUtil.showToast(getApplicationContext(), base.getMsg());
        }
    }

    /**
     * Builds keywords, _request_id and _rows. A first page always sends "0" as the cursor, so a
     * stored requestId is ignored. A load-more after a page whose last item has requestId r sends
     * _request_id r and _rows "50".
     */
    private HashMap<String, String> buildSearchParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("keywords", editText.getText().toString().trim());
        if (refreshing) {
            params.put("_request_id", "0");
        }else {
            params.put("_request_id", requestId);
        }
        params.put("_rows", String.valueOf(pageSize));
        return params;
    }

    /**
     * 邂逅列表
     */
    @OnClick(R.id.encounter_check_more_tv)
    public void checkEncounterList() {
        // userType defaults to "1" when unset, which opens NewEncounterListActivity; any other
        // stored value opens EncounterListActivity.
        String type = UserPrefs.getInstance().getString("userType", "1");
        if ("1".equals(type)) {
            openActivity(this, NewEncounterListActivity.class);
        } else {
            openActivity(this, EncounterListActivity.class);
        }
    }

    /**
     * Starts target from the given context with an explicit intent and no extras or flags.
     */
    private void openActivity(Context context, Class<?> target) {
        Intent intent = new Intent();
        intent.setClass(context, target);
        context.startActivity(intent);
    }
}
