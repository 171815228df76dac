/*
 * Fills RoomNoticePopup's progress bar, close icon, message text and WebView fields from its
 * layout, and sends debounced close-icon clicks to setClose. Only the close icon gets a listener,
 * so it is the only view kept here. Unbind nulls all four popup fields, detaches that listener and
 * throws if called twice.
 */
package com.welverex.sns.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class RoomNoticePopup_ViewBinding implements Unbinder {
  private RoomNoticePopup target;

  private View closeView;

  @UiThread
  public RoomNoticePopup_ViewBinding(final RoomNoticePopup target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and puts the field
    // name in the message.
    target.webProgress = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'webProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'setClose'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setClose(clicked);
      }
    });
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomNoticePopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any later unbind fail at the check above.
    this.target = null;

    target.webProgress = null;
    target.ivClose = null;
    target.tvMessage = null;
    target.webView = null;

    // Detaching the listener releases its captured reference to the popup.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
