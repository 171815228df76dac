/*
 * Lets the user withdraw commission to a linked account. initData3 loads the account, commission,
 * minimum and note from the server, shows them and caches the account and commission in UserPrefs.
 * While typing, the amount is compared with the loaded commission to show or hide a limit tip.
 * Confirm checks only that the amount is not empty, posts it and on success clears the field,
 * stores the new commission and broadcasts a refresh event. The bind button hands the current
 * account to ReplaceAlipayActivity through PreferenceStore and closes this screen.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.CommissionBean;
import com.welverex.sns.bean.EventBusBean;
import com.welverex.sns.bean.WithdrawInfo;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.PreferenceStore;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class WithdrawCrashActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.account_tv)
    TextView tvAccount;
    @BindView(R.id.bind_tv)
    TextView tvBind;
    @BindView(R.id.pick_all_tv)
    TextView tvAllSum;
    @BindView(R.id.sum_edit)
    EditText edtSum;
    @BindView(R.id.comfirm_btn)
    Button btnConfirm;
    @BindView(R.id.pick_tips_tv)
    TextView tvPickTips;
    @BindView(R.id.error_tips)
    TextView tvInputErrorTips;


    /**
     * Commission balance as a string from the server; null until the info request succeeds, and
     * read by the text watcher and by the fill-all button.
     */
    private String commission;
    private String minWithdraw;
    private String aliAccount;
    private String note;
    private String sumInput;

    @Override
    public int getLayoutId() {
        return R.layout.withdraw_crash_activity;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("提现");
        // The cached account is shown at once and replaced when the info response arrives.
        aliAccount = UserPrefs.getInstance().getString("aliAccount", "");
        tvAccount.setText(aliAccount);
        //输入金额大于佣金额度时显示提示
        edtSum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // With commission "50.00", typing "60" shows the tip and "50" hides it. Input that
            // cannot be parsed, such as a lone ".", or a commission that has not loaded yet makes
            // parsing throw; the catch leaves the tip as it was.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    if (!charSequence.toString().isEmpty()) {
                        if (Float.parseFloat(charSequence.toString()) > Float.parseFloat(commission)) {
                            tvInputErrorTips.setVisibility(View.VISIBLE);
                            tvInputErrorTips.setText(R.string.draw_crash_max_tips);
                        } else {
                            tvInputErrorTips.setVisibility(View.GONE);
                        }
                    } else {
                        tvInputErrorTips.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initData3() {
        super.initData3();
        addBaseLayout();
    }

    /**
     * The account is stored under "pasd_key" before ReplaceAlipayActivity starts, and this screen
     * finishes, so it is recreated and reloaded on return.
     */
    @OnClick(R.id.bind_tv)
    public void bindAccount() {
        PreferenceStore.getInstance().putString("pasd_key", aliAccount);
        Intent aliIntent = new Intent(this, ReplaceAlipayActivity.class);
        startActivity(aliIntent);
        this.finish();
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    /**
     * Fills the whole commission into the field and moves the cursor to the end, which also runs
     * the limit check.
     */
    @OnClick(R.id.pick_all_tv)
    public void setAllCommission() {
        edtSum.setText(commission);
        edtSum.setSelection(edtSum.getText().length());
    }

    /**
     * Only emptiness is checked here; the server's reply decides whether the amount is accepted,
     * and its message is shown on refusal.
     */
    @OnClick(R.id.comfirm_btn)
    public void confirmWithdraw() {
        sumInput = edtSum.getText().toString();
        if (TextUtils.isEmpty(sumInput)) {
            ToastUtil.showToastRes(this, R.string.please_input_sum);
            return;

        }
        submitWithdraw();
    }

    /**
     * Fetches withdrawal info; on code "0" updates the fields, the tip text and the cached values,
     * while failures are ignored and leave the cached account on screen.
     */
    private void addBaseLayout() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<WithdrawInfo>>() {
                }.getType();
                BaseBean<WithdrawInfo> baseBean = gson.fromJson((String) result, type);

                if ("0".equals(baseBean.getCode())) {
                    aliAccount = baseBean.getData().getAp();
                    commission = baseBean.getData().getCommission();
                    minWithdraw = baseBean.getData().getMinWithdraw();
                    note = baseBean.getData().getNote();
                    tvPickTips.setText(note);
                    UserPrefs.getInstance().putString("aliAccount", aliAccount);
                    UserPrefs.getInstance().putString("commission", commission);
                    tvAccount.setText(aliAccount);

                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", buildInfoParams(), "api/Wallet.Withdraw/getInfo");

    }

    /**
     * The info request sends no parameters.
     */
    private HashMap<String, String> buildInfoParams() {
        HashMap<String, String> params = new HashMap<>();
        return params;
    }

    private HashMap<String, String> buildWithdrawParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("money", sumInput);
        return params;
    }

    /**
     * The loading indicator is dismissed on both the success and failure paths.
     */
    private void submitWithdraw() {
        showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CommissionBean>>() {
                }.getType();
                BaseBean<CommissionBean> baseBean = gson.fromJson((String) result, type);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtil.showToast(WithdrawCrashActivity.this, "提现申请已提交，请耐心等待");
                    edtSum.setText("");
                    // The server's updated commission replaces the local value so the limit check
                    // uses the new balance.
                    commission = baseBean.getData().getCommission();
                    UserPrefs.getInstance().putString("commission", commission);
                    EventBusBean eventbus = new EventBusBean();
                    eventbus.setMessage("refreshCommissionDetail");
                    // Other screens listening for "refreshCommissionDetail" reload their
                    // commission data.
                    EventBus.getDefault().post(eventbus);

                } else {
                    ToastUtil.showToast(WithdrawCrashActivity.this, baseBean.getMsg());

                }
            }

            @Override
            public void onFail(Object error) {
                dismissLoading();
                ToastUtil.showToastRes(WithdrawCrashActivity.this, R.string.network_error);
            }
        }, "post", buildWithdrawParams(), "api/Wallet.Withdraw/withdraw");
    }
}
