/*
 * ButterKnife binding for GameFragment. It looks up the title, leaderboard button, video entry,
 * refresh layout, list, container and open-live icon, and assigns them to the fragment's fields.
 * Debounced click listeners on the leaderboard, video entry and open-live icon call checkRank,
 * startVideoActivity and openLive. Each lookup is required, so the layout must contain every one
 * of these ids, including views the fragment later hides for some user types. unbind nulls all
 * seven fields, detaches the three listeners and throws if called a second time.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GameFragment_ViewBinding implements Unbinder {
  private GameFragment target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the fragment field is
   * nulled.
   */
  private View viewBtnLeaderboard;

  private View viewVideoTv;

  private View viewOpenLiveImg;

  @UiThread
  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView. The quoted
    // text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_leaderboard, "field 'btnRank' and method 'checkRank'");
    target.btnRank = Utils.castView(view, R.id.btn_leaderboard, "field 'btnRank'", Button.class);
    viewBtnLeaderboard = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap opens the
    // leaderboard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkRank();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_tv, "field 'tvVideo' and method 'startVideoActivity'");
    target.tvVideo = Utils.castView(view, R.id.video_tv, "field 'tvVideo'", TextView.class);
    viewVideoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startVideoActivity();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.gameRv = Utils.findRequiredViewAsType(source, R.id.game_rv, "field 'gameRv'", RecyclerView.class);
    target.rlContain = Utils.findRequiredViewAsType(source, R.id.rl_contain, "field 'rlContain'", RelativeLayout.class);
    // The open-live icon is bound even for users who never see it, so the layout must still
    // include it.
    view = Utils.findRequiredView(source, R.id.open_live_img, "field 'imgOpenLive' and method 'openLive'");
    target.imgOpenLive = Utils.castView(view, R.id.open_live_img, "field 'imgOpenLive'", ImageView.class);
    viewOpenLiveImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openLive();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameFragment target = this.target;
    // Guards against double unbinding: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnRank = null;
    target.tvVideo = null;
    target.refreshLayout = null;
    target.gameRv = null;
    target.rlContain = null;
    target.imgOpenLive = null;

    // Listeners are removed after the fields are nulled, using the views kept in this class.
    viewBtnLeaderboard.setOnClickListener(null);
    viewBtnLeaderboard = null;
    viewVideoTv.setOnClickListener(null);
    viewVideoTv = null;
    viewOpenLiveImg.setOnClickListener(null);
    viewOpenLiveImg = null;
  }
}
