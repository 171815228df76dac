/*
 * Attaches the title bar views and the signature edit box of PersonSignatureActivity to its fields
 * and clears them on unbind. findRequiredViewAsType throws when an id is missing from the source
 * view or its view has another type, so the layout must supply back_img, title_tv, right_tv and
 * et_person_signature.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class PersonSignatureActivity_ViewBinding implements Unbinder {
  private PersonSignatureActivity target;

  @UiThread
  public PersonSignatureActivity_ViewBinding(PersonSignatureActivity target, View source) {
    this.target = target;

    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitleName'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'tvTitleRight'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'ivBack'", ImageView.class);
    target.etPersonText = Utils.findRequiredViewAsType(source, R.id.et_person_signature, "field 'etPersonText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonSignatureActivity target = this.target;
    // A second unbind throws, since the first nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.tvTitleRight = null;
    target.ivBack = null;
    target.etPersonText = null;
  }
}
