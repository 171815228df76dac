/*
 * Shows a settings page with one logout button. The button is wired in initView after the base
 * class setup has run. A tap sends a POST with an empty parameter map to the account logout
 * endpoint through ApiManager, and neither the response nor a failure is acted on.
 */
package com.welverex.sns.activity;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;

import java.util.HashMap;

public class SettingPageActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.log_out)
    Button btnLogout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_page;
    }

    @Override
    public void initView() {
        super.initView();
        btnLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.log_out) {
            addBaseLayout();
        }
    }

    private void addBaseLayout() {
        HashMap<String, String> params = new HashMap<>();
        // Both callbacks are empty, so nothing on screen changes after the request whether it
        // succeeds or fails.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onFail(Object msg) {

            }
        }, "post", params, "api/User.Account/logout");
    }
}
