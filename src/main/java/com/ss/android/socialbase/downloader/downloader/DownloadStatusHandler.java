/*
 * Tracks one download task's status. The downloader calls its public methods as the task waits,
 * starts, connects, receives bytes, pauses, fails or completes. Each call updates the shared
 * DownloadInfo, records the change through the provider taken from DownloaderHub, and then ends in
 * dispatchStatus. dispatchStatus stores the new status and reports it to DownloadMonitor and the
 * background listeners. It then posts a Message to the given Handler when main or notification
 * listeners exist, or else tells the file manager directly. Progress posts are throttled by byte
 * count and elapsed time, with limits set in onPrepared. Every completion path runs the task's
 * complete handlers before sending status -3.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.AsyncHandleStatus;
import com.ss.android.socialbase.downloader.constants.ByteInvalidRetryStatus;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.constants.RetryDelayStatus;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadCallbackDepend;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.DownloadMonitorDepend;
import com.ss.android.socialbase.downloader.depend.ResultCallback;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.exception.DownloadPausedException;
import com.ss.android.socialbase.downloader.impls.DownloadTaskManager;
import com.ss.android.socialbase.downloader.impls.RetryScheduler;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.query.ListenerDispatcher;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One instance serves one DownloadTask. The DownloadInfo and listener arrays it holds are re-read
 * from the task on every dispatch, so listeners added later are still reached.
 */
public class  DownloadStatusHandler {
   private
    final DownloadBinderProvider dbManager;
   private
    final Handler                handler;
   private
    boolean
      started; // set once the connection is prepared, cleared on the first progress update
   private
    DownloadInfo                   downloadInfo;
   private
    DownloadTask                   downloadTask;
   private
    DownloadMonitorDepend          monitorDepend;
   private
    DownloadCallbackDepend         depend;
   private
    SparseArray< IDownloadListener
                   >               taskListeners;
   private
    SparseArray< IDownloadListener
                   >               notificationListeners;
   private
    SparseArray< IDownloadListener
                   >               backgroundListeners;
   /**
    * Byte threshold for a progress post. It is zero until onPrepared sets it, so any byte count
    * passes before then.
    */
   private
    long                           minByteIntervalForPost;
   /**
    * Time threshold in milliseconds for a progress post, also zero until onPrepared sets it.
    */
   private
    int                            minProgressTimeMs;
   /**
    * Uptime of the last progress post. It is volatile because shouldPostProgress reads and writes
    * it on whatever thread delivers bytes.
    */
   private
    volatile
    long                           lastPostTime         = 0;
   /**
    * Bytes received since the last progress post. onBytesReceived adds to it; a post, onFailed or
    * onCacheFailed resets it to zero.
    */
   private
    final
    AtomicLong                     pendingBytes         = new AtomicLong();
   /**
    * Makes the very first progress update post whatever the thresholds say.
    */
   private
    boolean                        firstProgressPosted  = false;
   private
    final
    boolean                        useCache;
   private
    static
    final
    String                         TAG                  = "q";

    /**
     * refreshFromTask runs before anything else so downloadInfo and the listeners are filled from
     * the task. The cache flag comes from a per-download setting and is false when the task has no
     * DownloadInfo.
     */
    public DownloadStatusHandler(DownloadTask task, Handler handler) {
        downloadTask = task;
        refreshFromTask();
        this.handler = handler;
        dbManager = DownloaderHub.getNotificationProvider();
        final DownloadInfo downloadInfo = task.getDownloadInfo();
        if (downloadInfo != null) {
            useCache = SettingsManager.forDownloadId(downloadInfo.getId()).isEnabled(decrypt_string.decrypt(new int[]{53888, 230, 233, 248, 223, 243, 244, 225, 242, 244, 223, 247, 233, 244, 232, 223, 230, 233, 236, 229, 223, 229, 248, 233, 243, 244, 223, 245, 240, 228, 225, 244, 229, 223, 229, 242, 242, 239, 242}));
        } else {
            useCache = false;
        }
    }

   /**
    * A null task leaves every field as it was, so callers keep the last values they saw.
    */
   private
    void refreshFromTask() {
        if (downloadTask != null) {
            downloadInfo = downloadTask.getDownloadInfo();
            taskListeners = downloadTask.getDownloadListeners(ListenerType.MAIN);
            notificationListeners = downloadTask.getDownloadListeners(ListenerType.NOTIFICATION);
            backgroundListeners = downloadTask.getDownloadListeners(ListenerType.SUB);
            depend = downloadTask.getDepend();
            monitorDepend = downloadTask.getMonitorDepend();
        }
    }

    public void setWaiting() {
        if (downloadInfo.canSkipStatusHandler()) {
            return;
        }
        // Status 1 is set at once. onPrepare and the dispatch run on the pool, and are skipped
        // when there is no pool, or when the run is already over (a download that fails at once
        // can end before the pool runs them; it stays failed, not pending).
        downloadInfo.setStatus(1);
        dispatchStart();
    }

   private
    void dispatchStart() {
        // When the pool is null, neither onTaskPrepare nor status 1 is dispatched; only the status
        // already set on the info remains.
        final Executor exe = DownloaderHub.getDefaultThreadPool();
        if (exe != null) {
            exe.execute(new Runnable() {
                @Override public
                void run() {
                    if (DownloadStatus.isDownloadOver(downloadInfo.getStatus())) {
                        return;
                    }
                    dbManager.onTaskPrepare(downloadInfo.getId());
                    sendStatus(1, null);
                }
            });
        }
    }

    /**
     * A skippable task only flips its skip flag here, with no provider write and no dispatch.
     * Otherwise a first download sends 6 (stored as 2, see dispatchStatus) before 2, so listeners
     * see both events.
     */
    public void resume() {
        if (downloadInfo.canSkipStatusHandler()) {
            downloadInfo.changeSkipStatus();
            return;
        }
        dbManager.onTaskStart(downloadInfo.getId());
        if (downloadInfo.isFirstDownload()) {
            sendStatus(6, null);
        }
        sendStatus(2, null);
    }

    /**
     * A name from the server is kept only when the info has none yet. Provider errors are printed
     * and ignored so status 3 is still sent. The progress thresholds and the started flag are set
     * after status 3, so the first onBytesReceived turns the status into 4.
     */
    public void onPrepared(long totalBytes, String eTag, String fileName) {
        downloadInfo.setTotalBytes(totalBytes);
        downloadInfo.seteTag(eTag);
        if (!TextUtils.isEmpty(fileName) && TextUtils.isEmpty(downloadInfo.getName())) {
            downloadInfo.setName(fileName);
        }
        try {
            dbManager.onTaskConnected(downloadInfo.getId(), totalBytes, eTag,
                                   fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendStatus(3, null);
        // progress 回调的字节与时间间隔
        minByteIntervalForPost =
                downloadInfo.getMinByteIntervalForPostToMainThread(
                        totalBytes);
        minProgressTimeMs =
                downloadInfo.getMinProgressTimeMsInterval();
        started =
                true;
        RetryScheduler.getInstance().onDownloadIdle();
    }

    /**
     * Both counters are updated before the throttle check. The return value tells the caller
     * whether this call posted progress.
     */
    public boolean onBytesReceived(long bytes) {
        pendingBytes.addAndGet(bytes);
        downloadInfo.increaseCurBytes(bytes);
        final long now =
                SystemClock.uptimeMillis();
        return notifyProgress(now, shouldPostProgress(now));
    }

    public void onInterrupt() {
        sendStatus(-4, null);
    }

    /**
     * The status is set on the info before the provider write. Only an SQLiteException from the
     * write is swallowed; any other exception skips the dispatch.
     */
    public void onRetryable() {
        downloadInfo.setStatus(-2);
        try {
            dbManager.onTaskPause(downloadInfo.getId(), downloadInfo.getCurBytes());
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        sendStatus(-2, null);
    }

    /**
     * Same order as onRetryable, but records an interception and sends -7.
     */
    public void onStop() {
        downloadInfo.setStatus(-7);
        try {
            dbManager.onTaskIntercept(downloadInfo.getId());
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        sendStatus(-7, null);
    }

    /**
     * The unposted byte count is dropped so a later progress check starts from zero.
     */
    public void onFailed(final BaseException e, boolean failedFinal) {
        downloadInfo.setFirstDownload(false);
        pendingBytes.set(
                0);
        handleFailure(e, failedFinal);
    }

    /**
     * Records a retry, then sends 10 when the retry is forced or 9 otherwise. Listeners are
     * allowed, exactly as sendStatus would do.
     */
    public void onCacheFailed(DownloadChunk chunk, BaseException e, boolean retryByForce) {
        downloadInfo.setFirstDownload(false);
        pendingBytes.set(
                0);
        dbManager.onTaskRetry(downloadInfo.getId());

        int status = retryByForce ? 10 : 9;

        dispatchStatus(status, e, true);
    }

    public void onError(BaseException e) {
        downloadInfo.setFirstDownload(false);
        handleError(e);
    }

   /**
    * The log line includes a stack trace of the current call, not of the exception. The error is
    * written to the provider first. When the cause is SQLiteFullException a failing write is not
    * tried again; otherwise it is tried a second time before giving up.
    */
   private
    void handleError(final BaseException e) {
        android.util.Log.d(TAG,
                           decrypt_string.decrypt(new int[]{12525, 133, 140, 131, 137, 129, 136, 168, 159, 159, 130, 159, 215, 215})
                           + e + decrypt_string.decrypt(new int[]{31324, 124, 81, 86}) + android.util.Log.getStackTraceString(
                                   new Throwable()));
        if (e != null && e.getCause() != null && e.getCause() instanceof SQLiteFullException) {
            // 存储空间已满
            try {
                dbManager.onTaskError(downloadInfo.getId(), downloadInfo.getCurBytes());
            } catch (SQLiteException ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                dbManager.onTaskError(downloadInfo.getId(), downloadInfo.getCurBytes());
            } catch (SQLiteException ex) {
                try {
                    dbManager.onTaskError(downloadInfo.getId(), downloadInfo.getCurBytes());
                } catch (SQLiteException ex1) {
                    ex1.printStackTrace();
                }
            }
        }
        // The possibly replaced exception is both stored on the info and sent, so listeners and
        // the stored state agree. A DownloadPausedException is sent as -2 and anything else as -1.
        final BaseException finalException = checkNetworkError(e);
        downloadInfo.setFailedException(finalException);
        int status =
                finalException instanceof DownloadPausedException ? -2 : -1;
        sendStatus(status, finalException);

        // A positive setting value hands the info to RetryScheduler after the failure status has
        // been sent. Zero, the default, schedules nothing.
        int
            retryCount =
            SettingsManager.forDownloadId(
                downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{46180, 22, 1, 16, 22, 29, 59, 23, 7, 12, 1, 0, 17, 8, 1}), 0);
        if (retryCount > 0) {
            RetryScheduler.getInstance().handleDownloadInfo(downloadInfo);
        }
    }

   /**
    * Rewrites a network error only when the setting is 1 (its default), an app context exists and
    * no network is reachable. The new exception keeps the message; its code is 1013 for a
    * Wi-Fi-only task and 1049 otherwise. In every other case the exception is returned unchanged.
    */
   private
    BaseException checkNetworkError(final BaseException e) {
        int
            disableBack =
            SettingsManager.forDownloadId(
                downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{54543, 107, 96, 120, 97, 99, 96, 110, 107, 80, 105, 110, 102, 99, 106, 107, 80, 108, 103, 106, 108, 100, 80, 97, 106, 123}), 1);
        if (disableBack == 1 && DownloadUtils.isNetworkError(e)) {
            final Context context = DownloaderHub.getAppContext();
            if (context != null) {
                final boolean isNetActive = DownloadUtils.isNetworkAvailable(context);
                if (!isNetActive) {
                    return new BaseException(downloadInfo.isOnlyWifi() ? 1013
                                                                    : 1049, e.getErrorMessage());
                }
            }
        }
        return e;
    }

    /**
     * Checks byte counts before finishing. Example: total 100 and current 80 fail with 1027. Total
     * 100 and current 100 go to file verification. Current 0 fails with 1026, even when data
     * verification is ignored.
     */
    public void start() {
        downloadInfo.setFirstDownload(false);
        if (downloadInfo.isIgnoreDataVerify() || downloadInfo.getCurBytes() ==
                                                 downloadInfo.getTotalBytes()) {
            if (downloadInfo.getCurBytes() <= 0) {
                DownloadLogger.logDebug(TAG, downloadInfo.getErrorBytesLog());
                onError(new DownloadException(1026, decrypt_string.decrypt(new int[]{16922, 121, 111, 104, 88, 99, 110, 127, 105, 58, 115, 105, 58, 42, 54, 58, 120, 99, 110, 127, 105, 58, 121, 114, 123, 116, 125, 127, 126, 58, 109, 115, 110, 114, 58, 106, 104, 117, 121, 127, 105, 105, 58, 32, 58}) + downloadInfo.getByteInvalidRetryStatus()));
                return;
            }
            if (downloadInfo.isIgnoreDataVerify() || downloadInfo.getTotalBytes() > 0) {
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{38352}) + downloadInfo.getName() + decrypt_string.decrypt(new int[]{16821, 149, 218, 219, 246, 218, 216, 197, 217, 208, 193, 208, 209, 149, 198, 193, 212, 199, 193, 149, 198, 212, 195, 208, 149, 211, 220, 217, 208, 149, 212, 198, 149, 193, 212, 199, 210, 208, 193, 149, 219, 212, 216, 208}));

                // The task's current monitor depend is preferred over the one cached at the last
                // refresh.
                DownloadMonitorDepend nowMonitorDepend = monitorDepend;
                if (downloadTask != null) {
                    nowMonitorDepend = downloadTask.getMonitorDepend();
                }
                DownloadUtils.verifyDownloadedFile(downloadInfo, nowMonitorDepend,
                                                   new ResultCallback() {
                                                       // The callback runs finishDownload on success or
                                                       // onError on failure, so start returns before the
                                                       // outcome is known if verification is asynchronous.
                                                       @Override public void onSuccess() {
                                                           finishDownload();
                                                       }

                                                       @Override public void onFailed(
                                                               BaseException e) {
                                                           DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{60408, 139, 153, 142, 157, 190, 145, 148, 157, 185, 139, 172, 153, 138, 159, 157, 140, 182, 153, 149, 157, 216, 151, 150, 190, 153, 145, 148, 157, 156, 216, 194, 216}) + (e == null ? decrypt_string.decrypt(new int[]{44589}) : e
                                                                    .getErrorMessage()));
                                                           onError(e);
                                                       }
                                                   });
            } else {   //totalbytes <= 0
                DownloadLogger.logDebug(TAG, downloadInfo.getErrorBytesLog());
                onError(new DownloadException(1044, decrypt_string.decrypt(new int[]{34103, 99, 88, 67, 86, 91, 117, 78, 67, 82, 68, 23, 94, 68, 23, 7, 27, 23, 85, 78, 67, 82, 68, 23, 84, 95, 86, 89, 80, 82, 83, 23, 64, 94, 67, 95, 23, 71, 69, 88, 84, 82, 68, 68, 23, 13, 23}) + downloadInfo.getByteInvalidRetryStatus()));
                return;
            }
        } else {
            DownloadLogger.logDebug(TAG, downloadInfo.getErrorBytesLog());
            onError(new DownloadException(1027, decrypt_string.decrypt(new int[]{22056, 75, 93, 90, 90, 77, 70, 92, 8, 74, 81, 92, 77, 91, 8, 65, 91, 8, 70, 71, 92, 8, 77, 89, 93, 73, 68, 91, 8, 92, 71, 8, 92, 71, 92, 73, 68, 8, 74, 81, 92, 77, 91, 4, 8, 74, 81, 92, 77, 91, 8, 75, 64, 73, 70, 79, 77, 76, 8, 95, 65, 92, 64, 8, 88, 90, 71, 75, 77, 91, 91, 8, 18, 8}) + downloadInfo.getByteInvalidRetryStatus()));
            return;
        }
    }

   /**
    * The complete handlers run first; if one throws a BaseException, the error path runs and
    * status -3 is never sent. After -3, the provider marks the task complete and drops its chunks
    * and segments. Any other Throwable along the way becomes a 1008 error.
    */
   private
    void finishDownload() {
        try {
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{44528, 131, 145, 134, 149, 182, 153, 156, 149, 177, 131, 164, 145, 130, 151, 149, 132, 190, 145, 157, 149, 208, 159, 158, 163, 133, 147, 147, 149, 131, 131}));
            try {
                runCompleteHandlers();
            } catch (BaseException e) {
                onError(e);
                return;
            }
            downloadInfo.setFirstSuccess(false);
            downloadInfo.setSuccessByCache(
                    false);
            sendStatus(-3, null);
            dbManager.onTaskCompleted(downloadInfo.getId(), downloadInfo.getTotalBytes());
            dbManager.removeAllDownloadChunks(downloadInfo.getId());
            dbManager.removeSegments(downloadInfo.getId());
        } catch (Throwable e) {
            onError(new BaseException(1008, DownloadUtils.buildErrorMessage(e, decrypt_string.decrypt(new int[]{47382, 121, 120, 85, 121, 123, 102, 122, 115, 98, 115, 114}))));
            return;
        }
    }

    /**
     * Completes without a fresh download and marks the info as successful by cache. A
     * BaseException from the complete handlers is thrown to the caller before any status is sent.
     * With the cache flag set, the full info is also saved before the segments are removed.
     */
    public void completeFromCache() throws BaseException {
        if (useCache) {
            runCompleteHandlers();
            DownloadLogger.logDebug(TAG,
                                    decrypt_string.decrypt(new int[]{18352, 223, 222, 243, 223, 221, 192, 220, 213, 196, 213, 246, 223, 194, 246, 217, 220, 213, 245, 200, 217, 195, 196}));
            downloadInfo.setSuccessByCache(true);
            sendStatus(-3, null);
            dbManager.onTaskCompleted(downloadInfo.getId(), downloadInfo.getTotalBytes());
            dbManager.removeAllDownloadChunks(downloadInfo.getId());
            dbManager.updateDownloadInfo(downloadInfo);
            dbManager.removeSegments(downloadInfo.getId());
        } else {
            runCompleteHandlers();
            DownloadLogger.logDebug(TAG,
                                    decrypt_string.decrypt(new int[]{18352, 223, 222, 243, 223, 221, 192, 220, 213, 196, 213, 246, 223, 194, 246, 217, 220, 213, 245, 200, 217, 195, 196}));
            downloadInfo.setSuccessByCache(true);
            sendStatus(-3, null);

            dbManager.onTaskCompleted(downloadInfo.getId(), downloadInfo.getTotalBytes());
            dbManager.removeAllDownloadChunks(downloadInfo.getId());
            dbManager.removeSegments(downloadInfo.getId());
        }
    }

    /**
     * Adopts an existing file at path as the result. With the cache flag set, the file is adopted
     * and the handlers run before the info is saved. Otherwise the info is saved first and the
     * handlers run after the success-by-cache flag is set.
     */
    public void completeWithFile(String path) throws BaseException {
        DownloadLogger.logDebug(TAG,
                                decrypt_string.decrypt(new int[]{15104, 111, 110, 67, 111, 109, 112, 108, 101, 116, 101, 70, 111, 114, 70, 105, 108, 101, 69, 120, 105, 115, 116, 32, 101, 120, 105, 115, 116, 84, 97, 114, 103, 101, 116, 70, 105, 108, 101, 78, 97, 109, 101, 32, 105, 115, 32}) + path + decrypt_string.decrypt(new int[]{43060, 20, 86, 65, 64, 20, 87, 65, 70, 122, 85, 89, 81, 20, 93, 71, 20}) + downloadInfo.getName());
        if (useCache) {
            DownloadUtils.useExistingFile(downloadInfo, path);
            runCompleteHandlers();
            downloadInfo.setSuccessByCache(true);
            sendStatus(-3, null);
            dbManager.updateDownloadInfo(
                    downloadInfo);
        } else {
            dbManager.updateDownloadInfo(downloadInfo);
            DownloadUtils.useExistingFile(downloadInfo, path);
            downloadInfo.setSuccessByCache(true);
            runCompleteHandlers();
            sendStatus(-3, null);
        }
    }

   /**
    * With an empty handler list nothing happens, not even status 11. Otherwise status 11 is sent
    * and the info saved before the handlers run. After each handler that needs to act, the info is
    * saved again. The first failure stops the loop: a BaseException is thrown as is, and any other
    * Throwable is wrapped with code 1071.
    */
   private
    void runCompleteHandlers() throws BaseException {
        final List<DownloadCompleteHandler>
            completeHandlers =
            downloadTask.getDownloadCompleteHandlers();
        if (!completeHandlers.isEmpty()) {
            DownloadInfo downloadInfo = this.downloadInfo;
            sendStatus(11,
                       null);
            dbManager.updateDownloadInfo(downloadInfo);
            for (final DownloadCompleteHandler handler : completeHandlers) {
                try {
                    boolean hasTodo = handler.needHandle(downloadInfo);
                    if (hasTodo) {
                        handler.handle(downloadInfo);
                        dbManager.updateDownloadInfo(downloadInfo);
                    }
                } catch (BaseException e) {
                    throw e;
                } catch (Throwable e) {
                    throw new BaseException(1071, e);
                }
            }
        }
    }

   /**
    * When current equals total bytes, only the provider is updated and nothing is dispatched; the
    * completion paths send the end status instead. The first progress after onPrepared sets status
    * 4 once. Listeners get the update only when the info asks for progress posts and the throttle
    * passed; otherwise dispatchStatus falls through to the file manager.
    */
   private
    boolean notifyProgress(long now, boolean changed) {
        if (downloadInfo.getCurBytes() == downloadInfo.getTotalBytes()) {
            try {
                dbManager.onTaskProgress(downloadInfo.getId(), downloadInfo.getCurBytes());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }
        if (started) {
            started = false;
            downloadInfo.setStatus(4);
        }
        dispatchStatus(4, null, downloadInfo.isNeedPostProgress() && changed);
        return changed;
    }

    // 按字节数或时间间隔限制 progress 的回调频率
   private
    boolean shouldPostProgress(long now) {
        // Example with a 1000-byte and 500 ms limit: the first call posts. Then 400 bytes 200 ms
        // later do not post, because 400 < 1000 and 200 < 500. Another 700 bytes bring the pending
        // count to 1100, which posts and resets the count and the time.
        if (!firstProgressPosted) {
            firstProgressPosted = true;
            return true;
        }
        final long deltaTime = now - lastPostTime;
        boolean postProgressFlag =
                pendingBytes.get() >= minByteIntervalForPost || deltaTime >= minProgressTimeMs;
        if (postProgressFlag) {
            lastPostTime = now;
            pendingBytes.set(0);
        }
        return postProgressFlag;
    }

   /**
    * A final failure is sent as 7 and a non-final one as 5; in both cases the provider records a
    * retry first.
    */
   private
    void handleFailure(final BaseException e, boolean failedFinal) {
        dbManager.onTaskRetry(downloadInfo.getId());
        final int status = failedFinal ? 7 : 5;
        sendStatus(status, e);
    }

   private
    void sendStatus(int status, BaseException e) {
        dispatchStatus(status, e, true);
    }

    /**
     * Status 8 is set directly instead of through dispatchStatus, so no listener or monitor sees
     * it; only the file manager is told.
     */
    public void onAsyncHandled() {
        downloadInfo.setStatus(8);
        downloadInfo.setAsyncHandleStatus(AsyncHandleStatus.HANDLING);
        DownloadTaskManager fileManager = DownloaderHub.getFileManager();
        if (fileManager != null) {
            fileManager.onStatusChanged(downloadInfo.getId(), downloadTask.getHashCodeForSameTask(), 8);
        }
    }

   private
    void dispatchStatus(int status, BaseException exception, boolean allowListener) {
        // The status before this call is kept because it decides both the guard below and the
        // cleanup of waiting retry states. A progress update (4) arriving after status -3 is
        // dropped so it cannot overwrite that status.
        int originStatus = downloadInfo.getStatus();
        if (originStatus == -3 && status == 4) {
            return;
        }
        refreshFromTask();

        // Progress updates skip the download-time bookkeeping; other statuses update the real
        // download time and, for some, the total download time.
        if (status != 4) {
            if (DownloadStatus.isRealTimeUploadStatus(status)) {
                downloadInfo.updateRealDownloadTime(false);
                if (DownloadStatus.isTimeUploadStatus(status)) {
                    downloadInfo.updateDownloadTime();
                }
            }
        }
        if (!downloadInfo.isAddListenerToSameTask()) {
            DownloadMonitor.reportDownloadStatus(downloadTask, exception, status);
        }
        // 6 与 -6 分别按 2 与 -3 保存
        if (status == 6) {
            downloadInfo.setStatus(2);
        } else if (status == -6) {
            downloadInfo.setStatus(-3);
        } else {
            downloadInfo.setStatus(status);
        }

        // Leaving status -3 or -1 ends any retry, async handling or invalid-byte retry that was
        // still waiting, so no stale wait outlives that state.
        if (originStatus == -3 || originStatus == -1) {
            if (downloadInfo.getRetryDelayStatus() == RetryDelayStatus.WAITING) {
                downloadInfo.setRetryDelayStatus(RetryDelayStatus.ENDED);
            }
            if (downloadInfo.getAsyncHandleStatus() == AsyncHandleStatus.WAITING) {
                downloadInfo.setAsyncHandleStatus(AsyncHandleStatus.ENDED);
            }
            if (downloadInfo.getByteInvalidRetryStatus() == ByteInvalidRetryStatus.WAITING) {
                downloadInfo.setByteInvalidRetryStatus(ByteInvalidRetryStatus.ENDED);
            }
        }

        // Background listeners always get the status, even -4, which stops here before the main
        // listeners and the file manager.
        ListenerDispatcher.dispatch(status, backgroundListeners, true, downloadInfo, exception);

        if (status == -4) {
            return;
        }
        // A Message carries the status as what, the id as arg1, the same-task hash as arg2 and the
        // exception as obj. Task listeners take precedence. Notification listeners are used only
        // when the info allows a notification or auto-install without one. Either case returns, so
        // the file manager below is told only when no message was posted.
        if (allowListener && handler != null) {
            if (taskListeners != null && taskListeners.size() > 0) {
                handler.obtainMessage(status, downloadInfo.getId(),
                        downloadTask.getHashCodeForSameTask(), exception).sendToTarget();
                return;
            }
            if (notificationListeners != null && notificationListeners.size() > 0
                    && (downloadInfo.canShowNotification() || downloadInfo.isAutoInstallWithoutNotification())) {
                handler.obtainMessage(status, downloadInfo.getId(),
                        downloadTask.getHashCodeForSameTask(), exception).sendToTarget();
                return;
            }
        }

        DownloadTaskManager fileManager = DownloaderHub.getFileManager();
        if (fileManager != null) {
            fileManager.onStatusChanged(downloadInfo.getId(), downloadTask.getHashCodeForSameTask(),
                                        status);
        }

    }
}
