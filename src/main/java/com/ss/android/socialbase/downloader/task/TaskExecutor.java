/*
 * Tracks download runnables by download id and dispatches each one to an executor picked from its
 * task's executor group. enqueue registers a runnable and then submits it. removeTask and
 * cancelTask look a runnable up, stop it, pull it from its executor and unregister it. isRunning
 * and getTaskIds answer queries against the map. Every method here except setDelay locks on
 * TaskExecutor.class, so the lock is shared by all instances. Entries that are no longer alive are
 * purged lazily, both during enqueue and before each removal, cancel or listing.
 */
package com.ss.android.socialbase.downloader.task;

import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.depend.DownloadMonitorDepend;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.query.DownloadFlags;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    /**
     * Core and maximum sizes are both 2 with an unbounded queue, so at most two runnables passed
     * to execute run at once and the rest wait in order.
     */
    private static ExecutorService executor = new com.bytedance.sdk.component.pool.thread.TrackedExecutor(2, 2, 60L,
            TimeUnit.SECONDS, new LinkedBlockingQueue(),
            new NamedThreadFactory(decrypt_string.decrypt(new int[]{40083, 215, 252, 228, 253, 255, 252, 242, 247, 204, 220, 195, 204, 199, 251, 225, 246, 242, 247})));
    /**
     * Counts enqueues since the last purge and is guarded by the class lock.
     */
    private int taskCount = 0;
    /**
     * Keyed by download id, so enqueuing a second runnable with the same id replaces the earlier
     * entry.
     */
    private volatile SparseArray<DownloadRunnable> tasks = new SparseArray<>();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void enqueue(DownloadRunnable downloadRunnable) {
        // Runs on the caller's thread, before the runnable is registered or submitted.
        downloadRunnable.prepareDownload();
        synchronized (TaskExecutor.class) {
            // purge finished tasks once every 500 submissions
            if (this.taskCount >= 500) {
                removeFinished();
                // Tracing from 0, calls 1 to 500 raise the count to 500, and call 501 sees 500,
                // purges and resets, so the purge runs on every 501st enqueue.
                this.taskCount = 0;
            } else {
                this.taskCount++;
            }
            // The entry is stored before submission, so it stays registered even if submission
            // below fails, until it is removed or purged as not alive.
            this.tasks.put(downloadRunnable.getDownloadId(), downloadRunnable);
        }
        DownloadTask downloadTask = downloadRunnable.getDownloadTask();
        DownloadMonitorDepend monitorDepend;
        DownloadInfo downloadInfo;
        try {
            ExecutorService cpuThreadPool = DownloaderHub.getCpuThreadPool();
            // Only when the task has download info, its mime type matches a fixed value and an
            // integer setting (default 1) equals 1, the value 3 is written into the info's DB JSON
            // data under a fixed key.
            if (!(downloadTask == null || downloadTask.getDownloadInfo() == null || !decrypt_string.decrypt(new int[]{46558, 179, 183, 179, 187, 129, 170, 167, 174, 187, 129, 174, 178, 185}).equals(downloadTask.getDownloadInfo().getMimeType()) || SettingsManager.getDefaultInstance().getInt(decrypt_string.decrypt(new int[]{54135, 19, 30, 1, 30, 19, 18, 40, 7, 27, 2, 16, 30, 25}), 1) != 1)) {
                downloadTask.getDownloadInfo().safePutToDBJsonData(decrypt_string.decrypt(new int[]{22346, 47, 50, 47, 41, 63, 62, 37, 56, 21, 45, 56, 37, 63, 58}), Integer.valueOf(3));
            }
            if (downloadTask != null && downloadTask.getDownloadInfo() != null) {
                // Group 3 goes to the chunk executor and group 4 to the mix-apk executor, and any
                // other group keeps the CPU pool.
                switch (downloadTask.getDownloadInfo().getExecutorGroup()) {
                    case 3:
                        cpuThreadPool = DownloaderHub.getChunkExecutor();
                        break;
                    case 4:
                        cpuThreadPool = DownloaderHub.getMixApkExecutor();
                        break;
                }
            }
            // With no executor available, error 1003 is reported to the task's monitor and the
            // runnable never runs; status falls back to 0 when there is no download info.
            if (cpuThreadPool == null) {
                monitorDepend = downloadTask.getMonitorDepend();
                downloadInfo = downloadTask.getDownloadInfo();
                DownloadMonitor.sendToMonitorDepend(monitorDepend, downloadInfo, new BaseException(1003, decrypt_string.decrypt(new int[]{37266, 247, 234, 247, 241, 231, 230, 247, 178, 244, 243, 251, 254, 247, 246, 178, 241, 226, 231, 178, 230, 250, 224, 247, 243, 246, 178, 247, 234, 247, 241, 231, 230, 253, 224, 178, 225, 247, 224, 228, 251, 241, 247, 178, 251, 225, 178, 252, 231, 254, 254})), downloadTask.getDownloadInfo() != null ? downloadTask.getDownloadInfo().getStatus() : 0);
                return;
            }
            // A per-download boolean setting, false by default, chooses submit so that the Future
            // is kept for cancelFromExecutor to cancel later; otherwise the runnable is executed
            // directly.
            if (SettingsManager.forDownloadId(downloadRunnable.getDownloadId()).getBoolean(decrypt_string.decrypt(new int[]{7123, 163, 178, 166, 160, 182, 140, 164, 186, 167, 187, 140, 186, 189, 167, 182, 161, 161, 166, 163, 167}), false)) {
                downloadRunnable.setFuture(cpuThreadPool.submit(downloadRunnable));
            } else {
                cpuThreadPool.execute(downloadRunnable);
            }
        } catch (Exception exception) {
            if (downloadTask != null) {
                monitorDepend = downloadTask.getMonitorDepend();
                downloadInfo = downloadTask.getDownloadInfo();
                String errorMessage = DownloadUtils.getErrorMessage(exception, decrypt_string.decrypt(new int[]{21912, 220, 247, 239, 246, 244, 247, 249, 252, 204, 240, 234, 253, 249, 252, 200, 247, 247, 244, 221, 224, 253, 251, 237, 236, 253}));
                DownloadMonitor.sendToMonitorDepend(monitorDepend, downloadInfo, new BaseException(1003, errorMessage), downloadTask.getDownloadInfo() != null ? downloadTask.getDownloadInfo().getStatus() : 0);
            }
            exception.printStackTrace();
        } catch (OutOfMemoryError e) {
            if (downloadTask != null) {
                monitorDepend = downloadTask.getMonitorDepend();
                downloadInfo = downloadTask.getDownloadInfo();
                String errorMessage = decrypt_string.decrypt(new int[]{32555, 78, 83, 78, 72, 94, 95, 78, 11, 100, 100, 102});
                DownloadMonitor.sendToMonitorDepend(monitorDepend, downloadInfo, new BaseException(1003, errorMessage), downloadTask.getDownloadInfo() != null ? downloadTask.getDownloadInfo().getStatus() : 0);
            }
            e.printStackTrace();
        }
    }

    /**
     * Not synchronized itself; every caller in this class calls it while holding the class lock.
     * It collects ids first and removes them in a second pass because removing during the index
     * loop would shift later entries and skip some.
     */
    private void removeFinished() {
        try {
            List<Integer> finishedList = new ArrayList<>();
            for (int i = 0; i < this.tasks.size(); i++) {
                int downloadId = this.tasks.keyAt(i);
                // Any throw inside this loop, such as a null value, aborts the whole purge through
                // the outer catch.
                if (!this.tasks.get(downloadId).isAlive()) {
                    finishedList.add(Integer.valueOf(downloadId));
                }
            }
            int listSize = finishedList.size();
            for (int j = 0; j < listSize; j++) {
                try {
                    Integer tempDownloadId = finishedList.get(j);
                    if (tempDownloadId != null) {
                        this.tasks.remove(tempDownloadId.intValue());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void removeRunnable(DownloadRunnable downloadRunnable) {
        if (downloadRunnable != null) {
            synchronized (TaskExecutor.class) {
                try {
                    // With flag 524288 set, the entry is removed only if it is this exact
                    // runnable, since indexOfValue compares by identity, so a newer runnable
                    // registered under the same id survives. Without the flag, whatever runnable
                    // holds the id is removed.
                    if (DownloadFlags.hasFlag(524288)) {
                        int index = this.tasks.indexOfValue(downloadRunnable);
                        if (index >= 0) {
                            this.tasks.removeAt(index);
                        }
                    } else {
                        this.tasks.remove(downloadRunnable.getDownloadId());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isRunning(int downLoadId) {
        boolean z = false;
        synchronized (TaskExecutor.class) {
            if (this.tasks != null) {
                if (this.tasks.size() > 0) {
                    DownloadRunnable downloadRunnable = this.tasks.get(downLoadId);
                    // True only for a registered runnable that reports itself alive; an unknown id
                    // or an empty map gives false.
                    if (downloadRunnable != null && downloadRunnable.isAlive()) {
                        z = true;
                    }
                    return z;
                }
            }
            return false;
        }
    }

    public DownloadRunnable removeTask(int downLoadId) {
        synchronized (TaskExecutor.class) {
            removeFinished();
            DownloadRunnable downloadRunnable = this.tasks.get(downLoadId);
            if (downloadRunnable != null) {
                // The runnable is cancelled here, whereas cancelTask pauses it; both then leave
                // the executor and the map, and only this method returns the runnable.
                downloadRunnable.cancel();
                cancelFromExecutor(downloadRunnable);
                this.tasks.remove(downLoadId);
                return downloadRunnable;
            }
            return null;
        }
    }

    public void cancelTask(int downLoadId) {
        synchronized (TaskExecutor.class) {
            removeFinished();
            DownloadRunnable downloadRunnable = this.tasks.get(downLoadId);
            if (downloadRunnable != null) {
                downloadRunnable.pause();
                cancelFromExecutor(downloadRunnable);
                this.tasks.remove(downLoadId);
            }
        }
    }

    /**
     * Picks the executor with the same group rules as enqueue, so the runnable is looked for where
     * it was sent.
     */
    private void cancelFromExecutor(DownloadRunnable downloadRunnable) {
        if (downloadRunnable != null) {
            try {
                ExecutorService cpuThreadPool = DownloaderHub.getCpuThreadPool();
                DownloadTask downloadTask = downloadRunnable.getDownloadTask();
                if (downloadTask != null && downloadTask.getDownloadInfo() != null) {
                    switch (downloadTask.getDownloadInfo().getExecutorGroup()) {
                        case 3:
                            cpuThreadPool = DownloaderHub.getChunkExecutor();
                            break;
                        case 4:
                            cpuThreadPool = DownloaderHub.getMixApkExecutor();
                            break;
                        default:
                            break;
                    }
                }
                // ThreadPoolExecutor.remove finds only the object handed to execute. submit queues
                // a FutureTask wrapper instead, so under the same setting the stored Future is
                // cancelled as well.
                if (cpuThreadPool != null && (cpuThreadPool instanceof ThreadPoolExecutor)) {
                    ((ThreadPoolExecutor) cpuThreadPool).remove(downloadRunnable);
                    if (SettingsManager.forDownloadId(downloadRunnable.getDownloadId()).getBoolean(decrypt_string.decrypt(new int[]{38571, 219, 202, 222, 216, 206, 244, 220, 194, 223, 195, 244, 194, 197, 223, 206, 217, 217, 222, 219, 223}), false)) {
                        Future future = downloadRunnable.getFuture();
                        if (future != null) {
                            // Passing true also interrupts the thread if the runnable has already
                            // started.
                            future.cancel(true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<Integer> getTaskIds() {
        synchronized (TaskExecutor.class) {
            removeFinished();
            List<Integer> taskList = new ArrayList<>();
            // Despite its name, downloadId is a position in the map; the ids returned come from
            // each runnable's own getDownloadId. The result is a new list built after a purge.
            for (int downloadId = 0; downloadId < this.tasks.size(); downloadId++) {
                DownloadRunnable downloadRunnable = this.tasks.get(this.tasks.keyAt(downloadId));
                if (downloadRunnable != null) {
                    taskList.add(Integer.valueOf(downloadRunnable.getDownloadId()));
                }
            }
            return taskList;
        }
    }

    public void setDelay(int downLoadId, long responseLength) {
        // Reads the map without the class lock and does nothing for an unknown id; the value is
        // passed on as the runnable's network speed throttle.
        DownloadRunnable downloadRunnable = this.tasks.get(downLoadId);
        if (downloadRunnable != null) {
            downloadRunnable.setThrottleNetSpeed(responseLength);
        }
    }
}
