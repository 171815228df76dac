/*
 * Binds the views of FriendChatActivity's layout into the activity's fields: the message lists,
 * the input row, the title bar with its VIP and grade indicators, the gift display, the coin-cost
 * tips panel and the notice flipper. Only the cancel-tips text view gets a click listener, which
 * calls cancelShowMsgCoinTips(). unbind() clears every bound field and that listener, and throws
 * if the binding was already cleared.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.GradeView;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FriendChatActivity_ViewBinding implements Unbinder {
  private FriendChatActivity target;

  /**
   * The one clickable view, kept so unbind() can remove its listener after the activity's field is
   * nulled.
   */
  private View cancelShowTipView;

  @UiThread
  public FriendChatActivity_ViewBinding(final FriendChatActivity target, View source) {
    this.target = target;

    // Used only for the cancel-tips view, which needs both a field and a listener.
    View view;
    // Each lookup throws with the quoted field name if the id is missing, so every view bound
    // below must exist in the layout.
    target.friendChatBottomRv = Utils.findRequiredViewAsType(source, R.id.friend_chat_bottom_rv, "field 'friendChatBottomRv'", RecyclerView.class);
    target.friendChatRv = Utils.findRequiredViewAsType(source, R.id.friend_chat_rv, "field 'friendChatRv'", RecyclerView.class);
    target.etInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'etInputContent'", EditText.class);
    target.ivSend = Utils.findRequiredViewAsType(source, R.id.iv_send, "field 'ivSend'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The refresh layout is bound by its exact SmartRefreshLayout type, so the layout must declare
    // that class for this id.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.tvSendVoice = Utils.findRequiredViewAsType(source, R.id.tv_send_voice, "field 'tvSendVoice'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.rlMiddle = Utils.findRequiredViewAsType(source, R.id.rl_middle, "field 'rlMiddle'", RelativeLayout.class);
    target.imgVipFlag = Utils.findRequiredViewAsType(source, R.id.vip_flag_img, "field 'imgVipFlag'", ImageView.class);
    target.gradeView = Utils.findRequiredViewAsType(source, R.id.grade_view, "field 'gradeView'", GradeView.class);
    target.tvAnchorType = Utils.findRequiredViewAsType(source, R.id.anchor_type_tv, "field 'tvAnchorType'", TextView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // The gift_img id is bound as a GiftSurfaceView, so the view in the layout must be of that
    // type or the cast throws.
    target.imgGift = Utils.findRequiredViewAsType(source, R.id.gift_img, "field 'imgGift'", GiftSurfaceView.class);
    target.giftItemView = Utils.findRequiredViewAsType(source, R.id.gift_item, "field 'giftItemView'", GiftItemView.class);
    target.messageCoinTipsLayout = Utils.findRequiredViewAsType(source, R.id.message_coin_tips_layout, "field 'messageCoinTipsLayout'", RelativeLayout.class);
    target.tvMsgMorMalCoin = Utils.findRequiredViewAsType(source, R.id.normal_msg_coin_tv, "field 'tvMsgMorMalCoin'", TextView.class);
    target.tvMsgVipCoin = Utils.findRequiredViewAsType(source, R.id.vip_msg_coin_tv, "field 'tvMsgVipCoin'", TextView.class);
    // The description names both the field and the method, so a missing id reports both in the
    // error.
    view = Utils.findRequiredView(source, R.id.cancel_show_tip_tv, "field 'tvCancelShowTips' and method 'cancelShowMsgCoinTips'");
    target.tvCancelShowTips = Utils.castView(view, R.id.cancel_show_tip_tv, "field 'tvCancelShowTips'", TextView.class);
    cancelShowTipView = view;
    // Debounced, so a quick double tap calls cancelShowMsgCoinTips() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelShowMsgCoinTips();
      }
    });
    // Bound after the listener; order has no effect here because each id is looked up on its own.
    target.viewFlipperLayout = Utils.findRequiredViewAsType(source, R.id.view_fillper_layout, "field 'viewFlipperLayout'", NoticeViewFlipperLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendChatActivity target = this.target;
    // Guards against a second unbind(), which would otherwise act on an activity no longer tied to
    // this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendChatBottomRv = null;
    target.friendChatRv = null;
    target.etInputContent = null;
    target.ivSend = null;
    target.ivBack = null;
    target.refreshLayout = null;
    target.ivVoice = null;
    target.tvSendVoice = null;
    target.ivAdd = null;
    target.rlBottom = null;
    target.ll = null;
    target.rlMiddle = null;
    target.imgVipFlag = null;
    target.gradeView = null;
    target.tvAnchorType = null;
    target.tvTitleName = null;
    target.imgGift = null;
    target.giftItemView = null;
    target.messageCoinTipsLayout = null;
    target.tvMsgMorMalCoin = null;
    target.tvMsgVipCoin = null;
    target.tvCancelShowTips = null;
    target.viewFlipperLayout = null;

    // Removing the listener drops the view's reference to the activity, which the anonymous
    // listener holds through target.
    cancelShowTipView.setOnClickListener(null);
    cancelShowTipView = null;
  }
}
