/*
 * Looks up the six views that BindTelephoneNumberActivity declares with @BindView and assigns them
 * to its fields. It throws, quoting the given description, when a required view is missing or has
 * the wrong type. No click listeners are set here, because the activity wires its own in initData.
 * unbind nulls every field and, since target is cleared first, throws if it is called a second
 * time.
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
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class BindTelephoneNumberActivity_ViewBinding implements Unbinder {
  private BindTelephoneNumberActivity target;

  @UiThread
  public BindTelephoneNumberActivity_ViewBinding(BindTelephoneNumberActivity target, View source) {
    this.target = target;

    target.etTelephone = Utils.findRequiredViewAsType(source, R.id.et_telephone, "field 'etTelephone'", EditText.class);
    target.tvGetVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verification_code, "field 'tvGetVerificationCode'", TextView.class);
    target.btnBind = Utils.findRequiredViewAsType(source, R.id.btn_bind, "field 'btnBind'", Button.class);
    target.tvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'tvBind'", TextView.class);
    target.etInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'etInputContent'", EditText.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindTelephoneNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTelephone = null;
    target.tvGetVerificationCode = null;
    target.btnBind = null;
    target.tvBind = null;
    target.etInputContent = null;
    target.ivBack = null;
  }
}
