package com.bytedance.sdk.component.av.model;

import org.json.JSONObject;

/**
 * One queued event of the event log. Events wait in a priority queue: a higher priority is taken
 * first, and among equal priorities the one queued earlier.
 */
public interface CacheItem extends Comparable<CacheItem> {

    String getId();

    /** Key used to drop duplicates of an event that is already pending. */
    String getKey();

    /** The value stored in the row's id column; an event without one is never stored. */
    String getPayload();

    JSONObject getJson();

    /** The event as one JSON text, as sent across processes. */
    String toJson();

    byte getType();

    byte getLevel();

    byte getSubType();

    int getUploadType();

    int getPriority();

    int getRetryCount();

    long getCreateTime();

    long getQueueTime();

    void setQueueTime(long time);

    void setSendTime(long time);

    void setDispatchTime(long time);

    @Override
    default int compareTo(CacheItem other) {
        if (other == null) {
            return -1;
        }
        if (getPriority() != other.getPriority()) {
            return getPriority() > other.getPriority() ? -1 : 1;
        }
        return Long.compare(getCreateTime(), other.getCreateTime());
    }
}
