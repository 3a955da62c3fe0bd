/*
 * Holds the HTTP status and four timestamps of one ad request, each filled by its own setter. A
 * field whose setter was never called reads as 0.
 */
package com.bytedance.sdk.openadsdk.core.model;

/**
 * How one ad request went: its HTTP status and when it was sent, answered and parsed (ms since the epoch).
 */
public class AdResult {
    /**
     * Reads 0 until setStatusCode runs, which no real HTTP status uses.
     */
    private int statusCode;
    private long sendTime;
    /**
     * No setter checks the order of the times, so a receive time earlier than sendTime is kept as
     * given.
     */
    private long receiveTime;
    /**
     * Both parse times stay 0 until their setters run.
     */
    private long parseStartTime;
    private long parseEndTime;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public long getParseStartTime() {
        return parseStartTime;
    }

    public void setParseStartTime(long parseStartTime) {
        this.parseStartTime = parseStartTime;
    }

    public long getParseEndTime() {
        return parseEndTime;
    }

    public void setParseEndTime(long parseEndTime) {
        this.parseEndTime = parseEndTime;
    }
}
