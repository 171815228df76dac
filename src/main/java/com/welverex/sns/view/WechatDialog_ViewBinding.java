/*
 * ButterKnife binding for WechatDialog that fills its annotated view fields from a source view and
 * attaches click handlers for the close and confirm views. Each lookup is required, so a missing
 * or wrongly typed view fails at bind time, with the field name in the message. unbind clears the
 * fields and listeners, and it can run only once.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class WechatDialog_ViewBinding implements Unbinder {
  private WechatDialog target;

  /**
   * These views are kept so unbind can detach the listeners attached here.
   */
  private View closeView;
  private View confirmView;

  @UiThread
  public WechatDialog_ViewBinding(final WechatDialog target, View source) {
    this.target = target;

    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", CircleImageView.class);
    View view;
    // A single lookup serves both the imgClose field and the closeDialog handler.
    view = Utils.findRequiredView(source, R.id.close_img, "field 'imgClose' and method 'closeDialog'");
    target.imgClose = Utils.castView(view, R.id.close_img, "field 'imgClose'", ImageView.class);
    closeView = view;
    // The debouncing listener ignores a second click that arrives before the first has been posted
    // through, so rapid taps call closeDialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'tvMessage'", TextView.class);
    target.imgMask = Utils.findRequiredViewAsType(source, R.id.wechat_num_cover_img, "field 'imgMask'", ImageView.class);
    target.tvWechatNum = Utils.findRequiredViewAsType(source, R.id.wechat_num_tv, "field 'tvWechatNum'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'tvConfirm' and method 'confirm'");
    target.tvConfirm = Utils.castView(view, R.id.confirm_tv, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    // Same debouncing for confirm, so a double tap does not call the unlock listener or copy
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WechatDialog target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.imgClose = null;
    target.tvMessage = null;
    target.imgMask = null;
    target.tvWechatNum = null;
    target.tvTips = null;
    target.tvConfirm = null;

    // Removing the listeners drops the anonymous handlers' references to the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
