/*
 * Connects DanmakuGameWinStyle's three view fields to the views in a source layout and clears them
 * again on unbind.
 */
package com.welverex.sns.game.data.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;

public class DanmakuGameWinStyle_ViewBinding implements Unbinder {
  private DanmakuGameWinStyle target;

  @UiThread
  public DanmakuGameWinStyle_ViewBinding(DanmakuGameWinStyle target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, so a layout missing
    // one of these views fails at construction.
    target.danmukuStyleNickname = Utils.findRequiredViewAsType(source, R.id.danmuku_style_nickname, "field 'danmukuStyleNickname'", TextView.class);
    target.danmukuStyleText = Utils.findRequiredViewAsType(source, R.id.danmuku_style_text, "field 'danmukuStyleText'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DanmakuGameWinStyle target = this.target;
    // A second unbind throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.danmukuStyleNickname = null;
    target.danmukuStyleText = null;
    target.img = null;
  }
}
