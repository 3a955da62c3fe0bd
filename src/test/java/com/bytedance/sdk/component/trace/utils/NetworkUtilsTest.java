package com.bytedance.sdk.component.trace.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * J9: diagnostics run device commands and read their output line by line. The ping's URL scheme,
 * its command line and the connectivity service name are hidden strings, so a ping gives the
 * code's "no output" value and, with Wi-Fi up, the network type is the "unknown" its catch gives.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void commandOutputIsReadAndPingAndNetworkTypeStopAtHiddenNames() {
        String out = NetworkUtils.execCommand("printf a\\nb");
        // Each line read is followed by the code's (hidden) separator.
        String separator = out.substring(1, out.indexOf('b'));
        assertFalse(separator.isEmpty());
        assertEquals("a" + separator + "b" + separator, out);
        // The ping puts a (hidden) scheme before the URL, which URI can't parse, so the host is the
        // code's fallback; the (hidden) command line built around it can't start.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            assertEquals(-1, NetworkUtils.getPingIntValue("https://127.0.0.1/x", 1, 1, 1));
        } finally {
            System.setErr(err);
        }
        String trace = printed.toString();
        assertTrue(trace, trace.startsWith(IllegalArgumentException.class.getName()) && trace.contains("127.0.0.1/x"));
        assertTrue(trace, trace.contains(IOException.class.getName()));

        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, NetworkUtils.getNetworkType(context));
        assertFalse(NetworkUtils.isNetworkConnected(context));
    }
}
