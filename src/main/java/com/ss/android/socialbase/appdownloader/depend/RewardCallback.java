package com.ss.android.socialbase.appdownloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Host hook that may hold an install back and lets it go on through the listener.
 */
public interface RewardCallback {

    void intercept(DownloadInfo downloadInfo, InstallResumeListener listener);
}
