/*
 * Exercises MaterialCache, built through a helper with a name, the enabled flag set, a storage
 * mode and an expiry delay type. Disk mode stores each entry in a file under material_cache_<name>
 * in the app's files directory, so a new instance with the same name reads it back; memory mode
 * keeps entries in the instance only. Further tests cover lifetime counted from the entry's
 * creation or from its save, the keep-live flag, deletion, a cache never enabled, and uuid markers
 * that live for the process only. Each test first hands the application to AppContext.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AppContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** J8: an ad answer cached to disk and read back; the cache's lifetime rules. */
@RunWith(RobolectricTestRunner.class)
public class MaterialCacheTest {
    /**
     * The ad JSON stored as an entry's data; its title is parsed back from the cached copy.
     */
    private static final String AD = "{\"id\":\"ad-1\",\"title\":\"Reward video\",\"video\":{\"video_url\":\"http://127.0.0.1/v.mp4\"}}";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContext.setContext(context);
    }

    /**
     * Sets enabled(true); a cache built without it keeps nothing, as the disabled case shows.
     */
    private static MaterialCache cache(String name, MaterialCache.Config.Mode mode, MaterialCache.Config.DelayType delay) {
        return new MaterialCache(new MaterialCache.Config.Builder().name(name).enabled(true).mode(mode)
                .delayType(delay).build());
    }

    @Test
    public void adAnswerWrittenToDiskIsReadBackByAFreshCache() throws Exception {
        long now = System.currentTimeMillis();
        // An entry is created with its data, creation time, lifetime in ms and uuid; false is the
        // keep-live flag.
        cache("reward", MaterialCache.Config.Mode.DISK, MaterialCache.Config.DelayType.FROM_CREATE)
                .put("ad-1", new MaterialCache.Entry(AD, now, 60_000L, "uuid-1"), false, 3L);

        // The directory name is "material_cache_" followed by the cache's name, and it must hold
        // exactly one file.
        File dir = new File(context.getFilesDir(), "material_cache_reward");
        File[] files = dir.listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        // The file holds more than the data alone: the creation time, lifetime and uuid also come
        // back from it.
        assertTrue(files[0].length() > AD.length());

        // A new instance has nothing in memory: the entry comes from the file.
        MaterialCache.Entry back = cache("reward", MaterialCache.Config.Mode.DISK,
                MaterialCache.Config.DelayType.FROM_CREATE).get("ad-1");
        // The new instance has an empty memory, so a non-null entry proves the disk read.
        assertNotNull(back);
        assertEquals("Reward video", new JSONObject(back.data).getString("title"));
        assertEquals(now, back.createTime);
        assertEquals(60_000L, back.expireMillis);
        assertEquals("uuid-1", back.uuid);
    }

    @Test
    public void memoryModeWritesNoFile() {
        // The zero lifetime means no limit, so the entry cannot expire during the test.
        MaterialCache memory = cache("mem", MaterialCache.Config.Mode.MEMORY, MaterialCache.Config.DelayType.FROM_CREATE);
        memory.put("ad-1", new MaterialCache.Entry(AD, System.currentTimeMillis(), 0L, "u"), false, 1L);
        assertNotNull(memory.get("ad-1"));
        // A second memory-mode instance with the same name sees nothing, because nothing was
        // written to disk.
        assertNull(cache("mem", MaterialCache.Config.Mode.MEMORY, MaterialCache.Config.DelayType.FROM_CREATE)
                .get("ad-1"));
        File[] files = new File(context.getFilesDir(), "material_cache_mem").listFiles();
        assertTrue(files == null || files.length == 0);
    }

    @Test
    public void lifetimeCountsFromCreationOrFromSave() {
        // Example: created 10,000 ms ago with a 5,000 ms lifetime; counted from creation, 10,000 >
        // 5,000, so it is expired.
        long old = System.currentTimeMillis() - 10_000L;
        MaterialCache fromCreate = cache("c", MaterialCache.Config.Mode.DISK, MaterialCache.Config.DelayType.FROM_CREATE);
        fromCreate.put("ad-1", new MaterialCache.Entry(AD, old, 5_000L, "u"), false, 1L);
        assertNull("made 10 s ago, lives 5 s", fromCreate.get("ad-1"));
        // The expired entry's file is gone too.
        assertNull(cache("c", MaterialCache.Config.Mode.DISK, MaterialCache.Config.DelayType.FROM_CREATE).get("ad-1"));

        MaterialCache fromSave = cache("s", MaterialCache.Config.Mode.DISK, MaterialCache.Config.DelayType.FROM_SAVE);
        // The same entry under FROM_SAVE counts from the put, about 0 ms ago, which is under
        // 5,000, so it is still live.
        fromSave.put("ad-1", new MaterialCache.Entry(AD, old, 5_000L, "u"), false, 1L);
        assertNotNull("saved just now, lives 5 s", fromSave.get("ad-1"));

        MaterialCache noLimit = cache("n", MaterialCache.Config.Mode.DISK, MaterialCache.Config.DelayType.FROM_CREATE);
        // A creation time of 1 ms would be long expired, but a lifetime of 0 sets no limit.
        noLimit.put("ad-1", new MaterialCache.Entry(AD, 1L, 0L, "u"), false, 1L);
        assertNotNull("0 is no limit", noLimit.get("ad-1"));
    }

    @Test
    public void keepLiveKeepsTheLiveEntryAndDisabledCacheKeepsNothing() {
        MaterialCache c = cache("k", MaterialCache.Config.Mode.DISK, MaterialCache.Config.DelayType.FROM_CREATE);
        long now = System.currentTimeMillis();
        c.put("ad-1", new MaterialCache.Entry("first", now, 0L, "u1"), false, 1L);
        // With keep-live true, the entry already stored stays and "second" is dropped.
        c.put("ad-1", new MaterialCache.Entry("second", now, 0L, "u2"), true, 2L);
        assertEquals("first", c.get("ad-1").data);
        // With keep-live false the new entry replaces the old one.
        c.put("ad-1", new MaterialCache.Entry("third", now, 0L, "u3"), false, 3L);
        assertEquals("third", c.get("ad-1").data);
        // After delete, get returns null.
        c.delete("ad-1");
        assertNull(c.get("ad-1"));

        // Built without enabled(true), the cache stores nothing, so get returns null.
        MaterialCache off = new MaterialCache(new MaterialCache.Config.Builder().name("off").build());
        off.put("ad-1", new MaterialCache.Entry(AD, now, 0L, "u"), false, 1L);
        assertNull(off.get("ad-1"));
    }

    @Test
    public void expiringUuidsLiveForTheProcessOnly() {
        MaterialCache c = cache("u", MaterialCache.Config.Mode.DISK, MaterialCache.Config.DelayType.FROM_CREATE);
        // The true flag marks this uuid as one kept for the process only.
        c.putString("ad-1", "uuid", true);
        assertTrue(c.contains("ad-1"));
        // A fresh instance with the same name does not see it, so the marker was kept by the first
        // instance and not stored on disk.
        assertFalse(cache("u", MaterialCache.Config.Mode.DISK, MaterialCache.Config.DelayType.FROM_CREATE)
                .contains("ad-1"));
        // clearItem removes the marker from the instance that holds it.
        c.clearItem("ad-1");
        assertFalse(c.contains("ad-1"));
    }
}
