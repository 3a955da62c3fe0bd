/*
 * Declares thirteen callbacks, each receiving the download's DownloadInfo; onFailed, onRetry and
 * onRetryDelay also get the BaseException behind the change.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Told of every status change of a download (see query.ListenerDispatcher for the mapping). */
public interface IDownloadListener {
    void onPrepare(DownloadInfo info);

    void onStart(DownloadInfo info);

    void onProgress(DownloadInfo info);

    void onPause(DownloadInfo info);

    void onSuccessed(DownloadInfo info);

    void onFailed(DownloadInfo info, BaseException e);

    void onCanceled(DownloadInfo info);

    void onFirstStart(DownloadInfo info);

    void onFirstSuccess(DownloadInfo info);

    void onRetry(DownloadInfo info, BaseException e);

    void onRetryDelay(DownloadInfo info, BaseException e);

    void onIntercept(DownloadInfo info);

    /**
     * Every callback returns void, so a listener cannot stop a change; IDownloadInterceptor is the
     * hook whose true result skips a run.
     */
    void onWaitingDownloadCompleteHandler(DownloadInfo info);
}
