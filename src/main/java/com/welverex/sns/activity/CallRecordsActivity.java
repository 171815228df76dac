/*
 * Shows a paged list of call records from the server, with pull-to-refresh and load-more. Both
 * gestures set isRefresh and then go through requestList, whose parameters come from
 * buildRequestParams: a refresh sends request id "0", and a load-more sends requestId, the id of
 * the last record received, as a cursor. handleResponse either replaces or appends the adapter
 * data and decides whether more pages may be loaded. updateEmptyView then shows an empty or
 * network-error view when nothing is listed. While the page is in the foreground it also keeps a
 * shared preference flag set to true.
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
import com.welverex.sns.adapter.CallRecordAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CallRecordBean;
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

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 通话记录页面
 */

public class CallRecordsActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.call_records_rv)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;
    private CallRecordAdapter adapter;
    private View emptyView;
    private Button reloadButton;
    private TextView emptyTipsView;
    /**
     * Cursor for the next load-more page: the request id of the last record received, reset to "0"
     * when a refresh returns nothing.
     */
    private String requestId="0";
    /**
     * Rows asked for per page; a page shorter than this is taken as the last one and turns
     * load-more off.
     */
    private int pageSize=20;
    /**
     * True for the first load and for pull-to-refresh, false for load-more; it is read both when
     * building params and when choosing to replace or append the results.
     */
    private boolean isRefresh=true;

    //记录item的点击事件
    private BaseQuickAdapter.OnItemClickListener itemClickListener=new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            CallRecordBean item=(CallRecordBean)baseQuickAdapter.getItem(i);
            Intent intent=new Intent(CallRecordsActivity.this,PersonalCenterActivity.class);
            intent.putExtra("toUid",item.getUid());
            startActivity(intent);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.call_records_activity;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(R.string.call_records);
        //添加空视图和异常视图
        addBaseLayout();
        initRefreshLayout();
        initRecyclerView();
    }

    /**
     * 进入设置记录正在直播间页面的标志
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Set true on every resume and cleared again in onPause, so the flag is true only while
        // this page is in the foreground.
        PreferenceStore.getInstance().putBoolean("is_in_live_room",true);
    }

    /**
     * 退出时记录
     */
    @Override
    protected void onPause() {
        super.onPause();
        PreferenceStore.getInstance().putBoolean("is_in_live_room",false);
    }

    @Override
    public void initData() {
        super.initData();
        //加载数据
        showLoading();
        // isRefresh starts true, so this first request asks for the first page with request id
        // "0".
        requestList();
    }

    /**
     * 添加空视图和异常视图
     */
    private void addBaseLayout() {
        // Inflated without a parent; it is attached later through adapter.setEmptyView.
        emptyView=getLayoutInflater().inflate(R.layout.common_empty_layout,null);
        emptyTipsView=(TextView)emptyView.findViewById(R.id.empty_tips_tv);
        reloadButton=(Button)emptyView.findViewById(R.id.reload_tv);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the current isRefresh mode, so after a failed first load this asks for
                // the first page again.
                showLoading();
                requestList();
            }
        });
    }

    /**
     * 更新视图
     */
    private void updateEmptyView(){
        // Acts only when the list is empty; a non-empty list leaves the empty view alone. With no
        // network, the tip shows the network error and a reload button; otherwise it shows a
        // no-records tip and hides the button.
        if(adapter!=null&&adapter.getData().size()==0){
            if(!ScreenUtils.isNetworkAvailable(this)){
                reloadButton.setVisibility(View.VISIBLE);
                emptyTipsView.setText(R.string.network_error);
            }else{
                reloadButton.setVisibility(View.GONE);
                emptyTipsView.setText(R.string.no_call_records_tips);
            }
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * 初始化recyclerview设置适配器等
     */
    private void initRecyclerView(){
        adapter=new CallRecordAdapter(this);
        // Starts with empty data; BaseQuickAdapter treats null as an empty list.
        adapter.setNewData((List<CallRecordBean>)null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Puts a 10dp gap between items, converted to pixels.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.getInstance().dp2px(getApplicationContext(),10f)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
    }

    @OnClick(R.id.back_img)
    public void back(){
        finish();
    }

    /**
     * 初始化刷新加载更多控件
     */
    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
    }

    /**
     * 刷新
     */
    private void refreshData() {
        isRefresh=true;
        // A refresh re-enables load-more, which an earlier short or empty page may have turned
        // off.
        swipeRefreshLayout.setEnableLoadMore(true);
        requestList();
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        isRefresh=false;
        requestList();
    }

    /**
     * 请求通话记录
     */
    private void requestList() {
        ApiManager.getInstance().request(new ResultCallback(){
            @Override
            public void onFail(Object o) {
                dismissLoading();
                // Both finish calls run whichever gesture started the request; the refresh header
                // closes after a 1000 ms delay.
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
                updateEmptyView();
            }

            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
                // A null body skips parsing, but the empty view is still updated below.
                if(o!=null){
                    handleResponse((String)o);
                }
                updateEmptyView();
            }
        },"post", buildRequestParams(),"api/Room.Live/lists");
    }

    /**
     * 处理返回的数据
     * @param result
     */
    private void handleResponse(String result){
        Gson gson=new Gson();
        Type type=new TypeToken<BaseListBean<CallRecordBean>>(){}.getType();
        BaseListBean<CallRecordBean> bean=gson.fromJson(result,type);
        // Any code other than "0" leaves the list as it is and only shows the server message.
        if("0".equals(bean.getCode())){
            ListBean<CallRecordBean> data=bean.getData();
            if(data!=null){
                List<CallRecordBean> list=data.getList();
                if(list!=null&&!list.isEmpty()){
                    if(isRefresh){
                        adapter.setNewData(list);
                    }else{
                        adapter.addData((Collection<CallRecordBean>)list);
                    }
                    // The last record's request id becomes the cursor for the next load-more.
                    CallRecordBean bean1=list.get(list.size()-1);
                    requestId=bean1.getRequestId();
                    // Example: with 45 records, pages of 20, 20 and 5 arrive; the third is shorter
                    // than pageSize, so load-more is turned off.
                    if(list.size()<pageSize){
                        swipeRefreshLayout.setEnableLoadMore(false);
                    }
                }else{
                    // On load-more, an empty page means the end of the list; on refresh, the list
                    // is cleared and the cursor is reset.
                    if(!isRefresh){
                        swipeRefreshLayout.setEnableLoadMore(false);
                    }else{
                        adapter.setNewData((List<CallRecordBean>)null);
                        requestId="0";
                    }
                }
            }
        }else{
            ToastUtil.showToast(getApplicationContext(),bean.getMsg());
        }
    }

    /**
     * 预备请求的参数
     * @return
     */
    private HashMap<String,String> buildRequestParams(){
        HashMap<String,String> params=new HashMap<>();
        // A refresh always starts from request id "0", while load-more continues from the last
        // record's id; _rows carries pageSize as a string.
        if(isRefresh){
            params.put("_request_id","0");
        }else{
            params.put("_request_id",requestId);
        }
        params.put("_rows",String.valueOf(pageSize));
        return params;
    }
}
