/*
 * Attaches an UpLoadIDCardAcitivity to its layout by filling every @BindView field from source by
 * id. The four clickable views also get a listener that forwards to the activity's onViewClicked.
 * References to those four views are kept so unbind can detach their listeners after clearing the
 * activity's fields.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class UpLoadIDCardAcitivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which clears it first so a repeated call fails.
   */
  private UpLoadIDCardAcitivity target;

  /**
   * Kept only so unbind can remove this view's listener; the three View fields below serve the
   * same purpose.
   */
  private View ivBackView;

  private View ivDoubtView;

  private View rlAddIdCardView;

  private View btnOkView;

  @UiThread
  public UpLoadIDCardAcitivity_ViewBinding(final UpLoadIDCardAcitivity target, View source) {
    this.target = target;

    View view;
    // Views that need both a field and a click handler use findRequiredView then castView. A
    // missing id or wrong type throws, and the message names the field and the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops clicks that arrive before the pending one is handled, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through, so onViewClicked picks its branch by view id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_doubt, "field 'ivDoubt' and method 'onViewClicked'");
    target.ivDoubt = Utils.castView(view, R.id.iv_doubt, "field 'ivDoubt'", ImageView.class);
    ivDoubtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handling are looked up and type-checked in one call.
    target.btnUploadFirst = Utils.findRequiredViewAsType(source, R.id.btn_upload_first, "field 'btnUploadFirst'", TextView.class);
    target.btnUploadFirstArrow = Utils.findRequiredViewAsType(source, R.id.btn_upload_first_arrow, "field 'btnUploadFirstArrow'", ImageView.class);
    target.btnUploadSencond = Utils.findRequiredViewAsType(source, R.id.btn_upload_sencond, "field 'btnUploadSencond'", TextView.class);
    target.btnUploadSencondArrow = Utils.findRequiredViewAsType(source, R.id.btn_upload_sencond_arrow, "field 'btnUploadSencondArrow'", ImageView.class);
    target.btnVip = Utils.findRequiredViewAsType(source, R.id.btn_vip, "field 'btnVip'", TextView.class);
    target.tvUploadType = Utils.findRequiredViewAsType(source, R.id.tv_upload_type, "field 'tvUploadType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_id_card, "field 'rlAddIdCard' and method 'onViewClicked'");
    target.rlAddIdCard = Utils.castView(view, R.id.rl_add_id_card, "field 'rlAddIdCard'", RelativeLayout.class);
    rlAddIdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llAddCardContain = Utils.findRequiredViewAsType(source, R.id.ll_add_card_contain, "field 'llAddCardContain'", LinearLayout.class);
    target.tvUploadFinishStatus = Utils.findRequiredViewAsType(source, R.id.tv_upload_finish_status, "field 'tvUploadFinishStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", TextView.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.ivMyIdcard = Utils.findRequiredViewAsType(source, R.id.iv_my_id_card, "field 'ivMyIdcard'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpLoadIDCardAcitivity target = this.target;
    // Unbinding twice throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivDoubt = null;
    target.btnUploadFirst = null;
    target.btnUploadFirstArrow = null;
    target.btnUploadSencond = null;
    target.btnUploadSencondArrow = null;
    target.btnVip = null;
    target.tvUploadType = null;
    target.rlAddIdCard = null;
    target.llAddCardContain = null;
    target.tvUploadFinishStatus = null;
    target.btnOk = null;
    target.tvTips = null;
    target.ivMyIdcard = null;

    // Listeners are removed through the saved View references, which still point at the views
    // after the activity's fields are set to null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDoubtView.setOnClickListener(null);
    ivDoubtView = null;
    rlAddIdCardView.setOnClickListener(null);
    rlAddIdCardView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
