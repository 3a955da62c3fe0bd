package com.bytedance.sdk.component.q.e.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.storage.AppContextHolder;
import com.bytedance.sdk.component.storage.KeyValueStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J16: prefs through the cross-process provider. The content URI's scheme and authority and the
 * value key are hidden strings, so the resolver finds no provider: a put is dropped and a get
 * gives the caller's default, without an error reaching the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderStoreTest {

    @Test
    public void putsAndGetsStopAtTheHiddenContentUri() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        assertTrue(ProviderStore.hasContext());

        ProviderStore.put("ad_settings", "count", Integer.valueOf(3));
        assertEquals(-1, ProviderStore.getInt("ad_settings", "count", -1));

        KeyValueStore store = PrefsImpl.getInstance("ad_settings");
        store.putString("name", "x");
        assertEquals("def", store.getString("name", "def"));
    }
}
