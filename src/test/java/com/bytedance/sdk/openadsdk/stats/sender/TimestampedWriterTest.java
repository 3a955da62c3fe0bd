/*
 * Checks TimestampedWriter: it first calls the writer chained in next, then adds one key holding
 * the current time in milliseconds.
 */
package com.bytedance.sdk.openadsdk.stats.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Iterator;

/**
 * J8: a report JSON gets the current time (after the chained writer has written).
 */
public class TimestampedWriterTest {

    @Test
    public void chainedWriterRunsThenTimeIsAdded() throws Exception {
        TimestampedWriter writer = new TimestampedWriter();
        // The chained writer adds one known key, so any other key must come from
        // TimestampedWriter.
        writer.next = new JsonWriter() {
            @Override
            public void write(JSONObject json) throws org.json.JSONException {
                json.put("event", "show");
            }
        };
        JSONObject json = new JSONObject();
        long before = System.currentTimeMillis();
        writer.write(json);
        long after = System.currentTimeMillis();

        // Two keys: the chained writer's "event" and one time key, whose name the test does not
        // fix.
        assertEquals(2, json.length());
        assertEquals("show", json.getString("event"));
        // The time key is found by elimination. Its value must lie between the clock readings
        // taken before and after the write, which shows that it is read during the write.
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!key.equals("event")) {
                long time = json.getLong(key);
                assertTrue(time >= before && time <= after);
            }
        }
    }
}
