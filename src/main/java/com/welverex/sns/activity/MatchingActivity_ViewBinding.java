/*
 * Looks up each view of the matching layout by id and assigns it to the corresponding
 * MatchingActivity field, and wires the cancel image's click to cancelApplyMatch. On unbind it
 * nulls those fields and removes the listener. A missing or wrongly typed view makes the lookup
 * throw during binding.
 */
package com.welverex.sns.activity;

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
import com.welverex.sns.view.MatchingWaveView;

public class MatchingActivity_ViewBinding implements Unbinder {
  private MatchingActivity target;

  /**
   * Kept so that unbind can detach the click listener from the cancel image.
   */
  private View cancelImgView;

  @UiThread
  public MatchingActivity_ViewBinding(final MatchingActivity target, View source) {
    this.target = target;

    View view;
    target.imgScan = Utils.findRequiredViewAsType(source, R.id.animation_img, "field 'imgScan'", ImageView.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", MatchingWaveView.class);
    target.imgMatchUserHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgMatchUserHead'", CircleImageView.class);
    // One lookup serves both the imgCancel field and the click target.
    view = Utils.findRequiredView(source, R.id.cancel_img, "field 'imgCancel' and method 'cancelApplyMatch'");
    target.imgCancel = Utils.castView(view, R.id.cancel_img, "field 'imgCancel'", ImageView.class);
    cancelImgView = view;
    // Debouncing ignores further taps until the next main-loop pass, so a fast double tap yields
    // one cancelApplyMatch call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelApplyMatch();
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvTips'", TextView.class);
    target.tvCurrentMatchRank = Utils.findRequiredViewAsType(source, R.id.current_match_rank_tv, "field 'tvCurrentMatchRank'", TextView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvLoadingStatus = Utils.findRequiredViewAsType(source, R.id.tv_loading_status, "field 'tvLoadingStatus'", TextView.class);
    target.tvLoadingDot = Utils.findRequiredViewAsType(source, R.id.tv_loading_dot, "field 'tvLoadingDot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchingActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgScan = null;
    target.waveView = null;
    target.imgMatchUserHead = null;
    target.imgCancel = null;
    target.tvTips = null;
    target.tvCurrentMatchRank = null;
    target.view = null;
    target.tvLoadingStatus = null;
    target.tvLoadingDot = null;

    cancelImgView.setOnClickListener(null);
    cancelImgView = null;
  }
}
