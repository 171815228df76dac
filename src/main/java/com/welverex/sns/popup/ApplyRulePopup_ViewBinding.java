/*
 * Binds ApplyRulePopup's close icon. The constructor finds iv_close in the source view, stores it
 * in the popup's ivClose field and sends clicks to setClose; unbind undoes each step.
 */
package com.welverex.sns.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class ApplyRulePopup_ViewBinding implements Unbinder {
  private ApplyRulePopup target;

  private View ivCloseView;

  @UiThread
  public ApplyRulePopup_ViewBinding(ApplyRulePopup target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'setClose'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // DebouncingOnClickListener ignores a click that follows another before it resets, so quick
    // repeated taps call setClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setClose(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyRulePopup target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;

    // Removing the listener drops the anonymous listener's reference to target.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
