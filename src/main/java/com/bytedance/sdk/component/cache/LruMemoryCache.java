package com.bytedance.sdk.component.cache;

import android.util.Log;

import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Size-bounded cache that holds values through soft references. Once size exceeds maxSize, the
 * least recently used entries are evicted first. A value cleared by the garbage collector counts
 * as a miss, and its entry is dropped.
 */
public class LruMemoryCache<K, V> {
    private final LinkedHashMap<K, SizedReference<V>> map;

    private int size;
    private int maxSize;

    private int putCount;
    private int hitCount;
    private int missCount;
    private int createCount;
    private int evictionCount;

    public LruMemoryCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{12220, 209, 221, 196, 239, 213, 198, 217, 156, 128, 129, 156, 140}));
        }
        this.maxSize = maxSize;
        // The true flag orders iteration from least to most recently accessed. trimToSize depends
        // on this to find the eldest entry, and both get() and put() refresh an entry's position.
        this.map = new LinkedHashMap<>(0, 0.75f, true);
    }

    /**
     * Returns the value for {@code key} if it exists in the cache or can be
     * created by {@code #create}. If a value was returned, it is moved to the
     * head of the queue. This returns null if a value is not cached and cannot
     * be created.
     */
    public final V get(K key) {
        Objects.requireNonNull(key, decrypt_string.decrypt(new int[]{29579, 224, 238, 242, 171, 182, 182, 171, 229, 254, 231, 231}));
        SizedReference<V> mapValue;
        V reference = null;
        synchronized (this) {
            mapValue = map.get(key);
            if (mapValue != null) {
                reference = mapValue.get();
                if (reference != null) {
                    hitCount++;
                    return reference;
                }
                map.remove(key);
                size -= mapValue.size;
            }
            missCount++;
        }

        /*
         * Attempt to create a value. This may take a long time, and the map
         * may be different when create() returns. If a conflicting value was
         * added to the map while create() was working, we leave that value in
         * the map and release the created value.
         */
        V createdValue = create(key);
        if (createdValue == null) {
            return null;
        }

        synchronized (this) {
            createCount++;
            // The put happens first. If a live value was already there, it is put back, so the
            // value that arrived first wins and the created one goes to entryRemoved.
            SizedReference<V> created = new SizedReference<>(createdValue, safeSizeOf(key, createdValue));
            mapValue = map.put(key, created);

            if (mapValue != null) {
                // There was a conflict so undo that last put
                reference = mapValue.get();
            }

            // Reference can only be non-null here through the conflict check, because a hit would
            // already have returned.
            if (reference != null) {
                map.put(key, mapValue);
            } else {
                // Size is charged only when the created value is the one kept.
                size += created.size;
            }
        }

        if (reference != null) {
            entryRemoved(false, key, createdValue, reference);
            return reference;
        } else {
            trimToSize(maxSize);
            return createdValue;
        }
    }

    /**
     * Caches {@code value} for {@code key}. The value is moved to the head of
     * the queue.
     *
     * @return the previous value mapped by {@code key}.
     */
    public final V put(K key, V value) {
        if (key == null || value == null) {
            throw new NullPointerException(decrypt_string.decrypt(new int[]{11090, 57, 55, 43, 114, 111, 111, 114, 60, 39, 62, 62, 114, 46, 46, 114, 36, 51, 62, 39, 55, 114, 111, 111, 114, 60, 39, 62, 62}));
        }

        SizedReference<V> mapValue;
        V previous = null;
        synchronized (this) {
            putCount++;
            // The new value's size is added up front. The replaced entry's size is subtracted as it
            // was charged, also when its referent was already collected.
            SizedReference<V> added = new SizedReference<>(value, safeSizeOf(key, value));
            size += added.size;
            mapValue = map.put(key, added);
            if (mapValue != null) {
                previous = mapValue.get();
                size -= mapValue.size;
            }
        }

        // The listener and trimming run outside the lock, so overrides may call back into this
        // cache.
        if (previous != null) {
            entryRemoved(false, key, previous, value);
        }

        trimToSize(maxSize);
        return previous;
    }

    /**
     * Remove the eldest entries until the total of remaining entries is at or
     * below the requested size.
     *
     * @param maxSize the maximum size of the cache before returning. May be -1
     *                to evict even 0-sized elements.
     */
    public void trimToSize(int maxSize) {
        while (true) {
            K key;
            V value;
            synchronized (this) {
                // A negative size, or an empty map with a nonzero size, means the size bookkeeping
                // is out of step, for example because sizeOf changed while an entry was cached.
                // The cache is reset to empty without calling entryRemoved.
                if (size < 0 || (map.isEmpty() && size != 0)) {
                    Log.e(decrypt_string.decrypt(new int[]{42889, 197, 251, 252, 202, 232, 234, 225, 236}), decrypt_string.decrypt(new int[]{7120, 191, 191, 189, 240, 189, 177, 169, 178, 181, 240, 191, 179, 179, 165, 162, 181, 180, 252, 240, 179, 188, 181, 177, 162, 240, 179, 177, 179, 184, 181, 254, 240, 163, 185, 170, 181, 237, 240}) + size
                            + decrypt_string.decrypt(new int[]{19350, 186, 182, 251, 247, 238, 197, 255, 236, 243, 172, 182}) + maxSize);
                    size = 0;
                    map.clear();
                    return;
                }

                // When maxSize is -1, size can never be at or below it, so every entry is evicted,
                // including zero-sized ones.
                if (size <= maxSize || map.isEmpty()) {
                    break;
                }

                Map.Entry<K, SizedReference<V>> toEvict = map.entrySet().iterator().next();
                if (toEvict == null) {
                    break;
                }

                key = toEvict.getKey();
                SizedReference<V> mValue = toEvict.getValue();
                map.remove(key);
                // A collected referent yields a null value; the entry's size is the one it was
                // charged when cached.
                if (mValue != null) {
                    value = mValue.get();
                    size -= mValue.size;
                } else {
                    value = null;
                }
                evictionCount++;
            }

            // Called outside the lock. oldValue is null when the referent had already been
            // collected.
            entryRemoved(true, key, value, null);
        }
    }

    /**
     * Removed an entry from the cache. This entry may have been evicted.
     *
     * @param evicted  true if the entry is being removed to make space, false
     *                 if the removal was caused by a {@link #put}.
     * @param newValue the new value for {@code key}, if it exists. If non-null,
     *                 this removal was caused by a {@link #put}. Otherwise it was caused by
     *                 an eviction.
     */
    @SuppressWarnings("UnusedParameters")
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
    }

    /**
     * Called after a cache miss to compute a value for the corresponding key.
     * Returns the computed value or null if no value can be computed. The
     * default implementation returns null.
     *
     * <p>The method is called without synchronization: other threads may
     * access the cache while this method is executing.
     *
     * <p>If a value for {@code key} exists in the cache when this method
     * returns, the created value will be released with {@link #entryRemoved}
     * and discarded. This can occur when multiple threads request the same key
     * at the same time (causing multiple values to be created), or when one
     * thread calls {@link #put} while another is creating a value for the same
     * key.
     */
    protected V create(K key) {
        return null;
    }

    private int safeSizeOf(K key, V value) {
        int result = sizeOf(key, value);
        // A negative size would corrupt the running total, so it is rejected immediately.
        if (result < 0) {
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{28295, 201, 226, 224, 230, 243, 238, 241, 226, 167, 244, 238, 253, 226, 189, 167}) + key + decrypt_string.decrypt(new int[]{20874, 183}) + value);
        }
        return result;
    }

    /**
     * Returns the size of the entry for {@code key} and {@code value} in
     * user-defined units.  The default implementation returns 1 so that size
     * is the number of entries and max size is the maximum number of entries.
     *
     * <p>An entry's size must not change while it is in the cache.
     */
    @SuppressWarnings("UnusedParameters")
    protected int sizeOf(K key, V value) {
        return 1;
    }

    /**
     * Clear the cache, calling {@link #entryRemoved} on each removed entry.
     */
    public final void evictAll() {
        trimToSize(-1); // -1 will evict 0-sized elements
    }

    /**
     * A soft reference that keeps the size its value was charged, so the size still comes off
     * after the value is collected.
     */
    private static final class SizedReference<V> extends SoftReference<V> {
        final int size;

        SizedReference(V value, int size) {
            super(value);
            this.size = size;
        }
    }

    @Override
    public final synchronized String toString() {
        int accesses = hitCount + missCount;
        // Integer percentage; for example, 3 hits and 1 miss give 75.
        int hitPercent = accesses != 0 ? (100 * hitCount / accesses) : 0;
        return String.format(
                decrypt_string.decrypt(new int[]{44344, 116, 74, 77, 123, 89, 91, 80, 93, 99, 85, 89, 64, 107, 81, 66, 93, 5, 29, 92, 20, 80, 81, 76, 75, 5, 29, 92, 20, 85, 81, 75, 75, 93, 75, 5, 29, 92, 20, 80, 81, 76, 106, 89, 76, 93, 5, 29, 92, 29, 29, 101}),
                maxSize, hitCount, missCount, hitPercent);
    }
}
