/*
 * Binding helper that attaches CommentDelDialog's delete button. The constructor looks the button
 * up in the source view, stores it in the dialog's field and routes its clicks to onViewClicked;
 * unbind reverses both steps. Binding must happen before the dialog touches tvDelete.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class CommentDelDialog_ViewBinding implements Unbinder {
    private CommentDelDialog target;

    /**
     * Kept so unbind can detach the click listener even after the dialog's field has been cleared.
     */
    private View tvDeleteView;

    @UiThread
    public CommentDelDialog_ViewBinding(CommentDelDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", Button.class);
        tvDeleteView = view;
        // The debouncing listener collapses clicks that arrive together into one call, so one
        // press sends one delete request.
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
        CommentDelDialog target = this.target;
        // The target is cleared on the first unbind, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDelete = null;

        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
    }
}
