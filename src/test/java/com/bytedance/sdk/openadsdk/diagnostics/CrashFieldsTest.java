package com.bytedance.sdk.openadsdk.diagnostics;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.event.report.ReportBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * P7 J10: the crash attribution fields. Each stats report the SDK builds (ReportBuilder, the
 * stats channel's report) carries in its device part the device id that ReportHelper puts there,
 * the Base64 of the Android id. The crash monitor's filter and callbacks (CrashFilter,
 * CrashReportParams, EnvironmentCheckTask) are taken by no monitor in this build.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashFieldsTest {

    @Test
    public void aStatsReportCarriesTheEncodedDeviceId() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        String encoded = Base64.encodeToString("device-42".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String report = ReportBuilder.create().setType("video_play_stats").toJson().toString();
        assertTrue(report, report.contains("\"" + encoded + "\""));
    }
}
