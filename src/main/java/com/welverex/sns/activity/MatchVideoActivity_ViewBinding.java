/*
 * Wires MatchVideoActivity's annotated fields and click handlers to the views in its layout
 * through ButterKnife. The constructor looks up each required view by ID, assigns it to the
 * activity's field, and attaches debounced click listeners that call onHeadClick, addAttention or
 * exit. unbind reverses this: it nulls every field and removes the listeners, so the views stop
 * referencing the activity.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.GradeView;

public class MatchVideoActivity_ViewBinding implements Unbinder {
    private MatchVideoActivity target;

    /**
     * Kept only so that unbind can detach their click listeners.
     */
    private View headImgView;
    private View followBtnView;
    private View closeImgView;

    @UiThread
    public MatchVideoActivity_ViewBinding(final MatchVideoActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw if the ID is missing from the layout, so the layout must
        // contain all seven views.
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
        view = Utils.findRequiredView(source, R.id.head_img, "field 'imgHead' and method 'onHeadClick'");
        target.imgHead = Utils.castView(view, R.id.head_img, "field 'imgHead'", CircleImageView.class);
        headImgView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not open the
        // profile twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHeadClick();
            }
        });
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvId'", TextView.class);
        target.gradeView = Utils.findRequiredViewAsType(source, R.id.grade_view, "field 'gradeView'", GradeView.class);
        view = Utils.findRequiredView(source, R.id.follow_btn, "field 'tvFollow' and method 'addAttention'");
        target.tvFollow = Utils.castView(view, R.id.follow_btn, "field 'tvFollow'", TextView.class);
        followBtnView = view;
        // The same debouncing keeps a quick double tap from sending two follow requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addAttention();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_img, "field 'imgClose' and method 'exit'");
        target.imgClose = Utils.castView(view, R.id.close_img, "field 'imgClose'", ImageView.class);
        closeImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchVideoActivity target = this.target;
        // A second unbind call fails here, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.surfaceView = null;
        target.imgHead = null;
        target.tvNickName = null;
        target.tvId = null;
        target.gradeView = null;
        target.tvFollow = null;
        target.imgClose = null;

        // Removing the listeners drops the anonymous classes' hold on the activity, so it can be
        // garbage collected.
        headImgView.setOnClickListener(null);
        headImgView = null;
        followBtnView.setOnClickListener(null);
        followBtnView = null;
        closeImgView.setOnClickListener(null);
        closeImgView = null;
    }
}
