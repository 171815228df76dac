/*
 * Checks a typed account against a value stored in preferences before moving on to
 * BindAlipayActivity. The next button trims the input and shows a toast if it is empty. It returns
 * silently if the stored value is empty. On a match it sets the "isreplace_key" flag, forwards
 * this activity's intent to BindAlipayActivity and finishes; on a mismatch it shows a toast and
 * stays.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ToastUtil;

/**
 * 更换绑定的支付宝
 * */
public class ReplaceAlipayActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.ali_account_edt)
    EditText edtAliAccount;

    private String account;

    @Override
    public int getLayoutId() {
        return R.layout.replace_alipay_layout;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("更换支付宝");
    }

    @Override
    public void initData3() {
        super.initData3();
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @OnClick(R.id.btn_replace_next)
    public void onClickReplaceNext() {
        account = edtAliAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToastRes(this, R.string.please_input_you_ali_account);
            return;
        }

        String pasd_key = PreferenceStore.getInstance().getString("pasd_key", "");
        if (TextUtils.isEmpty(pasd_key)) {
            return;
        } else {
            if (pasd_key.equals(account)) {
                // Reuses the incoming intent, retargeted with setClass, so any extras this
                // activity received travel on to BindAlipayActivity.
                Intent intent = getIntent();
                intent.setClass(ReplaceAlipayActivity.this, BindAlipayActivity.class);
                // Written before startActivity, so the flag is already stored by the time the next
                // screen opens.
                PreferenceStore.getInstance().putBoolean("isreplace_key", true);
                startActivity(intent);
                finish();
            } else {
                ToastUtil.showToast(this, "账户不一致");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
