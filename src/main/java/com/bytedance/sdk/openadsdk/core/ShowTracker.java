package com.bytedance.sdk.openadsdk.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the ad shows of this app session.
 */
public class ShowTracker {
    private final AtomicInteger shows = new AtomicInteger();

    public void onShow() {
        shows.incrementAndGet();
    }

    public int getShowCount() {
        return shows.get();
    }
}
