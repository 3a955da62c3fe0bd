package com.bytedance.sdk.component.av.dispatch;

import java.util.concurrent.atomic.AtomicLong;

/** What a store did with the events of one send result. */
public class BatchResult {

    /** Stat keys of the send path, counted through ErrorReporter. */
    public static final class CacheMetrics {
        private CacheMetrics() {
        }

        public static String sendStarted() {
            return "send_started";
        }

        public static String sendFailed() {
            return "send_failed";
        }

        public static String limitCleared() {
            return "limit_cleared";
        }
    }

    private boolean success;
    private String message;
    private int count;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /** A store that handled the result ends the search for one. */
    public boolean isComplete() {
        return success;
    }

    public boolean isFlagged() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getLabel() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
