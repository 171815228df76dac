/*
 * Connects LiveCloseActivity's view fields to views in a source layout and routes six clickable
 * views to the activity. The report and four share views are both stored in fields and get click
 * handlers. The back view gets only a click handler calling back. The constructor uses the Utils
 * findRequired helpers, which throw when an id is missing or the view has the wrong type. Each
 * clickable view is kept in its own field so unbind can remove its listener. unbind clears the
 * activity's fields and those listeners, and it can run only once.
 */
package com.welverex.sns.activity;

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

public class LiveCloseActivity_ViewBinding implements Unbinder {
  private LiveCloseActivity target;

  private View reportView;
  private View wechatView;
  private View wxCircleView;
  private View qqView;
  private View qzoneView;
  private View backView;

  @UiThread
  public LiveCloseActivity_ViewBinding(final LiveCloseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are split so that the same view instance both fills tvReport
    // and receives the report click listener.
    view = Utils.findRequiredView(source, R.id.report_tv, "field 'tvReport' and method 'report'");
    target.tvReport = Utils.castView(view, R.id.report_tv, "field 'tvReport'", TextView.class);
    reportView = view;
    // DebouncingOnClickListener drops a click that quickly follows another, so a fast double tap
    // does not open two complaint screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'imgCover'", ImageView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvIdNum'", TextView.class);
    target.tvCloseTips = Utils.findRequiredViewAsType(source, R.id.close_tips_tv, "field 'tvCloseTips'", TextView.class);
    target.rlLiveTime = Utils.findRequiredViewAsType(source, R.id.live_time_layout, "field 'rlLiveTime'", RelativeLayout.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.live_time_tv, "field 'tvLiveTime'", TextView.class);
    target.rlClentNum = Utils.findRequiredViewAsType(source, R.id.client_num_layout, "field 'rlClentNum'", RelativeLayout.class);
    target.tvClientNum = Utils.findRequiredViewAsType(source, R.id.client_num_tv, "field 'tvClientNum'", TextView.class);
    // The share row container is bound only for its visibility; the four share icons inside it get
    // their own listeners below.
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'rlShare'", RelativeLayout.class);
    // Each share icon follows the same pattern: look it up, cast it into its field, keep it for
    // unbind, and route its click to the matching share method.
    view = Utils.findRequiredView(source, R.id.share_wechat, "field 'imgWechat' and method 'wechatShare'");
    target.imgWechat = Utils.castView(view, R.id.share_wechat, "field 'imgWechat'", ImageView.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wxcircle, "field 'imgCircle' and method 'wxCircleShare'");
    target.imgCircle = Utils.castView(view, R.id.share_wxcircle, "field 'imgCircle'", ImageView.class);
    wxCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxCircleShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "field 'imgQQ' and method 'qqShare'");
    target.imgQQ = Utils.castView(view, R.id.share_qq, "field 'imgQQ'", ImageView.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qzone, "field 'imgQzone' and method 'qqZoneShare'");
    target.imgQzone = Utils.castView(view, R.id.share_qzone, "field 'imgQzone'", ImageView.class);
    qzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqZoneShare();
      }
    });
    // back_tv has no field in the activity, so it is only looked up, kept in backView and given a
    // click handler.
    view = Utils.findRequiredView(source, R.id.back_tv, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCloseActivity target = this.target;
    // The first unbind sets target to null, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReport = null;
    target.imgCover = null;
    target.imgHead = null;
    target.tvNickName = null;
    target.tvIdNum = null;
    target.tvCloseTips = null;
    target.rlLiveTime = null;
    target.tvLiveTime = null;
    target.rlClentNum = null;
    target.tvClientNum = null;
    target.rlShare = null;
    target.imgWechat = null;
    target.imgCircle = null;
    target.imgQQ = null;
    target.imgQzone = null;

    // The anonymous listeners capture the activity, so removing them stops the views from holding
    // a reference to it after unbinding.
    reportView.setOnClickListener(null);
    reportView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    wxCircleView.setOnClickListener(null);
    wxCircleView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    qzoneView.setOnClickListener(null);
    qzoneView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
