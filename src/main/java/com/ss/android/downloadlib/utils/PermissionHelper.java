/*
 * Checks runtime permissions against the app context. When any is missing, it registers the
 * listener with PermissionNotifier and hands the whole array to TTDelegateActivity under the
 * returned key, so the answer comes back through that key later. When every permission is already
 * held, the listener is told at once and nothing is registered.
 */
package com.ss.android.downloadlib.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.analytics.PermissionNotifier;

/**
 * Checks runtime permissions and requests missing ones through TTDelegateActivity; the answer comes
 * back through PermissionNotifier under a fresh key.
 */
public class PermissionHelper {

    /** Told the outcome of one request. */
    public interface PermissionListener {
        void onGranted();

        void onDenied(String prompt);
    }

    public static boolean hasPermission(String permission) {
        // Below API 23 permissions are granted at install, so each one counts as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return DownloadGlobals.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(String[] permissions, PermissionListener listener) {
        // Stops at the first missing permission. An empty array counts as all granted and leads
        // straight to onGranted.
        boolean allGranted = true;
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }
        // Only this path registers, and it requests the full array, including permissions already
        // held.
        String key = PermissionNotifier.register(listener);
        TTDelegateActivity.requestPermission(key, permissions);
    }
}
