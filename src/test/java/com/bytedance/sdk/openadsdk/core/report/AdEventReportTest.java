package com.bytedance.sdk.openadsdk.core.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.av.dispatch.BatchResult;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.task.log.ErrorReporter;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.dispatch.ActionDispatcher;
import com.bytedance.sdk.openadsdk.stats.sender.JsonCallback;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J15: an ad's event reports are built from the ad and the caller's fields (the ad's slot code and
 * type, the page and tag, the caller's own fields, the SDK's version in the extras) and queued on
 * the SDK's channel of the event log, which sends them as one batch of ten. The batch goes to the signed
 * upload, which finds its channel and stops there, as nothing sets the channel's upload settings, so
 * nothing reaches a server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdEventReportTest {

    @Test
    public void tenReportsLeaveAsOneBatchForTheSignedUpload() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        AdModel ad = new AdModel();
        ad.setAdId("ad-1");
        ad.setCodeId("code-7");
        ad.setSlotType("5");
        // A channel that an earlier test started can lose its thread's start message, as Robolectric
        // clears every looper between tests; this test starts the channel afresh.
        Field started = ActionDispatcher.class.getDeclaredField("channel");
        started.setAccessible(true);
        started.set(null, null);
        // Earlier tests in this JVM send on the SDK's channel too: their batches, flushed 200 ms
        // after their last report, are let go first, and only this test's batch is counted.
        RequestConfig channel = ActionDispatcher.getChannel().getConfig();
        long sent;
        do {
            sent = ErrorReporter.get(BatchResult.CacheMetrics.sendStarted(), channel);
            Thread.sleep(300);
        } while (ErrorReporter.get(BatchResult.CacheMetrics.sendStarted(), channel) != sent);
        final JSONObject[] built = new JSONObject[1];
        for (int i = 0; i < 10; i++) {
            final int n = i;
            AdEventSender.sendReport(ad, "page", "show", new JsonCallback() {
                @Override
                public void apply(JSONObject json) throws org.json.JSONException {
                    json.put("n", n);
                    built[0] = json;
                }
            });
        }
        for (int i = 0; i < 400 && ErrorReporter.get(BatchResult.CacheMetrics.sendStarted(), channel) == sent; i++) {
            Thread.sleep(25);
        }
        assertEquals(sent + 1, ErrorReporter.get(BatchResult.CacheMetrics.sendStarted(), channel));
        // The last report carries the caller's field and, under hidden keys, the ad's fields.
        assertEquals(9, built[0].getInt("n"));
        List<Object> values = new ArrayList<>();
        for (Iterator<String> keys = built[0].keys(); keys.hasNext(); ) {
            values.add(built[0].get(keys.next()));
        }
        assertTrue(values.toString(), values.containsAll(Arrays.asList("code-7", "page", "show", 5L)));
        assertTrue(values.toString(), values.toString().contains("\"" + ActionDispatcher.sdkVersion + "\""));
    }
}
