/*
 * Binding for MyVisitorsActivity. The constructor finds the back image, title, count text and grid
 * in the source view and assigns them to the activity. Only the back image gets a debounced click
 * handler, which calls back(). unbind nulls those fields and detaches that one listener.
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

public class MyVisitorsActivity_ViewBinding implements Unbinder {
  private MyVisitorsActivity target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View viewBackImg;

  @UiThread
  public MyVisitorsActivity_ViewBinding(final MyVisitorsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.tvVisitorNum = Utils.findRequiredViewAsType(source, R.id.visitor_num_tv, "field 'tvVisitorNum'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVisitorsActivity target = this.target;
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.tvVisitorNum = null;
    target.recyclerView = null;

    // Detaching the listener drops the view's reference to the activity.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
