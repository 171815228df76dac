/*
 * Shows a dialog with a title, a message, an OK button and an optional cancel button, using its
 * own layout. The constructor must run initView before setTexts, since setTexts writes into the
 * title and message views that initView looks up. A pre-draw listener reads the message field on
 * each frame and centers the message when it fits on one line, otherwise left-aligns it. Cancel
 * dismisses unless setCancelListener supplies a handler.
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

public class ConfirmDialog2 extends Dialog {
    private TextView messageView, okButton, cancelButton,titleView;
    private View dividerLine;
    private View.OnClickListener cancelListener;
    private boolean hasTwoButtons;
    private String message,title;

    public ConfirmDialog2(Context context,String title,String message, boolean hasTwoButtons) {
        super(context, R.style.custom_dialog);
        this.message = message;
        this.title=title;
        this.hasTwoButtons = hasTwoButtons;
        initView();
        setTexts(message,title);
    }


    private void initView() {
        setContentView(R.layout.msg_dialog_message);
        okButton = (TextView) findViewById(R.id.tv_ok);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A supplied handler replaces dismissal, so it must close the dialog itself if
                // needed.
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                } else {
                    dismiss();
                }
            }
        });
        messageView = (TextView) findViewById(R.id.tv_message);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // An empty message skips the line-count check and keeps whatever gravity
                        // the view already has.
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
        // In single-button mode, GONE removes the cancel button and divider from the layout
        // entirely.
        if (!hasTwoButtons) {
            cancelButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
    }

    /**
     * The message argument comes first and the title second. The fields are updated so the
     * pre-draw listener sees the new message on the next frame.
     */
    public void setTexts(String message, String title) {
        this.message = message;
        this.title=title;
        messageView.setText(message);
        titleView.setText(title);
    }

    /**
     * initView attaches no OK handler, so this is the only place in this class where OK gets
     * behavior.
     */
    public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

}
