/*
 * Connects EncounterChinaFragment to its layout: each bound field is looked up by id in the source
 * view, and five clickable views get debounced listeners that call refreshByUnVip, openVip or
 * refreshByVip on the fragment. unbind reverses this by clearing the fragment's fields, removing
 * the listeners and dropping its own references, and it may run only once per binding.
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

public class EncounterChinaFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private EncounterChinaFragment target;

  /**
   * Clickable views are kept here so unbind can remove their listeners.
   */
  private View unVipRefreshImgView;

  private View unVipRefreshTvView;

  private View openVipView;

  private View vipTipsTvView;

  private View vipRefreshLayoutView;

  @UiThread
  public EncounterChinaFragment_ViewBinding(final EncounterChinaFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception if the layout has no view with this id or the view
    // has a different type.
    target.recycleEncounterChina = Utils.findRequiredViewAsType(source, R.id.recycle_encounter_china, "field 'recycleEncounterChina'", RecyclerView.class);
    target.vipRefreshImg = Utils.findRequiredViewAsType(source, R.id.vip_refresh_img, "field 'vipRefreshImg'", ImageView.class);
    target.vipRefreshTv = Utils.findRequiredViewAsType(source, R.id.vip_refresh_tv, "field 'vipRefreshTv'", TextView.class);
    // Views that both fill a field and take a click are looked up first and cast afterwards, so
    // the same View object can get the listener.
    view = Utils.findRequiredView(source, R.id.unvip_refresh_img, "field 'unVipRefreshImg' and method 'refreshByUnVip'");
    target.unVipRefreshImg = Utils.castView(view, R.id.unvip_refresh_img, "field 'unVipRefreshImg'", ImageView.class);
    unVipRefreshImgView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap triggers only one
    // refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshByUnVip();
      }
    });
    // The icon and the text both route to the same refresh method.
    view = Utils.findRequiredView(source, R.id.unvip_refresh_tv, "field 'unVipRefreshTv' and method 'refreshByUnVip'");
    target.unVipRefreshTv = Utils.castView(view, R.id.unvip_refresh_tv, "field 'unVipRefreshTv'", TextView.class);
    unVipRefreshTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshByUnVip();
      }
    });
    target.refreshCountDownTv = Utils.findRequiredViewAsType(source, R.id.refresh_count_down_tv, "field 'refreshCountDownTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_vip, "field 'openVip' and method 'openVip'");
    target.openVip = Utils.castView(view, R.id.open_vip, "field 'openVip'", TextView.class);
    openVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVip();
      }
    });
    // The tips text opens the same VIP screen as the open_vip button.
    view = Utils.findRequiredView(source, R.id.vip_tips_tv, "field 'vipTipsTv' and method 'openVip'");
    target.vipTipsTv = Utils.castView(view, R.id.vip_tips_tv, "field 'vipTipsTv'", TextView.class);
    vipTipsTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVip();
      }
    });
    target.unVipLayout = Utils.findRequiredViewAsType(source, R.id.unvip_layout, "field 'unVipLayout'", RelativeLayout.class);
    // The whole VIP layout is clickable, not just its icon.
    view = Utils.findRequiredView(source, R.id.vip_refresh_layout, "field 'vipRefreshLayout' and method 'refreshByVip'");
    target.vipRefreshLayout = Utils.castView(view, R.id.vip_refresh_layout, "field 'vipRefreshLayout'", LinearLayout.class);
    vipRefreshLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshByVip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EncounterChinaFragment target = this.target;
    // Calling unbind a second time throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleEncounterChina = null;
    target.vipRefreshImg = null;
    target.vipRefreshTv = null;
    target.unVipRefreshImg = null;
    target.unVipRefreshTv = null;
    target.refreshCountDownTv = null;
    target.openVip = null;
    target.vipTipsTv = null;
    target.unVipLayout = null;
    target.vipRefreshLayout = null;

    // Listeners are removed so the views no longer reference the fragment.
    unVipRefreshImgView.setOnClickListener(null);
    unVipRefreshImgView = null;
    unVipRefreshTvView.setOnClickListener(null);
    unVipRefreshTvView = null;
    openVipView.setOnClickListener(null);
    openVipView = null;
    vipTipsTvView.setOnClickListener(null);
    vipTipsTvView = null;
    vipRefreshLayoutView.setOnClickListener(null);
    vipRefreshLayoutView = null;
  }
}
