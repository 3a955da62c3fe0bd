package com.xiaomi.onetrack.ad.monitor;

/**
 * JSON keys of ad events.
 */
public final class Keys {
    /** The array of third-party monitor URLs inside an ad event. */
    public static final String MONITOR = "monitor";

    private Keys() {
    }
}
