/*
 * Downloads byte ranges of one file on a background thread, one chunk at a time, until the
 * callback has no more chunks for it or it is paused or canceled. For each chunk it either opens
 * an HTTP connection with range headers or uses one handed in through the constructor. It then
 * checks the status and hands the response to a ResponseHandler, which writes the data and tracks
 * offsets. Errors go to the callback, which chooses between retrying this chunk, resetting all
 * chunks, downgrading the chunk count or failing. pause and cancel may be called from other
 * threads; they set volatile flags that are checked between steps and forward to the active
 * handler.
 */
package com.ss.android.socialbase.downloader.task;

import android.os.Process;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadBinderProvider;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.downloader.ResponseHandler;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.RetryCheckStatus;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.network.DownloadHttpConnection;
import com.ss.android.socialbase.downloader.query.DownloadFlags;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.IOException;
import java.util.List;

public class DownloadChunkRunnable implements Runnable {

    private static final String TAG = "yp";
    private final DownloadTask task;
    private final DownloadTaskCallback callback;

    /**
     * Written by pause and cancel from other threads; volatile so the download thread sees the
     * change at its next isStopped check.
     */
    private volatile boolean paused;
    private volatile boolean canceled;

    private DownloadInfo downloadInfo;
    /**
     * Persists rewound chunk offsets when a retry discards partial progress; obtained once from
     * DownloaderHub at construction.
     */
    private DownloadBinderProvider downloadService;
    /**
     * Connection for the current attempt. It is nulled by releaseConnection after every attempt,
     * so only the first attempt can use one supplied through the constructor.
     */
    private DownloadHttpConnection connection;
    private DownloadChunk initialSegment;
    /**
     * Starts as initialSegment and advances to each reuse chunk the callback hands back.
     */
    private DownloadChunk currentSegment;
    /**
     * Handler for the current response, replaced on every attempt; onProgress, pause and cancel
     * act on whichever one is current.
     */
    private ResponseHandler downloader;
    /**
     * True when the attempt runs on a connection supplied from outside; that attempt skips header
     * building and the status-code check.
     */
    private boolean reusingConnection = false;

    /**
     * Registers this runnable as the chunk's listener so the chunk's progress reaches onProgress.
     */
    public DownloadChunkRunnable(DownloadChunk segment, DownloadTask task, DownloadTaskCallback callback) {
        this.initialSegment = segment;
        this.task = task;
        if (this.task != null) {
            this.downloadInfo = task.getDownloadInfo();
        }
        this.callback = callback;
        this.downloadService = DownloaderHub.getNotificationProvider();
        this.initialSegment.setListener(this);
    }

    /**
     * The supplied connection serves the first download attempt in place of opening a new request.
     */
    public DownloadChunkRunnable(DownloadChunk segment, DownloadTask task, DownloadHttpConnection connection, DownloadTaskCallback callback) {
        this(segment, task, callback);
        this.connection = connection;
    }

    private String getUrl() {
        return downloadInfo.getConnectionUrl();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // A false result from downloadSegment ends the runnable at once; true means the chunk is
        // done or the download was stopped.
        currentSegment = initialSegment;
        try {
            while (true) {
                currentSegment.setListener(this);
                if (!downloadSegment(currentSegment)) {
                    currentSegment.setDownloading(false);
                    return;
                }
                currentSegment.setDownloading(false);
                if (isStopped()) {
                    return;
                }
                // Asks the callback for another chunk to fetch on this same thread, keyed by the
                // index of the chunk just finished; null ends the loop.
                currentSegment = callback.getNextReuseChunk(currentSegment.getChunkIndex());
                if (isStopped() || currentSegment == null) {
                    return;
                }
                try {
                    Thread.sleep(50);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } finally {
            // Clears the downloading flag on whatever chunk is current, even if an exception
            // escaped the loop.
            if (currentSegment != null) {
                currentSegment.setDownloading(false);
            }
            releaseConnection();
            callback.onChunkRunnableFinished(this);
        }
    }

    /**
     * Called through the listener set on the current chunk; forwards the byte delta and raw
     * position to the active handler, and does nothing before the first handler exists.
     */
    public void onProgress(long delta, long currentRaw) {
        if (downloader == null) {
            return;
        }
        downloader.updateOffsets(delta, currentRaw);
    }

    /**
     * Loops over attempts for one chunk. It returns true when the chunk finishes, was already
     * finished, or an error arrives after a stop. It returns false when the caller should stop
     * taking chunks. A retry loops back with offsets re-read from the chunk.
     */
    private boolean downloadSegment(DownloadChunk segment) {
        while (true) {
            // A root chunk whose first child has the same index is downloaded through that child
            DownloadChunk skippedChunk = null;
            if (segment.isRootTask() && segment.hasChildren()) {
                DownloadChunk firstChild = segment.getFirstChild();
                if (firstChild != null && firstChild.getChunkIndex() == segment.getChunkIndex()) {
                    skippedChunk = firstChild;
                }
            }
            // If that child already finished there is nothing left to fetch, so the chunk counts
            // as done.
            if (skippedChunk != null && skippedChunk.isFinished()) {
                return true;
            }
            long startOffset = segment.getCurrentOffset();
            long endOffset = segment.getEndOffset();
            // Offset reached before this attempt; without flag 32 a retry rewinds progress to it.
            long progressDelta = segment.getCurrentOffset();
            if (skippedChunk != null) {
                progressDelta = skippedChunk.getCurrentOffset();
                startOffset = skippedChunk.getCurrentOffset();
                endOffset = skippedChunk.getEndOffset();
            }
            long contentLength = 0;
            boolean downloadStarted = false;
            try {
                if (isStopped()) {
                    return false;
                }
                String url = getUrl();
                reusingConnection = connection != null;
                segment.setComplete(reusingConnection);
                try {
                    if (!reusingConnection) {
                        // Range headers from the start and end offsets plus the ETag ask the
                        // server for only this slice. For example, a child at 1000 ending at 1999
                        // requests bytes 1000 to 1999.
                        List<KeyValuePair> headers = DownloadUtils.createRequestHeaders(downloadInfo.getExtraHeaders(), downloadInfo.geteTag(), startOffset, endOffset);
                        // Adds one more header whose value is this chunk's index.
                        headers.add(new KeyValuePair(decrypt_string.decrypt(new int[]{10704, 147, 184, 165, 190, 187, 253, 153, 190, 180, 181, 168}), String.valueOf(segment.getChunkIndex())));
                        DownloadUtils.applyRequestHeaders(headers, downloadInfo);
                        DownloadUtils.applyExtraRequestHeaders(headers, downloadInfo);
                        connection = DownloaderHub.openConnection(downloadInfo.isNeedDefaultHttpServiceBackUp(), downloadInfo.getMaxBytes(), url, headers);
                    }
                } catch (BaseException e) {
                    throw e;
                } catch (Throwable throwable) {
                    DownloadUtils.handleException(throwable, decrypt_string.decrypt(new int[]{34551, 180, 159, 130, 153, 156, 165, 130, 153, 153, 150, 149, 155, 146, 180, 152, 153, 153, 146, 148, 131, 158, 152, 153}));
                } finally {
                    // A non-2xx status is reported to the callback whenever a connection exists,
                    // before the validity check below.
                    if (connection != null && callback != null) {
                        try {
                            int code = connection.getResponseCode();
                            if (code < 200 || code >= 300) {
                                callback.setHttpResponseStatus(connection);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
                if (isStopped()) {
                    return false;
                }
                // If no connection was obtained, the attempt fails with code 1022 so the retry
                // handling below treats it like any other error.
                if (connection == null) {
                    throw new BaseException(1022, new IOException(decrypt_string.decrypt(new int[]{56924, 56, 51, 43, 50, 48, 51, 61, 56, 124, 63, 61, 50, 123, 40, 124, 63, 51, 50, 40, 53, 50, 41, 57, 112, 124, 63, 52, 41, 50, 55, 124, 63, 51, 50, 50, 57, 63, 40, 53, 51, 50, 124, 53, 47, 124, 50, 41, 48, 48})));
                }
                if (!reusingConnection) {
                    try {
                        int statusCode = connection.getResponseCode();
                        if (!DownloadUtils.isResponseCodeValid(statusCode)) {
                            throw new BaseException(1002, String.format(decrypt_string.decrypt(new int[]{51253, 125, 65, 65, 69, 21, 71, 80, 70, 69, 90, 91, 70, 80, 21, 80, 71, 71, 90, 71, 21, 25, 21, 86, 90, 81, 80, 21, 92, 70, 21, 15, 21, 16, 70, 21}), String.valueOf(statusCode)));
                        }
                    } catch (BaseException e) {
                        throw e;
                    } catch (Throwable throwable) {
                        DownloadUtils.handleException(throwable, decrypt_string.decrypt(new int[]{22495, 156, 183, 170, 177, 180, 141, 170, 177, 177, 190, 189, 179, 186, 152, 186, 171, 141, 186, 172, 175, 176, 177, 172, 186, 156, 176, 187, 186}));
                    }
                }
                downloader = new ResponseHandler(downloadInfo, url, connection, segment, callback);
                // When downloading through the child, the handler is re-pointed at the child's
                // range. The delta is the inclusive length when the end is known, e.g. start 1000
                // and end 1999 give 1000; otherwise it is the child's remaining length.
                if (skippedChunk != null) {
                    long delta = skippedChunk.getRemainingLength(false);
                    if (endOffset != 0 && endOffset >= startOffset) {
                        delta = endOffset - startOffset + 1;
                    }
                    downloader.resetOffsets(skippedChunk.getCurrentOffset(), skippedChunk.getEndOffset(), delta);
                }
                // Set once a handler exists and may have written bytes, so a later error must
                // account for partial progress.
                downloadStarted = true;
                downloader.handleResponse();
                return true;
            } catch (BaseException error) {
                // Errors that surface after pause or cancel count as a normal stop, not a failure.
                if (isStopped()) {
                    return true;
                }
                // A reset error hands control to the callback to restart every chunk, so this
                // runnable ends.
                if (DownloadUtils.isResetError(error)) {
                    callback.onAllChunkRetryWithReset(error, false);
                    return false;
                }
                if (callback.canRetry(error)) {
                    if (DownloadUtils.isResetRetryError(error)) {
                        callback.onAllChunkRetryWithReset(error, true);
                        return false;
                    }
                    if (downloadStarted) {
                        if (downloader == null) {
                            callback.onError(error);
                            return false;
                        }
                        // With flag 32, only bytes written since the last sync are counted and
                        // progress rewinds to the synced position; e.g. current 5000 and synced
                        // 4096 give 904. A negative difference is clamped to 0.
                        if (DownloadFlags.isEnabled(32)) {
                            contentLength = downloader.getCurrentBytes() - downloader.getLastSyncedBytes();
                            if (contentLength > 0) {
                                updateProgress(segment, downloader.getLastSyncedBytes());
                            } else if (contentLength < 0) {
                                contentLength = 0;
                            }
                        } else {
                            // Without flag 32, every byte since the attempt began is counted and
                            // progress rewinds to where the attempt started.
                            contentLength = downloader.getCurrentBytes() - progressDelta;
                            updateProgress(segment, progressDelta);
                        }
                    }
                    // Flag 16 selects a per-chunk retry decision over the task-wide one; RETURN
                    // stops, and any other result retries.
                    RetryCheckStatus action = DownloadFlags.isEnabled(16)
                            ? callback.onSingleChunkRetry(segment, error, contentLength)
                            : callback.onRetry(error, contentLength);
                    if (action == RetryCheckStatus.RETURN) {
                        return false;
                    }
                    // Reset and download this segment again
                    segment.setComplete(false);
                    // With the connection nulled, the next iteration opens a fresh request from
                    // the offsets just written back to the chunk.
                    releaseConnection();
                    continue;
                }
                // Once retries are exhausted, a multi-chunk download may fall back once to fewer
                // chunks if the info enables it and the error qualifies.
                if (downloadInfo.isNeedChunkDowngradeRetry() && !downloadInfo.isChunkDowngradeRetryUsed() && downloadInfo.getChunkCount() > 1 && DownloadUtils.canChunkDowngradeRetry(error, downloadInfo)) {
                    callback.onChunkDowngradeRetry(error);
                    return false;
                }
                callback.onError(error);
                return false;
            } catch (Throwable throwable) {
                // Other throwables pass through handleException; a BaseException it throws is
                // reported as the error, and either way this chunk stops.
                if (isStopped()) {
                    return true;
                }
                try {
                    DownloadUtils.handleException(throwable, decrypt_string.decrypt(new int[]{31149, 201, 194, 218, 195, 193, 194, 204, 201, 238, 197, 216, 195, 198, 228, 195, 195, 200, 223}));
                } catch (BaseException e) {
                    callback.onError(e);
                }
                return false;
            } finally {
                // Runs after every attempt, including a retry's continue, so each attempt starts
                // without a connection.
                releaseConnection();
            }
        }
    }

    /**
     * Writes a rewound offset for a retry. A root chunk's progress is carried by its first child
     * when one exists. The child's sub-chunk record is always updated, and the main record only
     * once all preceding chunks are done. A root without children updates its own record directly.
     */
    private void updateProgress(DownloadChunk segment, long offset) {
        DownloadChunk progressSegment = null;
        if (segment.isRootTask()) {
            progressSegment = segment.getFirstChild();
        } else {
            progressSegment = segment;
        }
        if (progressSegment != null) {
            if (progressSegment.isPrecedingChunksDone()) {
                downloadService.updateDownloadChunk(progressSegment.getDownloadId(), progressSegment.getStatus(), offset);
            }
            progressSegment.setCurrentOffset(offset);
            downloadService.updateSubDownloadChunk(progressSegment.getDownloadId(), progressSegment.getChunkIndex(), progressSegment.getStatus(), offset);
        } else if (segment.isRootTask()) {
            downloadService.updateDownloadChunk(segment.getDownloadId(), segment.getChunkIndex(), offset);
        }
    }

    /**
     * Safe to call repeatedly; nulling the field is what makes the next attempt open a new
     * connection.
     */
    private void releaseConnection() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    private boolean isStopped() {
        return canceled || paused;
    }

    /**
     * Sets the flag before cancelling the active handler, so any later isStopped check in the
     * download thread sees the stop.
     */
    public void cancel() {
        canceled = true;
        if (downloader != null) {
            downloader.cancel();
        }
    }

    /**
     * Sets the flag before pausing the active handler, so an error raised by the interrupted
     * transfer is treated as a stop rather than a failure.
     */
    public void pause() {
        paused = true;
        if (downloader != null) {
            downloader.pause();
        }
    }
}
