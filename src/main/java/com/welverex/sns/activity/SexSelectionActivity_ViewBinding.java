/*
 * Looks up the two option rows, their two check images and the confirm button of
 * SexSelectionActivity by id, each required to exist with the given class, and stores them in the
 * activity's fields. unbind sets those fields back to null and drops the activity reference, and
 * it throws if called a second time.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class SexSelectionActivity_ViewBinding implements Unbinder {
  private SexSelectionActivity target;

  @UiThread
  public SexSelectionActivity_ViewBinding(SexSelectionActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error thrown when the id is missing or the view
    // has a different class.
    target.rlMan = Utils.findRequiredViewAsType(source, R.id.rl_man, "field 'rlMan'", RelativeLayout.class);
    target.rlWoman = Utils.findRequiredViewAsType(source, R.id.rl_woman, "field 'rlWoman'", RelativeLayout.class);
    target.ivMan = Utils.findRequiredViewAsType(source, R.id.iv_man, "field 'ivMan'", ImageView.class);
    target.ivWoman = Utils.findRequiredViewAsType(source, R.id.iv_woman, "field 'ivWoman'", ImageView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SexSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMan = null;
    target.rlWoman = null;
    target.ivMan = null;
    target.ivWoman = null;
    target.btn = null;
  }
}
