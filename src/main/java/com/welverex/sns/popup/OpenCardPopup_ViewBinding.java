/*
 * Connects an OpenCardPopup to the views of its layout. The constructor looks up each required
 * view by id in the source view, casts it into the popup's field, and wires click listeners for
 * the close icon and the three buttons. The views that got listeners are also kept in this
 * object's own fields, so that unbind can later detach those listeners and clear every view
 * reference on the popup. Unbind may be called only once.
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
import com.welverex.sns.view.CircleImageView;

public class OpenCardPopup_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private OpenCardPopup target;

  /**
   * Only views that got a click listener are kept here; the head image and the two text views have
   * none, so unbind needs no handle on them.
   */
  private View ivCloseView;

  private View btnMatchVideoView;

  private View btnSendGiftView;

  private View btnFollowView;

  @UiThread
  public OpenCardPopup_ViewBinding(final OpenCardPopup target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, quoting the description string in the message; the cast
    // on the next line throws likewise if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'setClose'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // The debouncing listener ignores a tap that arrives before the main thread has handled the
    // re-enable posted by the previous tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setClose(clicked);
      }
    });
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_match_video, "field 'btnMatchVideo' and method 'onViewClicked'");
    target.btnMatchVideo = Utils.castView(view, R.id.btn_match_video, "field 'btnMatchVideo'", TextView.class);
    btnMatchVideoView = view;
    // All three buttons call the same onViewClicked and pass the clicked view, so that method must
    // tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_gift, "field 'btnSendGift' and method 'onViewClicked'");
    target.btnSendGift = Utils.castView(view, R.id.btn_send_gift, "field 'btnSendGift'", TextView.class);
    btnSendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'onViewClicked'");
    target.btnFollow = Utils.castView(view, R.id.btn_follow, "field 'btnFollow'", TextView.class);
    btnFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenCardPopup target = this.target;
    // A second unbind fails here instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.ivHead = null;
    target.tvNickname = null;
    target.tvFans = null;
    target.btnMatchVideo = null;
    target.btnSendGift = null;
    target.btnFollow = null;

    // Detaching the listeners drops the references to the popup that each anonymous listener holds
    // through the captured target.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    btnMatchVideoView.setOnClickListener(null);
    btnMatchVideoView = null;
    btnSendGiftView.setOnClickListener(null);
    btnSendGiftView = null;
    btnFollowView.setOnClickListener(null);
    btnFollowView = null;
  }
}
