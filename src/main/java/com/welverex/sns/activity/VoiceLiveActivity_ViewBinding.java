/*
 * Looks up the views of a voice-live screen inside a root view and stores them in fields of a
 * VoiceLiveActivity. The constructor also hooks clicks and check changes on eight of those views
 * to methods of that activity. unbind() undoes both steps: it clears the activity's fields and
 * then takes the listeners off the views it kept. The constructor must run before unbind(), and
 * unbind() may run only once per instance.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleProgressBar;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.MaxListView;

public class VoiceLiveActivity_ViewBinding implements Unbinder {

  /**
   * Activity that receives the views and callbacks; set to null by unbind(), which is how a second
   * unbind() call is detected.
   */
  private VoiceLiveActivity target;
  /**
   * Only views that got a listener are kept in fields like this one, so unbind() can detach those
   * listeners later; plain lookups are not stored here.
   */
  private View buyWechatView;
  private View chargeView;
  private View headView;
  private View micCheckBox;
  private View giftView;
  private View speakerCheckBox;
  private View closeView;
  private View followView;

  @UiThread
  public VoiceLiveActivity_ViewBinding(final VoiceLiveActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the listener is set on
    // exactly the view just stored.
    View view;
    // Throws if R.id.tips_tv is missing from source or is not a TextView; the quoted text only
    // names the field in that error message.
    target.tvGoldLackTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvGoldLackTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy_wechat, "field 'tvBuyWechat' and method 'recommendOrBuyWechat'");
    target.tvBuyWechat = Utils.castView(view, R.id.buy_wechat, "field 'tvBuyWechat'", TextView.class);
    buyWechatView = view;
    // The debouncing listener drops repeated clicks that come in quick succession, so one burst of
    // taps does not call recommendOrBuyWechat several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recommendOrBuyWechat();
      }
    });
    target.rlTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_remain_layout, "field 'rlTimeRemain'", RelativeLayout.class);
    // The id name is used exactly as it is spelled in R.
    target.pbTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_reamin_progress_bar, "field 'pbTimeRemain'", CircleProgressBar.class);
    target.tvTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_remain_tv, "field 'tvTimeRemain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.charge_tv, "field 'tvCharge' and method 'toCharge'");
    target.tvCharge = Utils.castView(view, R.id.charge_tv, "field 'tvCharge'", TextView.class);
    chargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.head_img, "field 'imgHead' and method 'onHeadClick'");
    target.imgHead = Utils.castView(view, R.id.head_img, "field 'imgHead'", ImageView.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadClick();
      }
    });
    target.imgVipFlag = Utils.findRequiredViewAsType(source, R.id.vip_flag_img, "field 'imgVipFlag'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'tvNickName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvId'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.microphone_cb, "field 'cbMic' and method 'onMicCloseChecked'");
    target.cbMic = Utils.castView(view, R.id.microphone_cb, "field 'cbMic'", CheckBox.class);
    micCheckBox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onMicCloseChecked(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_img, "field 'imgGift' and method 'sendGift'");
    target.imgGift = Utils.castView(view, R.id.gift_img, "field 'imgGift'", ImageView.class);
    giftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendGift();
      }
    });
    view = Utils.findRequiredView(source, R.id.speaker_cb, "field 'cbSpeaker' and method 'onSpeakerOpenChecked'");
    target.cbSpeaker = Utils.castView(view, R.id.speaker_cb, "field 'cbSpeaker'", CheckBox.class);
    speakerCheckBox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onSpeakerOpenChecked(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_img, "field 'imgClose' and method 'closeVoiceLive'");
    target.imgClose = Utils.castView(view, R.id.close_img, "field 'imgClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeVoiceLive();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_btn, "field 'btnFollow' and method 'onFollowBtnClick'");
    target.btnFollow = Utils.castView(view, R.id.follow_btn, "field 'btnFollow'", Button.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowBtnClick();
      }
    });
    target.giftItemView = Utils.findRequiredViewAsType(source, R.id.gift_item_view, "field 'giftItemView'", GiftItemView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'tvTotalTime'", TextView.class);
    target.giftSurfaceView = Utils.findRequiredViewAsType(source, R.id.large_gift_image_view, "field 'giftSurfaceView'", GiftSurfaceView.class);
    // Last lookup; if any required id above is missing, construction fails part way and the
    // listeners already set stay attached.
    target.lvRecommendTopic = Utils.findRequiredViewAsType(source, R.id.recommend_topic_lv, "field 'lvRecommendTopic'", MaxListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceLiveActivity target = this.target;
    // A second unbind() finds target already null and throws, because this.target is cleared
    // before any other work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity no longer holds views after unbinding, and code that
    // touches these fields afterwards gets null.
    target.tvGoldLackTips = null;
    target.tvBuyWechat = null;
    target.rlTimeRemain = null;
    target.pbTimeRemain = null;
    target.tvTimeRemain = null;
    target.tvCharge = null;
    target.imgHead = null;
    target.imgVipFlag = null;
    target.tvNickName = null;
    target.tvId = null;
    target.llBottom = null;
    target.cbMic = null;
    target.imgGift = null;
    target.cbSpeaker = null;
    target.imgClose = null;
    target.btnFollow = null;
    target.giftItemView = null;
    target.tvTotalTime = null;
    target.giftSurfaceView = null;
    target.lvRecommendTopic = null;

    // Each anonymous listener holds a reference to target. Removing the listeners stops the views
    // from keeping the activity reachable, and stops late events from calling into it.
    buyWechatView.setOnClickListener(null);
    buyWechatView = null;
    chargeView.setOnClickListener(null);
    chargeView = null;
    headView.setOnClickListener(null);
    headView = null;
    ((CompoundButton) micCheckBox).setOnCheckedChangeListener(null);
    micCheckBox = null;
    giftView.setOnClickListener(null);
    giftView = null;
    ((CompoundButton) speakerCheckBox).setOnCheckedChangeListener(null);
    speakerCheckBox = null;
    closeView.setOnClickListener(null);
    closeView = null;
    followView.setOnClickListener(null);
    // After this line every field of the binding is null, so the instance cannot be used again.
    followView = null;
  }
}
