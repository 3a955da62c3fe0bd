/*
 * Re-exports the executor package's TrackedExecutor under the thread package and adds no
 * behaviour; both constructors pass every argument straight to the superclass.
 */
package com.bytedance.sdk.component.pool.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The name under which the video proxy and the downloader import the tracked pool; it is
 * com.bytedance.sdk.component.pool.executor.TrackedExecutor.
 */
public class TrackedExecutor extends com.bytedance.sdk.component.pool.executor.TrackedExecutor {

    public TrackedExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                           BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    /**
     * The extra handler decides what happens to a task the pool cannot accept; the six-argument
     * form passes none, leaving that choice to the superclass.
     */
    public TrackedExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                           BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }
}
