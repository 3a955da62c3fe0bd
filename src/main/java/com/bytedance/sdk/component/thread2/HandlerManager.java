/*
 * Hands out background handler threads, reusing idle ones from a pool created with size 2 and
 * starting a new HandlerThread when the pool yields none. release returns a WorkHandler to the
 * pool, or quits its looper when the pool refuses it. A single shared handler is created lazily
 * through double-checked locking on the volatile field, using the same obtain path.
 */
package com.bytedance.sdk.component.thread2;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.bytedance.sdk.component.utils.HandlerUtils;
import com.common.decrypt_string;

public class HandlerManager {
    private final ObjectPool<WorkHandler> pool;
    private volatile Handler handler;


    /**
     * The holder class defers construction until getInstance first runs, and class initialization
     * makes that happen once.
     */
    public static class InstanceHolder {
        private static final HandlerManager instance = new HandlerManager();
    }

    public static HandlerManager getInstance() {
        return InstanceHolder.instance;
    }

    private HandlerManager() {
        pool = ObjectPool.create(2);
    }

    public Handler getHandler() {
        if (handler == null) {
            synchronized (HandlerManager.class) {
                // The second null check inside the lock keeps two threads from each starting a
                // thread.
                if (handler == null) {
                    String name;
                    try {
                        name = decrypt_string.decrypt(new int[]{56667, 56, 40, 49, 4, 50, 52, 4, 51, 58, 53, 63, 55, 62, 41});
                    } catch (Throwable e) {
                        throw new IllegalMonitorStateException();
                    }
                    handler = obtain(name);
                }
            }
        }
        return handler;
    }

    /**
     * On API 23+ this waits until the looper's queue is idle, rechecking every 1000 ms on
     * retryHandler, then clears pending messages and quits. Below API 23 it does nothing.
     */
    private void quitWhenIdle(final Handler handler, final Handler retryHandler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (handler.getLooper().getQueue().isIdle()) {
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quit();
            } else {
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        quitWhenIdle(handler, retryHandler);
                    }
                }, 1000L);
            }
        }
    }

    public HandlerUtils obtain(final HandlerUtils.MessageCallback callback, final String name) {
        WorkHandler workHandler = pool.acquire();
        if (workHandler != null) {
            workHandler.setCallback(callback);
            // A pooled handler keeps its old thread, so the new name is applied by posting a
            // rename that runs on that thread.
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    Thread.currentThread().setName(name);
                }
            });
        } else {
            // The new thread is started before the WorkHandler wraps it, so its looper exists.
            workHandler = createThread(callback, name);
        }
        return workHandler;
    }

    public HandlerUtils obtain(String name) {
        return obtain(null, name);
    }

    private WorkHandler createThread(HandlerUtils.MessageCallback callback, String name) {
        HandlerThread handlerThread = new HandlerThread(name);
        handlerThread.start();
        return new WorkHandler(handlerThread, callback);
    }

    public boolean release(HandlerUtils workHandler) {
        // Handlers that are not a WorkHandler are left untouched and return false.
        if (workHandler instanceof WorkHandler) {
            WorkHandler work = (WorkHandler) workHandler;
            boolean inPool = pool.recycle(work);
            if (!inPool) {
                // If the pool refuses the handler, its thread is quit so it does not linger.
                work.quit();
            }
            return true;
        }
        return false;
    }
}
