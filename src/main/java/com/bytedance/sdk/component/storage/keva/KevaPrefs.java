/*
 * Adapts a repository from an external key-value library to the KeyValueStore interface, passing
 * every get and put straight to that repository. A synchronized static factory initializes the
 * library once, reuses one instance per repository name, and returns null once the store has been
 * disabled. Disabling is permanent: any Throwable during creation, or a failed library load
 * reported through the callback, clears the static enabled flag, and nothing here sets it back.
 */
package com.bytedance.sdk.component.storage.keva;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.keva.p;
import com.bytedance.keva.ut;
import com.bytedance.keva.yp;
import com.bytedance.sdk.component.storage.AppContextHolder;
import com.bytedance.sdk.component.storage.KeyValueStore;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KevaPrefs implements KeyValueStore {

    /**
     * Keyed by name alone, so a later request for the same name gets the first instance even if it
     * asks for different sync or multi-process flags.
     */
    private static final Map<String, KeyValueStore> repoCache = new HashMap<>();
    private static volatile boolean initialized = false;
    private static volatile boolean enabled = true;
    private p repo;

    public static synchronized KeyValueStore getInstance(Context context, String name, boolean sync, int enableMultiProcess) {
        if (!enabled) {
            return null;
        }
        try {
            // initialized takes initKeva's result. If no context is available, the call continues
            // with the library uninitialized, and the next call tries again.
            if (!initialized) {
                initialized = initKeva(context);
            }
            // Fall back to the default repo name when none is given
            if (TextUtils.isEmpty(name)) {
                name = decrypt_string.decrypt(new int[]{53182, 202, 202, 225, 223, 218, 225, 205, 218, 213, 225, 213, 219, 200, 223});
            }
            // enabled is read again after each step because initialization can turn it off through
            // the load callback; an instance is cached only while the flag is still on.
            if (!enabled) {
                return null;
            }
            KeyValueStore prefs = repoCache.get(name);
            if (prefs == null) {
                prefs = new KevaPrefs(name, sync, enableMultiProcess);
                if (enabled) {
                    repoCache.put(name, prefs);
                }
            }
            if (!enabled) {
                return null;
            }
            return prefs;
        } catch (Throwable th) {
            enabled = false;
            return null;
        }
    }

    private static boolean initKeva(Context context) {
        // A null argument falls back to the context kept by AppContextHolder; false is returned
        // only when both are null.
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        if (context == null) {
            return false;
        }
        yp keva = yp.p();
        // The logging callbacks do nothing; only the library-load hook has behavior.
        keva.p(new ut() {
            
            @Override
            public void yp(String name) {

            }

            @Override
            public void p(String level, int header) {

            }

            @Override
            public void p(int level, String header, String categories, Object msg, String tr) {

            }

            @Override
            public void p(int level, String header, String categories, Object msg, Throwable tr) {

            }

            @Override
            public void p(String name) {
                try {
                    super.p(name);
                } catch (Throwable th) {
                    // A failing library load disables the store for good
                    enabled = false;
                    // Reports the failure to the five-argument p above, which does nothing in this
                    // class, so the error is dropped.
                    p(1, null, null, null, th);
                }
            }
        });
        keva.p(context);
        return true;
    }

    private KevaPrefs(String groupName, boolean isSync, int enableMultiProcess) {
        // Any value other than 1 selects getRepoSync, and only 1 selects getRepo. In both paths
        // the sync argument picks mode 1 when true and 0 when false.
        if (enableMultiProcess != 1) {
            initRepoSync(groupName, isSync);
        } else {
            initRepo(groupName, isSync);
        }
    }

    private void initRepo(String mName, boolean isSupportMultiProcess) {
        if (isSupportMultiProcess) {
            repo = p.getRepo(mName, 1);
        } else {
            repo = p.getRepo(mName, 0);
        }
    }

    private void initRepoSync(String mName, boolean isSupportMultiProcess) {
        if (isSupportMultiProcess) {
            repo = p.getRepoSync(mName, 1);
        } else {
            repo = p.getRepoSync(mName, 0);
        }
    }

    @Override
    public void putInt(String key, int value) {
        repo.storeInt(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        repo.storeLong(key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        repo.storeFloat(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        repo.storeBoolean(key, value);
    }

    @Override
    public void putString(String key, String value) {
        repo.storeString(key, value);
    }

    @Override
    public void putStringSet(String key, Set<String> value) {
        repo.storeStringSet(key, value);
    }

    @Override
    public int getInt(String key, int value) {
        return repo.getInt(key, value);
    }

    @Override
    public long getLong(String key, long value) {
        return repo.getLong(key, value);
    }

    @Override
    public float getFloat(String key, float value) {
        return repo.getFloat(key, value);
    }

    @Override
    public boolean getBoolean(String key, boolean value) {
        return repo.getBoolean(key, value);
    }

    @Override
    public String getString(String key, String value) {
        return repo.getString(key, value);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> value) {
        return repo.getStringSet(key, value);
    }

    @Override
    public Map<String, ?> getAll() {
        return repo.getAll();
    }

    @Override
    public void remove(String key) {
        repo.erase(key);
    }

    @Override
    public void clear() {
        repo.clear();
    }

}
