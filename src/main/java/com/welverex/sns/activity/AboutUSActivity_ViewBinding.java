/*
 * Binds AboutUSActivity's views: the constructor looks up required views in source, assigns the
 * typed fields and attaches debounced click listeners that call feedBack, contactUs and back.
 * unbind reverses this. The three listener views are kept so their listeners can be detached, and
 * clearing target marks the binding as released. The constructor is annotated for the UI thread,
 * and unbind works only once.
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

public class AboutUSActivity_ViewBinding implements Unbinder {
    private AboutUSActivity target;

    private View feedBackView;

    private View contactUsView;

    private View backView;

    @UiThread
    public AboutUSActivity_ViewBinding(final AboutUSActivity target, View source) {
        this.target = target;

        View view;
        // Throws if feed_back_tv is missing; the text names the field and method for that error.
        // One view serves both the field and the click handler.
        view = Utils.findRequiredView(source, R.id.feed_back_tv, "field 'tvFeedBack' and method 'feedBack'");
        target.tvFeedBack = Utils.castView(view, R.id.feed_back_tv, "field 'tvFeedBack'", TextView.class);
        feedBackView = view;
        // Debouncing drops rapid repeat taps, so a double tap opens a single feedback screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.feedBack();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.version_name_tv, "field 'tvVersionName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.contact_us_tv, "method 'contactUs'");
        contactUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.contactUs();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
        backView = view;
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
        AboutUSActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFeedBack = null;
        target.tvTitle = null;
        target.tvVersionName = null;

        // The anonymous listeners capture target, so detaching them drops those references to the
        // activity.
        feedBackView.setOnClickListener(null);
        feedBackView = null;
        contactUsView.setOnClickListener(null);
        contactUsView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
