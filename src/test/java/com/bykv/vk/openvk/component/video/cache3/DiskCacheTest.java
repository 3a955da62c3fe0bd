/*
 * Tests the disk cache's size trim: six 200-byte files with staggered modification times are
 * picked up by a background scan, one is pinned with retain and one is touched with getFile.
 * Lowering the limit then starts a debounced trim, which the test drives by advancing the main
 * looper's clock. It checks which files stay on disk and which names the listener reports as
 * removed. Finally it checks that a released pin is trimmed like any other file.
 */
package com.bykv.vk.openvk.component.video.cache3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** D7: the size-bounded LRU disk cache. */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void write(File f, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void trimDropsLeastRecentlyUsedUnpinnedFilesToHalfTheLimit() throws Exception {
        File dir = tmp.getRoot();
        // Times are 100 s in the past and one second apart, so k1 is the oldest and k6 the newest.
        long t0 = System.currentTimeMillis() - 100_000;
        for (int i = 1; i <= 6; i++) {
            File f = new File(dir, "k" + i);
            write(f, 200);
            f.setLastModified(t0 + i * 1000L);
        }
        DiskCache cache = new DiskCache(dir);
        // The directory scan runs in the background; it tracks files oldest first.
        for (int i = 0; i < 250 && cache.peekFile("k6") == null; i++) {
            Thread.sleep(20);
        }
        // Polling on k6 alone is enough because the scan tracks files oldest first, so k6 is the
        // last to appear.
        assertEquals(new File(dir, "k6"), cache.peekFile("k6"));
        final Set<String> removed = new HashSet<>();
        cache.addListener(new DiskCache.CacheListener() {
            @Override
            public void onFilesRemoved(Set<String> files) {
                // The listener may be called on a thread other than the test's, so every access to
                // the set takes the same lock.
                synchronized (removed) {
                    removed.addAll(files);
                }
            }

            @Override
            public void onFileAdded(String file) {
            }
        });
        cache.retain("k1");          // oldest, but in use
        cache.getFile("k2");         // used again: now the most recent
        // Worked case: 6 × 200 = 1200 bytes exceeds 1000. Keeping only k1 (pinned) and k2 (most
        // recent) leaves 400 bytes, which is within 500.
        cache.setMaxSize(1000);      // 1200 bytes held: trim to 500 after the 10 s debounce

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        for (int i = 0; i < 250 && new File(dir, "k6").exists(); i++) {
            Thread.sleep(20);
        }

        assertTrue(new File(dir, "k1").exists());
        assertTrue(new File(dir, "k2").exists());
        for (int i = 3; i <= 6; i++) {
            assertFalse("k" + i, new File(dir, "k" + i).exists());
        }
        // The removal callback can arrive after the files are gone, so this waits up to about 2 s
        // for all four names.
        for (int i = 0; i < 100; i++) {
            synchronized (removed) {
                if (removed.size() == 4) {
                    break;
                }
            }
            Thread.sleep(20);
        }
        synchronized (removed) {
            assertEquals(new HashSet<>(java.util.Arrays.asList("k3", "k4", "k5", "k6")), removed);
        }

        // Once released, k1 is trimmed like any other file.
        cache.release("k1");
        // k1 and k2 still hold 400 bytes, which is over the new 300 limit, and k1 is no longer
        // protected by a pin.
        cache.setMaxSize(300);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        for (int i = 0; i < 250 && new File(dir, "k1").exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(new File(dir, "k1").exists());
    }
}
