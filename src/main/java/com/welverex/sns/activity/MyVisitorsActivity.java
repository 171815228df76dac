/*
 * Shows the user's visitors in a three-column grid. initView sets the title and the grid layout,
 * and initData3 sends one request for the first 20 visitors. On code "0" the returned list becomes
 * the data of a new adapter set on the grid; any other code shows the server message. The back
 * image closes the screen.
 */
package com.welverex.sns.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.MyVisitorAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.MyVisitorBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GridSpacingDecoration;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.http.ApiManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class MyVisitorsActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.visitor_num_tv)
    TextView tvVisitorNum;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.back_img)
    ImageView imgBack;

    private MyVisitorAdapter adapter;
    /**
     * List from the last successful response; null until one arrives.
     */
    private List<MyVisitorBean> visitors;

    @Override
    public int getLayoutId() {
        return R.layout.my_visitors;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("我的访客");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Spacing of 10 dp between the three columns.
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.getInstance().dp2px(getApplicationContext(), 10), false));

    }

    @Override
    public void initData3() {
        super.initData3();

        addBaseLayout();
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    /**
     * Loads the visitor list rather than building a layout. It always sends request id "0" with 20
     * rows, so only the first batch is fetched.
     */
    private void addBaseLayout() {
        HashMap<String, String> map = new HashMap<>();
        map.put("_request_id", "0");
        map.put("_rows", "20");
        ApiManager.getInstance().request(new ResultCallback() {

            @Override
            public void onFail(Object data) {

            }

            @Override
            public void onSuccess(Object result) {
                // A null result is skipped without any message.
                if (result != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseListBean<MyVisitorBean>>() {
                    }.getType();
                    BaseListBean<MyVisitorBean> baseListBean = gson.fromJson((String) result, type);
                    if ("0".equals(baseListBean.getCode())) {
                        visitors = baseListBean.getData().getList();
                        // A new adapter is created on each success instead of refreshing an
                        // existing one. The grid shows nothing until this point.
                        adapter = new MyVisitorAdapter(visitors);

                        recyclerView.setAdapter(adapter);
                        tvVisitorNum.setText(getString(R.string.visitor_num_total, visitors.size()));
                    } else {
                        ToastUtil.showToast(getApplicationContext(), baseListBean.getMsg());
                    }
                }
            }
        }, "post", map, "api/User.Visitor/lists");
    }
}
