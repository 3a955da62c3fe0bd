package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.admonitor.model.EventEntity;

import java.util.List;

/**
 * One batch of stored ad-monitor rows, and whether it is the last one.
 */
public class AdInfo {
    public final List<EventEntity> events;
    public final boolean isLast;

    public AdInfo(List<EventEntity> events, boolean isLast) {
        this.events = events;
        this.isLast = isLast;
    }
}
