package com.bytedance.sdk.component.trace.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J9: diagnostics run device commands and read their output. The ping command line and the
 * connectivity service name are hidden strings, so a ping gives the code's "no output" value.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void commandOutputIsReadAndPingStopsAtTheHiddenCommand() {
        String out = NetworkUtils.execCommand("echo diag");
        assertTrue(out, out.startsWith("diag"));
        assertEquals(-1, NetworkUtils.getPingIntValue("https://127.0.0.1/x", 1, 1, 1));
    }
}
