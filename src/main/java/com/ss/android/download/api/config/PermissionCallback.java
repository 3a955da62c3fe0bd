package com.ss.android.download.api.config;

/**
 * The outcome of a runtime permission request.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission);
}
