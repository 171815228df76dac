/*
 * Wires PermissionApplyDialog's three radio buttons and its grant-all view to the dialog's fields
 * and handlers, and undoes that wiring in unbind. The constructor looks up each required view in
 * source and stores it in the dialog's field where one exists. It keeps its own reference to each
 * view and installs a listener that forwards to the matching dialog method. unbind reverses each
 * step and may run only once.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class PermissionApplyDialog_ViewBinding implements Unbinder {
  private PermissionApplyDialog target;

  /**
   * Held here, separate from the dialog's fields, so unbind can still detach the listeners after
   * it has nulled those fields.
   */
  private View cameraPermissionView;
  private View voicePermissionView;
  private View locationPermissionView;
  private View permissionAllView;

  @UiThread
  public PermissionApplyDialog_ViewBinding(PermissionApplyDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout lacks the id, so a missing view
    // shows up at bind time rather than as a later null field.
    view = Utils.findRequiredView(source, R.id.camera_permission_rb, "field 'rbCamera' and method 'applyCameraPermission'");
    // castView checks that the view is a RadioButton and uses the description in its error message
    // otherwise.
    target.rbCamera = Utils.castView(view, R.id.camera_permission_rb, "field 'rbCamera'", RadioButton.class);
    cameraPermissionView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(
        CompoundButton buttonView,
        boolean isChecked
      ) {
        target.applyCameraPermission(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_permission_rb, "field 'rbVoice' and method 'applyVoicePermission'");
    target.rbVoice = Utils.castView(view, R.id.voice_permission_rb, "field 'rbVoice'", RadioButton.class);
    voicePermissionView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(
        CompoundButton buttonView,
        boolean isChecked
      ) {
        target.applyVoicePermission(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.io_permission_rb, "field 'rvReadAndWrite' and method 'applyLocationPermission'");
    target.rvReadAndWrite = Utils.castView(view, R.id.io_permission_rb, "field 'rvReadAndWrite'", RadioButton.class);
    locationPermissionView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(
        CompoundButton buttonView,
        boolean isChecked
      ) {
        target.applyLocationPermission(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.permission_all_tv, "method 'pemissionAll'");
    permissionAllView = view;
    // The debouncing listener drops rapid repeat clicks, so one double tap does not run
    // pemissionAll twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pemissionAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionApplyDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The dialog's fields are cleared first, then each kept view loses its listener and reference,
    // so later state changes on these views cannot reach handlers that read the now-null fields.
    target.rbCamera = null;
    target.rbVoice = null;
    target.rvReadAndWrite = null;

    ((CompoundButton) cameraPermissionView).setOnCheckedChangeListener(null);
    cameraPermissionView = null;
    ((CompoundButton) voicePermissionView).setOnCheckedChangeListener(null);
    voicePermissionView = null;
    ((CompoundButton) locationPermissionView).setOnCheckedChangeListener(null);
    locationPermissionView = null;
    permissionAllView.setOnClickListener(null);
    permissionAllView = null;
  }
}
