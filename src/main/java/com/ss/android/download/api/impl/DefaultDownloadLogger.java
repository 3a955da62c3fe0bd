/*
 * Requests runtime permissions for the host and reports the outcome through one
 * PermissionCallback. It reports granted at once before Android 6.0 or for an empty list.
 * Otherwise it reports after the activity forwards the platform's result to
 * onRequestPermissionsResult.
 */
package com.ss.android.download.api.impl;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ss.android.download.api.config.DownloadLogger;
import com.ss.android.download.api.config.PermissionCallback;

/**
 * The permission requester used when the host configures none: the platform's runtime request.
 * It keeps the callback of the one request in flight.
 */
public class DefaultDownloadLogger implements DownloadLogger {
    private PermissionCallback pending;

    @Override
    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null || permissions.length == 0) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // Only one callback is held; a second request made before the result arrives replaces the
        // first.
        pending = callback;
        activity.requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending;
        // Cleared before the callback runs, so a callback that starts a new request keeps its own
        // pending entry. The requestCode is not checked.
        pending = null;
        if (callback == null) {
            return;
        }
        if (grantResults == null || grantResults.length == 0) {
            callback.onDenied(permissions != null && permissions.length > 0 ? permissions[0] : null);
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // Reports just the first refused permission; for results [0, -1] it calls onDenied
                // with permissions[1].
                callback.onDenied(permissions != null && i < permissions.length ? permissions[i] : null);
                return;
            }
        }
        callback.onGranted();
    }
}
