package com.bytedance.sdk.openadsdk.core.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bytedance.sdk.component.utils.StringUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkInit;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfoManager;
import com.bytedance.sdk.openadsdk.core.support.DeviceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J13: the device and app info the SDK's requests carry is built from the device (screen,
 * network, memory, app, the last IP address found); the device's memory and CPU rating stops at a
 * hidden default.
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

    @Test
    public void aFoundAddressStoredAsDeviceInfoStoresItIsReadBackAsThatAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdSdkInit.init(app);
        // A change of network type ends the addresses kept in memory, so the stored record is read.
        DeviceInfo.registerNetChangeListener(app);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        SettingsStore.getInstance().saveIpv4(StringUtils.encode("192.0.2.7"));
        assertEquals("192.0.2.7", DeviceInfo.loadIpAddresses(true)[0]);
    }
}
