package com.bytedance.sdk.openadsdk.core.info;

import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfoManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J13: the device and app info the SDK's requests carry is built from the device (screen,
 * network, memory, app); the device's memory and CPU rating stops at a hidden default.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoJobTest {

    @Test
    public void requestInfoIsBuiltFromTheDevice() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        JSONObject basic = DeviceInfoCollector.buildBasicInfo(RuntimeEnvironment.getApplication());
        assertTrue(basic.length() > 5);
        assertTrue(basic.toString().contains(android.os.Build.MODEL));
        JSONObject info = DeviceInfoCollector.buildInfo(RuntimeEnvironment.getApplication(), 0);
        assertTrue(info.length() > 0);
    }

    @Test
    public void theDeviceRatingStopsAtTheHiddenDefaultOfItsStoredTime() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        DeviceInfoManager manager = DeviceInfoManager.getInstance();
        // The stored rating time's default (no rating yet) is a hidden string, which is not a
        // number: the expiry check throws before any rating is computed.
        try {
            manager.reportDeviceState();
            fail("expected the hidden default to stop the rating");
        } catch (NumberFormatException expected) {
        }
    }
}
