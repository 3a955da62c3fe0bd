/*
 * Reads the host app's version name from the package manager, returning an empty string if the
 * lookup throws.
 */
package com.efs.sdk.base.core.util;

import android.content.Context;

/**
 * Package details of the host app.
 */
public final class PackageUtil {
    private PackageUtil() {
    }

    public static String getAppVersionName(Context context) {
        try {
            // versionName itself can be null when the manifest declares none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable t) {
            return "";
        }
    }
}
