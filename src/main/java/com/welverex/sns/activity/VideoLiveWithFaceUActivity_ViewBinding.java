/*
 * Wires the live video room screen's layout to its activity. The constructor finds each required
 * view in the source hierarchy and stores most of them in the activity's fields. It also attaches
 * click, checked-change and touch listeners that forward to activity methods. These listeners are
 * anonymous classes that hold the final target, so the views keep the activity reachable until
 * unbind runs. Several activity methods are reached from two views, a plain control and a
 * user-prefixed control, such as switchCamera, addMeiyan, sendGift, leaveRoom and playGame. unbind
 * may be called only once, and afterwards the activity fields and the kept view references are
 * null.
 */
package com.welverex.sns.activity;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.CircleProgressBar;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.GradeView;
import com.welverex.sns.view.MaxListView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class VideoLiveWithFaceUActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value means unbind has already run.
   */
  private VideoLiveWithFaceUActivity target;

  /**
   * Each View field here holds a view that received a listener, so unbind can remove that listener
   * later. Views that only fill an activity field and get no listener are not kept in this class.
   */
  private View expandImgView;

  private View danmuStatusView;

  private View headImgView;

  private View followView;

  private View chargeView;

  private View buyWechatView;

  private View faceMoreView;

  private View openGuardView;

  private View competeGuardView;

  private View switchCameraView;

  private View meiyanView;

  private View closeVideoView;

  private View userCloseVideoView;

  private View sendGiftView;

  private View keyboardView;

  private View closeView;

  private View userMeiYanView;

  private View userSwitchCameraView;

  private View userDanmuStatusView;

  /**
   * Gets both a click and a touch listener and has no matching activity field, so this is the only
   * reference to it that the binding keeps.
   */
  private View glSurfaceView;

  private View userFaceMoreView;

  private View playSmallGameView;

  private View userSmallGameView;

  private View userGiftSendView;

  private View userTextSendView;

  private View userCloseView;

  /**
   * Must run on the main thread, and source must be the inflated hierarchy that contains every id
   * used below. A missing id makes findRequiredView throw with the field or method named in the
   * description string, and a view of the wrong class makes the cast fail in the same way.
   */
  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public VideoLiveWithFaceUActivity_ViewBinding(final VideoLiveWithFaceUActivity target,
      View source) {
    this.target = target;

    // Reused for each view that gets a listener, so the same reference can be cast into the
    // activity field, kept for unbind, and then wired up.
    View view;
    // Views that need no listener are found and cast in one step, and they are stored only on the
    // activity.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.rlSideSlip = Utils.findRequiredViewAsType(source, R.id.side_slip_layout, "field 'rlSideSlip'", RelativeLayout.class);
    target.rlLocalVideoMask = Utils.findRequiredViewAsType(source, R.id.local_video_mask_layout, "field 'rlLocalVideoMask'", RelativeLayout.class);
    target.closeHead = Utils.findRequiredViewAsType(source, R.id.close_head, "field 'closeHead'", ImageView.class);
    target.rlLocalVideoShrink = Utils.findRequiredViewAsType(source, R.id.video_shrink_layout, "field 'rlLocalVideoShrink'", RelativeLayout.class);
    target.imgMyAvatar = Utils.findRequiredViewAsType(source, R.id.my_avatar_img, "field 'imgMyAvatar'", ImageView.class);
    // A view with a click handler is found once, cast into the activity field, kept in a field
    // here for unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.expand_img, "field 'imgVideoExpand' and method 'showLocalVideo'");
    target.imgVideoExpand = Utils.castView(view, R.id.expand_img, "field 'imgVideoExpand'", ImageView.class);
    expandImgView = view;
    // DebouncingOnClickListener drops a click that arrives before its debounce resets, so a quick
    // double tap calls showLocalVideo only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showLocalVideo();
      }
    });
    target.btnGamePlay = Utils.findRequiredViewAsType(source, R.id.game_play_btn, "field 'btnGamePlay'", ImageView.class);
    target.btnUserGamePlay = Utils.findRequiredViewAsType(source, R.id.btn_user_game_play, "field 'btnUserGamePlay'", ImageView.class);
    // Shares its handler with btn_user_game_danmu_status further down, so either view toggles
    // through setDanmeChaneg.
    view = Utils.findRequiredView(source, R.id.btn_game_danmu_status, "field 'btnDanmuStatus' and method 'setDanmeChaneg'");
    target.btnDanmuStatus = Utils.castView(view, R.id.btn_game_danmu_status, "field 'btnDanmuStatus'", ImageView.class);
    danmuStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDanmeChaneg();
      }
    });
    target.rlCountDownLayout = Utils.findRequiredViewAsType(source, R.id.user_count_down_avatar_layout, "field 'rlCountDownLayout'", RelativeLayout.class);
    target.countDwonAvatarImg = Utils.findRequiredViewAsType(source, R.id.count_down_avatar_img, "field 'countDwonAvatarImg'", CircleImageView.class);
    target.remoteWindowLayout = Utils.findRequiredViewAsType(source, R.id.remote_video_layout, "field 'remoteWindowLayout'", FrameLayout.class);
    // Only the avatar image is clickable. The nickname, id and grade views next to it are bound
    // without listeners.
    view = Utils.findRequiredView(source, R.id.head_img, "field 'imgHead' and method 'onHeadClick'");
    target.imgHead = Utils.castView(view, R.id.head_img, "field 'imgHead'", ImageView.class);
    headImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadClick();
      }
    });
    target.imgVipFlag = Utils.findRequiredViewAsType(source, R.id.vip_flag_img, "field 'imgVipFlag'", ImageView.class);
    target.gradeView = Utils.findRequiredViewAsType(source, R.id.grade_view, "field 'gradeView'", GradeView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvId'", TextView.class);
    target.tvAnchorType = Utils.findRequiredViewAsType(source, R.id.anchor_type_tv, "field 'tvAnchorType'", TextView.class);
    // The follow control is cast to ImageView even though its field name starts with tv, so the
    // layout must supply an ImageView here or the cast fails.
    view = Utils.findRequiredView(source, R.id.follow_btn, "field 'tvFollow' and method 'addAttention'");
    target.tvFollow = Utils.castView(view, R.id.follow_btn, "field 'tvFollow'", ImageView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addAttention();
      }
    });
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'tvTotalTime'", TextView.class);
    target.tvGoldLackTips = Utils.findRequiredViewAsType(source, R.id.gold_lack_tips_tv, "field 'tvGoldLackTips'", TextView.class);
    target.layoutBottomRight = Utils.findRequiredViewAsType(source, R.id.bottom_right_layout, "field 'layoutBottomRight'", LinearLayout.class);
    target.rlTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_remain_layout, "field 'rlTimeRemain'", RelativeLayout.class);
    target.pbTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_reamin_progress_bar, "field 'pbTimeRemain'", CircleProgressBar.class);
    target.tvTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_remain_tv, "field 'tvTimeRemain'", TextView.class);
    // Charge and buy_wechat are both TextViews with debounced click handlers. Each one calls a
    // single no-argument activity method.
    view = Utils.findRequiredView(source, R.id.charge_tv, "field 'tvCharge' and method 'toCharge'");
    target.tvCharge = Utils.castView(view, R.id.charge_tv, "field 'tvCharge'", TextView.class);
    chargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_wechat, "field 'tvBuyWechat' and method 'recommendOrBuyWechat'");
    target.tvBuyWechat = Utils.castView(view, R.id.buy_wechat, "field 'tvBuyWechat'", TextView.class);
    buyWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recommendOrBuyWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.face_more_img, "field 'ivFaceMore' and method 'playMoreStatus'");
    target.ivFaceMore = Utils.castView(view, R.id.face_more_img, "field 'ivFaceMore'", ImageView.class);
    faceMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playMoreStatus();
      }
    });
    target.ivUserStatus = Utils.findRequiredViewAsType(source, R.id.iv_user_status, "field 'ivUserStatus'", ImageView.class);
    // The open-guard image and the compete-guard text each get their own handler, setOpenGuard and
    // setCompeteGuard, so they lead to separate actions.
    view = Utils.findRequiredView(source, R.id.iv_open_guard, "field 'ivOpenGuard' and method 'setOpenGuard'");
    target.ivOpenGuard = Utils.castView(view, R.id.iv_open_guard, "field 'ivOpenGuard'", ImageView.class);
    openGuardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setOpenGuard();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_compete_guard, "field 'tvCompeteGuard' and method 'setCompeteGuard'");
    target.tvCompeteGuard = Utils.castView(view, R.id.tv_compete_guard, "field 'tvCompeteGuard'", TextView.class);
    competeGuardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setCompeteGuard();
      }
    });
    target.currentGuardHead = Utils.findRequiredViewAsType(source, R.id.current_guard_head_img, "field 'currentGuardHead'", ImageView.class);
    target.mRecyclerGuard = Utils.findRequiredViewAsType(source, R.id.rv_guard_recycler, "field 'mRecyclerGuard'", RecyclerView.class);
    // This is the first of two triggers for switchCamera. btn_user_switch_camera below calls the
    // same method.
    view = Utils.findRequiredView(source, R.id.switch_camera_img, "field 'imgSwitchCamera' and method 'switchCamera'");
    target.imgSwitchCamera = Utils.castView(view, R.id.switch_camera_img, "field 'imgSwitchCamera'", ImageView.class);
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchCamera();
      }
    });
    target.danmakuViewGameWin = Utils.findRequiredViewAsType(source, R.id.danmakuView_game_win, "field 'danmakuViewGameWin'", DanmakuView.class);
    // This is the first of two triggers for addMeiyan. btn_user_mei_yan below calls the same
    // method.
    view = Utils.findRequiredView(source, R.id.meiyan_img, "field 'imgMeiyan' and method 'addMeiyan'");
    target.imgMeiyan = Utils.castView(view, R.id.meiyan_img, "field 'imgMeiyan'", ImageView.class);
    meiyanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addMeiyan();
      }
    });
    target.rlCloseLocakVideo = Utils.findRequiredViewAsType(source, R.id.close_video_layout, "field 'rlCloseLocakVideo'", RelativeLayout.class);
    // The checkbox gets a checked-change listener instead of a debounced click listener. As a
    // result, muteVideo runs on every state change, including changes made from code through
    // setChecked.
    view = Utils.findRequiredView(source, R.id.close_video_cb, "field 'cbLocalVideo' and method 'muteVideo'");
    target.cbLocalVideo = Utils.castView(view, R.id.close_video_cb, "field 'cbLocalVideo'", CheckBox.class);
    closeVideoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // buttonView is passed so muteVideo can tell this box apart from cbUserLocalVideo, which
        // uses the same handler.
        target.muteVideo(buttonView, isChecked);
      }
    });
    // This second checkbox routes to the same muteVideo method, and its own view arrives as
    // buttonView.
    view = Utils.findRequiredView(source, R.id.user_close_video_cb, "field 'cbUserLocalVideo' and method 'muteVideo'");
    target.cbUserLocalVideo = Utils.castView(view, R.id.user_close_video_cb, "field 'cbUserLocalVideo'", CheckBox.class);
    userCloseVideoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.muteVideo(buttonView, isChecked);
      }
    });
    // send_gift_img and btn_user_gift_send below both call sendGift.
    view = Utils.findRequiredView(source, R.id.send_gift_img, "field 'imgSendGift' and method 'sendGift'");
    target.imgSendGift = Utils.castView(view, R.id.send_gift_img, "field 'imgSendGift'", ImageView.class);
    sendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendGift();
      }
    });
    // keyboard_img and btn_user_text_send below both call openKeyBoard.
    view = Utils.findRequiredView(source, R.id.keyboard_img, "field 'imgKeyBoard' and method 'openKeyBoard'");
    target.imgKeyBoard = Utils.castView(view, R.id.keyboard_img, "field 'imgKeyBoard'", ImageView.class);
    keyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openKeyBoard();
      }
    });
    // close_img and btn_user_close below both call leaveRoom.
    view = Utils.findRequiredView(source, R.id.close_img, "field 'imgClose' and method 'leaveRoom'");
    target.imgClose = Utils.castView(view, R.id.close_img, "field 'imgClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.leaveRoom();
      }
    });
    // These display-only views, such as the message list and gift views, are looked up and stored
    // without listeners.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'llBottom'", LinearLayout.class);
    target.rlBtnContain = Utils.findRequiredViewAsType(source, R.id.rl_btn_contain, "field 'rlBtnContain'", LinearLayout.class);
    target.giftItemView = Utils.findRequiredViewAsType(source, R.id.gift_item_view, "field 'giftItemView'", GiftItemView.class);
    target.giftSurfaceView = Utils.findRequiredViewAsType(source, R.id.large_gift_image_view, "field 'giftSurfaceView'", GiftSurfaceView.class);
    target.lvMessage = Utils.findRequiredViewAsType(source, R.id.message_rv, "field 'lvMessage'", MaxListView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvArrowTips = Utils.findRequiredViewAsType(source, R.id.tv_arrow_tips, "field 'tvArrowTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_user_mei_yan, "field 'btnUserMeiYan' and method 'addMeiyan'");
    target.btnUserMeiYan = Utils.castView(view, R.id.btn_user_mei_yan, "field 'btnUserMeiYan'", ImageView.class);
    userMeiYanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addMeiyan();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_switch_camera, "field 'btnUserSwitchCamera' and method 'switchCamera'");
    target.btnUserSwitchCamera = Utils.castView(view, R.id.btn_user_switch_camera, "field 'btnUserSwitchCamera'", ImageView.class);
    userSwitchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchCamera();
      }
    });
    // Mirrors btn_game_danmu_status above and calls the same setDanmeChaneg handler.
    view = Utils.findRequiredView(source, R.id.btn_user_game_danmu_status, "field 'btnUserDanmuStatus' and method 'setDanmeChaneg'");
    target.btnUserDanmuStatus = Utils.castView(view, R.id.btn_user_game_danmu_status, "field 'btnUserDanmuStatus'", ImageView.class);
    userDanmuStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDanmeChaneg();
      }
    });
    // This view is wired only for events. Its description names two methods and no field, so the
    // activity gets no reference to it.
    view = Utils.findRequiredView(source, R.id.gl_surface_view, "method 'switchVideo' and method 'ontouch'");
    glSurfaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // switchVideo receives the tapped view itself, unlike the other handlers, which take no
        // arguments.
        target.switchVideo(v);
      }
    });
    // The value that ontouch returns decides whether the touch is consumed. If it returns true,
    // Android skips the view's own touch handling, so the click listener above does not fire for
    // that gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.ontouch(event);
      }
    });
    // From here on, each view gets only a listener and no activity field. The reference kept here
    // exists only so unbind can detach that listener.
    view = Utils.findRequiredView(source, R.id.btn_user_face_more, "method 'playUserMoreStatus'");
    userFaceMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playUserMoreStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_small_game_img, "method 'playGame'");
    playSmallGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playGame();
      }
    });
    // Duplicates play_small_game_img, since both views call playGame.
    view = Utils.findRequiredView(source, R.id.btn_user_small_game, "method 'playGame'");
    userSmallGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playGame();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_gift_send, "method 'sendGift'");
    userGiftSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendGift();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_text_send, "method 'openKeyBoard'");
    userTextSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openKeyBoard();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_close, "method 'leaveRoom'");
    userCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.leaveRoom();
      }
    });
  }

  /**
   * Detaches the activity from its views. Calling it a second time throws, because target is
   * already null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoLiveWithFaceUActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so a repeated call stops at the check above instead of
    // running the cleanup again.
    this.target = null;

    // Nulls every activity field set in the constructor, so the activity no longer points at views
    // from the old hierarchy.
    target.drawerLayout = null;
    target.rlSideSlip = null;
    target.rlLocalVideoMask = null;
    target.closeHead = null;
    target.rlLocalVideoShrink = null;
    target.imgMyAvatar = null;
    target.imgVideoExpand = null;
    target.btnGamePlay = null;
    target.btnUserGamePlay = null;
    target.btnDanmuStatus = null;
    target.rlCountDownLayout = null;
    target.countDwonAvatarImg = null;
    target.remoteWindowLayout = null;
    target.imgHead = null;
    target.imgVipFlag = null;
    target.gradeView = null;
    target.tvNickName = null;
    target.tvId = null;
    target.tvAnchorType = null;
    target.tvFollow = null;
    target.tvTotalTime = null;
    target.tvGoldLackTips = null;
    target.layoutBottomRight = null;
    target.rlTimeRemain = null;
    target.pbTimeRemain = null;
    target.tvTimeRemain = null;
    target.tvCharge = null;
    target.tvBuyWechat = null;
    target.ivFaceMore = null;
    target.ivUserStatus = null;
    target.ivOpenGuard = null;
    target.tvCompeteGuard = null;
    target.currentGuardHead = null;
    target.mRecyclerGuard = null;
    target.imgSwitchCamera = null;
    target.danmakuViewGameWin = null;
    target.imgMeiyan = null;
    target.rlCloseLocakVideo = null;
    target.cbLocalVideo = null;
    target.cbUserLocalVideo = null;
    target.imgSendGift = null;
    target.imgKeyBoard = null;
    target.imgClose = null;
    target.llBottom = null;
    target.rlBtnContain = null;
    target.giftItemView = null;
    target.giftSurfaceView = null;
    target.lvMessage = null;
    target.ivArrow = null;
    target.tvArrowTips = null;
    target.btnUserMeiYan = null;
    target.btnUserSwitchCamera = null;
    target.btnUserDanmuStatus = null;

    // Removing each listener drops the anonymous class that captured target. This way, a view that
    // outlives the binding cannot call into the activity or keep it in memory.
    expandImgView.setOnClickListener(null);
    expandImgView = null;
    danmuStatusView.setOnClickListener(null);
    danmuStatusView = null;
    headImgView.setOnClickListener(null);
    headImgView = null;
    followView.setOnClickListener(null);
    followView = null;
    chargeView.setOnClickListener(null);
    chargeView = null;
    buyWechatView.setOnClickListener(null);
    buyWechatView = null;
    faceMoreView.setOnClickListener(null);
    faceMoreView = null;
    openGuardView.setOnClickListener(null);
    openGuardView = null;
    competeGuardView.setOnClickListener(null);
    competeGuardView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
    // The two checkboxes that follow carry checked-change listeners rather than click listeners,
    // so they are cleared by casting back to CompoundButton. That cast holds because the
    // constructor already cast both views to CheckBox.
    meiyanView.setOnClickListener(null);
    meiyanView = null;
    ((CompoundButton) closeVideoView).setOnCheckedChangeListener(null);
    closeVideoView = null;
    ((CompoundButton) userCloseVideoView).setOnCheckedChangeListener(null);
    userCloseVideoView = null;
    sendGiftView.setOnClickListener(null);
    sendGiftView = null;
    keyboardView.setOnClickListener(null);
    keyboardView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    userMeiYanView.setOnClickListener(null);
    userMeiYanView = null;
    userSwitchCameraView.setOnClickListener(null);
    userSwitchCameraView = null;
    userDanmuStatusView.setOnClickListener(null);
    userDanmuStatusView = null;
    // glSurfaceView is the only view with two listeners, so both the click and the touch listener
    // are removed before the reference is dropped.
    glSurfaceView.setOnClickListener(null);
    glSurfaceView.setOnTouchListener(null);
    glSurfaceView = null;
    userFaceMoreView.setOnClickListener(null);
    userFaceMoreView = null;
    playSmallGameView.setOnClickListener(null);
    playSmallGameView = null;
    userSmallGameView.setOnClickListener(null);
    userSmallGameView = null;
    userGiftSendView.setOnClickListener(null);
    userGiftSendView = null;
    userTextSendView.setOnClickListener(null);
    userTextSendView = null;
    userCloseView.setOnClickListener(null);
    userCloseView = null;
  }
}
