/*
 * Binds ChargeActivity's views from its layout into the activity's fields and routes taps on eight
 * of those views to its methods through Butter Knife's debounced click listeners. The constructor
 * looks up every required view first and then installs the listeners. unbind() undoes both the
 * listeners and the fields, and may run only once per binding. After unbind() the activity's view
 * fields are null, so any use of them from that point fails.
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
import com.welverex.sns.view.NoticeViewFlipperLayout;

public class ChargeActivity_ViewBinding implements Unbinder {
  private ChargeActivity target;

  private View[] clickViews;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target) {
    // The window's decor view is used as the lookup root, so the activity's content view must
    // already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeActivity_ViewBinding(final ChargeActivity target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view has another type; the quoted
    // text names the field and method in that error message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'imgBack' and method 'back'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.tvCurrentGold = Utils.findRequiredViewAsType(source, R.id.gold_num_tv, "field 'tvCurrentGold'", TextView.class);
    target.rvCharge = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvCharge'", RecyclerView.class);
    target.tvCharge = Utils.findRequiredViewAsType(source, R.id.charge_tv, "field 'tvCharge' and method 'charge'", TextView.class);
    target.imgContactCs = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'imgContactCs' and method 'contactCustomerService'", ImageView.class);
    target.tvContactCs = Utils.findRequiredViewAsType(source, R.id.contact_cs_tv, "field 'tvContactCs' and method 'contactCustomerService'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.llCopyContain = Utils.findRequiredViewAsType(source, R.id.ll_copy_contain, "field 'llCopyContain'", LinearLayout.class);
    target.viewFlipperLayout = Utils.findRequiredViewAsType(source, R.id.view_fillper_layout, "field 'viewFlipperLayout'", NoticeViewFlipperLayout.class);
    target.tvOpenVip = Utils.findRequiredViewAsType(source, R.id.tv_open_vip, "field 'tvOpenVip' and method 'onOpenClicked'", TextView.class);
    target.tvWinEntry = Utils.findRequiredViewAsType(source, R.id.tv_winning_entry, "field 'tvWinEntry' and method 'entry'", TextView.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy' and method 'onViewClicked'", TextView.class);
    // The share view has no field in the activity, only a click handler, so it lives in a local
    // and is kept in clickViews so unbind() can reach it.
    View share = Utils.findRequiredView(source, R.id.tv_share, "method 'onShareClicked'");
    // DebouncingOnClickListener filters out rapid repeated taps before calling doClick.
    target.tvCopy.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvOpenVip.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenClicked();
      }
    });
    share.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClicked();
      }
    });
    target.imgBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvWinEntry.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.entry();
      }
    });
    target.tvCharge.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.charge();
      }
    });
    // One listener instance serves both the image and the text, so either view calls
    // contactCustomerService().
    DebouncingOnClickListener contact = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.contactCustomerService();
      }
    };
    target.imgContactCs.setOnClickListener(contact);
    target.tvContactCs.setOnClickListener(contact);
    // These are the eight views that got listeners; tvTitle, tvCurrentGold and the other
    // display-only views are not listed because they have none.
    clickViews = new View[] {target.tvCopy, target.tvOpenVip, share, target.imgBack, target.tvWinEntry, target.tvCharge, target.imgContactCs, target.tvContactCs};
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity target = this.target;
    // Clearing target on the first call makes a second unbind() throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The anonymous listeners capture the final target, so clearing them stops the views from
    // holding the activity.
    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
    // The activity's fields are nulled as well, so it holds no views once the binding is cleared.
    target.imgBack = null;
    target.tvTitle = null;
    target.tvCurrentGold = null;
    target.rvCharge = null;
    target.tvCharge = null;
    target.imgContactCs = null;
    target.tvContactCs = null;
    target.tvNumber = null;
    target.llCopyContain = null;
    target.viewFlipperLayout = null;
    target.tvOpenVip = null;
    target.tvWinEntry = null;
    target.tvCopy = null;
  }
}
