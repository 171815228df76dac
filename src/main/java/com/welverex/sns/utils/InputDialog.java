/*
 * Shows a message input dialog. The send button and the confirm area pass the trimmed text plus
 * the barrage toggle to the SendListener, while Done, Send, taps on the outside or input area, and
 * the keyboard closing all end the dialog. A layout-change listener on the input root measures how
 * much of the window the keyboard covers, reports that height to the InputHeightListener and
 * dismisses when the keyboard goes away. barrageEnabled is shared by the toggle button and its
 * surrounding area, and lastKeyboardDiff carries the previous keyboard height between layouts and
 * is reset by dismiss. The SendListener must be set before the user can send, because it is called
 * without a null check.
 */
package com.welverex.sns.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welverex.sns.R;

/**
 * 消息输入对话框
 */
public class InputDialog extends Dialog {

    private static final String TAG = "ao";

    public interface InputHeightListener {
        void onInputHeightChanged(int height);
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Receives the trimmed, non-empty message and whether barrage mode was on when it was sent.
     */
    public interface SendListener {
        void onSend(String s, boolean isB);
    }

    private DismissListener dismissListener;
    private InputHeightListener heightListener;
    /**
     * Keyboard height seen at the previous layout pass; a drop from a positive value to zero or
     * less is read as the keyboard closing.
     */
    private int lastKeyboardDiff = 0;
    private boolean barrageEnabled = false;//弹幕是否打开

    private LinearLayout barrageArea;
    private LinearLayout confirmArea;
    private Context context;
    private EditText inputText;
    private TextView confirmButton;
    private SendListener sendListener;
    private RelativeLayout outsideView;
    private InputMethodManager inputMethodManager;

    public InputDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.game_live_dialog_input_text);
        inputText = (EditText) findViewById(R.id.et_input_message);
        inputText.setInputType(InputType.TYPE_CLASS_TEXT);
        // CLEAR mode erases whatever the background drawable draws regardless of the color, so the
        // field's default background is not shown.
        inputText.getBackground().setColorFilter(context.getResources().getColor(R.color.transparent), PorterDuff.Mode.CLEAR);

        confirmButton = (TextView) findViewById(R.id.confrim_btn);
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Sending keeps the dialog open and leaves the text in place; the caller can empty the
        // field with clearInput.
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String s = inputText.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    sendListener.onSend(s, barrageEnabled);
                } else
                    Toast.makeText(InputDialog.this.context, "不能发送空白消息!", Toast.LENGTH_LONG).show();
            }
        });

        final Button barrageButton = (Button) findViewById(R.id.barrage_btn);
        barrageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The button and the area around it flip the same flag and swap the same slider
                // images, so a tap on either one toggles barrage mode.
                barrageEnabled = !barrageEnabled;
                if (barrageEnabled) {
                    barrageButton.setBackgroundResource(R.mipmap.barrage_slider_on);
                } else {
                    barrageButton.setBackgroundResource(R.mipmap.barrage_slider_off);
                }
            }
        });

        barrageArea = (LinearLayout) findViewById(R.id.barrage_area);
        barrageArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barrageEnabled = !barrageEnabled;
                if (barrageEnabled) {
                    barrageButton.setBackgroundResource(R.mipmap.barrage_slider_on);
                } else {
                    barrageButton.setBackgroundResource(R.mipmap.barrage_slider_off);
                }
            }
        });

        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, or an action id equal to the Enter key code, closes the dialog without
                // sending. This check uses the raw length, so whitespace-only text counts as
                // non-empty here, unlike the trimmed checks elsewhere, and the event is consumed
                // in both branches.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == KeyEvent.KEYCODE_ENTER) {
                    if (inputText.getText().length() > 0) {
                        inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                        if (dismissListener != null)
                            dismissListener.onDismiss();
                        dismiss();
                    } else
                        Toast.makeText(InputDialog.this.context, "input can not be empty!", Toast.LENGTH_LONG).show();
                    return true;
                }

                // Send passes non-empty trimmed text to the listener and then dismisses even when
                // nothing was sent; returning false leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String s = inputText.getText().toString().trim();
                    if (!TextUtils.isEmpty(s)) {
                        sendListener.onSend(s, barrageEnabled);
                    }
                    if (dismissListener != null)
                        dismissListener.onDismiss();
                    dismiss();
                }
                return false;
            }
        });

        confirmArea = (LinearLayout) findViewById(R.id.confirm_area);
        confirmArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same send path as the confirm button, with a different message for empty input.
                String s = inputText.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    sendListener.onSend(s, barrageEnabled);
                } else
                    Toast.makeText(InputDialog.this.context, "input can not be empty!", Toast.LENGTH_LONG).show();

            }
        });

        inputText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("My test", "onKey " + event.getCharacters());
                // Returning false lets the key reach the field's normal handling; this listener
                // only logs.
                return false;
            }
        });

        this.outsideView = (RelativeLayout) findViewById(R.id.rl_outside_view);
        this.outsideView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dismiss listener is told first, then the dialog closes when the clicked
                // view's id differs from the input root's; only the outside view carries this
                // listener.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                if (v.getId() != R.id.rl_inputdlg_view) {
                    dismiss();
                }
            }
        });
        LinearLayout inputRoot = (LinearLayout) findViewById(R.id.rl_inputdlg_view);
        inputRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect r = new Rect();
                // r will be populated with the coordinates of your view that area still visible.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // The height hidden below the visible frame is taken as the keyboard height. For
                // example, a root of 2000 px with a visible bottom of 1200 gives 800, which is
                // reported to the height listener; a later layout with bottom 2000 gives 0, and
                // after 800 that dismisses the dialog.
                int heightDiff = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                if (heightDiff <= 0 && lastKeyboardDiff > 0) {
                    if (dismissListener != null)
                        dismissListener.onDismiss();
                    dismiss();
                    AppLogger.debug("onLayoutChange()", heightDiff + "=heightDifference");
                }
                // Stored after the check so the next layout compares against this pass's height.
                lastKeyboardDiff = heightDiff;

                if (lastKeyboardDiff > 0 && heightListener != null) {
                    heightListener.onInputHeightChanged(lastKeyboardDiff);
                }

                AppLogger.debug("onLayoutChange()", lastKeyboardDiff + "=mLastDiff");
            }
        });

        // Hides the keyboard explicitly, then notifies the dismiss listener and closes.
        inputRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                if (dismissListener != null)
                    dismissListener.onDismiss();
                dismiss();
            }
        });
    }

    public void setSendListener(SendListener listener) {
        this.sendListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setHeightListener(InputHeightListener listener) {
        this.heightListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resetting to 0 means the first keyboard-less layout after the next show is not mistaken
        // for the keyboard closing.
        lastKeyboardDiff = 0;
    }

    @Override
    public void show() {
        super.show();
    }

    public void clearInput() {
        inputText.setText("");
    }
}
