package com.bytedance.sdk.component.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J8: a config update reaches its SDK id's manager and prefs. Every JSON key of the config is a
 * hidden string, so nothing is parsed: the config keeps its defaults and the stored value is the
 * code's fallback text.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Test
    public void updateIsSavedUnderTheManagersPrefsAndStopsAtTheHiddenKeys() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int sdkId = 5001;
        CacheManagerHolder.Manager manager = CacheManagerHolder.getInstance().getOrCreateManager(sdkId, context);
        manager.prepare();
        ConfigStore store = manager.getConfigStore();

        store.updateConfig(new JSONObject().put("debug", 1).put("max_retries", 3));

        assertTrue(manager.getLastUpdateTime() > 0);
        assertEquals(10, store.getConfig().maxRetries);
        SharedPreferences prefs = context.getSharedPreferences(manager.getPrefsName(), Context.MODE_PRIVATE);
        assertEquals(1, prefs.getAll().size());

        manager.start();
        assertEquals(10, store.getConfig().maxRetries);
    }
}
