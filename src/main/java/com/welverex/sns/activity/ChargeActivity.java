/*
 * Recharge page that shows the user's coin balance, the recharge packages, a notice carousel and
 * an official-account line, and starts payment for the selected package. Packages and balance are
 * reloaded on every resume. Tapping a package makes it the only checked one and stores its id and
 * money in packageId and payMoney, which the payment paths then read. The stored payType picks the
 * route: "1" opens a native dialog where the user picks WeChat or Alipay, and requestCharge gets
 * an order that PaymentHelper launches; any other value loads a web recharge page in a dialog.
 */
package com.welverex.sns.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.adapter.ChargeListAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AliPayResultBean;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.NoticeBean;
import com.welverex.sns.bean.WeChatPayResultBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiClient;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AnalyticsReporter;
import com.welverex.sns.utils.PaymentHelper;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.WebPageLauncher;
import com.welverex.sns.view.FollowWechatDialog;
import com.welverex.sns.view.NativePayDialog;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.welverex.sns.view.WebViewPayDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 充值美豆的页面
 */
public class ChargeActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.gold_num_tv)
    TextView tvCurrentGold;
    @BindView(R.id.recycler_view)
    RecyclerView rvCharge;
    @BindView(R.id.charge_tv)
    TextView tvCharge;
    @BindView(R.id.right_img)
    ImageView imgContactCs;
    @BindView(R.id.contact_cs_tv)
    TextView tvContactCs;
    //微信公众号
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.ll_copy_contain)
    LinearLayout llCopyContain;
    private ChargeListAdapter packageAdapter;
    private WebViewPayDialog webPayDialog;
    private NativePayDialog nativePayDialog;
    /**
     * Id and money of the last tapped package; both are read when building the web pay URL and the
     * charge params.
     */
    private String packageId;
    private String payMoney;
    /**
     * Payment route read from preferences: "1" means the native dialog, anything else the web
     * page; the default is "1".
     */
    private String payType;
    /**
     * Set by the native dialog just before requestCharge; it decides both pay_type and how the
     * response is parsed.
     */
    private boolean isWeChatPay;
    private PaymentHelper payHelper;
    /**
     * Referer taken from the package response and handed to the web pay dialog when that dialog is
     * first created.
     */
    private String payReferer;
    //加载公告
    @BindView(R.id.view_fillper_layout)
    NoticeViewFlipperLayout viewFlipperLayout;
    //开通会员
    @BindView(R.id.tv_open_vip)
    TextView tvOpenVip;
    //中奖纪录
    @BindView(R.id.tv_winning_entry)
    TextView tvWinEntry;
    //复制
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    //公众号
    private String officialAccount;
    private FollowWechatDialog followDialog;

    //第一次加载时显示加载框
    private boolean isFirstLoad=true;
    private String userUid="";

    //弹出复制微信的窗口
    @OnClick(R.id.tv_copy)
    public void onViewClicked() {
        //复制微信号
        ClipboardManager cm = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The account read from preferences is copied to the clipboard before the follow dialog
        // opens.
        cm.setText(officialAccount);

        //设置弹框数据并显示
        if (null == followDialog) {
            // Created once and reused on later taps.
            followDialog = new FollowWechatDialog(this);
        }
        followDialog.setTemplate(getString(R.string.follow_tencent_number_text), 7);
        followDialog.show();
    }

    //开通会员
    @OnClick(R.id.tv_open_vip)
    public void onOpenClicked() {
        startActivity(new Intent(this, OpenVipActivity.class));
    }

    //分享
    @OnClick(R.id.tv_share)
    public void onShareClicked() {
        new WebPageLauncher(this).openShareInvite();
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_gold_coin;
    }

    @Override
    public void initData() {
        super.initData();
        payType = PreferenceStore.getInstance().getString("payType", "1");
        userUid= UserPrefs.getInstance().getString("user_uid","");
        payHelper = new PaymentHelper(this);
        //加载公告
        loadNotice();
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("充值美豆");
        imgContactCs.setVisibility(View.VISIBLE);
        imgContactCs.setImageResource(R.mipmap.custome_service);
        tvContactCs.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvContactCs.getPaint().setAntiAlias(true);

        //获取公众号
        officialAccount = PreferenceStore.getInstance().getString("official_accounts", "example_account");

        // Reads officialAccount, so it must run after the assignment above.
        addBaseLayout();
        packageAdapter = new ChargeListAdapter();
        // Stays empty until loadPackages fills it on resume.
        packageAdapter.setNewData((List<ChargePackageBean.ListBean>) null);
        rvCharge.setLayoutManager(new LinearLayoutManager(this));
        rvCharge.setAdapter(packageAdapter);
        packageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Unchecks every item and then checks the tapped one, so at most one package is
                // checked at a time.
                for (int j = 0; j < baseQuickAdapter.getItemCount(); j++) {
                    ChargePackageBean.ListBean item = (ChargePackageBean.ListBean) baseQuickAdapter.getItem(j);
                    item.setChecked(false);
                }
                ChargePackageBean.ListBean selected = (ChargePackageBean.ListBean) baseQuickAdapter.getItem(i);
                selected.setChecked(true);
                baseQuickAdapter.notifyDataSetChanged();
                packageId = selected.getId();
                payMoney = selected.getMoney();
                //上报选择套餐事件
                AnalyticsReporter.reportSelectChargePackage(getApplicationContext(), payMoney);
                // The tapped item was just checked, so this goes straight to payment, using the
                // same route choice as the charge button.
                if (hasCheckedPackage()) {
                    if ("1".equals(payType)) {
                        openNativePay();
                    } else {
                        openWebPay();
                    }
                } else {
                    ToastUtil.showToastRes(ChargeActivity.this, R.string.please_select_charge_package);
                }
            }
        });
    }

    //添加公众号并设置颜色
    private void addBaseLayout() {
        String text = getString(R.string.follow_number_text);
        int size = getResources().getDimensionPixelSize(R.dimen.enrollment_sp14);
        int textColor = Color.RED;
        //若不为空则设置
        if (!TextUtils.isEmpty(officialAccount)) {
            // The account is formatted into the string resource, then styled red at the
            // enrollment_sp14 pixel size from its first occurrence to the end of the text. If the
            // account is empty, the view keeps its layout text.
            text = String.format(text, officialAccount);
            int start = text.indexOf(String.valueOf(officialAccount));
            int end = text.length();
            ColorStateList colorStateList = ColorStateList.valueOf(textColor);
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, 0, size, colorStateList, null);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            spannableStringBuilder.setSpan(textAppearanceSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvNumber.setText(spannableStringBuilder);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance and packages update whenever the user comes back to
        // this page.
        loadPackages();
    }

    //加载公告
    private void loadNotice() {
        // Asks for the first page of notices (request id "0", up to 20 rows) with cate "2".
        HashMap params=new HashMap<>();
        params.put("cate","2");
        params.put("_request_id","0");
        params.put("_rows",20);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object o) {
            }

            @Override
            public void onSuccess(Object o) {
                Gson gson=new Gson();
                Type type=new TypeToken<BaseBean<NoticeBean>>(){}.getType();
                BaseBean<NoticeBean> bean=gson.fromJson((String)o,type);
                NoticeBean data=bean.getData();
                // On code "0" with data present, a non-empty list is appended and shown, with
                // can_off "1" passed as true, and an empty list hides the carousel. Failures,
                // other codes and missing data leave the carousel unchanged.
                if("0".equals(bean.getCode())){
                    if(data==null){
                        return;
                    }
                    List<NoticeBean.ItemBean> list=data.getList();
                    String canOff=data.getCan_off();
                    if(list!=null&&!list.isEmpty()){
                        viewFlipperLayout.appendNotices(list,"1".equals(canOff));
                        viewFlipperLayout.setVisibility(View.VISIBLE);
                    }else{
                        viewFlipperLayout.setVisibility(View.GONE);
                    }
                }
            }
        },"post",params,"api/Home.notice/lists");
    }

    /**
     * 加载充值的金币套餐
     */
    private void loadPackages() {
        // Only the first load shows the loading dialog; later reloads from onResume update without
        // it.
        if(isFirstLoad){
            showLoading();
            isFirstLoad=false;
        }
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object o) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<ChargePackageBean>>() {
                }.getType();
                BaseBean<ChargePackageBean> bean = gson.fromJson((String) o, type);
                if ("0".equals(bean.getCode())) {
                    // The balance is displayed and also cached in user prefs under "coinNum";
                    // setNewData replaces the package list with the server's list.
                    String chargeNum = bean.getData().getCoin();
                    tvCurrentGold.setText(chargeNum);
                    UserPrefs.getInstance().putString("coinNum",chargeNum);
                    packageAdapter.setNewData(bean.getData().getList());
                    payReferer = bean.getData().getWxpayReferer();
                }

            }
        }, "post", buildPackageParams(), "api/Wallet.Recharge/package");
    }

    private HashMap<String, String> buildPackageParams() {
        HashMap<String, String> params = new HashMap<>();
        // Always asks for the first page of up to 20 packages.
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    //中奖纪录
    @OnClick(R.id.tv_winning_entry)
    public void entry() {

        new WebPageLauncher(this).openLotteryRecord();
    }

    @OnClick(R.id.charge_tv)
    public void charge() {
        //判断是否选择了套餐
        if (hasCheckedPackage()) {
            // Same route choice as the item click handler; with no checked package, only a toast
            // is shown.
            if ("1".equals(payType)) {
                openNativePay();
            } else {
                openWebPay();
            }
        } else {
            ToastUtil.showToastRes(this, R.string.please_select_charge_package);
        }
    }

    @OnClick({R.id.right_img, R.id.contact_cs_tv})
    public void contactCustomerService() {
        startActivity(new Intent(this, CustomeChatActivity.class));
    }

    //充值
    private void openWebPay() {
        // The URL is the stored web domain (or its default), plus the recharge path, the package
        // id, the money and ApiClient's auth params.
        String payUrl = PreferenceStore.getInstance().getString("webImBackUpDomain",
                "http://web.site.example") +
                "/recharge/?type=0" +
                "&package_id=" + packageId + "&money=" + payMoney +
                "&" + ApiClient.buildAuthParams();
        //上报充值事件
        AnalyticsReporter.reportChargeMeidou(getApplicationContext(), payMoney);
        // The dialog is built once, with the first URL and payReferer; later calls only load the
        // new URL, so the referer given at creation stays.
        if (null == webPayDialog) {
            webPayDialog = new WebViewPayDialog(this, R.style.MyDialogStyle, payUrl, payReferer);
        } else {
            webPayDialog.loadUrl(payUrl);
        }
        webPayDialog.show();
    }


    public void openNativePay() {
        if (null == nativePayDialog) {
            nativePayDialog = new NativePayDialog(this);
            nativePayDialog.setTitleText("充值美豆");
            // Registered only when the dialog is first created. The callback stores the chosen
            // method before calling requestCharge, because buildChargeParams and the response
            // parsing both read isWeChatPay.
            nativePayDialog.setPayCallback(new NativePayDialog.PayConfirmListener() {
                @Override
                public void onPay(boolean weChatPay) {
                    isWeChatPay = weChatPay;
                    nativePayDialog.dismiss();
                    requestCharge();
                }
            });
        }
        // The amount is set again on every open, since the dialog instance is reused.
        nativePayDialog.setSum(payMoney);
        nativePayDialog.show();
    }

    private void requestCharge() {
        showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object o) {
                dismissLoading();
                ToastUtil.showToast(getApplicationContext(), "充值失败，请稍后重试");
            }

            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                Gson gson = new Gson();
                // The response is parsed as the WeChat or Alipay result type to match the method
                // that was sent. On code "0" its url goes to PaymentHelper; otherwise the server
                // message is shown.
                if (isWeChatPay) {
                    Type type = new TypeToken<BaseBean<WeChatPayResultBean>>() {
                    }.getType();
                    BaseBean<WeChatPayResultBean> bean = gson.fromJson((String) o, type);
                    if ("0".equals(bean.getCode())) {
                        WeChatPayResultBean data = bean.getData();
                        payHelper.payWeChat(data.getUrl());
                    } else {
                        ToastUtil.showToast(getApplicationContext(), bean.getMsg());
                    }
                } else {
                    Type type = new TypeToken<BaseBean<AliPayResultBean>>() {
                    }.getType();
                    BaseBean<AliPayResultBean> bean = gson.fromJson((String) o, type);
                    if ("0".equals(bean.getCode())) {
                        String aliOrder = bean.getData().getUrl();
                        payHelper.payAlipay(aliOrder);
                    } else {
                        ToastUtil.showToast(getApplicationContext(), bean.getMsg());
                    }
                }
            }
        }, "post", buildChargeParams(), "api/Wallet.Recharge/rechargeCoin");
    }

    private HashMap<String, String> buildChargeParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("package_id", packageId);
        // pay_type is "2" for WeChat and "3" otherwise.
        params.put("pay_type", isWeChatPay ? "2" : "3");
        return params;
    }

    private boolean hasCheckedPackage() {
        // Returns false for an empty adapter and for a list with nothing checked.
        if (packageAdapter.getItemCount() > 0) {
            for (int i = 0; i < packageAdapter.getItemCount(); i++) {
                ChargePackageBean.ListBean item = (ChargePackageBean.ListBean) packageAdapter.getItem(i);
                if (item.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Public, with a View parameter, matching the signature of a layout onClick handler; opens the
     * recharge agreement in WebViewActivity.
     */
    public void openVipProtocal(View view) {
        String payUrl = PreferenceStore.getInstance().getString("webImBackUpDomain",
                "http://web.site.example") + "/protocol/android_recharge.php" +
                "?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", payUrl);
        intent.putExtra("title", "充值协议");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web pay dialog is dismissed only when the activity is finishing; the follow dialog
        // is dismissed whenever it is showing.
        if (null != webPayDialog && webPayDialog.isShowing() && isFinishing()) {
            webPayDialog.dismiss();
        }
        if (null != followDialog && followDialog.isShowing()) {
            followDialog.dismiss();
        }
    }
}
