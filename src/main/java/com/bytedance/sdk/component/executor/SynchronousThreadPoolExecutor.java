/*
 * Runs tasks without buffering any of its own, since it uses a SynchronousQueue, and trades work
 * with the shared priority executor held by ThreadPoolConfig. New tasks go to the priority
 * executor, wrapped in DelegatedRunnable, when that executor is nearly idle or when every thread
 * here is busy. Tasks that arrive already wrapped run here directly. After each task, one waiting
 * task may be pulled back from the priority executor's queue. Core threads may time out, so an
 * idle pool can shrink to zero.
 */
package com.bytedance.sdk.component.executor;

import com.bytedance.sdk.component.pool.ThreadPoolConfig;
import com.bytedance.sdk.component.executor2.PriorityRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SynchronousThreadPoolExecutor extends SafeThreadPoolExecutor {
    public SynchronousThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, new SynchronousQueue(), threadFactory);
        try {
            allowCoreThreadTimeOut(true);
        } catch (Throwable unused) {
        }
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable th) {
        super.afterExecute(runnable, th);
        BlockingQueue<Runnable> queue = ThreadPoolConfig.INSTANCE.getPriorityExecutor().getQueue();
        if (queue.size() == 0) {
            return;
        }
        int activeCount = getActiveCount();
        int maximumPoolSize = getMaximumPoolSize();
        // With a maximum of 10 and a core size of 2, a task is pulled when 10 or more threads are
        // active, or fewer than 8; with 8 or 9 active, nothing is taken.
        if (activeCount >= maximumPoolSize || activeCount < maximumPoolSize - getCorePoolSize()) {
            if (isShutdown() || isTerminated() || isTerminating()) {
                return;
            }
            Runnable poll = queue.poll();
            if (poll != null) {
                // dispatch reaches ThreadPoolExecutor.execute through the base path, so the pulled
                // task is not routed back to the priority executor.
                dispatch(poll);
            }
        }
    }

    @Override
    public void dispatch(Runnable runnable) {
        if (runnable instanceof PriorityRunnable) {
            ((PriorityRunnable) runnable).setReusable(false);
        }
        super.dispatch(runnable);
    }

    @Override
    protected void handleRejection(Runnable runnable, OutOfMemoryError outOfMemoryError) {
        if (runnable != null) {
            // A task that failed here with a memory error is moved to the priority executor
            // instead of being dropped.
            ThreadPoolConfig.INSTANCE.getPriorityExecutor().execute(new DelegatedRunnable(runnable));
        }
        try {
            allowCoreThreadTimeOut(false);
        } catch (Exception e) {
            LogUtils.d(decrypt_string.decrypt(new int[]{3112, 106, 65, 79, 124, 64, 90, 77, 73, 76, 120, 71, 71, 68}), e);
        }
    }

    @Override
    public boolean isOverloaded() {
        return getActiveCount() >= getMaximumPoolSize();
    }

    @Override
    public void execute(Runnable runnable) {
        if (runnable instanceof DelegatedRunnable) {
            super.execute(runnable);
        } else if (tryExecuteOnPriorityExecutor(runnable)) {
        } else {
            if (isOverloaded()) {
                ThreadPoolConfig.INSTANCE.getPriorityExecutor().execute(new DelegatedRunnable(runnable));
            } else {
                super.execute(runnable);
            }
        }
    }

    // Hands the task to the priority executor while it is idle enough to take it directly.
    private boolean tryExecuteOnPriorityExecutor(Runnable runnable) {
        ThreadPoolExecutor priorityExecutor = ThreadPoolConfig.INSTANCE.getPriorityExecutor();
        // With a priority core size of 4, the task is taken only when that queue is empty and at
        // most 2 threads there are active.
        if (priorityExecutor.getQueue().size() != 0 || priorityExecutor.getActiveCount() >= priorityExecutor.getCorePoolSize() - 1) {
            return false;
        }
        priorityExecutor.execute(new DelegatedRunnable(runnable));
        return true;
    }
}
