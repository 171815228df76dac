/*
 * Binds MainActivity's view fields from a root view using ButterKnife's required-view lookups,
 * which throw when an id is missing or has the wrong type, and unbind sets each field back to
 * null. The bound set covers the content frame, the bottom radio group and its buttons, a red dot
 * view and two guide-page view stubs.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.XRadioGroup;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null marks bindings that were already released.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.bottom_rg, "field 'radioGroup'", XRadioGroup.class);
    target.rbEntertainment = Utils.findRequiredViewAsType(source, R.id.entertainment_rb, "field 'rbEntertainment'", RadioButton.class);
    target.rbGame = Utils.findRequiredViewAsType(source, R.id.game_rb, "field 'rbGame'", RadioButton.class);
    target.rbTongcheng = Utils.findRequiredViewAsType(source, R.id.tongcheng_rb, "field 'rbTongcheng'", RadioButton.class);
    target.rbMatch = Utils.findRequiredViewAsType(source, R.id.match_rb, "field 'rbMatch'", RadioButton.class);
    target.rbDefaultMatch = Utils.findRequiredViewAsType(source, R.id.default_match_rb, "field 'rbDefaultMatch'", RadioButton.class);
    target.rbMessage = Utils.findRequiredViewAsType(source, R.id.message_rb, "field 'rbMessage'", RadioButton.class);
    // Looked up without a type cast, so any kind of View with this id is accepted.
    target.redDot = Utils.findRequiredView(source, R.id.red_dot, "field 'redDot'");
    target.guidePageVs03 = Utils.findRequiredViewAsType(source, R.id.guide_page_03, "field 'guidePageVs03'", ViewStub.class);
    target.guidePageGame = Utils.findRequiredViewAsType(source, R.id.guide_page_game, "field 'guidePageGame'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing the target first makes a repeated unbind throw rather than null the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.radioGroup = null;
    target.rbEntertainment = null;
    target.rbGame = null;
    target.rbTongcheng = null;
    target.rbMatch = null;
    target.rbDefaultMatch = null;
    target.rbMessage = null;
    target.redDot = null;
    target.guidePageVs03 = null;
    target.guidePageGame = null;
  }
}
