/*
 * Connects MyPhotoActivity to its layout. The constructor looks up each view by id, stores it in
 * the activity's bound fields, and attaches click listeners that forward to back(), cancel() and
 * delete(). The three clickable views are also kept here so unbind() can detach their listeners.
 * unbind() clears the activity fields and these references, and may run only once per binding.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class MyPhotoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second call is detected.
     */
    private MyPhotoActivity target;

    /**
     * Kept only so unbind can remove the click listeners set on these views.
     */
    private View imgBackView;
    private View tvCancelView;
    private View tvDeleteView;

    @UiThread
    public MyPhotoActivity_ViewBinding(final MyPhotoActivity target, View source) {
        this.target = target;

        View view;
        target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.my_photo_rv, "field 'rvPhoto'", RecyclerView.class);
        // findRequiredView throws, quoting the description string, when the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'back'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        imgBackView = view;
        // DebouncingOnClickListener ignores a tap that comes right after another, so a quick
        // double tap runs back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'cancel'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'delete'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        tvDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.delete();
            }
        });
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyPhotoActivity target = this.target;
        // A second unbind throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPhoto = null;
        target.imgBack = null;
        target.tvTitle = null;
        target.tvCancel = null;
        target.tvDelete = null;
        target.tvStatus = null;
        target.ll = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
    }
}
