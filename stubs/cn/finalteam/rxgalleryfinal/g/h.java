// Stand-in for RxGalleryFinal's Logger (obfuscated g.h): writes a debug line to logcat.
package cn.finalteam.rxgalleryfinal.g;

import android.util.Log;

public final class h {
    public static void a(String message) {
        Log.d("RxGalleryFinal", message);
    }
}
