package com.bytedance.sdk.openadsdk.core.config.report;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J14: the device and settings report (submitted by the SDK start's device-info step when the
 * device is online) is posted to the settings server, whose URL format is a hidden string; the
 * send fails and every settings key is marked with the transport error 1007.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceReportTest {

    @Test
    public void aFailedReportMarksEverySettingsKey() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        SdkSettings.getInstance().setSettingEntries(new JSONObject()
                .put("video", new JSONObject().put("v", 1))
                .put("splash", new JSONObject().put("v", 2)));
        DeviceReporter.getInstance().submit();
        SettingsReportHandler results = SettingsReportHandler.getInstance();
        for (int i = 0; i < 100 && results.getResult("splash") == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(Integer.valueOf(1007), results.getResult("video"));
        assertEquals(Integer.valueOf(1007), results.getResult("splash"));
    }
}
