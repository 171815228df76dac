// Stand-in for RxGalleryFinal's PermissionCheckUtils (obfuscated g.m): true when the permission is held, otherwise
// asks the activity for it under the given request code and answers false.
package cn.finalteam.rxgalleryfinal.g;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public final class m {
    public static boolean a(Activity activity, String permission, int requestCode) {
        if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return true;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    public static boolean b(Activity activity, String permission, int requestCode) {
        return a(activity, permission, requestCode);
    }
}
