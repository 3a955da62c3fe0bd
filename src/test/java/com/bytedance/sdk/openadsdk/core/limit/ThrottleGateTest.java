/*
 * Tests ThrottleGate through an anonymous subclass whose window length and call limit come from
 * the helper's arguments. The tests drive acquire with string keys, then check the blocked state,
 * the most frequent key, and that room comes back once old calls fall out of the window.
 */
package com.bytedance.sdk.openadsdk.core.limit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J23: the sliding-window gate lets max calls through per window, then blocks until the window frees up. */
@RunWith(RobolectricTestRunner.class)
public class ThrottleGateTest {

    private static ThrottleGate gate(final int max, final long windowMs) {
        return new ThrottleGate() {
            @Override
            protected long getWindowMillis() {
                return windowMs;
            }

            @Override
            protected int getMaxCount() {
                return max;
            }
        };
    }

    @Test
    public void blocksAboveLimitAndUnblocksAfterWindow() {
        ThrottleGate gate = gate(2, 60_000);
        // acquire returns true when a call is refused: with max 2, the first two calls pass with
        // false and the third is over the limit, so it returns true and the gate reports blocked.
        assertFalse(gate.acquire("a"));
        assertFalse(gate.acquire("a"));
        assertTrue(gate.acquire("b"));
        assertTrue(gate.isBlocked());
        // Key a made two of the three recorded calls, so it is the most frequent.
        assertEquals("a", gate.getMostFrequentKey());

        // Advancing the main looper's clock 61 seconds, one past the 60-second window, is what
        // lets the gate report unblocked here.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertFalse(gate.isBlocked());
    }

    @Test
    public void expiredRecordMakesRoom() throws InterruptedException {
        // A 20 ms window with max 1: the second x is refused; after sleeping 40 ms, twice the
        // window, the old record has expired and a call with another key passes.
        ThrottleGate gate = gate(1, 20);
        assertFalse(gate.acquire("x"));
        assertTrue(gate.acquire("x"));
        Thread.sleep(40);
        assertFalse(gate.acquire("y"));
    }
}
