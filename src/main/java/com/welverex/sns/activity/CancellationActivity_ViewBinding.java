/*
 * Binds CancellationActivity's btnBack to the btn_login_out view and sends its taps to
 * onViewClicked; unbind clears the field and the listener.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class CancellationActivity_ViewBinding implements Unbinder {
    private CancellationActivity target;

    private View loginOutView;

    @UiThread
    public CancellationActivity_ViewBinding(final CancellationActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_login_out, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btn_login_out, "field 'btnBack'", TextView.class);
        // Held so that unbind can detach the click listener later.
        loginOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CancellationActivity target = this.target;
        // Unbinding twice throws IllegalStateException, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;

        loginOutView.setOnClickListener(null);
        loginOutView = null;
    }
}
