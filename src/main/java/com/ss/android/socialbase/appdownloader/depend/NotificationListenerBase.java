package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Per-request listener for notification events, adapted by AppDownloadManager into the engine's
 * notification event listener.
 */
public interface NotificationListenerBase {

    void onStatusEvent(int event, String apkSavePath, int status, long downloadTime);

    void onPackageEvent(int event, String packageName, String apkSavePath, String apkUrl);

    void onContextEvent(Context context, String apkSavePath);

    void onDownloadInfoEvent(DownloadInfo downloadInfo);

    String getName();

    boolean checkEnabled(boolean initiative);
}
