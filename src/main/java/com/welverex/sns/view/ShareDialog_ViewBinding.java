/*
 * Binds five share views from a source view into a ShareDialog. For each id it finds the required
 * view, casts it into a TextView field on the dialog, keeps the raw view, and attaches a
 * debouncing click listener that calls the matching dialog method. unbind reverses this: it clears
 * the dialog's fields, detaches each listener and drops the held views. The constructor must run
 * before unbind, and unbind works only once.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class ShareDialog_ViewBinding implements Unbinder {
  /**
   * Dialog that receives the bound fields; set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private ShareDialog target;

  /**
   * Raw views are kept, this one and the four below, so unbind can remove their click listeners.
   */
  private View viewShareWechat;

  private View viewShareWxCircle;

  private View viewShareQQ;

  private View viewShareQzone;

  private View viewShareSina;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error that is raised when the id is
    // missing from source.
    view = Utils.findRequiredView(source, R.id.share_wechat, "field 'tvShareWechat' and method 'shareWechat'");
    target.tvShareWechat = Utils.castView(view, R.id.share_wechat, "field 'tvShareWechat'", TextView.class);
    viewShareWechat = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not run the
    // share action twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareWechat();
      }
    });
    // This view's clicks go to setTvShareWxCircle, as the description string records.
    view = Utils.findRequiredView(source, R.id.share_wxcircle, "field 'tvShareWxCircle' and method 'setTvShareWxCircle'");
    target.tvShareWxCircle = Utils.castView(view, R.id.share_wxcircle, "field 'tvShareWxCircle'", TextView.class);
    viewShareWxCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setTvShareWxCircle();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "field 'tvShareQQ' and method 'shareQQ'");
    target.tvShareQQ = Utils.castView(view, R.id.share_qq, "field 'tvShareQQ'", TextView.class);
    viewShareQQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qzone, "field 'tvShareQzone' and method 'shareQzone'");
    target.tvShareQzone = Utils.castView(view, R.id.share_qzone, "field 'tvShareQzone'", TextView.class);
    viewShareQzone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareQzone();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_sina, "field 'tvShareSina' and method 'shareSina'");
    target.tvShareSina = Utils.castView(view, R.id.share_sina, "field 'tvShareSina'", TextView.class);
    viewShareSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareSina();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    // A second call finds target already null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the resets below, so any later call hits the guard above.
    this.target = null;

    target.tvShareWechat = null;
    target.tvShareWxCircle = null;
    target.tvShareQQ = null;
    target.tvShareQzone = null;
    target.tvShareSina = null;

    // Removing the listeners stops the views from holding the dialog through the anonymous
    // listeners.
    viewShareWechat.setOnClickListener(null);
    viewShareWechat = null;
    viewShareWxCircle.setOnClickListener(null);
    viewShareWxCircle = null;
    viewShareQQ.setOnClickListener(null);
    viewShareQQ = null;
    viewShareQzone.setOnClickListener(null);
    viewShareQzone = null;
    viewShareSina.setOnClickListener(null);
    viewShareSina = null;
  }
}
