/*
 * Shows the gifts the user has received in a paged list, with pull-to-refresh and load-more. Both
 * gestures go through requestData, which posts to api/Room.Gift/receive. The isRefresh flag, set
 * just before each request, tells buildParams which cursor to send and tells handleResponse
 * whether to replace or append the page. After every response, successful or failed,
 * updateEmptyView shows either a network-error tip with a reload button or a no-gifts tip, but
 * only when the list is empty.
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
import com.welverex.sns.adapter.GiftReceivedAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.GiftReceivedBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.SpacingItemDecoration;
import com.welverex.sns.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class GiftsReceivedActivity extends BaseActivity {

  @BindView(R.id.back_img) ImageView imgBack;
  @BindView(R.id.title_tv) TextView tvTitle;
  @BindView(R.id.swipeLayout) SmartRefreshLayout swipeRefreshLayout;
  @BindView(R.id.gifts_rv) RecyclerView recyclerView;


  /**
   * Paging cursor taken from the last response. The value "0" means start from the first page, and
   * it is only sent on load-more.
   */
  private String requestId = "0";
  /**
   * Sent as _rows. A returned page shorter than this is taken to be the end of the list.
   */
  private int pageSize = 20;
  /**
   * Starts true so the first load replaces the list rather than appending to it.
   */
  private boolean isRefresh = true;

  private GiftReceivedAdapter giftAdapter;

  private View emptyView;
  private TextView emptyTipsView;
  private Button reloadButton;


  @Override
  public void initView() {
    super.initView();

    tvTitle.setText("我的礼物");

    // Must run before any request, because updateEmptyView writes to emptyView, emptyTipsView and
    // reloadButton.
    addBaseLayout();
    initRefreshListeners();

    initRecyclerView();
  }

  private void addBaseLayout() {
    emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);

    emptyTipsView = (TextView) emptyView.findViewById(R.id.empty_tips_tv);
    reloadButton = (Button) emptyView.findViewById(R.id.reload_tv);
    reloadButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Retries with whatever isRefresh was last set to. After a failed load-more, that means
        // fetching the next page again.
        showLoading();
        requestData();
      }
    });

  }

  private void updateEmptyView() {

    if (giftAdapter != null) {
      List<GiftReceivedBean> cards = giftAdapter.getData();
      // Only an empty list changes anything here, so a failed load-more leaves the existing items
      // on screen.
      if (cards.size() == 0) {
        if (!ScreenUtils.isNetworkAvailable(GiftsReceivedActivity.this)) {
          reloadButton.setVisibility(View.VISIBLE);
          emptyTipsView.setText(R.string.network_error);
          giftAdapter.setEmptyView(emptyView);
        } else {
          reloadButton.setVisibility(View.GONE);
          emptyTipsView.setText(R.string.no_gifts_tips);
          giftAdapter.setEmptyView(emptyView);
        }
      }
    }
  }

  @Override
  public void initData() {
    super.initData();
    showLoading();
    requestData();
  }

  /**
   * 配置recyclerview
   */
  private void initRecyclerView() {

    giftAdapter = new GiftReceivedAdapter();
    giftAdapter.setNewData((List) null);

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // Puts 10dp of spacing between items, converted to pixels for the current screen density.
    recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.getInstance().dp2px(getApplicationContext(), 10.0F)));
    recyclerView.setAdapter(giftAdapter);
  }


  @OnClick(R.id.back_img)
  public void back() {
    finish();
  }

  private void initRefreshListeners() {
    swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
      }
    });
    swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore();
      }
    });
  }

  private void refresh() {
    isRefresh = true;
    // Turns load-more back on, since a short page or an empty load-more may have switched it off.
    swipeRefreshLayout.setEnableLoadMore(true);
    requestData();
  }


  private void loadMore() {
    isRefresh = false;
    requestData();
  }


  private void requestData() {

    ApiManager.getInstance().request(new ResultCallback() {
      @Override
      public void onFail(Object data) {
        dismissLoading();
        // Both paths stop the spinners and refresh the empty view. finishRefresh(1000) delays
        // ending the refresh animation by 1000 ms.
        swipeRefreshLayout.finishRefresh(1000);
        swipeRefreshLayout.finishLoadMore();
        updateEmptyView();
      }

      @Override
      public void onSuccess(Object data) {
        dismissLoading();
        swipeRefreshLayout.finishRefresh(1000);
        swipeRefreshLayout.finishLoadMore();
        // A null payload skips parsing, but the empty view is still refreshed.
        if (data != null) {
          String dataStr = (String) data;
          handleResponse(dataStr);
        }
        updateEmptyView();
      }
    }, "post", buildParams(), "api/Room.Gift/receive");

  }


  private void handleResponse(String dataStr) {
    Gson gson = new Gson();
    // The anonymous TypeToken keeps the generic element type, so Gson builds GiftReceivedBean
    // items.
    BaseListBean<GiftReceivedBean> baseBean = gson.fromJson(dataStr,new TypeToken<BaseListBean<GiftReceivedBean>>(){}.getType());
    String code = baseBean.getCode();

    if ("0".equals(code)) {
      ListBean<GiftReceivedBean> dataListBean = baseBean.getData();
      if (dataListBean != null) {
        List<GiftReceivedBean> cardList = dataListBean.getList();
        if (cardList != null && !cardList.isEmpty()) {
          if (isRefresh) {
            giftAdapter.setNewData(cardList);
          } else {
            giftAdapter.addData((Collection) cardList);
          }
          // The cursor comes from the first item of the page just received.
          requestId = cardList.get(0).getRequestId();
          // For example, with pageSize 20 a page of 12 items turns load-more off, while a page of
          // exactly 20 leaves it on for one more request.
          if (cardList.size() < pageSize) {
            swipeRefreshLayout.setEnableLoadMore(false);
          }

        } else {
          // On refresh, an empty page clears the list and resets the cursor. On load-more, it only
          // means there are no further pages.
          if (isRefresh) {
            giftAdapter.setNewData((List) null);
            requestId = "0";

          } else {
            swipeRefreshLayout.setEnableLoadMore(false);
          }
        }
      }

    } else {
      // 请求失败
      ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());
    }
  }


  /**
   * 参数：_request_id;_rows
   */
  private HashMap<String, String> buildParams() {
    HashMap<String, String> params = new HashMap<>();
    // A refresh always starts over from "0", whatever the stored cursor holds.
    if (isRefresh) {
      params.put("_request_id", "0");
    }else{
      params.put("_request_id", requestId);
    }
    params.put("_rows", String.valueOf(pageSize));
    return params;
  }


  @Override
  public int getLayoutId() {
    return R.layout.gifts_received_activity;
  }
}
