/*
 * Binds GuideActivity's annotated view fields from the inflated layout and routes taps on both the
 * start button and the skip image to startNewActivity. unbind reverses this and may run only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class GuideActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private GuideActivity target;

  /**
   * Kept so unbind can detach the start button's click listener.
   */
  private View viewStart;

  /**
   * Kept for the same reason as viewStart, for the skip image.
   */
  private View viewSkip;

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type, so the layout must
    // contain every bound view.
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll_view, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'bgLayout'", LinearLayout.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.bg_left, "field 'imgLeft'", ImageView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.bg_right, "field 'imgRight'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.guide_vp, "field 'mViewPager'", ViewPager.class);
    // The start button is both a field and a click target, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.guide_ib_start, "field 'mBtnStart' and method 'startNewActivity'");
    target.mBtnStart = Utils.castView(view, R.id.guide_ib_start, "field 'mBtnStart'", ImageView.class);
    viewStart = view;
    // The debouncing listener keeps a rapid double tap from running startNewActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startNewActivity();
      }
    });
    target.mVgContain = Utils.findRequiredViewAsType(source, R.id.guide_ll_point, "field 'mVgContain'", ViewGroup.class);
    // The skip image has no field and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.guide_skip_img, "method 'startNewActivity'");
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startNewActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind call fails here instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.horizontalScrollView = null;
    target.bgLayout = null;
    target.imgLeft = null;
    target.imgRight = null;
    target.mViewPager = null;
    target.mBtnStart = null;
    target.mVgContain = null;

    // Removing the listeners means the views no longer reference the activity through them.
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
  }
}
