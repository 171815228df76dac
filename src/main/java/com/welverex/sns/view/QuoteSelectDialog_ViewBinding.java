/*
 * Connects QuoteSelectDialog's cancel and confirm text views to its fields and to its cancel and
 * confirm methods, and fills loopView without a listener. The click views are kept locally so
 * unbind can detach them. The wheel has no listener to detach, so unbind only clears its field. A
 * second unbind throws.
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
import com.weigan.loopview.LoopView;

public class QuoteSelectDialog_ViewBinding implements Unbinder {
  private QuoteSelectDialog target;

  private View cancelView;
  private View confirmView;

  @UiThread
  public QuoteSelectDialog_ViewBinding(QuoteSelectDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'tvCancel' and method 'cancel'");
    target.tvCancel = Utils.castView(view, R.id.cancel_tv, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'tvConfirm' and method 'confirm'");
    target.tvConfirm = Utils.castView(view, R.id.confirm_tv, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    // Debounced, so a double tap on confirm does not call onConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirm();
      }
    });
    // findRequiredViewAsType does the lookup and the LoopView type check in one step, since no
    // listener is attached here.
    target.loopView = Utils.findRequiredViewAsType(source, R.id.loop_view, "field 'loopView'", LoopView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so the binding drops its reference to the dialog.
    this.target = null;

    target.tvCancel = null;
    target.tvConfirm = null;
    target.loopView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
