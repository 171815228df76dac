/*
 * Wraps a content view in a focusable PopupWindow sized by the caller, and dismisses it when the
 * back key is pressed or the content view is touched while showing. show() and dismiss() check the
 * current state first, so repeated calls do nothing.
 */
package com.welverex.sns.audio;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class PopupController {
    private PopupWindow popup;
    private Context context;

    public PopupController(final Context context, View view, int width, int height) {
        bind(context, view, width, height);
    }

    private void bind(Context context, final View view, int width, int height) {
        this.context = context;
        // The view needs focus to receive the back-key events handled below.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        popup = new PopupWindow(view, width, height, true);

        popup.setFocusable(true);

        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popup.dismiss();
                    return true;
                }
                return false;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches this listener while the popup is showing closes it and is
                // consumed.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public void show(View parent, int gravity, int x, int y) {
        if (!popup.isShowing()) {
            popup.showAtLocation(parent, gravity, x, y);
        }
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
