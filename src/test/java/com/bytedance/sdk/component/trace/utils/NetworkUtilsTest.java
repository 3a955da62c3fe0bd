package com.bytedance.sdk.component.trace.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * J9: diagnostics run device commands and read their output line by line. The ping command line
 * and the connectivity service name are hidden strings, so a ping gives the code's "no output"
 * value and, with Wi-Fi up, the network type is the "unknown" its catch gives.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void commandOutputIsReadAndPingAndNetworkTypeStopAtHiddenNames() {
        String out = NetworkUtils.execCommand("printf a\\nb");
        String separator = out.substring(1, out.indexOf('b'));
        assertEquals("a" + separator + "b" + separator, out);
        assertEquals(-1, NetworkUtils.getPingIntValue("https://127.0.0.1/x", 1, 1, 1));

        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, NetworkUtils.getNetworkType(context));
        assertFalse(NetworkUtils.isNetworkConnected(context));
    }
}
