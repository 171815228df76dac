/*
 * Connects NewPftInformationActivity's 28 view fields to its layout. It also routes clicks from
 * ten views to the activity's single onViewClicked(View) through debounced listeners. The
 * constructor looks up each required id and casts it to the declared type, throwing if any is
 * missing or mismatched. Each clickable view is also kept in a field of this class so unbind can
 * remove its listener. unbind nulls every bound field on the activity, detaches and forgets the
 * ten listeners, and works only once; a second call throws.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class NewPftInformationActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a later unbind sees null and throws.
   */
  private NewPftInformationActivity target;

  /**
   * Each of these fields holds one clickable row or button so unbind can clear its listener after
   * the activity's fields are gone.
   */
  private View nicknameView;

  private View coverBackgroundView;

  private View signatureView;

  private View ageView;

  private View voiceSignatureView;

  private View pictureView;

  private View videoView;

  private View numberView;

  private View headPortraiView;

  /**
   * The submit view is bound as a TextView, not a Button.
   */
  private View submitView;

  @UiThread
  public NewPftInformationActivity_ViewBinding(final NewPftInformationActivity target,
      View source) {
    // Lookups run in this order, so if several ids are missing, the first one reached is the one
    // reported.
    this.target = target;

    View view;
    // The plain display fields are cast with findRequiredViewAsType; only views that also get a
    // click handler use findRequiredView and then castView.
    target.tvTelephone = Utils.findRequiredViewAsType(source, R.id.telephone, "field 'tvTelephone'", TextView.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    target.tvNicknameHint = Utils.findRequiredViewAsType(source, R.id.tv_nickname_hint, "field 'tvNicknameHint'", TextView.class);
    target.myNickname = Utils.findRequiredViewAsType(source, R.id.my_nickname, "field 'myNickname'", TextView.class);
    // The description names both the field and the method, so a missing rl_nickname reports both
    // bindings.
    view = Utils.findRequiredView(source, R.id.rl_nickname, "field 'rlNickname' and method 'onViewClicked'");
    target.rlNickname = Utils.castView(view, R.id.rl_nickname, "field 'rlNickname'", RelativeLayout.class);
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view passes itself to the same onViewClicked, so the activity has to
        // tell the rows apart by the view it receives, such as its id.
        target.onViewClicked(p0);
      }
    });
    target.tvHeadPortraiHint = Utils.findRequiredViewAsType(source, R.id.tv_head_portrai_hint, "field 'tvHeadPortraiHint'", TextView.class);
    target.tvHeadPortrait = Utils.findRequiredViewAsType(source, R.id.tv_head_portrait, "field 'tvHeadPortrait'", TextView.class);
    target.tvvCoverBj = Utils.findRequiredViewAsType(source, R.id.tvv_cover_bj, "field 'tvvCoverBj'", TextView.class);
    // Same pattern for the cover-background row: look it up, cast it, keep it in
    // coverBackgroundView, then wire its click.
    view = Utils.findRequiredView(source, R.id.rl_cover_background, "field 'rlCoverBackground' and method 'onViewClicked'");
    target.rlCoverBackground = Utils.castView(view, R.id.rl_cover_background, "field 'rlCoverBackground'", RelativeLayout.class);
    coverBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The signature label and value are display-only; the surrounding rl_signature row is what
    // receives clicks.
    target.tvSignatureLable = Utils.findRequiredViewAsType(source, R.id.tv_signature_lable, "field 'tvSignatureLable'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_signature, "field 'rlSignature' and method 'onViewClicked'");
    target.rlSignature = Utils.castView(view, R.id.rl_signature, "field 'rlSignature'", RelativeLayout.class);
    signatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvAge is display-only; clicks go to the rl_age row bound next.
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_age, "field 'rlAge' and method 'onViewClicked'");
    target.rlAge = Utils.castView(view, R.id.rl_age, "field 'rlAge'", RelativeLayout.class);
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The hobby and professional inputs are EditTexts with no click handler; rlHobby is bound but
    // is not wired to onViewClicked.
    target.etHobby = Utils.findRequiredViewAsType(source, R.id.et_hobby, "field 'etHobby'", EditText.class);
    target.rlHobby = Utils.findRequiredViewAsType(source, R.id.rl_hobby, "field 'rlHobby'", RelativeLayout.class);
    target.etProfessional = Utils.findRequiredViewAsType(source, R.id.et_professional, "field 'etProfessional'", EditText.class);
    target.tvVoiceLable = Utils.findRequiredViewAsType(source, R.id.tv_voice_lable, "field 'tvVoiceLable'", TextView.class);
    // The description text names 'voiceSignatureStatus', while the field assigned is
    // voiceSignatureStatusView.
    target.voiceSignatureStatusView = Utils.findRequiredViewAsType(source, R.id.voice_signature_status, "field 'voiceSignatureStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_voice_signature, "field 'rlVoiceSignature' and method 'onViewClicked'");
    target.rlVoiceSignature = Utils.castView(view, R.id.rl_voice_signature, "field 'rlVoiceSignature'", RelativeLayout.class);
    voiceSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The picture and video status labels are display-only; their rl_picture and rl_video rows
    // carry the click handlers.
    target.tvPictureStatus = Utils.findRequiredViewAsType(source, R.id.tv_picture_status, "field 'tvPictureStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_picture, "field 'rlPicture' and method 'onViewClicked'");
    target.rlPicture = Utils.castView(view, R.id.rl_picture, "field 'rlPicture'", RelativeLayout.class);
    pictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVideoStatus = Utils.findRequiredViewAsType(source, R.id.tv_video_status, "field 'tvVideoStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_video, "field 'rlVideo' and method 'onViewClicked'");
    target.rlVideo = Utils.castView(view, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_parent is cast to LinearLayout even though its prefix matches the RelativeLayout rows.
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", LinearLayout.class);
    // The rl_number row has no separate label field bound here, only the clickable row.
    view = Utils.findRequiredView(source, R.id.rl_number, "field 'rlNumber' and method 'onViewClicked'");
    target.rlNumber = Utils.castView(view, R.id.rl_number, "field 'rlNumber'", RelativeLayout.class);
    numberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The head-portrait row is looked up after the number row, even though its hint and label
    // fields were bound earlier.
    view = Utils.findRequiredView(source, R.id.rl_head_portrai, "field 'rlHeadPortrai' and method 'onViewClicked'");
    target.rlHeadPortrai = Utils.castView(view, R.id.rl_head_portrai, "field 'rlHeadPortrai'", RelativeLayout.class);
    headPortraiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    // If btn_submit is not a TextView or a subclass of it, castView throws.
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared, so the nulling below still
    // reaches the activity.
    NewPftInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 28 fields set in the constructor are nulled here so the activity no longer holds views
    // after unbinding.
    target.tvTelephone = null;
    target.ivPhone = null;
    target.tvNicknameHint = null;
    target.myNickname = null;
    target.rlNickname = null;
    target.tvHeadPortraiHint = null;
    target.tvHeadPortrait = null;
    target.tvvCoverBj = null;
    target.rlCoverBackground = null;
    target.tvSignatureLable = null;
    target.tvSignature = null;
    target.rlSignature = null;
    target.tvAge = null;
    target.rlAge = null;
    target.etHobby = null;
    target.rlHobby = null;
    target.etProfessional = null;
    target.tvVoiceLable = null;
    target.voiceSignatureStatusView = null;
    target.rlVoiceSignature = null;
    target.tvPictureStatus = null;
    target.rlPicture = null;
    target.tvVideoStatus = null;
    target.rlVideo = null;
    target.rlParent = null;
    target.rlNumber = null;
    target.rlHeadPortrai = null;
    target.btnSubmit = null;

    // Each of the ten listeners is removed before its view reference is dropped, breaking the
    // view-to-activity link through the listener.
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    coverBackgroundView.setOnClickListener(null);
    coverBackgroundView = null;
    signatureView.setOnClickListener(null);
    signatureView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    voiceSignatureView.setOnClickListener(null);
    voiceSignatureView = null;
    pictureView.setOnClickListener(null);
    pictureView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    numberView.setOnClickListener(null);
    numberView = null;
    headPortraiView.setOnClickListener(null);
    headPortraiView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
