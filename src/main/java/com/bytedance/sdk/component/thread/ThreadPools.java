/*
 * Builds small executors from TrackedExecutor. createPool returns a new pool on each call, while
 * getIoExecutor lazily creates one and shares it.
 */
package com.bytedance.sdk.component.thread;

import com.bytedance.sdk.component.pool.executor.TrackedExecutor;
import com.common.decrypt_string;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    /**
     * volatile is needed by the double-checked locking in getIoExecutor so other threads see a
     * fully built pool.
     */
    private static volatile ExecutorService ioExecutor;

    /** One pool from createPool, made on first use and shared by every later caller. */
    public static ExecutorService getIoExecutor() {
        if (ioExecutor == null) {
            synchronized (ThreadPools.class) {
                if (ioExecutor == null) {
                    ioExecutor = createPool();
                }
            }
        }
        return ioExecutor;
    }

    public static ExecutorService createPool() {
        // Core size 1, maximum 2, 30 s keep-alive. By ThreadPoolExecutor's standard rules a thread
        // beyond the core one starts only when the queue refuses a task, and an unbounded
        // LinkedBlockingQueue never does.
        ThreadPoolExecutor poolExecutor = new TrackedExecutor(1, 2, 30L, KEEP_ALIVE_UNIT, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(decrypt_string.decrypt(new int[]{39094, 210, 211, 208, 215, 195, 218, 194})));
        // The core thread also ends after 30 idle seconds, so an idle pool holds no threads.
        poolExecutor.allowCoreThreadTimeOut(true);
        return poolExecutor;
    }
}
