/*
 * Turns an image URL from rich text into a Bitmap, throwing IOException on failure.
 */
package com.welverex.sns.view.rich;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * 富文本里的图片由它下载
 */
public interface ImageDownloader {

    Bitmap download(String url) throws IOException;
}
