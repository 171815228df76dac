// Stand-in for RxGalleryFinal's multi-pick result event (obfuscated e.a.c_2): the picked files; b() says they are originals.
package cn.finalteam.rxgalleryfinal.e.a;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.List;

public class c_2 {
    private final List<MediaBean> media;

    public c_2(List<MediaBean> media) {
        this.media = media;
    }

    public List<MediaBean> a() { return media; }

    public boolean b() { return true; }
}
