// Stand-in for RxGalleryFinal's crop listener (obfuscated ui.b.b_2): a(Object) receives the cropped image's path.
package cn.finalteam.rxgalleryfinal.ui.b;

public interface b_2 {
    void a(Object croppedPath);

    /** Asked of the caller by the real library; this stand-in has no picker screen to close. */
    boolean a();
}
