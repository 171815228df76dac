/*
 * Shows a tip dialog that switches between three text arrangements: a lone message, a lone title,
 * or a title with content beneath it. Each setter toggles view visibility, so the last one called
 * decides which arrangement appears. The constructor runs initView before setMessage because the
 * setters write into views that initView finds. A pre-draw listener reads the message field each
 * frame, centering a one-line message and left-aligning a wrapped one.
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

public class TipDialog extends Dialog {
    private TextView titleView, contentView, messageView, okButton, cancelButton;
    private View dividerLine;
    private View.OnClickListener cancelListener;
    private boolean hasTwoButtons;
    private Context context;
    private String message, titleText;

    public TipDialog(Context context, String message, boolean hasTwoButtons) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.message = message;
        this.hasTwoButtons = hasTwoButtons;
        initView();
        setMessage(message);
    }

    private void initView() {
        setContentView(R.layout.tips_dialog);
        okButton = (TextView) findViewById(R.id.tv_ok);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A handler set through setCancelListener replaces dismissal, so it must close the
                // dialog itself if needed.
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                } else {
                    dismiss();
                }
            }
        });
        messageView = (TextView) findViewById(R.id.tv_message);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        messageView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // An empty message skips the line-count check and keeps the current
                        // gravity.
                        if (!message.isEmpty()) {
                            int lineCount = messageView.getLineCount();
                            if (1 == lineCount) {
                                messageView.setGravity(Gravity.CENTER);
                            } else {
                                messageView
                                        .setGravity(Gravity.LEFT);
                            }
                        }
                        return true;
                    }
                });
        dividerLine = findViewById(R.id.line);
        AppLogger.debug("initView()", hasTwoButtons + "=hasTwoButton");
        // In single-button mode, the cancel button and divider leave the layout, so OK stands
        // alone.
        if (!hasTwoButtons) {
            cancelButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        // Only the message view is made visible; the title and content views keep whatever
        // visibility they already have.
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    /**
     * The argument becomes the title text, not the message. The message view is hidden, but the
     * message field keeps its value.
     */
    public void setTitle(String message) {
        this.titleText = message;
        titleView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        titleView.setText(message);
    }

    /**
     * The content text comes from the message field, set by the constructor or the latest
     * setMessage, not from an argument. Calling setMessage afterwards makes the message view
     * visible again.
     */
    public void setTitleAndContent(String title) {

        titleView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        titleView.setText(title);
        contentView.setText(message);
    }

    public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setOkText(CharSequence text) {
        okButton.setText(text);
    }

    /**
     * The value goes unchanged to setTextColor, which reads it as a packed ARGB color.
     */
    public void setOkTextColor(int colorID) {
        okButton.setTextColor(colorID);
    }

    public void setCancelText(CharSequence cancelBtn) {
        cancelButton.setText(cancelBtn);
    }
}
