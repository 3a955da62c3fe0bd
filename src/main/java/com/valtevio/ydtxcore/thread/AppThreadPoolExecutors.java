/*
 * Builds the thread pools used for background disk-style work and network work, plus a thread
 * factory that gives pool threads distinct names and runs them as non-daemon threads at maximum
 * priority. Pools built with forbidQuit set ignore shutdown() and shutdownNow(), so shared pools
 * keep running when callers try to stop them; only forceShutdown() stops them. createAppDiskThread
 * sizes its pool with computeThreadSize, which reads the processor count from
 * getCPUSupportThreadSize. Work it cannot start at once goes to an overflow pool that is built on
 * first need.
 */
package com.valtevio.ydtxcore.thread;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AppThreadPoolExecutors extends
        ThreadPoolExecutor {
    public final static String TAG = "AppThreadPoolExecutors";

    /**
     * 全局线程池最大允许128个任务数
     */
    public final static int maxTaskSize = 128;
    /**
     * When true, shutdown() does nothing and shutdownNow() returns null without stopping any work;
     * it is set only in the constructor.
     */
    private boolean forbidQuit;


    /**
     * Wraps name in a ThreadFactoryImpl, so an empty or null name keeps the factory's default name
     * part.
     */
    public AppThreadPoolExecutors(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, String name, boolean forbidQuit) {
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new ThreadFactoryImpl(name), forbidQuit);
    }

    public AppThreadPoolExecutors(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, boolean forbidQuit) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        this.forbidQuit = forbidQuit;

    }

    public AppThreadPoolExecutors(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, String threadFactory) {
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, false);

    }

    @Override
    public void shutdown() {
        if (!forbidQuit) {
            super.shutdown();
        }

    }

    @Override
    public List<Runnable> shutdownNow() {
        // Callers get null here, not the usual list of tasks that never ran, whenever forbidQuit
        // is true.
        return !forbidQuit ? super.shutdownNow() : null;
    }

    /**
     * Calls the superclass shutdown directly, which skips the forbidQuit check: queued tasks still
     * run and new submissions are rejected.
     */
    public void forceShutdown() {
        super.shutdown();
    }

    public static AppThreadPoolExecutors createAppDiskThread() {


        // A SynchronousQueue holds no tasks, so each submission needs an idle thread or a new one.
        // New threads are allowed up to 2 × computeThreadSize(), which is 8 to 16. Past that limit
        // the task is rejected into the handler below. Idle threads exit after 5 ms.
        AppThreadPoolExecutors threadPoolExecutors = new AppThreadPoolExecutors(4, computeThreadSize() * 2, 5l, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(), decrypt_string.decrypt(new int[]{5997, 9, 4, 30, 6, 57, 5, 31, 8, 12, 9}), true);
        threadPoolExecutors.setRejectedExecutionHandler(new
                                                                RejectedExecutionHandler() {

                                                                    // Built on the first rejection and reused for every
                                                                    // later one. It has four threads and an unbounded
                                                                    // queue, so overflow work waits instead of being
                                                                    // rejected again.
                                                                    AppThreadPoolExecutors multiWorkThread;

                                                                    @Override
                                                                    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
                                                                        synchronized (AppThreadPoolExecutors.class) {
                                                                            if (multiWorkThread == null) {
                                                                                multiWorkThread = new AppThreadPoolExecutors(4, 4, 1l, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), decrypt_string.decrypt(new int[]{5534, 233, 241, 236, 245, 202, 246, 236, 251, 255, 250}), false);
                                                                                multiWorkThread.allowCoreThreadTimeOut(true);
                                                                            }
                                                                        }

                                                                        multiWorkThread.execute(runnable);
                                                                    }
                                                                });

        // Lets the four core threads time out as well, so a pool that stays idle ends up with no
        // threads.
        threadPoolExecutors.allowCoreThreadTimeOut(true);

        return threadPoolExecutors;
    }

    /**
     * Clamps the processor count to the range 4 to 8. For example, 2 cores give 4, 6 cores give 6
     * and 12 cores give 8.
     */
    public static int computeThreadSize() {
        int poolSize = getCPUSupportThreadSize();
        if (poolSize > 8) {
            poolSize = 8;
        } else if (poolSize <= 4) {
            poolSize = 4;
        }
        Log.e(decrypt_string.decrypt(new int[]{4842, 171, 154, 154, 190, 130, 152, 143, 139, 142, 186, 133, 133, 134, 175, 146, 143, 137, 159, 158, 133, 152, 153}), decrypt_string.decrypt(new int[]{40859, 236, 244, 233, 240, 207, 243, 233, 254, 250, 255, 187, 200, 242, 225, 254, 161}) + poolSize);
        return poolSize;
    }

    public static AppThreadPoolExecutors createAppNetThread() {
        // Fixed at four threads with room for 128 waiting tasks. No handler is set, so the
        // executor's default AbortPolicy throws RejectedExecutionException once all four threads
        // are busy and the queue is full.
        AppThreadPoolExecutors threadPoolExecutors = new AppThreadPoolExecutors(4, 4, 1l, TimeUnit.SECONDS, new LinkedBlockingQueue(maxTaskSize), decrypt_string.decrypt(new int[]{64365, 3, 8, 25, 57, 5, 31, 8, 12, 9}), true);
        threadPoolExecutors.allowCoreThreadTimeOut(true);

        return threadPoolExecutors;
    }


    /**
     * Runtime reports at least one processor, and computeThreadSize raises any result below four
     * to four.
     */
    public static int

    /**
     * 获取当前设备可用处理器核心数目 *
     */
    getCPUSupportThreadSize() {
        int poolSize = 0;


        poolSize = Runtime.getRuntime().availableProcessors();


        return poolSize;
    }


    public static class ThreadFactoryImpl implements ThreadFactory {
        public final static String prex = "MC";
        private final AtomicInteger total = new AtomicInteger();
        private String threadName = decrypt_string.decrypt(new int[]{14175, 59, 58, 57, 62, 42, 51, 43});

        public ThreadFactoryImpl(String prex) {
            if (!TextUtils.isEmpty(prex)) {
                this.threadName = prex;
            }
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // A new thread inherits daemon status from the thread that creates it, so the flag is
            // cleared here.
            Thread thread = new Thread(runnable, createThreadName());
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }

        private String createThreadName() {
            // Joins fixed parts, the pool's name part and a per-factory counter starting at 0, so
            // each thread from one factory gets a distinct name.
            return new StringBuffer().
                    append(decrypt_string.decrypt(new int[]{42928, 253, 243})).
                    append(decrypt_string.decrypt(new int[]{27946, 117})).
                    append(threadName).
                    append(decrypt_string.decrypt(new int[]{27946, 117})).
                    append(total.getAndIncrement()).toString();
        }
    }
}
