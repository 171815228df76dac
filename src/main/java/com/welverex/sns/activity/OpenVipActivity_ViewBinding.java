/*
 * Binds OpenVipActivity's view fields to views found in a given root view and routes back_img
 * clicks to its back method. The constructor looks up each view once and assigns it directly to
 * the target's fields. unbind nulls those fields, drops the click listener and clears the stored
 * target, so it can run only once per binding.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.MyViewFlipper;
import com.welverex.sns.view.NoticeViewFlipperLayout;

public class OpenVipActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private OpenVipActivity target;

  /**
   * Kept so unbind can remove the listener it installed.
   */
  private View backImgView;

  @UiThread
  public OpenVipActivity_ViewBinding(final OpenVipActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.viewFlipperLayout = Utils.findRequiredViewAsType(source, R.id.view_fillper_layout, "field 'viewFlipperLayout'", NoticeViewFlipperLayout.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    target.tvVipInfo = Utils.findRequiredViewAsType(source, R.id.vip_info_tv, "field 'tvVipInfo'", TextView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'viewFlipper'", MyViewFlipper.class);
    target.rvVipPackage = Utils.findRequiredViewAsType(source, R.id.vip_package_rv, "field 'rvVipPackage'", RecyclerView.class);
    target.rvVipAuthority = Utils.findRequiredViewAsType(source, R.id.vip_authority_rv, "field 'rvVipAuthority'", RecyclerView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.note_tv, "field 'tvNote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
    backImgView = view;
    // DebouncingOnClickListener ignores clicks that arrive in rapid succession, so back runs once
    // per burst.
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
    OpenVipActivity target = this.target;
    // A second call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.tvTitle = null;
    target.viewFlipperLayout = null;
    target.imgHead = null;
    target.tvNickName = null;
    target.tvVipInfo = null;
    target.viewFlipper = null;
    target.rvVipPackage = null;
    target.rvVipAuthority = null;
    target.tvNote = null;

    // Removing the listener releases its reference to the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
