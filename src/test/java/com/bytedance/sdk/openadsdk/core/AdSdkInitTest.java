package com.bytedance.sdk.openadsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The ad SDK's start: with the app's context it sets up each part in order and goes on past a part
 * that stops; the components' HTTP client stops at the SDK's app id, a hidden number.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkInitTest {

    @Test
    public void theStartSetsUpEachPartAndGoesOnPastTheHttpClient() {
        assertTrue(AdSdkInit.init(RuntimeEnvironment.getApplication()));
        assertTrue(AdSdkInit.isInitialized());
        List<String> steps = AdSdkInit.getSteps();
        assertEquals(10, steps.size());
        assertEquals("thread pools: ok", steps.get(0));
        assertTrue(steps.get(3), steps.get(3).startsWith("http client: stopped (java.lang.NumberFormatException"));
        assertEquals("download layer: ok", steps.get(7));
        assertEquals("settings fetch: ok", steps.get(9));
        assertTrue(AdSdkInit.isDownloadReady());
        // A second start changes nothing.
        assertTrue(AdSdkInit.init(RuntimeEnvironment.getApplication()));
        assertEquals(10, AdSdkInit.getSteps().size());
    }
}
