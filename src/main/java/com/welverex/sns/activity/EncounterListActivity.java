/*
 * Shows a two-column grid of encounter users fetched from the api/user.Visitor/meet endpoint and
 * opens a user's personal page on tap. Each response refills the grid and carries a meetTime in
 * seconds that gates manual refresh for non-VIP type-1 users. A value of zero enables refresh at
 * once; any other value starts a countdown that enables it when it finishes. Other users get a
 * refresh control with no gate. Both refresh paths spin their icon until one second after the
 * response, and the timer is cancelled on destroy.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.AnchorEncounterAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.EncounterBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GridSpacingDecoration;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.ConfirmDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 缘遇列表
 */
public class EncounterListActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.encounter_rv)
    RecyclerView rvEncounter;
    @BindView(R.id.vip_refresh_img)
    ImageView imgVipRefresh;
    @BindView(R.id.vip_refresh_layout)
    LinearLayout llVipRefresh;
    @BindView(R.id.vip_refresh_tv)
    TextView tvVipRefresh;
    @BindView(R.id.unvip_layout)
    RelativeLayout rlUnVipLayout;
    @BindView(R.id.unvip_refresh_img)
    ImageView imgUnVipRefresh;
    @BindView(R.id.unvip_refresh_tv)
    TextView tvUnVipRefresh;
    @BindView(R.id.refresh_count_down_tv)
    TextView tvRefreshCountDown;
    @BindView(R.id.open_vip)
    TextView tvOpenVip;

    private AnchorEncounterAdapter adapter;
    private String userType;
    private ConfirmDialog tipDialog;
    private RotateAnimation rotateAnimation;
    private Handler handler;
    private CountDownTimer countDownTimer;
    private String meetTime;
    /**
     * False until a response reports meetTime 0 or a countdown finishes, so a non-VIP refresh tap
     * before the first response opens the VIP dialog instead of refreshing.
     */
    private boolean refreshEnabled;

    @Override
    public int getLayoutId() {
        return R.layout.encounter_list_activity;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.recommend_title_text));
        adapter = new AnchorEncounterAdapter();
        // userType defaults to "1" when unset, which puts the user on the gated path in onResume
        // unless isVip is "1".
        userType = UserPrefs.getInstance().getString("userType", "1");
        adapter.setMode(userType);
        // The cast selects the List overload of setNewData; the grid starts empty until the first
        // response arrives.
        adapter.setNewData((List<EncounterBean.ListBean>) null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast to ListBean, so the adapter must only ever hold that type.
                EncounterBean.ListBean bean = (EncounterBean.ListBean) adapter.getItem(position);
                Intent intent = new Intent(EncounterListActivity.this, PersonalCenterActivity.class);
                intent.putExtra("toUid", bean.getUid());
                startActivity(intent);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvEncounter.setLayoutManager(gridLayoutManager);
        // The 6 dp gap is converted to pixels for this device, and the column count matches the
        // layout manager's 2.
        rvEncounter.addItemDecoration(new GridSpacingDecoration(2, DensityUtils.getInstance()
                .dp2px(this, 6.0f), true));
        rvEncounter.setAdapter(adapter);
        initRotateAnimation();
    }

    private void showVipTipDialog() {
        // The dialog is built once and reused on later taps, so its text and listener are fixed at
        // first use.
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog(this, getString(R.string.vip_change_list_text), false);
            tipDialog.setOkText((CharSequence) getString(R.string.vip_privilege_text));
            tipDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EncounterListActivity.this, OpenVipActivity.class);
                    startActivity(intent);
                    tipDialog.dismiss();
                }
            });
        }
        tipDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is re-read on every resume, so the layout follows the stored isVip value after
        // returning from the VIP screen; the empty default counts as non-VIP. Example: userType
        // "1" with isVip "" shows the locked layout, while userType "2" always shows the ungated
        // control.
        String isVip = UserPrefs.getInstance().getString("isVip", "");
        if ("1".equals(userType) && !"1".equals(isVip)) {
            rlUnVipLayout.setVisibility(View.VISIBLE);
            llVipRefresh.setVisibility(View.GONE);
        } else {
            llVipRefresh.setVisibility(View.VISIBLE);
            rlUnVipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Both request callbacks dismiss this loading view.
        showLoading();
        requestEncounterList();
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @OnClick({R.id.unvip_refresh_img, R.id.unvip_refresh_tv})
    public void refreshByUnVip() {
        if (refreshEnabled) {
            startRotate(imgUnVipRefresh);
            requestEncounterList();
        } else {
            showVipTipDialog();
        }
    }

    @OnClick(R.id.vip_refresh_layout)
    public void refreshByVip() {
        // The VIP refresh has no countdown check and may be repeated freely.
        startRotate(imgVipRefresh);
        requestEncounterList();
    }

    private void initRotateAnimation() {
        // Pivoting at half width and half height spins the icon about its centre, one full turn
        // per second, until clearAnimation is called.
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        //设置动画持续时间
        rotateAnimation.setDuration(1000);
        //设置重复次数
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        //动画的重复模式
        rotateAnimation.setRepeatMode(Animation.RESTART);
        // 设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
        rotateAnimation.setFillAfter(false);
    }

    /**
     * Both refresh icons share this one animation object.
     */
    private void startRotate(ImageView target) {
        target.startAnimation(rotateAnimation);
    }

    @OnClick({R.id.open_vip, R.id.vip_tips_tv})
    public void openVip() {
        startActivity(new Intent(this, OpenVipActivity.class));
    }

    private void requestEncounterList() {
        HashMap<String, String> params = new HashMap<>();
        // Always sends request id "0" with 10 rows, so each refresh replaces the list with a fresh
        // first batch instead of appending to it.
        params.put("_request_id", "0");
        params.put("_rows", "10");
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Parse errors are caught inside parseEncounterData, so they cannot skip the
                // spinner stop or the dismiss that follow.
                parseEncounterData(result);
                stopRotateAfterDelay();
                dismissLoading();
            }

            @Override
            public void onFail(Object result) {
                dismissLoading();
                stopRotateAfterDelay();
            }
        }, "post", params, "api/user.Visitor/meet");
    }

    private void stopRotateAfterDelay() {
        // new Handler() binds to the calling thread's looper, so the first call must come from a
        // thread that has one; the handler is reused after that.
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both icons are cleared whichever one was spinning; clearing an idle icon has no
                // effect.
                imgUnVipRefresh.clearAnimation();
                imgVipRefresh.clearAnimation();
            }
        }, 1000);
    }

    private void parseEncounterData(Object result) {
        // A null result leaves the list, meetTime and refresh state as they were.
        if (result == null) {
            return;
        }
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<BaseBean<EncounterBean>>() {
            }.getType();
            // The result must be a JSON String; any other type throws ClassCastException, which
            // the catch below absorbs.
            BaseBean<EncounterBean> baseBean = gson.fromJson((String) result, type);
            if ("0".equals(baseBean.getCode())) {
                List<EncounterBean.ListBean> encounterBeans = baseBean.getData().getList();
                adapter.setNewData(encounterBeans);
                // meetTime is the number of seconds before the next gated refresh, read as a
                // decimal string. An empty or missing value leaves the refresh state unchanged.
                meetTime = baseBean.getData().getMeetTime();
                if (!TextUtils.isEmpty(meetTime)) {
                    int meetNum = Integer.parseInt(meetTime);
                    if (meetNum == 0) {
                        showRefreshReady();
                    } else {
                        showRefreshCountDown();
                        // Example: meetTime "125" gives min 2 and sec 5. The label shows the
                        // unpadded "2:5" until the first tick rewrites it in padded form.
                        int min = meetNum / 60;
                        int sec = meetNum % 60;
                        tvRefreshCountDown.setText(min + ":" + sec);
                        startCountDown(meetNum);
                    }
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());
            }
        } catch (Exception e) {
            // Any failure, such as a non-numeric meetTime or missing data, is only printed. The
            // user sees no toast, and whatever was set before the failure stays.
            e.printStackTrace();
        }
    }

    private void showRefreshReady() {
        // Enables the locked refresh and restores the active icon.
        refreshEnabled = true;
        tvRefreshCountDown.setVisibility(View.GONE);
        imgUnVipRefresh.setImageResource(R.mipmap.encounter_refresh);
    }

    private void showRefreshCountDown() {
        // Disables the locked refresh and shows the grey icon beside the countdown text.
        refreshEnabled = false;
        tvRefreshCountDown.setVisibility(View.VISIBLE);
        imgUnVipRefresh.setImageResource(R.mipmap.encounter_refresh_gray);
    }

    private void startCountDown(int totalCountDown) {
        // Cancelling any earlier timer keeps only one countdown running when responses overlap.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Seconds become milliseconds, with one tick per second; onFinish re-enables refresh.
        countDownTimer = new CountDownTimer(totalCountDown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showRefreshReady();
            }
        };
        countDownTimer.start();
    }

    private void updateCountDownText(long millisUntilFinished) {
        // Example: 65400 ms truncates to 65 s, giving min 1 and sec 5, which is shown as "01:05".
        int seconds = (int) (millisUntilFinished / 1000);
        int min = seconds / 60;
        int sec = seconds % 60;
        String minStr = min < 10 ? "0" + min : String.valueOf(min);
        String secStr = sec < 10 ? "0" + sec : String.valueOf(sec);
        tvRefreshCountDown.setText(minStr + ":" + secStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from touching views after the activity is
        // gone.
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
        }
    }
}
