/*
 * Downloads ranges of a segmented download over one connection: run() asks the RangeListener for a
 * range on the current host, and downloadRange() sends a Range request and passes the body chunk
 * by chunk to the SegmentSource the listener returns. Other threads steer a running worker through
 * volatile fields: interrupt() ends the range or the whole worker, tryShrinkTo() lowers the range
 * end, and connectTo() changes the host from the next range on. Three failed ranges in a row end
 * the worker.
 */
package com.ss.android.socialbase.downloader.pool;

import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadResponseInfo;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.network.DownloadHttpConnection;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.query.SpeedCalculator;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Future;

/**
 * One connection of the segmented downloader: it asks the ChunkDownloader for a range, requests
 * it from its host with a Range header and passes the bytes, chunk by chunk, to the range's
 * writer, until no range is left.
 */
public class ConnectionWorker implements Runnable {
    /**
     * Failures tolerated in a row; run() resets the count after every range that completes, so
     * only consecutive errors end the worker.
     */
    private static final int MAX_ERRORS = 3;

    final int index;
    volatile long startTime;
    volatile long lastActive;
    volatile DownloadKey currentHost;
    volatile Segment currentRange;
    volatile long busyBytes;

    private final DownloadInfo taskInfo;
    private final RangeListener listener;
    private final SpeedCalculator speed = new SpeedCalculator();
    private final Object lock = new Object();
    /**
     * Bounds of the range being read: rangeStart is the segment's cached offset when the range
     * began, and rangeEnd may be lowered by tryShrinkTo() during the read; an end of 0 or less
     * means read until the stream ends.
     */
    private volatile long rangeStart;
    private volatile long rangeEnd;
    private volatile long currentOffset;
    private volatile long totalBytes;
    private volatile boolean active;
    private volatile boolean finished;
    private volatile boolean cancelled;
    /**
     * Set by interrupt() and cleared at the start of each range, so an interrupt alone ends only
     * the range in progress.
     */
    private volatile boolean rangeInterrupted;
    private volatile DownloadHttpConnection connection;
    private volatile Future future;

    public ConnectionWorker(DownloadInfo taskInfo, RangeListener listener, SegmentQueue queue, DownloadKey host, int index) {
        this.taskInfo = taskInfo;
        this.listener = listener;
        this.index = index;
        connectTo(host);
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        lastActive = startTime;
        listener.onConnectionStarted(this);
        int errorCount = 0;
        try {
            while (!cancelled) {
                // The host is read once per range, so a connectTo() during a range applies from
                // the next one.
                DownloadKey host = currentHost;
                Segment range = listener.assignRange(this, host);
                if (range == null) {
                    break;
                }
                currentRange = range;
                try {
                    downloadRange(host, range);
                    errorCount = 0;
                } catch (BaseException e) {
                    // A failure caused by cancellation ends the worker at once, without counting
                    // it or releasing the range.
                    if (cancelled) {
                        break;
                    }
                    errorCount++;
                    // The range is handed back before the error is reported, so it can be assigned
                    // again. Example: the first and second failures in a row call onRangeError
                    // with counts 1 and 2 of 3; the third calls onRangeFailed and stops.
                    listener.releaseRange(this, range);
                    if (errorCount >= MAX_ERRORS) {
                        // Marked finished first: the downloader fails the download once every
                        // connection has finished.
                        finished = true;
                        listener.onRangeFailed(this, host, range, e);
                        break;
                    }
                    listener.onRangeError(this, host, range, e, errorCount, MAX_ERRORS);
                }
            }
        } finally {
            // Runs on every exit, including a cancel or an unchecked exception, so the listener
            // always hears that the connection finished.
            finished = true;
            listener.onConnectionFinished(this);
        }
    }

    private void downloadRange(DownloadKey host, Segment range) throws BaseException {
        rangeInterrupted = false;
        rangeStart = range.getCachedOffset();
        rangeEnd = range.getEndOffset();
        currentOffset = rangeStart;
        List<KeyValuePair> headers = DownloadUtils.createRequestHeaders(taskInfo.getExtraHeaders(), taskInfo.geteTag(),
                rangeStart, rangeEnd);
        DownloadHttpConnection conn;
        try {
            conn = DownloaderHub.openConnection(taskInfo.isNeedDefaultHttpServiceBackUp(), taskInfo.getMaxBytes(), host.url,
                    headers);
        } catch (Exception e) {
            DownloadUtils.parseException(e, "range request");
            return;
        }
        // A null connection fails the range with code 1022, which counts towards MAX_ERRORS in
        // run().
        if (conn == null) {
            throw new BaseException(1022, "no connection for " + host.url);
        }
        connection = conn;
        try {
            listener.onRangeResponse(this, range, host, new DownloadResponseInfo(host.url, conn));
            SegmentSource out = listener.createRangeRequest(this, range);
            InputStream in = conn.getInputStream();
            while (true) {
                // Checked before each chunk, so an interrupt takes effect at the next chunk;
                // interrupt() also cancels the connection to end a blocked read.
                if (cancelled || rangeInterrupted) {
                    throw new InterruptException("range interrupted");
                }
                Chunk chunk = out.takeNode();
                // rangeEnd is read once per chunk because tryShrinkTo() can lower it from another
                // thread. Example: end 999 and currentOffset 900 give left 100, so at most 100
                // bytes go into an 8192-byte chunk; when left reaches 0 the stream is not read and
                // the range ends.
                long end = rangeEnd;
                long left = end > 0 ? end + 1 - currentOffset : chunk.data.length;
                int read = left <= 0 ? -1 : in.read(chunk.data, 0, (int) Math.min(chunk.data.length, left));
                if (read == -1) {
                    // The stream ended while a bounded range still had bytes left; the
                    // EOFException reaches the Throwable branch below and the range fails.
                    if (end > 0 && left > 0) {
                        throw new java.io.EOFException("connection closed before range end");
                    }
                    // A length of -1 tells the writer side that this range has no more data.
                    chunk.length = -1;
                    out.write(chunk);
                    break;
                }
                chunk.length = read;
                out.write(chunk);
                currentOffset += read;
                busyBytes += read;
                totalBytes += read;
                host.addBytes(read);
                lastActive = System.currentTimeMillis();
            }
            listener.onRangeDone(this, range);
            listener.onRangeFinished(this, range);
        } catch (InterruptedException e) {
            // Waiting for a free chunk was interrupted; this becomes the engine's
            // InterruptException.
            throw new InterruptException("interrupted");
        } catch (BaseException e) {
            throw e;
        } catch (Throwable t) {
            DownloadUtils.parseException(t, "range read");
        } finally {
            // Runs on every outcome: the per-range count is cleared, interrupt() no longer sees
            // the connection, and the connection is closed.
            busyBytes = 0;
            connection = null;
            conn.close();
        }
    }

    /** Takes a new host for the next ranges. */
    public boolean connectTo(DownloadKey host) {
        if (host == null) {
            return false;
        }
        DownloadKey old = currentHost;
        if (old != null) {
            // Leaving the old host before joining the new one keeps the worker a listener of one
            // host at a time.
            old.removeListener(this);
        }
        host.addListener(this);
        currentHost = host;
        return true;
    }

    /** Runs again after it finished (a new host was assigned), else wakes it. */
    public void start() {
        // A finished worker that was not cancelled is submitted to the chunk pool again and its
        // future replaced; any other worker is only woken.
        if (finished && !cancelled) {
            finished = false;
            java.util.concurrent.ExecutorService pool = DownloaderHub.getChunkThreadPool();
            if (pool != null) {
                future = pool.submit(this);
            }
        } else {
            wake();
        }
    }

    public void wake() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /** Stops the current range; with cancel the worker ends as well. */
    public void interrupt(boolean cancel) {
        rangeInterrupted = true;
        if (cancel) {
            cancelled = true;
        }
        DownloadHttpConnection conn = connection;
        if (conn != null) {
            conn.cancel();
        }
        wake();
    }

    /** Ends the current range at the given offset so another connection takes the rest. */
    public boolean tryShrinkTo(long newEnd) {
        // Bytes before currentOffset are already read, so the end cannot move below it. Example:
        // with currentOffset 500, tryShrinkTo(800) sets rangeEnd to 800 and reading stops after
        // byte 800; tryShrinkTo(400) returns false.
        if (newEnd < currentOffset) {
            return false;
        }
        rangeEnd = newEnd;
        return true;
    }

    public void clearRange() {
        currentRange = null;
    }

    public long getRangeStart() {
        return rangeStart;
    }

    public long getCurrentOffset() {
        return currentOffset;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Records the bytes read so far at this time, for windowSpeed. */
    public void updateSpeed(long now) {
        speed.record(totalBytes, now);
    }

    /** Bytes per second within [from, to] (from the recorded samples). */
    public long windowSpeed(long from, long to) {
        return speed.getSpeed(from, to);
    }

    /** Bytes per second since the worker started. */
    public long getSpeed() {
        // Example: 2,000,000 bytes over 4,000 ms give 500,000 bytes per second; before run()
        // starts, or with no time elapsed, the result is 0.
        long elapsed = System.currentTimeMillis() - startTime;
        return startTime <= 0 || elapsed <= 0 ? 0 : totalBytes * 1000 / elapsed;
    }
}
