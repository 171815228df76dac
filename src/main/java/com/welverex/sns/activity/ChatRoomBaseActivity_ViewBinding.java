/*
 * Binds the views of a chat room layout onto fields of a ChatRoomBaseActivity and routes clicks on
 * seven of them to the activity's single onViewClicked method. The constructor finds each view by
 * id under the given source view, casts it to the field's type and stores it on the target. The
 * clickable views are also kept in this object's own fields. unbind reverses all of this: it
 * clears the target's fields, then removes and drops the click listeners, and it may run only once
 * per binding.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.room.ui.GridVideoViewContainer;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.MaxListView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class ChatRoomBaseActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value is how unbind detects that the
     * bindings were already cleared.
     */
    private ChatRoomBaseActivity target;

    /**
     * These seven fields hold the views that got click listeners, so unbind can still reach them
     * to remove the listeners after the target's fields have been nulled.
     */
    private View viewIvBack;
    private View viewTvRoomNotice;
    private View viewBtnVoice;
    private View viewBtnFlower;
    private View viewBtnGift;
    private View viewBtnMessage;
    private View viewBtnMeiyan;

    /**
     * Must run on the UI thread, with source being a view whose hierarchy contains every id below.
     * ButterKnife's required lookups throw an IllegalStateException for a missing id or a view of
     * the wrong class, so no field is silently left null.
     */
    @UiThread
    public ChatRoomBaseActivity_ViewBinding(final ChatRoomBaseActivity target, View source) {
        this.target = target;

        View view;
        // The description string only feeds the error message, naming the field and the method
        // that needed this id.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // ButterKnife's debouncing listener ignores a click that arrives before the main thread
        // has re-enabled clicks after the previous one. The flag is shared by all such listeners,
        // so a fast double tap, even across two of these buttons, reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener here passes the clicked view to the same method, so onViewClicked
                // has to tell the buttons apart, for example by v.getId().
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are found and cast in one step and are not kept here,
        // since unbind has no listener to remove from them.
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_room_notice, "field 'tvRoomNotice' and method 'onViewClicked'");
        target.tvRoomNotice = Utils.castView(view, R.id.tv_room_notice, "field 'tvRoomNotice'", TextView.class);
        viewTvRoomNotice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imMsgLv = Utils.findRequiredViewAsType(source, R.id.im_msg_lv, "field 'imMsgLv'", MaxListView.class);
        view = Utils.findRequiredView(source, R.id.btn_voice, "field 'btnVoice' and method 'onViewClicked'");
        target.btnVoice = Utils.castView(view, R.id.btn_voice, "field 'btnVoice'", ImageView.class);
        viewBtnVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_flower, "field 'btnFlower' and method 'onViewClicked'");
        target.btnFlower = Utils.castView(view, R.id.btn_flower, "field 'btnFlower'", ImageView.class);
        viewBtnFlower = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_gift, "field 'btnGift' and method 'onViewClicked'");
        target.btnGift = Utils.castView(view, R.id.btn_gift, "field 'btnGift'", ImageView.class);
        viewBtnGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_message, "field 'btnMessage' and method 'onViewClicked'");
        target.btnMessage = Utils.castView(view, R.id.btn_message, "field 'btnMessage'", ImageView.class);
        viewBtnMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvOnline = Utils.findRequiredViewAsType(source, R.id.rv_online, "field 'rvOnline'", RecyclerView.class);
        target.rvConnect = Utils.findRequiredViewAsType(source, R.id.rv_connect, "field 'rvConnect'", RecyclerView.class);
        target.rlParentView = Utils.findRequiredViewAsType(source, R.id.parentview, "field 'rlParentView'", RelativeLayout.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", TXCloudVideoView.class);
        target.mGridVideoViewContainer = Utils.findRequiredViewAsType(source, R.id.grid_video_view_container, "field 'mGridVideoViewContainer'", GridVideoViewContainer.class);
        target.giftSurfaceView = Utils.findRequiredViewAsType(source, R.id.large_gift_img, "field 'giftSurfaceView'", GiftSurfaceView.class);
        target.topGiftView = Utils.findRequiredViewAsType(source, R.id.top_gift_item, "field 'topGiftView'", GiftItemView.class);
        target.bottomGiftView = Utils.findRequiredViewAsType(source, R.id.bottom_gift_item, "field 'bottomGiftView'", GiftItemView.class);
        view = Utils.findRequiredView(source, R.id.btn_meiyan, "field 'btnMeiyan' and method 'onViewClicked'");
        target.btnMeiyan = Utils.castView(view, R.id.btn_meiyan, "field 'btnMeiyan'", ImageView.class);
        viewBtnMeiyan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.danmakuView = Utils.findRequiredViewAsType(source, R.id.danmakuView, "field 'danmakuView'", DanmakuView.class);
        // This field keeps the stub as it was found at bind time. Once the stub is inflated it
        // leaves the hierarchy, so the field still points at the stub and not at the inflated
        // layout.
        target.viewStub = Utils.findRequiredViewAsType(source, R.id.vs_connect, "field 'viewStub'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatRoomBaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each field drops the activity's references to views of a layout that is being
        // torn down, and any later use of them fails fast with a null pointer.
        target.ivBack = null;
        target.ivHead = null;
        target.tvNickname = null;
        target.tvCount = null;
        target.tvRoomNotice = null;
        target.imMsgLv = null;
        target.btnVoice = null;
        target.btnFlower = null;
        target.btnGift = null;
        target.btnMessage = null;
        target.rvOnline = null;
        target.rvConnect = null;
        target.rlParentView = null;
        target.videoView = null;
        target.mGridVideoViewContainer = null;
        target.giftSurfaceView = null;
        target.topGiftView = null;
        target.bottomGiftView = null;
        target.btnMeiyan = null;
        target.danmakuView = null;
        target.viewStub = null;

        // Each anonymous listener captures the target activity. Removing it stops a view that is
        // still alive from keeping the activity reachable or calling onViewClicked after
        // unbinding.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvRoomNotice.setOnClickListener(null);
        viewTvRoomNotice = null;
        viewBtnVoice.setOnClickListener(null);
        viewBtnVoice = null;
        viewBtnFlower.setOnClickListener(null);
        viewBtnFlower = null;
        viewBtnGift.setOnClickListener(null);
        viewBtnGift = null;
        viewBtnMessage.setOnClickListener(null);
        viewBtnMessage = null;
        viewBtnMeiyan.setOnClickListener(null);
        viewBtnMeiyan = null;
    }
}
