/*
 * Binds the gift dialog's views to its fields and wires up click handlers, and unbind undoes all
 * of it. The constructor looks up each view by id, failing if a view is missing or has the wrong
 * type, and keeps the clickable views in clickViews so unbind can clear their listeners. The send,
 * charge and five amount buttons use debounced listeners that call the dialog's methods. unbind
 * may run only once.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class GiftsDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private GiftsDialog target;

  /**
   * Every view that gets a click listener, in a fixed order: send, charge, then the five amount
   * views from index 2.
   */
  private View[] clickViews;

  @UiThread
  public GiftsDialog_ViewBinding(final GiftsDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the text
    // names the field for that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.llIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_layout, "field 'llIndicator'", LinearLayout.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
    target.rlDoubleHit = Utils.findRequiredViewAsType(source, R.id.double_hit_layout, "field 'rlDoubleHit'", RelativeLayout.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.send_tv, "field 'tvSend' and method 'sendGift'", TextView.class);
    target.tvCharge = Utils.findRequiredViewAsType(source, R.id.charge_tv, "field 'tvCharge' and method 'charge'", TextView.class);
    target.tvShowGift = Utils.findRequiredViewAsType(source, R.id.gift_show_tv, "field 'tvShowGift'", TextView.class);
    target.tvGoldNum = Utils.findRequiredViewAsType(source, R.id.gold_num_tv, "field 'tvGoldNum'", TextView.class);
    target.tvTime30 = Utils.findRequiredViewAsType(source, R.id.time_30, "field 'tvTime30' and method 'sendSmallGift'", TextView.class);
    target.tvTime99 = Utils.findRequiredViewAsType(source, R.id.time_99, "field 'tvTime99' and method 'sendSmallGift'", TextView.class);
    target.tvTime520 = Utils.findRequiredViewAsType(source, R.id.time_520, "field 'tvTime520' and method 'sendSmallGift'", TextView.class);
    target.tvTime999 = Utils.findRequiredViewAsType(source, R.id.time_999, "field 'tvTime999' and method 'sendSmallGift'", TextView.class);
    target.tvTime1314 = Utils.findRequiredViewAsType(source, R.id.time_1314, "field 'tvTime1314' and method 'sendSmallGift'", TextView.class);
    target.tvSend.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendGift();
      }
    });
    target.tvCharge.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.charge();
      }
    });
    // One shared listener for the five amount views; it passes the clicked view so sendSmallGift
    // can tell them apart.
    DebouncingOnClickListener smallGift = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendSmallGift(v);
      }
    };
    clickViews = new View[] {target.tvSend, target.tvCharge, target.tvTime30, target.tvTime99, target.tvTime520, target.tvTime999, target.tvTime1314};
    // Starts at 2 because indices 0 and 1, send and charge, already have their own listeners.
    for (int i = 2; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(smallGift);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftsDialog target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removes the listeners so the views no longer hold the anonymous listeners, which reference
    // the dialog.
    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
    target.viewPager = null;
    target.llIndicator = null;
    target.rlBg = null;
    target.rlDoubleHit = null;
    target.tvSend = null;
    target.tvCharge = null;
    target.tvShowGift = null;
    target.tvGoldNum = null;
    target.tvTime30 = null;
    target.tvTime99 = null;
    target.tvTime520 = null;
    target.tvTime999 = null;
    target.tvTime1314 = null;
  }
}
