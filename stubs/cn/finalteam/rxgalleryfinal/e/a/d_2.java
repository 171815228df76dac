// Stand-in for RxGalleryFinal's single-pick result event (obfuscated e.a.d_2): the picked image; b() says it is the original.
package cn.finalteam.rxgalleryfinal.e.a;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;

public class d_2 {
    private final ImageCropBean media;

    public d_2(ImageCropBean media) {
        this.media = media;
    }

    public ImageCropBean a() { return media; }

    public boolean b() { return true; }
}
