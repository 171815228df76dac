/*
 * Binds FreeVideoCallPopup's views. iv_close becomes ivClose and calls setClose, tv_time becomes
 * tvTime, and btn_free_match calls setClickMatch without a field of its own. unbind nulls both
 * fields and removes both click listeners.
 */
package com.welverex.sns.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class FreeVideoCallPopup_ViewBinding implements Unbinder {
  private FreeVideoCallPopup target;

  private View ivCloseView;

  private View btnFreeMatchView;

  @UiThread
  public FreeVideoCallPopup_ViewBinding(FreeVideoCallPopup target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'setClose'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setClose(v);
      }
    });
    // Found and cast in one step because no click handler is attached to it.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // Only the View is kept, in btnFreeMatchView, so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_free_match, "method 'setClickMatch'");
    btnFreeMatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setClickMatch(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeVideoCallPopup target = this.target;
    // Because target is cleared first, a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvTime = null;

    // Clearing both listeners drops the anonymous listeners' references to target.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    btnFreeMatchView.setOnClickListener(null);
    btnFreeMatchView = null;
  }
}
