package com.bykv.vk.openvk.component.video.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.component.video.TestConfigs;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.datasource.CacheDataSource;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** D6: cache-dir layout, "is cached", and the keep-count trim that spares files in use. */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        CacheDataSource.instances.clear();
    }

    @Test
    public void trimKeepsTheNewestFilesAndFilesInUse() throws Exception {
        DiskCacheManager manager = new DiskCacheManager();
        manager.setRootDir(tmp.getRoot().getAbsolutePath());
        File primary = new File(manager.getPrimaryDir());
        assertTrue(primary.isDirectory());
        assertEquals(tmp.getRoot().getAbsolutePath(), primary.getParent());
        assertFalse(manager.getPrimaryDir().equals(manager.getSecondaryDir()));

        long t0 = System.currentTimeMillis() - 100_000;
        for (int i = 0; i < 12; i++) {
            File f = new File(primary, "v" + i);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[10 + i]);
            }
            f.setLastModified(t0 + i * 1000L);
        }
        VideoSourceConfig playing = TestConfigs.config(primary, "v0", "http://127.0.0.1:1/v0", 10);
        assertTrue(manager.isCached(playing));
        assertEquals(10, manager.getCachedLength(playing));
        CacheDataSource.create(RuntimeEnvironment.getApplication(), playing);

        // Keep count 10 (default config): the 8 newest stay, the older ones go unless in use.
        manager.trimCache();

        for (int i = 4; i < 12; i++) {
            assertTrue("v" + i, new File(primary, "v" + i).exists());
        }
        assertTrue(new File(primary, "v0").exists());
        for (int i = 1; i < 4; i++) {
            assertFalse("v" + i, new File(primary, "v" + i).exists());
        }
        assertFalse(manager.isCached(TestConfigs.config(primary, "v1", "http://127.0.0.1:1/v1", 10)));
    }
}
