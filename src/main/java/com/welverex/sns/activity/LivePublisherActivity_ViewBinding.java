/*
 * Wires the publisher screen's views to LivePublisherActivity. The constructor first lets the
 * game-live base binding attach its own views. It then stores one ViewStub field on the activity
 * and hooks seven required views to debounced click listeners that call the activity's handler
 * methods. Each clicked view is also kept in a field here so unbind can detach its listener.
 * unbind reverses the constructor's work, then calls the base unbind, and may run only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class LivePublisherActivity_ViewBinding extends GameLiveBaseActivity_ViewBinding {
  /**
   * Activity receiving the bindings; it is null once unbind has run, which is how a second unbind
   * is detected.
   */
  private LivePublisherActivity target;

  private View agreeTvView;

  private View closeBtnView;

  private View sideSlipLayoutView;

  private View cameraSwitchBtnView;

  private View meiyanBtnView;

  private View pkBtnView;

  private View refuseTvView;

  /**
   * Must run on the UI thread. findRequiredView and findRequiredViewAsType throw when an id is
   * missing from source, so the layout has to hold all eight ids.
   */
  @UiThread
  public LivePublisherActivity_ViewBinding(final LivePublisherActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.flRoomGameOld = Utils.findRequiredViewAsType(source, R.id.fl_room_game_old, "field 'flRoomGameOld'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.meiyan_btn, "method 'beautySet'");
    meiyanBtnView = view;
    // A debounced listener drops a click that arrives while an earlier one is still pending, so a
    // quick double tap calls beautySet once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.beautySet();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_switch_btn, "method 'switchCamera'");
    cameraSwitchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'exitLiveRoom'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitLiveRoom();
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_btn, "method 'onPkBtnClick'");
    pkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPkBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.refuse_tv, "method 'refuse'");
    refuseTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refuse();
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_tv, "method 'agree'");
    agreeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.agree();
      }
    });
    view = Utils.findRequiredView(source, R.id.side_slip_layout, "method 'hideListView'");
    sideSlipLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideListView();
      }
    });
  }

  @Override
  public void unbind() {
    // this.target is cleared before anything else, so a second call to unbind sees null and throws
    // instead of clearing twice.
    LivePublisherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flRoomGameOld = null;

    // Removing the listeners means the views no longer hold callbacks that reach the activity
    // after unbinding.
    meiyanBtnView.setOnClickListener(null);
    meiyanBtnView = null;
    cameraSwitchBtnView.setOnClickListener(null);
    cameraSwitchBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    pkBtnView.setOnClickListener(null);
    pkBtnView = null;
    refuseTvView.setOnClickListener(null);
    refuseTvView = null;
    agreeTvView.setOnClickListener(null);
    agreeTvView = null;
    sideSlipLayoutView.setOnClickListener(null);
    sideSlipLayoutView = null;

    // The base bindings are released last, the reverse of the constructor, where super ran first.
    super.unbind();
  }
}
