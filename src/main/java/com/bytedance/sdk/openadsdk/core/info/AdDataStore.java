/*
 * Keeps JSON arrays of small entry objects under string keys, in one of two SharedPreferences
 * files or in the provider store when AdSettings enables it, with needEncrypt choosing the side on
 * every read and write. update appends an entry and delete removes one, each reading, changing and
 * rewriting the whole array through getString and putString. loadDataList and loadSecureDataList
 * return the array as currently stored, then rebuild it in the background from the template cache
 * or the express cache and write it back when it differs. When AdSettings.checkLevel rejects the
 * type, both loaders take the array from elsewhere without touching storage.
 */
package com.bytedance.sdk.openadsdk.core.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.cache.TemplateCacheUtils;
import com.bytedance.sdk.component.adexpress.template.model.TemplateRef;
import com.bytedance.sdk.component.adexpress.template.model.CachedTemplate;
import com.bytedance.sdk.component.q.e.storage.ProviderStore;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.nativeexpress.cache.CacheRecord;
import com.bytedance.sdk.openadsdk.core.nativeexpress.cache.ExpressCacheManager;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores JSON arrays of entries in SharedPreferences, or in the provider store when enabled.
 */
public class AdDataStore {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AdDataStore instance;

    public static AdDataStore getInstance() {
        if (instance == null) {
            synchronized (AdDataStore.class) {
                if (instance == null) {
                    // Constructing opens both preference files through AppContext.getContext(), so
                    // that context must be available before the first call.
                    instance = new AdDataStore();
                }
            }
        }
        return instance;
    }


    /**
     * Same as delete with needEncrypt false, so only the defaultPrefs side (or its provider-store
     * name) is touched.
     */
    public void removeEntry(String key, String id) {
        delete(key, id, false);
    }

    /**
     * Rewrites the array without the first object whose decoded field equals id. An empty key or
     * id, nothing stored or no match writes nothing. With two entries for the same id, one call
     * leaves one of them. An object lacking that field makes getString throw, which ends the
     * search with nothing removed, and every error is swallowed.
     */
    public void delete(String key, String id, boolean needEncrypt) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            String dataString = getString(key, null, needEncrypt);
            if (TextUtils.isEmpty(dataString)) {
                return;
            }

            JSONArray dataArray = new JSONArray(dataString);
            if (dataArray.length() > 0) {
                int postion = -1;
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject info = dataArray.optJSONObject(i);

                    if (info != null && id.equals(info.getString(decrypt_string.decrypt(new int[]{62189, 132, 137})))) {
                        postion = i;
                        break;
                    }
                }
                if (postion != -1) {
                    dataArray.remove(postion);
                    // The whole array goes back as one string even for a single removal, because
                    // the store keeps it as one value.
                    putString(key, dataArray.toString(), needEncrypt);
                }
            }

        } catch (Exception exception) {
        }
    }

    public void saveEntry(String key, TemplateRef data) {
        update(key, data, false);
    }

    /**
     * Appends the entry to the array stored under the key.
     */
    public void update(String key, TemplateRef data, boolean needEncrypt) {
        // No duplicate check is made: saving the same id twice leaves two entries, and a later
        // delete removes only the first.
        if (data == null || data.getId() == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            String value = getString(key, null, needEncrypt);
            JSONArray dataArray = null;
            // null means nothing is stored yet. An empty or corrupt string fails in the JSONArray
            // constructor, and the catch then leaves the store unchanged.
            if (value == null) {
                dataArray = new JSONArray();
            } else {
                dataArray = new JSONArray(value);
            }
            JSONObject dataObject = new JSONObject();
            dataObject.put(decrypt_string.decrypt(new int[]{54847, 86, 91}), data.getId());
            dataObject.put(decrypt_string.decrypt(new int[]{52446, 179, 186, 235}), data.getData());
            dataArray.put(dataObject);
            putString(key, dataArray.toString(), needEncrypt);
        } catch (Exception e) {

        }

    }

    /**
     * The caller gets the value read before the background task runs, so a refresh shows up only
     * on a later call. A missing, empty or unparseable value returns null. When checkLevel rejects
     * type, AppContext's data provider supplies the array and no refresh is scheduled.
     */
    public JSONArray loadDataList(String templateInfosKey, int type) {
        if (!AdSettings.getInstance().checkLevel(type)) {
            return AppContext.getDataProvider().getTemplateArray(templateInfosKey);
        }
        try {
            final String dataString = getString(templateInfosKey, null, false);
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{6583, 195, 218, 199, 219, 232, 194, 199, 211, 214, 195, 210, 195, 222, 218, 210})) {
                // Rebuilds the array from the template cache and stores it if it changed

                @Override
                public void run() {
                    try {
                        // Only each cached template's id and md5 are copied, under the decoded
                        // keys, so the rebuilt array replaces whatever other fields were stored.
                        Set<CachedTemplate> dataSet = TemplateCacheUtils.queryInfos(templateInfosKey, false);
                        JSONArray dataArray = new JSONArray();
                        boolean modified = false;
                        if (dataSet != null && dataSet.size() > 0) {
                            modified = true;
                            Iterator<CachedTemplate> iterator = dataSet.iterator();
                            while (iterator.hasNext()) {
                                CachedTemplate entry = iterator.next();
                                if (entry != null) {
                                    JSONObject dataObject = new JSONObject();
                                    dataObject.put(decrypt_string.decrypt(new int[]{11866, 51, 62}), entry.getId());
                                    dataObject.put(decrypt_string.decrypt(new int[]{9890, 207, 198, 151}), entry.getMd5());
                                    dataArray.put(dataObject);
                                }
                            }
                        }
                        // String.equals(null) is false, so when nothing was stored the array is
                        // always written, even "[]" from an empty cache. Otherwise it is written
                        // only when its text differs, and that text also depends on the set's
                        // iteration order.
                        if ((dataString == null && modified == true) || !dataArray.toString().equals(dataString)) {
                            putString(templateInfosKey, dataArray.toString(), false);
                        }
                    } catch (Exception e) {

                    }
                }
            });
            if (TextUtils.isEmpty(dataString)) {
                return null;
            }
            return new JSONArray(dataString);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Same flow as loadDataList, but on the encryptedPrefs side and fed from ExpressCacheManager.
     * When checkLevel rejects type, buildNativeArray builds the array straight from that cache.
     */
    public JSONArray loadSecureDataList(final String key, int type) {
        if (!AdSettings.getInstance().checkLevel(type)) {
            return buildNativeArray(key);
        }
        try {
            final String dataString = getString(key, null, true);
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{47408, 68, 93, 64, 92, 111, 69, 64, 84, 81, 68, 85, 68, 89, 93, 85})) {
                // Rebuilds the array from the express cache and stores it if it changed

                @Override
                public void run() {
                    try {
                        Set<CacheRecord> dataSet = ExpressCacheManager.getInstance().getEntries(key);
                        JSONArray dataArray = new JSONArray();
                        boolean modified = false;
                        if (dataSet != null && dataSet.size() > 0) {
                            modified = true;
                            Iterator<CacheRecord> iterator = dataSet.iterator();
                            while (iterator.hasNext()) {
                                CacheRecord entry = iterator.next();
                                if (entry != null) {
                                    JSONObject dataObject = new JSONObject();
                                    String valueString = entry.getCacheKey();
                                    // split takes a regular expression. A cache key must yield
                                    // exactly two parts: the second becomes the stored identifier,
                                    // and keys that split any other way are skipped.
                                    String[] values = valueString.split(decrypt_string.decrypt(new int[]{18312, 215}));
                                    if (values.length != 2) {
                                        continue;
                                    }
                                    dataObject.put(decrypt_string.decrypt(new int[]{30761, 64, 77}), values[1]);
                                    dataObject.put(decrypt_string.decrypt(new int[]{21710, 163, 170, 251}), entry.getData());
                                    dataArray.put(dataObject);
                                }
                            }
                        }
                        if ((dataString == null && modified == true) || !dataArray.toString().equals(dataString)) {
                            putString(key, dataArray.toString(), true);
                        }
                    } catch (Exception e) {

                    }
                }
            });
            if (TextUtils.isEmpty(dataString)) {
                return null;
            }
            return new JSONArray(dataString);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns null rather than an empty array when the cache has nothing for the key, and after
     * logging any failure. Otherwise the result can still be empty when every cache key was
     * skipped.
     */
    public JSONArray buildNativeArray(String key) {
        try {
            Set<CacheRecord> dataSet = ExpressCacheManager.getInstance().getEntries(key);
            if (dataSet == null || dataSet.size() == 0) {
                return null;
            }
            JSONArray array = new JSONArray();
            Iterator<CacheRecord> iterator = dataSet.iterator();
            while (iterator.hasNext()) {
                CacheRecord entry = iterator.next();
                if (entry != null) {
                    JSONObject obj = new JSONObject();
                    String valueString = entry.getCacheKey();
                    String[] values = valueString.split(decrypt_string.decrypt(new int[]{60959, 64}));
                    if (values.length != 2) {
                        continue;
                    }
                    obj.put(decrypt_string.decrypt(new int[]{63834, 51, 62}), values[1]);
                    obj.put(decrypt_string.decrypt(new int[]{48554, 199, 206, 159}), entry.getData());
                    array.put(obj);
                }
            }
            return array;
        } catch (Exception e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{60450, 96, 75, 70, 109, 82, 86, 118, 79, 82, 78, 111, 67, 76, 67, 69, 71, 80}), decrypt_string.decrypt(new int[]{54774, 145, 147, 130, 163, 145, 147, 152, 166, 151, 132, 147, 152, 130, 162, 134, 154, 191, 146, 133, 204, 214}), e);
        }
        return null;
    }

    /**
     * Both files are opened once per instance; each call picks one by needEncrypt, true selecting
     * encryptedPrefs.
     */
    private volatile SharedPreferences defaultPrefs = AppContext.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{25409, 50, 49, 30, 37, 56, 47, 32, 44, 40, 34, 30, 53, 44, 49, 45, 30, 34, 46, 47, 39, 40, 38}), Context.MODE_PRIVATE);
    private volatile SharedPreferences encryptedPrefs = AppContext.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{41550, 61, 62, 17, 42, 55, 32, 47, 35, 39, 45, 17, 58, 35, 62, 34, 17, 45, 33, 32, 40, 39, 41, 17, 56, 125}), Context.MODE_PRIVATE);

    public void putString(String key, String value, boolean needEncrypt) {
        try {

            SharedPreferences sp = needEncrypt ? encryptedPrefs : defaultPrefs;
            // The same two names as the preference files, so on the provider path entries are
            // keyed by that name as well as by key.
            String spName = needEncrypt ? decrypt_string.decrypt(new int[]{28703, 108, 111, 64, 123, 102, 113, 126, 114, 118, 124, 64, 107, 114, 111, 115, 64, 124, 112, 113, 121, 118, 120, 64, 105, 44}) : decrypt_string.decrypt(new int[]{60659, 128, 131, 172, 151, 138, 157, 146, 158, 154, 144, 172, 135, 158, 131, 159, 172, 144, 156, 157, 149, 154, 148});

            // The setting is read on every call, so switching it moves later reads and writes to
            // the other store; this code copies nothing between them.
            if (AdSettings.getInstance().useProviderStore()) {
                ProviderStore.putString(spName, key, value);
            } else {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, value);
                // apply() returns before the disk write finishes, but the in-memory value changes
                // at once, so an immediate getString on the same file sees it. Any Throwable here
                // is swallowed.
                editor.apply();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The value argument is the default, returned when the key is absent and also when anything
     * throws.
     */
    public String getString(String key, String value, boolean needEncrypt) {
        try {
            SharedPreferences sp = needEncrypt ? encryptedPrefs : defaultPrefs;
            String spName = needEncrypt ? decrypt_string.decrypt(new int[]{37366, 133, 134, 169, 146, 143, 152, 151, 155, 159, 149, 169, 130, 155, 134, 154, 169, 149, 153, 152, 144, 159, 145, 169, 128, 197}) : decrypt_string.decrypt(new int[]{11422, 237, 238, 193, 250, 231, 240, 255, 243, 247, 253, 193, 234, 243, 238, 242, 193, 253, 241, 240, 248, 247, 249});

            if (AdSettings.getInstance().useProviderStore()) {
                return ProviderStore.getString(spName, key, value);
            }

            return sp.getString(key, value);
        } catch (Throwable e) {
        }
        return value;
    }

    /** The template array stored under the key, as last written; empty when none or unreadable. */
    public JSONArray getTemplateArray(String key) {
        try {
            // Unlike loadDataList, this never returns null and does no level check or refresh. An
            // empty or corrupt string falls to the catch and yields an empty array.
            String value = getString(key, null, false);
            return value == null ? new JSONArray() : new JSONArray(value);
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
