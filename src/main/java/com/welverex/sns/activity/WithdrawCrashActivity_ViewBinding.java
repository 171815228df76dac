/*
 * Binds the withdraw screen's views to fields of WithdrawCrashActivity and routes four view clicks
 * to its methods, following Butter Knife's Unbinder contract. The constructor resolves each view
 * from a root view, stores it on the activity, then attaches click listeners that call back into
 * the same activity. The clickable views are remembered so that unbind can detach their listeners
 * before clearing every bound field. Construction must happen after the activity's content view
 * exists, and unbind may run only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * One instance serves one activity; the target reference is the only marker of whether bindings
 * are still live.
 */
public class WithdrawCrashActivity_ViewBinding implements Unbinder {
  private WithdrawCrashActivity target;

  /**
   * Holds exactly the views that received listeners, so unbind can detach them without re-reading
   * activity fields.
   */
  private View[] clickViews;

  @UiThread
  public WithdrawCrashActivity_ViewBinding(WithdrawCrashActivity target) {
    // Uses the window's decor view as the search root, so every id must be present somewhere in
    // the activity's inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawCrashActivity_ViewBinding(final WithdrawCrashActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the requested type; the quoted
    // text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'imgBack' and method 'back'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'tvAccount'", TextView.class);
    target.tvBind = Utils.findRequiredViewAsType(source, R.id.bind_tv, "field 'tvBind' and method 'bindAccount'", TextView.class);
    target.tvAllSum = Utils.findRequiredViewAsType(source, R.id.pick_all_tv, "field 'tvAllSum' and method 'setAllCommission'", TextView.class);
    target.edtSum = Utils.findRequiredViewAsType(source, R.id.sum_edit, "field 'edtSum'", EditText.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.comfirm_btn, "field 'btnConfirm' and method 'confirmWithdraw'", Button.class);
    target.tvPickTips = Utils.findRequiredViewAsType(source, R.id.pick_tips_tv, "field 'tvPickTips'", TextView.class);
    target.tvInputErrorTips = Utils.findRequiredViewAsType(source, R.id.error_tips, "field 'tvInputErrorTips'", TextView.class);
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap runs
    // bindAccount once.
    target.tvBind.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindAccount();
      }
    });
    target.imgBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvAllSum.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setAllCommission();
      }
    });
    target.btnConfirm.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmWithdraw();
      }
    });
    // Built after all four listeners are set, in the same order they were attached.
    clickViews = new View[] {target.tvBind, target.imgBack, target.tvAllSum, target.btnConfirm};
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawCrashActivity target = this.target;
    // A second unbind call fails here because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before detaching anything, so bindings count as gone even if a later step throws.
    this.target = null;

    // Removing the listeners releases the anonymous classes that capture the activity.
    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
    target.tvTitle = null;
    target.imgBack = null;
    target.tvAccount = null;
    target.tvBind = null;
    target.tvAllSum = null;
    target.edtSum = null;
    target.btnConfirm = null;
    target.tvPickTips = null;
    target.tvInputErrorTips = null;
  }
}
