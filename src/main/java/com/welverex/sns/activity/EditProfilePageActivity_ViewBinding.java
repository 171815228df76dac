/*
 * Binds the update and get buttons of EditProfilePageActivity from the given root view and clears
 * them on unbind. A missing or mistyped view fails the constructor, and a second unbind throws
 * IllegalStateException.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class EditProfilePageActivity_ViewBinding implements Unbinder {
  private EditProfilePageActivity target;

  @UiThread
  public EditProfilePageActivity_ViewBinding(EditProfilePageActivity target, View source) {
    this.target = target;

    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'btnUpdate'", Button.class);
    target.btnGet = Utils.findRequiredViewAsType(source, R.id.btn_get, "field 'btnGet'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfilePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks this binding as used before the fields are nulled.
    this.target = null;

    target.btnUpdate = null;
    target.btnGet = null;
  }
}
