/*
 * Tests the analytics upload rules on a paused main looper. Queued messages stay in the queue
 * until idled, so their scheduled time can be read. The tests cover storing an event, splitting
 * batches by count, level and size, a backoff that doubles on each failure, and the per-level
 * upload delay. Each test starts from fresh databases.
 */
package com.xiaomi.onetrack.upload2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.OneTrackTestSupport;
import com.xiaomi.onetrack.event.CustomEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UploadRulesTest {

    @Before
    public void setUp() throws Exception {
        OneTrackTestSupport.reset(null);
    }

    private static CustomEvent event(String name, String params, int level) {
        CustomEvent event = new CustomEvent("app1", "inst", name, params);
        event.setLevel(level);
        return event;
    }

    /** When the handler's message runs; other parts of the process may post to the main looper too. */
    private static long scheduledAt(Handler handler, int what) {
        // The queue's internal message list is walked under the queue's own lock. The first
        // matching message's time is returned, or -1 if none is queued.
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                if (m.getTarget() == handler && m.what == what) {
                    return m.getWhen();
                }
            }
        }
        return -1;
    }

    @Test
    public void trackedEventIsStoredAndItsUploadStopsAtTheHiddenCipher() throws Exception {
        DatabaseManager db = DatabaseManager.getInstance();
        db.addEvent(new CustomEvent("app1", "inst", "level_up", "{\"level\":3}"));
        long deadline = System.currentTimeMillis() + 5000;
        // addEvent stores the event off the calling thread, so the count is polled for up to 5
        // seconds.
        while (db.count() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(1, db.count());
        UploadBatch batch = db.queryBatch(1);
        assertEquals("level_up", batch.data.getJSONObject(0).getString("key"));
        assertEquals(3, batch.data.getJSONObject(0).getJSONObject("params").getInt("level"));

        // gzip runs, then the AES transformation name is a hidden string: the batch is kept
        assertFalse(UploaderEngine.getInstance().uploadPending(1));
        // The failed upload leaves the row in place.
        assertEquals(1, db.count());
    }

    @Test
    public void batchesStopAtTheCountAndSizeLimits() throws Exception {
        DatabaseManager db = DatabaseManager.getInstance();
        // BATCH_MAX_COUNT + 5 events go in at level 1 and one at level 2. queryBatch(1) returns
        // only level-1 rows.
        for (int i = 0; i < DatabaseManager.BATCH_MAX_COUNT + 5; i++) {
            DatabaseManager.insertEvent(db, event("e" + i, "{}", 1));
        }
        DatabaseManager.insertEvent(db, event("other", "{}", 2));
        UploadBatch first = db.queryBatch(1);
        assertEquals(DatabaseManager.BATCH_MAX_COUNT, first.ids.size());
        // lastBatch is false while rows of that level remain beyond this batch.
        assertFalse(first.lastBatch);
        assertEquals(DatabaseManager.BATCH_MAX_COUNT, db.delete(first.ids));
        UploadBatch rest = db.queryBatch(1);
        assertEquals(5, rest.ids.size());
        assertTrue(rest.lastBatch);
        db.delete(rest.ids);
        // With all level-1 rows deleted there is no batch, even though the level-2 row is still
        // stored.
        assertNull(db.queryBatch(1));

        StringBuilder big = new StringBuilder();
        // Each large event holds about half of BATCH_MAX_CHARS, so a second one would go over the
        // limit and a batch holds only one of the three.
        while (big.length() < DatabaseManager.BATCH_MAX_CHARS / 2) {
            big.append("0123456789");
        }
        for (int i = 0; i < 3; i++) {
            DatabaseManager.insertEvent(db, event("big", "{\"v\":\"" + big + "\"}", 3));
        }
        assertEquals(1, db.queryBatch(3).ids.size());
    }

    @After
    public void tearDown() {
        // The flag is static and is switched on by one of the tests.
        OneTrack.setRestrictGetNetworkInfo(false);
    }

    @Test
    public void failedUploadsBackOffDoublingUpToTwentyMinutes() throws Exception {
        // the connectivity service's name is hidden: the analytics' own restricted mode skips that lookup
        OneTrack.setRestrictGetNetworkInfo(true);
        DatabaseManager.insertEvent(DatabaseManager.getInstance(), event("e", "{}", 2));
        UploadTimer timer = new UploadTimer(Looper.getMainLooper());
        // The delay doubles from 20 s on each failure: 640 000 doubled would be 1 280 000, so it
        // is capped at 1 200 000 ms, which is twenty minutes.
        long[] expected = {20000, 40000, 80000, 160000, 320000, 640000, 1200000, 1200000};
        for (long delay : expected) {
            // Each message 1000 that is handled reschedules itself with the next delay.
            timer.handleMessage(timer.obtainMessage(1000));
            assertTrue(timer.hasMessages(1000));
            // The paused clock does not move, so uptimeMillis() still equals the moment the
            // message was scheduled.
            assertEquals(SystemClock.uptimeMillis() + delay, scheduledAt(timer, 1000));
        }
    }

    @Test
    public void uploadsWaitTheirLevelIntervalAndNoneIsQueuedWhileBackingOff() {
        UploadTimer timer = new UploadTimer(Looper.getMainLooper());
        timer.scheduleUpload(1, false);
        assertTrue(timer.hasMessages(1));
        // A non-immediate level-1 upload waits 15 000 ms, the same as the default interval for
        // type 1.
        assertEquals(SystemClock.uptimeMillis() + 15000, scheduledAt(timer, 1));
        timer.scheduleUpload(1, true);
        // The immediate request queues a message for now. The queue is sorted by time, so it is
        // the match scheduledAt finds first.
        assertEquals(SystemClock.uptimeMillis(), scheduledAt(timer, 1));

        timer.removeMessages(1);
        timer.sendEmptyMessageDelayed(1000, 10000);
        // A pending message 1000 means a backoff is running, and no immediate upload is queued
        // while it waits.
        timer.scheduleUpload(2, true);
        assertFalse(timer.hasMessages(2));
    }
}
