/*
 * Connects LoginDialogFragment's five view fields to the inflated dialog layout and routes clicks
 * on the back, get-code and login views to close, getVeriftCode and login. The clickable views are
 * also kept here so unbind can detach their listeners after clearing the fragment's fields.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class LoginDialogFragment_ViewBinding implements Unbinder {
    private LoginDialogFragment target;

    /**
     * Kept so unbind can still remove the click listeners after the target's fields are nulled.
     */
    private View viewIvBack;
    private View viewTvLogin;
    private View viewTvGetVerificationCode;

    @UiThread
    public LoginDialogFragment_ViewBinding(final LoginDialogFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click binding; a missing id or a wrong type
        // throws at bind time.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'close'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // ButterKnife's debouncing listener drops further clicks until the main thread has handled
        // the current one, so a quick double tap calls close once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        target.etTelephone = Utils.findRequiredViewAsType(source, R.id.et_telephone, "field 'etTelephone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_get_verification_code, "field 'tvGetVerificationCode' and method 'getVeriftCode'");
        target.tvGetVerificationCode = Utils.castView(view, R.id.tv_get_verification_code, "field 'tvGetVerificationCode'", TextView.class);
        viewTvGetVerificationCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getVeriftCode();
            }
        });
        target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'login'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        viewTvLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginDialogFragment target = this.target;
        // unbind works only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.etTelephone = null;
        target.tvGetVerificationCode = null;
        target.etVerificationCode = null;
        target.tvLogin = null;

        // Removing each listener drops the anonymous class's reference to the fragment.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvGetVerificationCode.setOnClickListener(null);
        viewTvGetVerificationCode = null;
        viewTvLogin.setOnClickListener(null);
        viewTvLogin = null;
    }
}
