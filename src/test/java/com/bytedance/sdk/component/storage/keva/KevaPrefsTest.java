/*
 * Checks that KevaPrefs.getInstance returns one shared store per name, and that the store keeps
 * ints, string sets and booleans and supports remove and clear. The second getInstance call passes
 * a null context and different flags yet gets the same object. This shows that once a store
 * exists, only its name selects the instance.
 */
package com.bytedance.sdk.component.storage.keva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.storage.KeyValueStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** J17: the local key-value stores (Keva stand-in, SharedPreferences) keep values per name. */
@RunWith(RobolectricTestRunner.class)
public class KevaPrefsTest {

    @Test
    public void storeKeepsValuesAndIsSharedPerName() {
        KeyValueStore store = KevaPrefs.getInstance(RuntimeEnvironment.getApplication(), "tt_local", true, 0);
        store.putInt("n", 4);
        store.putStringSet("s", Collections.singleton("a"));
        store.putBoolean("b", true);

        // A null context and different flags still return the first store, so these arguments are
        // not needed for a name already created.
        KeyValueStore again = KevaPrefs.getInstance(null, "tt_local", false, 1);
        assertSame(store, again);
        assertEquals(4, again.getInt("n", 0));
        assertEquals(Collections.singleton("a"), again.getStringSet("s", null));

        again.remove("n");
        // After remove, the given default of 0 comes back.
        assertEquals(0, again.getInt("n", 0));
        // remove affected only "n", so "b" keeps its value until clear.
        assertTrue(again.getBoolean("b", false));
        again.clear();
        assertTrue(again.getAll().isEmpty());
    }
}
