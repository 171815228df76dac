// Stand-in for XPopup 1.x XPopupUtils: screen measures for popups.
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {

    /** getWindowHeight in px */
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
