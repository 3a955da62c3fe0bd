/*
 * Checks the size bounds of three caches: DiskStreamCache and DiskLruCache on disk in a temporary
 * folder, and LruMemoryCache in memory. In the stream and memory caches a read counts as use, so
 * an entry that was read outlives one written before it. It also checks that an aborted edit
 * stores nothing and that a new key takes one editor at a time.
 */
package com.bytedance.sdk.component.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.cache.disk.lru.DiskLruCache;
import com.bytedance.sdk.component.cache.disk.lru.DiskStreamCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.Executors;

/** J30: byte caches in memory and on disk keep their size bound by dropping the least recently used entries. */
@RunWith(RobolectricTestRunner.class)
public class ByteCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void diskCacheStoresBytesAndDropsLeastRecentlyUsedOverItsSize() throws Exception {
        // With a 25-byte bound, a and b use 20 bytes; reading a makes b least recently used, so
        // adding c (30 bytes in all) drops b.
        DiskStreamCache cache = new DiskStreamCache(folder.newFolder("disk"), 25, Executors.newSingleThreadExecutor());
        assertTrue(cache.put("a", new byte[10]));
        assertTrue(cache.put("b", new byte[10]));
        assertArrayEquals(new byte[10], cache.readBytes("a"));
        assertTrue(cache.put("c", new byte[10]));
        assertTrue(cache.contains("a"));
        assertFalse("least recently used entry kept", cache.contains("b"));
        assertTrue(cache.contains("c"));
    }

    @Test
    public void abortedEditLeavesNoEntryAndTrimShrinks() throws Exception {
        File dir = folder.newFolder("lru");
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 100, Executors.newSingleThreadExecutor());
        DiskLruCache.Editor editor = cache.edit("k");
        OutputStream out = editor.newOutputStream(0);
        out.write(new byte[5]);
        out.close();
        // Aborting after writing five bytes discards them, so the key has no entry.
        editor.abort();
        assertNull(cache.get("k"));
        for (String key : new String[]{"x", "y", "z"}) {
            DiskLruCache.Editor e = cache.edit(key);
            try (OutputStream o = e.newOutputStream(0)) {
                o.write(new byte[20]);
            }
            e.commit();
        }
        assertEquals(60, cache.size());
        // Trimming to 30 drops the oldest entries until the size fits: without x it is 40, still
        // over, so y goes too, leaving z at 20.
        cache.trimToSize(30);
        assertEquals(20, cache.size());
        assertNull(cache.get("x"));
        cache.close();
    }

    @Test
    public void aNewEntryHasOneEditorAtATime() throws Exception {
        DiskLruCache cache = DiskLruCache.open(folder.newFolder("one"), 1, 1, 100, Executors.newSingleThreadExecutor());
        DiskLruCache.Editor editor = cache.edit("k");
        // While the first editor is open, a second edit of the same key returns null.
        assertNull(cache.edit("k"));
        try (OutputStream out = editor.newOutputStream(0)) {
            out.write(new byte[5]);
        }
        editor.commit();
        assertEquals(5, cache.size());
        cache.close();
    }

    @Test
    public void memoryCacheEvictsEldestBeyondMaxSize() {
        LruMemoryCache<String, String> cache = new LruMemoryCache<>(2);
        cache.put("a", "1");
        cache.put("b", "2");
        // Reading a makes b the eldest of the two entries, so putting c evicts b.
        cache.get("a");
        cache.put("c", "3");
        assertEquals("1", cache.get("a"));
        assertNull(cache.get("b"));
        assertEquals("3", cache.get("c"));
    }
}
