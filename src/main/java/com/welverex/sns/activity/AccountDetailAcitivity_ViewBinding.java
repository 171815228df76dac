/*
 * Binds AccountDetailAcitivity's back image, title, list and refresh layout from the source view,
 * and routes a debounced tap on back_img to back(). unbind clears the fields and the back
 * listener; a second call throws. The back view is kept only so its listener can be removed.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AccountDetailAcitivity_ViewBinding implements Unbinder {
  private AccountDetailAcitivity target;

  private View backView;

  @UiThread
  public AccountDetailAcitivity_ViewBinding(final AccountDetailAcitivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imageView' and method 'back'");
    // back_img serves as both the imageView field and the click source, so it is looked up once
    // and then cast.
    target.imageView = Utils.castView(view, R.id.back_img, "field 'imageView'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.account_detail_rv, "field 'recyclerView'", RecyclerView.class);
    // Throws if swipeLayout is missing or is not a SmartRefreshLayout, so a layout mismatch fails
    // at bind time.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountDetailAcitivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
