/*
 * Checks whether an activity with the given package and class name is installed, by asking the
 * PackageManager for its ActivityInfo.
 */
package com.ss.android.socialbase.downloader.query;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/** Whether an app component (activity) exists on the device. */
public final class ComponentUtils {
    private ComponentUtils() {
    }

    public static boolean hasComponent(Context context, String packageName, String className) {
        if (context == null || packageName == null || className == null) {
            return false;
        }
        try {
            // A missing component throws NameNotFoundException, which means false; null arguments
            // also give false.
            context.getPackageManager().getActivityInfo(new ComponentName(packageName, className), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
