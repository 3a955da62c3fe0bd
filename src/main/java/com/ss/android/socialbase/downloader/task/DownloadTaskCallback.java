package com.ss.android.socialbase.downloader.task;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.RetryCheckStatus;
import com.ss.android.socialbase.downloader.exception.RetryException;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.network.HttpResponse;

/**
 * What a download's workers (chunk runnables, the response reader, the segmented downloader)
 * report to the task's DownloadRunnable.
 */
public interface DownloadTaskCallback {
    RetryCheckStatus onSingleChunkRetry(DownloadChunk chunk, BaseException e, long forwardProgress);

    RetryCheckStatus onRetry(BaseException e, long forwardProgress);

    /** Bytes written; true when the caller should sync its file now. */
    boolean onProgress(long increaseBytes) throws BaseException;

    void checkSpaceOverflow(long requiredBytes) throws BaseException;

    void handleFirstConnection(String url, HttpResponse responseConnection, long offset) throws BaseException, RetryException;

    void onChunkRunnableFinished(DownloadChunkRunnable chunkRunnable);

    boolean canRetry(BaseException e);

    void onError(BaseException e);

    void onChunkDowngradeRetry(BaseException e);

    void onAllChunkRetryWithReset(BaseException e, boolean waitRetryComplete);

    DownloadChunk getNextReuseChunk(int reuseChunkIndex);

    void setHttpResponseStatus(HttpResponse httpResponse);
}
