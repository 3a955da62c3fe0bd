/*
 * Lazily created singleton that sets up the disk cache, enables the cache proxy, starts the proxy
 * server and runs a worker thread that turns submitted video configs into preload commands. A
 * request travels from submit to newTask and then to enqueue on the pending queue. The worker
 * wakes, dispatchPending resolves names, URLs and priority into ready tasks, and the run loop acts
 * on each task by type. It then clears the task and returns it to a small pool for reuse.
 */
package com.bykv.vk.openvk.component.video.proxy2;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.SdkInfo;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.util.Logger;
import com.bykv.vk.openvk.component.video.proxy.CacheProxy;
import com.bykv.vk.openvk.component.video.proxy.PreloadManager;
import com.bykv.vk.openvk.component.video.proxy.ProxyServer;
import com.bykv.vk.openvk.component.video.cache3.DiskCache;
import com.bykv.vk.openvk.component.video.cache.ProxyUtils;
import com.bytedance.sdk.component.pool.thread.WorkerThread;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MediaCacheManager {

    private CacheWorker proxyServer;
    private HashMap<String, Boolean> cachedResults = new HashMap<>();
    public static final boolean available = Logger.isEnabled();


    /**
     * The Holder idiom makes the first getInstance call run init on a thread-safe, once-only basis
     * through class initialization.
     */
    private MediaCacheManager() {
        init();
    }

    public static MediaCacheManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Idempotent and synchronized: it returns true as soon as a worker exists. Every failure
     * returns false with proxyServer left null, so the next call tries again from the start.
     */
    public synchronized boolean init() {
        if (proxyServer != null) {
            return true;
        }
        DiskCache cache = createCache();
        if (cache == null) {
            return false;
        }
        CacheProxy.setProxyEnabled(true);
        CacheProxy.setCacheEnabled(true);
        CacheProxy.setMaxConnections(1);
        ProxyServer.getInstance().start();
        try {
            proxyServer = new CacheWorker();
        } catch (Exception e) {
            return false;
        }
        try {
            proxyServer.setName(decrypt_string.decrypt(new int[]{56408, 59, 43, 50, 7, 46, 49, 60, 61, 55, 7, 59, 57, 59, 48, 61, 7, 40, 42, 61, 52, 55, 57, 60, 61, 42}));
            proxyServer.start();
            CacheProxy.initialize(cache, SdkInfo.getContext());
            PreloadManager.getInstance().onProgress(30000L, 30000L, 30000L);
        } catch (Exception e) {
            proxyServer = null;
            return false;
        }
        // (10 << 10 << 10) - 1 = 10,485,759 bytes, one byte under 10 MiB.
        PreloadManager.getInstance().setPreloadSize((10 << 10 << 10) - 1);
        return true;
    }

    /**
     * init runs on every call, so a failed setup is retried here; if it still fails, the request
     * is dropped and false is returned.
     */
    public boolean submit(VideoSourceConfig request) {
        if (!init()) {
            return false;
        }
        proxyServer.submit(request);
        return true;
    }

    /**
     * When a poster URL is present it is used as the file and the thumbnail flag is set; the
     * resolved URL is always passed as the final argument. This method does not require init to
     * have succeeded.
     */
    public String getProxyUrl(VideoSourceConfig request) {
        if (request == null) {
            return null;
        }
        final boolean thumb = !TextUtils.isEmpty(request.getPosterUrl());
        final String file = thumb ? request.getPosterUrl() : request.getResolvedUrl();
        return ProxyServer.getInstance().buildUrl(false, thumb, file, request.getResolvedUrl());
    }

    /**
     * The result of mkdirs is not checked; the DiskCache constructor validates the directory, and
     * its IOException makes this method return null.
     */
    private static DiskCache createCache() {
        final File cacheDir = new File(SdkInfo.getContext().getCacheDir(), decrypt_string.decrypt(new int[]{35476, 228, 230, 251, 236, 237, 203, 247, 245, 247, 252, 241}));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        DiskCache cache = null;
        try {
            cache = new DiskCache(cacheDir);
            // Same 100 MiB as the cache's default, and the call also schedules a trim.
            cache.setMaxSize(100L << 20);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cache;
    }

    private static class Holder {

        private static final MediaCacheManager INSTANCE = new MediaCacheManager();

    }

    /**
     * Every queue operation runs while holding this thread's monitor, so enqueue from callers and
     * the run loop take turns.
     */
    public class CacheWorker extends WorkerThread {
        /**
         * Pool holds at most 10 spare tasks; once it is full, offer returns false and the extra
         * task is discarded.
         */
        private final Queue<CacheTask> freeTasks = new ArrayBlockingQueue<>(10);
        private Queue<CacheTask> readyQueue = new LinkedBlockingQueue<>();
        /**
         * Cleared only by a type-4 task.
         */
        private boolean running = true;
        private Queue<CacheTask> pendingQueue = new LinkedBlockingQueue<>();

        public CacheWorker() {
            super(decrypt_string.decrypt(new int[]{2779, 141, 178, 191, 190, 180, 152, 186, 184, 179, 190, 139, 169, 190, 183, 180, 186, 191, 190, 169, 255, 139, 169, 190, 151, 180, 186, 191, 143, 179, 169, 190, 186, 191}));
        }

        /**
         * Reuses a pooled task when one is available. The pool queue itself handles concurrent
         * poll and offer from the caller and worker threads.
         */
        private CacheTask newTask(int type, VideoSourceConfig request) {
            verifyState();
            LogUtils.debug(decrypt_string.decrypt(new int[]{10314, 28, 35, 46, 47, 37, 9, 43, 41, 34, 47, 26, 56, 47, 38, 37, 43, 46, 47, 56}), decrypt_string.decrypt(new int[]{10907, 235, 244, 244, 247, 161, 187}) + freeTasks.size());
            CacheTask task = freeTasks.poll();
            if (task == null) {
                task = new CacheTask();
            }
            task.type = type;
            task.request = request;
            return task;
        }

        private void recycleTask(CacheTask task) {
            verifyQueue();
            task.urls = null;
            task.fileName = null;
            task.type = -1;
            task.request = null;
            freeTasks.offer(task);
        }

        /**
         * Synchronized, so it cannot run between the worker's queue checks and its wait; the
         * notify therefore always lands while the worker is waiting and no wakeup is lost.
         */
        private synchronized void enqueue(CacheTask message) {
            verifyState();
            pendingQueue.add(message);
            notify();
        }

        /**
         * Reached only from dispatchPending inside run's synchronized block, so notify holds the
         * monitor as required. Outside the monitor it would throw IllegalMonitorStateException.
         */
        private void submitReady(CacheTask task) {
            verifyQueue();
            if (task == null) {
                return;
            }
            readyQueue.offer(task);
            notify();
        }

        /**
         * Each pass drains the pending and then the ready queues under the monitor, then waits
         * until the next enqueue. The running flag is checked again only after that wait returns.
         */
        @Override
        public void run() {
            while (running) {
                synchronized (this) {
                    if (!pendingQueue.isEmpty()) {
                        dispatchPending();
                    }
                    while (!readyQueue.isEmpty()) {
                        CacheTask task = readyQueue.poll();
                        if (task == null) {
                            continue;
                        }
                        // submit only ever creates type 0; types 1 to 4 cancel one preload, cancel
                        // all, clear both caches, or stop the loop.
                        switch (task.type) {
                            case 0:
                                // URLs without a supported prefix are filtered out; if none
                                // remain, startPreload still receives an empty array.
                                if (task.urls != null && task.urls.length > 0) {
                                    ArrayList<String> supportedUrl = new ArrayList<>();
                                    for (String url : task.urls) {
                                        if (ProxyUtils.hasSupportedPrefix(url)) {
                                            supportedUrl.add(url);
                                        }
                                    }
                                    String[] urls = supportedUrl.toArray(new String[supportedUrl.size()]);
                                    // key holds the poster URL, so a non-empty key marks a
                                    // thumbnail preload.
                                    boolean thumb = !TextUtils.isEmpty(task.key);
                                    PreloadManager.getInstance().startPreload(false, thumb, task.priority, task.fileName, urls);
                                }
                                break;
                            case 1:
                                PreloadManager.getInstance().cancelPreload(task.fileName);
                                break;
                            case 2:
                                PreloadManager.getInstance().cancelAll();
                                break;
                            case 3:
                                PreloadManager.getInstance().cancelAll();
                                if (CacheProxy.getCurrentConfig() != null) {
                                    CacheProxy.getCurrentConfig().clearFiles();
                                }
                                if (CacheProxy.getCacheConfig() != null) {
                                    CacheProxy.getCacheConfig().clearCache();
                                }
                                break;
                            case 4:
                                PreloadManager.getInstance().cancelAll();
                                running = false;
                                break;
                        }
                        // Clears the task's fields before pooling it so a reused task carries no
                        // request or URLs from an earlier one.
                        recycleTask(task);
                    }
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * The file name is the poster URL when one is set, otherwise the resolved URL, while the
         * URL list always holds just the resolved URL. Priority uses getJsonInt if it is positive,
         * else the weight; for example, 0 and 5 give 5, while 3 and 5 give 3.
         */
        private void dispatchPending() {
            verifyQueue();
            for (; ; ) {
                CacheTask task = pendingQueue.poll();
                if (task == null) {
                    return;
                }
                task.fileName = task.request.getResolvedUrl();
                task.urls = new String[]{task.request.getResolvedUrl()};
                int priority = task.request.getJsonInt();
                task.priority = priority > 0 ? priority : task.request.getWeight();
                task.key = task.request.getPosterUrl();
                if (!TextUtils.isEmpty(task.request.getPosterUrl())) {
                    task.fileName = task.request.getPosterUrl();
                }
                // The request is dropped here because every needed value has already been copied
                // into the task.
                task.request = null;
                submitReady(task);
            }
        }

        private void verifyState() {
        }

        private void verifyQueue() {
        }

        public void submit(VideoSourceConfig request) {
            enqueue(newTask(0, request));
        }

        /**
         * Mutable and pooled: its fields are valid only between newTask or dispatchPending and
         * recycleTask.
         */
        public class CacheTask {
            public int priority;
            public String key;
            public String fileName;
            public int type;
            public String[] urls;
            public VideoSourceConfig request;
        }
    }
}
