/*
 * Account-cancellation page whose only button opens the login screen and closes this page;
 * pressing back does nothing.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

//注销账号
public class CancellationActivity extends BaseActivity {
    @BindView(R.id.btn_login_out)
    TextView btnBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cancelllation;
    }

    @OnClick(R.id.btn_login_out)
    public void onViewClicked() {

        startActivity(new Intent(CancellationActivity.this, LoginActivity.class));
        finish();
    }

    //返回
    @Override
    public void onBackPressed() {
    }
}
