/*
 * Connects an AccountNewDetailAcitivity to its layout. The constructor finds the pager and
 * indicator views in the source view, stores them on the target, and routes clicks on the back
 * image to the target's back method. unbind reverses this once by clearing the fields and the
 * click listener.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AccountNewDetailAcitivity_ViewBinding implements Unbinder {
    private AccountNewDetailAcitivity target;

    /**
     * Kept so that unbind can detach the click listener it set.
     */
    private View view1;

    @UiThread
    public AccountNewDetailAcitivity_ViewBinding(final AccountNewDetailAcitivity target, View source) {
        this.target = target;

        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
        view1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountNewDetailAcitivity target = this.target;
        // A second unbind call fails here, because the first call sets the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.magicIndicator = null;

        view1.setOnClickListener(null);
        view1 = null;
    }
}
