package com.bytedance.sdk.component.q.e.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;

import com.bytedance.sdk.component.storage.AppContextHolder;
import com.bytedance.sdk.component.storage.KeyValueStore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * J16: prefs through the cross-process provider. Each put is sent to the resolver as an update of
 * a URI built from the package, the key and the store name, with the value as its one column; the
 * URI's scheme and authority are hidden strings, so no provider answers: a get gives the caller's
 * default, without an error reaching the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderStoreTest {

    @Test
    public void putsAreSentAsUpdatesAndGetsStopAtTheHiddenContentUri() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        assertTrue(ProviderStore.hasContext());

        ProviderStore.put("ad_settings", "count", Integer.valueOf(3));
        assertEquals(-1, ProviderStore.getInt("ad_settings", "count", -1));

        KeyValueStore store = PrefsImpl.getInstance("ad_settings");
        store.putString("name", "x");
        assertEquals("def", store.getString("name", "def"));

        List<ShadowContentResolver.UpdateStatement> sent = shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getUpdateStatements();
        assertEquals(2, sent.size());
        assertUpdate(sent.get(0), "count", 3);
        assertUpdate(sent.get(1), "name", "x");
    }

    private static void assertUpdate(ShadowContentResolver.UpdateStatement update, String key, Object value) {
        String uri = update.getUri().toString();
        assertTrue(uri, uri.startsWith(PackageConfig.fullPackageName) && uri.contains(key) && uri.endsWith("ad_settings"));
        ContentValues values = update.getContentValues();
        assertEquals(1, values.size());
        assertEquals(value, values.valueSet().iterator().next().getValue());
    }
}
