/*
 * Shows the user's share-income records. initView sets the title and attaches an empty list
 * adapter. initData3 then posts one request for up to pageSize records, parses the JSON reply into
 * BaseBean<ShareIncomeBean> and, on code "0", fills the invite count, today's commission, total
 * commission and record list. Failed requests and other codes leave the screen as it is.
 */
package com.welverex.sns.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.IncomeDetailsAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.ShareIncomeBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class IncomeDetailsActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.divider)
    ImageView divider;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.invite_num)
    TextView inviteNum;
    @BindView(R.id.commission_amount_tv)
    TextView commissionAmountTv;
    @BindView(R.id.sum_today_pick)
    TextView sumTodayPick;
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.recycler_list)
    RecyclerView recyclerList;
    private IncomeDetailsAdapter adapter;
    /**
     * Sent as _rows; only this single first request is made, so at most 20 records are asked for.
     */
    private int pageSize = 20;

    @Override
    public void initView() {
        super.initView();
        titleTv.setText(getString(R.string.income_details_title_text));
        adapter = new IncomeDetailsAdapter();
        // The adapter starts without data; the list is filled later by setData(list) in the
        // response callback.
        adapter.setData((List) null);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        recyclerList.setAdapter(adapter);
    }

    @Override
    public void initData3() {
        super.initData3();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
                // ShareIncomeBean inside data instead of a plain map.
                Type type = new TypeToken<BaseBean<ShareIncomeBean>>() {
                }.getType();
                // The result is expected to be the raw JSON text of the response.
                BaseBean<ShareIncomeBean> baseBean = gson.fromJson((String) result, type);
                // Only code "0" updates the views; any other code, like onFail, changes nothing on
                // screen.
                if ("0".equals(baseBean.getCode())) {
                    List<ShareIncomeBean.IncomeBean> list = baseBean.getData().getList();
                    // The invite count and today's commission are placed into format strings from
                    // resources, so the resource must contain a matching placeholder.
                    String inviteTxt = String.format(getString(R.string.invite_num_text), baseBean.getData().getInvite_num());
                    inviteNum.setText(inviteTxt);
                    String sum = String.format(getString(R.string.today_pick_text), baseBean.getData().getToday_commission());
                    sumTodayPick.setText(sum);

                    commissionAmountTv.setText(baseBean.getData().getInvite_commission());
                    adapter.setData(list);
                }
            }

            @Override
            public void onFail(Object e) {

            }
        }, "post", addBaseLayout(), "api/wallet.withdraw/shareIncomeRecord");
    }

    /**
     * Despite its name, this only builds the request parameters, e.g. {"_request_id": "0",
     * "_rows": "20"}.
     */
    private HashMap<String, String> addBaseLayout() {
        HashMap<String, String> map = new HashMap<>();
        map.put("_request_id", "0");
        map.put("_rows", String.valueOf(pageSize));
        return map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and the back-arrow click to this activity.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_income_details;
    }

    @OnClick(R.id.back_img)
    public void onViewClicked() {
        // The back arrow just closes this screen.
        finish();
    }
}
