package com.bytedance.sdk.component.av.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.bytedance.sdk.component.av.model.CacheCipher;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.yp.ut.model.ResourceInfo;
import com.bytedance.sdk.component.av.yp.ut.range.IntRange;
import com.bytedance.sdk.component.cache.sqlite.SqliteDatabaseProvider;
import com.bytedance.sdk.component.threading.BackgroundHandler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * J11: accepted events wait in the cache's pending list and are written to its table in one delayed
 * batch. The batch leaves the pending list and its rows (the event's JSON as stored text) are
 * inserted; the table names and SQL are hidden strings, so creating the event database fails at its
 * first table, no database is kept (each open tries again), the insert finds none and no row is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    @Test
    public void aFlushedBatchLeavesThePendingListAndItsInsertStopsAtTheHiddenTable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RequestConfig config = new RequestConfig(context, "stored");
        config.setSettings(new CacheCipher());
        config.setDatabase(SqliteDatabaseProvider.INSTANCE);
        PrimaryCache cache = new PrimaryCache(context, IntRange.create(1, 10), config);
        ResourceInfo event = new ResourceInfo("e1", new JSONObject().put("n", 1));
        event.setType((byte) 0);
        event.setLevel((byte) 2);

        cache.enqueue(event);
        assertEquals(1, cache.pending.size());
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            shadowOf(BackgroundHandler.getHandler().getLooper()).idleFor(Duration.ofMillis(BackgroundHandler.getTimeout()));
        } finally {
            System.setErr(err);
        }
        assertTrue(cache.pending.isEmpty());
        String trace = printed.toString();
        // Other threads of the process may print to the same stream meanwhile.
        assertTrue(trace, trace.contains(RuntimeException.class.getName() + ": " + SQLiteException.class.getName()));
        assertTrue(ShadowLog.getLogsForTag("SQLiteDatabase").isEmpty());
        assertEquals(0, cache.countRows());

        RuntimeException failed = assertThrows(RuntimeException.class, () -> SqliteDatabaseProvider.INSTANCE.getDatabase(context));
        assertTrue(failed.getCause() instanceof SQLiteException);
    }
}
