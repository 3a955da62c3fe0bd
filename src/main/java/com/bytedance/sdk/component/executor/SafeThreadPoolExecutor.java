/*
 * Sends every submission, whether it comes through execute or dispatch, down one path that wraps
 * plain tasks in PriorityRunnable and catches OutOfMemoryError raised during submission.
 * Subclasses decide in handleRejection what happens to a task that failed that way. They may also
 * override execute or dispatch to reroute work before it reaches this path. Core-size changes go
 * through here too, so a memory error while resizing reaches handleRejection with a null task.
 */
package com.bytedance.sdk.component.executor;

import com.bytedance.sdk.component.pool.DispatchHelper;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.pool.ThreadPoolConfig;
import com.bytedance.sdk.component.pool.reject.RejectHandler;
import com.bytedance.sdk.component.executor2.PriorityRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class SafeThreadPoolExecutor extends ThreadPoolExecutor {
    public SafeThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, ThreadFactory threadFactory) {
        this(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue, threadFactory, RejectHandler.DEFAULT);
    }

    public SafeThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, ThreadFactory threadFactory, RejectedExecutionHandler rejectedExecutionHandler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue, threadFactory, rejectedExecutionHandler);
    }

    public void dispatch(Runnable runnable) {
        executeSafely(runnable);
    }

    private void executeSafely(Runnable runnable) {
        try {
            if (!ThreadPoolConfig.INSTANCE.isDebugEnabled()) {
                if (runnable instanceof PriorityRunnable) {
                    // super.execute here is ThreadPoolExecutor's own, so subclass execute
                    // overrides are not entered again and cannot loop.
                    super.execute(runnable);
                    return;
                } else {
                    super.execute(new PriorityRunnable(runnable));
                    return;
                }
            }
            // In debug mode the task skips this pool and goes, unwrapped, to the configured
            // scheduler instead.
            LogUtils.d(decrypt_string.decrypt(new int[]{3241, 235, 200, 218, 204, 253, 193, 219, 204, 200, 205, 249, 198, 198, 197}), new StringBuilder().append(decrypt_string.decrypt(new int[]{43971, 160, 177, 162, 176, 171, 170, 173, 164, 227, 167, 177, 172, 179, 227, 183, 162, 176, 168, 227, 249})).append(runnable).toString());
            ThreadPoolConfig.INSTANCE.getScheduler().submit(runnable);
        } catch (OutOfMemoryError e) {
            // When reporting is on, elastic growth is stopped before the subclass handles the
            // failure, and the dispatcher is told about the error last.
            if (ThreadPoolConfig.INSTANCE.isReporting()) {
                TaskExecutor.setElasticEnabled(false);
            }
            handleRejection(runnable, e);
            DispatchHelper dispatcher = ThreadPoolConfig.INSTANCE.getDispatcher();
            if (dispatcher != null) {
                dispatcher.handleOutOfMemory(e);
            }
        }
    }

    @Override
    public void execute(Runnable runnable) {
        executeSafely(runnable);
    }

    @Override
    public void setCorePoolSize(int corePoolSize) {
        try {
            super.setCorePoolSize(corePoolSize);
        } catch (Exception e) {
            // An invalid size, such as a negative one or one above the maximum, is logged and the
            // old size is kept.
            LogUtils.e(decrypt_string.decrypt(new int[]{48272, 210, 241, 227, 245, 196, 248, 226, 245, 241, 244, 192, 255, 255, 252}), e.getMessage());
        } catch (OutOfMemoryError e) {
            handleRejection(null, e);
        }
    }

    protected abstract void handleRejection(Runnable runnable, OutOfMemoryError outOfMemoryError);

    /**
     * The base pool never reports overload; subclasses define their own threshold.
     */
    public boolean isOverloaded() {
        return false;
    }
}
