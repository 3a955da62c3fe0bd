/*
 * Streams one chunk's HTTP response body into the download's temp file, starting at the chunk's
 * current offset. It counts the bytes, can throttle the speed, and from time to time flushes the
 * file and saves progress. handleResponse drives the work: it opens and seeks the writer, gets a
 * reader from createReader, then loops taking buffers and writing them. After each buffer, under
 * the speedLimiter lock, it reports progress and calls syncIfNeeded, which may call flushChunk.
 * pause and cancel set volatile flags that the loop checks, and they cancel the connection on a
 * pool thread so a blocked read can return. At the end a last report and flush run, the writer is
 * closed, timings go to the monitor, and the byte count is checked against checksumBytes.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.Constants;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.exception.OnlyWifiException;
import com.ss.android.socialbase.downloader.exception.PauseReserveOnWifiException;
import com.ss.android.socialbase.downloader.impls.DataStore;
import com.ss.android.socialbase.downloader.impls.DownloadInfoManager;
import com.ss.android.socialbase.downloader.impls.DownloadManagers;
import com.ss.android.socialbase.downloader.lifecycle.ActivityTracker;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.RandomAccessOutputStream;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.network.BaseNetworkListener;
import com.ss.android.socialbase.downloader.network.DownloadHttpConnection;
import com.ss.android.socialbase.downloader.buffer.ChunkReader;
import com.ss.android.socialbase.downloader.buffer.PrefetchReader;
import com.ss.android.socialbase.downloader.buffer.SyncStreamReader;
import com.ss.android.socialbase.downloader.pool.Chunk;
import com.ss.android.socialbase.downloader.settings.SettingsManager;
import com.ss.android.socialbase.downloader.task.DownloadTaskCallback;
import com.ss.android.socialbase.downloader.query.DownloadFlags;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.database.AsyncChunkWriter;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

/**
 * Handles reading response data, writing to file, and progress tracking.
 *
 */
public class ResponseHandler {
    private static String TAG = ResponseHandler.class.getSimpleName();
    private final DownloadInfo downloadInfo;
    private final DownloadHttpConnection request;
    private final DownloadChunk taskInfo;
    private final String fileName;
    private final DownloadTaskCallback speedLimiter;
    private BaseException lastException;
    /**
     * Number of bytes this run is expected to write: the whole length for a root task, otherwise
     * the chunk's remaining length. It clips the last buffer and ends the loop; a negative value
     * turns both of these off, and the final length check as well.
     */
    private volatile long checksumBytes;
    /**
     * End offset of the chunk; only read again when the length-mismatch message is built.
     */
    private volatile long totalBytes;
    /**
     * Offset where this run began, so currentBytes - startBytes is the number of bytes written by
     * this run.
     */
    private long startBytes;
    boolean openLimitSpeed = false;
    private DownloadBinderProvider listener;
    private DataStore dataStore;
    private DownloadBinder progressReporter;
    private RandomAccessOutputStream chunkWriter;
    private boolean rwConcurrent;
    /**
     * Volatile because pause and cancel are called from other threads while handleResponse loops.
     */
    private volatile boolean paused;
    private volatile boolean cancelled;
    /**
     * Read, write and sync time are added up only when debugTiming is on; realDownloadNanos is
     * always measured.
     */
    private long readNanos;
    private long writeNanos;
    private long syncNanos;
    private long realDownloadNanos;
    private final ActivityTracker settings;
    private final SettingsManager settingsManager;
    private long currentBytes;
    private final boolean adaptiveTiming;
    private final long fastSyncMs;
    private final long slowSyncMs;
    private final boolean debugTiming;
    /**
     * Both start at zero, so the first time-based check compares against uptime zero and usually
     * passes at once.
     */
    private volatile long lastSyncedBytes = 0;
    private volatile long lastSyncTime = 0;
    /**
     * When set, progress reports and syncs are skipped while paused, both in the loop and in the
     * final cleanup.
     */
    private final boolean syncEnabled;

    /**
     * @param info        the download info
     * @param request     HTTP connection
     * @param taskInfo    chunk being downloaded
     * @param speedLimiter speed limiter callback
     */
    public ResponseHandler(DownloadInfo info, String fileName, DownloadHttpConnection request, DownloadChunk taskInfo, DownloadTaskCallback speedLimiter) {
        this.downloadInfo = info;
        this.fileName = fileName;
        // dataStore and progressReporter are set only when the provider is a DownloadInfoManager;
        // otherwise they stay null.
        this.listener = DownloaderHub.getNotificationProvider();
        if (this.listener instanceof DownloadInfoManager) {
            DownloadInfoManager infoManager = (DownloadInfoManager) this.listener;
            this.dataStore = infoManager.getCache();
            this.progressReporter = infoManager.getDelegate();
        }
        this.request = request;
        this.taskInfo = taskInfo;
        this.speedLimiter = speedLimiter;
        // Both counters start at the chunk's saved offset, so a resumed chunk continues from where
        // it stopped.
        this.startBytes = this.currentBytes = taskInfo.getCurrentOffset();
        if (taskInfo.isRootTask()) {
            this.checksumBytes = taskInfo.getTotalLength();
        } else {
            this.checksumBytes = taskInfo.getRemainingLength(false);
        }
        this.totalBytes = taskInfo.getEndOffset();
        this.settings = ActivityTracker.getInstance();
        this.settingsManager = SettingsManager.forDownloadId(info.getId());
        this.adaptiveTiming = settingsManager.getInt(decrypt_string.decrypt(new int[]{4354, 113, 123, 108, 97, 93, 113, 118, 112, 99, 118, 103, 101, 123}), 0) == 1;
        // With adaptive timing on, sync intervals come from settings and are raised to at least
        // 500 ms, so a setting of 200 becomes 500. When it is off, both are 0 and syncIfNeeded
        // uses the byte-and-time rule instead.
        if (this.adaptiveTiming) {
            long fast = settingsManager.getInt(decrypt_string.decrypt(new int[]{26965, 38, 44, 59, 54, 10, 60, 59, 33, 48, 39, 35, 52, 57, 10, 56, 38, 10, 51, 50}), 5000);
            long slow = settingsManager.getInt(decrypt_string.decrypt(new int[]{42851, 16, 26, 13, 0, 60, 10, 13, 23, 6, 17, 21, 2, 15, 60, 14, 16, 60, 1, 4}), 1000);
            this.fastSyncMs = Math.max(fast, 500);
            this.slowSyncMs = Math.max(slow, 500);
        } else {
            this.fastSyncMs = 0;
            this.slowSyncMs = 0;
        }
        this.debugTiming = settingsManager.getInt(decrypt_string.decrypt(new int[]{63800, 85, 87, 86, 81, 76, 87, 74, 103, 74, 79})) == 1;
        // Reads global flag bit 65536, which selects the pause-aware reporting paths.
        this.syncEnabled = DownloadFlags.hasFlag(65536);
    }

    /**
     * Returns downloaded bytes for this chunk.
     */
    public long getCurrentBytes() {
        return this.currentBytes;
    }

    private boolean isStopped() {
        return this.cancelled || this.paused;
    }

    /**
     * Cancels the download and interrupts the underlying I/O.
     */
    public void cancel() {
        // Repeated calls do nothing; the flag is checked by the loop at the start of each pass.
        if (this.cancelled) return;
        this.cancelled = true;
        disconnectAsync();
    }

    /**
     * Pauses the download and interrupts the underlying I/O.
     */
    public void pause() {
        if (this.paused) return;
        // Setting the flag under the same lock as the progress block waits for any report or sync
        // already running. With syncEnabled, no new report starts once pause returns.
        synchronized (this.speedLimiter) {
            this.paused = true;
        }
        disconnectAsync();
    }

    /**
     * The connection is cancelled on a pool thread, so the caller does not block. If no pool is
     * available nothing is cancelled, and errors from cancel are dropped.
     */
    private void disconnectAsync() {
        if (this.request == null) return;
        ExecutorService pool = DownloaderHub.getDefaultThreadPool();
        if (pool != null) {
            pool.execute(new Runnable() {
                public void run() {
                    try {
                        ResponseHandler.this.request.cancel();
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    /**
     * Updates progress without creating a new handler.
     */
    public void resetOffsets(long newCurrentBytes, long newTotalBytes, long newChecksumBytes) {
        // Resetting startBytes as well starts a new count for this run, so the final length check
        // measures only bytes written after this call.
        this.currentBytes = newCurrentBytes;
        this.startBytes = newCurrentBytes;
        this.totalBytes = newTotalBytes;
        this.checksumBytes = newChecksumBytes;
    }

    /**
     * Updates total bytes and checksum bytes.
     */
    public void updateOffsets(long newTotalBytes, long newChecksumBytes) {
        this.totalBytes = newTotalBytes;
        this.checksumBytes = newChecksumBytes;
    }

    /**
     * Downloads response content to file.
     *
     * @throws BaseException if download fails
     */
    public void handleResponse() throws BaseException {
        // Returns at once without error when already stopped or when there is no chunk.
        if (isStopped() || this.taskInfo == null) {
            return;
        }

        long contentLength = DownloadUtils.getContentLength(this.request);
        // A length of exactly zero is rejected with error 1004 before any file is opened.
        if (contentLength == 0) {
            String errMsg = decrypt_string.decrypt(new int[]{25830, 146, 142, 131, 198, 133, 137, 136, 146, 131, 136, 146, 203, 138, 131, 136, 129, 146, 142, 198, 143, 149, 198, 214});
            throw new DownloadException(1004, errMsg);
        }

        // Kept only for the mismatch message built after the loop.
        long chunkEnd = this.taskInfo.getEndOffset();
        long realStartTime = System.nanoTime();
        boolean showDebugTiming = this.debugTiming;
        boolean isNetworkListenerRequest = this.request instanceof BaseNetworkListener;
        ChunkReader buffReader = null;
        // The written length is only checked when the stream ended or the chunk is complete
        boolean verifyLength = false;

        try {
            chunkWriter = DownloadUtils.createOutputFile(this.downloadInfo, this.downloadInfo.getTempPath(), this.downloadInfo.getTempName(), settingsManager.getInt(decrypt_string.decrypt(new int[]{8880, 214, 220, 197, 195, 216, 239, 210, 197, 214, 214, 213, 194, 239, 195, 217, 202, 213, 239, 210, 201, 196, 213}), -1));

            try {
                // Moves the write position to currentBytes so that resumed data lands at its own
                // offset; a failure becomes error 1054.
                chunkWriter.seek(this.currentBytes);
            } catch (IOException seekEx) {
                throw new BaseException(1054, seekEx);
            }

            InputStream inputStream = this.request.getInputStream();
            if (inputStream == null) {
                // A null stream becomes error 1042 wrapping an IOException.
                throw new BaseException(1042, new IOException(decrypt_string.decrypt(new int[]{42720, 137, 142, 144, 149, 148, 179, 148, 146, 133, 129, 141, 192, 137, 147, 192, 142, 149, 140, 140})));
            }

            this.downloadInfo.updateRealStartDownloadTime();
            // createReader sets rwConcurrent as a side effect, so it must run before the flag is
            // stored on downloadInfo.
            buffReader = createReader(inputStream);
            this.downloadInfo.setIsRwConcurrent(rwConcurrent);
            this.openLimitSpeed = this.downloadInfo.getOpenLimitSpeed();

            long maxBytesPerSec = Constants.SPEED_LIMIT_BYTES;
            long tickDurationMs = Constants.SPEED_CHECK_INTERVAL_MS;
            // Per-tick byte budget is the speed limit divided by ticks per second. For example, a
            // 1,000,000 B/s limit with 100 ms ticks gives 1000/100 = 10 ticks and a budget of
            // 100,000 bytes.
            long byteTickLimit = maxBytesPerSec / (1000L / tickDurationMs);
            long tickStartTime = System.currentTimeMillis();
            long tickBytesRead = 0L;

            while (true) {
                if (isStopped()) {
                    break;
                }

                long readStartTime = showDebugTiming ? System.nanoTime() : 0L;
                // take blocks until a buffer is ready; a length of -1 marks the end of the stream,
                // which also turns on the final length check.
                Chunk buffer = buffReader.take();
                if (showDebugTiming) this.readNanos += System.nanoTime() - readStartTime;

                int length = buffer.length;
                if (length == -1) {
                    verifyLength = true;
                    break;
                } else {
                    if (!this.downloadInfo.isIgnoreDataVerify()) {
                        // Clips a buffer that runs past the expected count. With checksumBytes
                        // 1000, 900 already written and a 300-byte buffer, 1000 lies between 900
                        // and 1200, so only 100 bytes are written.
                        if (this.checksumBytes > this.currentBytes - this.startBytes && this.checksumBytes < this.currentBytes - this.startBytes + length) {
                            length = (int) (this.checksumBytes - (this.currentBytes - this.startBytes));
                        }
                    }

                    long writeStartTime = showDebugTiming ? System.nanoTime() : 0L;
                    this.chunkWriter.write(buffer.data, 0, length);
                    if (showDebugTiming) this.writeNanos += System.nanoTime() - writeStartTime;

                    // The buffer goes back to the reader only after its data has been written, so
                    // the reader can reuse it.
                    buffReader.release(buffer);
                    this.currentBytes += (long) length;
                    tickBytesRead += (long) length;

                    // The progress callback, report and sync run under the lock that pause() also
                    // takes, so a pause cannot land in the middle of a sync.
                    synchronized (this.speedLimiter) {
                        if (this.syncEnabled) {
                            if (!this.paused) {
                                boolean needSync = this.speedLimiter.onProgress((long) length);
                                reportProgress(this.dataStore);
                                syncIfNeeded(needSync);
                            }
                        } else {
                            boolean needSync = this.speedLimiter.onProgress((long) length);
                            reportProgress(this.dataStore);
                            syncIfNeeded(needSync);
                        }
                    }

                    // Network policy is checked after each buffer; a change throws a typed
                    // exception that the BaseException handler below deals with.
                    if (!this.downloadInfo.isDownloadWithWifiValid()) {
                        throw new OnlyWifiException();
                    }

                    if (!this.downloadInfo.isPauseReserveWithWifiValid()) {
                        throw new PauseReserveOnWifiException();
                    }

                    // Ends the loop as soon as the expected count is reached, even if the stream
                    // still has data.
                    if (!this.downloadInfo.isIgnoreDataVerify() && this.checksumBytes >= 0 && this.checksumBytes <= this.currentBytes - this.startBytes) {
                        verifyLength = true;
                        break;
                    }

                    // Once the tick budget is exceeded, the thread sleeps for the rest of the tick
                    // and then starts a new tick. A tick that runs past its length without going
                    // over budget is not reset.
                    if (this.openLimitSpeed && tickBytesRead > byteTickLimit) {
                        long elapsed = System.currentTimeMillis() - tickStartTime;
                        if (elapsed < tickDurationMs) {
                            try {
                                Thread.sleep(tickDurationMs - elapsed);
                            } catch (InterruptedException sleepEx) {
                                sleepEx.printStackTrace();
                            }
                        }

                        tickStartTime = System.currentTimeMillis();
                        tickBytesRead = 0L;
                    }
                }
            }
        } catch (BaseException baseEx) {
            DownloadLogger.logError(TAG, decrypt_string.decrypt(new int[]{39726, 70, 79, 64, 74, 66, 75, 124, 75, 93, 94, 65, 64, 93, 75, 20, 14, 108, 79, 93, 75, 107, 86, 77, 75, 94, 90, 71, 65, 64, 14, 75, 14, 19, 14}) + baseEx);
            // The exception is rethrown and kept as lastException unless a boolean setting is on
            // and the handler was stopped. In that case it is swallowed and the method returns
            // after cleanup without the length check.
            if (!settingsManager.getBoolean(decrypt_string.decrypt(new int[]{40765, 84, 90, 83, 82, 79, 88, 98, 95, 92, 78, 88, 98, 88, 69, 98, 82, 83, 98, 78, 73, 82, 77, 98, 78, 73, 92, 73, 72, 78}), false)
                    || !isStopped()) {
                if (DownloadLogger.isDebugEnabled()) {
                    baseEx.printStackTrace();
                }
                lastException = baseEx;
                throw baseEx;
            }
        } catch (Throwable throwable) {
            // Any other failure is passed to the connection's listener first. It is ignored if the
            // handler was stopped; otherwise parseException turns it into a BaseException, which
            // is rethrown.
            if (isNetworkListenerRequest) {
                ((BaseNetworkListener) this.request).onError(throwable);
            }

            String exLogPrefix = decrypt_string.decrypt(new int[]{52854, 30, 23, 24, 18, 26, 19, 36, 19, 5, 6, 25, 24, 5, 19, 76, 86, 19, 86, 75, 86});
            DownloadLogger.logError(TAG, exLogPrefix + throwable);

            if (!isStopped()) {
                if (DownloadLogger.isDebugEnabled()) {
                    throwable.printStackTrace();
                }

                String exType = decrypt_string.decrypt(new int[]{51204, 86, 97, 119, 116, 107, 106, 119, 97, 76, 101, 106, 96, 104, 97, 118});
                try {
                    DownloadUtils.parseException(throwable, exType);
                } catch (BaseException parsedEx) {
                    lastException = parsedEx;
                    throw parsedEx;
                }
                // Reached only when parseException did not throw; the length check then decides
                // the outcome.
                verifyLength = true;
            }
        } finally {
            // The connection and reader are cancelled on every exit path, including a normal end
            // of stream.
            if (this.request != null) {
                this.request.cancel();
            }

            if (buffReader != null) {
                buffReader.cancel();
            }

            // Last progress report and flush, under the same pause rule as the loop. The inner
            // finally closes the writer even if the flush throws.
            try {
                if (this.syncEnabled) {
                    synchronized (this.speedLimiter) {
                        if (!this.paused) {
                            reportProgress(this.dataStore);
                            if (chunkWriter != null) {
                                flushChunk();
                            }
                        }
                    }
                } else {
                    reportProgress(this.dataStore);
                    if (chunkWriter != null) {
                        flushChunk();
                    }
                }
            } finally {
                DownloadUtils.safeClose(new Closeable[]{chunkWriter});
            }
            this.realDownloadNanos = System.nanoTime() - realStartTime;
            // Reports this run's byte count, elapsed time and outcome flags, including
            // lastException, which is null on success.
            DownloadMonitor.reportProgress(settingsManager, downloadInfo, fileName, this.request, this.cancelled, this.paused, this.lastException, this.currentBytes - this.startBytes, this.realDownloadNanos, this.debugTiming, this.readNanos, this.writeNanos, this.syncNanos, null);
        }

        // The length check runs only when the stream ended, the expected count was reached, or a
        // parsed failure did not throw.
        if (!verifyLength || this.downloadInfo.isIgnoreDataVerify()) {
            return;
        }

        long bytesWritten = this.currentBytes - this.startBytes;
        // A mismatch becomes error 1051. For example, checksumBytes 1000 with the stream ending
        // after 900 bytes fails. A negative expected count skips this check.
        if (bytesWritten >= 0 && this.checksumBytes >= 0 && this.checksumBytes != bytesWritten) {
            String errorMsg = String.format(decrypt_string.decrypt(new int[]{33753, 177, 184, 183, 189, 181, 188, 249, 189, 184, 173, 184, 249, 181, 188, 183, 190, 173, 177, 130, 252, 189, 132, 249, 248, 228, 249, 186, 182, 183, 173, 188, 183, 173, 249, 181, 188, 183, 190, 173, 177, 130, 252, 189, 132, 249, 189, 182, 174, 183, 181, 182, 184, 189, 154, 177, 172, 183, 178, 154, 182, 183, 173, 188, 183, 173, 149, 188, 183, 130, 252, 189, 132, 245, 249, 171, 184, 183, 190, 188, 130, 252, 189, 245, 249, 252, 189, 240, 249, 245, 249, 186, 172, 171, 171, 188, 183, 173, 249, 182, 191, 191, 170, 188, 173, 130, 252, 189, 132, 249, 245, 249, 177, 184, 183, 189, 181, 188, 249, 170, 173, 184, 171, 173, 249, 191, 171, 182, 180, 249, 252, 189}), bytesWritten, contentLength, this.checksumBytes, chunkEnd, this.totalBytes, this.currentBytes, this.startBytes);
            throw new BaseException(1051, errorMsg);
        }
    }

    /**
     * The prefetching reader is used only when its setting is 1, the download has one chunk, and
     * it is larger than 20 MiB (20 × 1024 × 1024 = 20971520). The queue size comes from settings
     * and defaults to 4. If construction fails, the code falls back to the synchronous reader, and
     * rwConcurrent records which reader was chosen.
     */
    private ChunkReader createReader(InputStream inputStream) {
        int bufferSize = DownloaderHub.getWriteBufferSize();
        if (settingsManager.getInt(decrypt_string.decrypt(new int[]{40398, 188, 185, 145, 173, 161, 160, 173, 187, 188, 188, 171, 160, 186}), 0) == 1
                && downloadInfo.getChunkCount() == 1
                && downloadInfo.getTotalBytes() > 20971520L) {
            int queueSize = settingsManager.getInt(
                    decrypt_string.decrypt(new int[]{42039, 69, 64, 104, 84, 88, 89, 84, 66, 69, 69, 82, 89, 67, 104, 90, 86, 79, 104, 85, 66, 81, 81, 82, 69, 104, 84, 88, 66, 89, 67}), 4);
            try {
                PrefetchReader reader = new PrefetchReader(inputStream, bufferSize, queueSize);
                rwConcurrent = true;
                return reader;
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
        SyncStreamReader simpleReader = new SyncStreamReader(inputStream, bufferSize);
        rwConcurrent = false;
        return simpleReader;
    }

    /**
     * Without adaptive timing, a sync happens when the speed limiter asks for one, or when
     * shouldSync sees enough new bytes and time. With adaptive timing, only elapsed time counts,
     * and needSync is ignored.
     */
    private void syncIfNeeded(boolean needSync) {
        if (!adaptiveTiming) {
            long currentTime = SystemClock.uptimeMillis();
            long bytesSinceLastSync = currentBytes - lastSyncedBytes;
            if (needSync || shouldSync(bytesSinceLastSync, currentTime - lastSyncTime)) {
                flushChunk();
                // lastSyncTime moves forward even when the flush failed, while lastSyncedBytes
                // changes only on success.
                lastSyncTime = currentTime;
            }
        } else {
            long currentTime = SystemClock.uptimeMillis();
            long timeSinceLastSync = currentTime - lastSyncTime;
            // Foreground uses fastSyncMs (default 5000 ms) and background uses slowSyncMs (default
            // 1000 ms).
            long syncInterval = settings.isForeground() ? fastSyncMs : slowSyncMs;
            if (timeSinceLastSync > syncInterval) {
                flushChunk();
                lastSyncTime = currentTime;
            }
        }
    }

    /**
     * Returns bytes written at last sync.
     */
    public long getLastSyncedBytes() {
        return lastSyncedBytes;
    }

    /**
     * Flushes and syncs the file first, and saves progress only if that worked, so stored progress
     * never runs ahead of data on disk. Exceptions from the sync are caught, and then nothing is
     * saved.
     */
    private void flushChunk() {
        long syncStartTime = debugTiming ? System.nanoTime() : 0L;
        boolean syncSucceeded = false;

        try {
            chunkWriter.flushAndSync();
            syncSucceeded = true;
        } catch (Exception ignored) {
        }

        if (syncSucceeded) {
            downloadInfo.updateRealDownloadTime(true);
            // With several chunks, this chunk's progress goes to progressReporter, and then the
            // whole DownloadInfo is synced, or its total current bytes are reported. A single
            // chunk syncs the info or reports this chunk's currentBytes.
            boolean isMultiChunk = downloadInfo.getChunkCount() > 1;
            DownloadApi dbWriter = DownloadManagers.getDownloadApi(DownloadUtils.shouldUseRemoteProcess());
            if (isMultiChunk) {
                reportProgress(progressReporter);
                if (dbWriter != null) {
                    dbWriter.syncDownloadInfo(downloadInfo);
                } else {
                    progressReporter.onTaskProgress(downloadInfo.getId(), downloadInfo.getCurBytes());
                }
            } else if (dbWriter != null) {
                dbWriter.syncDownloadInfo(downloadInfo);
            } else {
                progressReporter.onTaskProgress(taskInfo.getDownloadId(), currentBytes);
            }
            // Sets the baseline used by the byte threshold in syncIfNeeded.
            lastSyncedBytes = currentBytes;
        }

        if (debugTiming) {
            syncNanos += System.nanoTime() - syncStartTime;
        }
    }

    /**
     * A null provider makes this a no-op. An AsyncChunkWriter writes through the DownloadApi and
     * is skipped entirely when none is available; other providers are called directly.
     */
    private void reportProgress(DownloadBinderProvider binderProvider) {
        if (binderProvider == null) return;

        DownloadApi dbEngine = null;
        if (binderProvider instanceof AsyncChunkWriter) {
            dbEngine = DownloadManagers.getDownloadApi(DownloadUtils.shouldUseRemoteProcess());
            if (dbEngine == null) {
                return;
            }
        }

        // For a root task, progress is written to its first child; if it has none, the root branch
        // at the end reports on the root itself.
        DownloadChunk chunk = this.taskInfo.isRootTask() ? this.taskInfo.getFirstChild() : this.taskInfo;
        if (chunk != null) {
            chunk.setCurrentOffset(currentBytes);

            if (binderProvider instanceof AsyncChunkWriter && dbEngine != null) {
                dbEngine.updateTaskBytes(chunk.getDownloadId(), chunk.getChunkIndex(), chunk.getStatus(), currentBytes);
            } else {
                binderProvider.updateSubDownloadChunk(chunk.getDownloadId(), chunk.getChunkIndex(), chunk.getStatus(), currentBytes);
            }

            // When the reported chunk is itself a root task, download-level progress is also
            // updated. A real start offset ahead of currentBytes is reported instead; for example,
            // a real start of 5000 with currentBytes 3000 reports 5000.
            if (chunk.isRootTask()) {
                boolean multiSeeked = false;
                if (chunk.hasRealStartOffset()) {
                    long realStartOffset = chunk.getRealStartOffset();
                    if (realStartOffset > currentBytes) {
                        if (binderProvider instanceof AsyncChunkWriter && dbEngine != null) {
                            dbEngine.updateTaskProgress(chunk.getDownloadId(), chunk.getStatus(), realStartOffset);
                        } else {
                            binderProvider.updateDownloadChunk(chunk.getDownloadId(), chunk.getStatus(), realStartOffset);
                        }
                        multiSeeked = true;
                    }
                }

                if (!multiSeeked) {
                    if (binderProvider instanceof AsyncChunkWriter && dbEngine != null) {
                        dbEngine.updateTaskProgress(chunk.getDownloadId(), chunk.getStatus(), currentBytes);
                    } else {
                        binderProvider.updateDownloadChunk(chunk.getDownloadId(), chunk.getStatus(), currentBytes);
                    }
                }
            }
        } else if (this.taskInfo.isRootTask()) {
            if (binderProvider instanceof AsyncChunkWriter && dbEngine != null) {
                dbEngine.updateTaskProgress(taskInfo.getDownloadId(), this.taskInfo.getChunkIndex(), currentBytes);
            } else {
                binderProvider.updateDownloadChunk(taskInfo.getDownloadId(), taskInfo.getChunkIndex(), currentBytes);
            }
        }
    }

    /**
     * Both limits must be exceeded. For example, 70,000 new bytes after 400 ms gives false, and
     * the same bytes after 600 ms give true.
     */
    private boolean shouldSync(long bytesSinceLastSync, long timeSinceLastSync) {
        return bytesSinceLastSync > 65536L && timeSinceLastSync > 500L;
    }
}
