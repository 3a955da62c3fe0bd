package com.bytedance.sdk.openadsdk.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the ad shows of this app session and keeps when the last one was.
 */
public class ShowTracker {
    private final AtomicInteger shows = new AtomicInteger();
    private volatile long lastShowTime;

    public void onShow() {
        shows.incrementAndGet();
        lastShowTime = System.currentTimeMillis();
    }

    public int getShowCount() {
        return shows.get();
    }

    public long getLastShowTime() {
        return lastShowTime;
    }
}
