/*
 * Calls two static helpers of AdEventReporter directly: a per-key counter that returns the count
 * after incrementing, and a recent-log append that returns the joined text of the entries it
 * keeps.
 */
package com.bytedance.sdk.component.av;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.component.av.task.log.AdEventReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J15: the event stats keep per-key counts and a ring of the last ten log entries. */
@RunWith(RobolectricTestRunner.class)
public class EventStatsTest {

    @Test
    public void keyCountsStartAtOneAndIgnoreEmptyKeys() {
        assertEquals(1, AdEventReporter.incrementKeyCount("stats-k"));
        assertEquals(2, AdEventReporter.incrementKeyCount("stats-k"));
        assertEquals(0, AdEventReporter.incrementKeyCount(""));
    }

    @Test
    public void recentLogKeepsOnlyTheLastTenEntries() {
        String joined = null;
        // Twelve appends into a ring of ten push out entry0 and entry1.
        for (int i = 0; i < 12; i++) {
            joined = AdEventReporter.appendRecentLog("entry" + i + ";");
        }
        // Each entry ends in a semicolon, so entry1; cannot match inside entry10; or entry11;.
        assertEquals(false, joined.contains("entry0;"));
        assertEquals(false, joined.contains("entry1;"));
        assertEquals(true, joined.contains("entry2;"));
        assertEquals(true, joined.contains("entry11;"));
    }
}
