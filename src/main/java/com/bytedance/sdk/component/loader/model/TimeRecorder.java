package com.bytedance.sdk.component.loader.model;

/** When an image fetch started, got its answer and ended (ms). */
public class TimeRecorder {
    private long startTime;
    private long responseTime;
    private long endTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
