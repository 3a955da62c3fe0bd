package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraFieldConfig {

    /**
     * Keyed by the JSON member names. Items that fail isValid are never added, so an absent key
     * can mean either missing or invalid input.
     */
    public Map<String, SettingItem> entries = new HashMap<>();

    /**
     * A null jast throws on optJSONObject and is caught below, leaving entries empty. An exception
     * part-way keeps the entries already added.
     */
    public ExtraFieldConfig(JSONObject jast) {
        try {
            final JSONObject entriesJson = jast.optJSONObject(decrypt_string.decrypt(new int[]{64979, 160, 166, 177, 140, 176, 188, 189, 165, 182, 161, 167, 140, 191, 186, 189, 184}));

            if (entriesJson != null) {
                final Iterator<String> iterator = entriesJson.keys();

                while (iterator.hasNext()) {
                    final String key = iterator.next();
                    // optJSONObject gives null when the member is not an object. SettingItem's
                    // first try then catches the NullPointerException and returns with type 0 and
                    // value null. isValid reports such an item invalid, so it is skipped.
                    final SettingItem item = new SettingItem(entriesJson.optJSONObject(key));

                    if (item.isValid()) {
                        entries.put(key, item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh object from all entries and puts it into json. If a SettingItem.toJson throws
     * its RuntimeException, it is printed here and json gets no member.
     */
    public void toJson(JSONObject json) {
        try {
            final JSONObject entriesJson = new JSONObject();

            for (Map.Entry<String, SettingItem> entry : entries.entrySet()) {
                entriesJson.put(entry.getKey(), entry.getValue().toJson());
            }

            json.put(decrypt_string.decrypt(new int[]{39432, 123, 125, 106, 87, 107, 103, 102, 126, 109, 122, 124, 87, 100, 97, 102, 99}), entriesJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared by the static lookups; a null request yields null, which each caller turns into its
     * own fallback.
     */
    private static ExtraFieldConfig getConfig(AdModel request) {
        if (request == null) {
            return null;
        }

        return request.getExtraFieldConfig();
    }

    /**
     * True only when the key is present and its value is non-empty. A type 3 item is stored
     * because its url is set, but its value may still be empty, so hasEntry can return false for a
     * stored entry.
     */
    public static boolean hasEntry(AdModel request, String key) {
        ExtraFieldConfig config = getConfig(request);

        if (config == null) {
            return false;
        }

        if (!config.entries.containsKey(key)) {
            return false;
        }

        String value = getEntryValue(request, key);

        return !TextUtils.isEmpty(value);
    }

    /**
     * Returns 0 for a missing model, config or entry, which cannot be told apart from a stored
     * type of 0.
     */
    public static int getEntryType(AdModel request, String key) {
        ExtraFieldConfig config = getConfig(request);

        if (config == null) {
            return 0;
        }

        SettingItem entry = config.entries.get(key);

        if (entry == null) {
            return 0;
        }

        return entry.type;
    }

    /**
     * Returns the same fixed fallback for a missing model and for a missing key. For a present
     * entry, the value is returned as parsed, possibly empty.
     */
    public static String getEntryValue(AdModel request, String key) {
        ExtraFieldConfig config = getConfig(request);

        if (config == null) {
            return decrypt_string.decrypt(new int[]{16485});
        }

        SettingItem entry = config.entries.get(key);

        if (entry == null) {
            return decrypt_string.decrypt(new int[]{16485});
        }

        return entry.value;
    }

    /**
     * Same lookup pattern as getEntryValue, with its own fallback string.
     */
    public static String getEntryName(AdModel request, String key) {
        ExtraFieldConfig config = getConfig(request);

        if (config == null) {
            return decrypt_string.decrypt(new int[]{9761});
        }

        SettingItem entry = config.entries.get(key);

        if (entry == null) {
            return decrypt_string.decrypt(new int[]{9761});
        }

        return entry.name;
    }

    /**
     * Same lookup pattern again; url is the field that isValid requires for type 3 items.
     */
    public static String getEntryUrl(AdModel request, String key) {
        ExtraFieldConfig config = getConfig(request);

        if (config == null) {
            return decrypt_string.decrypt(new int[]{994});
        }

        SettingItem entry = config.entries.get(key);

        if (entry == null) {
            return decrypt_string.decrypt(new int[]{994});
        }

        return entry.url;
    }

    /**
     * Fields stay public and mutable; each is parsed in its own try, and a failure stops parsing,
     * so later fields keep 0 or null.
     */
    public static class SettingItem {

        public int type;
        public String value;
        public String name;
        public String url;

        public SettingItem(JSONObject json) {
            try {
                type = json.optInt(decrypt_string.decrypt(new int[]{5656, 108, 97, 104, 125}));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                value = json.optString(decrypt_string.decrypt(new int[]{64410, 239, 232, 246}));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                name = json.optString(decrypt_string.decrypt(new int[]{62433, 145, 136, 133}));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                url = json.optString(decrypt_string.decrypt(new int[]{51626, 207, 201, 197, 199, 245, 198, 195, 220, 207, 245, 218, 203, 216, 203, 199, 217}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each put has its own try, and a JSONException becomes an unchecked RuntimeException.
         * org.json's put with a null value removes the key, so a null field is simply absent from
         * the output.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();

            try {
                json.put(decrypt_string.decrypt(new int[]{6380, 152, 149, 156, 137}), type);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            try {
                json.put(decrypt_string.decrypt(new int[]{9017, 76, 75, 85}), value);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            try {
                json.put(decrypt_string.decrypt(new int[]{44287, 143, 150, 155}), name);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            try {
                json.put(decrypt_string.decrypt(new int[]{40965, 96, 102, 106, 104, 90, 105, 108, 115, 96, 90, 117, 100, 119, 100, 104, 118}), url);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            return json;
        }

        /**
         * Type 3 needs a non-empty url and every other type a non-empty value. For example, type 3
         * with value "x" and url "" is rejected, while type 1 with value "x" is kept.
         */
        public boolean isValid() {
            if (3 == type) {
                return !TextUtils.isEmpty(url);
            } else {
                return !TextUtils.isEmpty(value);
            }
        }

    }
}
