/*
 * Process-wide counters for the event-log pipeline, kept as static AtomicLongs so any thread can
 * update them without locks. Callers get the AtomicLong itself and add to it, and the metric key
 * names are fixed strings returned by methods. The two volatile longs are plain values assigned
 * from outside.
 */
package com.bytedance.sdk.component.eventlog.core.settings;

import java.util.concurrent.atomic.AtomicLong;

/** Counters of the event-log pipeline, shared by every channel of the process. */
public final class StatsKeys {

    /** Value reported with the metrics; set by the host. */
    public static volatile long primaryValue;
    /**
     * No setter exists; like primaryValue it is assigned directly, and volatile makes the latest
     * write visible to other threads.
     */
    public static volatile long secondaryValue;

    private StatsKeys() {
    }

    /**
     * Holds twelve counters. All but RECEIVE_DELAY have getters that hand out the shared
     * AtomicLong, so a caller's incrementAndGet or addAndGet changes the process-wide value.
     * RECEIVE_DELAY changes only through addReceiveDelay.
     */
    public static final class CacheMetrics {
        private static final AtomicLong QUEUED_COUNT = new AtomicLong();
        private static final AtomicLong QUEUED_TIME = new AtomicLong();
        private static final AtomicLong HANDLED_COUNT = new AtomicLong();
        private static final AtomicLong RECEIVE_DELAY = new AtomicLong();
        private static final AtomicLong SUCCESS_TIME = new AtomicLong();
        private static final AtomicLong SUCCESS_REQUESTS = new AtomicLong();
        private static final AtomicLong SUCCESS_EVENTS = new AtomicLong();
        private static final AtomicLong SENT_EVENTS = new AtomicLong();
        private static final AtomicLong NO_RESPONSE_EVENTS = new AtomicLong();
        private static final AtomicLong ERROR_EVENTS = new AtomicLong();
        private static final AtomicLong FAIL_TIME = new AtomicLong();
        private static final AtomicLong FAIL_REQUESTS = new AtomicLong();

        private CacheMetrics() {
        }

        /** Key of the rows removed because they could not be read. */
        public static String key() {
            return "rows_dropped";
        }

        public static String getDispatchError() {
            return "dispatch_error";
        }

        public static String getFailCounter() {
            return "send_fail";
        }

        /**
         * Adds rather than sets, so the counter holds the sum of every delay passed since the
         * class was loaded. A negative delay lowers it.
         */
        public static void addReceiveDelay(long delay) {
            RECEIVE_DELAY.addAndGet(delay);
        }

        public static AtomicLong getQueuedCount() {
            return QUEUED_COUNT;
        }

        public static AtomicLong getQueuedTime() {
            return QUEUED_TIME;
        }

        public static AtomicLong getHandledCount() {
            return HANDLED_COUNT;
        }

        public static AtomicLong getSuccessTime() {
            return SUCCESS_TIME;
        }

        public static AtomicLong getSuccessRequests() {
            return SUCCESS_REQUESTS;
        }

        public static AtomicLong getSuccessEvents() {
            return SUCCESS_EVENTS;
        }

        public static AtomicLong getSentEvents() {
            return SENT_EVENTS;
        }

        public static AtomicLong getNoResponseEvents() {
            return NO_RESPONSE_EVENTS;
        }

        public static AtomicLong getErrorEvents() {
            return ERROR_EVENTS;
        }

        public static AtomicLong getFailTime() {
            return FAIL_TIME;
        }

        public static AtomicLong getFailRequests() {
            return FAIL_REQUESTS;
        }
    }
}
