/*
 * Binds the four GiftsReceivedActivity views from the given view tree and routes debounced clicks
 * on back_img to back(). unbind clears those fields and the listener.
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

public class GiftsReceivedActivity_ViewBinding implements Unbinder {
  private GiftsReceivedActivity activity;

  /**
   * Kept so unbind can remove the click listener after imgBack is set to null.
   */
  private View backView;

  @UiThread
  public GiftsReceivedActivity_ViewBinding(final GiftsReceivedActivity activity, View source) {
    this.activity = activity;

    View view;
    // Throws IllegalStateException naming imgBack and back if the layout has no back_img.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    activity.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.back();
      }
    });
    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    activity.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.gifts_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftsReceivedActivity activity = this.activity;
    // A second unbind throws, because the first one already nulled this.activity.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.imgBack = null;
    activity.tvTitle = null;
    activity.swipeRefreshLayout = null;
    activity.recyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
