/*
 * Connects a GameLiveBaseActivity to its inflated view tree. The constructor looks up each id
 * under source, casts the view to its declared type and stores it in the matching activity field.
 * It also wires eight clickable views to activity handler methods. unbind reverses this: it clears
 * every activity field and detaches those eight listeners, and it may run only once per binding.
 * onGameBtnClick, onViewClicked and sendGift are each reached from two different buttons, and the
 * clicked view is never passed on, so those methods cannot tell which of their two buttons was
 * pressed.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.GradeView;
import com.welverex.sns.view.MaxListView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class GameLiveBaseActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind, and unbind nulls it first,
   * which is what makes a second unbind call fail.
   */
  private GameLiveBaseActivity activity;

  /**
   * Keeps the clickable view apart from the activity's typed field, so unbind can still detach its
   * listener after that field has been nulled. The other seven View fields below serve the same
   * purpose for their buttons.
   */
  private View headImgView;

  private View gamePlayBtnView;

  private View gamePlayRuleBtnView;

  private View giftSendBtnView;

  private View pkCloseView;

  private View userGamePlayRuleView;

  private View userGamePlayView;

  private View userGiftSendView;

  /**
   * Each lookup throws IllegalStateException naming the field if the id is missing from source,
   * and the cast helpers throw if the view has another type. A layout that lacks any of these ids
   * therefore fails here, not at first use.
   */
  @UiThread
  public GameLiveBaseActivity_ViewBinding(final GameLiveBaseActivity activity, View source) {
    this.activity = activity;

    activity.imgCoverPage = Utils.findRequiredViewAsType(source, R.id.cover_page, "field 'imgCoverPage'", ImageView.class);
    activity.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    activity.rlSideSlip = Utils.findRequiredViewAsType(source, R.id.side_slip_layout, "field 'rlSideSlip'", RelativeLayout.class);
    activity.anchorLayout = Utils.findRequiredViewAsType(source, R.id.user_info_layout, "field 'anchorLayout'", RelativeLayout.class);
    activity.gradeView = Utils.findRequiredViewAsType(source, R.id.grade_view, "field 'gradeView'", GradeView.class);
    // Scratch variable reused for every view that gets a listener. Each one is found, cast into
    // its activity field, saved in a member for unbind, and then given its listener, in that
    // order.
    View view;
    // The description names both the field and the handler method, so an error for a missing
    // head_img reports both of them.
    view = Utils.findRequiredView(source, R.id.head_img, "field 'imgAnchorHead' and method 'onHeadClick'");
    activity.imgAnchorHead = Utils.castView(view, R.id.head_img, "field 'imgAnchorHead'", CircleImageView.class);
    headImgView = view;
    // ButterKnife's debouncing listener drops a further click until its re-enable step, posted to
    // the main thread, has run, so a fast double tap calls onHeadClick once. The anonymous class
    // captures the final activity, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onHeadClick();
      }
    });
    activity.tvAnchorNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvAnchorNickName'", TextView.class);
    activity.tvAnchorId = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvAnchorId'", TextView.class);
    activity.btnFollow = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'btnFollow'", ImageView.class);
    activity.tvUserNum = Utils.findRequiredViewAsType(source, R.id.user_num_tv, "field 'tvUserNum'", TextView.class);
    activity.tvPopularity = Utils.findRequiredViewAsType(source, R.id.popularity_num_tv, "field 'tvPopularity'", TextView.class);
    activity.mFLPkView = Utils.findRequiredViewAsType(source, R.id.frame_layout_pk, "field 'mFLPkView'", FrameLayout.class);
    activity.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", TXCloudVideoView.class);
    activity.danmakuView = Utils.findRequiredViewAsType(source, R.id.danmakuView, "field 'danmakuView'", DanmakuView.class);
    activity.imMsgLv = Utils.findRequiredViewAsType(source, R.id.im_msg_lv, "field 'imMsgLv'", MaxListView.class);
    activity.rvUser = Utils.findRequiredViewAsType(source, R.id.user_rv, "field 'rvUser'", RecyclerView.class);
    activity.giftSurfaceView = Utils.findRequiredViewAsType(source, R.id.large_gift_img, "field 'giftSurfaceView'", GiftSurfaceView.class);
    activity.topGiftView = Utils.findRequiredViewAsType(source, R.id.top_gift_item, "field 'topGiftView'", GiftItemView.class);
    activity.bottomGiftView = Utils.findRequiredViewAsType(source, R.id.bottom_gift_item, "field 'bottomGiftView'", GiftItemView.class);
    activity.llBottomButtons = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'llBottomButtons'", LinearLayout.class);
    activity.btnSwitchCamera = Utils.findRequiredViewAsType(source, R.id.camera_switch_btn, "field 'btnSwitchCamera'", ImageView.class);
    activity.btnMeiyanSet = Utils.findRequiredViewAsType(source, R.id.meiyan_btn, "field 'btnMeiyanSet'", ImageView.class);
    activity.btnSendText = Utils.findRequiredViewAsType(source, R.id.text_send_btn, "field 'btnSendText'", ImageView.class);
    // onGameBtnClick is bound here and again to btn_user_game_play further down.
    view = Utils.findRequiredView(source, R.id.game_play_btn, "field 'btnGamePlay' and method 'onGameBtnClick'");
    activity.btnGamePlay = Utils.castView(view, R.id.game_play_btn, "field 'btnGamePlay'", ImageView.class);
    gamePlayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onGameBtnClick();
      }
    });
    // onViewClicked is shared with btn_user_game_play_rule_btn further down. Both clicks arrive
    // the same way because p0 is ignored.
    view = Utils.findRequiredView(source, R.id.game_play_rule_btn, "field 'gamePlayRuleBtn' and method 'onViewClicked'");
    activity.gamePlayRuleBtn = Utils.castView(view, R.id.game_play_rule_btn, "field 'gamePlayRuleBtn'", ImageView.class);
    gamePlayRuleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked();
      }
    });
    // sendGift is shared with btn_user_gift_send further down, so the two gift buttons trigger
    // identical behaviour.
    view = Utils.findRequiredView(source, R.id.gift_send_btn, "field 'btnSendGift' and method 'sendGift'");
    activity.btnSendGift = Utils.castView(view, R.id.gift_send_btn, "field 'btnSendGift'", ImageView.class);
    giftSendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.sendGift();
      }
    });
    // pk_btn, close_btn and the other views looked up with findRequiredViewAsType get no listener
    // in this binding. Only the eight views saved in members are clickable through it.
    activity.btnPk = Utils.findRequiredViewAsType(source, R.id.pk_btn, "field 'btnPk'", ImageView.class);
    activity.btnClose = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'btnClose'", ImageView.class);
    activity.danmakuViewGameWin = Utils.findRequiredViewAsType(source, R.id.danmakuView_game_win, "field 'danmakuViewGameWin'", DanmakuView.class);
    activity.listView = Utils.findRequiredViewAsType(source, R.id.anchor_lv, "field 'listView'", ListView.class);
    activity.pkLayout = Utils.findRequiredViewAsType(source, R.id.pk_window, "field 'pkLayout'", RelativeLayout.class);
    activity.rlSend = Utils.findRequiredViewAsType(source, R.id.send_layout, "field 'rlSend'", RelativeLayout.class);
    activity.rlReceive = Utils.findRequiredViewAsType(source, R.id.receive_layout, "field 'rlReceive'", RelativeLayout.class);
    activity.imgHeadSend = Utils.findRequiredViewAsType(source, R.id.head_img_pk_send, "field 'imgHeadSend'", ImageView.class);
    activity.tvNameSend = Utils.findRequiredViewAsType(source, R.id.name_tv_pk_send, "field 'tvNameSend'", TextView.class);
    activity.imgPkResultSend = Utils.findRequiredViewAsType(source, R.id.pk_result_img_send, "field 'imgPkResultSend'", ImageView.class);
    activity.imgPk = Utils.findRequiredViewAsType(source, R.id.pk_img, "field 'imgPk'", ImageView.class);
    activity.imgHeadReceive = Utils.findRequiredViewAsType(source, R.id.head_img_pk_receive, "field 'imgHeadReceive'", ImageView.class);
    activity.tvNameReceive = Utils.findRequiredViewAsType(source, R.id.name_tv_pk_receive, "field 'tvNameReceive'", TextView.class);
    activity.imgPkResultReceive = Utils.findRequiredViewAsType(source, R.id.pk_result_img_receive, "field 'imgPkResultReceive'", ImageView.class);
    activity.tvTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvTips'", TextView.class);
    activity.tvRefuse = Utils.findRequiredViewAsType(source, R.id.refuse_tv, "field 'tvRefuse'", TextView.class);
    activity.tvAgree = Utils.findRequiredViewAsType(source, R.id.agree_tv, "field 'tvAgree'", TextView.class);
    activity.tvCoinNum01 = Utils.findRequiredViewAsType(source, R.id.coin_num_01, "field 'tvCoinNum01'", TextView.class);
    activity.tvCoinNum02 = Utils.findRequiredViewAsType(source, R.id.coin_num_02, "field 'tvCoinNum02'", TextView.class);
    activity.pbPk = Utils.findRequiredViewAsType(source, R.id.pk_progress, "field 'pbPk'", ProgressBar.class);
    activity.tvPkTime = Utils.findRequiredViewAsType(source, R.id.pk_time_tv, "field 'tvPkTime'", TextView.class);
    // hidePkLayout has only this one button bound to it.
    view = Utils.findRequiredView(source, R.id.pk_layout_close_img, "field 'imgClosePkLayout' and method 'hidePkLayout'");
    activity.imgClosePkLayout = Utils.castView(view, R.id.pk_layout_close_img, "field 'imgClosePkLayout'", ImageView.class);
    pkCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.hidePkLayout();
      }
    });
    activity.rlUserBottomBtns = Utils.findRequiredViewAsType(source, R.id.rl_user_bottom_buttons, "field 'rlUserBottomBtns'", RelativeLayout.class);
    activity.btnUserSendText = Utils.findRequiredViewAsType(source, R.id.btn_user_text_send, "field 'btnUserSendText'", ImageView.class);
    // Second button routed to onViewClicked, the same handler as game_play_rule_btn.
    view = Utils.findRequiredView(source, R.id.btn_user_game_play_rule_btn, "field 'gamePlayUserRuleBtn' and method 'onViewClicked'");
    activity.gamePlayUserRuleBtn = Utils.castView(view, R.id.btn_user_game_play_rule_btn, "field 'gamePlayUserRuleBtn'", ImageView.class);
    userGamePlayRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_game_play, "field 'btnUserGamePlay' and method 'onGameBtnClick'");
    activity.btnUserGamePlay = Utils.castView(view, R.id.btn_user_game_play, "field 'btnUserGamePlay'", ImageView.class);
    userGamePlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onGameBtnClick();
      }
    });
    // Second button routed to sendGift, the same handler as gift_send_btn.
    view = Utils.findRequiredView(source, R.id.btn_user_gift_send, "field 'btnUserSendGift' and method 'sendGift'");
    activity.btnUserSendGift = Utils.castView(view, R.id.btn_user_gift_send, "field 'btnUserSendGift'", ImageView.class);
    userGiftSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.sendGift();
      }
    });
    activity.btnUserClose = Utils.findRequiredViewAsType(source, R.id.btn_user_close, "field 'btnUserClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameLiveBaseActivity activity = this.activity;
    // A second call finds the field already null and throws instead of clearing again.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a call that reaches this point marks the binding as spent.
    this.activity = null;

    // Clearing each field lets the view tree be collected while the activity object lives on. Any
    // activity code that reads these fields after unbind will get null.
    activity.imgCoverPage = null;
    activity.drawerLayout = null;
    activity.rlSideSlip = null;
    activity.anchorLayout = null;
    activity.gradeView = null;
    activity.imgAnchorHead = null;
    activity.tvAnchorNickName = null;
    activity.tvAnchorId = null;
    activity.btnFollow = null;
    activity.tvUserNum = null;
    activity.tvPopularity = null;
    activity.mFLPkView = null;
    activity.videoView = null;
    activity.danmakuView = null;
    activity.imMsgLv = null;
    activity.rvUser = null;
    activity.giftSurfaceView = null;
    activity.topGiftView = null;
    activity.bottomGiftView = null;
    activity.llBottomButtons = null;
    activity.btnSwitchCamera = null;
    activity.btnMeiyanSet = null;
    activity.btnSendText = null;
    activity.btnGamePlay = null;
    activity.gamePlayRuleBtn = null;
    activity.btnSendGift = null;
    activity.btnPk = null;
    activity.btnClose = null;
    activity.danmakuViewGameWin = null;
    activity.listView = null;
    activity.pkLayout = null;
    activity.rlSend = null;
    activity.rlReceive = null;
    activity.imgHeadSend = null;
    activity.tvNameSend = null;
    activity.imgPkResultSend = null;
    activity.imgPk = null;
    activity.imgHeadReceive = null;
    activity.tvNameReceive = null;
    activity.imgPkResultReceive = null;
    activity.tvTips = null;
    activity.tvRefuse = null;
    activity.tvAgree = null;
    activity.tvCoinNum01 = null;
    activity.tvCoinNum02 = null;
    activity.pbPk = null;
    activity.tvPkTime = null;
    activity.imgClosePkLayout = null;
    activity.rlUserBottomBtns = null;
    activity.btnUserSendText = null;
    activity.gamePlayUserRuleBtn = null;
    activity.btnUserGamePlay = null;
    activity.btnUserSendGift = null;
    activity.btnUserClose = null;

    // These members are never null here, because the constructor either set all eight or threw.
    // Removing the listeners breaks the link from each view back to the activity captured in the
    // listener.
    headImgView.setOnClickListener(null);
    headImgView = null;
    gamePlayBtnView.setOnClickListener(null);
    gamePlayBtnView = null;
    gamePlayRuleBtnView.setOnClickListener(null);
    gamePlayRuleBtnView = null;
    giftSendBtnView.setOnClickListener(null);
    giftSendBtnView = null;
    pkCloseView.setOnClickListener(null);
    pkCloseView = null;
    userGamePlayRuleView.setOnClickListener(null);
    userGamePlayRuleView = null;
    userGamePlayView.setOnClickListener(null);
    userGamePlayView = null;
    userGiftSendView.setOnClickListener(null);
    userGiftSendView = null;
  }
}
