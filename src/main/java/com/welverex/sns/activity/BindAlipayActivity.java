/*
 * Lets the user bind an Alipay account, or replace the one already bound. initView reads a replace
 * flag and the current account from PreferenceStore and sets the title, message and hints to
 * match. submit checks the two text fields, then sendBindRequest posts them to one of two
 * endpoints, using the parameter map from buildRequestParams. On a response code of "0" it passes
 * the incoming intent on to CommissionPickActivity or WithdrawCrashActivity and closes itself. The
 * realName and alipayAccount fields are filled by submit and read by buildRequestParams, so submit
 * must run first.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ToastUtil;

import java.util.HashMap;

public class BindAlipayActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.name_edt)
    EditText edtName;
    @BindView(R.id.ali_account_edt)
    EditText edtAliAccount;
    @BindView(R.id.submit_btn)
    Button btnSubmit;
    @BindView(R.id.tv_bind_message)
    TextView tvMessage;
    /**
     * Set once in initView from the "isreplace_key" preference, defaulting to false. It decides
     * both the endpoint chosen in submit and the parameter set in buildRequestParams.
     */
    private boolean isReplace;
    private String realName, alipayAccount;
    /**
     * Read from the "pasd_key" preference and empty when that key is unset; it is sent only as
     * old_account in the replace flow.
     */
    private String oldAccount;

    @Override
    public int getLayoutId() {
        return R.layout.bind_alipay_layout;
    }



    @Override
    public void initView() {
        super.initView();
        isReplace = PreferenceStore.getInstance().getBoolean("isreplace_key", false);
        oldAccount = PreferenceStore.getInstance().getString("pasd_key", "");
        // In replace mode the bind message is hidden and the hints ask for the name and the new
        // account. Otherwise only the title changes and the layout's own hints stay.
        if (isReplace) {
            tvTitle.setText("更换支付宝");
            tvMessage.setVisibility(View.GONE);
            edtName.setHint("请输入您的名字");
            edtAliAccount.setHint("请输入您的新支付宝账号");
        } else {
            tvTitle.setText("绑定支付宝");
        }
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @OnClick(R.id.submit_btn)
    public void submit() {
        // Both values are trimmed, so input made only of spaces counts as empty and is rejected
        // below before any request is sent.
        realName = edtName.getText().toString().trim();
        alipayAccount = edtAliAccount.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToastRes(this, R.string.please_input_your_name);
            return;
        }
        if (TextUtils.isEmpty(alipayAccount)) {
            ToastUtil.showToastRes(this, R.string.please_input_you_ali_account);
            return;
        }

        if (isReplace) {
            sendBindRequest("api/User.Info/updateAp", isReplace);
        } else {
            sendBindRequest("api/User.Info/bindAlipay", isReplace);
        }

    }

    private void sendBindRequest(String url, boolean isReplace) {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean bean = new Gson().fromJson((String) response, BaseBean.class);
                // Success is the string code "0" in the parsed BaseBean. Any other code shows its
                // msg and leaves the screen open for another try.
                if ("0".equals(bean.getCode())) {
                    ToastUtil.showToastRes(BindAlipayActivity.this, R.string.bind_ali_account_success);
                    // The launching intent is reused, so every extra it carried reaches the next
                    // screen. A commission_type of "share_commission" goes to
                    // CommissionPickActivity with FLAG_ACTIVITY_CLEAR_TOP; any other value, or
                    // none, goes to WithdrawCrashActivity.
                    Intent intent = getIntent();
                    String commissionType = intent.getStringExtra("commission_type");
                    if (!TextUtils.isEmpty(commissionType) && commissionType.equals("share_commission")) {
                        intent.setClass(BindAlipayActivity.this, CommissionPickActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        intent.setClass(BindAlipayActivity.this, WithdrawCrashActivity.class);
                        startActivity(intent);
                    }

                    finish();
                } else {
                    ToastUtil.showToast(BindAlipayActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
                ToastUtil.showToastRes(BindAlipayActivity.this, R.string.network_error);
            }
        }, "post", buildRequestParams(isReplace), url);
    }

    /**
     * Replace sends old_account, new_account and real_name, while a first bind sends real_name and
     * account. The values come from fields set by submit and from oldAccount loaded in initView.
     */
    private HashMap<String, String> buildRequestParams(boolean isReplace) {
        HashMap<String, String> params = new HashMap<>();
        if (isReplace) {
            params.put("old_account", oldAccount);
            params.put("new_account", alipayAccount);
            params.put("real_name", realName);
        } else {
            params.put("real_name", realName);
            params.put("account", alipayAccount);
        }
        return params;
    }


}
