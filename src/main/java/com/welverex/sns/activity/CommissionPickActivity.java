/*
 * Runs the share-commission withdrawal screen. Each onResume calls addBaseLayout, which fetches
 * the account and commission info, stores it in fields and fills the labels; those fields then
 * drive bindAccount, pickAll and the amount watcher. A withdrawal goes through pickMoney, which
 * stores the trimmed input, then submitWithdraw, which validates it and posts the map from
 * buildSubmitParams; success clears the input and fetches the info again. onPause saves the bound
 * account to PreferenceStore.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.welverex.sns.bean.WithdrawShareInfo;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.WebPageLauncher;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 佣金提现
 */


public class CommissionPickActivity extends BaseActivity {


    @BindView(R.id.title_tv)
    TextView tvTitle;

    @BindView(R.id.back_img)
    ImageView imgBack;              //返回

    @BindView(R.id.bind_tv)
    TextView tvBind;              //绑定支付宝

    @BindView(R.id.unbind_tv)
    TextView tvUnbind;              //未绑定支付宝时提示

    @BindView(R.id.account_tv)
    TextView tvAccount;              //支付宝账号


    @BindView(R.id.commission_total_tv)
    TextView tvTotalConmission;   //总金额

    @BindView(R.id.commission_can_pick)
    TextView tvCommissonCanPick;   //可提现佣金

    @BindView(R.id.sum_edit)
    EditText edtCommissionPick;   //提款金额EditText

    @BindView(R.id.sum_has_pick)
    TextView tvSumHasPick;    //已经累计提款

    @BindView(R.id.input_tips_tv)
    TextView tvInputTips;          //提现金额超出最大金额时提示


    @BindView(R.id.invite_num)
    TextView tvInviteNum;     //邀请人数

    @BindView(R.id.pick_min_sum_tips_tv)
    TextView tvMinPickTips;       //最小提现金额


    //收入
    private String totalCommission;  //总佣金
    private String commission;      //可提现佣金

    private String minWithdraw;   //最小提现金额
    private String note;          //最小提现金额提示

    private boolean isBound;        //是否绑定支付宝账号

    private String inputAmount;    //输入的提款金额

    private String alipayAccount;  //绑定的支付宝账号

    private String maxAmount;  //可提现最大金额


    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("收益提现");


        // Shows the over-limit tip while the typed amount exceeds maxAmount; empty text, or any
        // parse failure such as a lone ".", hides it. The tip is only a hint, since submitWithdraw
        // never reads it.
        edtCommissionPick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    if (!charSequence.toString().isEmpty()) {
                        if (Float.parseFloat(charSequence.toString()) > Float.parseFloat(maxAmount)) {
                            tvInputTips.setVisibility(View.VISIBLE);
                            tvInputTips.setText(R.string.draw_crash_max_tips);
                        } else {
                            tvInputTips.setVisibility(View.GONE);
                        }
                    } else {
                        tvInputTips.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    tvInputTips.setVisibility(View.GONE);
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

        // The indicator shown here is dismissed by either callback of the info request that
        // onResume starts.
        showLoading();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetching on every resume updates the account after returning from the bind or replace
        // screens.
        addBaseLayout();
    }

    /**
     * 请求分享佣金提现信息
     */
    private void addBaseLayout() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<WithdrawShareInfo>>() {
                }.getType();

                BaseBean<WithdrawShareInfo> data = gson.fromJson((String) obj, type);
                // Only code "0" changes the screen; other codes and failures leave earlier values
                // in place, with only the loading indicator dismissed.
                if ("0".equals(data.getCode())) {
                    alipayAccount = data.getData().getAp();
                    totalCommission = data.getData().getTotal_commission();
                    commission = data.getData().getCommission();
                    maxAmount = commission;
                    minWithdraw = data.getData().getMin_withdraw();
                    note = data.getData().getNote();

                    // An empty ap value counts as unbound: the button offers binding and the
                    // unbound hint replaces the account label.
                    if (TextUtils.isEmpty(alipayAccount)) {
                        //未绑定支付宝
                        tvBind.setText(getString(R.string.tv_bind_pasd));
                        isBound = false;
                        tvUnbind.setVisibility(View.VISIBLE);
                        tvAccount.setVisibility(View.GONE);

                    } else {
                        //已经绑定支付宝
                        isBound = true;
                        tvBind.setText(getString(R.string.tv_replace_pasd));
                        tvUnbind.setVisibility(View.GONE);
                        tvAccount.setVisibility(View.VISIBLE);
                        tvAccount.setText(alipayAccount);

                    }

                    tvTotalConmission.setText(totalCommission);
                    tvCommissonCanPick.setText(getString(R.string.withdraw_coin_sum, commission));
                    edtCommissionPick.setHint(getString(R.string.commisson_can_pick_text) + commission);
                    tvMinPickTips.setText(note);


                }

            }

            @Override
            public void onFail(Object obj) {
                dismissLoading();

            }


        }, "post", buildShareParams(), "api/Wallet.Withdraw/getShareCommissionInfo");
    }


    @OnClick(R.id.back_img)
    public void back() {
        // The flag is cleared before the share invite page opens, so that detour happens once per
        // set flag; either way the screen finishes.
        if (UserPrefs.getInstance().getBoolean("withdrawcash_status", false)) {
            UserPrefs.getInstance().putBoolean("withdrawcash_status", false);
            WebPageLauncher webPageLauncher = new WebPageLauncher(CommissionPickActivity.this);
            webPageLauncher.openShareInvite();
            finish();

        } else {
            finish();
        }

    }


    /**
     * 绑定支付宝
     */
    @OnClick(R.id.bind_tv)
    public void bindAccount() {
        // isBound comes from the last info reply and is false until it arrives. Replacing passes
        // commission_type "share_commission", while binding first stores false under
        // "isreplace_key".
        if (isBound) {
            Intent intent = new Intent(CommissionPickActivity.this, ReplaceAlipayActivity.class);
            intent.putExtra("commission_type", "share_commission");
            startActivity(intent);
        } else {
            Intent intent = new Intent(CommissionPickActivity.this, BindAlipayActivity.class);
            PreferenceStore.getInstance().putBoolean("isreplace_key", false);
            startActivity(intent);
        }


    }


    /**
     * 全部提现
     */
    @OnClick(R.id.tv_all_pick)
    public void pickAll() {
        // Fills in the whole withdrawable commission and puts the cursor at its end; before the
        // info loads, commission is empty and nothing happens.
        if (!TextUtils.isEmpty(commission)) {
            edtCommissionPick.setText(commission);
            edtCommissionPick.setSelection(commission.length());
        }

    }


    /**
     * 提现
     */
    @OnClick(R.id.tv_pick)
    public void pickMoney() {
        // The trimmed text is kept in inputAmount because buildSubmitParams reads it from the
        // field.
        inputAmount = edtCommissionPick.getText().toString().trim();
        submitWithdraw();

    }


    /**
     * 分享佣金提现
     */
    private void submitWithdraw() {

        try {

            // Checks in order: empty input toasts, a value at or below zero toasts (e.g. "0" or
            // "-1"), and otherwise the request is sent; a non-number such as "abc" throws
            // NumberFormatException, caught below, so nothing is shown. The amount is not compared
            // with the withdrawable commission here.
            if (TextUtils.isEmpty(inputAmount)) {
                ToastUtil.showToast(CommissionPickActivity.this, "请输入提现金额");
            } else if (Float.parseFloat(inputAmount) <= 0) {
                ToastUtil.showToast(CommissionPickActivity.this, "提现金额必须大于零");
            } else {
                showLoading();

                ApiManager.getInstance().request(new ResultCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        dismissLoading();
                        Gson gson = new Gson();

                        BaseBean data = gson.fromJson((String) obj, BaseBean.class);
                        if ("0".equals(data.getCode())) {
                            ToastUtil.showToast(CommissionPickActivity.this, "提现申请已提交，请耐心等待");

                            // Clearing the text runs the watcher with empty input, which hides the
                            // over-limit tip, and the following info request refreshes the
                            // balances.
                            edtCommissionPick.setText("");  //提交成功后清空输入框

                            addBaseLayout();


                        } else {
                            ToastUtil.showToast(CommissionPickActivity.this, data.getMsg());
                        }


                    }

                    @Override
                    public void onFail(Object obj) {
                        // Failure dismisses loading and shows the network error; the input is
                        // kept.
                        dismissLoading();
                        ToastUtil.showToastRes(CommissionPickActivity.this, R.string.network_error);
                    }


                }, "post", buildSubmitParams(), "api/Wallet.Withdraw/withdrawShare");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the amount exactly as typed after trimming, e.g. "10.50", without reformatting.
     */
    private HashMap<String, String> buildSubmitParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("money", inputAmount);

        return params;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_commission_pick;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stores the account under "pasd_key" only when one is known, so an unbound state or a
        // still-pending info request leaves the earlier stored value.
        if (TextUtils.isEmpty(alipayAccount)) return;

        PreferenceStore.getInstance().putString("pasd_key", alipayAccount);
    }

    /**
     * The info request carries no parameters.
     */
    private HashMap<String, String> buildShareParams() {
        HashMap<String, String> params = new HashMap<>();

        return params;
    }
}
