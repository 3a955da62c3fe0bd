/*
 * Covers the upload path with ControllerCenter initialised before each test: a cached log sent
 * through LogSendTask, and FlowLimiter's byte counters per time window. The flow test drives
 * FlowLimiter only through handleMessage, using size messages (what 0, byte count in arg1) and
 * reset messages (what 1, key in obj, interval in arg1) built by size and reset. It reads the
 * limiter's private prefs field and static intervalByKey map by reflection, so it breaks if those
 * field names change.
 */
package com.efs.sdk.base.core.upload2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Message;

import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.cache.LogFileFilter;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    @Before
    public void setUp() {
        ControllerCenter.init(RuntimeEnvironment.getApplication(), "AppKey1", "secret1", "http://127.0.0.1:9");
    }

    /**
     * J19: a cached log is read back and handed to a send task; the upload stops at the hidden request
     * method (no request is made), so the task reports failure and the log stays cached.
     */
    @Test
    public void cachedLogStaysWhenUploadStops() {
        assertTrue(CacheManager.getInstance().put("t1", "{\"k\":1}".getBytes()));
        List<LogDto> logs = CacheManager.getInstance().getLogDto(5, new LogFileFilter());
        assertEquals(1, logs.size());
        LogDto log = logs.get(0);
        assertEquals("t1", log.getLogType());
        // The body {"k":1} is 7 bytes long, which is the size getBodySize must report for the
        // cached file.
        assertEquals(7L, log.getBodySize());
        new LogSendTask(log, new DefaultLogSender(), "task1").run();
        assertTrue(log.getFile().exists());
    }

    /** Flow-limit windows: sizes add up per interval; an interval resets only once it has elapsed. */
    @Test
    public void flowCountersAddUpAndResetPerWindow() throws Exception {
        FlowLimiter limiter = FlowLimiter.getInstance();
        Field prefsField = FlowLimiter.class.getDeclaredField("prefs");
        prefsField.setAccessible(true);
        Field intervalsField = FlowLimiter.class.getDeclaredField("intervalByKey");
        intervalsField.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Long> intervals = (Map<String, Long>) intervalsField.get(null);
        SharedPreferences prefs = (SharedPreferences) prefsField.get(limiter);
        // Clearing the preferences first makes every counter start from zero, so that 100 plus 50
        // gives exactly 150.
        prefs.edit().clear().commit();

        limiter.handleMessage(size(100));
        limiter.handleMessage(size(50));
        // Both size messages count in every window at once, so each interval key in the map reads
        // 150.
        for (String key : intervals.keySet()) {
            assertEquals(150L, prefs.getLong(key, 0L));
        }

        // Nothing has elapsed yet: a reset request keeps the counts.
        String hourKey = keyOf(intervals, 3600000L);
        // The hour window's start is still recent, so this reset must leave the count at 150.
        limiter.handleMessage(reset(hourKey, 3600000L));
        assertEquals(150L, prefs.getLong(hourKey, 0L));

        // Move every window start two hours back: the hour window resets, the day window keeps counting.
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Only stored longs above 10^12 are treated as window start times in epoch
            // milliseconds; byte counts such as 150 stay far below that value and are left alone.
            if (entry.getValue() instanceof Long && (Long) entry.getValue() > 1000000000000L) {
                // Now minus 7,200,000 ms puts every start two hours back. That is past the hour
                // window's 3,600,000 ms but well inside the day window's 86,400,000 ms.
                editor.putLong(entry.getKey(), System.currentTimeMillis() - 7200000L);
            }
        }
        editor.commit();
        String dayKey = keyOf(intervals, 86400000L);
        limiter.handleMessage(reset(hourKey, 3600000L));
        limiter.handleMessage(reset(dayKey, 86400000L));
        // Using -1 as the default makes a removed key fail, so the reset has to write the count
        // back as 0 rather than delete it.
        assertEquals(0L, prefs.getLong(hourKey, -1L));
        assertEquals(150L, prefs.getLong(dayKey, 0L));
    }

    private static Message size(int bytes) {
        Message message = Message.obtain();
        message.what = 0;
        message.obj = "t1";
        message.arg1 = bytes;
        return message;
    }

    private static Message reset(String key, long interval) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = key;
        // The interval travels in the int field arg1. 86,400,000 is below Integer.MAX_VALUE
        // (2,147,483,647), so the cast keeps both lengths used here intact.
        message.arg1 = (int) interval;
        return message;
    }

    private static String keyOf(Map<String, Long> intervals, long interval) {
        for (Map.Entry<String, Long> entry : intervals.entrySet()) {
            // The comparison unboxes the Long and compares it with the long interval by value, so
            // the lookup does not depend on object identity.
            if (entry.getValue() == interval) {
                return entry.getKey();
            }
        }
        // Reaching this point means FlowLimiter has no window of that length, and the test fails
        // with that interval in the message.
        throw new AssertionError("no interval " + interval);
    }
}
