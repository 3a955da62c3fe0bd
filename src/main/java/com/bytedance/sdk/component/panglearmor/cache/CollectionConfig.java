package com.bytedance.sdk.component.panglearmor.cache;

/** Timing of the device-signal collection. */
public final class CollectionConfig {
    private static final CollectionConfig INSTANCE = new CollectionConfig();

    private volatile long uploadIntervalMs = 24L * 60L * 60L * 1000L;
    private volatile long sampleIntervalMs = 5L * 60L * 1000L;
    private volatile long timeoutSeconds = 10L;
    private volatile long windowMinutes = 60L;

    public static CollectionConfig getInstance() {
        return INSTANCE;
    }

    /** How long records are kept and reported over. */
    public long getUploadIntervalMs() {
        return uploadIntervalMs;
    }

    /** Time between two samples; with the upload interval it bounds the records kept. */
    public long getSampleIntervalMs() {
        return sampleIntervalMs;
    }

    public long getTimeoutSeconds() {
        return timeoutSeconds;
    }

    /** Width of one histogram window. */
    public long getWindowMinutes() {
        return windowMinutes;
    }

    public void set(long uploadIntervalMs, long sampleIntervalMs, long timeoutSeconds, long windowMinutes) {
        this.uploadIntervalMs = uploadIntervalMs;
        this.sampleIntervalMs = sampleIntervalMs;
        this.timeoutSeconds = timeoutSeconds;
        this.windowMinutes = windowMinutes;
    }
}
