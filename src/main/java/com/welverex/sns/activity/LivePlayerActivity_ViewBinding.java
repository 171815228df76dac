/*
 * Connects the activity's clickable views to its handler methods: both send buttons call
 * onTextSendBtnClick, both close buttons call exitLiveRoom, and the follow button calls follow,
 * each through a debouncing listener. Every view is kept in a field so that unbind can remove its
 * listener. The base binding is set up first in the constructor and torn down last in unbind.
 */
package com.welverex.sns.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class LivePlayerActivity_ViewBinding extends GameLiveBaseActivity_ViewBinding {
    private LivePlayerActivity target;
    private View closeBtn;
    private View userCloseBtn;
    private View textSendBtn;
    private View userTextSendBtn;
    private View followBtn;

    @UiThread
    public LivePlayerActivity_ViewBinding(LivePlayerActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.text_send_btn, "method 'onTextSendBtnClick'");
        textSendBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTextSendBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_user_text_send, "method 'onTextSendBtnClick'");
        userTextSendBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTextSendBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_btn, "method 'exitLiveRoom'");
        closeBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exitLiveRoom();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_user_close, "method 'exitLiveRoom'");
        userCloseBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exitLiveRoom();
            }
        });
        view = Utils.findRequiredView(source, R.id.follow_btn, "method 'follow'");
        followBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.follow();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Listeners are cleared before the references are dropped so that the views stop calling
        // into the activity.
        textSendBtn.setOnClickListener(null);
        textSendBtn = null;
        userTextSendBtn.setOnClickListener(null);
        userTextSendBtn = null;
        closeBtn.setOnClickListener(null);
        closeBtn = null;
        userCloseBtn.setOnClickListener(null);
        userCloseBtn = null;
        followBtn.setOnClickListener(null);
        followBtn = null;

        super.unbind();
    }
}
