package com.ss.android.socialbase.downloader.query;

import java.util.LinkedHashMap;
import java.util.Map;

/** A LinkedHashMap that drops its eldest entry once it holds more than maxSize entries. */
public class BoundedMap<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public BoundedMap() {
        this(16, 16);
    }

    public BoundedMap(int initialCapacity, int maxSize) {
        this(initialCapacity, maxSize, false);
    }

    public BoundedMap(int initialCapacity, int maxSize, boolean accessOrder) {
        super(initialCapacity, 0.75f, accessOrder);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
