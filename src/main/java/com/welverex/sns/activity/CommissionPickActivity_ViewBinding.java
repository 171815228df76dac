/*
 * Connects the commission-withdrawal screen's views to fields of a CommissionPickActivity. It also
 * routes four clickable views to the activity's back, bindAccount, pickAll and pickMoney methods.
 * The constructor finds each view in the source hierarchy and casts it to the field's widget type.
 * It keeps the clickable views so unbind can detach their listeners. unbind pairs with one
 * binding: it nulls the activity's fields and the listeners, so the views no longer reach the
 * activity.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class CommissionPickActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private CommissionPickActivity target;

  /**
   * This field and the next three keep the clickable views, so unbind can remove the click
   * listeners set on them.
   */
  private View backImgView;

  private View bindTvView;

  private View pickAllView;

  private View confirmBtnView;

  @UiThread
  public CommissionPickActivity_ViewBinding(final CommissionPickActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // class, so a layout mismatch fails at bind time instead of leaving a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the one
    // already posted, so a quick double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvInviteNum = Utils.findRequiredViewAsType(source, R.id.invite_num, "field 'tvInviteNum'", TextView.class);
    target.tvTotalConmission = Utils.findRequiredViewAsType(source, R.id.commission_total_tv, "field 'tvTotalConmission'", TextView.class);
    target.tvSumHasPick = Utils.findRequiredViewAsType(source, R.id.sum_has_pick, "field 'tvSumHasPick'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'tvAccount'", TextView.class);
    target.tvUnbind = Utils.findRequiredViewAsType(source, R.id.unbind_tv, "field 'tvUnbind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_tv, "field 'tvBind' and method 'bindAccount'");
    target.tvBind = Utils.castView(view, R.id.bind_tv, "field 'tvBind'", TextView.class);
    bindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindAccount();
      }
    });
    target.tvCommissonCanPick = Utils.findRequiredViewAsType(source, R.id.commission_can_pick, "field 'tvCommissonCanPick'", TextView.class);
    target.tvInputTips = Utils.findRequiredViewAsType(source, R.id.input_tips_tv, "field 'tvInputTips'", TextView.class);
    target.tvMinPickTips = Utils.findRequiredViewAsType(source, R.id.pick_min_sum_tips_tv, "field 'tvMinPickTips'", TextView.class);
    target.edtCommissionPick = Utils.findRequiredViewAsType(source, R.id.sum_edit, "field 'edtCommissionPick'", EditText.class);
    // pick_all_tv and comfirm_btn have no field on the activity, so only their listeners are set
    // and kept.
    view = Utils.findRequiredView(source, R.id.pick_all_tv, "method 'pickAll'");
    pickAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.comfirm_btn, "method 'pickMoney'");
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickMoney();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommissionPickActivity target = this.target;
    // target is already null after the first call, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgBack = null;
    target.tvInviteNum = null;
    target.tvTotalConmission = null;
    target.tvSumHasPick = null;
    target.tvAccount = null;
    target.tvUnbind = null;
    target.tvBind = null;
    target.tvCommissonCanPick = null;
    target.tvInputTips = null;
    target.tvMinPickTips = null;
    target.edtCommissionPick = null;

    // Listeners are cleared before the references are dropped, so a view that outlives the
    // activity holds no callback into it.
    backImgView.setOnClickListener(null);
    backImgView = null;
    bindTvView.setOnClickListener(null);
    bindTvView = null;
    pickAllView.setOnClickListener(null);
    pickAllView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
