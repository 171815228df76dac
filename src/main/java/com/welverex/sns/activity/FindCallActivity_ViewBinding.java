/*
 * Connects a FindCallActivity to its layout. It looks up the caller-info views by id and stores
 * them in the activity's fields. It then binds the refuse and agree controls and routes clicks on
 * both to the activity's single onViewClicked handler. unbind() clears every field and both click
 * listeners, and throws if called again.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;

public class FindCallActivity_ViewBinding implements Unbinder {
  private FindCallActivity target;

  /**
   * Kept because unbind() must remove the listener after the activity's refuseTv field is nulled.
   */
  private View refuseView;

  private View agreeView;

  @UiThread
  public FindCallActivity_ViewBinding(final FindCallActivity target, View source) {
    this.target = target;

    View view;
    target.callTypeTv = Utils.findRequiredViewAsType(source, R.id.call_type_tv, "field 'callTypeTv'", TextView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", CircleImageView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'nickNameTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.nickNameLayout = Utils.findRequiredViewAsType(source, R.id.nick_name_layout, "field 'nickNameLayout'", LinearLayout.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refuse_tv, "field 'refuseTv' and method 'onViewClicked'");
    target.refuseTv = Utils.castView(view, R.id.refuse_tv, "field 'refuseTv'", TextView.class);
    refuseView = view;
    // Passes the clicked view through so onViewClicked can tell refuse from agree by its id; the
    // agree listener below works the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_tv, "field 'agreeTv' and method 'onViewClicked'");
    target.agreeTv = Utils.castView(view, R.id.agree_tv, "field 'agreeTv'", TextView.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindCallActivity target = this.target;
    // A second unbind() finds target already null and fails here instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callTypeTv = null;
    target.headImg = null;
    target.nickNameTv = null;
    target.contentTv = null;
    target.nickNameLayout = null;
    target.tipsTv = null;
    target.refuseTv = null;
    target.agreeTv = null;

    refuseView.setOnClickListener(null);
    refuseView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
  }
}
