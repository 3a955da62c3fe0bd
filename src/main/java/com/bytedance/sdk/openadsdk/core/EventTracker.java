package com.bytedance.sdk.openadsdk.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A report session's timing trace: named marks, each with the time it was set or the value the
 * caller measured. toString gives the trace.
 */
public class EventTracker {
    private final String name;
    private final List<String> marks = new ArrayList<>();

    private EventTracker(String name) {
        this.name = name;
    }

    public static EventTracker create(String name) {
        return new EventTracker(name);
    }

    public synchronized void mark(String label) {
        marks.add(label + "=" + System.currentTimeMillis());
    }

    public synchronized void markTime(String label, long value) {
        marks.add(label + "=" + value);
    }

    @Override
    public synchronized String toString() {
        return name + marks;
    }
}
