/*
 * Receives results from the WeChat open SDK and reacts to payment outcomes. Both onCreate and
 * onNewIntent hand the current intent to IWXAPI.handleIntent, which calls back into onReq or
 * onResp on this handler. Only pay responses are acted on: each one shows a toast, reports
 * analytics and then closes the activity.
 */
package com.welverex.sns.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welverex.sns.R;
import com.welverex.sns.utils.AnalyticsReporter;
import com.welverex.sns.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per instance; onNewIntent relies on it already existing.
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent() calls return the newest delivery rather than the launch
        // intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are dropped and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                ToastUtil.showToastRes(this, R.string.pay_success);
                AnalyticsReporter.reportPaySuccess(getApplicationContext(), "wechat");
                AnalyticsReporter.reportGamePaySuccess(getApplicationContext());
            } else if (resp.errCode == -2) {
                ToastUtil.showToastRes(this, R.string.pay_canceled);
                AnalyticsReporter.reportPayCancel(getApplicationContext(), "wechat");
            } else {
                ToastUtil.showToastRes(this, R.string.pay_fail);
                AnalyticsReporter.reportPayFail(getApplicationContext(), "wechat");
            }
            finish();
        }
    }
}
