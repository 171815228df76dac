// Stand-in for RxGalleryFinal's result subscriber (obfuscated e.c_2): the caller's b(..) receives the result event.
package cn.finalteam.rxgalleryfinal.e;

import cn.finalteam.rxgalleryfinal.g.h;

public abstract class c_2 {
    protected abstract void b(Object result) throws Exception;

    public void a(Object result) {
        try {
            b(result);
        } catch (Exception e) {
            h.a("result handler failed: " + e);
        }
    }
}
