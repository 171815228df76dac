// Stand-in for XPopup 1.x XPopup: its Builder sets how a popup may be dismissed and hands it back to show.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private boolean backDismiss = true, outsideDismiss = true;

        public Builder(Context context) {
        }

        public Builder dismissOnBackPressed(Boolean dismiss) {
            backDismiss = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            outsideDismiss = dismiss;
            return this;
        }

        /** The popup to show with these settings. */
        public BasePopupView asCustom(BasePopupView popup) {
            popup.backDismiss = backDismiss;
            popup.outsideDismiss = outsideDismiss;
            return popup;
        }
    }
}
