/*
 * Binding helper for FindCallDialog. The constructor looks up the title, close icon, accept button
 * and time label, assigns them to the dialog's fields, and routes clicks on the close icon and
 * accept button to onViewClicked. That handler receives the clicked view so it can tell the two
 * apart by id. unbind nulls every field, detaches both listeners, and throws if it has already
 * run.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class FindCallDialog_ViewBinding implements Unbinder {
    private FindCallDialog target;

    /**
     * References are kept only for views that carry listeners, so unbind can detach them.
     */
    private View ivCloseView;
    private View btnFreeMatchView;

    @UiThread
    public FindCallDialog_ViewBinding(FindCallDialog target, View source) {
        this.target = target;

        View view;
        // The title and time label are display-only, so they get the typed lookup without a
        // listener.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing v lets the shared handler switch on the view's id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_free_match,
                "field 'btnFreeMatch' and method 'onViewClicked'");
        target.btnFreeMatch = Utils.castView(view, R.id.btn_free_match, "field " +
                "'btnFreeMatch'", ImageView.class);
        btnFreeMatchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'",
                TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FindCallDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared before the listeners are removed; the saved view references still
        // reach both views.
        target.tvTitle = null;
        target.ivClose = null;
        target.btnFreeMatch = null;
        target.tvTime = null;

        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        btnFreeMatchView.setOnClickListener(null);
        btnFreeMatchView = null;
    }
}
