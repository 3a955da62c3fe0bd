/*
 * Routes runnables to four lazily created thread pools and runs a background job that wipes stored
 * download data. post and postCached can run a task inline when the caller is not on the main
 * thread; otherwise they queue it on the download pool or the cached pool. postWorker always uses
 * the worker pool, and postDelayed uses the scheduled pool. Each getter builds its pool on first
 * use with double-checked locking on the ExecutorManager class monitor. clearAllDownloadData
 * queues a job on the download pool that clears a fixed list of preference files, then clears the
 * data of every download held in the notification provider's cache.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.bytedance.sdk.component.pool.executor.TrackedExecutor;
import com.bytedance.sdk.component.pool.executor.TrackedScheduledExecutor;
import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.downloader.DownloadBinderProvider;
import com.ss.android.socialbase.downloader.impls.DownloadInfoManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.task.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {
    /**
     * The pool fields are volatile so that a thread reading a non-null value outside the lock also
     * sees a fully built pool, which the double-checked getters below depend on.
     */
    private volatile ExecutorService cachedPool;
    private volatile ExecutorService downloadPool;

    private volatile ExecutorService workerPool;

    private volatile ScheduledExecutorService scheduledPool;

    /**
     * Returns the instance built by the holder class on first access.
     */
    public static ExecutorManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Always queues on the download pool, because executeLocal is false.
     */
    public void post(Runnable runnable) {
        post(runnable, false);
    }

    /**
     * Always queues on the cached pool, because executeLocal is false.
     */
    public void postCached(Runnable runnable) {
        postCached(runnable, false);
    }

    /**
     * A null runnable is ignored. With executeLocal true on a background thread, the task runs
     * synchronously in the caller; on the main thread it is still queued, so the main thread is
     * not blocked.
     */
    public void post(Runnable runnable, boolean executeLocal) {
        if (runnable == null) {
            return;
        }
        if (executeLocal && !PackageUtils.isMainThread()) {
            runnable.run();
            return;
        }
        getDownloadPool().execute(runnable);
    }
    /**
     * No inline option: every non-null task goes to the worker pool.
     */
    public void postWorker(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        getWorkerPool().execute(runnable);
    }

    /**
     * Same rules as post, but tasks go to the cached pool.
     */
    public void postCached(Runnable runnable, boolean executeLocal) {
        if (runnable == null) {
            return;
        }
        if (executeLocal && !PackageUtils.isMainThread()) {
            runnable.run();
            return;
        }
        getCachedPool().execute(runnable);
    }

    /**
     * The delay is in milliseconds. Any Throwable from scheduling is printed and swallowed, so the
     * caller is not told that the task will not run.
     */
    public void postDelayed(Runnable runnable, long delay) {
        try {
            getScheduledPool().schedule(runnable, delay, TimeUnit.MILLISECONDS);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Using the labels given in getWorkerPool: no core threads, no upper limit, 30 s keep-alive
     * and a SynchronousQueue. Each task is handed straight to a thread, and idle threads end after
     * 30 s.
     */
    public ExecutorService getDownloadPool() {
        if (downloadPool == null) {
            // All four getters and the clear job lock the same class monitor, so first-time
            // creation of one pool briefly blocks the others.
            synchronized (ExecutorManager.class) {
                // Checked again under the lock because another thread may have created the pool
                // while this one waited.
                if (downloadPool == null) {
                    downloadPool = new TrackedExecutor(
                            0,
                            Integer.MAX_VALUE,
                            30L,
                            TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            new NamedThreadFactory(AdDownloadManager.class.getName() + decrypt_string.decrypt(new int[]{38350, 227, 141, 158, 155, 154, 166, 188, 171, 175, 170, 158, 161, 161, 162})));
                }
            }
        }
        return downloadPool;
    }

    /**
     * Same configuration as the download pool but with its own threads and name suffix, so cached
     * tasks do not share threads with download tasks.
     */
    public ExecutorService getCachedPool() {
        if (cachedPool == null) {
            synchronized (ExecutorManager.class) {
                if (cachedPool == null) {
                    cachedPool = new TrackedExecutor(
                            0,
                            Integer.MAX_VALUE,
                            30L,
                            TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            new NamedThreadFactory(AdDownloadManager.class.getName() + decrypt_string.decrypt(new int[]{873, 68, 32, 38, 61, 1, 27, 12, 8, 13, 57, 6, 6, 5}))
                    );
                }
            }
        }
        return cachedPool;
    }

    /**
     * Scheduled pool created with a core size of 0, built under the same lock and double check as
     * the other pools.
     */
    public ScheduledExecutorService getScheduledPool() {
        if (scheduledPool == null) {
            synchronized (ExecutorManager.class) {
                if (scheduledPool == null) {
                    scheduledPool = new TrackedScheduledExecutor(0, new NamedThreadFactory(AdDownloadManager.class.getName() + decrypt_string.decrypt(new int[]{64081, 124, 2, 50, 57, 52, 53, 36, 61, 52, 53, 5, 57, 35, 52, 48, 53, 1, 62, 62, 61})));
                }
            }
        }
        return scheduledPool;
    }
    /**
     * Differs from the download and cached pools only in starting with a core size of 5 instead of
     * 0.
     */
    public ExecutorService getWorkerPool() {
        if (workerPool == null) {
            synchronized (ExecutorManager.class) {
                if (workerPool == null) {
                    workerPool = new TrackedExecutor(
                            // core size 5
                            5,
                            // largest size
                            Integer.MAX_VALUE,
                            // keep alive time
                            30L,
                            // time unit
                            TimeUnit.SECONDS,
                            // working queue
                            new SynchronousQueue<Runnable>(),
                            // thread factory
                            new NamedThreadFactory(AdDownloadManager.class.getName() + decrypt_string.decrypt(new int[]{65255, 202, 174, 137, 148, 147, 134, 139, 139, 161, 142, 137, 142, 148, 143, 164, 143, 130, 132, 140, 164, 183, 178, 179, 143, 149, 130, 134, 131, 183, 136, 136, 139})));
                }
            }
        }
        return workerPool;
    }

    /**
     * Returns right away; the wipe runs later on a download-pool thread.
     */
    public void clearAllDownloadData() {
        post(new Runnable() {
            @Override
            public void run() {
                // Holds the class monitor for the whole wipe, so a pool being created for the
                // first time on another thread waits until the wipe ends.
                synchronized (ExecutorManager.class) {
                    // Any Throwable is swallowed, so a failure partway leaves the remaining files
                    // and downloads uncleared with no report.
                    try {
                        String[] spNames = {
                                decrypt_string.decrypt(new int[]{59680, 83, 80, 127, 65, 68, 127, 68, 79, 87, 78, 76, 79, 65, 68, 127, 69, 86, 69, 78, 84}),
                                decrypt_string.decrypt(new int[]{4494, 253, 254, 209, 234, 225, 249, 224, 226, 225, 239, 234, 209, 232, 231, 224, 231, 253, 230, 209, 237, 239, 237, 230, 235}),
                                decrypt_string.decrypt(new int[]{13032, 155, 152, 183, 140, 141, 132, 137, 145, 183, 135, 152, 141, 154, 137, 156, 129, 135, 134, 183, 129, 134, 142, 135}),
                                decrypt_string.decrypt(new int[]{21590, 37, 38, 9, 34, 34, 50, 57, 33, 56, 58, 57, 55, 50, 51, 36, 9, 59, 50, 99}),
                                decrypt_string.decrypt(new int[]{47981, 30, 29, 50, 3, 12, 0, 8, 50, 4, 3, 30, 25, 12, 1, 1, 8, 9, 50, 12, 29, 29}),
                                decrypt_string.decrypt(new int[]{29943, 154, 158, 132, 148, 168, 148, 152, 153, 145, 158, 144}),
                                decrypt_string.decrypt(new int[]{54799, 124, 127, 80, 110, 107, 80, 102, 97, 124, 123, 110, 99, 99, 80, 109, 110, 108, 100, 80, 107, 102, 110, 99, 96, 104}),
                                decrypt_string.decrypt(new int[]{34628, 55, 52, 27, 48, 48, 32, 43, 51, 42, 40, 43, 37, 32, 33, 54, 27, 39, 40, 33, 37, 42}),
                                decrypt_string.decrypt(new int[]{39963, 104, 107, 68, 116, 105, 127, 126, 105, 68, 127, 116, 108, 117, 119, 116, 122, 127}),
                                decrypt_string.decrypt(new int[]{52345, 10, 9, 38, 24, 38, 27, 38, 26}),
                                decrypt_string.decrypt(new int[]{13959, 244, 247, 216, 230, 239, 216, 228, 232, 233, 225, 238, 224}),
                                decrypt_string.decrypt(new int[]{13619, 64, 67, 108, 87, 92, 68, 93, 95, 92, 82, 87, 108, 90, 93, 85, 92}),
                                decrypt_string.decrypt(new int[]{34240, 179, 176, 159, 161, 176, 176, 164, 175, 183, 174, 172, 175, 161, 164, 165, 178})
                        };
                        // Each file is opened in private mode, and apply() writes the clear
                        // asynchronously.
                        for (String spName : spNames) {
                            SharedPreferences sp = DownloadGlobals.getContext()
                                    .getSharedPreferences(spName, Context.MODE_PRIVATE);
                            if (sp != null) {
                                sp.edit().clear().apply();
                            }
                        }
                        // Cached download infos are walked only when the provider is a
                        // DownloadInfoManager; otherwise only the preference files are cleared.
                        DownloadBinderProvider notificationProvider = DownloaderHub.getNotificationProvider();
                        if (notificationProvider instanceof DownloadInfoManager) {
                            SparseArray<DownloadInfo> downloadInfoSparseArray =
                                    ((DownloadInfoManager) notificationProvider).getCache().getInfoMap();
                            // Walking from the highest index down keeps the lower indices valid if
                            // clearing a download removes its entry from this same map.
                            for (int i = downloadInfoSparseArray.size() - 1; i >= 0; i--) {
                                int downloadId = downloadInfoSparseArray.keyAt(i);
                                DownloadInfo downloadInfo = downloadInfoSparseArray.get(downloadId);
                                // Entries with a null value are skipped; the rest are cleared by
                                // their download id.
                                if (downloadInfo != null) {
                                    Downloader.getInstance(DownloadGlobals.getContext()).
                                            clearDownloadData(downloadInfo.getId());
                                }
                            }
                        }
                    } catch (Throwable ignore) {
                    }
                }

            }
        });
    }

    /**
     * Holder class whose static initialiser creates the single ExecutorManager on first access.
     */
    public static class SingletonHolder {

        private static ExecutorManager INSTANCE = new ExecutorManager();
    }

    /**
     * Private, so only SingletonHolder creates the instance.
     */
    private ExecutorManager() {

    }
}
