/*
 * Reports whether a package is installed by asking PackageManager for its info;
 * NameNotFoundException means not installed, and unlike AppLinkUtil.isAppInstalled, no launcher
 * activity is needed.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageUtil {
    public static boolean isPackageInstalled(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 128);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
