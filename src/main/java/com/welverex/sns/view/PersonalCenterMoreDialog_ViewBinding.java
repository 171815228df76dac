/*
 * Binds PersonalCenterMoreDialog's report and blacklist text views to its fields and click
 * handlers, and unbinds them. Each view is found as required, cast to TextView, kept locally and
 * given a debounced listener that forwards to report or onBlackListTvClick. unbind clears the
 * dialog's fields and both listeners, and refuses a second call.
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

public class PersonalCenterMoreDialog_ViewBinding implements Unbinder {
  private PersonalCenterMoreDialog target;

  private View reportView;
  private View blacklistView;

  @UiThread
  public PersonalCenterMoreDialog_ViewBinding(PersonalCenterMoreDialog target, View source) {
    this.target = target;

    View view;
    // The lookup fails at bind time, with this description in the message, if the layout lacks the
    // id.
    view = Utils.findRequiredView(source, R.id.report_tv, "field 'tvReport' and method 'report'");
    target.tvReport = Utils.castView(view, R.id.report_tv, "field 'tvReport'", TextView.class);
    reportView = view;
    // Debounced, so a rapid double tap calls report once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.report();
      }
    });
    view = Utils.findRequiredView(source, R.id.blacklist_tv, "field 'tvPutBlack' and method 'onBlackListTvClick'");
    target.tvPutBlack = Utils.castView(view, R.id.blacklist_tv, "field 'tvPutBlack'", TextView.class);
    blacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBlackListTvClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterMoreDialog target = this.target;
    // target is nulled on the first call, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReport = null;
    target.tvPutBlack = null;

    reportView.setOnClickListener(null);
    reportView = null;
    blacklistView.setOnClickListener(null);
    blacklistView = null;
  }
}
