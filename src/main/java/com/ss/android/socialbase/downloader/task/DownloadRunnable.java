/*
 * Runs one download task on a worker thread, from checking stored records to reporting the final
 * outcome. run() wraps runInternal(), which repeats downloadInternal() while finish() asks for
 * another pass; each pass reconciles the persisted record, checks the save path, the network and
 * the disk space, connects (a head request first, then a full request), and downloads through a
 * cache-based ChunkDownloader, a single ResponseHandler, or several DownloadChunkRunnable workers.
 * The volatile status field is shared between threads: pause() and cancel() write it from outside,
 * while workers call back into onRetry, onSingleChunkRetry, onError and the reset methods to spend
 * the retry budget, switch backup URLs or ask for a restart. finish() turns the last status into a
 * DownloadStatusHandler callback and decides whether the runnable is done or runs again.
 */
package com.ss.android.socialbase.downloader.task;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.ByteInvalidRetryStatus;
import com.ss.android.socialbase.downloader.constants.Constants;
import com.ss.android.socialbase.downloader.constants.RunStatus;
import com.ss.android.socialbase.downloader.depend.DiskSpaceCallback;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.depend.DownloadMonitorDepend;
import com.ss.android.socialbase.downloader.depend.ForbiddenCallback;
import com.ss.android.socialbase.downloader.depend.ForbiddenHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadInterceptor;
import com.ss.android.socialbase.downloader.downloader.ChunkAdjustCalculator;
import com.ss.android.socialbase.downloader.downloader.ChunkStrategy;
import com.ss.android.socialbase.downloader.downloader.DownloadBinderProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadStatusHandler;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.downloader.SpeedTable;
import com.ss.android.socialbase.downloader.downloader.ResponseHandler;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DiskSpaceInsufficientException;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.exception.DownloadHttpException;
import com.ss.android.socialbase.downloader.exception.DownloadWifiInvalidException;
import com.ss.android.socialbase.downloader.exception.PauseReserveWifiInvalidException;
import com.ss.android.socialbase.downloader.exception.RetryCheckStatus;
import com.ss.android.socialbase.downloader.exception.RetryException;
import com.ss.android.socialbase.downloader.exception.TargetFileExistsException;
import com.ss.android.socialbase.downloader.impls.DownloadCompleteDispatcher;
import com.ss.android.socialbase.downloader.impls.DownloadTaskManager;
import com.ss.android.socialbase.downloader.impls.DownloadTaskScheduler;
import com.ss.android.socialbase.downloader.impls.StringSpeedTable;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.RandomAccessOutputStream;
import com.ss.android.socialbase.downloader.model.DownloadResponseInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.network.HttpResponse;
import com.ss.android.socialbase.downloader.network.DownloadHttpConnection;
import com.ss.android.socialbase.downloader.network.NetworkQuality;
import com.ss.android.socialbase.downloader.network.NetworkQualityManager;
import com.ss.android.socialbase.downloader.network.SpeedLimitedConnection;
import com.ss.android.socialbase.downloader.network.TrafficMonitor;

import com.ss.android.socialbase.downloader.network.connection.CachedResponse;
import com.ss.android.socialbase.downloader.network.connection.PreconnectManager;
import com.ss.android.socialbase.downloader.pool.ChunkDownloader;
import com.ss.android.socialbase.downloader.pool.DownloadConfig;
import com.ss.android.socialbase.downloader.pool.Segment;
import com.ss.android.socialbase.downloader.query.DownloadFlags;
import com.ss.android.socialbase.downloader.query.DownloadInfoChecks;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.query.StatusMessages;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

/**
 * 下载任务运行 Runnable
 */
public class DownloadRunnable implements DownloadTaskCallback, Runnable {

    private static final String TAG;

    static {
        TAG = "e";
    }

    /**
     * Settings for this download id when a task is given, otherwise the default instance; several
     * branches read integer or boolean flags from it under fixed keys.
     */
    private final SettingsManager downloadSettings;
    /**
     * Persistent store of DownloadInfo records, chunks and segments, taken from DownloaderHub;
     * most restart paths remove chunks and segments here before deleting the files on disk.
     */
    private final DownloadBinderProvider downloadCache;
    /**
     * Fallback chunk-count calculator, used by getChunkCount only when the task supplies no
     * ChunkStrategy.
     */
    private final ChunkStrategy chunkCountCalculator;
    /**
     * Fallback network-quality adjuster, used only when the task supplies no
     * ChunkAdjustCalculator.
     */
    private final ChunkAdjustCalculator singleChunkAdjuster;
    /**
     * Multi-chunk workers created by startChunks; finished workers remove themselves under the
     * object lock, so pause() and cancelChunks() walk a clone instead of the live list.
     */
    private final ArrayList<DownloadChunkRunnable> chunkTasks = new ArrayList<>();
    private final DownloadTask downloadTask;
    /**
     * Receives every lifecycle notification (prepared, progress, failure, completion) and posts it
     * through the handler given to the constructor.
     */
    private final DownloadStatusHandler taskCallback;
    //是否正处于活动状态
    private final AtomicBoolean isActive;
    /**
     * Set by tryDownloadWithCache before the download starts, so that pause() and cancel() on
     * other threads can reach it; volatile for that reason.
     */
    private volatile ChunkDownloader cacheCheckTask = null;

    //是否是断点续传
    private boolean resumed;
    /**
     * Makes canRetry delete the single-chunk files at most once for the life of this runnable,
     * however many file-data errors follow.
     */
    private volatile boolean cacheDeleted = false;
    //长度是否未知
    private boolean sizeUnknown;
    //已存在的目标文件名
    private String fileName;
    /**
     * True when the current pass downloads through one ResponseHandler; onChunkRunnableFinished
     * then leaves chunkTasks untouched.
     */
    private boolean singleChunk;
    /**
     * Set from the first response; a response that restarts from the beginning while a resume
     * offset was requested forces handleCacheMismatch.
     */
    private boolean needNewFile;
    //是否支持range
    private boolean supportsRange;
    /**
     * Held only for the scheduler through getFuture and setFuture; nothing in this class reads it.
     */
    private Future future;

    /**
     * Taken from the task in the constructor and mutated in place by every stage; the same object
     * is written back to downloadCache after changes.
     */
    private DownloadInfo downloadInfo;

    /**
     * 下载器状态
     */
    private volatile RunStatus status = RunStatus.RUN_STATUS_NONE;
    /**
     * 剩余重试次数
     */
    private AtomicInteger retryCount;
    /**
     * 最后一次错误
     */
    private volatile BaseException lastException;
    private ChunkStrategy chunkStrategy;

    /**
     * Extra passes runInternal allows before it starts checking byte counts after a rerun; for
     * example, with the default of 5 a task can run downloadInternal six times before the byte
     * checks apply.
     */
    private volatile int pendingRetries = 5;

    /**
     * Set true by finish() when handleRunStatus asks for another pass; downloadInternal reads it
     * to skip taskCallback.resume() on reruns and then clears it.
     */
    private boolean running = false;

    /**
     * Once true, connectHead opens no more head requests and connect goes straight to a full
     * connection; startChunks also uses it to decide whether chunk 0 may reuse that connection.
     */
    private boolean headConnectionFailed = false;

    /**
     * Set when the target file already exists but is expired and should be fetched again; it adds
     * conditional headers in buildHeaders and keeps checkSameTask from rejecting the finished
     * record.
     */
    private boolean needsRedownload = false;

    /**
     * With a null task the info, strategies and handlers stay null and resetRetryCount returns
     * early, so retryCount remains null; tryRetry then ends the task with error 1043.
     */
    public DownloadRunnable(DownloadTask downloadTask, Handler handler) {
        this.downloadTask = downloadTask;
        if (downloadTask != null) {
            downloadInfo = downloadTask.getDownloadInfo();
            chunkStrategy = downloadTask.getChunkStrategy();
            chunkAdjustCalculator = downloadTask.getChunkAdjustCalculator();
            forbiddenHandler = downloadTask.getForbiddenHandler();
            diskSpaceHandler = downloadTask.getDiskSpaceHandler();
            retryDelayCalculator = createRetryCalculator(downloadTask);
            downloadSettings = SettingsManager.forDownloadId(downloadInfo.getId());
        } else {
            downloadSettings = SettingsManager.getDefaultInstance();
        }
        // Must follow the assignment of downloadInfo, since the retry budget is computed from it.
        resetRetryCount();
        downloadCache = DownloaderHub.getNotificationProvider();
        chunkCountCalculator = DownloaderHub.getConnectionChecker();
        singleChunkAdjuster = DownloaderHub.getDownloadResultHandler();
        // The handler passed in is used only by the status handler, to post callbacks.
        taskCallback = new DownloadStatusHandler(downloadTask, handler);
        isActive = new AtomicBoolean(true);
    }

    /**
     * Counts how often applyRetryCountPlan has refilled retryCount; it is never reset, so a
     * runnable gets at most three refills.
     */
    private int backupRetryCount = 0;

    /**
     * Example: a configured retry count of 5 with 2 retries already used leaves 3; a negative
     * result clamps to 0. The existing AtomicInteger is updated in place so the value stays shared
     * with code that read the field earlier.
     */
    private void resetRetryCount() {
        DownloadInfo downloadInfo = this.downloadInfo;
        if (downloadInfo == null) {
            return;
        }
        //任务总共允许重试次数  - 任务当前已经执行过的手动重试
        int taskRetryCount = downloadInfo.getRetryCount() - this.downloadInfo.getCurRetryTime();
        if (taskRetryCount < 0) {
            taskRetryCount = 0;
        }
        AtomicInteger retryCount = this.retryCount;
        if (retryCount == null) {
            this.retryCount = new AtomicInteger(taskRetryCount);
        } else {
            retryCount.set(taskRetryCount);
        }
    }

    /**
     * 单线程下载
     */
    private volatile ResponseHandler singleDownloader;
    /**
     * 下载连接
     */
    private DownloadHttpConnection connection;
    /**
     * head 连接
     */
    private HttpResponse headConnection;

    /**
     * 暂停下载
     */
    public void pause() {
        // Status is set first so running loops see the pause. The worker closes its connections
        // and calls finish() when downloadInternal() returns.
        status = RunStatus.RUN_STATUS_PAUSE;
        // A cache-check download is stopped rather than cancelled, so its progress can be resumed
        // later.
        if (cacheCheckTask != null) {
            cacheCheckTask.stop();
        }
        if (singleDownloader != null) {
            singleDownloader.pause();
        }
        try {
            // Cloning avoids a ConcurrentModificationException when a worker removes itself
            // through onChunkRunnableFinished during the loop; any error is only printed.
            for (DownloadChunkRunnable task : (ArrayList<DownloadChunkRunnable>) chunkTasks.clone()) {
                if (task != null) {
                    task.pause();
                }
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    /**
     * 取消下载
     */
    public void cancel() {
        // The status is written before the workers are told, so loops that poll checkStopped also
        // see the cancel.
        status = RunStatus.RUN_STATUS_CANCELED;
        if (cacheCheckTask != null) {
            cacheCheckTask.cancel();
        }
        if (singleDownloader != null) {
            singleDownloader.cancel();
        }
        // When neither a cache-check task nor a single downloader exists yet, cancel() closes
        // connections and runs finish() itself on the calling thread, which reports the
        // interruption.
        if (cacheCheckTask == null && singleDownloader == null) {
            closeConnection();
            status = RunStatus.RUN_STATUS_CANCELED;
            finish();
        }
        // Multi-chunk workers are cancelled last, in every case.
        cancelChunks();
    }

    /**
     * Every condition must hold for more than one chunk; for example, a resumed task whose stored
     * chunk count is 1 stays single-chunk even when the server supports ranges.
     */
    private boolean isMultiChunkAllowed() {
        DownloadInfo downloadInfo = this.downloadInfo;
        //重下任务不进入多线程
        return downloadInfo != null
                && !downloadInfo.isExpiredRedownload()
                //续传任务不进入多线程
                && (!this.resumed || this.downloadInfo.getChunkCount() > 1)
                //降级重试不进入多线程
                && !this.downloadInfo.isChunkDowngradeRetryUsed()
                //不支持range，不进入多线程
                && this.supportsRange
                //不知道大小，不进入多线程
                && !this.sizeUnknown;
    }

    /**
     * 获取关联的DownloadTask对象
     *
     * @return
     */
    public DownloadTask getDownloadTask() {
        return this.downloadTask;
    }

    private ForbiddenHandler forbiddenHandler;

    /**
     * 获取当前下载任务的分块数
     */
    private int getChunkCount(long contentLength, List<DownloadChunk> chunks) {
        // A resumed task reuses the stored chunk list size so validateChunkCount can match it; a
        // fresh task asks the strategy and then lets the adjuster change the count for the current
        // network quality, for example 4 reduced to 2. Only the multi-chunk branch clamps 0 or
        // less to 1; otherwise the result stays 1.
        int count = 1;
        if (isMultiChunkAllowed()) {
            if (resumed) {
                if (chunks != null) {
                    count = chunks.size();
                } else {
                    count = downloadInfo.getChunkCount();
                }
            } else {
                if (chunkStrategy != null) {
                    count = chunkStrategy.calculateChunkCount(contentLength);
                } else {
                    count = this.chunkCountCalculator.calculateChunkCount(contentLength);
                }
                NetworkQuality networkQuality = NetworkQualityManager.getInstance().getCurrentNetworkQuality();
                DownloadLogger.logDebug(TAG, String.format(decrypt_string.decrypt(new int[]{53581,3,40,57,58,34,63,38,28,56,44,33,36,57,52,109,36,62,109,119,109,104,62}), networkQuality.name()));
                // The quality name is stored on the info so later passes and reports can read
                // which quality the count was based on.
                downloadInfo.setNetworkQuality(networkQuality.name());
                if (this.chunkAdjustCalculator != null) {
                    count = this.chunkAdjustCalculator.adjustChunkCount(count, networkQuality);
                } else {
                    count = this.singleChunkAdjuster.adjustChunkCount(count, networkQuality);
                }
            }
            count = count <= 0 ? 1 : count;
        }
        if (DownloadLogger.isDebugEnabled()) {
            DownloadLogger.logDebug(TAG, String.format(decrypt_string.decrypt(new int[]{2370,33,42,55,44,41,98,33,45,55,44,54,98,120,98,103,49,98,36,45,48,98,103,49,98,33,45,44,54,39,44,54,14,39,44,120,103,49}),
                    String.valueOf(count), downloadInfo.getName(), String.valueOf(contentLength)));
        }
        return count;
    }

    /**
     * Any info status other than 1 ends the run unless canSkipStatusHandler is true; -2 and -4,
     * the values applyStatus writes on pause and cancel, end it without a callback, and any other
     * value goes through onError with code 1000 and the status appended.
     */
    private boolean checkTaskStatus() {
        int status = downloadInfo.getStatus();
        if (status != 1 && !downloadInfo.canSkipStatusHandler()) {
            if (status != -2 && status != -4)
                onError(new BaseException(1000, decrypt_string.decrypt(new int[]{17724,104,84,89,28,88,83,75,82,80,83,93,88,28,104,93,79,87,28,95,93,82,27,72,28,79,72,93,78,72,16,28,94,89,95,93,73,79,89,28,85,72,79,28,79,72,93,72,73,79,28,85,79,28,82,83,72,28,76,78,89,76,93,78,89,6})
                        + status));
            return false;
        }
        return true;
    }

    /**
     * Builds the chunk for a single-connection download with index -1 and start and end of 0, so
     * it covers the rest of the file; for example, 1000 total bytes with an offset of 400 gives a
     * chunk whose current offset is 400 and whose length is 600.
     */
    public static DownloadChunk createFirstChunk(DownloadInfo downloadInfo, long startOffsetInTotal) {
        return new DownloadChunk.Builder(downloadInfo.getId())
                .withChunkIndex(-1)
                .withStartOffset(0L)
                .withLastSavedOffset(startOffsetInTotal)
                .withCurrentOffset(startOffsetInTotal)
                .withEndOffset(0L)
                .withTotalLength(downloadInfo.getTotalBytes() - startOffsetInTotal)
                .build();
    }

    /**
     * 先尝试 head 连接，失败或不可用时再建立下载连接
     */
    private void connect(String url, List<KeyValuePair> headers, long offset) throws BaseException, RetryException {
        // A head response, cached or fresh, is tried first; any failure while handling it is
        // swallowed and only sets headConnectionFailed.
        connectHead(url, headers, offset);
        HttpResponse headConnection = this.headConnection;
        if (headConnection != null) {
            try {
                handleFirstConnection(url, headConnection, offset);
            } catch (Throwable t) {
                headConnectionFailed = true;
            }
        }
        // The full connection is opened whenever no head response exists or handling it failed;
        // errors from this second handleFirstConnection propagate to downloadInternal.
        if (this.headConnection == null || headConnectionFailed) {
            connectSingle(url, headers);
            handleFirstConnection(url, connection, offset);
        }
    }

    /**
     * Merges the stored record for this id into downloadInfo. A stored record whose save path
     * matches and whose file is already downloaded under the old md5 ends with
     * TargetFileExistsException. A stored record that maps to another task identity is removed; no
     * stored record, or a new one, resets the info. willRetry decides whether the merged info is
     * written back at the end.
     */
    private void checkTaskCache() throws TargetFileExistsException {
        String settingKey = decrypt_string.decrypt(new int[]{17234,52,59,42,13,52,59,62,55,13,55,42,59,33,38,13,39,34,54,51,38,55,13,54,61,37,60,62,61,51,54,13,59,60,52,61});
        boolean willRetry = true;
        boolean needCheckDeleteCache = false;
        try {
            final int id = downloadInfo.getId();
            if (downloadCache != null) {
                // With flag 2048 set, the store is asked whether its cache is synced before the
                // lookup; the result is not used.
                if (DownloadFlags.isEnabled(2048)) {
                    downloadCache.isCacheSynced();
                }
                DownloadInfo existsDownloadInfo = downloadCache.getDownloadInfo(id);
                if (existsDownloadInfo != null && !existsDownloadInfo.isNewTask()) {
                    // The path and md5 are read before copyFromCacheData overwrites them, so the
                    // comparison is between the caller's values and the stored ones.
                    String oldTargetFilePath = downloadInfo.getSavePath();
                    String oldMd5 = downloadInfo.getMd5();
                    downloadInfo.copyFromCacheData(existsDownloadInfo, true);
                    // Requires flag 4096 and a stored object that is not the same instance as
                    // downloadInfo.
                    needCheckDeleteCache = DownloadFlags.isEnabled(4096) && existsDownloadInfo != downloadInfo;
                    if (!oldTargetFilePath.equals(existsDownloadInfo.getSavePath()) || !DownloadUtils.isFileDownloaded(existsDownloadInfo, false, oldMd5)) {
                        if (DownloaderHub.getTaskIdentity(existsDownloadInfo) != id) {
                            try {
                                downloadCache.removeDownloadInfo(id);
                            } catch (SQLiteException e) {
                                e.printStackTrace();
                            }
                        } else {
                            willRetry = needCheckDeleteCache;
                        }
                    } else {
                        throw new TargetFileExistsException(existsDownloadInfo.getName());
                    }
                } else {
                    downloadInfo.reset();
                }
            } else {
                willRetry = false;
            }
            // Runs after the merge because copyFromCacheData can change the retry fields the
            // budget is computed from.
            resetRetryCount();
        } catch (Throwable throwable) {
            // Only TargetFileExistsException leaves this method; any other failure is reported to
            // the monitor with code 1003 and then ignored, so the download still proceeds.
            boolean fileExists = throwable instanceof TargetFileExistsException;
            try {
                if (!fileExists) {
                    willRetry = false;
                    DownloadTask tempDownloadTask = this.downloadTask;
                    if (tempDownloadTask != null && downloadInfo != null) {
                        DownloadMonitorDepend monitorDepend = tempDownloadTask.getMonitorDepend();
                        DownloadMonitor.sendToMonitorDepend(monitorDepend, this.downloadInfo, new BaseException(1003, DownloadUtils.buildErrorMessage(throwable, decrypt_string.decrypt(new int[]{64161,194,201,196,194,202,245,192,210,202,226,192,194,201,196}))), downloadInfo.getStatus());
                    }
                }
            } finally {
                // The merged info is persisted in the failure path only when the 4096 flag case
                // applies and either no write-back was planned or the per-download setting asks
                // for it.
                if (needCheckDeleteCache) {
                    if (!willRetry || downloadSettings.getBoolean(settingKey, false)) {
                        try {
                            downloadCache.updateDownloadInfo(this.downloadInfo);
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (fileExists) {
                // Rethrown after the finally block, so the persistence above still happens for an
                // existing file.
                throw (TargetFileExistsException) throwable;
            }
            return;
        }
        if (willRetry) {
            try {
                downloadCache.updateDownloadInfo(this.downloadInfo);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        // Listeners are told with code 3 before the work and again after it; the traffic monitor
        // is stopped in finally so it never stays running after an exception.
        DownloaderHub.notifyTaskListeners(downloadTask, 3);
        try {
            TrafficMonitor.getInstance().start();
            runInternal();
        } finally {
            TrafficMonitor.getInstance().stop();
        }
        DownloaderHub.notifyTaskChanged(downloadTask, 3);
    }

    /**
     * Runs on the worker thread at background priority. It records how long the task waited since
     * prepareDownload, lets an interceptor veto the run, checks the info status, and then loops
     * over downloadInternal while finish() keeps setting running.
     */
    private void runInternal() {
        //配置为后台线程
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        try {
            DownloadInfo downloadInfo = this.downloadInfo;
            // downloadStartTime is 0 unless prepareDownload ran, so no wait time is added in that
            // case; failures while recording are ignored.
            if (downloadInfo != null && downloadStartTime > 0) {
                downloadInfo.increaseDownloadPrepareTime(System.currentTimeMillis() - downloadStartTime);
            }
        } catch (Throwable ignored) {
        }
        boolean intercepted = false;
        try {
            IDownloadInterceptor interceptor = downloadTask.getInterceptor();
            intercepted = interceptor != null && interceptor.intercepte();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // An intercepted task is reported as stopped and never reaches the download or finish().
        if (intercepted) {
            taskCallback.onStop();
            return;
        }

        if (!checkTaskStatus()) {
            DownloadMonitorDepend monitorDepend = downloadTask.getMonitorDepend();
            DownloadMonitor.sendToMonitorDepend(monitorDepend, downloadInfo, new BaseException(1003, decrypt_string.decrypt(new int[]{54061,89,76,94,70,13,94,89,76,89,88,94,13,68,94,13,68,67,91,76,65,68,73})), downloadInfo != null ? downloadInfo.getStatus() : 0);
            return;
        }

        // The checks below only apply after the extra passes are spent; they report 1027 when
        // current and total bytes differ, 1026 when nothing was received, and 1044 when the total
        // is not positive. When all three pass, the loop starts another pass.
        while (true) {
            downloadInternal();
            if (!running) {
                return;
            }
            if (pendingRetries > 0) {
                --pendingRetries;
                continue;
            }
            if (downloadInfo.getCurBytes() != downloadInfo.getTotalBytes()) {
                DownloadLogger.logDebug(TAG, downloadInfo.getErrorBytesLog());
                taskCallback.onError(new DownloadException(1027, decrypt_string.decrypt(new int[]{4847,140,154,157,157,138,129,155,207,141,150,155,138,156,207,134,156,207,129,128,155,207,138,158,154,142,131,156,207,155,128,207,155,128,155,142,131,207,141,150,155,138,156,195,207,141,150,155,138,156,207,134,129,153,142,131,134,139,207,157,138,155,157,150,207,156,155,142,155,154,156,207,134,156,207,213,207}) + downloadInfo.getByteInvalidRetryStatus()));
                return;
            }

            if (downloadInfo.getCurBytes() <= 0) {
                DownloadLogger.logDebug(TAG, downloadInfo.getErrorBytesLog());
                taskCallback.onError(new DownloadException(1026, decrypt_string.decrypt(new int[]{35718,229,243,244,196,255,242,227,245,166,239,245,166,182,170,166,228,255,242,227,245,166,239,232,240,231,234,239,226,166,244,227,242,244,255,166,245,242,231,242,243,245,166,239,245,166,188,166}) + downloadInfo.getByteInvalidRetryStatus()));
                return;
            }

            if (downloadInfo.getTotalBytes() <= 0) {
                DownloadLogger.logDebug(TAG, downloadInfo.getErrorBytesLog());
                taskCallback.onError(new DownloadException(1044, decrypt_string.decrypt(new int[]{8112,228,223,196,209,220,242,201,196,213,195,144,217,195,144,128,156,144,210,201,196,213,195,144,217,222,198,209,220,217,212,144,194,213,196,194,201,144,195,196,209,196,197,195,144,217,195,144,138,144})
                        + downloadInfo.getByteInvalidRetryStatus()));
                return;
            }
        }
    }

    /**
     * One download pass. It reconciles the stored record, returns early on stop or an existing
     * target file, then loops: validate path, duplicate task, network and byte counts, try the
     * cache-based download, connect, check space, pick a chunk count, and download. Exceptions
     * inside the loop decide whether to retry; finish() always runs at the end.
     */
    private void downloadInternal() {
        try {
            // Each pass starts from RUN_STATUS_NONE so that finish() only sees the outcome of this
            // pass.
            status = RunStatus.RUN_STATUS_NONE;
            downloadInfo.updateStartDownloadTime();
            downloadInfo.resetRealStartDownloadTime();
            // Start of the connection phase; the gap until the first byte is stored as the first
            // speed time in both download branches.
            long allConnecTotalDelay = System.currentTimeMillis();
            downloadInfo.setFirstSpeedTime(-1L);
            boolean fileExists = false;
            try {
                checkTaskCache();
            } catch (TargetFileExistsException e) {
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{5685,83,92,89,80,21,80,77,92,70,65,21}) + e.getFileName());
                this.fileName = e.getFileName();
                fileExists = true;
            }
            // On the first pass running is false and the handler is told the task resumed; reruns
            // skip this, and running is cleared so finish() must set it again to ask for another
            // pass.
            if (!running) {
                taskCallback.resume();
            }
            running = false;

            if (checkStopped()) {
                return;
            }

            // An existing target file is kept unless it is expired and DownloadUtils decides it
            // should be fetched again; keeping it only sets an end status for finish().
            if (!TextUtils.isEmpty(fileName) && fileExists) {
                if (downloadInfo.isExpiredRedownload()) {
                    this.needsRedownload = DownloadUtils.shouldRedownloadExpired(downloadInfo);
                }
                if (!needsRedownload) {
                    handleExistTargetFile();
                    return;
                }
            }

            // Repeats while a failure is judged retryable; connections are closed in finally after
            // every attempt so the next one opens fresh ones.
            while (true) {
                if (checkStopped()) {
                    return;
                }
                boolean retry = false;
                try {
                    checkSavePath();
                    checkSameTask();
                    checkNetworkCondition();
                    // Read before checkCurrentBytes, which deletes the stored chunks when no bytes
                    // are on disk; the list is consulted only when resumed is true.
                    List<DownloadChunk> cacheChunkList = downloadCache.getDownloadChunks(downloadInfo.getId());
                    checkCurrentBytes();
                    // A true result means the cache-based ChunkDownloader handled the whole
                    // download or was stopped; either way finish() decides the outcome from the
                    // status.
                    if (tryDownloadWithCache()) {
                        DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{18178,102,109,117,108,110,109,99,102,81,103,101,111,103,108,118,113,34,112,103,118,119,112,108}));
                        return;
                    }
                    String url = downloadInfo.getConnectionUrl();
                    if (checkStopped()) {
                        return;
                    }
                    long currentOffset = 0;
                    // A fresh download starts at 0; a resumed one starts at the first stored
                    // offset so the request headers carry it.
                    if (resumed) {
                        currentOffset = DownloadUtils.getFirstOffset(downloadInfo);
                    }
                    DownloadChunk cacheChunk = createFirstChunk(downloadInfo, currentOffset);
                    List<KeyValuePair> headers = buildHeaders(cacheChunk);

                    DownloadUtils.applyRequestHeaders(headers, downloadInfo);
                    DownloadUtils.applyCustomHeaders(headers, downloadInfo);
                    // Reset to 0 here; connectHead sets 1 and connectSingle sets 2 when a
                    // preconnected response or connection is used.
                    downloadInfo.setPreconnectLevel(0);
                    long connectStart = System.currentTimeMillis();
                    try {
                        connect(url, headers, currentOffset);
                    } finally {
                        // The connect time is added in finally so failed attempts still count.
                        downloadInfo.increaseAllConnectTime(System.currentTimeMillis() - connectStart);
                    }
                    if (checkStopped()) {
                        return;
                    }

                    long totalBytes = downloadInfo.getTotalBytes();
                    // Runs before the chunk split so a lack of disk space fails or sets byteLimit
                    // before any data is written.
                    checkSpaceOverflow(totalBytes);
                    int chunkCount = getChunkCount(totalBytes, cacheChunkList);

                    if (checkStopped()) {
                        return;
                    }
                    if (chunkCount <= 0) {
                        throw new BaseException(1032, decrypt_string.decrypt(new int[]{11234,129,138,151,140,137,161,141,151,140,150,194,139,145,194,210}));
                    }
                    singleChunk = chunkCount == 1;
                    if (singleChunk) {
                        // After a successful head request no full connection exists yet, so one is
                        // opened here; the connection from connect() is reused otherwise.
                        if (this.connection == null) {
                            long connectStartTimeStamp = System.currentTimeMillis();
                            try {
                                connectSingle(url, headers);
                            } finally {
                                downloadInfo.increaseAllConnectTime(System.currentTimeMillis() - connectStartTimeStamp);
                            }
                        }
                        if (checkStopped()) {
                            return;
                        }
                        downloadInfo.setFirstSpeedTime(System.currentTimeMillis() - allConnecTotalDelay);
                        // Called in both branches just before the transfer starts, so each
                        // successful connection may refill the retry budget up to three times.
                        applyRetryCountPlan();
                        startSingleChunk(cacheChunk, url, this.connection);
                    } else {
                        // 不复用连接时先释放首个连接
                        if (!downloadInfo.isNeedReuseFirstConnection()) {
                            // Without reuse, the first connection is closed before the workers
                            // open their own; with reuse, startChunks may hand it to chunk 0.
                            releaseConnection();
                        }

                        if (checkStopped()) {
                            return;
                        }

                        applyRetryCountPlan();
                        downloadInfo.setFirstSpeedTime(System.currentTimeMillis() - allConnecTotalDelay);
                        if (resumed) {
                            // A resumed multi-chunk task must find exactly as many stored chunks
                            // as getChunkCount returned, otherwise error 1033.
                            validateChunkCount(chunkCount, cacheChunkList);
                        } else {
                            this.splitChunks(totalBytes, chunkCount);
                        }
                    }
                } catch (TargetFileExistsException existException) {
                    // Raised by the expired-cache paths in connectSingle and
                    // handleFirstConnection; the existing file is completed instead of downloaded
                    // and retry stays false.
                    handleExistTargetFile();
                } catch (BaseException baseException) {
                    DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{2898,54,61,37,60,62,61,51,54,27,60,60,55,32,104,114,48,51,33,55,23,42,49,55,34,38,59,61,60,114,111,114}) + baseException);
                    // A failure caused by a pause is dropped here; finish() reports the pause
                    // instead.
                    if (status != RunStatus.RUN_STATUS_PAUSE) {
                        // 1025 (same task already running) and 1009 (already downloaded) come from
                        // checkSameTask and end the pass at once through END_RIGHT_NOW, which
                        // completes from cache in handleRunStatus.
                        if (baseException.getErrorCode() == 1025 || baseException.getErrorCode() == 1009) {
                            status = RunStatus.RUN_STATUS_END_RIGHT_NOW;
                        } else if (!canRetry(baseException)) {
                            onError(baseException);
                        } else {
                            // Some errors require clearing all stored chunks and files before
                            // retrying; the loop repeats unless onRetry answers RETURN.
                            if (DownloadUtils.needClearDataOnRetry(baseException)) {
                                this.clearAndRestart();
                            }
                            retry = onRetry(baseException, 0L) != RetryCheckStatus.RETURN;
                        }
                    }
                } catch (RetryException retryException) {
                    DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{32259,103,108,116,109,111,108,98,103,74,109,109,102,113,57,35,113,102,119,113,122,35,119,107,113,108,116,98,97,111,102,35,101,108,113,35}) + retryException.getErrorMessage());
                    if (status != RunStatus.RUN_STATUS_PAUSE) {
                        // A RetryException spends one retry directly, without tryRetry. For
                        // example, a count of 2 becomes 1 and is stored as the current retry time;
                        // at 0 the next backup URL is tried with its own budget, and with no
                        // backup URL the task fails with 1018.
                        AtomicInteger retryCount = this.retryCount;
                        if (retryCount != null && retryCount.get() > 0) {
                            this.downloadInfo.updateCurRetryTime(this.retryCount.decrementAndGet());
                            // The info status is set to 5 before the loop repeats.
                            this.downloadInfo.setStatus(5);
                            retry = true;
                        } else if (this.retryCount != null) {
                            if (this.downloadInfo.trySwitchToNextBackupUrl()) {
                                this.downloadInfo.setStatus(5);
                                //重试次数改为备用url重试次数
                                this.retryCount.set(this.downloadInfo.getBackUpUrlRetryCount());
                                this.downloadInfo.updateCurRetryTime(this.retryCount.get());
                                retry = true;
                            } else {
                                onError(new BaseException(1018, String.format(decrypt_string.decrypt(new int[]{22585,75,92,77,75,64,25,95,86,75,25,109,81,75,86,78,88,91,85,92,21,25,91,76,77,25,75,92,77,75,64,25,109,80,84,92,25,28,74,25,88,85,85,25,76,74,92,93,21,25,85,88,74,77,25,92,75,75,86,75,25,80,74,25,28,74}), String.valueOf(this.downloadInfo.getRetryCount()), retryException.getErrorMessage())));
                            }
                        } else {
                            // Reached only when the retry counter was never created, which happens
                            // when the constructor got no task.
                            onError(new BaseException(1043, decrypt_string.decrypt(new int[]{23322,104,127,110,104,99,58,124,117,104,58,78,114,104,117,109,123,120,118,127,54,58,120,111,110,58,104,127,110,123,115,116,58,104,127,110,104,99,58,110,115,119,127,58,115,105,58,84,79,86,86,54,58,118,123,105,110,58,127,104,104,117,104,58,115,105}) + retryException.getErrorMessage()));
                        }
                    }
                } catch (Throwable throwable) {
                    DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{38077,217,210,202,211,209,210,220,217,244,211,211,216,207,135,157,201,213,207,210,202,220,223,209,216,157,128,157,157}) + throwable);
                    if (status != RunStatus.RUN_STATUS_PAUSE) {
                        // Unexpected failures become error 1045 unless the task was paused.
                        onError(new BaseException(1045, throwable));
                    }
                } finally {
                    closeConnection();
                }
                if (!retry) {
                    return;
                }
            }
        } finally {
            // Runs on every exit from the pass, including early returns, so a callback is always
            // produced.
            finish();
        }
    }

    /**
     * Decides how finish() completes a task whose target file already exists. A setting, true by
     * default, chooses whether the found name is compared with the info's name or with its target
     * file path; a match gives END_RIGHT_NOW (complete from cache), a mismatch END_FOR_FILE_EXIST
     * (complete with the found file name).
     */
    private void handleExistTargetFile() {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{3963,29,18,21,18,8,19,44,18,15,19,61,18,23,30,62,3,18,8,15}));
        if (SettingsManager.getDefaultInstance().getBoolean(decrypt_string.decrypt(new int[]{50341,195,204,221,250,192,203,193,250,195,202,215,250,195,204,201,192,250,192,221,204,214,209,250,192,215,215,202,215}), true)) {
            if (fileName.equals(downloadInfo.getName())) {
                status = RunStatus.RUN_STATUS_END_RIGHT_NOW;
            } else {
                status = RunStatus.RUN_STATUS_END_FOR_FILE_EXIST;
            }
        } else {
            if (fileName.equals(downloadInfo.getTargetFilePath())) {
                status = RunStatus.RUN_STATUS_END_RIGHT_NOW;
            } else {
                status = RunStatus.RUN_STATUS_END_FOR_FILE_EXIST;
            }
        }

    }

    /**
     * Tries the segment-based ChunkDownloader. Only unexpired, single-chunk, unthrottled tasks
     * qualify. With bytes already on disk, stored segments are required and a missing config
     * becomes an empty JSON object; a fresh task needs the per-download JSON setting to be
     * present.
     */
    private boolean tryDownloadWithCache() throws BaseException, InterruptedException {
        if (downloadInfo.isExpiredRedownload()) {
            return false;
        }
        if (downloadInfo.getChunkCount() == 1 && downloadInfo.getThrottleNetSpeed() <= 0) {
            JSONObject cacheData = SettingsManager.forDownloadId(downloadInfo.getId())
                    .getJsonObject(decrypt_string.decrypt(new int[]{44030,141,155,153,147,155,144,138,161,157,145,144,152,151,153}));
            List<Segment> segments = downloadCache.getSegments(downloadInfo.getId());
            if (downloadInfo.getCurBytes() > 0) {
                if (segments == null || segments.isEmpty()) {
                    return false;
                }
                if (cacheData == null) {
                    cacheData = new JSONObject();
                }
            }
            if (cacheData == null) {
                return false;
            }
            DownloadConfig config = DownloadConfig.from(cacheData);
            // Stored in the volatile field before the stop check, so a pause or cancel arriving
            // now either reaches the task through pause()/cancel() or is caught by the check
            // below.
            cacheCheckTask = new ChunkDownloader(this.downloadInfo, config, this);
            if (checkStopped()) {
                DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{14888,76,71,95,70,68,71,73,76,123,77,79,69,77,70,92,91,18,8,65,91,8,91,92,71,88,88,77,76,8,74,81,8,93,91,77,90}));
                if (status == RunStatus.RUN_STATUS_CANCELED) {
                    cacheCheckTask.cancel();
                } else {
                    cacheCheckTask.stop();
                }
                // Returning true makes downloadInternal return, and finish() reports the pause or
                // cancel.
                return true;
            }
            return cacheCheckTask.download(segments);
        }
        return false;
    }

    /**
     * When the integer setting equals 1, each call up to three times per runnable restores the
     * full retry budget; the backup-URL count is used once a backup URL is active.
     */
    private void applyRetryCountPlan() {
        boolean planEnabled = SettingsManager.forDownloadId(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{26111,141,154,140,154,139,160,141,154,139,158,150,145,160,141,154,139,141,134,160,139,150,146,154,140}), 0) == 1;
        if (planEnabled && backupRetryCount < 3) {
            retryCount.set(downloadInfo.isBackUpUrlUsed() ? downloadInfo.getBackUpUrlRetryCount() : downloadInfo.getRetryCount());
            backupRetryCount++;
        }
    }

    /**
     * A preconnected head response is used only when the stored chunk count is 1. Otherwise a new
     * head request is opened when none exists, none failed before and the info allows head
     * requests. Failures are recorded on the info but not thrown, so connect() falls back to a
     * full connection.
     */
    private void connectHead(String url, List<KeyValuePair> headers, long offset) throws BaseException, RetryException {
        if (downloadInfo.getChunkCount() == 1) {
            CachedResponse cachedResponse = PreconnectManager.getInstance().getCachedHeadConnection(url, headers);
            if (cachedResponse != null) {
                this.headConnection = cachedResponse;
                downloadInfo.setPreconnectLevel(1);
            }
        }
        if (this.headConnection == null && !headConnectionFailed && downloadInfo.isHeadConnectionAvailable()) {
            try {
                int settingValue = downloadSettings.getInt(decrypt_string.decrypt(new int[]{38149,107,96,113,90,105,108,103,90,118,113,119,100,113,96,98,124}));
                boolean settingEnabled = downloadSettings.getInt(decrypt_string.decrypt(new int[]{39619,174,172,173,170,183,172,177,156,167,172,180,173,175,172,162,167,156,160,172,173,173,166,160,183}), 0) > 0;
                this.headConnection = DownloaderHub.openHeadConnectionWithFallback(url, headers, settingValue, settingEnabled, downloadInfo);
            } catch (Throwable t) {
                downloadInfo.setHeadConnectionException(DownloadUtils.getThrowableMsg(t));
            }
        }
    }

    /**
     * Opens the full download connection once per attempt. A preconnected connection is used only
     * for single-chunk tasks. Open failures are routed by kind; the HTTP status is recorded in
     * each path, and a connection still missing at the end raises 1022.
     */
    private void connectSingle(String url, List<KeyValuePair> headers) throws BaseException, RetryException {
        if (connection != null) {
            return;
        }
        DownloadHttpConnection originAliveConnection = null;
        if (downloadInfo.getChunkCount() == 1) {
            originAliveConnection = PreconnectManager.getInstance().getCachedDownloadConnection(url, headers);
        }
        if (originAliveConnection != null) {
            setHttpResponseStatus(originAliveConnection);
            downloadInfo.setPreconnectLevel(2);
            this.connection = originAliveConnection;
        } else {
            try {
                boolean needDefaultHttpServiceBackUp = downloadInfo.isNeedDefaultHttpServiceBackUp();
                int maxDownloadBytes = downloadInfo.getMaxBytes();
                int settingValue = downloadSettings.getInt(decrypt_string.decrypt(new int[]{26776,246,253,236,199,244,241,250,199,235,236,234,249,236,253,255,225}));
                boolean settingEnabled = downloadSettings.getInt(decrypt_string.decrypt(new int[]{38555,246,244,245,242,239,244,233,196,255,244,236,245,247,244,250,255,196,248,244,245,245,254,248,239}), 0) > 0;
                this.connection = DownloaderHub.openConnectionWithFallback(needDefaultHttpServiceBackUp, maxDownloadBytes, url, null, headers, settingValue, settingEnabled, downloadInfo);
            } catch (BaseException exception) {
                setHttpResponseStatus(connection);
                throw exception;
            } catch (Throwable throwable) {
                try {
                    // For an expired task whose request carried cache headers, a cache-hit error
                    // means the existing file is still valid: the expiry is refreshed and the file
                    // is completed through TargetFileExistsException.
                    if (downloadInfo.isExpiredRedownload() && DownloadUtils.isCacheHitError(throwable) && DownloadUtils.hasCacheHeaders(headers)) {
                        // 缓存仍可用，按缓存过期时间记录后直接结束
                        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{24712,236,235,233,235,224,237,181,237,240,237,235,237,248,225,252,231,230,168,250,237,251,248,231,230,251,237,203,231,236,237,181,187,184,188,168,228,233,251,252,197,231,236,225,238,225,237,236,168,230,231,252,168,235,224,233,230,239,237,236,164,168,253,251,237,168,228,231,235,233,228,168,238,225,228,237,166,166,168,231,228,236,168,235,233,235,224,237,203,231,230,252,250,231,228,181}) + downloadInfo.getCacheControl());
                        long expiredTime = DownloadUtils.parseMaxAge(downloadInfo.getCacheControl());
                        if (expiredTime <= 0) {
                            // The fallback is in seconds, 300 by default; for example, with no
                            // usable max-age the expiry becomes now plus 300000 ms.
                            expiredTime = SettingsManager.forDownloadId(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{60962,70,71,68,67,87,78,86,125,17,18,22,125,79,67,90,125,67,69,71}), 300);
                        }
                        downloadInfo.setCacheExpiredTime(System.currentTimeMillis() + expiredTime * 1000L);
                        throw new TargetFileExistsException(fileName);
                    }
                    String newEtag = decrypt_string.decrypt(new int[]{39047});
                    // ETag and range errors discard all local data through handleCacheMismatch,
                    // which throws RetryException so downloadInternal retries from scratch; other
                    // failures go to DownloadUtils.parseException.
                    if (DownloadUtils.isEtagError(throwable)) {
                        handleCacheMismatch(newEtag, decrypt_string.decrypt(new int[]{25821,181,169,169,173,253,190,178,185,184,253,233,236,235}));
                    } else if (DownloadUtils.isRangeError(throwable)) {
                        handleCacheMismatch(newEtag, decrypt_string.decrypt(new int[]{5421,69,89,89,93,13,78,66,73,72,13,25,28,31}));
                    } else {
                        DownloadUtils.parseException(throwable, decrypt_string.decrypt(new int[]{51900,255,206,217,221,200,217,250,213,206,207,200,255,211,210,210,217,223,200,213,211,210}));
                    }
                } catch (Throwable handleError) {
                    setHttpResponseStatus(connection);
                    throw handleError;
                }
            }
            setHttpResponseStatus(connection);
        }
        if (this.connection == null) {
            throw new BaseException(1022, new IOException(decrypt_string.decrypt(new int[]{35914,46,37,61,36,38,37,43,46,106,41,43,36,109,62,106,41,37,36,62,35,36,63,47,102,106,44,35,56,57,62,9,37,36,36,47,41,62,35,37,36,106,35,57,106,36,63,38,38})));
        }
    }

    /**
     * Turns the final status into callbacks. notStopped is read before handleRunStatus because
     * that call can change the status. A true result, or an exception inside it, ends the
     * runnable: isActive goes false and, unless paused or cancelled, the task manager is handed
     * this runnable. A false result sets running so runInternal starts another pass.
     */
    private void finish() {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{58890,111,100,110,78,101,125,100,102,101,107,110,88,127,100,100,107,104,102,111,48,48,120,127,100,89,126,107,126,127,121,55}) + this.status);
        boolean notStopped = this.status != RunStatus.RUN_STATUS_PAUSE && this.status != RunStatus.RUN_STATUS_CANCELED;
        boolean financialError = false;
        boolean result;
        try {
            result = this.handleRunStatus();
        } catch (Exception e) {
            // An exception here is reported directly to the callback (1046 when not already a
            // BaseException) and treated as a final result.
            if (e instanceof BaseException) {
                taskCallback.onError((BaseException) e);
            } else {
                taskCallback.onError(new BaseException(1046, e));
            }
            result = true;
            financialError = true;
        }

        if (result || financialError) {
            isActive.set(false);
            if (notStopped) {
                try {
                    DownloadTaskManager downloadTaskManager = DownloaderHub.getFileManager();
                    if (downloadTaskManager != null) {
                        downloadTaskManager.setDownloader(this);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    DownloadMonitorDepend monitorDepend = this.downloadTask.getMonitorDepend();
                    DownloadMonitor.sendToMonitorDepend(monitorDepend, downloadInfo, new BaseException(1014, DownloadUtils.buildErrorMessage(throwable, decrypt_string.decrypt(new int[]{30903,197,210,218,216,193,210,243,216,192,217,219,216,214,211,229,194,217,217,214,213,219,210}))), downloadInfo != null ? downloadInfo.getStatus() : 0);
                }
            }
        } else {
            this.running = true;
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{38713,83,76,84,73,25,77,86,25,75,92,74,77,88,75,77}));
        }

    }

    /**
     * Drops all progress when the server's copy no longer matches: stored chunks, segments and
     * files are deleted, resumed is cleared, the info is reset with the given ETag and saved. It
     * always ends by throwing RetryException, which downloadInternal treats as one spent retry.
     */
    private void handleCacheMismatch(String etag, String desc) throws RetryException {
        downloadCache.removeAllDownloadChunks(downloadInfo.getId());
        downloadCache.removeSegments(downloadInfo.getId());
        DownloadUtils.deleteDownloadFiles(downloadInfo);
        resumed = false;
        downloadInfo.resetDataForEtagEndure(etag);
        downloadCache.updateDownloadInfo(downloadInfo);
        throw new RetryException(desc);
    }

    private void releaseHeadConnection() {
        HttpResponse headConnection = this.headConnection;
        if (headConnection != null) {
            // Nulled after cancelling so a second call does nothing and connectHead may open a new
            // head request later.
            headConnection.cancel();
            this.headConnection = null;
        }
    }

    private void releaseConnection() {
        DownloadHttpConnection connection = this.connection;
        if (connection != null) {
            connection.close();
            // Nulled after closing so connectSingle opens a new connection on the next attempt
            // instead of returning early.
            this.connection = null;
        }
    }

    private void closeConnection() {
        this.releaseHeadConnection();
        this.releaseConnection();
    }

    /**
     * Starts from the extra headers, the stored ETag and the chunk's position. For an expired task
     * being fetched again with a known last-modified value, it adds a header carrying that value
     * and a second pair whose name and value are the same fixed string.
     */
    private List<KeyValuePair> buildHeaders(DownloadChunk chunk) {
        List<KeyValuePair> headers = DownloadUtils.buildRequestHeaders(downloadInfo.getExtraHeaders(), downloadInfo.geteTag(), chunk);
        if (downloadInfo.isExpiredRedownload() && needsRedownload && downloadInfo.getLastModified() != null) {
            String lastModified = downloadInfo.getLastModified();
            String headerName = decrypt_string.decrypt(new int[]{42539,66,77,6,70,68,79,66,77,66,78,79,6,88,66,69,72,78});
            headers.add(new KeyValuePair(headerName, lastModified));
            String extraHeader = decrypt_string.decrypt(new int[]{37870,138,129,153,128,130,129,143,138,195,154,141,220,223,195,223,195,223,219});
            headers.add(new KeyValuePair(extraHeader, extraHeader));
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{11760,148,147,145,147,152,149,202,202,145,148,148,208,152,149,145,148,208,185,182,175,189,191,180,185,182,185,181,180,175,163,185,190,179,181,205}) + downloadInfo.getLastModified());
        }
        return headers;
    }

    /**
     * Runs the single downloader on this thread unless a pause or cancel already arrived, in which
     * case the info status is set to -2 or -4 and the downloader is told instead of started.
     */
    private void applyStatus() throws BaseException {
        if (singleDownloader != null) {
            if (status == RunStatus.RUN_STATUS_CANCELED) {
                downloadInfo.setStatus(-4);
                singleDownloader.cancel();
            } else if (status == RunStatus.RUN_STATUS_PAUSE) {
                downloadInfo.setStatus(-2);
                singleDownloader.pause();
            } else {
                singleDownloader.handleResponse();
            }
        }
    }

    private boolean isStoppedStatus() {
        return status == RunStatus.RUN_STATUS_CANCELED || status == RunStatus.RUN_STATUS_PAUSE;
    }

    /**
     * Also treats an info status of -2 as a stop, copying it into status as PAUSE so finish()
     * reports a pause.
     */
    private boolean checkStopped() {
        if (isStoppedStatus() || downloadInfo.getStatus() == -2) {
            if (!isStoppedStatus()) {
                if (downloadInfo.getStatus() == -2) {
                    status = RunStatus.RUN_STATUS_PAUSE;
                } else if (downloadInfo.getStatus() == -4) {
                    status = RunStatus.RUN_STATUS_CANCELED;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps the status to one callback. True means the runnable is finished; false means finish()
     * should start another pass. WAITING_ASYNC_HANDLER reports nothing because the disk-space or
     * forbidden handler resumes the task later. The default branch treats the pass as a success,
     * but verifies the bytes first.
     */
    private boolean handleRunStatus() {
        if (this.status == RunStatus.RUN_STATUS_ERROR) {
            this.taskCallback.onError(this.lastException);
        } else if (this.status == RunStatus.RUN_STATUS_CANCELED) {
            this.taskCallback.onInterrupt();
        } else if (this.status == RunStatus.RUN_STATUS_PAUSE) {
            this.taskCallback.onRetryable();
        } else if (this.status == RunStatus.RUN_STATUS_END_RIGHT_NOW) {
            try {
                this.taskCallback.completeFromCache();
            } catch (BaseException e) {
                this.taskCallback.onError(e);
            }
        } else if (this.status == RunStatus.RUN_STATUS_END_FOR_FILE_EXIST) {
            try {
                this.taskCallback.completeWithFile(this.fileName);
            } catch (BaseException e) {
                this.taskCallback.onError(e);
            }
        } else if (this.status == RunStatus.RUN_STATUS_RESTART) {
            // A restart reports the failure without finishing, and the false result triggers a new
            // pass that begins from cleared data.
            this.taskCallback.onFailed(this.lastException, false);
            return false;
        } else if (this.status == RunStatus.RUN_STATUS_WAITING_ASYNC_HANDLER) {
            return true;
        } else if (this.status == RunStatus.RUN_STATUS_RETRY_DELAY && !isAllChunkCompleted()) {
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{20767,123,112,75,126,108,116,76,107,126,107,106,108,87,126,113,123,115,122,63,109,122,107,109,102,91,122,115,126,102}));
            // The status is reset to NONE first, so the result is false and a rerun follows unless
            // another thread writes RETRY_DELAY between the two statements.
            resetRunStatus();
            return status == RunStatus.RUN_STATUS_RETRY_DELAY;
        } else {
            try {
                // Incomplete data was reset inside the check, so returning false reruns the
                // download from the start.
                if (!checkCompletedByteValid()) {
                    return false;
                }
                taskCallback.start();
                DownloadCompleteDispatcher.getInstance().onDownloadComplete();
            } catch (Throwable e) {
                onError(new BaseException(1008, DownloadUtils.buildErrorMessage(e, decrypt_string.decrypt(new int[]{35631,75,64,123,78,92,68,124,91,78,91,90,92,103,78,65,75,67,74,15,64,65,108,64,66,95,67,74,91,74}))));
            }
        }

        return true;
    }

    /**
     * One chunk counts as complete when current bytes are positive and equal the total. Several
     * chunks require a stored list with more than one entry, every one finished; a null, empty or
     * single-entry list gives false.
     */
    private boolean isAllChunkCompleted() {
        if (this.downloadInfo.getChunkCount() <= 1) {
            return this.downloadInfo.getCurBytes() > 0L && this.downloadInfo.getCurBytes() == this.downloadInfo.getTotalBytes();
        }
        List<DownloadChunk> chunkList = this.downloadCache.getDownloadChunks(this.downloadInfo.getId());
        if (chunkList != null && chunkList.size() > 1) {
            for (DownloadChunk chunk : chunkList) {
                if (chunk == null || !chunk.isFinished()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * An unknown-size download takes its current byte count as the total first. It is valid when
     * bytes were received and either verification is disabled or current equals a positive total.
     * For example, 990 of 1000 bytes fails: the info is marked COMPLETE_CHECK_FAILED, reset,
     * saved, and its chunks, segments and files are deleted.
     */
    private boolean checkCompletedByteValid() {
        if (this.downloadInfo.isChunked()) {
            this.downloadInfo.setTotalBytes(this.downloadInfo.getCurBytes());
        }

        DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{13637,38,45,32,38,46,6,42,40,53,41,32,49,32,33,7,60,49,32,19,36,41,44,33,127,101,33,42,50,43,41,42,36,33,12,43,35,42,107,34,32,49,6,48,55,7,60,49,32,54,109,108,101,120,101}) + this.downloadInfo.getCurBytes() + decrypt_string.decrypt(new int[]{63712,204,192,192,132,143,151,142,140,143,129,132,169,142,134,143,206,135,133,148,180,143,148,129,140,162,153,148,133,147,200,201,192,221,192}) + this.downloadInfo.getTotalBytes());
        if (this.downloadInfo.getCurBytes() > 0L && (this.downloadInfo.isIgnoreDataVerify() || this.downloadInfo.getTotalBytes() > 0L && this.downloadInfo.getCurBytes() == this.downloadInfo.getTotalBytes())) {
            return true;
        } else {
            this.downloadInfo.setByteInvalidRetryStatus(ByteInvalidRetryStatus.COMPLETE_CHECK_FAILED);
            this.downloadInfo.reset();
            this.downloadCache.updateDownloadInfo(this.downloadInfo);
            this.downloadCache.removeAllDownloadChunks(this.downloadInfo.getId());
            this.downloadCache.removeSegments(this.downloadInfo.getId());
            DownloadUtils.deleteDownloadFiles(this.downloadInfo);
            return false;
        }
    }

    private void resetRunStatus() {
        this.status = RunStatus.RUN_STATUS_NONE;
    }

    /**
     * Set by prepareDownload; runInternal uses it to add the queue wait to the prepare time.
     */
    private long downloadStartTime;

    /**
     * The delay table is indexed by the retries used so far and the total allowed; the result is
     * passed straight to Thread.sleep as milliseconds.
     */
    private long getRetryDelayTime() {
        return this.retryDelayCalculator.getSpeed(this.downloadInfo.getCurRetryTimeInTotal(), this.downloadInfo.getTotalRetryCount());
    }

    /**
     * Rejects an already downloaded task with 1009 unless it is being fetched again. It then looks
     * for another record with a different id that describes the same task: if that task is
     * running, this record is removed and 1025 thrown; otherwise this task deletes its own files,
     * takes over the other record and, when it has a resumable breakpoint, copies its data and
     * chunks under this id and throws RetryException to restart from them.
     */
    private void checkSameTask() throws RetryException, BaseException {
        DownloadTaskManager downloadScheduler;
        int id = this.downloadInfo.getId();
        int tempTargetTaskId = DownloaderHub.getTaskIdentity(this.downloadInfo);
        if (this.downloadInfo.isDownloaded() && !this.downloadInfo.isExpiredRedownload() && !this.needsRedownload) {
            throw new BaseException(1009, decrypt_string.decrypt(new int[]{42940,218,213,208,217,156,212,221,207,156,216,211,203,210,208,211,221,216,217,216}));
        } else {
            DownloadInfo tempTaskDownloadInfo = this.downloadCache.getDownloadInfo(tempTargetTaskId);
            if (tempTaskDownloadInfo != null && (downloadScheduler = DownloaderHub.getFileManager()) != null && tempTaskDownloadInfo.getId() != id && tempTaskDownloadInfo.equalsTask(this.downloadInfo)) {
                if (downloadScheduler.isRunning(tempTaskDownloadInfo.getId())) {
                    this.downloadCache.removeDownloadInfo(id);
                    throw new BaseException(1025, decrypt_string.decrypt(new int[]{59306,203,196,197,222,194,207,216,138,217,203,199,207,138,222,203,217,193,138,195,217,138,206,197,221,196,198,197,203,206,195,196,205}));
                } else {
                    List<DownloadChunk> tempTaskChunkList = this.downloadCache.getDownloadChunks(tempTargetTaskId);
                    DownloadUtils.deleteDownloadFiles(this.downloadInfo);
                    this.downloadCache.removeDownloadInfo(tempTargetTaskId);
                    if (tempTaskDownloadInfo != null && tempTaskDownloadInfo.isBreakpointAvailable()) {
                        this.downloadInfo.copyFromCacheData(tempTaskDownloadInfo, false);
                        this.downloadCache.updateDownloadInfo(this.downloadInfo);
                        if (tempTaskChunkList != null) {
                            for (DownloadChunk chunk : tempTaskChunkList) {
                                // Chunks are re-keyed to this id before being stored so later
                                // lookups by this id find them.
                                chunk.setDownloadId(id);
                                this.downloadCache.addDownloadChunk(chunk);
                            }
                        }

                        throw new RetryException(decrypt_string.decrypt(new int[]{46684,46,57,40,46,37,124,40,61,47,55,124,62,57,63,61,41,47,57,124,53,56,124,59,57,50,57,46,61,40,51,46,124,63,52,61,50,59,57,56}));
                    }
                }
            }
        }
    }

    private void validateChunkCount(int chunkCount, List<DownloadChunk> chunks) throws BaseException {
        if (chunks.size() != chunkCount) {
            throw new BaseException(1033, new IllegalArgumentException());
        } else {
            startChunks(chunks, this.downloadInfo.getTotalBytes());
        }
    }

    /**
     * Divides the length evenly, and the last chunk takes the remainder with an end offset of 0.
     * For example, 1000 bytes in 3 chunks gives 333 per chunk: 0–332, 333–665, and 666 to the end,
     * which startChunks sizes as 1000 − 666 = 334 bytes. Each chunk and the count are persisted
     * before the workers start.
     */
    private void splitChunks(long rawContentLength, int chunkCount) throws BaseException {
        long perChunkLength = rawContentLength / chunkCount;
        int id = this.downloadInfo.getId();
        List<DownloadChunk> chunks = new ArrayList<>();
        long startOffsetInTotal = 0;

        for (int i = 0; i < chunkCount; ++i) {
            long endOffsetInTotal = i == chunkCount - 1 ? 0L : startOffsetInTotal + perChunkLength - 1L;
            DownloadChunk chunk = new DownloadChunk.Builder(id).withChunkIndex(i).withStartOffset(startOffsetInTotal).withLastSavedOffset(startOffsetInTotal).withCurrentOffset(startOffsetInTotal).withEndOffset(endOffsetInTotal).build();
            chunks.add(chunk);
            downloadCache.addDownloadChunk(chunk);
            startOffsetInTotal += perChunkLength;
        }

        downloadInfo.setChunkCount(chunkCount);
        downloadCache.updateChunkCount(id, chunkCount);
        startChunks(chunks, rawContentLength);
    }

    /**
     * Sizes each chunk, creates one worker per chunk and blocks until they end. An end offset of 0
     * means the chunk runs to the end of the file; chunks with no bytes left are skipped.
     */
    private void startChunks(List<DownloadChunk> chunks, long rawContentLength) throws BaseException {
        for (DownloadChunk chunk : chunks) {
            if (chunk == null) {
                continue;
            }
            long length;
            if (chunk.getEndOffset() == 0) {
                length = rawContentLength - chunk.getStartOffset();
            } else {
                length = chunk.getEndOffset() - chunk.getStartOffset() + 1L;
            }
            if (length <= 0) {
                continue;
            }
            chunk.setTotalLength(length);
            // Chunk 0 may reuse the open full connection only when reuse is enabled and that
            // connection came from the full request, because head requests were unavailable or
            // failed.
            if (downloadInfo.isNeedReuseFirstConnection() && this.connection != null && (!downloadInfo.isHeadConnectionAvailable() || headConnectionFailed)) {
                // 首个分块复用已建立的连接
                if (chunk.getChunkIndex() == 0) {
                    chunkTasks.add(new DownloadChunkRunnable(chunk, this.downloadTask, this.connection, this));
                } else if (chunk.getChunkIndex() > 0) {
                    chunkTasks.add(new DownloadChunkRunnable(chunk, this.downloadTask, this));
                }
                continue;
            }
            chunkTasks.add(new DownloadChunkRunnable(chunk, this.downloadTask, this));
        }

        // With flag 64, the first worker runs on this thread while the rest go to the scheduler;
        // after each run, dequeueTask returns another queued worker to run here, and finally any
        // unfinished futures are awaited. Errors in this path are ignored.
        if (DownloadFlags.isEnabled(64)) {
            List<Runnable> chunkRunnables = new ArrayList<>(chunkTasks.size());
            for (DownloadChunkRunnable chunkTask : chunkTasks) {
                // Workers created after a pause or cancel are told at once instead of being
                // started.
                if (status == RunStatus.RUN_STATUS_CANCELED) {
                    chunkTask.cancel();
                } else if (status == RunStatus.RUN_STATUS_PAUSE) {
                    chunkTask.pause();
                } else {
                    chunkRunnables.add(chunkTask);
                }
            }
            if (chunkRunnables.isEmpty()) {
                return;
            }
            Runnable firstChunkRunnable = chunkRunnables.remove(0);
            try {
                List<Future> chunkFutures = DownloadTaskScheduler.submitAll(chunkRunnables);
                while (firstChunkRunnable != null) {
                    if (checkStopped()) {
                        return;
                    }
                    try {
                        firstChunkRunnable.run();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    firstChunkRunnable = DownloadTaskScheduler.dequeueTask(chunkFutures);
                }

                if (chunkFutures != null && !chunkFutures.isEmpty()) {
                    for (Future chunkFuture : chunkFutures) {
                        if (chunkFuture != null && !chunkFuture.isDone()) {
                            try {
                                chunkFuture.get();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        } else {
            List<Callable<Object>> chunkCallables = new ArrayList<>(chunkTasks.size());
            for (DownloadChunkRunnable chunkTask : this.chunkTasks) {
                if (status == RunStatus.RUN_STATUS_CANCELED) {
                    chunkTask.cancel();
                } else if (status == RunStatus.RUN_STATUS_PAUSE) {
                    chunkTask.pause();
                } else {
                    chunkCallables.add(Executors.callable(chunkTask));
                }
            }
            if (checkStopped()) {
                return;
            }
            try {
                // Blocks until every worker has ended; an interrupt while waiting becomes error
                // 1020.
                DownloadTaskScheduler.invokeAllTasks(chunkCallables);
            } catch (InterruptedException e) {
                throw new BaseException(1020, e);
            }
        }
    }

    private void startSingleChunk(DownloadChunk singleChunk, String url, DownloadHttpConnection connection) throws BaseException {
        // For example, total 1000 and current offset 400 (bytes on disk) gives 600 bytes. The chunk
        // count of 1 is persisted so a resume stays single-chunk.
        long length = this.downloadInfo.getTotalBytes() - singleChunk.getCurrentOffset();
        singleChunk.setTotalLength(length);
        this.downloadInfo.setChunkCount(1);
        this.downloadCache.updateChunkCount(this.downloadInfo.getId(), 1);
        // Stored in the volatile field before it runs, so pause() and cancel() on other threads
        // can reach it during the transfer in applyStatus.
        this.singleDownloader = new ResponseHandler(this.downloadInfo, url, connection, singleChunk, this);
        this.applyStatus();
    }

    @Override
    public RetryCheckStatus onSingleChunkRetry(DownloadChunk chunk, BaseException throwable, long forwardProgress) {
        if (this.isStoppedStatus()) {
            return RetryCheckStatus.RETURN;
        }
        if (throwable != null && (throwable.getErrorCode() == 1047 || DownloadUtils.isInsufficientSpaceError(throwable))) {
            return this.onRetry(throwable, forwardProgress);
        }
        lastException = throwable;
        downloadInfo.increaseCurBytes(-forwardProgress);
        downloadCache.updateDownloadInfo(downloadInfo);
        // A true result means the retries are exhausted and onError already set the error state.
        if (this.tryRetry(throwable)) {
            return RetryCheckStatus.RETURN;
        }
        this.taskCallback.onCacheFailed(chunk, throwable, status == RunStatus.RUN_STATUS_RETRY_DELAY);
        // The delay is applied by sleeping on the worker thread, once per failure, and not while
        // in the retry-delay state.
        if (status != RunStatus.RUN_STATUS_RETRY_DELAY && downloadInfo.isNeedRetryDelay()) {
            long retryDelayTime = getRetryDelayTime();
            if (retryDelayTime > 0) {
                DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{45081,118,119,74,112,119,126,117,124,90,113,108,119,114,75,124,109,107,96,57,110,112,109,113,57,125,124,117,120,96,57,109,112,116,124,57}) + retryDelayTime);
                try {
                    Thread.sleep(retryDelayTime);
                } catch (Throwable t) {
                    DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{38506,5,4,57,3,4,13,6,15,41,2,31,4,1,56,15,30,24,19,80}) + t.getMessage());
                }
            }
        }
        return RetryCheckStatus.CONTINUE;
    }

    private boolean shouldCancelChunks() {
        return false;
    }

    /**
     * Task-supplied adjuster; when null, getChunkCount uses the hub's default.
     */
    private ChunkAdjustCalculator chunkAdjustCalculator;

    /**
     * Task-supplied handler for low disk space; without it, space errors end the task at once.
     */
    private DiskSpaceHandler diskSpaceHandler;

    /**
     * Built by createRetryCalculator; only read in getRetryDelayTime.
     */
    private SpeedTable retryDelayCalculator;

    @Override
    public RetryCheckStatus onRetry(BaseException e, long forwardProgress) {
        lastException = e;
        this.downloadInfo.increaseCurBytes(-forwardProgress);
        this.downloadCache.updateDownloadInfo(this.downloadInfo);
        if (this.isStoppedStatus()) {
            return RetryCheckStatus.RETURN;
        }

        boolean shouldRetry = false;
        if (e != null && e.getErrorCode() == 1047) {
            // The forbidden handler is consulted once per task; the flag is set whether or not it
            // takes the case. When it returns false, no retry is spent and the method goes on to
            // onFailed.
            if (this.forbiddenHandler != null && !this.downloadInfo.isForbiddenRetryed()) {
                ForbiddenCallback callback = new ForbiddenCallback() {
                    @Override
                    public void onForbiddenUrls(List<String> forbiddenUrls) {
                        super.onForbiddenUrls(forbiddenUrls);
                        DownloadRunnable.this.setForbiddenUrls(forbiddenUrls);
                    }
                };
                boolean hasNotifyForbidden = this.forbiddenHandler.handleForbidden(callback);
                this.downloadInfo.setForbiddenRetryed();
                if (hasNotifyForbidden) {
                    // 回调尚未返回时进入等待状态
                    if (!callback.isCalled()) {
                        this.cancelChunks();
                        this.taskCallback.onAsyncHandled();
                        this.status = RunStatus.RUN_STATUS_WAITING_ASYNC_HANDLER;
                        return RetryCheckStatus.RETURN;
                    }
                    shouldRetry = true;
                }
            } else if (this.tryRetry(e)) {
                return RetryCheckStatus.RETURN;
            }
        } else if (DownloadUtils.isInsufficientSpaceError(e)) {

            if (this.diskSpaceHandler == null) {
                onError(e);
                return RetryCheckStatus.RETURN;
            }

            // The callback and the decision below both lock this object, so a release notice
            // arriving from another thread waits until the decision is made and is then seen
            // through hasResumed.
            final AtomicBoolean hasResumed = new AtomicBoolean(false);
            DiskSpaceCallback resumeListener = new DiskSpaceCallback() {
                @Override
                public void onSpaceReleased() {
                    synchronized (DownloadRunnable.this) {
                        hasResumed.set(true);
                        DownloadRunnable.this.notifyStatusChanged();
                    }
                }
            };
            long availableBytes;
            long requiredBytes;
            if (e instanceof DiskSpaceInsufficientException) {
                DiskSpaceInsufficientException fsE = (DiskSpaceInsufficientException) e;
                availableBytes = fsE.getAvailableBytes();
                requiredBytes = fsE.getRequiredBytes();
            } else {
                // Without exact figures the available space is unknown (-1) and the whole file
                // size is treated as required.
                availableBytes = -1L;
                requiredBytes = this.downloadInfo.getTotalBytes();
            }

            synchronized (this) {
                if (this.diskSpaceHandler.handleLowSpace(availableBytes, requiredBytes, resumeListener)) {
                    // Unless the setting is true, the byte check runs before waiting; an
                    // incomplete download is reset by it.
                    if (!SettingsManager.forDownloadId(downloadInfo.getId()).getBoolean(decrypt_string.decrypt(new int[]{14753,207,206,213,254,197,196,205,196,213,196,254,214,201,196,207,254,194,205,196,192,207,254,210,209,192,194,196}), false)) {
                        checkCompletedByteValid();
                    }
                    if (!hasResumed.get()) {
                        // Workers are cancelled only on the first low-space report, so several
                        // failing chunks do not repeat the callback.
                        if (status != RunStatus.RUN_STATUS_WAITING_ASYNC_HANDLER) {
                            this.status = RunStatus.RUN_STATUS_WAITING_ASYNC_HANDLER;
                            this.cancelChunks();
                            this.taskCallback.onAsyncHandled();
                        }
                        return RetryCheckStatus.RETURN;
                    }
                } else {
                    // A refusal while already waiting returns without a second error.
                    if (this.status == RunStatus.RUN_STATUS_WAITING_ASYNC_HANDLER) {
                        return RetryCheckStatus.RETURN;
                    }
                    onError(e);
                    return RetryCheckStatus.RETURN;
                }
            }

            if (this.tryRetry(e)) {
                return RetryCheckStatus.RETURN;
            }
            shouldRetry = true;
        } else if (this.tryRetry(e)) {
            return RetryCheckStatus.RETURN;
        }

        if (!shouldRetry && this.shouldCancelChunks()) {
            this.cancelChunks();
        }
        // The retry-delay flag lets the callback tell a delayed retry from a normal failure; in
        // that state the worker is told to stop.
        this.taskCallback.onFailed(e, status == RunStatus.RUN_STATUS_RETRY_DELAY);
        return status == RunStatus.RUN_STATUS_RETRY_DELAY ? RetryCheckStatus.RETURN : RetryCheckStatus.CONTINUE;
    }

    /**
     * Returns true when retrying must end, after reporting the error. When the count is used up,
     * or on 1070 (expected length mismatch), it first tries the next backup URL and then, for 1011
     * or an SSL handshake failure, falls back from HTTPS to HTTP; both refill the count and skip
     * the decrement. Otherwise one retry is spent, for example 3 becomes 2, unless in the
     * retry-delay state.
     */
    private boolean tryRetry(BaseException e) {
        AtomicInteger retryCount = this.retryCount;
        if (retryCount == null) {
            BaseException baseExceptiontemp = new BaseException(1043, decrypt_string.decrypt(new int[]{9042,32,55,38,32,43,114,52,61,32,114,55,42,49,55,34,38,59,61,60,126,114,48,39,38,114,32,55,38,51,59,60,114,32,55,38,32,43,114,38,59,63,55,114,59,33,114,60,39,62,62,126,114,62,51,33,38,114,55,32,32,61,32,114,59,33,114,104}) + e.getErrorMessage());
            this.onError(baseExceptiontemp);
            return true;
        } else {
            boolean canDecrement = true;
            if (retryCount.get() <= 0 || e != null && e.getErrorCode() == 1070) {
                if (this.downloadInfo.trySwitchToNextBackupUrl()) {
                    this.retryCount.set(this.downloadInfo.getBackUpUrlRetryCount());
                    this.downloadInfo.updateCurRetryTime(this.retryCount.get());
                } else if (e != null && (e.getErrorCode() == 1011 || e.getCause() != null && e.getCause() instanceof SSLHandshakeException) && this.downloadInfo.canReplaceHttpForRetry()) {
                    this.retryCount.set(this.downloadInfo.getRetryCount());
                    this.downloadInfo.updateCurRetryTime(this.retryCount.get());
                    this.downloadInfo.setHttpsToHttpRetryUsed(true);
                } else {
                    // 重试次数已用完
                    int errorCode = e.getErrorCode();
                    String message = String.format(decrypt_string.decrypt(new int[]{50683,137,158,143,137,130,219,157,148,137,219,158,131,152,158,139,143,146,148,149,215,219,153,142,143,219,152,142,137,137,158,149,143,219,137,158,143,137,130,219,143,146,150,158,219,193,219,222,136,219,215,219,137,158,143,137,130,219,175,146,150,158,219,222,136,219,154,151,151,219,142,136,158,159,215,219,151,154,136,143,219,158,137,137,148,137,219,146,136,219,222,136}),
                            String.valueOf(this.retryCount), String.valueOf(this.downloadInfo.getRetryCount()), e.getErrorMessage());
                    this.onError(new BaseException(errorCode, message));
                    return true;
                }
                canDecrement = false;
            }

            if (status != RunStatus.RUN_STATUS_RETRY_DELAY && canDecrement) {
                this.downloadInfo.updateCurRetryTime(this.retryCount.decrementAndGet());
            }

            return false;
        }
    }

    /**
     * Stores the URLs the forbidden handler returned, noting whether the task is waiting on it,
     * and tells the task manager so listeners see the changed info; an empty or null list is
     * ignored.
     */
    private void setForbiddenUrls(List<String> forbiddenUrls) {
        if (forbiddenUrls != null && !forbiddenUrls.isEmpty()) {
            this.downloadInfo.setForbiddenBackupUrls(forbiddenUrls, this.status == RunStatus.RUN_STATUS_WAITING_ASYNC_HANDLER);
            //通知下界面
            DownloadTaskManager downloadScheduler = DownloaderHub.getFileManager();
            if (downloadScheduler != null) {
                downloadScheduler.notifyDownloadInfoChanged(this.downloadInfo.getId());
            }

        }
    }

    /**
     * Run from the disk-space callback once space is released; a stopped task is not announced.
     */
    private void notifyStatusChanged() {
        if (this.checkStopped()) {
            return;
        }
        DownloadTaskManager downloadTaskManager = DownloaderHub.getFileManager();
        if (downloadTaskManager != null) {
            downloadTaskManager.notifyDownloadInfoChanged(this.downloadInfo.getId());
        }
    }

    public boolean isAlive() {
        return this.isActive.get();
    }

    /**
     * Returns 0 when the runnable was built without a task.
     */
    public int getDownloadId() {
        DownloadInfo downloadInfo = this.downloadInfo;
        return downloadInfo != null ? downloadInfo.getId() : 0;
    }

    /**
     * Cancels every worker through a clone of the list; errors are only logged so the caller
     * continues.
     */
    private void cancelChunks() {
        try {
            for (DownloadChunkRunnable task : (ArrayList<DownloadChunkRunnable>) chunkTasks.clone()) {
                if (task != null) {
                    task.cancel();
                }
            }
        } catch (Throwable thr) {
            DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{38137,154,152,151,154,156,149,184,149,149,186,145,140,151,146,171,140,151,151,152,155,149,156,195,217}) + thr.toString());
        }
    }

    /**
     * Records when the task was queued and marks it waiting, so runInternal can add the wait to
     * the prepare time.
     */
    public void prepareDownload() {
        this.downloadStartTime = System.currentTimeMillis();
        this.taskCallback.setWaiting();
    }

    /**
     * 下载前的分块整理
     */
    private void checkCurrentBytes() {
        // Trusts the bytes on disk over the stored counter and saves them; resumed is true exactly
        // when some bytes exist. A fresh start, for example 0 bytes found, deletes stored chunks,
        // segments and files unless the task is being fetched again.
        long currentBytes = DownloadUtils.getActualCurBytes(this.downloadInfo);
        long tempCurBytes = this.downloadInfo.getCurBytes();
        if (currentBytes != tempCurBytes) {
            DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{8239,76,71,74,76,68,123,78,92,68,108,78,65,125,74,92,90,66,74,21,15,64,73,73,92,74,91,15,18,15}) + currentBytes + decrypt_string.decrypt(new int[]{42251,39,43,104,126,121,73,114,127,110,120,43,54,43}) + tempCurBytes);
        }
        this.downloadInfo.setCurBytes(currentBytes);
        this.resumed = currentBytes > 0L;
        if (!(this.resumed || this.needsRedownload)) {
            DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{42916,199,204,193,199,207,240,197,215,207,231,197,202,246,193,215,209,201,193,158,132,192,193,200,193,208,193,229,200,200,224,203,211,202,200,203,197,192,226,205,200,193,215}));
            this.downloadCache.removeAllDownloadChunks(this.downloadInfo.getId());
            this.downloadCache.removeSegments(this.downloadInfo.getId());
            DownloadUtils.deleteDownloadFiles(this.downloadInfo);
        }
    }

    /**
     * Byte count at which disk space is checked again; 0 means no check. It is set by
     * checkSpaceOverflow and updateByteLimit.
     */
    private long byteLimit;

    @Override
    public boolean onProgress(long increaseBytes) throws BaseException {
        // For example, with byteLimit at 300 MB the check runs on the first progress report past
        // 300 MB and may raise DiskSpaceInsufficientException to the worker.
        if (byteLimit > 0
                && downloadInfo.getCurBytes() > byteLimit) {
            updateByteLimit();
        }
        return this.taskCallback.onBytesReceived(increaseBytes);
    }

    @Override
    public void checkSpaceOverflow(long requiredBytes) throws BaseException {
        String logSuffix = decrypt_string.decrypt(new int[]{4118,91,84});
        String flagSeparator = decrypt_string.decrypt(new int[]{23789,193,205,128,152,158,153,190,136,153,161,136,131,138,153,133,205,208,205});
        String tempPath = downloadInfo.getTempPath();
        String tempName = downloadInfo.getTempName();
        if (DownloadUtils.isUnknownLength(requiredBytes)) {
            return;
        }
        RandomAccessOutputStream outputStream = DownloadUtils.openOutputStream(downloadInfo, tempPath, tempName, -1);
        try {
            // needBytes is what still has to fit on disk; when the temp file is already as large
            // as required, mode 1 uses the bytes not yet downloaded instead.
            long existLength = new File(tempPath, tempName).length();
            long needBytes = requiredBytes - existLength;
            long availableBytes = DownloadUtils.getAvailableSpaceBytes(tempPath);
            SettingsManager settings = SettingsManager.forDownloadId(downloadInfo.getId());
            int spaceCheckMode = settings.getInt(decrypt_string.decrypt(new int[]{26417,66,65,80,82,84,110,87,88,93,93,110,65,80,67,69,110,85,94,70,95,93,94,80,85}), 0);
            String messageSuffix = decrypt_string.decrypt(new int[]{39701,53,37});
            String messagePrefix = decrypt_string.decrypt(new int[]{18614,215,192,215,223,218,215,212,218,211,229,198,215,213,211,150});
            long allocateLength;
            boolean strict;
            if (spaceCheckMode == 1) {
                byteLimit = 0L;
                if (needBytes <= 0L) {
                    needBytes = downloadInfo.getTotalBytes() - downloadInfo.getCurBytes();
                }
                if (availableBytes >= needBytes) {
                    allocateLength = requiredBytes;
                    strict = true;
                } else {
                    DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{65484,175,164,169,175,167,159,188,173,175,169,131,186,169,190,170,160,163,187,246,236,175,163,162,184,169,162,184,128,169,162,171,184,164,236,241,236}) + DownloadUtils.bytesToMb(requiredBytes)
                            + decrypt_string.decrypt(new int[]{50213,104,103,9,5,65,74,82,75,73,74,68,65,64,65,5,24,5}) + DownloadUtils.bytesToMb(existLength)
                            + decrypt_string.decrypt(new int[]{33650,63,48,94,82,0,23,3,7,27,0,23,22,82,79,82}) + DownloadUtils.bytesToMb(needBytes)
                            + decrypt_string.decrypt(new int[]{35109,104,103,9,5,68,83,68,76,73,68,71,73,64,5,24,5}) + DownloadUtils.bytesToMb(availableBytes) + logSuffix);
                    if (availableBytes <= 0L) {
                        // With no free space reported, mode 1 fails with 1052 unless a second
                        // setting equals 1, in which case it allocates the full size with strict
                        // off.
                        if (settings.getInt(decrypt_string.decrypt(new int[]{35537,181,190,166,191,189,190,176,181,142,166,185,180,191,142,162,161,176,178,180,142,191,180,182,176,165,184,167,180}), 0) != 1) {
                            throw new BaseException(1052, messagePrefix + (availableBytes == 0L ? "=" : "<") + messageSuffix);
                        }
                        allocateLength = requiredBytes;
                        strict = false;
                    } else {
                        int reserveMb = settings.getInt(decrypt_string.decrypt(new int[]{8082,225,226,243,241,247,205,244,251,254,254,205,255,251,252,205,249,247,247,226,205,255,240}), 100);
                        long usableBytes;
                        if (reserveMb <= 0) {
                            usableBytes = availableBytes;
                        } else {
                            // The reserve is in MB; 1048576 bytes per MB.
                            usableBytes = availableBytes - reserveMb * 1048576L;
                            DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{11495,132,143,130,132,140,180,151,134,132,130,168,145,130,149,129,139,136,144,221,199,138,142,137,172,130,130,151,199,218,199}) + reserveMb
                                    + decrypt_string.decrypt(new int[]{42234,183,184,214,218,153,155,148,190,149,141,148,150,149,155,158,218,199,218}) + DownloadUtils.bytesToMb(usableBytes) + logSuffix);
                            if (usableBytes <= 0L) {
                                throw new DiskSpaceInsufficientException(availableBytes, needBytes);
                            }
                            byteLimit = downloadInfo.getCurBytes() + usableBytes;
                        }
                        // 空间不足时只预分配可用部分
                        if (existLength < requiredBytes && usableBytes + existLength <= requiredBytes) {
                            allocateLength = usableBytes + existLength;
                        } else {
                            allocateLength = requiredBytes;
                        }
                        strict = true;
                    }
                }
            } else {
                if (availableBytes <= 0L) {
                    throw new BaseException(1052, messagePrefix + (availableBytes == 0L ? "=" : "<") + messageSuffix);
                }
                if (availableBytes < needBytes) {
                    throw new DiskSpaceInsufficientException(availableBytes, needBytes);
                }
                allocateLength = requiredBytes;
                strict = true;
            }
            try {
                // The full size is tried first; on failure the smaller allocation is tried only
                // when it lies between the existing size and the required size. Failures raise
                // 1040 only in strict mode.
                outputStream.setLength(requiredBytes);
            } catch (Throwable e) {
                DownloadLogger.logError(TAG, decrypt_string.decrypt(new int[]{25435,56,51,62,56,48,8,43,58,56,62,20,45,62,41,61,55,52,44,97,123,40,62,47,23,62,53,60,47,51,106,123,62,123,102,123}) + e + flagSeparator + strict);
                if (allocateLength >= requiredBytes || allocateLength <= 0L || allocateLength <= existLength) {
                    if (strict) {
                        throw new BaseException(1040, e);
                    }
                } else {
                    try {
                        outputStream.setLength(allocateLength);
                    } catch (Throwable e2) {
                        DownloadLogger.logError(TAG, decrypt_string.decrypt(new int[]{32163,192,203,198,192,200,240,211,194,192,198,236,213,198,209,197,207,204,212,153,131,208,198,215,239,198,205,196,215,203,145,131,198,219,131,158,131}) + e2 + flagSeparator + strict);
                        if (strict) {
                            throw new BaseException(1040, e2);
                        }
                    }
                }
            }
        } finally {
            // The stream opened for sizing is closed in every case.
            DownloadUtils.safeClose(new Closeable[]{outputStream});
        }
    }

    /**
     * Called from onProgress when the byte limit is passed. When free space is smaller than the
     * bytes still to download, the reserve setting (100 MB by default) is kept back: for example,
     * 250 MB free with a 100 MB reserve sets the limit to current bytes plus 150 MB plus 1 MB. No
     * usable space fails the download; enough space, or a failed lookup, clears the limit.
     */
    private void updateByteLimit() throws BaseException {
        long videoLimitSize = 0;
        try {
            videoLimitSize = DownloadUtils.getAvailableSpaceBytes(downloadInfo.getTempPath());
        } catch (BaseException ignored) {
        }
        String logSuffix = decrypt_string.decrypt(new int[]{12550,75,68});
        DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{48580,167,172,161,167,175,151,180,165,167,161,139,178,161,182,162,168,171,179,141,170,148,182,171,163,182,161,183,183,254,228,165,178,165,173,168,165,166,168,161,228,249,228}) + DownloadUtils.bytesToMb(videoLimitSize) + logSuffix);
        if (videoLimitSize > 0) {
            long restDownloadSize = downloadInfo.getTotalBytes() - downloadInfo.getCurBytes();
            if (videoLimitSize < restDownloadSize) {
                int reserveSpace = SettingsManager.forDownloadId(downloadInfo.getId())
                        .getInt(decrypt_string.decrypt(new int[]{32059,72,75,90,88,94,100,93,82,87,87,100,86,82,85,100,80,94,94,75,100,86,89}), 100);
                if (reserveSpace > 0) {
                    long limitSize = videoLimitSize - reserveSpace * 1048576L;
                    DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{47392,67,72,69,67,75,115,80,65,67,69,111,86,69,82,70,76,79,87,105,78,112,82,79,71,82,69,83,83,26,0,77,73,78,107,69,69,80,0,0,29,0}) + reserveSpace + decrypt_string.decrypt(new int[]{12916,57,54,88,84,23,21,26,48,27,3,26,24,27,21,16,84,73,84}) + DownloadUtils.bytesToMb(limitSize) + logSuffix);
                    if (limitSize <= 0) {
                        this.byteLimit = 0;
                        throw new DiskSpaceInsufficientException(videoLimitSize, restDownloadSize);
                    } else {
                        this.byteLimit = downloadInfo.getCurBytes() + (limitSize + 1048576L);
                        return;
                    }
                }
            }
        }
        this.byteLimit = 0;
    }

    /**
     * For a Wi-Fi-only task, DownloadUtils.isAvailable must accept a fixed requirement string or
     * the task fails with 1019; the two info-level Wi-Fi checks then throw their own exception
     * types.
     */
    private void checkNetworkCondition() throws DownloadException {
        if (downloadInfo.isOnlyWifi()) {
            Context context = DownloaderHub.getAppContext();
            String requirement = decrypt_string.decrypt(new int[]{40322,227,236,230,240,237,235,230,172,242,231,240,239,235,241,241,235,237,236,172,195,193,193,199,209,209,221,204,199,214,213,205,208,201,221,209,214,195,214,199});
            boolean available = DownloadUtils.isAvailable(context, requirement);
            if (!available) {
                throw new DownloadException(1019, String.format(decrypt_string.decrypt(new int[]{15888,116,127,103,126,124,127,113,116,48,100,113,99,123,48,126,117,117,116,48,96,117,98,125,121,99,99,121,127,126,42,53,99}), requirement));
            }
        }
        if (!downloadInfo.isDownloadWithWifiValid()) {
            throw new DownloadWifiInvalidException();
        }
        if (!downloadInfo.isPauseReserveWithWifiValid()) {
            throw new PauseReserveWifiInvalidException();
        }
    }

    /**
     * Requires a save path (1028) and a file name (1029) and makes sure the directory exists.
     */
    private void checkSavePath() throws BaseException {
        if (TextUtils.isEmpty(downloadInfo.getSavePath())) {
            throw new BaseException(1028, decrypt_string.decrypt(new int[]{17102,170,161,185,160,162,161,175,170,238,189,175,184,171,158,175,186,166,238,173,175,160,238,160,161,186,238,172,171,238,171,163,190,186,183}));
        } else if (TextUtils.isEmpty(downloadInfo.getName())) {
            throw new BaseException(1029, decrypt_string.decrypt(new int[]{3803,191,180,172,181,183,180,186,191,251,181,186,182,190,251,184,186,181,251,181,180,175,251,185,190,251,190,182,171,175,162}));
        } else {
            File dir = new File(downloadInfo.getSavePath());
            boolean dirCreated;
            if (!dir.exists()) {
                dirCreated = dir.mkdirs();
                if (!dirCreated && !dir.exists()) {
                    // Only when this setting equals 1 is creation retried; otherwise the first
                    // failure raises 1030.
                    int canWrite = SettingsManager.forDownloadId(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{27608,183,168,172,135,181,179,188,177,170,135,190,185,177,180,189,188}), 0);
                    final String msg = decrypt_string.decrypt(new int[]{59672,124,119,111,118,116,119,121,124,56,107,121,110,125,72,121,108,112,56,124,113,106,125,123,108,119,106,97,56,123,121,118,56,118,119,108,56,123,106,125,121,108,125,124,34});
                    if (canWrite != 1) {
                        throw new BaseException(1030, msg + downloadInfo.getSavePath());
                    }
                    // 创建失败时最多再重试 3 次
                    int count = 0;
                    // Each retry waits 10 ms first; an interrupt stops retrying.
                    while (!dirCreated && count++ < 3) {
                        try {
                            Thread.sleep(10L);
                        } catch (InterruptedException e) {
                            break;
                        }
                        dirCreated = dir.mkdirs();
                    }
                    if (!dirCreated && !dir.exists()) {
                        // A failure with less than 16384 bytes free is reported as 1006 instead of
                        // 1030.
                        if (DownloadUtils.getAvailableSpaceBytes(downloadInfo.getSavePath()) < 16384L) {
                            throw new BaseException(1006, msg + downloadInfo.getSavePath());
                        } else {
                            throw new BaseException(1030, msg + downloadInfo.getSavePath());
                        }
                    }
                }
            } else if (!dir.isDirectory()) {
                // A file in place of the directory is an error (1031) unless the primary flag is
                // set, in which case it is deleted and the directory created.
                if (!DownloadInfoChecks.isPrimaryFlagEnabled(this.downloadInfo)) {
                    throw new BaseException(1031, decrypt_string.decrypt(new int[]{8671,187,176,168,177,179,176,190,187,255,172,190,169,186,143,190,171,183,255,182,172,255,177,176,171,255,190,255,187,182,173,186,188,171,176,173,166,229}) + downloadInfo.getSavePath());
                }
                dir.delete();
                dirCreated = dir.mkdirs();
                if (!dirCreated && !dir.exists()) {
                    throw new BaseException(1031, decrypt_string.decrypt(new int[]{19133,217,210,202,211,209,210,220,217,157,206,220,203,216,237,220,201,213,157,212,206,157,211,210,201,157,217,212,207,216,222,201,210,207,196,135,205,220,201,213,128}) + downloadInfo.getSavePath());
                }
            }
        }
    }

    /**
     * A 412 always requires discarding local data. So does a changed ETag when both values are
     * known and the response either supports ranges or starts from the beginning. A 201 or 416
     * requires it only when bytes were already downloaded.
     */
    private boolean needsCacheCheckRetry(int responseCode, String preRequestMd5, String responseMd5) {
        if (responseCode == 412) {
            return true;
        } else {
            if (!TextUtils.isEmpty(preRequestMd5) && !TextUtils.isEmpty(responseMd5) && !preRequestMd5.equals(responseMd5) && (this.needNewFile || this.supportsRange)) {
                return true;
            } else if ((responseCode == 201 || responseCode == 416) && this.downloadInfo.getCurBytes() > 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleFirstConnection(String url, HttpResponse responseConnection, long offset) throws BaseException, RetryException {
        String joiner = decrypt_string.decrypt(new int[]{51970,34,96,103,100,109,112,103,63});
        String delimiter = decrypt_string.decrypt(new int[]{36788,148,215,193,198,137});
        String responsePrefix = decrypt_string.decrypt(new int[]{9749,113,118,116,118,125,112,40,103,112,102,101,122,123,102,112,86,122,113,112,40});
        if (responseConnection == null) {
            return;
        }
        try {
            DownloadResponseInfo responseInfo = new DownloadResponseInfo(url, responseConnection);
            int responseCode = responseInfo.statusCode;
            String contentType = responseInfo.getContentType();
            if (TextUtils.isEmpty(downloadInfo.getMimeType()) && !TextUtils.isEmpty(contentType)) {
                downloadInfo.setMimeType(contentType);
            }
            // Stored both on this runnable for isMultiChunkAllowed and on the info.
            boolean supportPartial = supportsRange = responseInfo.supportsRange();
            downloadInfo.setSupportPartial(supportPartial);
            needNewFile = responseInfo.isResponseFromBegin();
            String preEtag = downloadInfo.geteTag();
            String responseEtag = responseInfo.getEtag();
            String lastModified = responseInfo.getFileName();
            String cacheControl = responseInfo.getMimeType();
            DownloadLogger.logDebug(TAG, responsePrefix + responseCode
                    + decrypt_string.decrypt(new int[]{50249,105,37,40,58,61,22,36,38,45,32,47,32,44,45,116}) + lastModified
                    + decrypt_string.decrypt(new int[]{65383,71,36,38,36,47,34,56,36,40,41,51,53,40,43,90}) + cacheControl
                    + decrypt_string.decrypt(new int[]{39507,115,62,50,43,126,50,52,54,110}) + responseInfo.getContentTypeValue()
                    + decrypt_string.decrypt(new int[]{44773,197,140,150,161,128,137,128,145,128,166,132,134,141,128,172,131,166,141,128,134,142,163,132,140,137,128,129,216}) + downloadInfo.isDeleteCacheIfCheckFailed());
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{17969,85,82,80,82,89,84,12,87,88,67,66,69,126,87,87,66,84,69,12}) + offset + delimiter + lastModified + joiner
                    + downloadInfo.getLastModified() + delimiter + responseInfo.getRangeInfo() + joiner + downloadInfo.getTotalBytes());
            if (!TextUtils.isEmpty(cacheControl)) {
                downloadInfo.setCacheControl(cacheControl);
                // The value is in seconds; for example, 60 sets the expiry to now plus 60000 ms.
                if (responseInfo.getContentTypeValue() > 0L) {
                    downloadInfo.setCacheExpiredTime(System.currentTimeMillis() + responseInfo.getContentTypeValue() * 1000L);
                }
            }
            if (downloadInfo.isExpiredRedownload() && needsRedownload && !TextUtils.isEmpty(this.fileName)) {
                // For an expired file being fetched again, a 304 or an unchanged last-modified
                // value keeps the existing file; otherwise the old files are deleted before
                // downloading.
                if (responseCode == 304 || (!TextUtils.isEmpty(downloadInfo.getLastModified()) || !downloadInfo.isDeleteCacheIfCheckFailed())
                        && TextUtils.equals(lastModified, downloadInfo.getLastModified())) {
                    DownloadLogger.logDebug(TAG, responsePrefix + responseCode + decrypt_string.decrypt(new int[]{51124,148,216,213,199,192,249,219,208,221,210,221,209,208,148,218,219,192,148,215,220,213,218,211,209,208,152,148,193,199,209,148,216,219,215,213,216,148,210,221,216,209,148,148}) + lastModified);
                    throw new TargetFileExistsException(this.fileName);
                }
                DownloadUtils.deleteDownloadFiles(downloadInfo);
            }
            String defaultText = decrypt_string.decrypt(new int[]{50156});
            // A resume of an expired task whose last-modified value changed cannot continue and
            // restarts from scratch.
            if (offset > 0L && downloadInfo.isExpiredRedownload() && !TextUtils.equals(lastModified, downloadInfo.getLastModified())) {
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{14587,159,152,154,152,147,158,219,152,159,149,219,157,146,151,158,219,152,147,154,149,156,158,215,219,136,148,219,137,158,143,137,130}));
                handleCacheMismatch(defaultText, decrypt_string.decrypt(new int[]{7347,208,215,221,147,213,218,223,214,147,208,219,210,221,212,214,215}));
            }
            if (!TextUtils.isEmpty(lastModified)) {
                downloadInfo.setLastModified(lastModified);
            }
            if (needsCacheCheckRetry(responseCode, preEtag, responseEtag)) {
                // A head response cannot be used to restart, so it fails and connect() retries
                // with a full request.
                if (!(responseConnection instanceof DownloadHttpConnection)) {
                    throw new DownloadHttpException(1002, responseCode, defaultText);
                }
                // An unchanged ETag is replaced by the default text before the reset.
                if (!TextUtils.isEmpty(preEtag) && preEtag.equals(responseEtag)) {
                    responseEtag = defaultText;
                }
                handleCacheMismatch(responseEtag, decrypt_string.decrypt(new int[]{46256,213,228,209,215,144,223,214,144,195,213,194,198,213,194,144,214,217,220,213,144,211,216,209,222,215,213,212}));
            }
            if (supportsRange || needNewFile) {
                // The server ignored the requested offset and sent the whole file, so local bytes
                // are discarded.
                if (needNewFile && offset > 0L) {
                    if (responseConnection instanceof DownloadHttpConnection) {
                        handleCacheMismatch(defaultText, decrypt_string.decrypt(new int[]{34130,58,38,38,34,114,58,55,51,54,114,32,55,35,39,55,33,38,114,60,61,38,114,33,39,34,34,61,32,38}));
                    } else {
                        throw new BaseException(1004, decrypt_string.decrypt(new int[]{42119,238,244,213,226,244,247,232,233,244,226,193,245,232,234,197,226,224,238,233,167,229,242,243,167,225,238,245,244,243,200,225,225,244,226,243,167,185,167,183}));
                    }
                }
            } else if (responseCode == 403) {
                // Without range support or a full response, 403 becomes 1047, which onRetry passes
                // to the forbidden handler.
                throw new BaseException(1047, decrypt_string.decrypt(new int[]{18052,246,225,247,244,235,234,247,225,164,231,235,224,225,164,225,246,246,235,246,164,190,164,176,180,183}));
            } else {
                throw new DownloadHttpException(1004, responseCode, decrypt_string.decrypt(new int[]{55062,100,115,101,102,121,120,101,115,54,117,121,114,115,54,115,100,100,121,100,54,44,54}) + responseCode);
            }
            long contentLength = responseInfo.getContentLength();
            if (!(responseConnection instanceof DownloadHttpConnection) && contentLength < 0L && DownloadInfoChecks.isSecondaryFlagEnabled(downloadInfo)) {
                throw new BaseException(1004, defaultText);
            }
            // A name is parsed from the response only when the info has none; otherwise the
            // default text is passed to onPrepared.
            String name = TextUtils.isEmpty(downloadInfo.getName())
                    ? DownloadUtils.parseFileName(responseConnection, downloadInfo.getUrl()) : defaultText;
            boolean chunked = responseInfo.isSizeUnknown();
            sizeUnknown = chunked;
            if (!chunked && contentLength == 0L && !(responseConnection instanceof DownloadHttpConnection)) {
                throw new BaseException(1004, defaultText);
            }
            long totalLength;
            // An unknown size is reported as -1. Otherwise the total comes from a response header
            // when a setting allows it, or is the offset plus the content length, for example 400
            // + 600 = 1000.
            if (chunked) {
                totalLength = -1L;
            } else {
                String headerValue = DownloadUtils.getResponseHeader(responseConnection, decrypt_string.decrypt(new int[]{15899,88,116,117,111,126,117,111,54,73,122,117,124,126}));
                DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{27580,218,213,206,207,200,255,211,210,210,217,223,200,213,211,210,134,156,223,211,210,200,217,210,200,238,221,210,219,217,156,129,156}) + headerValue);
                if (!TextUtils.isEmpty(headerValue) && downloadSettings.getBoolean(decrypt_string.decrypt(new int[]{719,169,166,183,144,168,170,187,144,187,160,187,174,163,144,173,182,187,170,188}), true)) {
                    totalLength = DownloadUtils.parseTotalLength(headerValue);
                    DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{41159,161,174,181,180,179,132,168,169,169,162,164,179,174,168,169,253,231,246,231,179,168,179,166,171,139,162,169,160,179,175,231,250,231}) + totalLength);
                } else {
                    totalLength = offset + contentLength;
                    DownloadLogger.logError(TAG, decrypt_string.decrypt(new int[]{35363,69,74,81,80,87,96,76,77,77,70,64,87,74,76,77,25,3,17,3,87,76,87,66,79,111,70,77,68,87,75,3,30,3}) + totalLength
                            + decrypt_string.decrypt(new int[]{3475,191,179,240,252,253,231,246,253,231,223,246,253,244,231,251,179,174,179}) + contentLength);
                }
            }
            // A task with a key and a known total that now differs from the server's total starts
            // over.
            if (!TextUtils.isEmpty(downloadInfo.getTaskKey()) && downloadInfo.getTotalBytes() > 0L && totalLength != downloadInfo.getTotalBytes()) {
                if (!(responseConnection instanceof DownloadHttpConnection)) {
                    throw new DownloadHttpException(1002, responseCode, defaultText);
                }
                handleCacheMismatch(defaultText, decrypt_string.decrypt(new int[]{24447,25,22,19,26,95,11,16,11,30,19,51,26,17,24,11,23,95,28,23,30,17,24,26,27}));
            }
            if (checkStopped()) {
                return;
            }
            // When the setting equals 1 and an expected length is set, a mismatch raises 1070,
            // which tryRetry answers by switching to a backup URL.
            if (downloadInfo.getExpectFileLength() > 0L
                    && SettingsManager.forDownloadId(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{40166,128,137,148,133,131,185,133,142,131,133,141,185,128,143,138,131,185,138,131,136,129,146,142})) == 1
                    && downloadInfo.getExpectFileLength() != totalLength) {
                throw new BaseException(1070, decrypt_string.decrypt(new int[]{22918,227,254,246,227,229,242,192,239,234,227,202,227,232,225,242,238,166,187,166}) + downloadInfo.getExpectFileLength()
                        + decrypt_string.decrypt(new int[]{46055,199,203,199,147,136,147,134,139,171,130,137,128,147,143,199,218,199}) + totalLength);
            }
            taskCallback.onPrepared(totalLength, responseEtag, name);
        } catch (BaseException e) {
            throw e;
        } catch (RetryException e) {
            throw e;
        } catch (Throwable t) {
            // Base and retry exceptions keep their type; anything else goes through
            // DownloadUtils.parseException.
            DownloadUtils.parseException(t, decrypt_string.decrypt(new int[]{38066,250,211,220,214,222,215,244,219,192,193,198,241,221,220,220,215,209,198,219,221,220}));
        }
    }

    @Override
    public void onChunkRunnableFinished(DownloadChunkRunnable chunkRunnable) {
        if (!singleChunk) {
            synchronized (this) {
                chunkTasks.remove(chunkRunnable);
            }
        }
    }

    @Override
    public boolean canRetry(BaseException e) {
        ChunkDownloader cacheCheckTask = this.cacheCheckTask;
        if (cacheCheckTask != null && DownloadUtils.isNetworkRelatedError(e) && this.retryCount.get() < downloadInfo.getRetryCount()) {
            return false;
        }
        if (DownloadUtils.isFileDataError(e)) {
            // 单线程下载时只清理一次数据
            if (singleChunk && !cacheDeleted) {
                DownloadUtils.deleteDownloadFiles(downloadInfo);
                cacheDeleted = true;
            }
            return true;
        }
        AtomicInteger retryCount = this.retryCount;
        return (retryCount != null && retryCount.get() > 0
                || downloadInfo.hasNextBackupUrl()
                || e != null && (e.getErrorCode() == 1011 || e.getCause() != null && e.getCause() instanceof SSLHandshakeException)
                && downloadInfo.canReplaceHttpForRetry())
                && !(e instanceof DownloadException);
    }

    @Override
    public void onError(BaseException e) {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{14198,25,24,51,4,4,25,4,76}) + e.getMessage());
        this.status = RunStatus.RUN_STATUS_ERROR;
        this.lastException = e;
        this.cancelChunks();
    }

    /**
     * Deletes all local data so the next pass starts fresh, the same way as handleCacheMismatch
     * but without throwing; failures are only printed. The current stack trace is logged to show
     * the caller.
     */
    private void clearAndRestart() {
        DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{11979,168,167,174,170,185,136,190,185,185,174,165,191,143,164,188,165,167,164,170,175,143,170,191,170,241,241}) + Log.getStackTraceString(new Throwable()));

        try {
            downloadCache.removeAllDownloadChunks(downloadInfo.getId());
            downloadCache.removeSegments(this.downloadInfo.getId());
            DownloadUtils.deleteDownloadFiles(downloadInfo);
            resumed = false;
            downloadInfo.resetDataForEtagEndure(decrypt_string.decrypt(new int[]{44660}));
            downloadCache.updateDownloadInfo(downloadInfo);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onChunkDowngradeRetry(BaseException e) {
        DownloadInfo downloadInfo = this.downloadInfo;
        if (downloadInfo != null) {
            downloadInfo.setChunkDowngradeRetryUsed(true);
        }
        this.onAllChunkRetryWithReset(e, false);
    }

    @Override
    public void onAllChunkRetryWithReset(BaseException e, boolean waitRetryComplete) {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{23005,178,179,156,177,177,158,181,168,179,182,143,184,169,175,164,138,180,169,181,143,184,174,184,169}));
        this.status = RunStatus.RUN_STATUS_RESTART;
        this.lastException = e;
        this.cancelChunks();
        if (!waitRetryComplete || !this.tryRetry(e)) {
            this.clearAndRestart();
        }
    }

    @Override
    public synchronized DownloadChunk getNextReuseChunk(int reuseChunkIndex) {
        if (this.downloadInfo.getChunkCount() < 2) {
            //单线程不返回
            return null;
        } else {
            List<DownloadChunk> chunkList = this.downloadCache.getDownloadChunks(this.downloadInfo.getId());
            if (chunkList != null && !chunkList.isEmpty()) {
                for (int i = 0; i < chunkList.size(); ++i) {
                    DownloadChunk chunk = chunkList.get(i);
                    if (chunk != null) {
                        DownloadChunk downloadChunk = this.trySplitChunk(chunk, reuseChunkIndex);
                        if (downloadChunk != null) {
                            return downloadChunk;
                        }
                    }
                }

                return null;
            } else {
                return null;
            }
        }
    }

    public Future getFuture() {
        return future;
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    private DownloadChunk trySplitChunk(DownloadChunk chunk, int reuseChunkIndex) {
        // Splits a chunk that has no children yet, still has more than the minimum split size left
        // and allows reuse, and persists the new sub-chunks. It then hands out a child that has a
        // negative index or is neither finished nor downloading, recording the requesting worker's
        // index and marking it as downloading. The loop starts at index 1, so the first child is
        // never handed out here.
        if (!chunk.canSplit()) {
            return null;
        }
        long waitingChunkRemaingLength = chunk.getRemainingLength(true);
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{631,5,18,2,4,18,52,31,2,25,28,87,5,18,3,22,30,25,59,18,25,77}) + waitingChunkRemaingLength + decrypt_string.decrypt(new int[]{27564,140,207,196,217,194,199,229,194,200,201,212,150}) + reuseChunkIndex);
        DownloadChunk newChunk = null;
        boolean needSplitChunk = false;
        if (!chunk.hasChildren() && waitingChunkRemaingLength > Constants.MIN_CHUNK_SPLIT_SIZE && this.downloadInfo.isNeedReuseChunkRunnable()) {
            List<DownloadChunk> downloadChunkList = chunk.split(this.downloadInfo.getChunkCount(), this.downloadInfo.getTotalBytes());
            if (downloadChunkList != null) {
                for (DownloadChunk downloadChunk : downloadChunkList) {
                    this.downloadCache.addSubDownloadChunk(downloadChunk);
                }
            }

            needSplitChunk = true;
        } else if (chunk.hasChildren()) {
            needSplitChunk = true;
        }

        if (needSplitChunk && chunk.hasChildren()) {
            for (int i = 1; i < chunk.getChildren().size(); ++i) {
                DownloadChunk cc = (DownloadChunk) chunk.getChildren().get(i);
                if (cc != null) {
                    DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{15138,65,74,71,65,73,2,65,67,76,2,65,74,71,65,73,119,76,97,77,79,82,78,71,86,71,70,97,74,87,76,73,2,15,15,2,65,74,87,76,73,107,76,70,71,90,24}) + cc.getChunkIndex()
                            + decrypt_string.decrypt(new int[]{22491,251,184,174,169,169,190,181,175,148,189,189,168,190,175,225}) + cc.getStartOffset()
                            + decrypt_string.decrypt(new int[]{65082,26,26,73,78,91,72,78,117,92,92,73,95,78,0}) + cc.getCurrentOffset()
                            + decrypt_string.decrypt(new int[]{58364,220,159,147,146,136,153,146,136,176,153,146,198}) + cc.isFinished());
                    // 取第一个尚未开始下载的子分块
                    if (cc.getChunkIndex() < 0 || !cc.isFinished() && !cc.isDownloading()) {
                        newChunk = cc;
                        break;
                    }
                }
            }

            if (newChunk != null) {
                long hostOffset = chunk.getStartOffset();
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{23673,12,23,58,22,20,9,21,28,13,28,89,26,17,12,23,18,89}) + chunk.getChunkIndex()
                        + decrypt_string.decrypt(new int[]{8517,101,38,48,55,10,35,35,54,32,49,127}) + hostOffset
                        + decrypt_string.decrypt(new int[]{30209,33,115,100,116,114,100,66,105,116,111,106,33,98,105,116,111,106,72,111,101,100,121,59}) + reuseChunkIndex
                        + decrypt_string.decrypt(new int[]{44748,236,170,163,190,236,191,185,174,143,164,185,162,167,246}) + newChunk.getChunkIndex());
                this.downloadCache.updateSubDownloadChunkIndex(newChunk.getDownloadId(), newChunk.getChunkIndex(), newChunk.getStatus(), reuseChunkIndex);
                newChunk.setReuseChunkIndex(reuseChunkIndex);
                newChunk.setDownloading(true);
            }
        }
        return newChunk;
    }

    @Override
    public void setHttpResponseStatus(HttpResponse httpResponse) {
        boolean assigned = false;
        if (httpResponse != null) {
            try {
                int statusCode = httpResponse.getResponseCode();
                downloadInfo.setHttpStatusCode(statusCode);
                downloadInfo.setHttpStatusMessage(StatusMessages.getStatusMessage(statusCode));
                assigned = true;
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
        if (!assigned) {
            downloadInfo.setHttpStatusCode(-1);
            downloadInfo.setHttpStatusMessage(decrypt_string.decrypt(new int[]{59277}));
        }
    }

    /**
     * Uses the task's own delay calculator first, then a table built from the info's delay string,
     * then the hub's default.
     */
    private SpeedTable createRetryCalculator(DownloadTask downloadTask) {
        SpeedTable retryDelayTimeCalculator = downloadTask.getRetryDelayTimeCalculator();
        if (retryDelayTimeCalculator != null) {
            return retryDelayTimeCalculator;
        } else {
            DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
            if (downloadInfo != null) {
                String retryDelayTimeArray = downloadInfo.getRetryDelayTimeArray();
                if (!TextUtils.isEmpty(retryDelayTimeArray)) {
                    return new StringSpeedTable(retryDelayTimeArray);
                }
            }

            return DownloaderHub.getDownloadCache();
        }
    }

    /**
     * 将限速值传给当前连接
     */
    public void setThrottleNetSpeed(long speedBytesPerSecond) {
        DownloadHttpConnection connection = this.connection;
        if (connection == null) {
            return;
        }
        if (connection instanceof SpeedLimitedConnection) {
            try {
                ((SpeedLimitedConnection) connection).setThrottleNetSpeed(speedBytesPerSecond);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
