/*
 * Reads this app's version name from the package manager, and returns an empty string when the
 * lookup throws NameNotFoundException.
 */
package com.welverex.sns.game.data.hepler;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackagesHelper {

    private PackagesHelper() {
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
