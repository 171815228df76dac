/*
 * Attaches debounced click listeners from SelectPhotoDialog's layout to its cancel, selectPhoto
 * and takePhoto methods, and removes them again in unbind. No fields are injected, so the binding
 * keeps the three views only to detach their listeners later. unbind may run once; a second call
 * throws.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class SelectPhotoDialog_ViewBinding implements Unbinder {
  private SelectPhotoDialog target;

  private View cancelView;
  private View photoAlbumView;
  private View takePhotoView;

  @UiThread
  public SelectPhotoDialog_ViewBinding(SelectPhotoDialog target, View source) {
    this.target = target;

    View view;
    // The description names only the method because there is no field; a missing id fails here, at
    // bind time.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_photo_album, "method 'selectPhoto'");
    photoAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_take_photo, "method 'takePhoto'");
    takePhotoView = view;
    // Debounced, so a quick double tap does not start two permission requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.takePhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPhotoDialog target = this.target;
    // Rejects a repeat call once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    photoAlbumView.setOnClickListener(null);
    photoAlbumView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
  }
}
