package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Host hooks for APK downloads, set through AppDownloadManager.init: download events, installs
 * seen by the package receiver, package-name mismatches and the install intercept.
 */
public interface AppDownloadListener {

    void onAppInstalled(Context context, String packageName);

    void handleDownloadEvent(int downloadId, int downloadStatus, String packageName, int errorCode, long packageSize);

    /**
     * Returns true to take over the install of this download.
     */
    boolean isAllowed(int downloadId, boolean isSilent);

    void handleDownloadError(DownloadInfo downloadInfo);

    void handleInstallEvent(int downloadId, int state, String expectedPackage, String actualPackage, String message);

    /**
     * Returns true when a package-name mismatch blocks the install.
     */
    boolean isEnabled();
}
