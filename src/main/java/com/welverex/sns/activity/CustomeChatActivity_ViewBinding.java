/*
 * Connects CustomeChatActivity's fields and click handlers to its layout: the constructor finds
 * each required view by id, assigns seven fields and wraps four clickable views in a
 * DebouncingOnClickListener that calls back, showBottomLayout, takePicture or selectPhoto. The
 * clickable views are kept in fields so that unbind can remove their listeners and drop every
 * reference again.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CustomeChatActivity_ViewBinding implements Unbinder {
  private CustomeChatActivity target;

  /**
   * The four view fields exist only so unbind can clear their listeners.
   */
  private View viewBackImg;

  private View viewIvAdd;

  private View viewTakePictureTv;

  private View viewSelectPhotoTv;

  @UiThread
  public CustomeChatActivity_ViewBinding(final CustomeChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from source, and the description string names
    // the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    // back_img is both the imgBack field and the back click target, so one lookup serves both.
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.message_rv, "field 'recyclerView'", RecyclerView.class);
    target.layoutInput = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'layoutInput'", LinearLayout.class);
    target.editChat = Utils.findRequiredViewAsType(source, R.id.chat_edt, "field 'editChat'", EditText.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'llBottom'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'showBottomLayout'");
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBottomLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_picture_tv, "method 'takePicture'");
    viewTakePictureTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_photo_tv, "method 'selectPhoto'");
    viewSelectPhotoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomeChatActivity target = this.target;
    // target is cleared first, so a second unbind throws; the seven fields are then nulled so the
    // activity no longer holds its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.layoutInput = null;
    target.editChat = null;
    target.llBottom = null;
    target.swipeRefreshLayout = null;

    // Removing the listeners stops the views from holding this binding and, through it, the
    // activity.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
    viewTakePictureTv.setOnClickListener(null);
    viewTakePictureTv = null;
    viewSelectPhotoTv.setOnClickListener(null);
    viewSelectPhotoTv = null;
  }
}
