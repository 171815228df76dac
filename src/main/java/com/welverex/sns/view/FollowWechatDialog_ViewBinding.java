/*
 * Binding helper for FollowWechatDialog: it assigns the title label and the dismiss label to the
 * dialog's fields and sends clicks on the dismiss label to onViewClicked. unbind clears both
 * fields, detaches that listener, and throws on a repeat call.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class FollowWechatDialog_ViewBinding implements Unbinder {
    private FollowWechatDialog target;

    /**
     * Only the clickable view is kept, because unbind needs it to remove the listener.
     */
    private View tvDissView;

    @UiThread
    public FollowWechatDialog_ViewBinding(FollowWechatDialog target, View source) {
        this.target = target;

        View view;
        // The title is display-only, so a typed lookup without a listener is enough.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_dismiss, "field 'tvDiss' and method " + "'onViewClicked'");
        target.tvDiss = Utils.castView(view, R.id.tv_dismiss, "field 'tvDiss'",
                TextView.class);
        tvDissView = view;
        // Debouncing collapses taps that arrive together into one call, so dismiss and the app
        // launch run once per press.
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
        FollowWechatDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDiss = null;

        tvDissView.setOnClickListener(null);
        tvDissView = null;
    }
}
