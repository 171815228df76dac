/*
 * Binds a phone number to the account in two steps: the user requests an SMS verification code for
 * the number they typed, then submits the number together with that code. initData makes the
 * activity itself the click listener for the back icon, both bind controls and the get-code text,
 * and the text watcher on the code field. When a code is sent successfully, a 60-step countdown
 * runs on a background executor and posts label updates to the UI thread. A successful bind
 * returns RESULT_OK with the phone in two extras, stores it in UserPrefs and finishes.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.ExecutorHolder;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;

import java.util.HashMap;

public class BindTelephoneNumberActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    @BindView(R.id.et_telephone)
    EditText etTelephone;
    @BindView(R.id.tv_get_verification_code)
    TextView tvGetVerificationCode;
    @BindView(R.id.btn_bind)
    Button btnBind;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.et_input_content)
    EditText etInputContent;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_telephone_number;
    }

    @Override
    public void initData() {
        super.initData();
        btnBind.setOnClickListener(this);
        tvBind.setOnClickListener(this);
        tvGetVerificationCode.setOnClickListener(this);
        // Only the code field is watched, so whether the bind controls are enabled depends on the
        // code text alone, whatever the phone field holds.
        etInputContent.addTextChangedListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // btn_bind and tv_bind run the same check and call. Both trimmed values must be
            // non-empty, or the tap does nothing and shows no message.
            case R.id.btn_bind:
                String phone = etTelephone.getText().toString().trim();
                String code = etInputContent.getText().toString().trim();
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                    submitBind(phone,code);
                }
                break;
            case R.id.tv_bind:
                String phones = etTelephone.getText().toString().trim();
                String codes = etInputContent.getText().toString().trim();
                if (!TextUtils.isEmpty(phones) && !TextUtils.isEmpty(codes)) {
                    submitBind(phones, codes);
                }
                break;
            case R.id.tv_get_verification_code:
                // The trimmed number is sent with no empty check here, so the server's reply
                // decides whether a code goes out.
                requestVerificationCode(etTelephone.getText().toString().trim());
                break;
        }
    }

    private void submitBind(final String phone, String code) {
        // Both callers in onClick already reject an empty phone, so from them this guard never
        // fires.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(BindTelephoneNumberActivity.this, getString(R.string.telephone_not_empty_text), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // A null response is ignored: no toast is shown and the screen stays open.
                if (response != null) {
                    BaseBean bean = new Gson().fromJson((String) response, BaseBean.class);
                    if ("0".equals(bean.getCode())) {
                        Intent intent = new Intent();
                        // The same phone value goes under both "phone" and "telephone_number", so
                        // a caller reading either key gets it.
                        intent.putExtra("phone", phone);
                        intent.putExtra("telephone_number", phone);
                        setResult(RESULT_OK,intent);
                        UserPrefs.getInstance().putString("user_telephone", phone);
                        finish();
                    } else {
                        ToastUtil.showToast(BindTelephoneNumberActivity.this, bean.getMsg());
                    }

                }
            }

            @Override
            public void onFail(Object error) {
                ToastUtil.showToast(BindTelephoneNumberActivity.this, getString(R.string.network_error));
            }
        }, "post", params, "api/User.Account/bindPhone");
    }



    private void requestVerificationCode(final String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean bean = new Gson().fromJson((String) response, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    // The get-code control stays disabled until the countdown reaches zero, which
                    // blocks repeat requests. Focus moves to the code field so the user can type
                    // straight away.
                    tvGetVerificationCode.setEnabled(false);
                    etInputContent.setFocusable(true);
                    etInputContent.setFocusableInTouchMode(true);
                    etInputContent.requestFocus();
                    // 60-second countdown before another code can be requested
                    ExecutorHolder.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Each pass sleeps one second, then posts its value. After the first
                            // second the label reads 59秒 and counts down to 1秒; at i = 0, sixty
                            // seconds in, the original text returns and the control is enabled
                            // again.
                            for (int i = 59; i >= 0; i--) {
                                try {
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The value is copied into a final local because the anonymous
                                // Runnable cannot capture the changing loop variable i.
                                final int finalI = i;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (finalI == 0) {
                                            tvGetVerificationCode.setText(getString(R.string.get_verification_code_text));
                                            tvGetVerificationCode.setEnabled(true);
                                        } else {
                                            tvGetVerificationCode.setText(finalI + "秒");
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Error codes show the server's message, using the application context rather
                    // than the activity.
                    ToastUtil.showToast(getApplicationContext(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.error_note_code_text));
            }
        }, "post", params, "api/User.Account/getphonecode");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty code text enables both bind controls and gives btnBind its active
        // background. Clearing the field disables them and restores the verification background.
        if (!TextUtils.isEmpty(s)) {
            btnBind.setClickable(true);
            btnBind.setBackgroundResource(R.drawable.bind_telephone_number_btn_bj);
            tvBind.setEnabled(true);
        } else {
            tvBind.setEnabled(false);
            btnBind.setClickable(false);
            btnBind.setBackgroundResource(R.drawable.bind_telephone_number_verification_bj);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
