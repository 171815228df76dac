/*
 * Finds each bound view of GameListDialog by id in the given view, assigns it to the dialog's
 * fields and routes send-button clicks to sendGame; unbind undoes all of it.
 * ButterKnife.bind(this) in the dialog creates this object.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class GameListDialog_ViewBinding implements Unbinder {
    private GameListDialog target;
    private View sendButtonView;

    @UiThread
    public GameListDialog_ViewBinding(GameListDialog target, View view) {
        this.target = target;

        // Each lookup throws if the id is missing or of another type; the description string names
        // the field in that error.
        target.rvGame = Utils.findRequiredViewAsType(view, R.id.game_recycler_view, "field 'rvGame'", RecyclerView.class);
        target.rvTrueWords = Utils.findRequiredViewAsType(view, R.id.true_words_recycler_view, "field 'rvTrueWords'", RecyclerView.class);
        target.rbGame = Utils.findRequiredViewAsType(view, R.id.game_rv, "field 'rbGame'", RadioButton.class);
        target.rbTrueWords = Utils.findRequiredViewAsType(view, R.id.true_words_rv, "field 'rbTrueWords'", RadioButton.class);
        target.tvNum = Utils.findRequiredViewAsType(view, R.id.num_tv, "field 'tvNum'", TextView.class);
        target.radioGroup = Utils.findRequiredViewAsType(view, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);

        // Fetched as a plain View so it can be cast into btnSend and also kept for unbind to
        // detach its listener.
        View sendButton = Utils.findRequiredView(view, R.id.send_btn, "field 'btnSend' and method 'sendGame'");
        target.btnSend = Utils.castView(sendButton, R.id.send_btn, "field 'btnSend'", Button.class);
        sendButtonView = sendButton;
        // The debouncing listener ignores a repeat click that arrives right after another, so one
        // tap gives one sendGame call.
        sendButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sendGame();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GameListDialog target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvGame = null;
        target.rvTrueWords = null;
        target.rbGame = null;
        target.rbTrueWords = null;
        target.tvNum = null;
        target.radioGroup = null;
        target.btnSend = null;

        // Detaching the listener drops the button's reference to the dialog through the click
        // handler.
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
    }
}
