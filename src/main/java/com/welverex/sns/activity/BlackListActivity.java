/*
 * Shows the user's block list in a RecyclerView and lets them unblock a user or open that user's
 * PersonalCenterActivity. loadBlackList fetches the list from the server 20 rows at a time and
 * appends each page to blackList, which BlackListAdapter displays; it calls itself again while
 * pages come back full. Tapping remove stores the chosen id in targetUid and asks for
 * confirmation; deleteBlackUser then posts the id and drops the matching row locally. After each
 * request, updateEmptyView decides the empty view's text and whether its reload button shows.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.BlackListAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.BlackListBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlackListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.black_list_rv)
    RecyclerView blackListRv;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    BlackListAdapter adapter;
    List<BlackListBean> blackList = new ArrayList<>();
    /**
     * requestId is the paging cursor: it starts at "0" and moves to the _request_id of the last
     * row of each full page. pageSize is a string because it goes straight into the request map.
     * targetUid holds the user picked for removal between the dialog and the delete request.
     */
    String requestId = "0", pageSize = "20", targetUid;
    Gson gson = new Gson();
    private TextView emptyTipsView;
    private Button reloadButton;
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    public void initView() {
        super.initView();
        addBaseLayout();
    }

    @Override
    public void initData() {
        super.initData();
        loadBlackList();
        setupRecyclerView();
        ivBack.setOnClickListener(this);
    }

    private void addBaseLayout() {
        // Inflated once and kept; it is handed to the adapter only when the list turns out to be
        // empty.
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);

        emptyTipsView = (TextView) emptyView.findViewById(R.id.empty_tips_tv);
        reloadButton = (Button) emptyView.findViewById(R.id.reload_tv);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload sends a new request with the current requestId, and any rows it returns
                // are appended to blackList.
                showLoading();
                loadBlackList();
            }
        });
    }

    private void updateEmptyView() {
        // Does nothing when the adapter has not been created yet or still holds rows. For an empty
        // list without network it shows the network-error text and the reload button; with network
        // it shows the no-blocked-users text and hides the button.
        if (adapter != null && adapter.getData().size() == 0) {
            if (!ScreenUtils.isNetworkAvailable(this)) {
                reloadButton.setVisibility(View.VISIBLE);
                emptyTipsView.setText(R.string.network_error);
            } else {
                reloadButton.setVisibility(View.GONE);
                emptyTipsView.setText(R.string.no_black_user_tips);
            }
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void deleteBlackUser() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", targetUid);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean bean = gson.fromJson(response.toString(), BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    // Only the first row whose id equals targetUid is removed; the break also
                    // stops the index loop from running on over a list that has just shrunk.
                    for (int i = 0; i < blackList.size(); i++) {
                        BlackListBean blackUser = blackList.get(i);
                        if (targetUid.equals(blackUser.getId())) {
                            blackList.remove(blackUser);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(BlackListActivity.this, bean.getMsg());
                }
                // Runs on both branches, so removing the last row brings up the empty view.
                updateEmptyView();


            }

            @Override
            public void onFail(Object error) {
                updateEmptyView();
            }
        }, "post", params, "api/User.Black/del");
    }

    private void loadBlackList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", requestId);
        params.put("_rows", pageSize);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // Called on every outcome, because the reload button shows a loading indicator
                // before calling this.
                dismissLoading();
                Type type = new TypeToken<BaseListBean<BlackListBean>>() {
                }.getType();
                BaseListBean<BlackListBean> baseListBean = gson.fromJson(response.toString(), type);
                if ("0".equals(baseListBean.getCode())) {
                    List<BlackListBean> blackListBeanList = baseListBean.getData().getList();
                    blackList.addAll(blackListBeanList);
                    adapter.notifyDataSetChanged();
                    // Example: with pageSize "20", a page of 20 rows sets requestId to the 20th
                    // row's _request_id and fetches the next page, while a page of 7 rows ends the
                    // chain. An empty first page also ends it and leaves the empty view to
                    // updateEmptyView.
                    if (blackListBeanList.size() == Integer.parseInt(pageSize)) { // 满一页时接着取下一页
                        requestId = blackListBeanList.get(blackListBeanList.size() - 1).get_request_id();
                        loadBlackList();
                    }
                } else {
                    ToastUtil.showToast(BlackListActivity.this, baseListBean.getMsg());
                }
                updateEmptyView();
            }

            @Override
            public void onFail(Object error) {
                dismissLoading();
                updateEmptyView();
            }
        }, "post", params, "api/User.Black/lists");
    }


    /**
     * position indexes blackList directly. The remove icon only records targetUid and opens the
     * confirmation dialog; tapping the row itself opens the profile, passing the id as the "toUid"
     * extra.
     */
    BaseQuickAdapter.OnItemChildClickListener itemClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            BlackListBean blackListBean = blackList.get(position);
            switch (view.getId()) {
                case R.id.iv_remove:
                    targetUid = blackListBean.getId();
                    showDeleteDialog();
                    break;
                case R.id.rl_item:
                    Intent intent = new Intent(BlackListActivity.this, PersonalCenterActivity.class);
                    intent.putExtra("toUid", blackListBean.getId());
                    startActivity(intent);
                    break;
            }
        }
    };


    private void setupRecyclerView() {
        blackListRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlackListAdapter(blackList, this);
        blackListRv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(itemClickListener);
    }


    /**
     * Builds a dialog that cannot be cancelled, from a two-button layout, and after show() sizes
     * its window to 314 by 115 dp, converted to pixels by DensityUtils.
     */
    private void showDeleteDialog() {
        final android.app.AlertDialog.Builder alBuilder = new android.app.AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_no_title_double_button, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvDetermine = (TextView) view.findViewById(R.id.tv_determine);
        alBuilder.setView(view);
        alBuilder.setCancelable(false);
        final android.app.AlertDialog dialog = alBuilder.create();
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable((R.drawable.dialog_bj)));
        dialog.show();
        // On each layout pass, the content view's layout params are reset to its measured width
        // and height as FrameLayout params.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = v.getWidth();
                int height = v.getHeight();
                view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            }
        });

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtils.getInstance().dp2px(this, 314f);
        params.height = DensityUtils.getInstance().dp2px(this, 115f);
        dialog.getWindow().setAttributes(params);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Confirming sends the delete request for the targetUid set by the tap and closes the
        // dialog at once; the list updates later, in deleteBlackUser's callback.
        tvDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBlackUser();
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
