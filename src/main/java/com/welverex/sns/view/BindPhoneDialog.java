/*
 * Shows a modal message dialog with a title, a message, an OK action and an optional cancel
 * action. The constructor runs initView before setContent, because setContent writes into the
 * views that initView looks up. Cancel taps go to the listener from setCancelListener or, without
 * one, dismiss the dialog. OK taps do nothing until setOkListener attaches a listener. A pre-draw
 * listener centres a one-line message and left-aligns longer ones.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.utils.AppLogger;

public class BindPhoneDialog extends AppCompatDialog {
    /**
     * When false, initView hides the cancel button and its divider, leaving only OK.
     */
    private boolean hasTwoButtons;

    private TextView titleView;
    private TextView okView;
    private TextView cancelView;
    private TextView messageView;
    private View dividerLine;

    private String message, title;
    private View.OnClickListener cancelListener;

    public BindPhoneDialog(Context context, String title, String message, boolean hasTwoButtons) {
        super(context, R.style.custom_dialog);
        this.message = message;
        this.title = title;
        this.hasTwoButtons = hasTwoButtons;
        initView();
        setContent(message, title);
    }

    private void initView() {
        // Touches outside the dialog leave it open.
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.bind_phone_dialog);
        okView = (TextView) findViewById(R.id.tv_ok);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after construction still
                // takes effect.
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        messageView = (TextView) findViewById(R.id.tv_message);
        titleView = (TextView) findViewById(R.id.tv_title);

        messageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs before every draw, so gravity follows the line count of whatever setContent
                // last stored; an empty message keeps the layout's own gravity. Returning true
                // lets the draw proceed.
                if (!message.isEmpty()) {
                    if(1 == messageView.getLineCount()) {
                        messageView.setGravity(Gravity.CENTER);
                    }
                    else {
                        messageView.setGravity(Gravity.LEFT);
                    }
                }
                return true;
            }
        });

        dividerLine = findViewById(R.id.line);

        AppLogger.debug("initView()", hasTwoButtons + "=hasTwoButton");
        if (!hasTwoButtons) {
            cancelView.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
    }

    /**
     * Can be called again after construction; the pre-draw check then reads the updated message
     * field.
     */
    public void setContent(String message, String title) {
        this.message = message;
        this.title = title;
        messageView.setText(message);
        titleView.setText(title);
    }

    public void setOkListener(View.OnClickListener listener) {
        okView.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }
}
