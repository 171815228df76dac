/*
 * Runs a phone-number login inside a dialog: the user requests an SMS code, types it, and submits
 * both to the server. One shared TextWatcher copies both inputs into the phone and
 * verificationCode fields and enables the login button only when both are non-empty; login() later
 * reads those fields, not the views. A successful code request disables the code button, moves
 * focus and the keyboard to the code input, and starts a 60-second countdown that re-enables it. A
 * login reply of "1028" opens a confirm dialog whose buttons resend the login with a handle value,
 * and a "0" reply hands the user data to the OnLoginListener.
 */
package com.welverex.sns.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.view.ConfirmDialog2;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LoginDialogFragment extends DialogFragment {
    /**
     * Window size in pixels, recomputed in onStart from the current screen size.
     */
    private int dialogWidth, dialogHeight;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_telephone)
    EditText etTelephone;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.tv_get_verification_code)
    TextView tvGetVerificationCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    private BaseActivity activity;
    /**
     * Seconds left in the code countdown; reset to 60 on each start and shown as the button text
     * on each tick.
     */
    private int countdownSeconds;

    private Gson gson = new Gson();
    private CountDownTimer countDownTimer;
    private String phone, verificationCode;
    /**
     * Sent as the handle parameter only by the recall dialog's retries; the first login request
     * carries no handle entry.
     */
    private String handleType = "old";
    /**
     * Created on first need and reused; its button listeners are replaced each time it is shown.
     */
    private ConfirmDialog2 recallDialog;

    /**
     * Receives the user data after a successful login; if it is unset, a successful reply is
     * passed to no one.
     */
    private OnLoginListener loginListener;

    /**
     * Registered on both inputs, so an edit to either one re-reads and trims both values.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            phone = etTelephone.getText().toString().trim();
            verificationCode = etVerificationCode.getText().toString().trim();
            // Example: phone "13800000000" with an empty code leaves login disabled; typing any
            // non-space code character enables it.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verificationCode)) {
                tvLogin.setEnabled(false);
            } else {
                tvLogin.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not applied by a container;
        // onStart sizes the window instead.
        View view = inflater.inflate(R.layout.telephone_window, null);
        ButterKnife.bind(this, view);
        etTelephone.addTextChangedListener(inputWatcher);
        etVerificationCode.addTextChangedListener(inputWatcher);
        // The host activity must be a BaseActivity, because showLoading and dismissLoading are
        // called around each request.
        activity = (BaseActivity) getActivity();
        return view;
    }

    @OnClick(R.id.tv_get_verification_code)
    public void getVeriftCode() {
        // Reads the input directly, so the check applies to what is on screen at the moment of the
        // click.
        String phone = etTelephone.getText().toString().trim();
		// Only an 11-character trimmed value is sent; "1380000000" (10 characters) is rejected
		// with a toast and no request.
		if(TextUtils.isEmpty(phone)||phone.length()!=11){
			ToastUtil.showToast(getActivity(),"手机号错误");
			return;
		}
        requestVerificationCode(phone);
    }

    private void requestVerificationCode(String phoneNum) {
        final HashMap<String, Object> param = new HashMap<>();
        param.put("phone", phoneNum);
        activity.showLoading();
        // The reply arrives as a JSON string; code "0" means the code was sent, and any other code
        // shows the server's message.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                activity.dismissLoading();
                BaseBean baseBean = gson.fromJson((String) object, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    // Disabled here and re-enabled only by the countdown's onFinish, which blocks
                    // repeated requests until the countdown ends.
                    tvGetVerificationCode.setEnabled(false);
                    focusVerificationCodeInput();
                    showSoftInputDelayed();
                    startCountdown();
                } else {
                    ToastUtil.showToast(activity, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object object) {
                activity.dismissLoading();
                ToastUtil.showToast(activity, "获取验证码失败，请重试！");
            }
        }, "post", param,"api/User.Account/getphonecode");
    }

    private void focusVerificationCodeInput() {
        etVerificationCode.setFocusable(true);
        etVerificationCode.setFocusableInTouchMode(true);
        etVerificationCode.requestFocus();
        etVerificationCode.findFocus();
    }

    private void showSoftInputDelayed() {
        // A one-shot java.util.Timer waits 300 ms so the focus change can settle before the
        // keyboard is requested; run() cancels the timer so its thread ends after this single
        // task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(etVerificationCode, 0);
                }
            }
        }, 300);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width leaves 70 dp and height leaves 158 dp of total margin; for example, if dp2px(70)
        // returns 210 on a 1080-px-wide screen, the width is 1080 - 210 = 870.
        dialogWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.getInstance().dp2px(activity, 70);
        dialogHeight = ScreenUtils.getScreenHeight(activity) - DensityUtils.getInstance().dp2px(activity, 158);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // FLAG_DIM_BEHIND with a dim amount of 0 leaves the content behind the dialog undimmed.
        params.dimAmount = 0.0f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes((WindowManager.LayoutParams) params);
        window.setBackgroundDrawableResource(R.drawable.telephone_window_round_corner);
        window.setLayout(dialogWidth, dialogHeight);
        // ADJUST_NOTHING keeps the fixed window size when the keyboard opens, instead of resizing
        // or panning it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    private void startCountdown() {
        countdownSeconds = 60;
        // The timer is built once and restarted on later calls; onDestroy cancels and clears it.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The counter is decremented on each tick rather than derived from
                    // millisUntilFinished, so the first tick shows "59秒".
                    countdownSeconds--;
                    tvGetVerificationCode.setText(countdownSeconds + "秒");
                }

                @Override
                public void onFinish() {
                    tvGetVerificationCode.setEnabled(true);
                    tvGetVerificationCode.setText("获取验证码");
                }
            };
        }
        countDownTimer.start();
    }

    @OnClick(R.id.tv_login)
    public void login() {
        HashMap<String, Object> params = new HashMap<>();
        // Uses the values last captured by inputWatcher; the button is enabled only while both
        // were non-empty.
        params.put("phone", phone);
        params.put("code", verificationCode);
        requestLogin(params);
    }

    private void requestLogin(final HashMap<String, Object> params) {
        activity.showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // A null reply only hides the loading indicator, with no message.
                if (object == null) {
                    activity.dismissLoading();
                    return;
                }
                Gson gson = new Gson();
                // The TypeToken keeps the generic argument, so data is parsed as a UserInfoBean.
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> bean = gson.fromJson((String) object, type);
                if ("0".equals(bean.getCode())) {
                    UserInfoBean userInfo = bean.getData();
                    if (loginListener != null) {
                        loginListener.onLoginSuccess(userInfo);
                    }
                } else {
                    // Code "1028" keeps the loading indicator up and asks the user to choose
                    // before resending; any other failure hides it and shows the server message.
                    if (bean.getCode().equals("1028")) {
                        showRecallDialog();
                    } else {
                        activity.dismissLoading();
                        ToastUtil.showToast(activity, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFail(Object object) {
                activity.dismissLoading();
                ToastUtil.showToast(activity, "登录失败，请重试！");
            }
        }, "post", params,"api/User.Account/loginByPhone");
    }

    private void showRecallDialog() {
        if (recallDialog == null) {
            recallDialog = new ConfirmDialog2(activity, getString(R.string.recall_title),  getString(R.string.recall_message), true);
        }
        // Both buttons dismiss the dialog and resend the same phone and code; they differ only in
        // the handle value: "new" for OK and "old" for cancel.
        recallDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recallDialog.dismiss();
                handleType = "new";
                HashMap<String, Object> params = new HashMap<>();
                params.put("phone", phone);
                params.put("code", verificationCode);
                params.put("handle", handleType);
                requestLogin(params);
            }
        });
        recallDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recallDialog.dismiss();
                handleType = "old";
                HashMap<String, Object> params = new HashMap<>();
                params.put("phone", phone);
                params.put("code", verificationCode);
                params.put("handle", handleType);
                requestLogin(params);
            }
        });
        recallDialog.show();
    }


    @OnClick(R.id.iv_back)
    public void close() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the button after the fragment is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public interface OnLoginListener {
        void onLoginSuccess(UserInfoBean userInfoBean);
    }

    /**
     * Must be set before a login reply arrives, since the listener is read only when the reply is
     * handled.
     */
    public void setLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }
}
