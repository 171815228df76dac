/*
 * Holds a PopupWindow for subclasses; showPopup builds it around a content view and must run
 * before isShowing, which reads it under the lock without a null check.
 */
package com.welverex.sns.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopup {

    protected Context context;
    protected PopupWindow popupWindow;
    /**
     * Empty array used only as a monitor; subclasses lock on it around window access.
     */
    protected final byte[] lock = new byte[0];

    public boolean isShowing() {
        synchronized (lock) {
            return popupWindow.isShowing();
        }
    }

    public final void showPopup(View v, int width, int height) {
        popupWindow = new PopupWindow(v, width, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);
    }

}
