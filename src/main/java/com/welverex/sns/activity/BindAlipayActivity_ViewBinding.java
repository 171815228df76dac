/*
 * Attaches BindAlipayActivity's annotated fields to views looked up in the source view, and sends
 * taps on the back image and the submit button to back() and submit(). The constructor fills every
 * field and throws, quoting the given description, if a required view is missing or has the wrong
 * type. unbind clears the fields and removes both click listeners, and can succeed only once.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class BindAlipayActivity_ViewBinding implements Unbinder {
  private BindAlipayActivity target;

  /**
   * Kept so unbind can remove the listener set on the back image; view2131297469 does the same for
   * the submit button.
   */
  private View view2131296367;

  private View view2131297469;

  @UiThread
  public BindAlipayActivity_ViewBinding(final BindAlipayActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    view2131296367 = view;
    // DebouncingOnClickListener ignores repeated clicks until it re-enables itself, so a quick
    // double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.edtName = Utils.findRequiredViewAsType(source, R.id.name_edt, "field 'edtName'", EditText.class);
    target.edtAliAccount = Utils.findRequiredViewAsType(source, R.id.ali_account_edt, "field 'edtAliAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.submit_btn, "field 'btnSubmit'", Button.class);
    view2131297469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_bind_message, "field 'tvMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAlipayActivity target = this.target;
    // The first call nulls target, so a second call throws here, and the clearing below therefore
    // runs at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgBack = null;
    target.edtName = null;
    target.edtAliAccount = null;
    target.btnSubmit = null;
    target.tvMessage = null;

    view2131296367.setOnClickListener(null);
    view2131296367 = null;
    view2131297469.setOnClickListener(null);
    view2131297469 = null;
  }
}
