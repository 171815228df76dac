/*
 * Shows the user's earnings screen: a list header with commission and diamond balances and three
 * radio tabs, a paged list of diamond, income or withdrawal records, and a notice strip. initView
 * builds the header, adapter, refresh callbacks and empty view, and initData3 then makes the first
 * load and fetches notices. loadData sends the list request for the current recordType plus a
 * balance request, and every later trigger (tab change, pull, load more, reload button, event)
 * reaches requestList. recordType, isRefresh and lastRequestId are shared state: they must be set
 * before requestList, because buildListParams reads them at send time and handleListResponse reads
 * them again when the reply arrives.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.AccountDetailAdapter2;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.EventBusBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.bean.NoticeBean;
import com.welverex.sns.bean.WithdrawDetailBean;
import com.welverex.sns.bean.WithdrawInfo;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收益详情
 */
public class CommissionDetailActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView tvTitle;

    @BindView(R.id.back_img)
    ImageView imageView;
    @BindView(R.id.notice_layout)
    NoticeViewFlipperLayout noticeViewFlipperLayout;


    @BindView(R.id.commission_detail_rv)
    RecyclerView recyclerView;
    private AccountDetailAdapter2 recordAdapter;

    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;


    @BindView(R.id.crash_tv)
    TextView tvPickCrash;
    /**
     * Balance and detail labels live in the list header, not the activity layout, so they are
     * found in initHeadView and stay null until it runs.
     */
    TextView commissionAmountTv;
    TextView meizuanAmountTv;
    TextView accountDetailTv;


    /**
     * When true, the next list request starts from request id "0" and its reply replaces the
     * adapter rows; when false, it pages from lastRequestId and appends.
     */
    private boolean isRefresh;
    /**
     * Paging cursor: the request id of the last row received, sent as _request_id on load more;
     * "0" asks for the first page.
     */
    private String lastRequestId = "0";
    /**
     * Rows asked for per request; a reply with fewer rows than this makes handleListResponse pass
     * false to the refresh layout's setEnableLoadMore.
     */
    private int pageSize = 20;

    private View emptyView;
    private TextView emptyTipsTv;
    private Button reloadBtn;

    /**
     * Chooses both the list endpoint in loadData and the adapter type in handleListResponse; it
     * starts as DIAMOND, so the first load shows diamond records.
     */
    private RecordType recordType = RecordType.DIAMOND;


    /**
     * 枚举   1:钻石  2:收益  3:提现
     */
    enum RecordType {
        DIAMOND, INCOME, EXTRACT
    }

    /**
     * initHeadView must run first because it creates recordAdapter, which the refresh callbacks
     * and updateEmptyView later use.
     */
    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("收益");

        initHeadView();

        initRefreshListeners();
        addBaseLayout();
    }


    /**
     * 添加空布局
     */
    private void addBaseLayout() {
        // Inflated without a parent; it is only shown when updateEmptyView hands it to the
        // adapter.
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        emptyTipsTv = (TextView) emptyView.findViewById(R.id.empty_tips_tv);
        reloadBtn = (Button) emptyView.findViewById(R.id.reload_tv);
        // Reload repeats loadData with whatever recordType and isRefresh are current, so it
        // retries the last kind of request rather than forcing page one.
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                loadData();
            }
        });
    }

    @Override
    public void initData3() {
        super.initData3();
        showLoading();
        loadData();

        //请求公告
        loadNotice();
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }


    /**
     * Routes by the stored "aliAccount" value: missing or empty opens BindAlipayActivity,
     * otherwise WithdrawCrashActivity.
     */
    @OnClick(R.id.crash_tv)
    public void pickCrash() {
        String aliAccount = UserPrefs.getInstance().getString("aliAccount", "");
        if (TextUtils.isEmpty(aliAccount)) {
            //未绑定支付宝  则跳到绑定页面
            Intent intent = new Intent(CommissionDetailActivity.this, BindAlipayActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(CommissionDetailActivity.this, WithdrawCrashActivity.class);
            startActivity(intent);
        }


    }


    /**
     * 列表头部视图
     */
    private void initHeadView() {
        // The header is added to the adapter rather than the layout, so the balances and tabs
        // scroll with the records.
        View headView = getLayoutInflater().inflate(R.layout.commission_list_head, null);

        RadioGroup rgRadio = (RadioGroup) headView.findViewById(R.id.radio_group);
        final RadioButton rbDamond = (RadioButton) headView.findViewById(R.id.rb_diamond_record);
        final RadioButton rbIncome = (RadioButton) headView.findViewById(R.id.rb_income_record);
        final RadioButton rbExtract = (RadioButton) headView.findViewById(R.id.rb_extract_record);

        commissionAmountTv = (TextView) headView.findViewById(R.id.commission_amount_tv);
        meizuanAmountTv = (TextView) headView.findViewById(R.id.meizuan_amount_tv);
        accountDetailTv = (TextView) headView.findViewById(R.id.account_detail_tv);

        rgRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reads each button's checked state instead of the id i. Each branch sets
                // isRefresh before requestList so the new tab starts at id "0" and replaces the
                // old tab's rows; it calls requestList directly, so a tab switch neither reloads
                // the balances nor shows a loading indicator.
                if (rbDamond.isChecked()) {
                    isRefresh = true;
                    recordType = RecordType.DIAMOND;
                    requestList("api/Wallet.Withdraw/diamond");

                } else if (rbIncome.isChecked()) {
                    isRefresh = true;
                    recordType = RecordType.INCOME;
                    requestList("api/Wallet.Withdraw/income");

                } else if (rbExtract.isChecked()) {
                    isRefresh = true;
                    recordType = RecordType.EXTRACT;
                    requestList("api/Wallet.Withdraw/withdrawLog");
                }
            }
        });


        recordAdapter = new AccountDetailAdapter2();
        recordAdapter.setNewData((List) null);
        recordAdapter.addHeaderView(headView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recordAdapter);
    }


    @Override
    public int getLayoutId() {
        return R.layout.commissiont_details_layout;
    }


    /**
     * Registers two callbacks on the refresh layout: the OnRefreshListener runs pullRefresh and
     * the OnLoadMoreListener runs loadMore.
     */
    private void initRefreshListeners() {
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pullRefresh();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }


    /**
     * 下拉刷新
     */
    private void pullRefresh() {
        isRefresh = true;
        loadData();
    }


    /**
     * 上拉加载
     */
    private void loadMore() {
        // Paging uses lastRequestId from the previous reply; for example, after a first page whose
        // last row has id 57, this sends _request_id "57".
        isRefresh = false;
        loadData();
    }


    /**
     * 网络请求
     */
    private void loadData() {


        // Every call sends two requests, the list for the current recordType and loadWithdrawInfo,
        // so pull, load more, reload and the refresh event all update the balances too.
        switch (recordType) {
            case DIAMOND:
                requestList("api/Wallet.Withdraw/diamond");    //钻石列表

                break;
            case INCOME:
                requestList("api/Wallet.Withdraw/income");     //收益列表

                break;
            case EXTRACT:
                requestList("api/Wallet.Withdraw/withdrawLog");      //提现列表

                break;
        }


        //提款详情
        loadWithdrawInfo();


    }


    /**
     * 公告
     */
    @SuppressWarnings("unchecked")
    private void loadNotice() {
        // A raw map holds mixed value types: _rows goes in as the Integer 20 while the other
        // values are strings.
        HashMap params = new HashMap<>();
        params.put("cate", "4");//收益界面公告
        params.put("_request_id", "0");
        params.put("_rows", 20);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<NoticeBean>>() {
                }.getType();
                BaseBean<NoticeBean> noticeBean = gson.fromJson((String) obj, type);
                NoticeBean data = noticeBean.getData();
                // Only a code of "0" with data changes the strip: a non-empty list is passed
                // together with can_off equal to "1" as the flag and shown, an empty or missing
                // list hides it; other codes and failures leave it unchanged.
                if ("0".equals(noticeBean.getCode())) {
                    if (data != null) {
                        List<NoticeBean.ItemBean> notices = data.getList();
                        String canOff = data.getCan_off();
                        if (notices != null && !notices.isEmpty()) {
                            noticeViewFlipperLayout.appendNotices(notices, "1".equals(canOff));
                            noticeViewFlipperLayout.setVisibility(View.VISIBLE);
                        } else {
                            noticeViewFlipperLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }


            @Override
            public void onFail(Object obj) {

            }

        }, "post", params, "api/Home.notice/lists");
    }


    /**
     * 请求提款详情
     */
    private void loadWithdrawInfo() {
        // Sends an empty parameter map; on code "0" with data, each balance label is updated only
        // when its value is non-empty, so a blank field keeps the previous text.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<WithdrawInfo>>() {
                }.getType();
                BaseBean<WithdrawInfo> data = gson.fromJson((String) obj, type);
                if ("0".equals(data.getCode()) && data.getData() != null) {
                    String commissionAmount = data.getData().getCommission();
                    String meizuanAmount = data.getData().getDiamond();
                    if (!TextUtils.isEmpty(commissionAmount)) {
                        commissionAmountTv.setText(commissionAmount);
                    }
                    if (!TextUtils.isEmpty(meizuanAmount)) {
                        meizuanAmountTv.setText(meizuanAmount);
                    }
                }
            }

            @Override
            public void onFail(Object obj) {

            }

        }, "post", new HashMap<String, String>(), "api/Wallet.Withdraw/getInfo");
    }


    /**
     * @param url 列表数据根据类型  传入请求的url
     */
    private void requestList(String url) {
        // Parameters are built now from isRefresh and lastRequestId; the url picks the list, and
        // the reply is parsed only while recordType and isRefresh are as they were at send time.
        // Both outcomes dismiss loading, call finishRefresh(1000) and finishLoadMore() on the
        // refresh layout and update the empty view.
        final RecordType requestType = recordType;
        final boolean requestRefresh = isRefresh;
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object obj) {
                dismissLoading();
                updateEmptyView();

                //刷新完成
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();

                // A null reply, or one sent under another tab or paging mode, skips parsing but
                // still reaches updateEmptyView.
                if (obj != null && requestType == recordType && requestRefresh == isRefresh) {
                    handleListResponse((String) obj);
                }

                updateEmptyView();
            }

        }, "post", buildListParams(), url);
    }


    /**
     * With no rows, network availability picks the message: offline shows the reload button and
     * network_error, online hides it and shows the no-records text. The empty view is attached
     * only while the adapter reports zero header views, and any rows detach it.
     */
    private void updateEmptyView() {
        if (recordAdapter.getData().size() == 0) {
            if (!ScreenUtils.isNetworkAvailable(this)) {
                reloadBtn.setVisibility(View.VISIBLE);
                emptyTipsTv.setText(R.string.network_error);
            } else {
                reloadBtn.setVisibility(View.GONE);
                emptyTipsTv.setText("暂无记录");
            }

            if (recordAdapter.getHeaderViewCount() == 0) {
                recordAdapter.setEmptyView(emptyView);
            }

        } else {
            recordAdapter.removeEmptyView(emptyView);
        }
    }


    /**
     * Code "0" is success; any other code toasts the server's msg and leaves the list as is. Any
     * exception from parsing or from the id conversion is caught and printed, so the adapter keeps
     * whatever was already applied.
     */
    @SuppressWarnings("unchecked")
    private void handleListResponse(String response) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<BaseListBean<WithdrawDetailBean>>() {
            }.getType();
            BaseListBean<WithdrawDetailBean> listBean = gson.fromJson(response, type);
            if ("0".equals(listBean.getCode())) {
                ListBean<WithdrawDetailBean> beanListBean = listBean.getData();
                if (beanListBean != null) {
                    // The adapter type is set from recordType at reply time, before the rows are
                    // applied.
                    List<WithdrawDetailBean> lists = beanListBean.getList();

                    //列表数据类型  1钻石  2收益 3提现
                    switch (recordType) {

                        case DIAMOND:
                            recordAdapter.setType("1");

                            break;

                        case INCOME:
                            recordAdapter.setType("2");

                            break;

                        case EXTRACT:
                            recordAdapter.setType("3");

                            break;
                    }


                    // Refresh replaces the rows, load more appends them.
                    if (isRefresh) {
                        recordAdapter.setNewData(lists);

                    } else {
                        recordAdapter.addData((java.util.Collection<WithdrawDetailBean>) lists);
                    }

                    // Example: 20 rows ending with request id "057" set lastRequestId to "57" and,
                    // since 20 is not below pageSize, pass true to setEnableLoadMore; 12 rows pass
                    // false, as does an empty page. A non-numeric id throws after the rows were
                    // already applied.
                    if (lists.size() > 0) {
                        lastRequestId = String.valueOf(Integer.parseInt(lists.get(lists.size() - 1).getRequestId()));
                        if (lists.size() < pageSize) {
                            swipeRefreshLayout.setEnableLoadMore(false);
                        } else {
                            swipeRefreshLayout.setEnableLoadMore(true);
                        }
                    } else {
                        swipeRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    // With no data object, a refresh clears the rows and resets the cursor to "0",
                    // while a load more only passes false to setEnableLoadMore.
                    if (isRefresh) {
                        recordAdapter.setNewData((List) null);
                        lastRequestId = "0";
                    } else {
                        swipeRefreshLayout.setEnableLoadMore(false);
                    }
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), listBean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 列表请求参数
     */
    private HashMap<String, String> buildListParams() {
        // Refresh always sends _request_id "0" and load more sends lastRequestId; _rows is
        // pageSize as a string, "20".
        HashMap<String, String> params = new HashMap<>();
        if (isRefresh) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", lastRequestId);
        }
        params.put("_rows", String.valueOf(pageSize));

        return params;
    }


    /**
     * 主线刷新
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCommission(EventBusBean msg) {
        // Reacts on the main thread only to the message "refreshCommissionDetail", reloading the
        // first page of the current tab and the balances.
        if ("refreshCommissionDetail".equals(msg.getMessage())) {
            isRefresh = true;
            loadData();
        }
    }


}
