/*
 * Adapter for IDownloadListener: a caller can pass an anonymous subclass that overrides a single
 * callback, for example onSuccessed, and every other status change reaching it is ignored.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** IDownloadListener whose callbacks do nothing; subclasses override what they need. */
public abstract class AbsDownloadListener implements IDownloadListener {
    @Override
    public void onPrepare(DownloadInfo info) {
    }

    @Override
    public void onStart(DownloadInfo info) {
    }

    @Override
    public void onProgress(DownloadInfo info) {
    }

    @Override
    public void onPause(DownloadInfo info) {
    }

    @Override
    public void onSuccessed(DownloadInfo info) {
    }

    /**
     * The exception is dropped as well, so a subclass that needs the failure cause has to override
     * this method.
     */
    @Override
    public void onFailed(DownloadInfo info, BaseException e) {
    }

    @Override
    public void onCanceled(DownloadInfo info) {
    }

    @Override
    public void onFirstStart(DownloadInfo info) {
    }

    @Override
    public void onFirstSuccess(DownloadInfo info) {
    }

    /**
     * onRetry and onRetryDelay also receive the exception that led to the retry, and it is lost
     * here unless overridden.
     */
    @Override
    public void onRetry(DownloadInfo info, BaseException e) {
    }

    @Override
    public void onRetryDelay(DownloadInfo info, BaseException e) {
    }

    @Override
    public void onIntercept(DownloadInfo info) {
    }

    @Override
    public void onWaitingDownloadCompleteHandler(DownloadInfo info) {
    }
}
