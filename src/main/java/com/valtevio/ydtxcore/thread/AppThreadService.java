/*
 * Gives the whole process one AppThreadService instance, which forwards every call to a
 * replaceable ThreadService, by default RealThreadService. RealThreadService lazily builds one
 * main-thread Handler and one shared disk pool and one shared network pool, and guards them with
 * the AppThreadService class lock. unInit stops and clears both pools, so the next request builds
 * fresh ones. The scheduled-pool, handler-thread and core-pool methods create a new object on
 * every call, and the caller owns it.
 */
package com.valtevio.ydtxcore.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.common.decrypt_string;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class AppThreadService implements ThreadService {
    private static final AppThreadService service = new AppThreadService();
    private ThreadService proxy = new RealThreadService();

    public static AppThreadService getService() {
        return service;
    }

    private AppThreadService() {
    }

    /**
     * Swaps the target of all forwarded calls. The previous proxy is not uninitialised here, so
     * any pools it built keep running.
     */
    public void setProxy(ThreadService service) {
        this.proxy = service;
    }

    @Override
    public boolean isMainThread() {
        return proxy.isMainThread();
    }

    @Override
    public void unInit() {
        proxy.unInit();
    }

    @Override
    public Handler mainThread() {

        return proxy.mainThread();
    }

    @Override
    public ExecutorService workThreads() {
        return proxy.workThreads();
    }

    @Override
    public ExecutorService netThreads() {
        return proxy.netThreads();
    }

    @Override
    public ScheduledExecutorService newScheduleThread(int coreSize, String name) {
        return proxy.newScheduleThread(coreSize, name);
    }

    @Override
    public HandlerThread newHandlerThread(String tag) {
        return proxy.newHandlerThread(tag);
    }

    @Override
    public ExecutorService newCoreThread(int coreSize, String name) {
        return proxy.newCoreThread(coreSize, name);
    }

    private static class RealThreadService implements ThreadService {
        /**
         * Marked volatile so the unlocked first check in mainThread() sees a fully constructed
         * AppMainThread.
         */
        private volatile AppMainThread mainThread = null;
        /**
         * Both pool fields are read and written only inside blocks synchronized on
         * AppThreadService.class, which orders lazy creation against unInit.
         */
        private AppThreadPoolExecutors netWorkThread = null;
        private AppThreadPoolExecutors diskWorkThread = null;

        @Override
        public boolean isMainThread() {
            return AppMainThread.isMainThread();
        }

        @Override
        public Handler mainThread() {
            if (mainThread == null) {
                synchronized (AppThreadService.class) {
                    if (mainThread == null) {
                        mainThread = new AppMainThread();
                    }
                }
            }
            return mainThread;
        }

        @Override
        public ExecutorService workThreads() {
            // Takes the lock on every call, not only the first, because unInit can reset the field
            // to null at any time.
            synchronized (AppThreadService.class) {
                if (diskWorkThread == null) {
                    diskWorkThread = AppThreadPoolExecutors.createAppDiskThread();
                }
                return diskWorkThread;
            }
        }

        @Override
        public ExecutorService netThreads() {

            synchronized (AppThreadService.class) {
                if (netWorkThread == null) {
                    netWorkThread = AppThreadPoolExecutors.createAppNetThread();
                }
                return netWorkThread;
            }

        }

        @Override
        public ScheduledExecutorService newScheduleThread(int coreSize, String name) {
            // Each call returns a new scheduled pool whose thread names put a fixed prefix before
            // name.
            return Executors.newScheduledThreadPool(coreSize, new AppThreadPoolExecutors.ThreadFactoryImpl(decrypt_string.decrypt(new int[]{42568, 5, 11}) + name));
        }

        @Override
        public HandlerThread newHandlerThread(String tag) {
            // The HandlerThread is returned unstarted, so the caller must call start() before
            // using its Looper.
            return new HandlerThread(decrypt_string.decrypt(new int[]{35948, 33, 47}) + tag);
        }

        @Override
        public ExecutorService newCoreThread(int coreSize, String name) {
            // Built with forbidQuit false, so shutdown() works here. The pool has at most coreSize
            // threads and 128 queued tasks.
            AppThreadPoolExecutors coreExecutors = new AppThreadPoolExecutors(coreSize, coreSize, 1, TimeUnit.SECONDS, new LinkedBlockingQueue(AppThreadPoolExecutors.maxTaskSize), name);
            // Tasks that arrive when the queue is full are dropped silently rather than throwing.
            coreExecutors.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
            coreExecutors.allowCoreThreadTimeOut(true);
            return coreExecutors;
        }

        @Override
        public void unInit() {
            synchronized (AppThreadService.class) {
                try {
                    if (netWorkThread != null) {
                        // forceShutdown is needed because both shared pools ignore shutdown(). The
                        // separate try blocks let the disk pool still be stopped and cleared if
                        // stopping the network pool throws.
                        netWorkThread.forceShutdown();
                    }
                    netWorkThread = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (diskWorkThread != null) {
                        diskWorkThread.forceShutdown();
                    }
                    diskWorkThread = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
