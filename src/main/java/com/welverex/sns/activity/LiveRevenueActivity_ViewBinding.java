/*
 * Binds LiveRevenueActivity's eight views to its fields and routes clicks on the back image and
 * the confirm button to the same back method through debounced listeners. Each required lookup
 * throws if its id is missing; typed fields also throw if the view has another class. unbind nulls
 * every field, detaches both listeners, and may run only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;

public class LiveRevenueActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private LiveRevenueActivity target;

  /**
   * Kept only so unbind can remove the listener set in the constructor.
   */
  private View backImgView;

  private View confirmBtnView;

  @UiThread
  public LiveRevenueActivity_ViewBinding(final LiveRevenueActivity target, View source) {
    this.target = target;

    View view;
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'imgBg'", ImageView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'tvNickName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvId'", TextView.class);
    target.tvRevenue = Utils.findRequiredViewAsType(source, R.id.revenue_amount_tv, "field 'tvRevenue'", TextView.class);
    target.imgUnit = Utils.findRequiredViewAsType(source, R.id.unit_img, "field 'imgUnit'", ImageView.class);
    target.tvNoRevenuTips = Utils.findRequiredViewAsType(source, R.id.no_revenue_tips, "field 'tvNoRevenuTips'", TextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvLiveTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // The confirm button gets its own listener object, but that listener calls the same back
    // method as the back image.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'back'");
    confirmBtnView = view;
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
    // this.target is nulled before the fields, so any later unbind call throws
    // IllegalStateException.
    LiveRevenueActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding the views after unbinding; code that
    // uses them later would find null.
    target.imgBg = null;
    target.imgHead = null;
    target.tvNickName = null;
    target.tvId = null;
    target.tvRevenue = null;
    target.imgUnit = null;
    target.tvNoRevenuTips = null;
    target.tvLiveTime = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
