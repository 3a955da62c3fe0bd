/*
 * Process-wide singleton holding thread-pool settings and lazily building three shared executors:
 * a priority-queued elastic pool, a synchronous pool and a one-thread scheduler. Each getter
 * creates its executor on first use under double-checked locking on the instance, using the sizes
 * and keep-alive values current at that moment. The setters for core size, max size and fixed
 * keep-alive push the new value into the executors, building them first if needed.
 * getActiveExecutor chooses between the two worker pools by the useFixedPool flag.
 */
package com.bytedance.sdk.component.pool;

import com.bytedance.sdk.component.pool.reject.RejectHandler;
import com.bytedance.sdk.component.executor.ElasticThreadPoolExecutor;
import com.bytedance.sdk.component.executor.SynchronousThreadPoolExecutor;
import com.bytedance.sdk.component.executor2.StatsConfig;
import com.bytedance.sdk.component.executor2.ThreadMonitor;
import com.common.decrypt_string;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolConfig {
    public static final int MAX_CORE_SIZE = TaskExecutor.CPU_COUNT;
    public static final ThreadPoolConfig INSTANCE = new ThreadPoolConfig();
    public volatile boolean enabled = true;
    private int corePoolSize;
    private int maxPoolSize;
    /**
     * Keep-alives in milliseconds, 5 s for the synchronous pool and 20 s for the priority pool,
     * read when each executor is first built.
     */
    private long fixedKeepAlive = 5000;
    private long cachedKeepAlive = 20000;
    private volatile ThreadPoolExecutor fixedExecutor;
    private volatile ThreadPoolExecutor priorityExecutor;
    private volatile ScheduledExecutorService scheduledExecutor;
    private volatile boolean useFixedPool;
    private volatile boolean profilingEnabled = true;
    private boolean statsEnabled = true;
    private DispatchHelper dispatcher;
    private long waitMs = 100;
    private StatsConfig statsConfig;
    private volatile boolean running = true;
    private int flags;
    private ThreadMonitor monitor;
    private boolean reporting = true;
    private boolean initialized = true;
    private boolean useShortThreadName;
    private volatile boolean debugEnabled;

    private ThreadPoolConfig() {
        // Core size is the CPU count capped at 4, e.g. 8 CPUs gives 4 and 2 CPUs gives 2.
        corePoolSize = Math.min(MAX_CORE_SIZE, 4);
        maxPoolSize = 50;
    }

    public boolean hasFlag(int flag) {
        // True only if every bit of flag is set, e.g. flags 0b110 with flag 0b010 gives true, with
        // 0b011 false.
        return (flags & flag) == flag;
    }

    public boolean isStatsEnabled() {
        return statsEnabled;
    }

    public boolean isReporting() {
        return reporting;
    }

    public void setReporting(boolean reporting) {
        this.reporting = reporting;
    }

    public StatsConfig getStatsConfig() {
        return statsConfig;
    }

    public long getWaitMs() {
        return waitMs;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isUseShortThreadName() {
        return useShortThreadName;
    }

    public ThreadMonitor getMonitor() {
        // Every call locks, so exactly one monitor is created and then shared by all callers.
        synchronized (this) {
            if (monitor == null) {
                monitor = new ThreadMonitor();
            }
            return monitor;
        }
    }

    public int getCorePoolSize() {
        return corePoolSize;
    }

    public void setCorePoolSize(int corePoolSize) {
        // The field serves executors not yet built; the two getters then build either pool if it
        // is missing before resizing it.
        this.corePoolSize = corePoolSize;
        getPriorityExecutor().setCorePoolSize(corePoolSize);
        getFixedExecutor().setCorePoolSize(corePoolSize);
    }

    public ThreadPoolExecutor getPriorityExecutor() {
        // Double-checked locking: the volatile field lets the unlocked first read see a fully
        // built executor, and the second check inside the lock stops two callers from each
        // building one.
        if (priorityExecutor == null) {
            synchronized (this) {
                if (priorityExecutor == null) {
                    // Priority 10 equals Thread.MAX_PRIORITY, and the anonymous subclass makes
                    // plain Thread objects instead of WorkerThread. The PriorityBlockingQueue has
                    // no comparator, so tasks queued here must be Comparable.
                    priorityExecutor = new ElasticThreadPoolExecutor(corePoolSize, maxPoolSize, cachedKeepAlive, TimeUnit.MILLISECONDS,
                            new PriorityBlockingQueue(), new NamedThreadFactory(10, decrypt_string.decrypt(new int[]{5154, 78})) {
                        @Override
                        protected Thread createThread(ThreadGroup group, Runnable r, String name) {
                            return new Thread(group, r, name);
                        }
                    });
                }
            }
        }
        return priorityExecutor;
    }

    /** Hands the pools the executor their priority tasks run on; null keeps the current one. */
    public void setExecutor(ThreadPoolExecutor executor) {
        // Because the field is set directly, later getPriorityExecutor calls return this executor
        // and never build the default one.
        if (executor != null) {
            priorityExecutor = executor;
        }
    }

    public ThreadPoolExecutor getFixedExecutor() {
        if (fixedExecutor == null) {
            synchronized (this) {
                if (fixedExecutor == null) {
                    // Built like the priority pool but without a queue argument and with the
                    // shorter fixedKeepAlive.
                    fixedExecutor = new SynchronousThreadPoolExecutor(corePoolSize, maxPoolSize, fixedKeepAlive, TimeUnit.MILLISECONDS,
                            new NamedThreadFactory(10, decrypt_string.decrypt(new int[]{975, 173})) {
                                @Override
                                protected Thread createThread(ThreadGroup group, Runnable r, String name) {
                                    return new Thread(group, r, name);
                                }
                            });
                }
            }
        }
        return fixedExecutor;
    }

    public void setMaxPoolSize(int maxPoolSize) {
        // Both getters run, so both pools exist afterwards; the new maximum goes to the executors
        // only, not to the maxPoolSize field.
        getPriorityExecutor().setMaximumPoolSize(maxPoolSize);
        getFixedExecutor().setMaximumPoolSize(maxPoolSize);
    }

    public void setUseFixedPool(boolean useFixedPool) {
        this.useFixedPool = useFixedPool;
    }

    public ScheduledExecutorService getScheduler() {
        if (scheduledExecutor == null) {
            synchronized (this) {
                if (scheduledExecutor == null)
                    scheduledExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            // The short-name flag is read each time the scheduler makes a thread,
                            // not when this factory is built.
                            return new Thread(r, useShortThreadName ? decrypt_string.decrypt(new int[]{58852, 135, 151, 142, 201, 148, 201, 147, 148}) : decrypt_string.decrypt(new int[]{57621, 118, 102, 127, 56, 98, 101}));
                        }
                    }, RejectHandler.DEFAULT);
            }
        }
        return scheduledExecutor;
    }

    public ThreadPoolExecutor getActiveExecutor() {
        ThreadPoolExecutor executor = null;
        // useFixedPool is volatile, so a change is seen by the next call.
        if (useFixedPool) {
            executor = getFixedExecutor();
        } else {
            executor = getPriorityExecutor();
        }
        return executor;
    }

    public void setFixedKeepAlive(long keepAlive) {
        // The field serves a pool not yet built, and the value is applied at once to the built
        // one. ThreadPoolExecutor rejects a negative value, and rejects zero while core threads
        // may time out.
        this.fixedKeepAlive = keepAlive;
        getFixedExecutor().setKeepAliveTime(keepAlive, TimeUnit.MILLISECONDS);
    }

    public DispatchHelper getDispatcher() {
        return dispatcher;
    }

    public void setProfilingEnabled(boolean enabled) {
        this.profilingEnabled = enabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }
}
