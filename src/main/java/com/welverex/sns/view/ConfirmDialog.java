/*
 * Builds a message dialog with an OK button and an optional cancel button. Each constructor runs
 * initView before setMessage, because setMessage writes into the view that initView looks up. The
 * message field is shared with a pre-draw listener that centers a one-line message and left-aligns
 * a wrapped one. Cancel dismisses the dialog unless setCancelListener supplies a handler.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.utils.AppLogger;

public class ConfirmDialog extends Dialog {
    private TextView messageView, okButton, cancelButton;
    private View dividerLine;
    private View.OnClickListener cancelListener;
    private boolean hasTwoButtons;
    private String message;

    public ConfirmDialog(Context context, String message, boolean hasTwoButtons) {
        super(context, R.style.custom_dialog);
        this.message = message;
        this.hasTwoButtons = hasTwoButtons;
        initView();
        setMessage(message);
    }

    /**
     * The message field is still null here, so the text starts empty and the pre-draw check leaves
     * gravity alone until setMessage supplies text.
     */
    public ConfirmDialog(Context context, boolean hasTwoButtons) {
        super(context, R.style.custom_dialog);
        this.hasTwoButtons = hasTwoButtons;
        initView();
        setMessage(message);
    }

    private void initView() {
        setContentView(R.layout.common_dialog_message);
        okButton = (TextView) findViewById(R.id.tv_ok);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A supplied cancel handler replaces the default dismissal, so it must dismiss the
                // dialog itself if the dialog should close.
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                } else {
                    dismiss();
                }
            }
        });
        messageView = (TextView) findViewById(R.id.tv_message);
        messageView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (message != null && !message.isEmpty()) {
                            int lineCount = messageView.getLineCount();
                            // For example, a short message on one line is centered, while one that
                            // wraps to three lines is left-aligned.
                            if (1 == lineCount) {
                                messageView.setGravity(Gravity.CENTER);
                            } else {
                                messageView
                                        .setGravity(Gravity.LEFT);
                            }
                        }
                        // Returning true lets the pending draw go ahead with the new gravity.
                        return true;
                    }
                });
        dividerLine = findViewById(R.id.line);
        AppLogger.debug("initView()", hasTwoButtons + "=hasTwoButton");
        // GONE also removes both views from the layout, leaving OK as the only button.
        if (!hasTwoButtons) {
            cancelButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
    }

    public void setMessage(String string) {
        message = string;
        messageView.setText(string);
    }

    public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setOkText(CharSequence text) {
        okButton.setText(text);
    }

    public void setCancelText(CharSequence cancelBtn) {
        cancelButton.setText(cancelBtn);
    }
}
