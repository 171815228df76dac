/*
 * Binds OutRoomPopup's close icon to its ivClose field and routes its debounced clicks to
 * setClose. Unbind clears that field and listener, and it throws if called a second time.
 */
package com.welverex.sns.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class OutRoomPopup_ViewBinding implements Unbinder {
  private OutRoomPopup target;

  private View closeView;

  @UiThread
  public OutRoomPopup_ViewBinding(final OutRoomPopup target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no iv_close view, quoting the description string in the message.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'setClose'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setClose(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OutRoomPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;

    // Removing the listener releases its reference to the popup.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
