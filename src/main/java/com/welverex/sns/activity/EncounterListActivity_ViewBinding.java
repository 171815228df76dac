/*
 * Wires EncounterListActivity's fields and click handlers to views found under the given root.
 * Each view that carries a handler is looked up once, cast into its field, and kept in a private
 * field of this class. It then gets a debouncing listener that calls the activity method. The
 * vip_tips_tv view has a handler but no activity field, and unvip_refresh_img and unvip_refresh_tv
 * share refreshByUnVip. On unbind, the activity fields are nulled first and the listeners are
 * stripped afterwards.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class EncounterListActivity_ViewBinding implements Unbinder {
  private EncounterListActivity target;

  /**
   * Each view with a listener is held here so unbind can still remove its listener after the
   * activity fields are nulled.
   */
  private View viewBackImg;

  private View viewVipRefreshLayout;

  private View viewUnVipRefreshImg;

  private View viewUnVipRefreshTv;

  private View viewOpenVip;

  private View viewVipTips;

  /**
   * target is final because the anonymous listeners capture it; they call methods on the activity,
   * not on this binding.
   */
  @UiThread
  public EncounterListActivity_ViewBinding(final EncounterListActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view's error message
    // points at both.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    viewBackImg = view;
    // Butter Knife's DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap
    // does not call back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.rvEncounter = Utils.findRequiredViewAsType(source, R.id.encounter_rv, "field 'rvEncounter'", RecyclerView.class);
    target.imgVipRefresh = Utils.findRequiredViewAsType(source, R.id.vip_refresh_img, "field 'imgVipRefresh'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.vip_refresh_layout, "field 'llVipRefresh' and method 'refreshByVip'");
    target.llVipRefresh = Utils.castView(view, R.id.vip_refresh_layout, "field 'llVipRefresh'", LinearLayout.class);
    viewVipRefreshLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.refreshByVip();
      }
    });
    target.tvVipRefresh = Utils.findRequiredViewAsType(source, R.id.vip_refresh_tv, "field 'tvVipRefresh'", TextView.class);
    target.rlUnVipLayout = Utils.findRequiredViewAsType(source, R.id.unvip_layout, "field 'rlUnVipLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.unvip_refresh_img, "field 'imgUnVipRefresh' and method 'refreshByUnVip'");
    target.imgUnVipRefresh = Utils.castView(view, R.id.unvip_refresh_img, "field 'imgUnVipRefresh'", ImageView.class);
    viewUnVipRefreshImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.refreshByUnVip();
      }
    });
    view = Utils.findRequiredView(source, R.id.unvip_refresh_tv, "field 'tvUnVipRefresh' and method 'refreshByUnVip'");
    target.tvUnVipRefresh = Utils.castView(view, R.id.unvip_refresh_tv, "field 'tvUnVipRefresh'", TextView.class);
    viewUnVipRefreshTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.refreshByUnVip();
      }
    });
    target.tvRefreshCountDown = Utils.findRequiredViewAsType(source, R.id.refresh_count_down_tv, "field 'tvRefreshCountDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_vip, "field 'tvOpenVip' and method 'openVip'");
    target.tvOpenVip = Utils.castView(view, R.id.open_vip, "field 'tvOpenVip'", TextView.class);
    viewOpenVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openVip();
      }
    });
    // Only a listener is needed for this view, so it is fetched without a cast and stored in no
    // activity field.
    view = Utils.findRequiredView(source, R.id.vip_tips_tv, "method 'openVip'");
    viewVipTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openVip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EncounterListActivity target = this.target;
    // A second unbind throws here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.rvEncounter = null;
    target.imgVipRefresh = null;
    target.llVipRefresh = null;
    target.tvVipRefresh = null;
    target.rlUnVipLayout = null;
    target.imgUnVipRefresh = null;
    target.tvUnVipRefresh = null;
    target.tvRefreshCountDown = null;
    target.tvOpenVip = null;

    // Removing each listener stops later clicks from reaching the activity, and nulling the saved
    // view lets this binding release it.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewVipRefreshLayout.setOnClickListener(null);
    viewVipRefreshLayout = null;
    viewUnVipRefreshImg.setOnClickListener(null);
    viewUnVipRefreshImg = null;
    viewUnVipRefreshTv.setOnClickListener(null);
    viewUnVipRefreshTv = null;
    viewOpenVip.setOnClickListener(null);
    viewOpenVip = null;
    viewVipTips.setOnClickListener(null);
    viewVipTips = null;
  }
}
