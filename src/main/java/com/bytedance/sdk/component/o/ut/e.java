package com.bytedance.sdk.component.o.ut;

/**
 * A named worker thread.
 */
public class e extends Thread {

    public e(Runnable runnable, String name) {
        super(runnable, name);
    }
}
