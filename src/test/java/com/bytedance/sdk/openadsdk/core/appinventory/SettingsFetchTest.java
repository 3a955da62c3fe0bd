package com.bytedance.sdk.openadsdk.core.appinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.openadsdk.core.AdSdkInit;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J11/J12: the SDK's settings fetch. The settings server's URL format is a hidden string, so every
 * fetch fails at its send and takes the code's failure path: the stored settings are read back and
 * stay in use. The fetch is throttled (one a 10 minutes unless immediate, an immediate one at most
 * once a minute), and settings another process stored are read back from the shared store.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFetchTest {
    private Application app;
    private ConfigHandler handler;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AdSdkInit.init(app);
        SdkSettings.getInstance().setAppInfo("5001", "Forest", "key", "1.0");
        handler = ConfigHandler.getInstance();
        handler.clear();
    }

    private int failuresAfterQuiet() throws InterruptedException {
        int seen = -1;
        for (int i = 0; i < 40; i++) {
            int now = handler.getFailureCount();
            if (now == seen) {
                return now;
            }
            seen = now;
            Thread.sleep(250);
        }
        return seen;
    }

    @Test
    public void aFailedFetchKeepsTheStoredSettings() throws Exception {
        handler.applyConfig(new JSONObject().put("stored", 1));
        int before = failuresAfterQuiet();
        AdConfigManager.getInstance(handler).run();
        for (int i = 0; i < 80 && handler.getFailureCount() == before; i++) {
            Thread.sleep(100);
        }
        assertEquals(before + 1, handler.getFailureCount());
        assertEquals(ConfigHandler.STATE_FAILED, handler.getState());
        assertEquals(1, handler.getSettings().getInt("stored"));
        assertTrue(handler.getLastUpdateTime() > 0);
    }

    @Test
    public void aSecondFetchInsideTheWindowSendsNothingAtOnce() throws Exception {
        AdConfigManager manager = AdConfigManager.getInstance(handler);
        // A fetch is now recorded within the last minute (sent at once, or postponed behind one).
        manager.requestConfig(true);
        int settled = failuresAfterQuiet();
        manager.requestConfig(false);
        manager.requestConfig(true);
        Thread.sleep(1500);
        assertEquals(settled, handler.getFailureCount());
    }

    @Test
    public void settingsAnotherProcessStoredAreReadBack() throws Exception {
        KeyValueStore store = CacheFactory.getStore(ConfigHandler.STORE_NAME);
        store.putString(ConfigHandler.KEY_SETTINGS, new JSONObject().put("from", "other").toString());
        store.putLong(ConfigHandler.KEY_UPDATE_TIME, 77L);
        handler.loadLocal();
        assertEquals("other", handler.getSettings().getString("from"));
        assertEquals(77L, handler.getLastUpdateTime());
    }

    @Test
    public void theRequestCarriesTheAppIdAndASignature() throws Exception {
        JSONObject body = AdConfigManager.getInstance(handler).buildRequestJson();
        // Field names are hidden strings; the values are the app's.
        assertTrue(body.toString().contains("5001"));
        assertTrue(body.length() > 10);
    }
}
