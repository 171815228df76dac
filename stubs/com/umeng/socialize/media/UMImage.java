/*
 * Stand-in for Umeng share's com.umeng.socialize.media.UMImage: an image (by URL) to share, with
 * an optional thumbnail.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
