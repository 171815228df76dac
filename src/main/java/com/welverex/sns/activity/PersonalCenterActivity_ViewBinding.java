/*
 * Connects PersonalCenterActivity's view fields to views found by id in a source view, and sends
 * clicks on ten views to the activity's handler methods. The constructor looks up each view and
 * casts it to its field type. For each clickable view it also keeps a private reference. unbind
 * later nulls every field and detaches those listeners through the saved references. The
 * constructor must run on the UI thread with the layout already inflated, and unbind may run only
 * once after it.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.GradeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the target activity plus one View per click-bound id. These references let unbind remove
 * listeners after the target's fields are nulled, and also for the two ids that have no field on
 * the activity.
 */
public class PersonalCenterActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared at the start of unbind; a null value means the bindings
     * were already released.
     */
    private PersonalCenterActivity target;

    /**
     * This view and viewFollowBtn both call addOrCancelFollow, so two separate buttons on the page
     * share one handler.
     */
    private View viewUserFollowBtn;
    private View viewBackImg;
    private View viewMoreImg;
    private View viewVoiceSignatureImg;
    private View viewFollowBtn;
    private View viewCheckWechat;
    private View viewPhotoMore;
    private View viewVideoMore;
    /**
     * viewVideoCall and viewTextChat back ids that are bound only for clicks; these fields are the
     * only references this class keeps to those two views.
     */
    private View viewVideoCall;
    private View viewTextChat;

    @UiThread
    public PersonalCenterActivity_ViewBinding(final PersonalCenterActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each view that needs both a field assignment and a click
        // listener.
        View view;
        target.hobbyLabel = Utils.findRequiredViewAsType(source, R.id.hobby_label, "field 'hobbyLabel'", TextView.class);
        target.hobbyTv = Utils.findRequiredViewAsType(source, R.id.hobby_tv, "field 'hobbyTv'", TextView.class);
        // photoDivider and dividerView are left as plain View because no type is requested for
        // them.
        target.photoDivider = Utils.findRequiredView(source, R.id.photo_divider, "field 'photoDivider'");
        // For click-bound views, lookup and cast are split. The raw View is found once, cast into
        // the field and also kept in viewUserFollowBtn, so its listener can still be removed after
        // the field is nulled.
        view = Utils.findRequiredView(source, R.id.user_follow_btn, "field 'userFollowBtn' and method 'addOrCancelFollow'");
        target.userFollowBtn = Utils.castView(view, R.id.user_follow_btn, "field 'userFollowBtn'", Button.class);
        viewUserFollowBtn = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // main thread, so a quick double tap runs addOrCancelFollow once instead of twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls through the captured final constructor parameter, not this.target, so the
                // listener would still reach the activity after unbind nulls this.target; unbind
                // removes the listener for that reason.
                target.addOrCancelFollow();
            }
        });
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        // The id bg_img feeds a field with a different name, imgCover; the quoted description
        // names the field, so a failed lookup reports the field a maintainer sees in the activity.
        target.imgCover = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'imgCover'", ImageView.class);
        target.dividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
        target.addressLabel = Utils.findRequiredViewAsType(source, R.id.address_label, "field 'addressLabel'", TextView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'rlTitle'", RelativeLayout.class);
        // The back image is bound both as imgBack and to the activity's back method, with the same
        // split lookup and saved reference as the follow button.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
        target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
        viewBackImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.imgVipFlag = Utils.findRequiredViewAsType(source, R.id.vip_flag_img, "field 'imgVipFlag'", ImageView.class);
        target.gradeView = Utils.findRequiredViewAsType(source, R.id.grade_view, "field 'gradeView'", GradeView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
        target.tvAnchorType = Utils.findRequiredViewAsType(source, R.id.anchor_type_tv, "field 'tvAnchorType'", TextView.class);
        // The more image follows the same pattern: field imgMore, handler more, and its saved
        // reference viewMoreImg.
        view = Utils.findRequiredView(source, R.id.more_img, "field 'imgMore' and method 'more'");
        target.imgMore = Utils.castView(view, R.id.more_img, "field 'imgMore'", ImageView.class);
        viewMoreImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.more();
            }
        });
        target.rlAnchorId = Utils.findRequiredViewAsType(source, R.id.anchor_id_layout, "field 'rlAnchorId'", RelativeLayout.class);
        target.imgAnchorOnlineStatus = Utils.findRequiredViewAsType(source, R.id.anchor_online_status_img, "field 'imgAnchorOnlineStatus'", ImageView.class);
        // The voice signature image is clickable and calls playVoiceSignature; the play icon,
        // seconds text and no-signature image below are field-only and get no listener.
        view = Utils.findRequiredView(source, R.id.voice_signature_img, "field 'imgVoiceSignature' and method 'playVoiceSignature'");
        target.imgVoiceSignature = Utils.castView(view, R.id.voice_signature_img, "field 'imgVoiceSignature'", ImageView.class);
        viewVoiceSignatureImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playVoiceSignature();
            }
        });
        target.imgVoiceSignaturePlay = Utils.findRequiredViewAsType(source, R.id.voice_signature_play_img, "field 'imgVoiceSignaturePlay'", ImageView.class);
        target.tvVoiceSignatureTime = Utils.findRequiredViewAsType(source, R.id.voice_seconds_tv, "field 'tvVoiceSignatureTime'", TextView.class);
        target.imgNoVoiceSignature = Utils.findRequiredViewAsType(source, R.id.no_voice_signature, "field 'imgNoVoiceSignature'", ImageView.class);
        target.tvAnchorId = Utils.findRequiredViewAsType(source, R.id.anchor_id_tv, "field 'tvAnchorId'", TextView.class);
        target.rlCommonUserId = Utils.findRequiredViewAsType(source, R.id.user_id_layout, "field 'rlCommonUserId'", RelativeLayout.class);
        target.imgUserOnlineStatus = Utils.findRequiredViewAsType(source, R.id.user_online_status_img, "field 'imgUserOnlineStatus'", ImageView.class);
        target.tvUserId = Utils.findRequiredViewAsType(source, R.id.user_id_tv, "field 'tvUserId'", TextView.class);
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
        target.rlQuote = Utils.findRequiredViewAsType(source, R.id.quote_layout, "field 'rlQuote'", RelativeLayout.class);
        target.rlVideoQuote = Utils.findRequiredViewAsType(source, R.id.video_quote_layout, "field 'rlVideoQuote'", RelativeLayout.class);
        target.tvVideoQuote = Utils.findRequiredViewAsType(source, R.id.video_quote, "field 'tvVideoQuote'", TextView.class);
        // Second view wired to addOrCancelFollow. It has its own field and saved reference, so
        // unbind detaches it separately from user_follow_btn.
        view = Utils.findRequiredView(source, R.id.follow_btn, "field 'btnFollow' and method 'addOrCancelFollow'");
        target.btnFollow = Utils.castView(view, R.id.follow_btn, "field 'btnFollow'", Button.class);
        viewFollowBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addOrCancelFollow();
            }
        });
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'tvAddress'", TextView.class);
        target.tvProfession = Utils.findRequiredViewAsType(source, R.id.profession_tv, "field 'tvProfession'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'tvAge'", TextView.class);
        target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.constellation_tv, "field 'tvConstellation'", TextView.class);
        target.rlWechat = Utils.findRequiredViewAsType(source, R.id.wechat_layout, "field 'rlWechat'", RelativeLayout.class);
        target.rlSignature = Utils.findRequiredViewAsType(source, R.id.signature_layout, "field 'rlSignature'", RelativeLayout.class);
        target.tvWechatNum = Utils.findRequiredViewAsType(source, R.id.wechat_num_tv, "field 'tvWechatNum'", TextView.class);
        target.imgWechatCover = Utils.findRequiredViewAsType(source, R.id.wechat_num_cover_img, "field 'imgWechatCover'", ImageView.class);
        // The check-wechat text is both a field and a click target for checkOrCopyWechat; the
        // number text and cover image next to it are field-only.
        view = Utils.findRequiredView(source, R.id.check_wechat_tv, "field 'tvCheckWechat' and method 'checkOrCopyWechat'");
        target.tvCheckWechat = Utils.castView(view, R.id.check_wechat_tv, "field 'tvCheckWechat'", TextView.class);
        viewCheckWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkOrCopyWechat();
            }
        });
        // The photo-more and video-more texts each get a field plus a listener, calling
        // checkMorePhoto and checkMoreVideo respectively.
        view = Utils.findRequiredView(source, R.id.photo_more_tv, "field 'tvPhotoCheckMore' and method 'checkMorePhoto'");
        target.tvPhotoCheckMore = Utils.castView(view, R.id.photo_more_tv, "field 'tvPhotoCheckMore'", TextView.class);
        viewPhotoMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkMorePhoto();
            }
        });
        view = Utils.findRequiredView(source, R.id.video_more_tv, "field 'tvVideoCheckMore' and method 'checkMoreVideo'");
        target.tvVideoCheckMore = Utils.castView(view, R.id.video_more_tv, "field 'tvVideoCheckMore'", TextView.class);
        viewVideoMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkMoreVideo();
            }
        });
        target.tvSignature = Utils.findRequiredViewAsType(source, R.id.signature_tv, "field 'tvSignature'", TextView.class);
        // The three RecyclerViews are only assigned to fields here; nothing in this class
        // configures them.
        target.rvGuard = Utils.findRequiredViewAsType(source, R.id.guard_rv, "field 'rvGuard'", RecyclerView.class);
        target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.photo_rv, "field 'rvPhoto'", RecyclerView.class);
        target.rlVideo = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'rlVideo'", RelativeLayout.class);
        target.rlGuardContain = Utils.findRequiredViewAsType(source, R.id.rl_guard_contain, "field 'rlGuardContain'", RelativeLayout.class);
        target.rvVideo = Utils.findRequiredViewAsType(source, R.id.video_rv, "field 'rvVideo'", RecyclerView.class);
        target.llChat = Utils.findRequiredViewAsType(source, R.id.chat_layout, "field 'llChat'", LinearLayout.class);
        target.tvPhototips = Utils.findRequiredViewAsType(source, R.id.tv_photo_tips, "field 'tvPhototips'", TextView.class);
        // No field is assigned because the description names only a method. The view is looked up
        // for its click alone and kept just in viewVideoCall.
        view = Utils.findRequiredView(source, R.id.video_call_img, "method 'onVideoCallClick'");
        viewVideoCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVideoCallClick();
            }
        });
        // Same click-only binding as the video call image; this one calls messageChat and keeps
        // its reference in viewTextChat.
        view = Utils.findRequiredView(source, R.id.text_chat_img, "method 'messageChat'");
        viewTextChat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.messageChat();
            }
        });
    }

    /**
     * Releases the activity's view references and click listeners. A second call throws
     * IllegalStateException because the first call already nulled this.target.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so this.target can be cleared right after the null check; the check
        // and the clear together make unbind single-use.
        PersonalCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor set. A field added to the constructor needs a matching
        // line here, or the activity keeps holding that view after unbind.
        target.hobbyLabel = null;
        target.hobbyTv = null;
        target.photoDivider = null;
        target.userFollowBtn = null;
        target.smartRefreshLayout = null;
        target.scrollView = null;
        target.imgCover = null;
        target.dividerView = null;
        target.addressLabel = null;
        target.rlTitle = null;
        target.imgBack = null;
        target.imgVipFlag = null;
        target.gradeView = null;
        target.tvNickName = null;
        target.tvAnchorType = null;
        target.imgMore = null;
        target.rlAnchorId = null;
        target.imgAnchorOnlineStatus = null;
        target.imgVoiceSignature = null;
        target.imgVoiceSignaturePlay = null;
        target.tvVoiceSignatureTime = null;
        target.imgNoVoiceSignature = null;
        target.tvAnchorId = null;
        target.rlCommonUserId = null;
        target.imgUserOnlineStatus = null;
        target.tvUserId = null;
        target.imgHead = null;
        target.rlQuote = null;
        target.rlVideoQuote = null;
        target.tvVideoQuote = null;
        target.btnFollow = null;
        target.tvAddress = null;
        target.tvProfession = null;
        target.tvAge = null;
        target.tvConstellation = null;
        target.rlWechat = null;
        target.rlSignature = null;
        target.tvWechatNum = null;
        target.imgWechatCover = null;
        target.tvCheckWechat = null;
        target.tvPhotoCheckMore = null;
        target.tvVideoCheckMore = null;
        target.tvSignature = null;
        target.rvGuard = null;
        target.rvPhoto = null;
        target.rlVideo = null;
        target.rlGuardContain = null;
        target.rvVideo = null;
        target.llChat = null;
        target.tvPhototips = null;

        // Listeners are detached through the saved references because the target's fields are
        // already null and two of these views have no field at all; each saved reference is then
        // nulled too.
        viewUserFollowBtn.setOnClickListener(null);
        viewUserFollowBtn = null;
        viewBackImg.setOnClickListener(null);
        viewBackImg = null;
        viewMoreImg.setOnClickListener(null);
        viewMoreImg = null;
        viewVoiceSignatureImg.setOnClickListener(null);
        viewVoiceSignatureImg = null;
        viewFollowBtn.setOnClickListener(null);
        viewFollowBtn = null;
        viewCheckWechat.setOnClickListener(null);
        viewCheckWechat = null;
        viewPhotoMore.setOnClickListener(null);
        viewPhotoMore = null;
        viewVideoMore.setOnClickListener(null);
        viewVideoMore = null;
        viewVideoCall.setOnClickListener(null);
        viewVideoCall = null;
        viewTextChat.setOnClickListener(null);
        viewTextChat = null;
    }
}
