/*
 * Keeps a process-wide registry of preload download tasks and runs them on a small LIFO thread
 * pool. startPreloadWithHeaders checks the chosen cache, the proxy server and two key-to-task maps
 * before it builds a DownloadTask, records it and hands it to the executor. onNetworkChanged,
 * cancelPreloadTask and cancelAll remove tasks from those maps and call markReady on them, while
 * the task listener removes finished tasks. Requests held back by mode 3 wait in pendingRequests
 * and are replayed once onNetworkChanged receives a null key. Access to cacheMaps and
 * pendingRequests is always guarded by locking the collection itself.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.bykv.vk.openvk.component.video.api.util.DigestUtil;
import com.bykv.vk.openvk.component.video.cache3.BaseCache;
import com.bykv.vk.openvk.component.video.cache3.DiskCache;
import com.bykv.vk.openvk.component.video.cache3.TempFileCache;
import com.bykv.vk.openvk.component.video.cachestore.CacheDatabase;
import com.bykv.vk.openvk.component.video.core.proxy.store.CacheTypes;
import com.bykv.vk.openvk.component.video.cache.ProxyUtils;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.thread.TrackedExecutor;
import com.bytedance.sdk.component.pool.thread.WorkerThread;
import com.common.decrypt_string;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PreloadManager {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * manager.
     */
    private static volatile PreloadManager instance;
    /**
     * Together with currentKey, written only by onNetworkChanged; startPreloadWithHeaders reads
     * both to decide whether a new request may start.
     */
    private volatile boolean preloadFlag;
    private volatile String currentKey;
    private volatile ProxyLog primaryLoader;
    private volatile ProxyLog secondaryLoader;
    /**
     * Fallback byte limit (163840 = 160 × 1024) used whenever a caller passes a size of zero or
     * less.
     */
    private volatile int preloadSize = 163840;
    private volatile TempFileCache fileStore;
    private volatile DiskCache fileCache;
    private volatile CacheDatabase cacheConfig;
    /**
     * Holds two maps, one per source type at keys 0 and 1, each mapping a cache key to its
     * in-flight task; an entry means a task for that key is queued or running.
     */
    private final SparseArray<Map<String, DownloadTask>> cacheMaps = new SparseArray<>(2);
    /**
     * HashSet membership follows PreloadRequest.equals, so requests differing only in headers or
     * fallback URLs collapse into one entry.
     */
    private final HashSet<PreloadRequest> pendingRequests = new HashSet<>();
    private final DownloadTask.Listener taskListener = new DownloadTask.Listener() {
        @Override
        public void onFinished(DownloadTask task) {
            // The task's source type selects which of the two maps holds it.
            int type = task.getSourceType();
            synchronized (PreloadManager.this.cacheMaps) {
                Map<String, DownloadTask> cacheMap = PreloadManager.this.cacheMaps.get(type);
                if (cacheMap != null) {
                    // The entry is removed by targetUrl, so only a task stored under that same
                    // string is dropped.
                    cacheMap.remove(task.targetUrl);
                }
            }
            if (CacheProxy.logEnabled) {
                Log.d(decrypt_string.decrypt(new int[]{8499, 103, 114, 116, 108, 99, 97, 124, 107, 106, 108, 99, 65, 86, 95, 92, 82, 87, 86, 65}), decrypt_string.decrypt(new int[]{26593, 128, 135, 149, 132, 147, 164, 153, 132, 130, 148, 149, 132, 205, 193, 138, 132, 152, 219, 193}) + task.targetUrl);
            }
        }
    };
    /**
     * Declared before executor because field initializers run in order and createExecutor needs
     * this queue.
     */
    private final TaskQueue<Runnable> taskQueue = new TaskQueue<>();
    private final ExecutorService executor = createExecutor(taskQueue);

    void setCacheConfig(DiskCache fileCache) {
        this.fileCache = fileCache;
    }

    void setCacheDatabase(CacheDatabase config) {
        this.cacheConfig = config;
    }

    public void setPreloadSize(int size) {
        // Zero or negative sizes are ignored and the previous limit stays in force, though the
        // call is still logged.
        if (size > 0) {
            this.preloadSize = size;
        }
        if (CacheProxy.logEnabled) {
            Log.i(decrypt_string.decrypt(new int[]{55644, 8, 29, 27, 3, 12, 14, 19, 4, 5, 3, 12, 46, 57, 48, 51, 61, 56, 57, 46}), decrypt_string.decrypt(new int[]{7310, 195, 239, 246, 222, 252, 235, 226, 225, 239, 234, 221, 231, 244, 235, 180, 174}) + size);
        }
    }

    public synchronized void onProgress(long currentPosition, long bufferedPosition, long videoDuration) {
    }

    ProxyLog getPrimaryLoader() {
        return this.primaryLoader;
    }

    ProxyLog getSecondaryLoader() {
        return this.secondaryLoader;
    }

    public static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    // Built under the class lock with a second null check, so concurrent first
                    // callers share one instance.
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }

    private PreloadManager() {
        // Must run before any task is submitted, because TaskQueue.offer reads the executor;
        // setExecutor also throws if it is called twice.
        this.taskQueue.setExecutor((ThreadPoolExecutor) this.executor);
        // Both maps exist from construction, so lookups by 0 or 1 find a map; the null checks
        // elsewhere only cover other keys.
        this.cacheMaps.put(0, new HashMap<>());
        this.cacheMaps.put(1, new HashMap<>());
    }

    void onNetworkChanged(boolean mainFlag, String cacheKey) {
        // Storing a non-null key makes later startPreloadWithHeaders calls go through the mode
        // check; storing null lifts it.
        this.currentKey = cacheKey;
        this.preloadFlag = mainFlag;
        if (CacheProxy.logEnabled) {
            Log.i(decrypt_string.decrypt(new int[]{8836, 208, 197, 195, 219, 212, 214, 203, 220, 221, 219, 212, 246, 225, 232, 235, 229, 224, 225, 246}), decrypt_string.decrypt(new int[]{22018, 113, 103, 118, 65, 119, 112, 112, 103, 108, 118, 82, 110, 99, 123, 73, 103, 123, 46, 34}) + cacheKey);
        }
        // A null key releases held requests: they are copied and the set is cleared under the
        // lock, then replayed outside it so startPreloadWithHeaders can lock cacheMaps and
        // pendingRequests again without nesting.
        if (cacheKey == null) {
            HashSet<PreloadRequest> requests = null;
            synchronized (this.pendingRequests) {
                if (!this.pendingRequests.isEmpty()) {
                    requests = new HashSet<>(this.pendingRequests);
                    this.pendingRequests.clear();
                }
            }
            if (requests != null) {
                for (PreloadRequest request : requests) {
                    // Each replay repeats the full checks, so a request whose file is now long
                    // enough, or whose key is already mapped, does nothing.
                    startPreloadWithHeaders(request.useMainCache, request.forceRefresh, request.size, request.url, request.headers, request.urls);
                    if (CacheProxy.logEnabled) {
                        Log.i(decrypt_string.decrypt(new int[]{64449, 149, 128, 134, 158, 145, 147, 142, 153, 152, 158, 145, 179, 164, 173, 174, 160, 165, 164, 179}), decrypt_string.decrypt(new int[]{46019, 176, 166, 183, 128, 182, 177, 177, 166, 173, 183, 147, 175, 162, 186, 136, 166, 186, 239, 227, 177, 166, 176, 182, 174, 166, 227, 179, 177, 166, 175, 172, 162, 167, 249, 227}) + request.url);
                    }
                }
            }
            return;
        }
        // The mode comes from CacheProxy.retryCount; values other than 1, 2 and 3 leave every task
        // running.
        int mode = CacheProxy.retryCount;
        switch (mode) {
            case 1:
                DownloadTask task = null;
                synchronized (this.cacheMaps) {
                    Map<String, DownloadTask> cacheMap = this.cacheMaps.get(CacheTypes.typeOf(mainFlag));
                    if (cacheMap != null) {
                        // Mode 1 stops only the task stored under cacheKey in the map for
                        // mainFlag, leaving every other preload running.
                        task = cacheMap.remove(cacheKey);
                    }
                }
                if (task != null) {
                    // markReady is called after the lock is released, so task code never runs
                    // while cacheMaps is held.
                    task.markReady();
                    return;
                }
                return;
            case 2:
            case 3:
                HashSet<DownloadTask> tasks = null;
                synchronized (this.cacheMaps) {
                    // Modes 2 and 3 empty both maps; the tasks go into a set so each one is
                    // stopped once.
                    for (int i = 0; i < this.cacheMaps.size(); i++) {
                        Map<String, DownloadTask> cacheMap = this.cacheMaps.get(this.cacheMaps.keyAt(i));
                        if (cacheMap != null) {
                            Collection<DownloadTask> values = cacheMap.values();
                            if (values != null && !values.isEmpty()) {
                                if (tasks == null) {
                                    tasks = new HashSet<>();
                                }
                                tasks.addAll(values);
                            }
                            cacheMap.clear();
                        }
                    }
                }
                if (tasks != null && !tasks.isEmpty()) {
                    for (DownloadTask stoppedTask : tasks) {
                        stoppedTask.markReady();
                        if (CacheProxy.logEnabled) {
                            Log.i(decrypt_string.decrypt(new int[]{61944, 172, 185, 191, 167, 168, 170, 183, 160, 161, 167, 168, 138, 157, 148, 151, 153, 156, 157, 138}), decrypt_string.decrypt(new int[]{20826, 41, 63, 46, 25, 47, 40, 40, 63, 52, 46, 10, 54, 59, 35, 17, 63, 35, 118, 122, 57, 59, 52, 57, 63, 54, 122, 42, 40, 63, 54, 53, 59, 62, 96, 122}) + stoppedTask.mediaType);
                        }
                    }
                    // In mode 3 the stopped requests are kept so they can be restarted later.
                    if (mode == 3) {
                        synchronized (this.pendingRequests) {
                            for (DownloadTask stoppedTask : tasks) {
                                // The tag is the PreloadRequest attached when the task was built
                                // in startPreloadWithHeaders, so the original arguments can be
                                // replayed.
                                PreloadRequest request = (PreloadRequest) stoppedTask.tag;
                                if (request != null) {
                                    this.pendingRequests.add(request);
                                }
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void startPreload(boolean mainFlag, boolean force, int preloadSize, String url, String... fallbacks) {
        startPreloadWithHeaders(mainFlag, force, preloadSize, url, null, fallbacks);
    }

    public void startPreloadWithHeaders(boolean mainFlag, boolean force, int preloadSize, String url, Map<String, String> headers, String... fallbacks) {
        if (CacheProxy.logEnabled) {
            Log.d(decrypt_string.decrypt(new int[]{55108, 16, 5, 3, 27, 20, 22, 11, 28, 29, 27, 20, 54, 33, 40, 43, 37, 32, 33, 54}), decrypt_string.decrypt(new int[]{20032, 48, 50, 37, 44, 47, 33, 36, 96, 51, 52, 33, 50, 52, 96, 110913, 110913, 110913, 110913}));
        }
        // The mainFlag value picks which cache stores the file; if that cache or the database has
        // not been set, the request is dropped with only a log entry.
        BaseCache baseCache = mainFlag ? this.fileStore : this.fileCache;
        CacheDatabase cacheDatabase = this.cacheConfig;
        if (baseCache == null || cacheDatabase == null) {
            if (CacheProxy.logEnabled) {
                Log.e(decrypt_string.decrypt(new int[]{44396, 56, 45, 43, 51, 60, 62, 35, 52, 53, 51, 60, 30, 9, 0, 3, 13, 8, 9, 30}), decrypt_string.decrypt(new int[]{30410, 169, 171, 169, 162, 175, 234, 165, 184, 234, 188, 163, 174, 175, 165, 154, 184, 165, 178, 179, 142, 136, 234, 164, 191, 166, 166, 234, 163, 164, 234, 154, 184, 175, 166, 165, 171, 174, 175, 184, 235, 235, 235}));
            }
        } else if (TextUtils.isEmpty(url) || fallbacks == null || fallbacks.length <= 0) {
        } else {
            if (preloadSize <= 0) {
                preloadSize = this.preloadSize;
            }
            // The cache key is the hash of url unless force is set, in which case the raw url is
            // the key; cancelPreloadTask must use the same rule via its isKey flag.
            String key = !force ? DigestUtil.hashString(url) : url;
            File file = baseCache.peekFile(key);
            // Skips work already done: with the default limit, a cached file of 200000 bytes
            // exceeds 163840, so no task starts; a 100000-byte file does not, so preloading goes
            // on.
            if (file != null && file.length() >= preloadSize) {
                if (CacheProxy.logEnabled) {
                    Log.i(decrypt_string.decrypt(new int[]{20696, 140, 153, 159, 135, 136, 138, 151, 128, 129, 135, 136, 170, 189, 180, 183, 185, 188, 189, 170}), decrypt_string.decrypt(new int[]{58626, 108, 109, 34, 108, 103, 103, 102, 34, 114, 112, 103, 110, 109, 99, 102, 46, 34, 100, 107, 110, 103, 34, 113, 107, 120, 103, 56, 34}) + file.length() + decrypt_string.decrypt(new int[]{65111, 123, 119, 57, 50, 50, 51, 119, 39, 37, 50, 59, 56, 54, 51, 119, 36, 62, 45, 50, 109, 119}) + preloadSize);
                    return;
                }
                return;
            }
            // A task the proxy server is already running under the same key is not duplicated.
            if (ProxyServer.getInstance().hasTaskWithKey(CacheTypes.typeOf(mainFlag), key)) {
                if (CacheProxy.logEnabled) {
                    Log.w(decrypt_string.decrypt(new int[]{64306, 102, 115, 117, 109, 98, 96, 125, 106, 107, 109, 98, 64, 87, 94, 93, 83, 86, 87, 64}), decrypt_string.decrypt(new int[]{51685, 141, 132, 150, 197, 151, 144, 139, 139, 140, 139, 130, 197, 149, 151, 138, 157, 156, 197, 145, 132, 150, 142, 201, 197, 150, 142, 140, 149, 197, 149, 151, 128, 137, 138, 132, 129, 197, 131, 138, 151, 197, 142, 128, 156, 223, 197}) + url);
                    return;
                }
                return;
            }
            DownloadTask task = null;
            synchronized (this.cacheMaps) {
                // The map is chosen as 1 for mainFlag and 0 otherwise; the check and the later put
                // share one lock, so two callers cannot both add the same key.
                Map<String, DownloadTask> cacheMap = this.cacheMaps.get(mainFlag ? 1 : 0);
                if (cacheMap.containsKey(key)) {
                    return;
                }
                PreloadRequest request = new PreloadRequest(mainFlag, force, preloadSize, url, headers, fallbacks);
                String currentKey = this.currentKey;
                // While a current key is set, the mode decides whether this request is queued or dropped.
                if (currentKey != null) {
                    // Mode 3 keeps the request for replay, mode 2 drops it, and mode 1 drops it
                    // only when it targets the current key on the same flag; every other case goes
                    // on to build a task.
                    int mode = CacheProxy.retryCount;
                    if (mode == 3) {
                        synchronized (this.pendingRequests) {
                            this.pendingRequests.add(request);
                        }
                        if (CacheProxy.logEnabled) {
                            Log.w(decrypt_string.decrypt(new int[]{64490, 190, 171, 173, 181, 186, 184, 165, 178, 179, 181, 186, 152, 143, 134, 133, 139, 142, 143, 152}), decrypt_string.decrypt(new int[]{23865, 90, 88, 87, 90, 92, 85, 25, 73, 75, 92, 85, 86, 88, 93, 3, 25}) + url + decrypt_string.decrypt(new int[]{11374, 66, 78, 15, 10, 10, 78, 26, 1, 78, 30, 11, 0, 10, 7, 0, 9, 78, 31, 27, 11, 27, 11}));
                            return;
                        }
                        return;
                    } else if (mode == 2) {
                        if (CacheProxy.logEnabled) {
                            Log.w(decrypt_string.decrypt(new int[]{13767, 147, 134, 128, 152, 151, 149, 136, 159, 158, 152, 151, 181, 162, 171, 168, 166, 163, 162, 181}), decrypt_string.decrypt(new int[]{34005, 182, 180, 187, 182, 176, 185, 245, 165, 167, 176, 185, 186, 180, 177, 239, 245}) + url);
                            return;
                        }
                        return;
                    } else if (mode == 1 && this.preloadFlag == mainFlag && currentKey.equals(key)) {
                        if (CacheProxy.logEnabled) {
                            Log.w(decrypt_string.decrypt(new int[]{6486, 2, 23, 17, 9, 6, 4, 25, 14, 15, 9, 6, 36, 51, 58, 57, 55, 50, 51, 36}), decrypt_string.decrypt(new int[]{65349, 38, 36, 43, 38, 32, 41, 101, 53, 55, 32, 41, 42, 36, 33, 127, 101}) + url + decrypt_string.decrypt(new int[]{26859, 199, 203, 130, 159, 203, 130, 152, 203, 155, 135, 138, 146, 130, 133, 140}));
                            return;
                        }
                        return;
                    }
                }
                // Headers are filtered, then copied into fresh HeaderField objects with null
                // entries left out, so the task receives its own list.
                List<ProxyPlaylist.HeaderField> headerFields = ProxyUtils.filterHeaders(ProxyUtils.toHeaderList(headers));
                if (headerFields != null) {
                    List<ProxyPlaylist.HeaderField> valueFields = new ArrayList<>(headerFields.size());
                    int size = headerFields.size();
                    int i = 0;
                    while (i < size) {
                        ProxyPlaylist.HeaderField field = headerFields.get(i);
                        if (field != null) {
                            valueFields.add(new ProxyPlaylist.HeaderField(field.key, field.value));
                        }
                        i++;
                    }
                    headerFields = valueFields;
                }
                // Only fallbacks that ProxyUtils accepts are given to the rotator; url itself is
                // passed separately as the task's URL.
                SourceRotator rotator = new SourceRotator(ProxyUtils.filterSupported(fallbacks));
                // The key doubles as the file name, which keeps the peekFile check above and the
                // stored file in step; the listener clears the map entry when the task finishes.
                task = new DownloadTask.Builder().setDispatcher(baseCache).setStore(cacheDatabase).setUrl(url).setFileName(key).setRequest(rotator).setInterceptors(headerFields).setSizeLimit(preloadSize).setListener(this.taskListener).setTag(request).build();
                cacheMap.put(key, task);
            }
            // Submitted outside the lock; the task is already in the map, so a concurrent cancel
            // can find it and call markReady before or while it runs.
            this.executor.execute(task);
        }
    }

    public void cancelPreload(String url) {
        // Cancels in the map chosen for a false flag, hashing url, which matches tasks started
        // without force on that flag.
        cancelPreloadTask(false, false, url);
    }

    public void cancelPreloadTask(final boolean mainFlag, final boolean isKey, final String url) {
        // Empty or null urls are ignored before any work is scheduled.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ProxyUtils.runOffMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{20815, 44, 46, 33, 44, 42, 35, 111, 45, 111, 45, 111, 28})) {
            @Override
            public void run() {
                DownloadTask task = null;
                synchronized (PreloadManager.this.cacheMaps) {
                    Map<String, DownloadTask> cacheMap = PreloadManager.this.cacheMaps.get(CacheTypes.typeOf(mainFlag));
                    if (cacheMap != null) {
                        // With isKey the string is used as the key as given; otherwise it is
                        // hashed, matching the key startPreloadWithHeaders builds when force is
                        // false.
                        task = cacheMap.remove(isKey ? url : DigestUtil.hashString(url));
                    }
                }
                if (task != null) {
                    task.markReady();
                }
            }
        });
    }

    public void cancelAll() {
        ProxyUtils.runOffMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{26634, 105, 107, 100, 105, 111, 102, 75, 102, 102})) {
            @Override
            public void run() {
                List<DownloadTask> tasks = new ArrayList<>();
                synchronized (PreloadManager.this.cacheMaps) {
                    // Every map is drained, and the queue is cleared under the same lock, so
                    // submitted runnables that no worker has taken yet are discarded as well.
                    for (int i = 0; i < PreloadManager.this.cacheMaps.size(); i++) {
                        Map<String, DownloadTask> cacheMap = PreloadManager.this.cacheMaps.get(PreloadManager.this.cacheMaps.keyAt(i));
                        if (cacheMap != null) {
                            tasks.addAll(cacheMap.values());
                            cacheMap.clear();
                        }
                    }
                    PreloadManager.this.taskQueue.clear();
                }
                for (DownloadTask task : tasks) {
                    // Stopping happens after the lock is released, as in the other cancel paths.
                    task.markReady();
                    if (CacheProxy.logEnabled) {
                        Log.w(decrypt_string.decrypt(new int[]{49903, 187, 174, 168, 176, 191, 189, 160, 183, 182, 176, 191, 157, 138, 131, 128, 142, 139, 138, 157}), decrypt_string.decrypt(new int[]{30496, 112, 82, 69, 76, 79, 65, 68, 116, 65, 83, 75, 26, 0}) + task + decrypt_string.decrypt(new int[]{6673, 61, 49, 114, 112, 127, 114, 116, 125, 116, 117, 48, 48, 48}));
                    }
                }
            }
        });
    }

    private static ExecutorService createExecutor(final TaskQueue<Runnable> taskQueue) {
        int i = ProxyUtils.getCpuCount();
        // The thread limit is the CPU count held to the range 1 to 4: 8 cores give 4, 2 cores give
        // 2, and a reported 0 gives 1.
        final int corePoolSize = i < 1 ? 1 : i > 4 ? 4 : i;
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new WorkerThread(r, decrypt_string.decrypt(new int[]{34558, 174, 140, 155, 146, 145, 159, 154, 155, 140, 218, 202, 218, 207})) {
                    @Override
                    public void run() {
                        try {
                            // Priority 10 is Android's background level, keeping preloads behind
                            // foreground work; a failure is printed and the thread still runs.
                            Process.setThreadPriority(10);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        super.run();
                    }
                };
                thread.setName(decrypt_string.decrypt(new int[]{59818, 201, 217, 192, 245, 220, 195, 206, 207, 197, 245, 218, 216, 207, 198, 197, 203, 206, 245}) + thread.getId());
                // Daemon threads do not keep the process alive once other threads end.
                thread.setDaemon(true);
                if (CacheProxy.logEnabled) {
                    Log.i(decrypt_string.decrypt(new int[]{15587, 183, 162, 164, 188, 179, 177, 172, 187, 186, 188, 179, 145, 134, 143, 140, 130, 135, 134, 145}), decrypt_string.decrypt(new int[]{52194, 140, 135, 149, 194, 146, 144, 135, 142, 141, 131, 134, 194, 150, 138, 135, 131, 134, 216, 194}) + thread.getName());
                }
                return thread;
            }
        };
        RejectedExecutionHandler handler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                try {
                    // Called when the pool can neither queue nor grow; offerFirst skips
                    // TaskQueue.offer's refusal, so the task is placed at the head of the queue
                    // rather than lost.
                    taskQueue.offerFirst(r);
                    if (!CacheProxy.logEnabled) {
                        return;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    return;
                }
                String tag = decrypt_string.decrypt(new int[]{38869, 129, 148, 146, 138, 133, 135, 154, 141, 140, 138, 129, 129});
                String message = decrypt_string.decrypt(new int[]{41927, 179, 166, 180, 172, 231, 181, 162, 173, 162, 164, 179, 162, 163, 231, 174, 169, 231, 183, 181, 162, 171, 168, 166, 163, 162, 181, 235, 231, 183, 178, 179, 231, 161, 174, 181, 180, 179, 230, 230, 230});
                try {
                    Log.i(tag, message);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        // The 60-second keep-alive and the clamped limit go to the executor with this queue,
        // thread factory and rejection handler.
        return new TrackedExecutor(0, corePoolSize, 60L, TimeUnit.SECONDS, taskQueue, threadFactory, handler);
    }

    /**
     * Immutable record of one startPreloadWithHeaders call, kept as a task tag and in
     * pendingRequests so the call can be repeated.
     */
    public static final class PreloadRequest {
        final boolean useMainCache;
        final boolean forceRefresh;
        final int size;
        final String url;
        final Map<String, String> headers;
        final String[] urls;

        PreloadRequest(boolean useMainCache, boolean forceRefresh, int size, String url, Map<String, String> headers, String[] urls) {
            this.useMainCache = useMainCache;
            this.forceRefresh = forceRefresh;
            this.size = size;
            this.url = url;
            this.headers = headers;
            this.urls = urls;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            PreloadRequest request = (PreloadRequest) o;
            // Equality uses the two flags, size and url only; headers and fallback urls are
            // ignored.
            if (this.useMainCache != request.useMainCache || this.forceRefresh != request.forceRefresh || this.size != request.size) {
                return false;
            }
            return this.url.equals(request.url);
        }

        @Override
        public int hashCode() {
            // For flags true and false, size 100 and url hash h, this gives ((1 × 31 + 0) × 31 +
            // 100) × 31 + h = 32891 + h, matching the fields equals compares.
            int result = (this.useMainCache ? 1 : 0) * 31 + (this.forceRefresh ? 1 : 0);
            return (result * 31 + this.size) * 31 + this.url.hashCode();
        }
    }

    /**
     * Deque used as the pool's work queue; new tasks are added at the head, and the executor takes
     * from the head too, so the newest preload runs first.
     */
    public static final class TaskQueue<T> extends LinkedBlockingDeque<T> {
        private ThreadPoolExecutor executor;

        private TaskQueue() {
        }

        public void setExecutor(ThreadPoolExecutor executor) {
            synchronized (this) {
                // The executor can be set once only: a null argument throws NullPointerException
                // and a second call throws IllegalStateException.
                if (this.executor == null) {
                    if (executor != null) {
                        this.executor = executor;
                    } else {
                        throw new NullPointerException(decrypt_string.decrypt(new int[]{21479, 130, 159, 130, 132, 146, 147, 136, 149, 199, 134, 149, 128, 146, 138, 130, 137, 147, 199, 132, 134, 137, 192, 147, 199, 133, 130, 199, 137, 146, 139, 139, 198}));
                    }
                } else {
                    throw new IllegalStateException(decrypt_string.decrypt(new int[]{55836, 69, 115, 105, 60, 127, 125, 114, 60, 115, 114, 112, 101, 60, 127, 125, 112, 112, 60, 111, 121, 104, 89, 100, 121, 127, 105, 104, 115, 110, 52, 53, 60, 115, 114, 127, 121, 61}));
                }
            }
        }

        // Refuses the task while the pool can still grow, so the executor starts a new thread instead of queueing.
        @Override
        public boolean offer(T task) {
            synchronized (this) {
                // All three counts are read under the queue's lock; executor must already be set
                // or this throws NullPointerException.
                int poolSize = this.executor.getPoolSize();
                int activeCount = this.executor.getActiveCount();
                int maxPoolSize = this.executor.getMaximumPoolSize();
                // With a pool of 2 threads, 2 busy and a maximum of 4, the task is refused and a
                // new thread is started; with 4 of 4 busy it is queued.
                if (activeCount >= poolSize && poolSize < maxPoolSize) {
                    if (CacheProxy.logEnabled) {
                        Log.i(decrypt_string.decrypt(new int[]{53002, 94, 75, 77, 85, 90, 88, 69, 82, 83, 85, 94, 94}), decrypt_string.decrypt(new int[]{63438, 173, 188, 171, 175, 186, 171, 238, 160, 171, 185, 238, 190, 188, 171, 162, 161, 175, 170, 171, 188, 238, 186, 166, 188, 171, 175, 170}));
                    }
                    return false;
                }
            }
            // Queued tasks go to the head rather than the tail, which gives the LIFO order
            // described for this queue.
            return offerFirst(task);
        }
    }
}
