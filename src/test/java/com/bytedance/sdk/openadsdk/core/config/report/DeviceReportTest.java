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
 * device is online) carries each settings entry with its switch status written in; it is posted to
 * the settings server, whose URL format is a hidden string, so the send fails and every settings
 * key is marked with the transport error 1007.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceReportTest {

    @Test
    public void aFailedReportMarksEverySettingsKey() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        JSONObject video = new JSONObject().put("v", 1);
        JSONObject splash = new JSONObject().put("v", 2);
        SdkSettings.getInstance().setSettingEntries(new JSONObject().put("video", video).put("splash", splash));
        DeviceReporter.getInstance().submit();
        SettingsReportHandler results = SettingsReportHandler.getInstance();
        for (int i = 0; i < 100 && (results.getResult("splash") == null || splash.length() < 2); i++) {
            Thread.sleep(100);
        }
        assertEquals(Integer.valueOf(1007), results.getResult("video"));
        assertEquals(Integer.valueOf(1007), results.getResult("splash"));
        // The report's settings part: each entry with its switch status (the default, as the
        // status names are hidden) under the status key.
        int status = SdkSettings.getInstance().getSwitchConfig().getStatusByName("video");
        assertEquals(2, video.length());
        assertEquals(status, video.getInt(statusKey(video)));
        assertEquals(2, splash.getInt("v"));
        assertEquals(status, splash.getInt(statusKey(splash)));
    }

    private static String statusKey(JSONObject entry) {
        java.util.Iterator<String> keys = entry.keys();
        String key = keys.next();
        return "v".equals(key) ? keys.next() : key;
    }
}
