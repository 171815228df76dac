// Stand-in for XPopup 1.x XPopupUtils (obfuscated d.c_2): screen measures for popups.
package com.lxj.xpopup.d;

import android.content.Context;

public class c_2 {

    /** getWindowHeight in px */
    public static int b(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
