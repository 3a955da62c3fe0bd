package com.ss.android.downloadlib.analytics;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.fingerprint.FileHasher;

import java.io.File;

/**
 * Compares the downloaded APK with the installed one by sampled file fingerprint.
 */
public class InstallHookHelper {
    public static String getFileHash(String path) {
        return TextUtils.isEmpty(path) ? null : FileHasher.hashFile(new File(path));
    }

    /** FileHasher.compareFile's code: 0 match, 1 mismatch, others for errors. */
    public static int compareFileHash(String hash, String apkPath) {
        return FileHasher.compareFile(hash, TextUtils.isEmpty(apkPath) ? null : new File(apkPath));
    }

    /** The installed package's APK path, or null. */
    public static String getApkPath(String packageName) {
        try {
            ApplicationInfo info = DownloadGlobals.getContext().getPackageManager().getApplicationInfo(packageName, 0);
            return info.sourceDir;
        } catch (Throwable t) {
            return null;
        }
    }
}
