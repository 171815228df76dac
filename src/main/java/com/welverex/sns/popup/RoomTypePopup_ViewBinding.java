/*
 * Connects RoomTypePopup to its layout. The four check-mark images are looked up and stored on the
 * popup. The four row containers and the OK text are stored, cast, and given debounced click
 * listeners that all call the popup's onViewClicked with the tapped view. Those five clickable
 * views are also kept in this object's fields, and unbind uses them to detach the listeners after
 * nulling all nine popup fields. A second unbind throws.
 */
package com.welverex.sns.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class RoomTypePopup_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state marks the bindings as cleared.
   */
  private RoomTypePopup target;

  /**
   * Handles are kept for the five clickable views only, so that unbind can remove their listeners.
   */
  private View singSongContainView;

  private View loveContainView;

  private View chatContainView;

  private View tvContainView;

  private View okView;

  @UiThread
  public RoomTypePopup_ViewBinding(final RoomTypePopup target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id or the view is not an ImageView, and names the
    // field in the message.
    target.ivSingSongSelect = Utils.findRequiredViewAsType(source, R.id.iv_sing_song_select, "field 'ivSingSongSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_sing_song_contain, "field 'rlSingSongContain' and method 'onViewClicked'");
    target.rlSingSongContain = Utils.castView(view, R.id.rl_sing_song_contain, "field 'rlSingSongContain'", RelativeLayout.class);
    singSongContainView = view;
    // The debouncing listener drops a tap that comes in before the main thread has run the
    // re-enable posted by the previous tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivLoveSelect = Utils.findRequiredViewAsType(source, R.id.iv_love_select, "field 'ivLoveSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_love_contain, "field 'rlLoveContain' and method 'onViewClicked'");
    target.rlLoveContain = Utils.castView(view, R.id.rl_love_contain, "field 'rlLoveContain'", RelativeLayout.class);
    loveContainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivChatSelect = Utils.findRequiredViewAsType(source, R.id.iv_chat_select, "field 'ivChatSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_chat_contain, "field 'rlChatContain' and method 'onViewClicked'");
    target.rlChatContain = Utils.castView(view, R.id.rl_chat_contain, "field 'rlChatContain'", RelativeLayout.class);
    chatContainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivTvSelect = Utils.findRequiredViewAsType(source, R.id.iv_tv_select, "field 'ivTvSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_tv_contain, "field 'rlTvContain' and method 'onViewClicked'");
    target.rlTvContain = Utils.castView(view, R.id.rl_tv_contain, "field 'rlTvContain'", RelativeLayout.class);
    tvContainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    okView = view;
    // OK shares onViewClicked with the four rows, and the popup tells them apart by view id.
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
    RoomTypePopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target at this point makes any later unbind fail at the check above.
    this.target = null;

    target.ivSingSongSelect = null;
    target.rlSingSongContain = null;
    target.ivLoveSelect = null;
    target.rlLoveContain = null;
    target.ivChatSelect = null;
    target.rlChatContain = null;
    target.ivTvSelect = null;
    target.rlTvContain = null;
    target.tvOk = null;

    // Detaching the listeners releases the reference to the popup that each anonymous listener
    // holds through the captured target.
    singSongContainView.setOnClickListener(null);
    singSongContainView = null;
    loveContainView.setOnClickListener(null);
    loveContainView = null;
    chatContainView.setOnClickListener(null);
    chatContainView = null;
    tvContainView.setOnClickListener(null);
    tvContainView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
