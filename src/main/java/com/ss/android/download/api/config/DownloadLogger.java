package com.ss.android.download.api.config;

import android.app.Activity;

/**
 * The host's runtime-permission requester (DefaultDownloadLogger when none is configured).
 */
public interface DownloadLogger {
    void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
