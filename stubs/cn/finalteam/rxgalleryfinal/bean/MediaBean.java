// Stand-in for RxGalleryFinal's MediaBean: a picked file. The system picker gives no thumbnails, so the original,
// big-thumbnail and small-thumbnail paths (c, i, j) are all the file itself; k/l are the image's width/height.
package cn.finalteam.rxgalleryfinal.bean;

import android.graphics.BitmapFactory;

public class MediaBean {
    private final String path;
    private final int width, height;

    public MediaBean(String path) {
        this.path = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        width = Math.max(0, options.outWidth);
        height = Math.max(0, options.outHeight);
    }

    public String c() { return path; }

    public String i() { return path; }

    public String j() { return path; }

    public int k() { return width; }

    public int l() { return height; }
}
