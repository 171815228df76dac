/*
 * Connects NewEncounterListActivity's fields to its layout. The constructor looks up the back
 * image, the two radio buttons and the radio group, and routes back_img clicks to back() through a
 * debounced listener. unbind nulls those four fields and removes the listener, and throws if it is
 * called a second time.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class NewEncounterListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private NewEncounterListActivity target;

  /**
   * Only back_img gets a listener here; the radio group's listener is set by the activity itself
   * in initView.
   */
  private View backImgView;

  @UiThread
  public NewEncounterListActivity_ViewBinding(final NewEncounterListActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if back_img is missing or not an ImageView.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.rbChina = Utils.findRequiredViewAsType(source, R.id.rb_china, "field 'rbChina'", RadioButton.class);
    target.rbForeign = Utils.findRequiredViewAsType(source, R.id.rb_foreign, "field 'rbForeign'", RadioButton.class);
    target.encounterRg = Utils.findRequiredViewAsType(source, R.id.encounter_rg, "field 'encounterRg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target before clearing it so its fields can still be nulled below.
    NewEncounterListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.rbChina = null;
    target.rbForeign = null;
    target.encounterRg = null;

    // Detaching the listener removes the view's reference to the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
