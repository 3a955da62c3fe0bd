package com.ss.android.socialbase.downloader.pool;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadResponseInfo;

/** What a ConnectionWorker reports to the segmented downloader (ChunkDownloader). */
public interface RangeListener {
    void onConnectionStarted(ConnectionWorker worker);

    /** The next range for the worker on this host, or null when nothing is left. */
    Segment assignRange(ConnectionWorker worker, DownloadKey host);

    void releaseRange(ConnectionWorker worker, Segment range);

    /** Checks the response of a range request (throws when it cannot be used). */
    void onRangeResponse(ConnectionWorker worker, Segment range, DownloadKey host, DownloadResponseInfo response)
            throws BaseException;

    /** Where the worker writes the bytes of the range. */
    SegmentSource createRangeRequest(ConnectionWorker worker, Segment range) throws BaseException;

    void onRangeDone(ConnectionWorker worker, Segment range) throws BaseException;

    void onRangeFinished(ConnectionWorker worker, Segment range);

    void onRangeError(ConnectionWorker worker, DownloadKey host, Segment range, BaseException e, int retryCount,
                      int errorCount);

    void onRangeFailed(ConnectionWorker worker, DownloadKey host, Segment range, BaseException e);

    void onConnectionFinished(ConnectionWorker worker);
}
