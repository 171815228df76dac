/*
 * One-method callback receiving a non-null ImageViewerPopupView and an int position.
 */
package com.lxj.xpopup.interfaces;

import android.support.annotation.NonNull;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(@NonNull ImageViewerPopupView imageViewer, int position);
}
