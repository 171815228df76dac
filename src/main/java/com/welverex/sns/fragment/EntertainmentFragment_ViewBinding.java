/*
 * Binds EntertainmentFragment's radio group and three header controls from its layout. Clicks on
 * the three controls go through debouncing listeners to the single onViewClicked method, which
 * tells them apart by the view passed in. unbind nulls those fields, detaches the listeners and
 * throws if called a second time.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class EntertainmentFragment_ViewBinding implements Unbinder {
  private EntertainmentFragment target;

  private View viewBtnLeaderboard;

  private View viewVideoTv;

  private View viewOpenRoomIv;

  @UiThread
  public EntertainmentFragment_ViewBinding(final EntertainmentFragment target, View source) {
    this.target = target;

    View view;
    // The radio group gets no listener here; the fragment sets its checked-change listener in
    // initData.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    // Each clickable view is stored so unbind can remove its listener, and the clicked view is
    // passed on so onViewClicked can switch on its id.
    view = Utils.findRequiredView(source, R.id.btn_leaderboard, "field 'btnLeaderboard' and method 'onViewClicked'");
    target.btnLeaderboard = Utils.castView(view, R.id.btn_leaderboard, "field 'btnLeaderboard'", Button.class);
    viewBtnLeaderboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_tv, "field 'tvVideo' and method 'onViewClicked'");
    target.tvVideo = Utils.castView(view, R.id.video_tv, "field 'tvVideo'", TextView.class);
    viewVideoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_room_iv, "field 'ivOpenRoom' and method 'onViewClicked'");
    target.ivOpenRoom = Utils.castView(view, R.id.open_room_iv, "field 'ivOpenRoom'", ImageView.class);
    viewOpenRoomIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EntertainmentFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.btnLeaderboard = null;
    target.tvVideo = null;
    target.ivOpenRoom = null;

    // Removing the listeners stops the views from calling into the fragment after unbinding.
    viewBtnLeaderboard.setOnClickListener(null);
    viewBtnLeaderboard = null;
    viewVideoTv.setOnClickListener(null);
    viewVideoTv = null;
    viewOpenRoomIv.setOnClickListener(null);
    viewOpenRoomIv = null;
  }
}
