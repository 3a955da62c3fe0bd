package com.bykv.vk.openvk.component.video.cachestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * D8: the HTTP-metadata store. Its SQL and table name are hidden strings, so SQLite rejects the schema
 * and the store's SQLite side fails in its catches; the in-memory layer per cache type serves the lookups.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheDatabaseTest {

    @Test
    public void entriesAreKeptPerTypeAndRemoved() {
        CacheDatabase db = CacheDatabase.getInstance(RuntimeEnvironment.getApplication());
        CacheEntry entry = new CacheEntry("k", "video/mp4", 1234, 0, "{}");
        db.insert(entry);
        db.insert(new CacheEntry("k2", "video/mp4", 99, 1, "{}"));

        assertSame(entry, db.query("k", 0));
        assertNull(db.query("k", 1));
        assertEquals(99, db.query("k2", 1).length);

        db.removeKeys(Arrays.asList("k"), 0);
        assertNull(db.query("k", 0));
        db.clearType(1);
        assertNull(db.query("k2", 1));
        db.insert(new CacheEntry("k3", "video/mp4", 5, 0, "{}"));
        db.delete("k3", 0);
        assertNull(db.query("k3", 0));

        SQLiteException schema = assertThrows(SQLiteException.class,
                () -> new CacheDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase());
        assertTrue(schema.getMessage(), schema.getMessage().contains("syntax error"));
    }
}
