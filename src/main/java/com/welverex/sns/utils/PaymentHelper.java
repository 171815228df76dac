/*
 * Starts Alipay and WeChat payments for one Activity and turns the Alipay result into toasts and
 * analytics reports. Alipay's blocking payV2 call runs on a new thread, which posts the result map
 * as message 1 to payHandler, and the handler then runs on the thread that built the helper.
 * WeChat payment builds a PayReq from server-supplied fields and sends it through the IWXAPI kept
 * in wxApi; its result is not handled here.
 */
package com.welverex.sns.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.welverex.sns.R;
import com.welverex.sns.bean.PayResult;
import com.welverex.sns.bean.WeChatPayResultBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

public class PaymentHelper {

    private Activity activity;
    private IWXAPI wxApi;

    public PaymentHelper(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Status "9000" shows the success toast and sends two success reports, "6001"
                    // shows the cancel toast, and any other value, null included, shows the
                    // failure toast; TextUtils.equals tolerates null.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.showToastRes(activity, R.string.pay_success);

                        //支付统计
                        AnalyticsReporter.reportPaySuccess(activity.getApplicationContext(), "ali");
                        AnalyticsReporter.reportGamePaySuccess(activity.getApplicationContext());

                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtil.showToastRes(activity, R.string.pay_canceled);
                        //支付统计
                        AnalyticsReporter.reportPayCancel(activity.getApplicationContext(), "ali");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtil.showToastRes(activity, R.string.pay_fail);
                        //支付统计
                        AnalyticsReporter.reportPayFail(activity.getApplicationContext(), "ali");
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    private boolean isWeChatInstalled() {
        // Scans every installed package for WeChat's package name; flag 0 asks for no extra
        // package details.
        List<PackageInfo> packageInfos = activity.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 阿里支付
     *
     * @param orderInfo 订单信息
     */
    public void payAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread
                // instead of the caller's.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * 微信支付
     *
     * @param urlBean data
     */
    public void payWeChat(final WeChatPayResultBean.UrlBean urlBean) {
        // Only a toast is shown here; the API setup and the request below run whether or not
        // WeChat was found.
        if (!isWeChatInstalled()) {
            ToastUtil.showToastRes(activity, R.string.wechat_app_is_not_installed);
        }
        wxApi = WXAPIFactory.createWXAPI(activity, urlBean.getAppid(), false);
        // The app ID is registered with the SDK before the background thread calls sendReq with
        // it.
        wxApi.registerApp(urlBean.getAppid());
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                PayReq req = new PayReq();
                // Each PayReq field is copied verbatim from the bean, including the
                // server-computed sign, so the values must match exactly what the server signed.
                req.appId = urlBean.getAppid();
                req.partnerId = urlBean.getPartnerid();
                req.prepayId = urlBean.getPrepayid();
                req.packageValue = urlBean.getPackageValue();
                req.nonceStr = urlBean.getNoncestr();
                req.timeStamp = urlBean.getTimestamp();
                req.sign = urlBean.getSign();
                wxApi.sendReq(req);

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
