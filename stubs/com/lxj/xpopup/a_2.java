// Stand-in for XPopup 1.x XPopup (obfuscated a_2): its builder a_3 sets how a popup may be dismissed and hands it back to show.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class a_2 {

    /** XPopup.Builder */
    public static class a_3 {
        private boolean backDismiss = true, outsideDismiss = true;

        public a_3(Context context) {
        }

        /** dismissOnBackPressed */
        public a_3 a(Boolean dismiss) {
            backDismiss = dismiss;
            return this;
        }

        /** dismissOnTouchOutside */
        public a_3 a(boolean dismiss) {
            outsideDismiss = dismiss;
            return this;
        }

        /** asCustom: the popup to show with these settings. */
        public BasePopupView a(BasePopupView popup) {
            popup.backDismiss = backDismiss;
            popup.outsideDismiss = outsideDismiss;
            return popup;
        }
    }
}
