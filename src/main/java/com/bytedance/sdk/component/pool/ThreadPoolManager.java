/*
 * Keeps a registry of tracked executors under soft references, so the registry alone does not keep
 * them reachable. It uses the registry to find pools with idle threads, to report per-pool and
 * per-thread statistics through optional callbacks, and to shed idle threads. obtainExecutor and
 * trimExecutors both scan for idle pools, pass them to the thread-stats callback, and end by
 * scheduling a stats report 100 ms later on the shared one-thread scheduler. That report briefly
 * shrinks each idle pool's keep-alive so its spare threads exit, then restores the settings 10 ms
 * later. Registry access is synchronized on this manager, and the set of pools mid-recycle has its
 * own lock.
 */
package com.bytedance.sdk.component.pool;

import com.bytedance.sdk.component.pool.executor.TrackedExecutor;
import com.bytedance.sdk.component.executor2.NamedBlockingQueue;
import com.bytedance.sdk.component.executor2.TracingThreadFactory;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    public static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    /**
     * A pool with no other strong reference can be collected; cleared entries are skipped during
     * scans.
     */
    private final List<SoftReference<ThreadPoolExecutor>> executorRefs = new ArrayList<SoftReference<ThreadPoolExecutor>>();
    /**
     * Both callbacks may be null: without sizeCallback, reportStats skips the thread counts, and
     * without statsCallback, dumpThreadStats gathers nothing.
     */
    private PoolSizeCallback sizeCallback;
    private ThreadStatsCallback statsCallback;
    /**
     * Guarded by itself. Pools whose keep-alive is currently shortened, until their settings are
     * restored.
     */
    private final Map<ThreadPoolExecutor, Boolean> recyclingPools = new HashMap<ThreadPoolExecutor, Boolean>();

    private ThreadPoolManager() {
        // Runs once, one minute after the singleton is built, on the config's scheduler, which
        // this call builds if needed.
        getScheduler().schedule(new Runnable() {
            @Override
            public void run() {
                LogUtils.log(decrypt_string.decrypt(new int[]{62742, 70, 66, 126, 100, 115, 119, 114, 66, 126, 100, 115, 119, 114, 70, 121, 121, 122, 85, 119, 117, 126, 115}),
                        decrypt_string.decrypt(new int[]{17096, 161, 166, 161, 188, 232, 191, 167, 186, 163, 152, 167, 167, 164, 232, 187, 189, 171, 171, 173, 187, 187}));
            }
        }, 1, TimeUnit.MINUTES);
    }

    private ScheduledExecutorService getScheduler() {
        return ThreadPoolConfig.INSTANCE.getScheduler();
    }

    /**
     * 注册线程池
     *
     * @param executor 线程池
     */
    synchronized public void register(TrackedExecutor executor) {
        // Removing first means registering the same pool twice leaves a single entry.
        unregister(executor);
        executorRefs.add(new SoftReference<ThreadPoolExecutor>(executor));
    }

    /**
     * 移除对线程池的引用
     *
     * @param executor 线程池
     */
    synchronized public void unregister(TrackedExecutor executor) {
        for (Iterator<SoftReference<ThreadPoolExecutor>> iterator = executorRefs.iterator(); iterator.hasNext(); ) {
            SoftReference<ThreadPoolExecutor> r = iterator.next();
            // Compares by identity, so only the same executor object matches; a null argument
            // matches every cleared reference.
            if (r.get() == executor) {
                iterator.remove();
            }
        }
    }

    /**
     * 获取任务队列名称
     */
    public String getQueueName(BlockingQueue queue) {
        String queueName;
        // A NamedBlockingQueue supplies its own name; any other queue is named by its class, e.g.
        // java.util.concurrent.LinkedBlockingQueue.
        if (queue instanceof NamedBlockingQueue) {
            NamedBlockingQueue nq = (NamedBlockingQueue) queue;
            queueName = nq.getName();
        } else {
            queueName = queue.getClass().getName();
        }
        return queueName;
    }

    /**
     * 获取一个空闲线程池
     *
     * @param tag 统计场景
     * @return 空闲线程池
     */
    public ThreadPoolExecutor obtainExecutor(String tag, String type) {
        // With a non-null type, priority-queued pools are left out; the list comes back sorted
        // with the most spare threads first.
        List<ThreadPoolExecutor> executors = findIdleExecutors(type, false, true);
        dumpThreadStats(executors, tag);
        ThreadPoolExecutor ret = null;

        // ret stays null when no registered pool has a spare thread, so callers must handle null.
        if (executors.size() > 0) {
            ret = executors.get(0);
        }
        LogUtils.log(decrypt_string.decrypt(new int[]{13575, 87, 83, 111, 117, 98, 102, 99, 83, 111, 117, 98, 102, 99, 87, 104, 104, 107, 68, 102, 100, 111, 98}), decrypt_string.decrypt(new int[]{11304, 78, 65, 70, 76, 110, 90, 77, 77, 109, 80, 77, 75, 93, 92, 71, 90, 8, 89, 93, 77, 93, 77, 107, 68, 73, 91, 91, 21}) + type + decrypt_string.decrypt(new int[]{43850, 102, 106, 44, 35, 36, 46, 29, 35, 62, 41, 34, 119}) + ret);
        // Runs whether or not a pool was found, so every call also leads to a recycle pass about
        // 100 ms later.
        scheduleStatsReport();
        return ret;
    }

    private List<ThreadPoolExecutor> findIdleExecutors(String typeFilter, boolean acceptRegular, boolean sort) {
        List<ThreadPoolExecutor> executors;
        // The whole scan holds the manager's lock, so register and unregister wait until it ends.
        synchronized (this) {
            LogUtils.log(decrypt_string.decrypt(new int[]{10241, 81, 85, 105, 115, 100, 96, 101, 85, 105, 115, 100, 96, 101, 81, 110, 110, 109, 66, 96, 98, 105, 100}), decrypt_string.decrypt(new int[]{59481, 62, 60, 45, 17, 56, 42, 31, 43, 60, 60, 9, 54, 54, 53, 21, 48, 42, 45, 121, 40, 44, 60, 44, 60, 26, 53, 56, 42, 42, 100}) + typeFilter + decrypt_string.decrypt(new int[]{35458, 174, 162, 237, 236, 238, 251, 196, 235, 240, 241, 246, 191}) + acceptRegular + decrypt_string.decrypt(new int[]{49529, 85, 89, 23, 28, 28, 29, 42, 22, 11, 13, 68}) + sort);
            executors = new ArrayList<ThreadPoolExecutor>();
            for (SoftReference<ThreadPoolExecutor> ref : executorRefs) {
                if (ref == null) continue;
                ThreadPoolExecutor executor = ref.get();
                if (executor == null) continue;
                BlockingQueue<Runnable> workQueue = executor.getQueue();
                boolean isPriority;
                // A named queue is unwrapped so that a wrapped PriorityBlockingQueue still counts
                // as priority.
                if (workQueue instanceof NamedBlockingQueue) {
                    NamedBlockingQueue queue = (NamedBlockingQueue) workQueue;
                    isPriority = queue.getDelegate() instanceof PriorityBlockingQueue;
                } else {
                    isPriority = workQueue instanceof PriorityBlockingQueue;
                }
                // Pools that are shutting down or done, and pools with any queued task, are never
                // offered.
                if (executor.isShutdown()
                        || executor.isTerminated()
                        || executor.isTerminating()) {
                    continue;
                }
                if (!executor.getQueue().isEmpty()) {
                    continue;
                }
                if (typeFilter != null && isPriority) {
                    continue;
                }
                // Idle means fewer running tasks than threads, e.g. pool size 4 with 3 active
                // qualifies but 4 of 4 does not.
                if (executor.getActiveCount() < executor.getPoolSize()) {
                    executors.add(executor);
                    // With acceptRegular the scan stops at the first match and the sort is
                    // skipped; obtainExecutor, reportStats and trimExecutors all pass false.
                    if (acceptRegular) {
                        break;
                    }
                }
            }
            if (sort && !acceptRegular) {
                try {
                    Collections.sort(executors, new Comparator<ThreadPoolExecutor>() {
                        @Override
                        public int compare(ThreadPoolExecutor e1, ThreadPoolExecutor e2) {
                            // Orders by spare threads, descending, e.g. 3 spare sorts before 1
                            // spare. The counts are read live, and if the sort throws, the
                            // exception is printed and the list is used as it stands.
                            int e1active = e1.getPoolSize() - e1.getActiveCount();
                            int e2active = e2.getPoolSize() - e2.getActiveCount();
                            return e2active > e1active ? 1 : (e1active > e2active ? -1 : 0);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtils.log(decrypt_string.decrypt(new int[]{36462, 62, 58, 6, 28, 11, 15, 10, 58, 6, 28, 11, 15, 10, 62, 1, 1, 2, 45, 15, 13, 6, 11}), decrypt_string.decrypt(new int[]{39446, 98, 115, 123, 102, 90, 127, 101, 98, 43}) + executors.size() + decrypt_string.decrypt(new int[]{60420, 40, 36, 105, 71, 101, 103, 108, 97, 57}) + executorRefs.size());
        }
        return executors;
    }

    public void scheduleStatsReport() {
        // Does nothing when stats are disabled; otherwise the report waits 100 ms on the single
        // scheduler thread, so reports queued close together run one after another.
        if (!ThreadPoolConfig.INSTANCE.isStatsEnabled()) return;
        getScheduler().schedule(new Runnable() {
            @Override
            public void run() {
                reportStats();
            }
        }, 100, TimeUnit.MILLISECONDS);
    }

    private void reportStats() {
        // Takes every idle pool unsorted, including priority-queued ones, since the type filter is
        // null.
        List<ThreadPoolExecutor> executors = findIdleExecutors(null, false, false);
        if (executors == null || executors.size() == 0) return;
        int oldCount = 0;
        // The before and after thread counts are taken only when a size callback exists to receive
        // them.
        if (sizeCallback != null)
            oldCount = ThreadGroupUtils.countActiveThreads();
        Map<String, Integer> map = new HashMap<>();
        for (ThreadPoolExecutor executor : executors) {
            if (executor == null) continue;
            ThreadFactory tf = executor.getThreadFactory();
            if (tf instanceof NamedThreadFactory) {
                NamedThreadFactory ntf = (NamedThreadFactory) tf;
                // The key joins the factory name, a fixed separator and the pool's hash code, so
                // two pools sharing a name stay apart; the value is the pool size before
                // recycling.
                map.put(ntf.namePrefix + decrypt_string.decrypt(new int[]{64289, 126}) + executor.hashCode(), executor.getPoolSize());
            } else if (tf instanceof TracingThreadFactory) {
                TracingThreadFactory ttf = (TracingThreadFactory) tf;
                map.put(ttf.getFactoryName() + decrypt_string.decrypt(new int[]{64289, 126}) + executor.hashCode(), executor.getPoolSize());
            } else {
                map.put(tf.getClass().getName() + decrypt_string.decrypt(new int[]{64289, 126}) + executor.hashCode(), executor.getPoolSize());
            }
            // newCount is read right after this loop, so it may not yet reflect threads that are
            // still exiting.
            recycleExecutor(executor);
        }
        if (sizeCallback != null) {
            int newCount = ThreadGroupUtils.countActiveThreads();
            sizeCallback.onPoolSizeChanged(oldCount, newCount, map);
        }
    }

    /**
     * 临时将保活时间设为1纳秒以释放空闲线程，随后恢复原设置
     */
    private void recycleExecutor(ThreadPoolExecutor pool) {
        LogUtils.log(decrypt_string.decrypt(new int[]{43911, 215, 211, 239, 245, 226, 230, 227, 211, 239, 245, 226, 230, 227, 215, 232, 232, 235, 196, 230, 228, 239, 226}), decrypt_string.decrypt(new int[]{2738, 198, 192, 219, 223, 230, 218, 192, 215, 211, 214, 226, 221, 221, 222, 146, 194, 230, 218, 192, 215, 211, 214, 226, 221, 221, 222, 247, 202, 215, 209, 199, 198, 221, 192, 143}) + pool);
        // A pool whose settings are still shortened is left alone until they are restored.
        synchronized (recyclingPools) {
            if (recyclingPools.containsKey(pool)) return;
            // The map is used as a set; only the key matters.
            recyclingPools.put(pool, Boolean.TRUE);
        }
        // The original settings are captured before any change so that the restore task can put
        // them back.
        final long keepAlive = pool.getKeepAliveTime(TimeUnit.NANOSECONDS);
        final boolean allowTimeout = pool.allowsCoreThreadTimeOut();

        // The keep-alive must be positive first, because allowCoreThreadTimeOut(true) throws while
        // the keep-alive is zero.
        pool.setKeepAliveTime(1, TimeUnit.NANOSECONDS);
        // Enabling core timeout interrupts idle workers only when the flag actually changes, so
        // when it is already on, turning it off and on again forces idle threads to wake and time
        // out under the 1 ns keep-alive.
        if (allowTimeout) {
            pool.allowCoreThreadTimeOut(false);
            pool.allowCoreThreadTimeOut(true);
        } else {
            pool.allowCoreThreadTimeOut(true);
        }
        getScheduler().schedule(new Runnable() {
            @Override
            public void run() {
                // A captured zero is restored as 60 ns, because zero would be rejected by the next
                // call whenever allowTimeout is true.
                pool.setKeepAliveTime(keepAlive == 0 ? 60L : keepAlive, TimeUnit.NANOSECONDS);
                pool.allowCoreThreadTimeOut(allowTimeout);
                // Clearing the entry last lets the pool be recycled again once restored; requests
                // during the 10 ms window are ignored.
                synchronized (recyclingPools) {
                    recyclingPools.remove(pool);
                }
            }
        }, 10, TimeUnit.MILLISECONDS);
    }


    private void dumpThreadStats(List<ThreadPoolExecutor> executors, String tag) {
        // Nothing is gathered without pools to describe or a callback to receive them.
        if (executors == null || executors.size() == 0) return;
        if (statsCallback == null) return;

        Map<String, Integer> map = new HashMap<>();
        for (ThreadPoolExecutor executor : executors) {
            if (executor == null) continue;
            ThreadFactory tf = executor.getThreadFactory();
            if (tf instanceof NamedThreadFactory) {
                NamedThreadFactory ntf = (NamedThreadFactory) tf;
                map.put(ntf.namePrefix + decrypt_string.decrypt(new int[]{43892, 43}) + executor.hashCode(), executor.getPoolSize());
            } else if (tf instanceof TracingThreadFactory) {
                TracingThreadFactory ttf = (TracingThreadFactory) tf;
                map.put(ttf.getFactoryName() + decrypt_string.decrypt(new int[]{43892, 43}) + executor.hashCode(), executor.getPoolSize());
            } else {
                map.put(tf.getClass().getName() + decrypt_string.decrypt(new int[]{43892, 43}) + executor.hashCode(), executor.getPoolSize());
            }
        }

        Map<String, Integer> threadMap = new HashMap<>();
        int activeCount = 0;
        int threadCount = 0;
        // Returns without calling back if the thread group cannot be read.
        ThreadGroup group = ThreadGroupUtils.getRootThreadGroup();
        if (group == null) return;
        int thCount = group.activeCount();
        // Same 1.5x headroom as countActiveThreads; threads beyond the array length are left out
        // by enumerate.
        Thread[] threads = new Thread[thCount + thCount / 2];
        threadCount = group.enumerate(threads);
        for (int i = 0; i < threadCount; i++) {
            Thread thread = threads[i];
            Thread.State state = thread.getState();
            // Only blocked or waiting threads are counted, and their total becomes the callback's
            // leaked argument; running and new threads are skipped.
            if (state == Thread.State.BLOCKED || state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING) {
                activeCount++;
                // Threads whose names differ only in the part matched by the regex share one key,
                // and the count for a new key starts at 1.
                String key = thread.getName().replaceAll(decrypt_string.decrypt(new int[]{40142, 149, 254, 227, 247, 147}), decrypt_string.decrypt(new int[]{40174}));
                Integer v = threadMap.get(key);
                if (v == null) {
                    v = 1;
                } else {
                    v = v + 1;
                }
                threadMap.put(key, v);
            }
        }

        if (statsCallback != null) {
            statsCallback.onThreadStats(map, threadMap, threadCount, activeCount, tag);
        }
    }

    /**
     * 回收最空闲的线程池中的空闲线程
     */
    public void trimExecutors(String tag) {
        // Same sorted scan as obtainExecutor but with no type filter, so a priority pool can be
        // chosen; only the first, most idle pool is recycled here.
        List<ThreadPoolExecutor> executors = findIdleExecutors(null, false, true);
        if (executors == null || executors.size() == 0) return;

        dumpThreadStats(executors, tag);
        LogUtils.log(decrypt_string.decrypt(new int[]{23611, 107, 111, 83, 73, 94, 90, 95, 111, 83, 73, 94, 90, 95, 107, 84, 84, 87, 120, 90, 88, 83, 94}), decrypt_string.decrypt(new int[]{27972, 48, 54, 45, 41, 2, 45, 54, 55, 48, 1, 41, 52, 48, 61, 20, 43, 43, 40, 100, 34, 54, 33, 33, 20, 43, 43, 40, 55, 121}) + executors.size());
        ThreadPoolExecutor executor = executors.get(0);
        if (executor != null) {
            recycleExecutor(executor);
        }

        // The follow-up report recycles every idle pool again, except this one if it is still
        // inside its 10 ms restore window.
        scheduleStatsReport();
    }

    /**
     * Receives the live thread counts taken before and after a report's recycling pass, plus each
     * idle pool's size keyed by factory name and hash code.
     */
    public interface PoolSizeCallback {
        void onPoolSizeChanged(int oldCount, int newCount, Map<String, Integer> executors);
    }

    /**
     * Receives pool sizes, per-name counts of blocked or waiting threads, the enumerated thread
     * total, the blocked-or-waiting total as leaked, and the caller's tag as scene.
     */
    public interface ThreadStatsCallback {
        void onThreadStats(Map<String, Integer> executorMap, Map<String, Integer> threadMap, int total, int leaked, String scene);
    }
}
