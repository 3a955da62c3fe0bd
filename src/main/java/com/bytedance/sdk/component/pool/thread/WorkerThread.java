package com.bytedance.sdk.component.pool.thread;

/**
 * The SDK's worker thread: a Thread made by its thread factories and long-running services.
 */
public class WorkerThread extends Thread {

    public WorkerThread(String name) {
        super(name);
    }

    public WorkerThread(Runnable target, String name) {
        super(target, name);
    }

    public WorkerThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }
}
