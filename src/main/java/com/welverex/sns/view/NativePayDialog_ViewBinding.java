/*
 * Binds NativePayDialog's views and listeners. The constructor looks up required views in source,
 * assigns the dialog's fields, and installs click and checked listeners that forward to the
 * dialog's methods. unbind clears the fields and listeners and allows only one call.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class NativePayDialog_ViewBinding implements Unbinder {
  private NativePayDialog target;

  private View payBtnView;

  private View wechatPayView;

  @UiThread
  public NativePayDialog_ViewBinding(final NativePayDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.sum_tv, "field 'tvSum'", TextView.class);
    // pay_btn is looked up once and serves as both the btnPay field and the click source. The
    // description string names both, so a missing view is reported for each use.
    view = Utils.findRequiredView(source, R.id.pay_btn, "field 'btnPay' and method 'pay'");
    target.btnPay = Utils.castView(view, R.id.pay_btn, "field 'btnPay'", Button.class);
    payBtnView = view;
    // The debouncing listener filters rapid repeated taps before pay runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.pay();
      }
    });
    // The radio is not stored on the dialog. It is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.wechat_pay_rb, "method 'onWechatPayCheckChanged'");
    wechatPayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onWechatPayCheckChanged(isChecked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NativePayDialog target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSum = null;
    target.btnPay = null;

    payBtnView.setOnClickListener(null);
    payBtnView = null;
    ((CompoundButton) wechatPayView).setOnCheckedChangeListener(null);
    wechatPayView = null;
  }
}
