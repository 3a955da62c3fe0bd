package com.ss.android.socialbase.appdownloader.install.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

/**
 * Label of the app inside a downloaded APK.
 */
public class AppNameHelper {

    /**
     * Returns null without parsed package info or when the label cannot be read.
     */
    public static String getAppName(Context context, PackageInfo packageInfo, String apkPath) {
        if (context == null || packageInfo == null || packageInfo.applicationInfo == null) {
            return null;
        }
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        if (!TextUtils.isEmpty(apkPath)) {
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
        }
        try {
            CharSequence label = context.getPackageManager().getApplicationLabel(appInfo);
            return TextUtils.isEmpty(label) ? null : label.toString();
        } catch (Throwable t) {
            return null;
        }
    }
}
