/*
 * Connects CommissionDetailActivity to its layout: the constructor finds each required view by id,
 * casts it, stores it in the activity's field, and gives the back and withdraw views debounced
 * click listeners that call back() and pickCrash(). unbind reverses this by clearing the fields
 * and detaching the listeners, and it may be called only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommissionDetailActivity_ViewBinding implements Unbinder {
  private CommissionDetailActivity target;

  /**
   * Kept so unbind can remove the click listener after the target's field has been cleared.
   */
  private View viewBackImg;

  private View viewCrashTv;

  @UiThread
  public CommissionDetailActivity_ViewBinding(final CommissionDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The description text names the field and method in the error raised when the view is missing
    // or has the wrong type.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imageView' and method 'back'");
    target.imageView = Utils.castView(view, R.id.back_img, "field 'imageView'", ImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.crash_tv, "field 'tvPickCrash' and method 'pickCrash'");
    target.tvPickCrash = Utils.castView(view, R.id.crash_tv, "field 'tvPickCrash'", TextView.class);
    viewCrashTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickCrash();
      }
    });
    target.noticeViewFlipperLayout = Utils.findRequiredViewAsType(source, R.id.notice_layout, "field 'noticeViewFlipperLayout'", NoticeViewFlipperLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.commission_detail_rv, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommissionDetailActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvTitle = null;
    target.tvPickCrash = null;
    target.noticeViewFlipperLayout = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;

    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewCrashTv.setOnClickListener(null);
    viewCrashTv = null;
  }
}
