/*
 * Drives the write side of a segmented download: download pulls chunks from a ChunkTask, writes
 * each through the chunk's own SegmentOutput and hands it back to the SegmentSink. Progress goes
 * to the task callback in batches of at least 65536 bytes, at most once per 100 ms. Each report
 * may trigger flushIfDue, which flushes either on a foreground or background interval or once
 * enough bytes and time have passed. flush pushes buffers, syncs the registered outputs, merges
 * their offsets into the manager's segment map and persists the map and DownloadInfo. pause and
 * cancel only set flags that the loop rereads after each written chunk; on exit the finally block
 * reports leftover progress, flushes unless cancelled, closes every registered output and reports
 * to DownloadMonitor.
 */
package com.ss.android.socialbase.downloader.pool;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadBinderProvider;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.OnlyWifiException;
import com.ss.android.socialbase.downloader.exception.PauseReserveOnWifiException;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.network.TrafficMonitor;
import com.ss.android.socialbase.downloader.settings.SettingsManager;
import com.ss.android.socialbase.downloader.task.DownloadTaskCallback;
import com.ss.android.socialbase.downloader.lifecycle.ActivityTracker;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SegmentWriter {

    private final DownloadInfo downloadInfo;
    private final DownloadBinderProvider downloadManager;
    private final ActivityTracker networkMonitor;
    private final DownloadTaskCallback flowControl;
    private final SegmentSink writeHandler;
    private final SettingsManager settings;

    /**
     * Outputs registered through addPendingTask; every flush syncs and merges all of them, and the
     * end of download closes and clears the list.
     */
    private final List<SegmentOutput> pendingTasks = new LinkedList<>();
    /**
     * Outputs whose chunk had length -1; the next flush closes them and drops them from
     * pendingTasks.
     */
    private final List<SegmentOutput> deferredTasks = new ArrayList<>();

    /**
     * Set together with paused or cancelled, so the write loop rereads those flags only when one
     * may have changed; it is cleared when that check finds neither set.
     */
    private volatile boolean dirty = false;
    private volatile boolean paused = false;
    private volatile boolean cancelled = false;

    /**
     * getCurBytes at the last persisted flush; the byte-count flush rule measures growth from this
     * value.
     */
    private volatile long lastSyncBytes = 0L;
    /**
     * Uptime in ms of the last flush started by flushIfDue; it starts at 0, so the first check
     * sees the whole uptime as elapsed.
     */
    private volatile long lastFlushTime = 0L;

    /**
     * Foreground interval; both intervals are at least 500 ms when interval throttling is on and 0
     * otherwise.
     */
    private final long fastFlushIntervalMs;
    private final long slowFlushIntervalMs;
    private final boolean trackTiming;
    private final boolean useIntervalThrottle;

    /**
     * Error that ended the current download call, or null; finally reads it to decide whether a
     * flush error is rethrown, and passes it to DownloadMonitor.
     */
    private BaseException lastError;
    /**
     * Time spent in flush, summed across calls while timing is on; it is never reset.
     */
    private long flushNanos;

    /**
     * Reads per-download settings once: interval throttling is on only when its setting equals 1,
     * and then the two thresholds default to 5000 and 1000 ms and are raised to a 500 ms floor, so
     * a configured 200 becomes 500.
     */
    SegmentWriter(DownloadInfo downloadInfo,
                  DownloadTaskCallback flowControl,
                  SegmentSink writeHandler) {
        this.downloadInfo = downloadInfo;
        this.downloadManager = DownloaderHub.getNotificationProvider();
        this.flowControl = flowControl;
        this.writeHandler = writeHandler;
        this.networkMonitor = ActivityTracker.getInstance();
        this.settings = SettingsManager.forDownloadId(downloadInfo.getId());
        this.useIntervalThrottle = this.settings.getInt(
                decrypt_string.decrypt(new int[]{24501, 198, 204, 219, 214, 234, 198, 193, 199, 212, 193, 208, 210, 204}), 0) == 1;
        if (this.useIntervalThrottle) {
            long fastThresholdMs = this.settings.getInt(
                    decrypt_string.decrypt(new int[]{6951, 84, 94, 73, 68, 120, 78, 73, 83, 66, 85, 81, 70, 75, 120, 74, 84, 120, 65, 64}), 5000);
            long slowThresholdMs = this.settings.getInt(
                    decrypt_string.decrypt(new int[]{63166, 205, 199, 208, 221, 225, 215, 208, 202, 219, 204, 200, 223, 210, 225, 211, 205, 225, 220, 217}), 1000);
            this.fastFlushIntervalMs = Math.max(fastThresholdMs, 500);
            this.slowFlushIntervalMs = Math.max(slowThresholdMs, 500);
        } else {
            this.fastFlushIntervalMs = 0;
            this.slowFlushIntervalMs = 0;
        }

        // Read, write and flush times are collected only when this setting is exactly 1.
        this.trackTiming = this.settings.getInt(
                decrypt_string.decrypt(new int[]{28124, 177, 179, 178, 181, 168, 179, 174, 131, 174, 171})) == 1;
    }

    /**
     * Registers an output to be flushed in each flush cycle.
     */
    void addPendingTask(SegmentOutput task) {
        // Locked because flush and the end of download walk the same list under the same lock.
        synchronized (this) {
            pendingTasks.add(task);
        }
    }

    /**
     * Reads chunks from the task and writes each one to its output until the task ends.
     */
    void download(ChunkTask chunkTask) throws BaseException {
        // Returns before the try, so a writer already stopped does no flush, no progress report
        // and no closing.
        if (paused || cancelled) {
            return;
        }

        TrafficMonitor.refreshSettings();
        lastError = null;

        final DownloadInfo info = downloadInfo;
        final DownloadTaskCallback flow = flowControl;
        final SegmentSink rndAccess = this.writeHandler;
        // Start point for the bytes-downloaded figure reported to DownloadMonitor at the end.
        final long startBytes = info.getCurBytes();
        final long downloadStart = System.nanoTime();
        boolean timing = this.trackTiming;
        long readNanos = 0;
        long writeNanos = 0;
        int batchSize = 0;
        // Uptime of the last progress report; starting at 0 lets the first full batch be reported
        // at once.
        long lastSampleRate = 0L;

        boolean keepTask;
        try {
            info.updateRealStartDownloadTime();
            while (true) {
                long startNanos = timing ? System.nanoTime() : 0L;
                Chunk chunkData = chunkTask.acquireNode();
                if (timing) readNanos += System.nanoTime() - startNanos;

                // A length of -1 retires the chunk's output: it is queued as deferred for the next
                // flush to close, and the chunk goes back to the sink without being written or
                // counted.
                keepTask = chunkData.length == -1;
                if (keepTask) {
                    addDeferredTask(chunkData.source);
                    rndAccess.addPending(chunkData);
                    continue;
                }

                startNanos = timing ? System.nanoTime() : 0L;
                chunkData.source.write(chunkData);
                if (timing) writeNanos += System.nanoTime() - startNanos;

                rndAccess.addPending(chunkData);

                // pause and cancel write their flag before dirty, so seeing dirty here means the
                // flag is visible too; returning still runs the finally block.
                if (dirty) {
                    if (paused || cancelled) {
                        return;
                    }
                    dirty = false;
                }

                // With 16384-byte chunks the fourth chunk brings batchSize to 65536; if more than
                // 100 ms passed since the last report, onProgress gets 65536, otherwise the batch
                // keeps growing until a later chunk falls past the 100 ms mark.
                batchSize += chunkData.length;
                if (batchSize >= 65536) {
                    long nowMs = SystemClock.uptimeMillis();
                    if (nowMs - lastSampleRate > 100L) {
                        // The callback's result forces a flush in byte-count mode and is ignored
                        // in interval mode.
                        boolean throttle = flow.onProgress(batchSize);
                        batchSize = 0;
                        flushIfDue(nowMs, throttle);

                        // With traffic disabled, a Wi-Fi-only download fails with
                        // OnlyWifiException, and one for which isDownloadFromReserveWifi and
                        // isPauseReserveOnWifi both hold fails with PauseReserveOnWifiException.
                        if (!TrafficMonitor.trafficEnabled) {
                            if (info.isOnlyWifi()) {
                                throw new OnlyWifiException();
                            }
                            if (info.isDownloadFromReserveWifi() && info.isPauseReserveOnWifi()) {
                                throw new PauseReserveOnWifiException();
                            }
                        }
                        // Moved only when a report was made, so the 100 ms spacing counts from
                        // real reports.
                        lastSampleRate = nowMs;
                    }
                }
            }
        } catch (DownloadInterruptedException e) {
            // Interruptions are recorded and rethrown without logging.
            lastError = e;
            throw e;
        } catch (BaseException e) {
            // Errors after a pause or cancel are dropped when the setting allows it
            if (!(settings.isEnabled(decrypt_string.decrypt(new int[]{16328, 161, 175, 166, 167, 186, 173, 151, 170, 169, 187, 173, 151, 173, 176, 151, 167, 166, 151, 187, 188, 167, 184, 151, 187, 188, 169, 188, 189, 187}))
                    && (paused || cancelled))) {
                // Otherwise the error is logged, kept in lastError for the finally block and the
                // monitor, and rethrown; when dropped, lastError stays null.
                if (DownloadLogger.isDebugEnabled()) {
                    e.printStackTrace();
                }
                DownloadLogger.logWarn(
                        decrypt_string.decrypt(new int[]{63298, 15, 55, 46, 54, 43, 17, 39, 37, 47, 39, 44, 54, 21, 48, 43, 54, 39, 48}),
                        decrypt_string.decrypt(new int[]{30272, 44, 47, 47, 48, 1, 46, 36, 23, 50, 41, 52, 37, 122, 96, 96, 2, 33, 51, 37, 5, 56, 35, 37, 48, 52, 41, 47, 46, 96, 37, 96, 125, 96}) + e);
                lastError = e;
                throw e;
            }
        } catch (Throwable t) {
            // Other throwables are ignored once paused or cancelled; otherwise handleException
            // converts them, and a BaseException it throws is recorded and rethrown.
            if (!(paused || cancelled)) {
                if (DownloadLogger.isDebugEnabled()) {
                    t.printStackTrace();
                }
                DownloadLogger.logWarn(
                        decrypt_string.decrypt(new int[]{50542, 35, 27, 2, 26, 7, 61, 11, 9, 3, 11, 0, 26, 57, 28, 7, 26, 11, 28}),
                        decrypt_string.decrypt(new int[]{49114, 182, 181, 181, 170, 155, 180, 190, 141, 168, 179, 174, 191, 224, 250, 250, 191, 250, 231, 250}) + t);
                try {
                    DownloadUtils.handleException(t,
                            decrypt_string.decrypt(new int[]{24563, 159, 156, 156, 131, 178, 157, 151, 164, 129, 154, 135, 150}));
                } catch (BaseException e) {
                    lastError = e;
                    throw e;
                }
            }
        } finally {
            // Reports bytes still held because the batch was under 65536 or came within 100 ms; a
            // failure is ignored so cleanup continues.
            if (batchSize > 0) {
                try {
                    flow.onProgress(batchSize);
                } catch (Throwable ignored) {
                }
            }
            Throwable flushError = null;
            // A cancelled download skips the final flush; a paused one still gets it.
            if (!cancelled) {
                try {
                    flush();
                } catch (Throwable t) {
                    // Kept to rethrow after cleanup, so outputs are still closed and progress
                    // still reported.
                    flushError = t;
                    DownloadLogger.logWarn(
                            decrypt_string.decrypt(new int[]{16596, 153, 161, 184, 160, 189, 135, 177, 179, 185, 177, 186, 160, 131, 166, 189, 160, 177, 166}),
                            decrypt_string.decrypt(new int[]{27365, 137, 138, 138, 149, 164, 139, 129, 178, 151, 140, 145, 128, 223, 197, 131, 140, 139, 132, 137, 137, 156, 197, 150, 156, 139, 134, 201, 197, 128, 197, 216, 197}) + t);
                }
            }

            // All registered outputs are closed and forgotten, so a later download call has
            // nothing to flush until outputs are registered again.
            synchronized (this) {
                finishTasks(pendingTasks);
                pendingTasks.clear();
            }

            long downloadedBytes = info.getCurBytes() - startBytes;
            long elapsedNanos = System.nanoTime() - downloadStart;
            DownloadMonitor.reportProgress(settings, info, info.getUrl(), null,
                    paused, cancelled, lastError, downloadedBytes, elapsedNanos,
                    timing, readNanos, writeNanos, flushNanos, null);

            // 如果刷新出错且任务未暂停、未取消、无其他错误，则抛给上层处理
            if (flushError != null && !(paused || cancelled || lastError != null)) {
                try {
                    DownloadUtils.handleException(flushError,
                            decrypt_string.decrypt(new int[]{18465, 77, 78, 78, 81, 96, 79, 69, 118, 83, 72, 85, 68, 126, 71, 72, 79, 64, 77, 77, 88}));
                } catch (BaseException e) {
                    lastError = e;
                    throw e;
                }
            }
        }
    }

    /**
     * In interval mode, foreground with a 5000 ms interval, nowMs 12000 and lastFlushTime 6500
     * gives 5500 > 5000, so it flushes; otherwise it flushes when the callback asked or
     * shouldFlush agrees. lastFlushTime moves only if flush returns normally.
     */
    private void flushIfDue(long nowMs, boolean throttle) throws IOException {
        long elapsedMs;
        if (useIntervalThrottle) {
            elapsedMs = nowMs - lastFlushTime;
            long interval = networkMonitor.isForeground() ? fastFlushIntervalMs : slowFlushIntervalMs;
            if (elapsedMs > interval) {
                flush();
                lastFlushTime = nowMs;
            }
        } else {
            long currentBytes = downloadInfo.getCurBytes();
            elapsedMs = nowMs - lastFlushTime;
            long bytesSinceFlush = currentBytes - lastSyncBytes;
            if (throttle || shouldFlush(bytesSinceFlush, elapsedMs)) {
                flush();
                lastFlushTime = nowMs;
            }
        }
    }

    /**
     * Same lock as flush, so an output is not added while flush is closing and clearing the
     * deferred list.
     */
    private void addDeferredTask(SegmentOutput task) {
        synchronized (this) {
            deferredTasks.add(task);
        }
    }

    /**
     * Under the lock the steps run in order: buffers flushed, outputs synced, offsets merged,
     * deferred outputs closed. An IOException from flushBuffer escapes before the deferred step; a
     * sync failure is only printed, offsets are still merged, but hasData stays false, so nothing
     * is persisted and lastSyncBytes stays put.
     */
    private void flush() throws IOException {
        boolean hasData = false;
        boolean shouldTrack = this.trackTiming;
        long start = shouldTrack ? System.nanoTime() : 0L;

        DownloadInfo info = downloadInfo;
        DownloadBinderProvider manager = this.downloadManager;
        List<SegmentOutput> pending = this.pendingTasks;
        List<SegmentOutput> deferred = this.deferredTasks;

        Map<Long, Segment> segments = manager.getSegmentMap(info.getId());
        // A missing map is replaced by an empty one so mergeTaskStates can add entries.
        if (segments == null) {
            segments = new HashMap<>(4);
        }

        synchronized (this) {
            prepareTasks(pending);
            try {
                runTasks(pending);
                hasData = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
            mergeTaskStates(pending, segments);
            // Deferred outputs were synced and merged once more above; now they are closed and
            // removed so later flushes skip them.
            if (deferred.size() > 0) {
                finishTasks(deferred);
                pending.removeAll(deferred);
                deferred.clear();
            }
        }

        if (hasData) {
            info.updateRealDownloadTime(true);
            manager.updateSegments(info.getId(), segments);
            manager.updateDownloadInfo(info);
            lastSyncBytes = info.getCurBytes();
        }

        if (shouldTrack) {
            long elapsed = System.nanoTime() - start;
            flushNanos += elapsed;
        }
    }

    /**
     * Stops at the first output whose flushBuffer throws, leaving later ones unflushed.
     */
    private void prepareTasks(List<SegmentOutput> tasks) throws IOException {
        for (SegmentOutput task : tasks) {
            task.flushBuffer();
        }
    }

    /**
     * Stops at the first failing sync; flush catches the failure.
     */
    private void runTasks(List<SegmentOutput> tasks) throws IOException {
        for (SegmentOutput task : tasks) {
            task.sync();
        }
    }

    private void finishTasks(List<SegmentOutput> tasks) {
        for (SegmentOutput task : tasks) {
            task.close();
        }
    }

    /**
     * Segments are keyed by start offset: a new key gets a copy of the output's segment, an
     * existing one has its current and end offsets overwritten. An output starting at 0, now at
     * 40960 and ending at 65535, sets entry 0 to current 40960 and end 65535; outputs sharing a
     * start offset leave the last one's values.
     */
    private void mergeTaskStates(List<SegmentOutput> tasks, Map<Long, Segment> stateMap) {
        for (SegmentOutput task : tasks) {
            Segment state = task.getSegment();
            Segment target = stateMap.get(state.getStartOffset());
            if (target == null) {
                target = new Segment(state);
                stateMap.put(state.getStartOffset(), target);
            } else {
                target.setCurrentOffset(state.getCurrentOffset());
                target.setEndOffset(state.getEndOffset());
            }
        }
    }

    /**
     * Stops the download; no final flush is done.
     */
    public void cancel() {
        // cancelled is written before dirty so the loop sees it once it sees dirty.
        cancelled = true;
        dirty = true;
    }

    /**
     * Stops the download after a final flush.
     */
    public void pause() {
        // Same order as cancel: flag first, then dirty.
        paused = true;
        dirty = true;
    }

    /**
     * Both limits must be passed: 70000 bytes after 600 ms flushes, while 70000 bytes after 400 ms
     * or 60000 bytes after 2 s does not.
     */
    private boolean shouldFlush(long bytesSinceFlush, long elapsed) {
        return bytesSinceFlush > 65536 && elapsed > 500;
    }
}
