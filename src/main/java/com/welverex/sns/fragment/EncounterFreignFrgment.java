/*
 * Shows a list of users loaded from the "api/user.Visitor/meet" endpoint and lets the user reload
 * it, with a separate path for non-VIP users of type "1". The first lazy load shows a loading
 * dialog, builds the list, posts the request and prepares a spin animation. The response fills the
 * adapter and, from its meet time in seconds, either starts a countdown or enables refresh at
 * once. The canRefresh flag, set by showRefreshButton and cleared by showCountDown, decides
 * whether the non-VIP refresh control reloads or shows the VIP dialog, while the VIP control
 * always reloads. onResume picks which of the two refresh layouts is visible, and onDestroyView
 * stops the countdown.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.adapter.EncounterAdapter;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.EncounterBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.SpacingItemDecoration;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.ConfirmDialog;
import com.welverex.sns.view.LoadingDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class EncounterFreignFrgment extends BaseFragment {
    @BindView(R.id.encounter_freign_rv)
    RecyclerView encounterFreignRv;
    @BindView(R.id.vip_refresh_img)
    ImageView vipRefreshImg;
    @BindView(R.id.vip_refresh_tv)
    TextView vipRefreshTv;
    @BindView(R.id.open_vip)
    TextView openVip;
    @BindView(R.id.vip_refresh_layout)
    LinearLayout vipRefreshLayout;
    @BindView(R.id.unvip_refresh_img)
    ImageView unVipRefreshImg;
    @BindView(R.id.unvip_refresh_tv)
    TextView unVipRefreshTv;
    @BindView(R.id.unvip_layout)
    RelativeLayout unVipLayout;
    @BindView(R.id.refresh_count_down_tv)
    TextView refreshCountDownTv;
    @BindView(R.id.vip_tips_tv)
    TextView vipTipsTv;
    /**
     * Created in initRecyclerView; parseEncounterList replaces its data on each successful
     * response.
     */
    private EncounterAdapter adapter;
    /**
     * Read from preferences in initRecyclerView with default "1"; it stays null until then.
     */
    private String userType;
    private ConfirmDialog vipDialog;
    private LoadingDialog loadingDialog;
    private View rootView;
    private Handler handler;
    private RotateAnimation rotateAnimation;
    private CountDownTimer countDownTimer;
    /**
     * Seconds until a non-VIP refresh is allowed, kept as the string from the last successful
     * response.
     */
    private String meetTime;
    /**
     * Starts false, so the non-VIP refresh control shows the VIP dialog until a response carries a
     * meet time of 0 or the countdown finishes.
     */
    private boolean canRefresh;

    @Override
    protected View createView() {
        // Inflated with no parent. ButterKnife.bind then fills the @BindView fields through the
        // generated binding, so it must run before any of those fields is used.
        rootView = View.inflate(getContext(), R.layout.encount_freign_frgment, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void onLazyLoad() {
        // The loading dialog is shown before the request so the callback's hideLoading has
        // something to close. initAnimation can run after the request because only the later
        // refresh clicks use the animation.
        showLoading();
        initRecyclerView();
        requestEncounterList();
        initAnimation();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Non-VIP users of type "1" get the countdown layout and everyone else gets the VIP
        // layout. If this runs before initRecyclerView, userType is null and the VIP layout is
        // shown.
        String isVip = UserPrefs.getInstance().getString("isVip", "");
        if ("1".equals(userType) && !"1".equals(isVip)) {
            unVipLayout.setVisibility(View.VISIBLE);
            vipRefreshLayout.setVisibility(View.GONE);
        } else {
            vipRefreshLayout.setVisibility(View.VISIBLE);
            unVipLayout.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        adapter = new EncounterAdapter();
        userType = UserPrefs.getInstance().getString("userType", "1");
        adapter.setMode(userType);
        // The list starts empty and is filled when the response arrives.
        adapter.setNewData((List) null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped user's profile, passing the item's uid as "toUid".
                EncounterBean.ListBean listBean = (EncounterBean.ListBean) adapter.getItem(position);
                Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
                intent.putExtra("toUid", listBean.getUid());
                startActivity(intent);

            }
        });
        encounterFreignRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds an 8 dp gap between items, converted to pixels for the current screen.
        encounterFreignRv.addItemDecoration(new SpacingItemDecoration(DensityUtils.getInstance().dp2px(getActivity(), 8), false));
        encounterFreignRv.setAdapter(adapter);
        encounterFreignRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Captured when the listener is created, which is after setLayoutManager above, so the
            // cast finds the LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) encounterFreignRv.getLayoutManager();

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops with the last item fully visible, a non-VIP user of type
                // "1" sees the VIP dialog. With 10 items, this happens once index 9 is fully on
                // screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        String isVip = UserPrefs.getInstance().getString("isVip", "");
                        if ("1".equals(userType) && !"1".equals(isVip)) {
                            showVipDialog();
                        }
                    }
                }
            }
        });
    }

    private void requestEncounterList() {
        // Every call sends the same fixed parameters and asks for 10 rows. Because the result goes
        // through setNewData, a refresh replaces the list rather than appending to it.
        HashMap<String, String> params = new HashMap<>();
        params.put("overseas_anchors","1");
        params.put("_request_id", "0");
        params.put("_rows", "10");
        ApiManager.getInstance().request(new ResultCallback() {

            @Override
            public void onFail(Object data) {
                // On failure it only closes the dialog and schedules the spin to stop; the current
                // list and countdown stay as they were.
                hideLoading();
                clearRefreshAnimations();
            }

            @Override
            public void onSuccess(Object data) {
                hideLoading();
                parseEncounterList(data);
                clearRefreshAnimations();
            }
        }, "post", params, "api/user.Visitor/meet");
    }

    private void parseEncounterList(Object data) {
        // A null response changes nothing. A failed cast, parse or read, including a meet time
        // that is not a number, is caught and only printed.
        if (data == null) return;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<BaseBean<EncounterBean>>() {
            }.getType();
            BaseBean<EncounterBean> baseBean = gson.fromJson((String)data, type);
            // Code "0" marks success; any other code shows the server message as a toast.
            if ("0".equals(baseBean.getCode())) {
                EncounterBean bean = baseBean.getData();
                List<EncounterBean.ListBean> list = bean.getList();
                adapter.setNewData(list);
                meetTime = bean.getMeetTime();
                // An empty meet time leaves canRefresh and the countdown untouched. For 125
                // seconds the first text is "2:5" with no padding, and the timer's first tick
                // rewrites it as "02:05". A meet time of 0 enables refresh at once.
                if (!TextUtils.isEmpty(meetTime)){
                    int totalTime = Integer.parseInt(meetTime);
                    if (totalTime != 0){
                        int minter = totalTime / 60;
                        int second = totalTime % 60;
                        refreshCountDownTv.setText(minter + ":" + second);
                        startCountDown(totalTime);

                    }else {
                        showRefreshButton();
                    }
                }
            } else {
                ToastUtil.showToast(getActivity(), baseBean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRefreshButton(){
        // Marks refresh as allowed and swaps in the active icon. It runs when the meet time is 0
        // or when the countdown ends.
        canRefresh = true;
        refreshCountDownTv.setVisibility(View.GONE);
        unVipRefreshImg.setImageResource(R.mipmap.encounter_refresh);
    }

    private void showCountDown(){
        // Reverses showRefreshButton. It runs on every tick, so refresh stays locked while time
        // remains.
        canRefresh = false;
        refreshCountDownTv.setVisibility(View.VISIBLE);
        unVipRefreshImg.setImageResource(R.mipmap.encounter_refresh_gray);
    }

    private void startCountDown(int totalTime) {
        // Cancels any earlier timer so only one countdown updates the text at a time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // No timer is started once the fragment's view is gone, so the callbacks never touch
        // detached views.
        if (getView() == null) {
            return;
        }
        // Ticks once a second over totalTime seconds; for example, 90 gives 90000 ms.
        countDownTimer = new CountDownTimer(totalTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showCountDown();
                updateCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showRefreshButton();
            }
        };
        countDownTimer.start();
    }

    private void updateCountDownText(long millisUntilFinished) {
        // Converts the remaining milliseconds to whole seconds and formats them as mm:ss with
        // two-digit padding. For example, 65400 ms gives 65 s, shown as "01:05"; minutes above 99
        // print in full.
        int totalTime = (int) (millisUntilFinished / 1000);
        String minter = null;
        String second = null;
        int c = totalTime/60;
        int r = totalTime%60;
        if (c<10)
            minter= "0"+c ;
        else
            minter= String.valueOf(c) ;
        if (r<10)
            second = "0"+r ;
        else
            second = String.valueOf(r) ;
        if (minter!=null&&second!=null)
            refreshCountDownTv.setText(minter + ":" + second);

    }

    public void showLoading() {
        // The dialog is created once and reused. It is shown only if not already visible, so
        // repeated calls do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void clearRefreshAnimations() {
        if (handler == null) {
            handler = new Handler();
        }
        // Waits one second, the length of one rotation, before stopping the spin, so a fast
        // response still shows it turning. Only visible icons are cleared.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (unVipRefreshImg != null && unVipRefreshImg.getVisibility() == View.VISIBLE) {
                    unVipRefreshImg.clearAnimation();
                }
                if (vipRefreshImg != null && vipRefreshImg.getVisibility() == View.VISIBLE) {
                    vipRefreshImg.clearAnimation();
                }
            }
        }, 1000);
    }

    @OnClick({R.id.unvip_refresh_img, R.id.unvip_refresh_tv})
    public void refreshByUnVip() {
     // Reloads only once canRefresh is set. Before that, including while the countdown runs, a tap
     // shows the VIP dialog.
     if (canRefresh) {
         startRefreshAnimation(unVipRefreshImg);
         requestEncounterList();
     } else {
         showVipDialog();
     }
    }

    @OnClick(R.id.vip_refresh_layout)
    public void refreshByVip() {
        // VIP users can reload at any time, with no countdown check.
        startRefreshAnimation(vipRefreshImg);
        requestEncounterList();
    }

    @OnClick({R.id.open_vip, R.id.vip_tips_tv})
    public void openVip() {
        Intent intent = new Intent(getActivity(), OpenVipActivity.class);
        startActivity(intent);
    }

    private void startRefreshAnimation(ImageView refreshImg) {
        // Both icons share the single rotateAnimation built in initAnimation.
        refreshImg.startAnimation(rotateAnimation);
    }

    private void initAnimation() {
        // Turns the view a full circle around its centre every second, repeating until
        // clearAnimation is called, and does not keep the final frame.
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setFillAfter(false);
    }

    private void showVipDialog() {
        // Built on first use and reused; its OK button opens the VIP page and then closes the
        // dialog.
        if (vipDialog == null) {
            vipDialog = new ConfirmDialog(getActivity(), "会员即可享受随时更换列表", false);
            vipDialog.setOkText("了解会员特权");
            vipDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OpenVipActivity.class);
                    startActivity(intent);
                    vipDialog.dismiss();
                }
            });
        }
        vipDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so its callbacks do not update views after they are destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
