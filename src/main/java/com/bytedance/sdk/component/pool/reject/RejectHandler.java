package com.bytedance.sdk.component.pool.reject;

import com.bytedance.sdk.component.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * What the SDK's shared pools do with a task they cannot take: it is logged and run on a backup
 * thread with an unbounded queue, unless the pool was shut down, in which case it is dropped.
 */
public class RejectHandler implements RejectedExecutionHandler {
    public static final RejectHandler DEFAULT = new RejectHandler();

    private volatile ExecutorService backup;

    private ExecutorService backup() {
        if (backup == null) {
            synchronized (this) {
                if (backup == null) {
                    ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>());
                    executor.allowCoreThreadTimeOut(true);
                    backup = executor;
                }
            }
        }
        return backup;
    }

    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        LogUtils.w("RejectHandler", "task rejected by", executor);
        if (executor.isShutdown()) {
            return;
        }
        backup().execute(task);
    }
}
