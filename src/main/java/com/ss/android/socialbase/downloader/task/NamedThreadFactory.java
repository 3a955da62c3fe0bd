/*
 * Creates WorkerThread instances named from a fixed prefix, a separator and a per-factory counter.
 * In non-daemon mode it forces each thread to be non-daemon and to run at normal priority.
 */
package com.ss.android.socialbase.downloader.task;

import com.common.decrypt_string;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final String namePrefix;
    private final boolean daemon;
    private final AtomicInteger threadCount = new AtomicInteger();

    public NamedThreadFactory(String namePrefix, boolean daemon) {
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }

    public NamedThreadFactory(String namePrefix) {
        this(namePrefix, false);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The counter starts at 0 and incrementAndGet is atomic, so the threads from one factory
        // get suffixes 1, 2, 3 and so on with no repeats across callers.
        String string = this.namePrefix + decrypt_string.decrypt(new int[]{20321, 76}) + this.threadCount.incrementAndGet();
        Thread workerThread = new com.bytedance.sdk.component.pool.thread.WorkerThread(runnable, string);
        // When daemon is true, nothing is changed, so the thread keeps whatever daemon flag and
        // priority WorkerThread gave it.
        if (!this.daemon) {
            if (workerThread.isDaemon()) {
                workerThread.setDaemon(false);
            }
            if (workerThread.getPriority() != 5) {
                workerThread.setPriority(5);
            }
        }
        return workerThread;
    }
}
