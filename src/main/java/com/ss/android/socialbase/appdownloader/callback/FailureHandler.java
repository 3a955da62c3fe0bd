/*
 * Host callback that receives a failed download's info, its exception and an integer code.
 */
package com.ss.android.socialbase.appdownloader.callback;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Host hook told of download failures.
 */
public interface FailureHandler {

    void onFailure(DownloadInfo downloadInfo, BaseException exception, int code);
}
