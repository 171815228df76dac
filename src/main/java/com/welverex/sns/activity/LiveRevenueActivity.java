/*
 * Shows a host's income summary for one live room. It reads the room and user ids from the
 * launching intent, posts them to the income endpoint, and fills the header, revenue, note and
 * live-time views from the parsed reply. A loading indicator covers the request and is dismissed
 * on both failure and success. The back icon and the confirm button just close the screen.
 */
package com.welverex.sns.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AnchorRevenueBean;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.TimeFormatter;
import com.welverex.sns.view.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LiveRevenueActivity extends BaseActivity {

    /**
     * Both are taken from the intent extras in initWindow and sent as room_id and to_uid, so they
     * must be set before addBaseLayout runs; either is null if its extra is absent.
     */
    private String roomId;
    private String toUid;

    @BindView(R.id.bg_img)
    ImageView imgBg;
    @BindView(R.id.head_img)
    CircleImageView imgHead;
    @BindView(R.id.name_tv)
    TextView tvNickName;
    @BindView(R.id.id_tv)
    TextView tvId;
    @BindView(R.id.revenue_amount_tv)
    TextView tvRevenue;
    @BindView(R.id.unit_img)
    ImageView imgUnit;
    @BindView(R.id.no_revenue_tips)
    TextView tvNoRevenuTips;
    @BindView(R.id.time_tv)
    TextView tvLiveTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_revenue;
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        roomId = getIntent().getStringExtra("roomId");
        toUid = getIntent().getStringExtra("toUid");
    }

    @Override
    public void initData3() {
        super.initData3();
        addBaseLayout();
    }

    private void addBaseLayout() {
        showLoading();

        // The reply arrives as a JSON string and is parsed into a BaseBean wrapping
        // AnchorRevenueBean. Only code "0" updates the views; any other code leaves them at their
        // layout defaults and just hides the loader.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object o) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                // An anonymous TypeToken subclass keeps the generic argument, so Gson can build
                // the nested AnchorRevenueBean rather than a plain map.
                Type type = new TypeToken<BaseBean<AnchorRevenueBean>>() {
                }.getType();
                BaseBean<AnchorRevenueBean> result = gson.fromJson((String) data, type);

                if ("0".equals(result.getCode())) {
                    AnchorRevenueBean revenueBean = result.getData();

                    String revenueStr = revenueBean.getCommission();

                    // An empty commission leaves both the amount text and the unit icon as the
                    // layout set them.
                    if (!TextUtils.isEmpty(revenueStr)) {

                        try {
                            // The unit icon shows only for a parseable non-zero amount. "0.00"
                            // parses to 0f and hides it, "12.5" shows it, and "abc" throws and
                            // hides it; in every case the raw string is still shown as the amount
                            // text.
                            if (0f == Float.parseFloat(revenueStr)) {
                                imgUnit.setVisibility(View.GONE);
                            } else {
                                imgUnit.setVisibility(View.VISIBLE);
                            }
                        } catch (NumberFormatException e) {
                            imgUnit.setVisibility(View.GONE);
                        }
                        tvRevenue.setText(revenueBean.getCommission());
                    }

                    // The note line is shown only when the server sends text, and is hidden
                    // otherwise.
                    if (!TextUtils.isEmpty(revenueBean.getNote())) {
                        tvNoRevenuTips.setVisibility(View.VISIBLE);
                        tvNoRevenuTips.setText(revenueBean.getNote());
                    } else {
                        tvNoRevenuTips.setVisibility(View.GONE);
                    }

                    tvNickName.setText(revenueBean.getNickname());

                    tvId.setText(getString(R.string.id_number, revenueBean.getUid()));

                    // Avatar is requested resized to 150px height
                    Glide.with(LiveRevenueActivity.this).load(revenueBean.getAvatar() + "?x-oss-process=image/resize,h_150").error(R.mipmap.default_head).into(imgHead);

                    // The cover is loaded without a resize suffix or a placeholder, unlike the
                    // avatar above.
                    Glide.with(LiveRevenueActivity.this).load(revenueBean.getPage_cover()).into(imgBg);

                    tvLiveTime.setVisibility(View.VISIBLE);
                    // total_time is parsed as an int before TimeFormatter turns the duration into
                    // the live_time string; the time line becomes visible only on a successful
                    // reply.
                    tvLiveTime.setText(getString(R.string.live_time, TimeFormatter.getInstance().formatDuration(Integer.valueOf(revenueBean.getTotal_time()))));
                }
                dismissLoading();
            }
        }, "post", buildRequestParams(), "api/Room.Live/getIncomeInfo");
    }

    private HashMap<String, Object> buildRequestParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("room_id", roomId);
        hashMap.put("to_uid", toUid);
        return hashMap;
    }

    @OnClick({R.id.back_img,R.id.confirm_btn})
    public void back(){
        finish();
    }
}
