/*
 * Grows and shrinks the core thread count with the backlog while elastic mode is on in
 * TaskExecutor. Each execute may first raise the core size and then submits through the base
 * class's guarded path. Each finished task may restore the configured core size once the queue is
 * empty. A memory error during submission lands in handleRejection, which puts the task straight
 * onto the queue, or turns elastic mode off when a resize failed.
 */
package com.bytedance.sdk.component.executor;

import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.pool.ThreadPoolConfig;
import com.bytedance.sdk.component.executor2.PriorityRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ElasticThreadPoolExecutor extends SafeThreadPoolExecutor {
    public ElasticThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue, threadFactory);
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable th) {
        super.afterExecute(runnable, th);
        if (TaskExecutor.isElasticEnabled()) {
            resetCoreSize();
        }
    }

    private void resetCoreSize() {
        BlockingQueue<Runnable> queue = getQueue();
        int corePoolSize = ThreadPoolConfig.INSTANCE.getCorePoolSize();
        // The core size only shrinks when the queue is empty, so the extra threads stay while work
        // is still waiting.
        if (getCorePoolSize() != corePoolSize && queue != null && queue.size() == 0) {
            setCorePoolSize(corePoolSize);
        }
    }

    private boolean expandCoreSize() {
        BlockingQueue<Runnable> queue = getQueue();
        int corePoolSize = getCorePoolSize();
        // Adds at most four threads, capped by TaskExecutor.maxCoreSize. With core 4 and a cap of
        // 6, min is 6, and the resize happens once at least 8 tasks are queued.
        int min = Math.min(corePoolSize + 4, TaskExecutor.maxCoreSize);
        if (corePoolSize < min && queue != null && queue.size() >= corePoolSize * 2) {
            try {
                setCorePoolSize(min);
                return true;
            } catch (Exception e) {
                LogUtils.e(decrypt_string.decrypt(new int[]{56503, 245, 222, 205, 244, 216, 197, 210, 227, 223, 197, 210, 214, 211, 231, 216, 216, 219}), e.getMessage());
                return false;
            }
        }
        return false;
    }

    @Override
    public void dispatch(Runnable runnable) {
        if (runnable instanceof PriorityRunnable) {
            ((PriorityRunnable) runnable).setRemovable(false);
        }
        super.dispatch(runnable);
    }

    @Override
    protected void handleRejection(Runnable runnable, OutOfMemoryError outOfMemoryError) {
        boolean handled = false;
        try {
            // A null task comes from the base setCorePoolSize catching a memory error, so resizing
            // is switched off rather than retried.
            if (runnable == null) {
                handled = true;
                TaskExecutor.setElasticEnabled(false);
            } else {
                handled = getQueue().offer(runnable);
            }
            allowCoreThreadTimeOut(false);
        } catch (Throwable unused) {
            if (!handled) {
                throw outOfMemoryError;
            }
            return;
        }
        // If the queue refused the task it would be lost, so the original error is rethrown.
        if (!handled) {
            throw outOfMemoryError;
        }
    }

    @Override
    public boolean isOverloaded() {
        BlockingQueue<Runnable> queue = getQueue();
        // Uses a strictly greater test than expandCoreSize, so exactly twice the core size grows
        // the pool but does not yet count as overloaded.
        return queue != null && queue.size() > getCorePoolSize() * 2;
    }

    @Override
    public void execute(Runnable runnable) {
        if (TaskExecutor.isElasticEnabled()) {
            expandCoreSize();
        }
        super.execute(runnable);
    }
}
