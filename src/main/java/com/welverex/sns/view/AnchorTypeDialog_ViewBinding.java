/*
 * Connects AnchorTypeDialog's annotated fields and its click handler to views in a given layout,
 * and undoes that on unbind. The constructor looks up each required id, casts the view to the
 * field's type and stores it on the target. For the three clickable views it also installs a
 * DebouncingOnClickListener that forwards to onViewClicked. It keeps its own references to those
 * views so unbind can detach them after the target's fields are cleared. A missing id or a wrong
 * type fails inside ButterKnife's Utils, with the description string naming the field.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class AnchorTypeDialog_ViewBinding implements Unbinder {
    /**
     * Set until unbind runs; null afterwards marks the binding as cleared.
     */
    private AnchorTypeDialog target;

    private View viewAllUser;
    private View viewPaidUser;
    private View viewDiss;

    @UiThread
    public AnchorTypeDialog_ViewBinding(AnchorTypeDialog target, View source) {
        this.target = target;

        View view;
        target.tvAllStatus = Utils.findRequiredViewAsType(source, R.id.tv_all_status, "field 'tvAllStatus'", TextView.class);
        // findRequiredView plus castView is used instead of findRequiredViewAsType because the
        // untyped view is also needed to attach the click listener.
        view = Utils.findRequiredView(source, R.id.rl_all_user_caontain, "field 'rlAllUserCaontain' and method 'onViewClicked'");
        target.rlAllUserCaontain = Utils.castView(view, R.id.rl_all_user_caontain, "field 'rlAllUserCaontain'", RelativeLayout.class);
        viewAllUser = view;
        // ButterKnife's debouncing listener ignores rapid repeat clicks, so a quick double tap
        // does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPaidStatus = Utils.findRequiredViewAsType(source, R.id.tv_paid_status, "field 'tvPaidStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_paid_user_contain, "field 'rlPaidUserContain' and method 'onViewClicked'");
        target.rlPaidUserContain = Utils.castView(view, R.id.rl_paid_user_contain, "field 'rlPaidUserContain'", RelativeLayout.class);
        viewPaidUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.diss_tv, "field 'dissTv' and method 'onViewClicked'");
        target.dissTv = Utils.castView(view, R.id.diss_tv, "field 'dissTv'", TextView.class);
        viewDiss = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AnchorTypeDialog target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAllStatus = null;
        target.rlAllUserCaontain = null;
        target.tvPaidStatus = null;
        target.rlPaidUserContain = null;
        target.dissTv = null;

        // Detaching the listeners releases the anonymous classes, which hold the target.
        viewAllUser.setOnClickListener(null);
        viewAllUser = null;
        viewPaidUser.setOnClickListener(null);
        viewPaidUser = null;
        viewDiss.setOnClickListener(null);
        viewDiss = null;
    }
}
