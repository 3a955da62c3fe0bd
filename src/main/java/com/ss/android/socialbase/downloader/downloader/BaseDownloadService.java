/*
 * Queues download tasks until a backing service is running, then hands them to the task manager.
 * dispatchTask submits a task at once when running is true; otherwise it buffers the task in
 * tasksByDownloadId and asks for a service start. flushTasks later drains that buffer under its
 * lock. The Service instance arrives through setServiceRef as a weak reference and is used only to
 * enter and leave foreground state. The start and stop hooks and several callbacks are empty here,
 * and in this class running is only ever written by markStopped, which sets it false.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.impls.DownloadTaskManager;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.query.DownloadFlags;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDownloadService implements DownloadServiceDelegate {
    private static final String TAG = "p";
    /**
     * Set true only after startForeground returns without throwing, and set false just before
     * stopForeground; volatile so other threads see the latest value.
     */
    protected volatile boolean foreground;
    /**
     * Bound to the main looper, so delayedStartTask runs on the main thread whichever thread
     * called dispatchTask.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak so this delegate does not keep the Service alive. Each use first checks both the
     * reference and its referent.
     */
    private WeakReference<Service> serviceRef;
    protected volatile boolean running = false;
    /**
     * Set by the first dispatch that takes the flagged path. Nothing in this class resets it, so
     * later flagged dispatches only reschedule delayedStartTask.
     */
    protected volatile boolean startRequested = false;
    /**
     * Buffer of tasks waiting for the service, keyed by download id. Several tasks may share an id
     * and keep their arrival order in one list. Access is guarded by synchronizing on the array
     * itself.
     */
    protected final SparseArray<List<DownloadTask>> tasksByDownloadId = new SparseArray<>();
    /**
     * Fallback start attempt that dispatchTask posts after the first flagged start request.
     */
    private Runnable delayedStartTask = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            if (DownloadLogger.isDebugEnabled()) {
                DownloadLogger.logDebug(BaseDownloadService.TAG, decrypt_string.decrypt(new int[]{33325, 89, 95, 84, 105, 66, 90, 67, 65, 66, 76, 73, 23, 13, 31, 13, 89, 95, 84}));
            }
            // Checked when the runnable fires, so a service that came up in the meantime gets no
            // second start.
            if (!BaseDownloadService.this.running) {
                if (DownloadLogger.isDebugEnabled()) {
                    DownloadLogger.logDebug(BaseDownloadService.TAG, decrypt_string.decrypt(new int[]{53286, 82, 84, 95, 98, 73, 81, 72, 74, 73, 71, 66, 28, 6, 20, 6, 67, 84, 84, 73, 84}));
                }
                BaseDownloadService.this.startService(DownloaderHub.getAppContext(), null);
            }
        }
    };

    @Override // com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate
    public void handleStartCommand(Intent intent, int flags, int startId) {
    }

    @Override // com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate
    public void onServiceIdle() {
    }

    @Override // com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate
    public void onTaskRemoved(DownloadTask downloadTask) {
    }

    @Override // com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate
    public void setListener(ServiceConnectionListener listener) {
    }

    /**
     * Empty here, so start requests issued in this class do nothing unless a subclass overrides
     * this. Callers in this class pass a null connection.
     */
    protected void startService(Context context, ServiceConnection serviceConnection) {
    }

    protected void stopService(Context context, ServiceConnection serviceConnection) {
    }

    @Override // com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate
    public void setServiceRef(WeakReference weakReference) {
        this.serviceRef = weakReference;
    }

    @Override // com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate
    public boolean isRunning() {
        return this.running;
    }

    @Override // com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate
    public boolean isForeground() {
        DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{27554, 203, 209, 241, 199, 208, 212, 203, 193, 199, 228, 205, 208, 199, 197, 208, 205, 215, 204, 198, 130, 159, 130}) + this.foreground);
        return this.foreground;
    }

    @Override // com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate
    public IBinder createBinder(Intent intent) {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{17827, 204, 205, 225, 202, 205, 199, 131, 226, 193, 208}));
        // Returns a new plain Binder on every call; it adds no methods of its own.
        return new Binder();
    }

    @Override // com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate
    public void startForegroundNotification(int id, Notification notification) {
        // Returns with only a warning when no live Service is held. If startForeground throws, the
        // exception is printed and foreground keeps its previous value.
        WeakReference<Service> weakReference = this.serviceRef;
        if (weakReference == null || weakReference.get() == null) {
            DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{64008, 123, 124, 105, 122, 124, 78, 103, 122, 109, 111, 122, 103, 125, 102, 108, 50, 40, 108, 103, 127, 102, 100, 103, 105, 108, 91, 109, 122, 126, 97, 107, 109, 40, 97, 123, 40, 102, 125, 100, 100, 36, 40, 108, 103, 40, 102, 103, 124, 96, 97, 102, 111, 41}));
            return;
        }
        DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{1192, 219, 220, 201, 218, 220, 238, 199, 218, 205, 207, 218, 199, 221, 198, 204, 136, 136, 193, 204, 136, 149, 136}) + id + decrypt_string.decrypt(new int[]{25720, 84, 88, 11, 29, 10, 14, 17, 27, 29, 88, 69, 88}) + String.valueOf(this.serviceRef.get()) + decrypt_string.decrypt(new int[]{33054, 50, 62, 62, 119, 109, 77, 123, 108, 104, 119, 125, 123, 95, 114, 119, 104, 123, 62, 35, 62}) + this.running);
        try {
            this.serviceRef.get().startForeground(id, notification);
            this.foreground = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate
    public void stopForegroundNotification(boolean removeNotification) {
        WeakReference<Service> weakReference = this.serviceRef;
        if (weakReference == null || weakReference.get() == null) {
            return;
        }
        DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{58957, 62, 57, 34, 61, 11, 34, 63, 40, 42, 63, 34, 56, 35, 41, 109, 109, 62, 40, 63, 59, 36, 46, 40, 109, 112, 109}) + String.valueOf(this.serviceRef.get()) + decrypt_string.decrypt(new int[]{48090, 246, 250, 250, 179, 169, 137, 191, 168, 172, 179, 185, 191, 155, 182, 179, 172, 191, 250, 231, 250}) + this.running);
        try {
            // The flag is cleared before the call, so it reads false even if stopForeground
            // throws.
            this.foreground = false;
            this.serviceRef.get().stopForeground(removeNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate
    public void markStopped() {
        // Clearing this flag makes later dispatches buffer their tasks and ask for a start again.
        this.running = false;
    }

    /**
     * Appends the task to the list for its download id, creating that list on first use; a null
     * task is ignored. For example, two tasks with id 7 end up in one list of size 2 and are
     * submitted in that order by flushTasks.
     */
    public void addTask(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        int downloadId = downloadTask.getDownloadId();
        synchronized (this.tasksByDownloadId) {
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{9892, 212, 193, 202, 192, 224, 203, 211, 202, 200, 203, 197, 192, 240, 197, 215, 207, 132, 212, 193, 202, 192, 205, 202, 195, 240, 197, 215, 207, 215, 138, 215, 205, 222, 193, 158}) + this.tasksByDownloadId.size() + decrypt_string.decrypt(new int[]{34518, 246, 178, 185, 161, 184, 186, 185, 183, 178, 159, 178, 236}) + downloadId);
            List<DownloadTask> list = this.tasksByDownloadId.get(downloadId);
            if (list == null) {
                list = new ArrayList<>();
                this.tasksByDownloadId.put(downloadId, list);
            }
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{49421, 111, 104, 107, 98, 127, 104, 45, 125, 104, 99, 105, 73, 98, 122, 99, 97, 98, 108, 105, 89, 108, 126, 102, 45, 121, 108, 126, 102, 76, 127, 127, 108, 116, 35, 126, 100, 119, 104, 55}) + list.size());
            list.add(downloadTask);
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{5149, 124, 123, 105, 120, 111, 61, 109, 120, 115, 121, 89, 114, 106, 115, 113, 114, 124, 121, 73, 124, 110, 118, 61, 109, 120, 115, 121, 116, 115, 122, 73, 124, 110, 118, 110, 51, 110, 116, 103, 120, 39}) + this.tasksByDownloadId.size());
        }
    }

    @Override // com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate
    public void dispatchTask(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        // Not running: the task is buffered and a start is requested instead of submitting it.
        if (!this.running) {
            if (DownloadLogger.isDebugEnabled()) {
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{21149, 233, 239, 228, 217, 242, 234, 243, 241, 242, 252, 249, 189, 255, 232, 233, 189, 238, 248, 239, 235, 244, 254, 248, 189, 244, 238, 189, 243, 242, 233, 189, 252, 241, 244, 235, 248}));
            }
            // With this flag set, only the first dispatch calls startService directly. Later
            // dispatches coalesce into a single delayedStartTask 10 ms out, because
            // removeCallbacks drops any pending post before the new one is queued. Without the
            // flag, every dispatch calls startService.
            if (DownloadFlags.hasFlag(262144)) {
                addTask(downloadTask);
                if (!this.startRequested) {
                    if (DownloadLogger.isDebugEnabled()) {
                        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{10811, 79, 73, 66, 127, 84, 76, 85, 87, 84, 90, 95, 1, 27, 10}));
                    }
                    startService(DownloaderHub.getAppContext(), null);
                    this.startRequested = true;
                } else {
                    this.mainHandler.removeCallbacks(this.delayedStartTask);
                    this.mainHandler.postDelayed(this.delayedStartTask, 10L);
                }
            } else {
                addTask(downloadTask);
                startService(DownloaderHub.getAppContext(), null);
            }
        } else {
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{3043, 151, 145, 154, 167, 140, 148, 141, 143, 140, 130, 135, 195, 148, 139, 134, 141, 195, 138, 144, 176, 134, 145, 149, 138, 128, 134, 162, 143, 138, 149, 134}));
            // Buffered tasks are submitted before the new one, so earlier dispatches run first.
            flushTasks();
            DownloadTaskManager fileManager = DownloaderHub.getFileManager();
            // With no task manager the new task is neither submitted nor buffered.
            if (fileManager != null) {
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{62252, 88, 94, 85, 104, 67, 91, 66, 64, 67, 77, 72, 12, 79, 89, 94, 94, 73, 66, 88, 12, 88, 77, 95, 71, 22, 12}) + downloadTask.getDownloadId());
                fileManager.submitTask(downloadTask);
            }
        }
    }

    /**
     * Copies and clears the buffer while holding its lock, then submits outside the lock. This
     * keeps addTask on other threads from blocking during submission, and tasks added meanwhile
     * wait for the next flush. Submission order is ascending download id, because SparseArray
     * keeps its keys sorted, then arrival order within each id. With no task manager, the cleared
     * tasks are discarded.
     */
    protected void flushTasks() {
        SparseArray<List<DownloadTask>> clone;
        synchronized (this.tasksByDownloadId) {
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{8161, 147, 132, 146, 148, 140, 132, 177, 132, 143, 133, 136, 143, 134, 181, 128, 146, 138, 193, 145, 132, 143, 133, 136, 143, 134, 181, 128, 146, 138, 146, 207, 146, 136, 155, 132, 219}) + this.tasksByDownloadId.size());
            clone = this.tasksByDownloadId.clone();
            this.tasksByDownloadId.clear();
        }
        DownloadTaskManager fileManager = DownloaderHub.getFileManager();
        if (fileManager != null) {
            for (int i = 0; i < clone.size(); i++) {
                List<DownloadTask> list = clone.get(clone.keyAt(i));
                if (list != null) {
                    for (DownloadTask downloadTask : list) {
                        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{23410, 0, 23, 1, 7, 31, 23, 34, 23, 28, 22, 27, 28, 21, 38, 19, 1, 25, 82, 25, 23, 11, 72}) + downloadTask.getDownloadId());
                        fileManager.submitTask(downloadTask);
                    }
                }
            }
        }
    }

    @Override // com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate
    public void setLogLevel(int level) {
        DownloadLogger.setLogLevel(level);
    }

    /**
     * Issues a start only while running is false; otherwise it does nothing.
     */
    @Override // com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate
    public void startService() {
        if (!this.running) {
            if (DownloadLogger.isDebugEnabled()) {
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{29464, 107, 108, 121, 106, 108, 75, 125, 106, 110, 113, 123, 125}));
            }
            startService(DownloaderHub.getAppContext(), null);
        }
    }
}
