/*
 * Binds InviteCallActivity's call-type, avatar, nickname, cancel, calling and tip views from the
 * inflated layout, and routes cancel taps to cancelCall(). unbind clears them and may run only
 * once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class InviteCallActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as cleared.
   */
  private InviteCallActivity target;

  /**
   * Kept so unbind can detach the cancel view's click listener.
   */
  private View viewCancel;

  @UiThread
  public InviteCallActivity_ViewBinding(final InviteCallActivity target, View source) {
    this.target = target;

    View view;
    target.tvCallType = Utils.findRequiredViewAsType(source, R.id.call_type_tv, "field 'tvCallType'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    // The cancel view is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.cancel_call_tv, "field 'tvCancelCall' and method 'cancelCall'");
    target.tvCancelCall = Utils.castView(view, R.id.cancel_call_tv, "field 'tvCancelCall'", TextView.class);
    viewCancel = view;
    // The debouncing listener keeps a double tap from sending two cancel requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelCall();
      }
    });
    target.tvCalling = Utils.findRequiredViewAsType(source, R.id.calling_tv, "field 'tvCalling'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteCallActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCallType = null;
    target.imgHead = null;
    target.tvNickName = null;
    target.tvCancelCall = null;
    target.tvCalling = null;
    target.tvTips = null;

    // Removing the listener drops the view's reference to the activity through it.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
