package com.bytedance.sdk.component.thread2;

import java.util.ArrayDeque;

/** Keeps up to a fixed number of released objects for reuse. */
public class ObjectPool<T> {
    private final int maxSize;
    private final ArrayDeque<T> items = new ArrayDeque<>();

    private ObjectPool(int maxSize) {
        this.maxSize = maxSize;
    }

    public static <T> ObjectPool<T> create(int maxSize) {
        return new ObjectPool<>(maxSize);
    }

    /** A kept object, or null when none is kept. */
    public synchronized T acquire() {
        return items.pollFirst();
    }

    /** Keeps the object unless the pool is full or already holds it; false means it was not kept. */
    public synchronized boolean recycle(T item) {
        if (item == null || items.size() >= maxSize || items.contains(item)) {
            return false;
        }
        items.addLast(item);
        return true;
    }
}
