/*
 * Binds LoginActivity's view fields. The constructor looks up each id in the given root view,
 * casts the view to the field's type and assigns it, and unbind later clears all of them. Lookups
 * use ButterKnife's required-view helper, which throws when an id is missing or the view has the
 * wrong type, so the layout must contain all ten views.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.weChat = Utils.findRequiredViewAsType(source, R.id.weChat, "field 'weChat'", ImageView.class);
    target.QQ = Utils.findRequiredViewAsType(source, R.id.QQ, "field 'QQ'", ImageView.class);
    target.sina = Utils.findRequiredViewAsType(source, R.id.sina, "field 'sina'", ImageView.class);
    target.telephoneIcon = Utils.findRequiredViewAsType(source, R.id.telephone_icon, "field 'telephoneIcon'", ImageView.class);
    target.rlBj = Utils.findRequiredViewAsType(source, R.id.rl_bj, "field 'rlBj'", RelativeLayout.class);
    target.llUserAgreement = Utils.findRequiredViewAsType(source, R.id.ll_user_agreement, "field 'llUserAgreement'", LinearLayout.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll_view, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'bgLayout'", LinearLayout.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.bg_left, "field 'imgLeft'", ImageView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.bg_right, "field 'imgRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The target is cleared before the fields, so a second unbind fails here instead of touching
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weChat = null;
    target.QQ = null;
    target.sina = null;
    target.telephoneIcon = null;
    target.rlBj = null;
    target.llUserAgreement = null;
    target.horizontalScrollView = null;
    target.bgLayout = null;
    target.imgLeft = null;
    target.imgRight = null;
  }
}
