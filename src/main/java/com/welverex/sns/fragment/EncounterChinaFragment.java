/*
 * Shows a list of nearby users fetched from "api/user.Visitor/meet" and lets the user reload it,
 * with a refresh cooldown for restricted accounts. setup builds the adapter, sends the request and
 * prepares a spinning animation; the response fills the list and its meetTime value (seconds) sets
 * the cooldown. If the cooldown is non-zero, disableRefresh runs and a CountDownTimer updates the
 * countdown text each second, then calls enableRefresh when it ends. The refreshEnabled flag,
 * userType and the isVip preference decide whether a refresh click reloads the list or opens the
 * VIP dialog.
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
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.SpacingItemDecoration;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.ConfirmDialog;
import com.welverex.sns.view.LoadingDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class EncounterChinaFragment extends BaseFragment{

    /**
     * ButterKnife.bind in createView fills these fields through the generated binding class, and
     * unbinding sets them back to null.
     */
    @BindView(R.id.recycle_encounter_china)
    RecyclerView recycleEncounterChina;
    //已开通vip会说到显示
    @BindView(R.id.vip_refresh_img)
    ImageView vipRefreshImg;
    @BindView(R.id.vip_refresh_tv)
    TextView vipRefreshTv;
    //没开通vip情况下显示
    @BindView(R.id.unvip_refresh_img)
    ImageView unVipRefreshImg;
    @BindView(R.id.unvip_refresh_tv)
    TextView unVipRefreshTv;
    @BindView(R.id.refresh_count_down_tv)
    TextView refreshCountDownTv;
    @BindView(R.id.open_vip)
    TextView openVip;
    @BindView(R.id.vip_tips_tv)
    TextView vipTipsTv;

    @BindView(R.id.unvip_layout)
    RelativeLayout unVipLayout;
    @BindView(R.id.vip_refresh_layout)
    LinearLayout vipRefreshLayout;

    private View contentView;
    private ConfirmDialog vipDialog;
    private LoadingDialog loadingDialog;
    private RotateAnimation refreshAnimation;
    private CountDownTimer countDownTimer;
    private EncounterAdapter adapter;
    /**
     * Read from UserPrefs in setupRecyclerView with default "1"; "1" combined with an isVip value
     * other than "1" selects the restricted layout and the VIP prompts.
     */
    private String userType;
    private String meetTime;
    /**
     * Starts false, so until a response reports meetTime 0 or the timer finishes, the restricted
     * refresh button opens the VIP dialog instead of reloading.
     */
    private boolean refreshEnabled;
    /**
     * Created on the first clearAnimationsDelayed call and reused after that.
     */
    private Handler handler;

    @Override
    protected View createView() {
        // The view is inflated without a parent, and binding happens before the view is returned
        // so the fields are set when setup runs.
        contentView=View.inflate(getContext(), R.layout.encount_china_frgment,null);
        ButterKnife.bind(this,contentView);
        return contentView;
    }

    @Override
    protected void setup() {
        // setupRecyclerView creates the adapter that handleResponse fills, so it runs before the
        // request is sent.
        showLoading();
        setupRecyclerView();
        loadEncounterList();
        createRotateAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVip is read again on every resume, so the layout switches when the user comes back
        // from OpenVipActivity. For example, userType "1" with isVip "" shows the restricted
        // layout, while userType "2" always shows the VIP layout.
        String isVip=UserPrefs.getInstance().getString("isVip","");
        if("1".equals(userType)&&!"1".equals(isVip)){
            unVipLayout.setVisibility(View.VISIBLE);
            vipRefreshLayout.setVisibility(View.GONE);
        }else{
            vipRefreshLayout.setVisibility(View.VISIBLE);
            unVipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化RecycleView
     */
    private void setupRecyclerView() {
        adapter=new EncounterAdapter();
        userType=UserPrefs.getInstance().getString("userType","1");
        adapter.setMode(userType);
        // The list starts empty until the first successful response arrives.
        adapter.setNewData((List) null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's uid goes to the profile screen as the "toUid" extra.
                EncounterBean.ListBean bean= (EncounterBean.ListBean) adapter.getItem(position);
                Intent intent=new Intent(getContext(), PersonalCenterActivity.class);
                intent.putExtra("toUid",bean.getUid());
                startActivity(intent);
            }
        });
        recycleEncounterChina.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleEncounterChina.addItemDecoration(new SpacingItemDecoration( DensityUtils.getInstance().dip2px(getActivity(),8),false));
        recycleEncounterChina.setAdapter(adapter);
        recycleEncounterChina.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // This field is initialised when the listener is created, which is after
            // setLayoutManager has run, so it holds the LinearLayoutManager set above.
            LinearLayoutManager layoutManager= (LinearLayoutManager) recycleEncounterChina.getLayoutManager();

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    // This fires when scrolling stops with the last row fully shown; with 10 rows
                    // that is index 9. Only restricted users then get the VIP dialog.
                    if(layoutManager.findLastCompletelyVisibleItemPosition()==layoutManager.getItemCount()-1){
                        String isVip=UserPrefs.getInstance().getString("isVip","");
                        if("1".equals(userType)&&!"1".equals(isVip)){
                            showVipDialog();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    /**
     * 加载游客列表
     */
    private void loadEncounterList() {
        HashMap<String,String> params=new HashMap<>();
        params.put("overseas_anchors","0");
        params.put("_request_id","0");
        // Asks for 10 rows from the start of the list.
        params.put("_rows","10");//请求条数

        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object data) {
                // On failure the list and the refresh state stay as they were; only the loader and
                // the spin are stopped.
                hideLoading();
                clearAnimationsDelayed();
            }

            @Override
            public void onSuccess(Object data) {
                hideLoading();
                handleResponse(data);
                clearAnimationsDelayed();
            }
        }, "post", params, "api/user.Visitor/meet");
    }

    /**
     * 处理邂逅返回数据
     * @param data
     */
    private void handleResponse(Object data) {
        if(data!=null){
            try {
                Gson gson=new Gson();
                Type listType=new TypeToken<BaseBean<EncounterBean>>(){}.getType();
                // The callback data must be a JSON String. A failed cast or a parse error drops
                // into the catch below and the screen is left unchanged.
                BaseBean<EncounterBean> bean= gson.fromJson( (String) data,listType);
                if("0".equals(bean.getCode())){
                    //初始化列表数据
                    List<EncounterBean.ListBean> list=bean.getData().getList();
                    adapter.setNewData(list);
                    //刷新时间
                    meetTime=bean.getData().getMeetTime();
                    if(!TextUtils.isEmpty(meetTime)){
                        // A non-numeric meetTime throws and is caught below. With 125, the text
                        // becomes "2:5" (not zero-padded), and the first tick then rewrites it as
                        // "02:04" or "02:05". An empty meetTime leaves refreshEnabled unchanged.
                        int interval=Integer.parseInt(meetTime);
                        if(interval!=0){//冷却中
                            disableRefresh();
                            int minutes=interval/60;
                            int seconds=interval%60;
                            refreshCountDownTv.setText(minutes+":"+seconds);
                            startCountDown(interval);
                        }else{
                            enableRefresh();
                        }
                    }
                }else{
                    ToastUtil.showToast(getActivity(),bean.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新按钮可用
     */
    private void enableRefresh() {
        refreshEnabled=true;
        refreshCountDownTv.setVisibility(View.GONE);
        unVipRefreshImg.setImageResource(R.mipmap.encounter_refresh);
    }

    /**
     * 倒计时
     * @param interval
     */
    private void startCountDown(int interval) {
        // Any earlier timer is cancelled first, so a second response cannot leave two timers
        // writing to the countdown text.
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
        // Once the view is gone, no timer starts and refresh stays disabled.
        if(getView()==null){
            return;
        }
        // The total length is interval seconds converted to milliseconds, with a tick every 1000
        // ms.
        countDownTimer=new CountDownTimer(interval*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                enableRefresh();
            }
        };
        countDownTimer.start();
    }

    /**
     * 更新倒计时文字
     * @param millisUntilFinished
     */
    private void updateCountDownText(long millisUntilFinished) {
        // Integer division truncates the time. 125000 ms shows "02:05", and 124999 ms gives 124 s
        // and shows "02:04".
        int second = (int) (millisUntilFinished / 1000);
        int minute = second / 60;
        second = second % 60;
        AppLogger.debug("updateTime() minute=",""+minute);
        AppLogger.debug("updateTime() seconds=",""+second);
        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        String secondStr = second < 10 ? "0" + second : String.valueOf(second);
        if (minuteStr != null && secondStr != null) {
            refreshCountDownTv.setText(minuteStr + ":" + secondStr);
        }
    }

    /**
     * The counterpart of enableRefresh: it shows the countdown and switches to the gray icon.
     */
    private void disableRefresh() {
        refreshEnabled=false;
        refreshCountDownTv.setVisibility(View.VISIBLE);
        unVipRefreshImg.setImageResource(R.mipmap.encounter_refresh_gray);
    }

    public void showLoading(){
        // The dialog is created once and shown only if it is not already showing, so repeated
        // calls show a single dialog.
        if(loadingDialog==null){
            loadingDialog=new LoadingDialog(getActivity());
        }
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }
    public void hideLoading(){
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    /**
     * The animation is cleared 1000 ms later, which matches one full rotation. The null checks
     * cover views that were unbound before the delay runs.
     */
    private void clearAnimationsDelayed() {
        if(handler==null){
            handler=new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(unVipRefreshImg!=null&&unVipRefreshImg.getVisibility()== View.VISIBLE){
                    unVipRefreshImg.clearAnimation();
                }
                if(vipRefreshImg!=null&&vipRefreshImg.getVisibility()==View.VISIBLE){
                    vipRefreshImg.clearAnimation();
                }
            }
        },1000);
    }

    @OnClick({R.id.unvip_refresh_img,R.id.unvip_refresh_tv})
    public void refreshByUnVip(){
        AppLogger.debug("refreshByUnVip() ------------",""+refreshEnabled);
        // A click during the cooldown opens the VIP dialog instead of sending a request.
        if(refreshEnabled){
            //刷新
            startRefreshAnimation(unVipRefreshImg);
            loadEncounterList();
        }else{//冷却中
            showVipDialog();
        }

    }

    /**
     * The VIP path has no cooldown check and reloads every time it is clicked.
     */
    @OnClick(R.id.vip_refresh_layout)
    public void refreshByVip(){
        startRefreshAnimation(vipRefreshImg);
        loadEncounterList();

    }

    //开通超级会员
    @OnClick({R.id.open_vip,R.id.vip_tips_tv})
    public void openVip(){
        startActivity(new Intent(getActivity(), OpenVipActivity.class));
    }

    private void startRefreshAnimation( ImageView img) {
        // Both refresh icons share one animation object, which repeats until
        // clearAnimationsDelayed clears it.
        img.startAnimation(refreshAnimation);
    }
    private void createRotateAnimation() {
        // The image rotates a full turn around its own center.
        refreshAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        refreshAnimation.setDuration(1000);         //设置动画持续周期
        refreshAnimation.setRepeatCount(-1);               //设置重复次数,-1表示一直转个不停
        refreshAnimation.setRepeatMode(Animation.RESTART); //动画重复模式
        refreshAnimation.setFillAfter(false);               //动画执行完后是否停留在执行完的状态
    }

    private void showVipDialog() {
        // The dialog is built once and reused. Its OK button opens OpenVipActivity and then
        // dismisses the dialog.
        if(vipDialog==null){
            vipDialog=new ConfirmDialog(getActivity(),"会员即可享受随时更换列表",false);
            vipDialog.setTitle("了解会员特权");
            vipDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), OpenVipActivity.class);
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
        // The timer is cancelled so its callbacks do not touch views after they have been unbound.
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }
}
