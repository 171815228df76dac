/*
 * Binds ChargeDialog's grid field and routes clicks on the back image to closeDialog through a
 * debouncing listener. unbind clears the field, detaches that listener and throws if the binding
 * was already cleared.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class ChargeDialog_ViewBinding implements Unbinder {
    private ChargeDialog target;

    private View viewBack;

    @UiThread
    public ChargeDialog_ViewBinding(ChargeDialog target, View source) {
        this.target = target;

        View view;
        target.gridView = Utils.findRequiredViewAsType(source, R.id.package_grid, "field 'gridView'", GridView.class);
        // The back image has no field on the dialog, so only viewBack keeps it, for unbind.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'closeDialog'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDialog();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChargeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
