package com.bytedance.sdk.component.pool;

/** Told when a shared pool ran out of memory while taking a task. */
public interface DispatchHelper {
    void handleOutOfMemory(OutOfMemoryError error);
}
