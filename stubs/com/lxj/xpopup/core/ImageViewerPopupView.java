// Stand-in for XPopup 1.x ImageViewerPopupView: named only by the listener com.lxj.xpopup.interfaces.OnSrcViewUpdateListener of the partial copy; nothing opens one.
package com.lxj.xpopup.core;

public abstract class ImageViewerPopupView extends BasePopupView {

    ImageViewerPopupView(android.content.Context context) {
        super(context, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
