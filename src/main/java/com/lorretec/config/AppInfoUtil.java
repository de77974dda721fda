/*
 * Looks up an installed package's version name, returning an empty string when the package manager
 * does not know the package.
 */
package com.lorretec.config;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfoUtil {
    private AppInfoUtil() {
    }

    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
