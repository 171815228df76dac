/*
 * Connects the fragment's @BindView fields and @OnClick methods to views in its inflated layout.
 * The constructor looks up each required view by id and assigns it to the matching field of the
 * fragment. For clickable views, it also keeps its own reference and attaches a debouncing
 * listener that forwards to the fragment method. unbind reverses this: it nulls the fragment's
 * fields and removes each stored listener, and it may run only once.
 */
package com.welverex.sns.fragment;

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

public class EncounterFreignFrgment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so a second unbind throws.
   */
  private EncounterFreignFrgment target;

  /**
   * Views with click listeners are kept here so unbind can detach those listeners after clearing
   * the fragment's fields.
   */
  private View viewVipRefreshLayout;

  private View viewUnVipRefreshImg;

  private View viewUnVipRefreshTv;

  private View viewOpenVip;

  private View viewVipTipsTv;

  @UiThread
  public EncounterFreignFrgment_ViewBinding(final EncounterFreignFrgment target, View source) {
    this.target = target;

    View view;
    // The findRequiredView variants throw when the id is absent from the layout, so a missing view
    // fails at bind time rather than turning up later as a null field.
    target.encounterFreignRv = Utils.findRequiredViewAsType(source, R.id.encounter_freign_rv, "field 'encounterFreignRv'", RecyclerView.class);
    target.vipRefreshImg = Utils.findRequiredViewAsType(source, R.id.vip_refresh_img, "field 'vipRefreshImg'", ImageView.class);
    target.vipRefreshTv = Utils.findRequiredViewAsType(source, R.id.vip_refresh_tv, "field 'vipRefreshTv'", TextView.class);
    // Clicks anywhere on the VIP layout trigger refreshByVip; DebouncingOnClickListener drops
    // clicks that arrive in quick succession.
    view = Utils.findRequiredView(source, R.id.vip_refresh_layout, "field 'vipRefreshLayout' and method 'refreshByVip'");
    target.vipRefreshLayout = Utils.castView(view, R.id.vip_refresh_layout, "field 'vipRefreshLayout'", LinearLayout.class);
    viewVipRefreshLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refreshByVip();
      }
    });
    // The non-VIP icon and its label both forward to refreshByUnVip.
    view = Utils.findRequiredView(source, R.id.unvip_refresh_img, "field 'unVipRefreshImg' and method 'refreshByUnVip'");
    target.unVipRefreshImg = Utils.castView(view, R.id.unvip_refresh_img, "field 'unVipRefreshImg'", ImageView.class);
    viewUnVipRefreshImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refreshByUnVip();
      }
    });
    view = Utils.findRequiredView(source, R.id.unvip_refresh_tv, "field 'unVipRefreshTv' and method 'refreshByUnVip'");
    target.unVipRefreshTv = Utils.castView(view, R.id.unvip_refresh_tv, "field 'unVipRefreshTv'", TextView.class);
    viewUnVipRefreshTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refreshByUnVip();
      }
    });
    target.refreshCountDownTv = Utils.findRequiredViewAsType(source, R.id.refresh_count_down_tv, "field 'refreshCountDownTv'", TextView.class);
    // The open_vip and vip_tips_tv views both forward to openVip.
    view = Utils.findRequiredView(source, R.id.open_vip, "field 'openVip' and method 'openVip'");
    target.openVip = Utils.castView(view, R.id.open_vip, "field 'openVip'", TextView.class);
    viewOpenVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openVip();
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_tips_tv, "field 'vipTipsTv' and method 'openVip'");
    target.vipTipsTv = Utils.castView(view, R.id.vip_tips_tv, "field 'vipTipsTv'", TextView.class);
    viewVipTipsTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openVip();
      }
    });
    target.unVipLayout = Utils.findRequiredViewAsType(source, R.id.unvip_layout, "field 'unVipLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EncounterFreignFrgment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.encounterFreignRv = null;
    target.vipRefreshImg = null;
    target.vipRefreshTv = null;
    target.vipRefreshLayout = null;
    target.unVipRefreshImg = null;
    target.unVipRefreshTv = null;
    target.refreshCountDownTv = null;
    target.openVip = null;
    target.vipTipsTv = null;
    target.unVipLayout = null;

    // Removing the listeners stops the stored views from calling into the fragment after
    // unbinding.
    viewVipRefreshLayout.setOnClickListener(null);
    viewVipRefreshLayout = null;
    viewUnVipRefreshImg.setOnClickListener(null);
    viewUnVipRefreshImg = null;
    viewUnVipRefreshTv.setOnClickListener(null);
    viewUnVipRefreshTv = null;
    viewOpenVip.setOnClickListener(null);
    viewOpenVip = null;
    viewVipTipsTv.setOnClickListener(null);
    viewVipTipsTv = null;
  }
}
