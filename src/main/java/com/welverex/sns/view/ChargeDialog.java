/*
 * Bottom dialog that shows recharge packages in a grid and starts payment for the one tapped. A
 * tap makes that package the only checked one and stores its id and amount in fields. It then
 * opens either a native pay-method dialog or a web payment dialog, depending on the "payType"
 * preference, and closes itself. The native path asks the server for a payment URL in
 * requestRecharge and passes it to PaymentHelper. The web path loads a recharge page built from
 * the same fields. Each pay dialog is created once and reused.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.ChargePackageAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AliPayResultBean;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.WeChatPayResultBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiClient;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.PaymentHelper;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 充值弹窗页
 */
public class ChargeDialog extends Dialog {
    /**
     * The last grid tap sets packageId and money; requestRecharge, buildRechargeParams and
     * showWebPay read them later.
     */
    private String packageId;
    /**
     * Set by the native dialog's callback. It decides both the pay_type parameter and which type
     * the response is parsed into.
     */
    private boolean isWeChat;
    private String wxpayReferer;
    private BaseActivity activity;
    private PaymentHelper urlOpener;
    private String money;
    private ChargePackageAdapter packageAdapter;
    /**
     * Read once in the constructor with a default of "1". "1" selects the native dialog and any
     * other value the web dialog.
     */
    private String payType;
    private NativePayDialog nativePayDialog;
    private WebViewPayDialog webPayDialog;
    @BindView(R.id.package_grid)
    GridView gridView;

    private List<ChargePackageBean.ListBean> packageList;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Every checkmark is cleared first so exactly one package is checked after the tap.
            for (ChargePackageBean.ListBean listBean : packageList) {
                listBean.setChecked(false);
            }
            ChargePackageBean.ListBean listBean = packageList.get(i);

            listBean.setChecked(true);
            packageAdapter.notifyDataSetChanged();

            packageId = listBean.getId();
            money = listBean.getMoney();

            if ("1".equals(payType)) {
                showNativePay();
            } else {
                showWebPay();
            }
            // The pay dialogs are built on the activity, so they stay up after this dialog
            // dismisses itself.
            dismiss();
        }
    };

    public ChargeDialog(@NonNull BaseActivity activity, ChargePackageBean chargePackageBean) {
        super(activity, R.style.MyDialogStyle);
        this.activity = activity;
        this.wxpayReferer = chargePackageBean.getWxpayReferer();
        this.packageList = chargePackageBean.getList();

        payType = PreferenceStore.getInstance().getString("payType", "1");
        urlOpener = new PaymentHelper(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_dialog);
        ButterKnife.bind(this);

        packageAdapter = new ChargePackageAdapter(activity, packageList);
        gridView.setAdapter(packageAdapter);
        gridView.setOnItemClickListener(itemClickListener);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);//设置对话框位置
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setDimAmount(0);
    }

    @OnClick(R.id.img_back)
    public void closeDialog() {
        dismiss();
    }

    public void showNativePay() {
        // Created once; later calls reuse it and only refresh the amount, so the listener is
        // registered a single time.
        if (nativePayDialog == null) {
            nativePayDialog = new NativePayDialog(activity);
            nativePayDialog.setTitleText("充值美豆");
            nativePayDialog.setPayCallback(new NativePayDialog.PayConfirmListener() {
                @Override
                public void onPay(boolean isWeChat) {
                    // The chosen method is recorded before the request because both the parameters
                    // and the response parsing depend on it.
                    ChargeDialog.this.isWeChat = isWeChat;
                    nativePayDialog.dismiss();
                    requestRecharge();
                }
            });
        }

        nativePayDialog.setSum(money);
        nativePayDialog.show();
    }

    private void requestRecharge() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                Gson gson = new Gson();
                // Both branches parse the same envelope with a different data type. A code of "0"
                // means success and the data's url goes to urlOpener; any other code shows the
                // server message as a toast.
                if (isWeChat) {
                    Type type = new TypeToken<BaseBean<WeChatPayResultBean>>() {
                    }.getType();
                    BaseBean<WeChatPayResultBean> baseBean = gson.fromJson(((String) obj), type);
                    if ("0".equals(baseBean.getCode())) {
                        WeChatPayResultBean resultBean = baseBean.getData();
                        urlOpener.payWeChat(resultBean.getUrl());
                    } else {
                        ToastUtil.showToast(activity.getApplicationContext(), baseBean.getMsg());
                    }
                } else {
                    Type type = new TypeToken<BaseBean<AliPayResultBean>>() {
                    }.getType();
                    BaseBean<AliPayResultBean> baseBean = gson.fromJson(((String) obj), type);
                    if ("0".equals(baseBean.getCode())) {
                        AliPayResultBean resultBean = baseBean.getData();
                        final String payInfo = resultBean.getUrl();
                        urlOpener.payAlipay(payInfo);
                    } else {
                        ToastUtil.showToast(activity.getApplicationContext(), baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onFail(Object obj) {
                ToastUtil.showToast(activity.getApplicationContext(), "充值失败，请稍后重试");
            }
        }, "post", buildRechargeParams(), "api/Wallet.Recharge/rechargeCoin");
    }

    private HashMap<String, String> buildRechargeParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("package_id", packageId);
        // "2" is sent for WeChat and "3" otherwise. A WeChat payment for package "7" sends
        // package_id=7 and pay_type=2.
        params.put("pay_type", isWeChat ? "2" : "3");
        return params;
    }

    private void showWebPay() {
        // The base address comes from the "webImBackUpDomain" preference, with a built-in
        // fallback. For package "7" and money "30", the path becomes
        // /recharge/?type=0&package_id=7&money=30& followed by ApiClient's auth parameters.
        String webRechargeUrl = PreferenceStore.getInstance()
                .getString("webImBackUpDomain", "http://web.sample.example") + "/recharge/?type=0&package_id=" + packageId
                + "&money=" + money + "&" + ApiClient.buildAuthParams();

        // On first use the URL is passed to the constructor. Later calls only load the new URL
        // into the existing dialog, which keeps its dismiss listener.
        if (webPayDialog == null) {
            webPayDialog = new WebViewPayDialog(activity, R.style.MyDialogStyle, webRechargeUrl, wxpayReferer);
            webPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // This dialog is closed only when the web flow reports success; otherwise
                    // nothing else happens.
                    if (webPayDialog.isPaySuccess()) {
                        dismiss();
                    }
                }
            });
        } else {
            webPayDialog.loadUrl(webRechargeUrl);
        }

        webPayDialog.show();
    }
}
