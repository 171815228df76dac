/*
 * Text input dialog that hands entered text to a MessageSendListener. The send button and the
 * confirm area both trim the text and pass it on only when it is non-empty; otherwise they show a
 * toast, and the dialog stays open. The keyboard's SEND action also forwards non-empty text and
 * then dismisses. A layout listener estimates the keyboard height from the visible window frame
 * and dismisses the dialog once the keyboard closes after having been open. dismiss resets that
 * remembered height so the next show starts from zero.
 */
package com.welverex.sns.view;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welverex.sns.R;

public class InputDialog extends Dialog {
    // 确认button
    private TextView sendButton;

    // 展示内容区域
    private LinearLayout confirmArea;

    // 弹出区域
    private RelativeLayout outsideView;

    // 输入框
    private EditText inputEdit;

    // 提交回调
    private MessageSendListener listener;

    // 软键盘控制工具
    private InputMethodManager inputMethodManager;

    // 上下文
    private Context context;

    // 上次键盘高度
    private int lastKeyboardHeight = 0;

    // 设置提交回调
    public void setListener(MessageSendListener listener) {
        // The send paths call this listener directly, so it has to be set before the user can
        // send.
        this.listener = listener;
    }

    public InputDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.comment_input_text);

        inputEdit = (EditText) findViewById(R.id.et_input_message);
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // A CLEAR colour filter keeps the background drawable from being painted, which hides the
        // field's default background.
        inputEdit.getBackground().setColorFilter(context.getResources().getColor(R.color.transparent), PorterDuff.Mode.CLEAR);
        sendButton = (TextView) findViewById(R.id.confrim_btn);
        inputMethodManager =  (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 调用Listener,
                String input = inputEdit.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty and is
                // not sent.
                if (!TextUtils.isEmpty(input)) {
                    listener.onSend(input);
                } else {
                    Toast.makeText(context, "不能发送空白消息!", Toast.LENGTH_LONG).show();
                }


            }
        });

        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // DONE, and an action id equal to KEYCODE_ENTER, hide the keyboard and close the
                // dialog without sending. SEND forwards non-empty text and then dismisses in every
                // case.
                switch (actionId){
                    case EditorInfo.IME_ACTION_DONE:
                    case KeyEvent.KEYCODE_ENTER:
                        if (inputEdit.getText().length() > 0) {
                            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                            InputDialog.this.dismiss();
                        } else {
                            Toast.makeText(context, "input can not be empty!", Toast.LENGTH_LONG).show();
                        }
                        // Returning true marks this action as handled.
                        return true;
                    case EditorInfo.IME_ACTION_SEND:
                        String msg = inputEdit.getText().toString().trim();
                        if (!TextUtils.isEmpty(msg)) {
                            listener.onSend(msg);
                        }
                        InputDialog.this.dismiss();
                        // SEND breaks out to return false, which leaves the editor free to apply
                        // its default handling.
                        break;
                }
                return false;
            }
        });


        confirmArea = (LinearLayout) findViewById(R.id.confirm_area);
        // Same check as the send button: trimmed, non-empty text goes to the listener, and empty
        // text gets a toast.
        confirmArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 调用Listener,
                String input = inputEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(input)) {
                    listener.onSend(input);
                } else {
                    Toast.makeText(context, "input can not be empty!", Toast.LENGTH_LONG).show();
                }


            }
        });

        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only logs the key; returning false leaves key handling to the field.
                Log.d("My test", "onKey " + event.getCharacters());
                return false;
            }
        });


        outsideView = (RelativeLayout) findViewById(R.id.rl_outside_view);
        outsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here v is outsideView, whose id differs from rl_inputdlg_view, so a tap on it
                // dismisses the dialog.
                if (v.getId() != R.id.rl_inputdlg_view) {
                    InputDialog.this.dismiss();
                }
            }
        });
        LinearLayout rl_inputdlg_view = (LinearLayout)findViewById(R.id.rl_inputdlg_view);
        rl_inputdlg_view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect r = new Rect();
                //获取当前界面可视部分
                InputDialog.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = InputDialog.this.getWindow().getDecorView().getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int keyboardHeight = screenHeight - r.bottom;

                // Dismisses only on the change from open to closed, so early layouts before the
                // keyboard appears (height 0, last height 0) keep the dialog open.
                if (keyboardHeight <= 0 && lastKeyboardHeight > 0) {
                    InputDialog.this.dismiss();
                }

                lastKeyboardHeight = keyboardHeight;
            }
        });
        rl_inputdlg_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input panel itself hides the keyboard and closes the dialog.
                inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                InputDialog.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Without this reset, a reopened dialog would still hold the old positive height and could
        // dismiss itself on its first layout.
        lastKeyboardHeight = 0;
    }

    @Override
    public void show() {
        super.show();
    }

    public void clearInput() {
        // Sending never clears the field, so callers use this to empty it.
        inputEdit.setText("");
    }

    // 定义提交回调
    public interface MessageSendListener {
        /**
         * Receives text that is already trimmed and non-empty.
         */
        void onSend(String msg);
    }
}
