/*
 * Shows nearby people as a two-column grid under a banner header, with pull-down refresh. The
 * saved userType drives every branch. With "1" it loads the citywide list and runs a server VIP
 * check before opening a profile; with any other value it loads the user list and opens profiles
 * directly. loadData and the refresh listener both request the list and then the banners through
 * ApiManager. The callbacks parse the JSON with Gson and update the adapter or the banner only
 * when the code is "0". Those callbacks use banner, adapter and swipeRefreshLayout, so initView
 * must have set them up before any response arrives.
 */
package com.welverex.sns.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.adapter.NearbyAdapter;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.bean.BannerBean;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.HeaderGridSpacingDecoration;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.WebPageLauncher;
import com.welverex.sns.view.BannerImageLoader;
import com.welverex.sns.view.ConfirmDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NearbyFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;

    private ConfirmDialog vipDialog;
    /**
     * Index of the last tapped grid item. The VIP-check callback reads it again when the response
     * returns, so it refers to whatever the adapter holds at that index at that moment.
     */
    private int clickedPosition;
    /**
     * Set by pull-to-refresh so the citywide request skips the full-screen loading indicator while
     * the refresh header is already visible.
     */
    private boolean isRefreshing;
    private String userType;
    private Banner banner;
    private NearbyAdapter adapter;
    private View bannerHeaderView;
    private WebPageLauncher urlOpener;
    private MainActivity activity;
    private View contentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be hosted by MainActivity or this cast fails; the list and VIP
        // requests use its showLoading and dismissLoading.
        activity = ((MainActivity) getActivity());
        urlOpener = new WebPageLauncher(getContext());
    }

    @Override
    protected View createView() {
        contentView = View.inflate(getActivity(), R.layout.city_fragment, null);
        return contentView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Any value other than "1", including the empty string, takes the user-list path in every
        // branch below.
        userType = UserPrefs.getInstance().getString("userType","");
    }

    @Override
    protected void loadData() {
        // This reads the userType set in initData, so initData must already have run, or this line
        // throws a NullPointerException.
        if (userType.equals("1")) {
            loadCitywideList();
        } else {
            loadUserList();
        }
        loadBanners();
    }

    private void loadBanners() {
        HashMap<String, String> params = buildParams();
        // On failure only a default background is set, and images from an earlier successful load
        // are left in place.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object result) {
                banner.setBackgroundResource(R.mipmap.banner_default);
            }

            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new com.google.gson.reflect.TypeToken<BaseListBean<BannerBean>>() {
                }.getType();
                BaseListBean baseListBean = gson.fromJson((String) result, type);
                // Any other code leaves the banner untouched and shows no message.
                if ("0".equals(baseListBean.getCode())) {
                    List banners = baseListBean.getData().getList();
                    // The configuration is applied again on every successful load, so a refresh
                    // replaces both the images and the click handler; slides advance every 3000 ms
                    // with a depth-page animation.
                    banner.setBannerStyle(1);
                    banner.setImageLoader(new BannerImageLoader());
                    banner.setImages(banners);
                    banner.setBannerAnimation(Transformer.DepthPage);
                    banner.isAutoPlay(true);
                    banner.setDelayTime(3000);
                    banner.setIndicatorGravity(7);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The click position indexes the same list that was passed to
                            // setImages and captured by this listener.
                            String webPageType = ((BannerBean) banners.get(position)).getBannerType();
                            // Type "1" opens the URL through WebPageLauncher. Type "2" posts an
                            // EventBus message only when the trimmed URL starts with the marker
                            // string: "  goto_duorenliaotian/x" passes after trimming, while an
                            // empty URL does nothing. Any other type launches the external app.
                            if (webPageType.equals("0")) {
                            } else if (webPageType.equals("1")) {
                                urlOpener.openUrlWithInitGift(((BannerBean) banners.get(position)).getUrl());
                            } else if (webPageType.equals("2")) {
                                if(!TextUtils.isEmpty(((BannerBean) banners.get(position)).getUrl())
                                        && ((BannerBean) banners.get(position)).getUrl().trim().startsWith("goto_duorenliaotian")){
                                    EventBus.getDefault().post("goto_duorenliaotian");
                                }
                            } else {
                                //跳转打开微信
                                openWeChat();
                            }
                        }
                    });
                    // start() comes after all the setters so that the new images and settings take
                    // effect.
                    banner.start();
                }
            }
        }, "post", params, "api/Home.banner/lists");
    }

    /**
     * Launches a fixed external app by naming its launcher activity directly, with
     * FLAG_ACTIVITY_NEW_TASK placing it in its own task. If that component is not installed,
     * startActivity throws and the catch shows a toast instead.
     */
    private void openWeChat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(MyApplication.getAppContext(), "检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The banner lives in a header view inflated here, so it scrolls with the grid rather than
        // staying fixed.
        bannerHeaderView = getLayoutInflater().inflate(R.layout.banner_list_head, null);
        banner = (Banner) bannerHeaderView.findViewById(R.id.banner);
        adapter = new NearbyAdapter(activity);
        adapter.setNewData((List) null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                if (userType.equals("1")) { // 进他人主页需要校验vip
                    checkVipThenOpenProfile();
                } else {
                    // Users who are not type "1" open the tapped item's profile with its uid
                    // straight away, with no server check.
                    NearbyBean data = (NearbyBean) adapter.getItem(clickedPosition);
                    Intent intent = new Intent(activity, PersonalCenterActivity.class);
                    intent.putExtra("toUid", data.getUid());
                    startActivity(intent);
                }
            }
        });
        final GridLayoutManager manager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(manager);
        // The decoration receives its spacing as 7dp converted to pixels for the current screen
        // density.
        recyclerView.addItemDecoration(new HeaderGridSpacingDecoration(2, DensityUtils.getInstance().dip2px(getContext(), 7.0F), true, 1));
        recyclerView.setAdapter(adapter);
        // The header is added after the adapter is attached and sits above the data items in the
        // grid.
        adapter.addHeaderView(bannerHeaderView);
        initRefresh();
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                NearbyFragment.this.onRefresh();
            }
        });
        // Only pull-down refresh is enabled; there is no load-more paging.
        swipeRefreshLayout.setEnableLoadMore(false);
    }

    private void onRefresh() {
        // Makes the same two requests as loadData, with the flag set first so that
        // loadCitywideList sees it.
        isRefreshing = true;
        if (userType.equals("1")) {
            loadCitywideList();
        } else {
            loadUserList();
        }
        loadBanners();
    }

    private void loadUserList() {
        HashMap<String, String> params = buildParams();
        // Both outcomes dismiss the loading indicator and close the refresh header after a 1000 ms
        // delay, so a failed request still stops the spinner.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object result) {
                activity.dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
            }

            @Override
            public void onSuccess(Object result) {
                handleListResponse(result);
                activity.dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
            }
        }, "post", params, "api/Home.Citywide/userLists");
    }

    private void loadCitywideList() {
        if (!isRefreshing) {
            activity.showLoading();
        }
        HashMap<String, String> params = buildParams();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object result) {
                activity.dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
            }

            @Override
            public void onSuccess(Object result) {
                // Parsing runs before the dismiss; errors are caught inside handleListResponse, so
                // dismissLoading and finishRefresh still run.
                handleListResponse(result);
                activity.dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
            }
        }, "post", params, "api/Home.Citywide/lists");
    }

    @NonNull
    private HashMap<String, String> buildParams() {
        // A new map is built on each call, so requests never share entries, and the same fixed
        // values are sent on every load and refresh.
        HashMap<String, String > params = new HashMap<>();
        params.put("_request_id","0");
        params.put("_rows","20");
        return params;
    }

    private void checkVipThenOpenProfile() { // 进入他人个人页面校验是否VIP
        activity.showLoading();
        HashMap<String, String> params = new HashMap<>();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object result) {
                activity.dismissLoading();
            }

            @Override
            public void onSuccess(Object result) {
                activity.dismissLoading();
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) result, BaseBean.class);
                String code = baseBean.getCode();
                String msg = baseBean.getMsg();
                // Code "0" opens the tapped item's profile, "1010" offers the VIP dialog, and any
                // other code shows the server's message. For example, a response with code "1010"
                // never opens the profile.
                if ("0".equals(code)) {
                    NearbyBean data = adapter.getItem(clickedPosition);
                    Intent intent = new Intent(activity, PersonalCenterActivity.class);
                    intent.putExtra("toUid", data.getUid());
                    startActivity(intent);
                } else if ("1010".equals(code)) {
                    showVipDialog();
                } else {
                    ToastUtil.showToast(activity.getApplicationContext(), msg);
                }
            }
        }, "post", params, "api/Home.Citywide/checkVip");
    }

    private void showVipDialog() { // 未VIP提示成为VIP
        // Created once and then reused, so later calls just show the same dialog again.
        if (vipDialog == null) {
            vipDialog = new ConfirmDialog(getActivity(), getString(R.string.open_vip_toast), false);
            vipDialog.setOkText((CharSequence) "了解会员特权");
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

    private void handleListResponse(Object resultData) {
        // A null response leaves the current list as it is.
        if (resultData == null) return;
        Gson gson = new Gson();
        try {
            Type type = new com.google.gson.reflect.TypeToken<BaseListBean<NearbyBean>>() {
            }.getType();
            // The raw string is parsed into the generic wrapper; a JSON error falls into the
            // catch, is only printed, and leaves the old list in place.
            BaseListBean baseListBean = gson.fromJson((String) resultData, type);
            if ("0".equals(baseListBean.getCode())) {
                List data = baseListBean.getData().getList();
                // setNewData replaces the whole list, so each load or refresh shows only the
                // latest response.
                adapter.setNewData(data);
            }else{
                ToastUtil.showToast(activity.getApplicationContext(), baseListBean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
