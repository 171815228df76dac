/*
 * Binding helper for GameGuideDialog: it finds the acknowledge image, assigns it to the dialog's
 * field and forwards its clicks to onViewClicked. unbind clears the field and the listener, and
 * throws if called twice.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class GameGuideDialog_ViewBinding implements Unbinder {
    private GameGuideDialog target;

    /**
     * Saved so unbind can detach the click listener even after the dialog's field is nulled.
     */
    private View ivKnownView;

    @UiThread
    public GameGuideDialog_ViewBinding(GameGuideDialog target, View source) {
        this.target = target;

        View view;
        // Throws an exception naming the field if the layout has no view with this id.
        view = Utils.findRequiredView(source, R.id.iv_known, "field 'ivKnown' and method " +
                "'onViewClicked'");
        target.ivKnown = Utils.castView(view, R.id.iv_known, "field 'ivKnown'",
                ImageView.class);
        ivKnownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GameGuideDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivKnown = null;

        ivKnownView.setOnClickListener(null);
        ivKnownView = null;
    }
}
