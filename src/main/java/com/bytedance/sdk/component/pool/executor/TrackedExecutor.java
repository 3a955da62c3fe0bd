package com.bytedance.sdk.component.pool.executor;

import com.bytedance.sdk.component.pool.ThreadPoolManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A ThreadPoolExecutor that registers itself with ThreadPoolManager, so the manager can find idle
 * pools, report their sizes and trim their threads, and unregisters once it has terminated.
 */
public class TrackedExecutor extends ThreadPoolExecutor {

    public TrackedExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                           BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        ThreadPoolManager.INSTANCE.register(this);
    }

    public TrackedExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                           BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        ThreadPoolManager.INSTANCE.register(this);
    }

    @Override
    protected void terminated() {
        super.terminated();
        ThreadPoolManager.INSTANCE.unregister(this);
    }
}
