/*
 * One-method callback receiving a non-null ImageViewerPopupView and an int position.
 */
package com.lxj.xpopup.c;

import android.support.annotation.NonNull;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface g {
    void a(@NonNull ImageViewerPopupView imageViewer, int position);
}
