package com.bytedance.sdk.component.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J8: a config update reaches its SDK id's manager and prefs, and is reported to the host's
 * listener under that SDK id. Every JSON key of the config is a hidden string, so nothing is
 * parsed: the config keeps its defaults and the stored and reported value is the code's fallback text.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Test
    public void updateIsSavedUnderTheManagersPrefsAndStopsAtTheHiddenKeys() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        int sdkId = 5001;
        CacheManagerHolder.Manager manager = CacheManagerHolder.getInstance().getOrCreateManager(sdkId, context);
        final Map<String, Object> reported = new HashMap<>();
        manager.setConfigListener(new ConfigListener() {
            @Override public Context getContext() { return context; }
            @Override public int getAppId() { return 5001; }
            @Override public int getSdkVersionCode() { return 1; }
            @Override public String getDeviceId() { return "device"; }
            @Override public String getAppName() { return "app"; }
            @Override public String getChannel() { return "channel"; }
            @Override public String[] getHosts() { return new String[0]; }
            @Override public Address getLocation(Context c) { return null; }
            @Override public String getString(Context c, String key, String def) { return def; }
            @Override public void putAll(Context c, Map<String, ?> map) { reported.putAll(map); }
        });
        manager.prepare();
        ConfigStore store = manager.getConfigStore();

        store.updateConfig(new JSONObject().put("debug", 1).put("max_retries", 3));

        assertTrue(manager.getLastUpdateTime() > 0);
        assertEquals(10, store.getConfig().maxRetries);
        SharedPreferences prefs = context.getSharedPreferences(manager.getPrefsName(), Context.MODE_PRIVATE);
        assertEquals(1, prefs.getAll().size());
        assertEquals(1, reported.size());
        String key = reported.keySet().iterator().next();
        assertTrue(key, key.endsWith("5001"));
        assertEquals(prefs.getAll().values().iterator().next(), reported.get(key));

        manager.start();
        assertEquals(10, store.getConfig().maxRetries);
    }
}
