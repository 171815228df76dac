/*
 * Drives the VIP purchase screen. Setup loads a scrolling list of recharge records and a notice
 * banner, and every resume reloads the packages, the membership status, the privilege grid and the
 * note. Tapping a package marks it as the only selected row and stores its id and money. With
 * payType "1" it then opens a native dialog, which posts a recharge request and passes the
 * returned url to PaymentHelper. Any other payType opens a web dialog built from the same values.
 * The click handler, both dialogs, the request parameters and the response parsing share
 * packageId, money, useWeChatPay and wxpayReferer.
 */
package com.welverex.sns.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.VipAuthorityAdapter;
import com.welverex.sns.adapter.VipPackageAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AliPayResultBean;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.ChargeNoticeBean;
import com.welverex.sns.bean.NoticeBean;
import com.welverex.sns.bean.VIPPackageBean;
import com.welverex.sns.bean.WeChatPayResultBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiClient;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.AnalyticsReporter;
import com.welverex.sns.utils.PaymentHelper;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.SpacingItemDecoration;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.MyViewFlipper;
import com.welverex.sns.view.NativePayDialog;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.welverex.sns.view.WebViewPayDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class OpenVipActivity extends BaseActivity {
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.view_fillper_layout)
    NoticeViewFlipperLayout viewFlipperLayout;
    @BindView(R.id.head_img)
    ImageView imgHead;
    @BindView(R.id.nick_name_tv)
    TextView tvNickName;
    @BindView(R.id.vip_info_tv)
    TextView tvVipInfo;
    @BindView(R.id.view_flipper)
    MyViewFlipper viewFlipper;
    @BindView(R.id.vip_package_rv)
    RecyclerView rvVipPackage;
    @BindView(R.id.vip_authority_rv)
    RecyclerView rvVipAuthority;
    @BindView(R.id.note_tv)
    TextView tvNote;

    /**
     * Read from PreferenceStore with default "1"; "1" selects the native dialog after a package
     * tap, and any other value selects the web dialog.
     */
    private String payType;
    /**
     * Set with money only by the package click handler, so both stay null until the first tap.
     */
    private String packageId;
    private String money;
    /**
     * Both flags are true only when the package response field equals "1"; null or any other value
     * gives false.
     */
    private boolean isVip;
    private boolean isSvip;
    private VipPackageAdapter vipPackageAdapter;
    private VipAuthorityAdapter authorityAdapter;
    /**
     * Refreshed by each package response, but it reaches WebViewPayDialog only when that dialog is
     * first constructed.
     */
    private String wxpayReferer;//微信request refer
    /**
     * Created lazily on the first web payment and reused afterwards through loadUrl.
     */
    private WebViewPayDialog webPayDialog;
    private NativePayDialog nativePayDialog;
    private PaymentHelper payHelper;
    /**
     * Set by the native dialog before submitRecharge runs; it picks the pay_type value sent and
     * the bean type used to parse the reply.
     */
    private boolean useWeChatPay;
    private String userUid = "";

    @Override
    public int getLayoutId() {
        return R.layout.becom_vip_activity;
    }

    @Override
    public void initData() {
        super.initData();
        // Missing preference falls back to "1", so the native dialog is the default path.
        payType = PreferenceStore.getInstance().getString("payType", "1");
        userUid = UserPrefs.getInstance().getString("user_uid", "");
        payHelper = new PaymentHelper(this);
        loadScrollRecords();
        loadNotices();
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("购买会员");
        String userHead = UserPrefs.getInstance().getString("user_avator", "");
        String nickName = UserPrefs.getInstance().getString("nickName", "");
        // If the avatar fails to load, default_head is shown instead.
        Glide.with(this).load(userHead).error(R.mipmap.default_head).into(imgHead);
        tvNickName.setText(nickName);
        vipPackageAdapter = new VipPackageAdapter();
        vipPackageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row is cleared first, so at most one package is selected after the tap.
                clearPackageSelection();
                VIPPackageBean.ListBean model = (VIPPackageBean.ListBean) vipPackageAdapter.getItem(position);
                model.setSelected(true);
                // The whole list is redrawn so the previously selected row also loses its
                // highlight.
                adapter.notifyDataSetChanged();
                packageId = model.getId();
                money = model.getMoney();
                // Reported on every tap, before any payment is attempted.
                AnalyticsReporter.reportOpenVip(getApplicationContext(), money);
                if ("1".equals(payType)) {
                    addBaseLayout();
                } else {
                    showWebPayDialog();
                }
            }
        });
        // Both lists start empty; loadVipPackages fills them on resume.
        vipPackageAdapter.setNewData((List) null);
        rvVipPackage.setHasFixedSize(true);
        // Nested scrolling is off so the list moves with the outer NestedScrollView instead of
        // scrolling on its own.
        rvVipPackage.setNestedScrollingEnabled(false);
        rvVipPackage.setLayoutManager(new LinearLayoutManager(this));
        // 10 dp is converted to pixels for this device before it is used as the gap between
        // package rows.
        rvVipPackage.addItemDecoration(new SpacingItemDecoration(DensityUtils.getInstance().dp2px(this, 10.0F)));
        rvVipPackage.setAdapter(vipPackageAdapter);

        authorityAdapter = new VipAuthorityAdapter();
        authorityAdapter.setNewData((List) null);
        rvVipAuthority.setHasFixedSize(true);
        rvVipAuthority.setNestedScrollingEnabled(false);
        // Privileges are laid out three per row.
        rvVipAuthority.setLayoutManager(new GridLayoutManager(this, 3));
        rvVipAuthority.setAdapter(authorityAdapter);
    }

    /**
     * Only resets the flags; the caller must notify the adapter for the change to show.
     */
    private void clearPackageSelection() {
        for (int i = 0; i < vipPackageAdapter.getItemCount(); i++) {
            ((VIPPackageBean.ListBean) vipPackageAdapter.getItem(i)).setSelected(false);
        }
    }

    /**
     * 显示原生充值页面
     */
    public void addBaseLayout() {
        // The dialog and its callback are built once; later calls only update the amount and show
        // it again.
        if (nativePayDialog == null) {
            nativePayDialog = new NativePayDialog(this);
            nativePayDialog.setTitleText("开通会员");
            nativePayDialog.setPayCallback(new NativePayDialog.PayConfirmListener() {
                @Override
                public void onPay(boolean useWeChat) {
                    // Stored before the request is built, because buildRechargeParams and the
                    // response handler both read it.
                    useWeChatPay = useWeChat;
                    nativePayDialog.dismiss();
                    submitRecharge();
                }
            });
        }
        // Set on every show so the dialog displays the currently selected package's money.
        nativePayDialog.setSum(money);
        nativePayDialog.show();
    }

    /**
     * 提交充值信息
     */
    private void submitRecharge() {
        // Both callbacks dismiss the loading view, so a failed request does not leave it on
        // screen.
        showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object o) {
                dismissLoading();
                ToastUtil.showToast(getApplicationContext(), "充值失败，请稍后重试");
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Gson gson = new Gson();
                // The flag is read when the reply arrives, and the reply is parsed into the bean
                // type it selects.
                if (useWeChatPay) {
                    Type type = new TypeToken<BaseBean<WeChatPayResultBean>>() {
                    }.getType();
                    BaseBean<WeChatPayResultBean> bean = gson.fromJson((String) data, type);
                    // Only code "0" is treated as success; any other code shows the server's msg
                    // as a toast.
                    if ("0".equals(bean.getCode())) {
                        WeChatPayResultBean resultBean = bean.getData();
                        payHelper.payWeChat(resultBean.getUrl());
                    } else {
                        ToastUtil.showToast(getApplicationContext(), bean.getMsg());
                    }
                } else {
                    Type type = new TypeToken<BaseBean<AliPayResultBean>>() {
                    }.getType();
                    BaseBean<AliPayResultBean> bean = gson.fromJson((String) data, type);
                    if ("0".equals(bean.getCode())) {
                        AliPayResultBean resultBean = bean.getData();
                        String payInfo = resultBean.getUrl();
                        payHelper.payAlipay(payInfo);
                    } else {
                        ToastUtil.showToast(getApplicationContext(), bean.getMsg());
                    }
                }
            }
        }, "post", buildRechargeParams(), "api/Wallet.Recharge/rechargeVip");
    }

    /**
     * For example, a tap on package "5" followed by useWeChatPay true sends package_id=5 and
     * pay_type=2; false sends pay_type=3.
     */
    private HashMap<String, String> buildRechargeParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("package_id", packageId);
        params.put("pay_type", useWeChatPay ? "2" : "3");
        return params;
    }

    private void showWebPayDialog() {
        // Base domain comes from preferences, with a built-in fallback when none is stored.
        String webImBackUpDomain = PreferenceStore.getInstance().getString("webImBackUpDomain", "http://web.app.example");
        // Query carries type=1, the selected package id and money, then the shared auth parameters
        // from ApiClient.
        String url = webImBackUpDomain + "/recharge/?type=1&package_id=" + packageId + "&money=" + money + "&" + ApiClient.buildAuthParams();
        // The referer is passed only here, at construction; later calls just reload the new URL.
        if (webPayDialog == null) {
            webPayDialog = new WebViewPayDialog(this, R.style.MyDialogStyle, url, wxpayReferer);
        } else {
            webPayDialog.loadUrl(url);
        }
        // Set again on each show; closing the web dialog clears the package selection so no row
        // stays highlighted.
        webPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearPackageSelection();
                vipPackageAdapter.notifyDataSetChanged();
            }
        });
        webPayDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first display, so status and packages are fetched
        // again each time the screen returns.
        loadVipPackages();
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    /**
     * 加载公告
     */
    private void loadNotices() {
        // Raw map mixes value types: _rows is an Integer here, while buildCommonParams sends the
        // string "20".
        HashMap map = new HashMap<>();
        map.put("cate", "3");
        map.put("_request_id", "0");
        map.put("_rows", 20);
        ApiManager.getInstance().request(new ResultCallback() {
            // Failure is silent; the banner keeps whatever visibility it already had.
            @Override
            public void onFail(Object o) {
            }

            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<NoticeBean>>() {
                }.getType();
                BaseBean<NoticeBean> bean = gson.fromJson((String) data, type);
                NoticeBean model = bean.getData();
                // Nothing changes unless code is "0" and data is present.
                if ("0".equals(bean.getCode()) && model != null) {
                    List<NoticeBean.ItemBean> notices = model.getList();
                    String canOff = model.getCan_off(); //1=可关闭
                    if (notices != null && !notices.isEmpty()) {
                        // can_off "1" makes the notices closable; null or any other value does
                        // not.
                        boolean isOff = "1".equals(canOff);
                        viewFlipperLayout.appendNotices(notices, isOff);
                        viewFlipperLayout.setVisibility(View.VISIBLE);
                    } else viewFlipperLayout.setVisibility(View.GONE);
                }
            }
        }, "post", map, "api/Home.notice/lists");
    }

    /**
     * 加载滚动充值记录
     */
    private void loadScrollRecords() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object o) {

            }

            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<ChargeNoticeBean>>() {
                }.getType();
                BaseBean<ChargeNoticeBean> bean = gson.fromJson((String) data, type);
                if ("0".equals(bean.getCode())) {
                    if (bean.getData() != null) {
                        ChargeNoticeBean dataBean = bean.getData();
                        // The flipper is shown only after a successful reply that carries data.
                        viewFlipper.setVisibility(View.VISIBLE);
                        viewFlipper.setData(dataBean.getList());
                    }
                }
            }
        }, "post", buildCommonParams(), "api/wallet.recharge/scrollRechargeRecord");
    }

    /**
     * 加载供选授的会员购买套餐
     */
    private void loadVipPackages() {
        showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object o) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<VIPPackageBean>>() {
                }.getType();
                // A non-"0" code skips all updates but still reaches dismissLoading below.
                BaseBean<VIPPackageBean> bean = gson.fromJson((String) data, type);
                if ("0".equals(bean.getCode())) {
                    if (bean.getData() != null) {
                        wxpayReferer = bean.getData().getWxpayReferer();
                        isVip = "1".equals(bean.getData().getIsVip());
                        isSvip = "1".equals(bean.getData().getIs_svip());
                        // The raw isVip string is saved to UserPrefs, not the derived boolean.
                        UserPrefs.getInstance().putString("isVip", bean.getData().getIsVip());
                        if (isVip) {
                            // The expiry date from the reply is inserted into the vip_expire_date
                            // format string.
                            tvVipInfo.setText(getString(R.string.vip_expire_date, bean.getData().getVipExpireDate()));
                        } else {
                            tvVipInfo.setText(R.string.vip_unopen);
                        }
                        // Adapter flags are set before the new data so rows are bound with the
                        // current membership state.
                        vipPackageAdapter.setRenewal(isVip);
                        vipPackageAdapter.setSuperVipOpened(isSvip);
                        vipPackageAdapter.setNewData(bean.getData().getList());
                        authorityAdapter.setNewData(bean.getData().getVipPrivileges());
                        String note = bean.getData().getNote();
                        // An empty note leaves the previous text in place.
                        if (!TextUtils.isEmpty(note)) {
                            tvNote.setText(note);
                        }
                    }
                }
                dismissLoading();
            }
        }, "post", buildCommonParams(), "api/Wallet.Recharge/vipPackage");
    }

    /**
     * A new map is built for each call; both values are strings.
     */
    private HashMap<String, String> buildCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    /**
     * Takes a View so it can serve as a click handler; the view itself is not read. The URL adds
     * the app name to the protocol page on the configured domain.
     */
    public void openVipProtocal(View view) {
        String protocal = PreferenceStore.getInstance().getString("webImBackUpDomain", "http://web.app.example") + "/protocol/android_vip.php?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", protocal);
        intent.putExtra("title", "会员协议");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web dialog is dismissed only while it is showing and the activity is really
        // finishing.
        if (webPayDialog != null && webPayDialog.isShowing() && isFinishing()) {
            webPayDialog.dismiss();
        }
    }
}
