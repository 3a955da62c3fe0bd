package com.ss.android.socialbase.appdownloader.install.parser;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * Reads the package name and version of a downloaded APK through the platform's archive parser.
 */
public class ApkParser {

    /**
     * Returns null when the file is missing or is not an APK the platform can read.
     */
    public static PackageInfo parsePackageInfo(Context context, File file, int flags) {
        if (context == null || file == null || !file.exists()) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), flags);
    }
}
