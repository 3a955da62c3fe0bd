package com.bytedance.sdk.openadsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.sdk.component.eventlog.core.LogUploader;
import com.bytedance.sdk.component.panglearmor.ContextProvider;
import com.ss.android.downloadlib.DownloadAdManager;
import com.ss.android.socialbase.appdownloader.AppDownloadManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad SDK's start: with the app's context it sets up each part in order and goes on past a part
 * that stops (the components' HTTP client stops at the SDK's app id, a hidden number), so the
 * download layer after it starts (the download engine hands its events to the ad download layer).
 * A second start changes nothing. The crash hook it installs is
 * tested with the crash count (jz/CrashRecordTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkInitTest {

    @Test
    public void theStartSetsUpEachPartAndGoesOnPastTheHttpClient() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(AdSdkInit.init(app));
        assertTrue(AdSdkInit.isInitialized());
        // The start runs once per process (here, the first test's application).
        assertNotNull(ContextProvider.getContext());
        assertTrue(AdSdkInit.isDownloadReady());
        assertSame(DownloadAdManager.getInstance(), AppDownloadManager.getInstance().getDownloadEventHandler());
        assertEquals(10, AdSdkInit.getSteps().size());
        assertTrue(AdSdkInit.getSteps().toString(), AdSdkInit.getSteps().toString().contains("http client: stopped"));
        // A report's upload after the start finds the SDK's event-log channel and sends nothing (no upload settings).
        assertNull(LogUploader.getInstance().upload(new JSONObject().put("event", "start")));
        Thread.UncaughtExceptionHandler hook = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(AdSdkInit.init(app));
        assertEquals(10, AdSdkInit.getSteps().size());
        assertSame(hook, Thread.getDefaultUncaughtExceptionHandler());
    }
}
