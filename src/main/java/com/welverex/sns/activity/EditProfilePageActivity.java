/*
 * Screen with two buttons, each sending one fixed request through ApiManager. One asks the
 * User.Info getInfo endpoint about the user id passed as to_uid. The other posts a preset profile
 * to the update endpoint. Neither response is acted on.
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

public class EditProfilePageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_update)
    Button btnUpdate;
    @BindView(R.id.btn_get)
    Button btnGet;

    /**
     * The buttons must already be bound when this runs, because a null field here throws
     * NullPointerException.
     */
    @Override
    public void initView() {
        super.initView();

        btnGet.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_profile_page;
    }

    @Override
    public void onClick(View v) {
        // Any other clicked id falls through and does nothing.
        switch (v.getId()) {
            case R.id.btn_get:
                getUserInfo();
                break;
            case R.id.btn_update:
                updateUserInfo();
                break;
        }
    }

    private void getUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", "890");
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFail(Object e) {

            }
        }, "post", params, "api/User.Info/getInfo");
    }

    private void updateUserInfo() {
        // Every value is a fixed string: avatar and handheld_photo are sent empty, sex is "1", and
        // birthday uses the yyyy-MM-dd form.
        HashMap<String, String> params = new HashMap<>();
        params.put("nickname", "哈哈");
        params.put("avatar", "");
        params.put("handheld_photo", "");
        params.put("sex", "1");
        params.put("birthday", "1990-01-01");
        params.put("profession", "医生");
        params.put("province", "广东");
        params.put("city", "深圳");
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFail(Object e) {

            }
        }, "post", params, "api/User.Info/update");
    }
}
