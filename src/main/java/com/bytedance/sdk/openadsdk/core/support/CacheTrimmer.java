/*
 * Caches serialized ads per type in a key-value store keyed by landing URL, wrapping each ad in
 * JSON together with its save time. saveEntries first calls delete to make room for the incoming
 * batch, then writes the batch. loadEntry reads one entry back, parses it and removes it, so a
 * cached ad is handed out once. CacheEntry orders entries by save time, so a priority queue yields
 * the oldest first.
 */
package com.bytedance.sdk.openadsdk.core.support;

import android.text.TextUtils;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.StringUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.config.AdItemGroup;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import org.json.JSONObject;

public class CacheTrimmer {
    /**
     * The natural order is ascending timestamp, so the head of a PriorityQueue is the oldest
     * entry. Compared with null, this entry ranks higher.
     */
    public static class CacheEntry implements Comparable {
        private String key;
        private long timestamp;

        @Override
        public int compareTo(Object obj) {
            return compareByTime((CacheEntry) obj);
        }

        public CacheEntry(String k, long ts) {
            this.key = k;
            this.timestamp = ts;
        }

        /**
         * Returns 1, 0 or -1 by comparison, so no long difference is ever cast to int.
         */
        public int compareByTime(CacheEntry other) {
            if (other == null) {
                return 1;
            } else if (timestamp > other.timestamp) {
                return 1;
            } else if (timestamp == other.timestamp) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Returns without touching the store when the group or its list is null, or when maxCount, the
     * cap on stored entries, is not positive.
     */
    public static void saveEntries(AdItemGroup group, int type, int maxCount) {
        if (group == null) {
            return;
        }
        if (group.getAdList() == null) {
            return;
        }

        if (maxCount <= 0) {
            return;
        }


        KeyValueStore store;
        List<AdModel> items = group.getAdList();
        int count = items.size();
        try {
            // The store name begins with the type, so each type gets its own store.
            String id = type + decrypt_string.decrypt(new int[]{11064, 103}) + decrypt_string.decrypt(new int[]{20637, 237, 239, 248, 251, 248, 233, 254, 245});
            store = CacheFactory.getStore(id);
            // Trims before writing, using the size of the incoming batch to work out how much room
            // to free.
            delete(type, maxCount, store, count);

            for (AdModel ad : items) {
                String url = ad.getLandingUrl();
                // The ad JSON is stored in encoded form; loadEntry reverses this with
                // StringUtils.decode.
                String content = StringUtils.encode(ad.toJsonObject().toString());

                JSONObject data = new JSONObject();
                data.put(decrypt_string.decrypt(new int[]{25684, 36, 38, 49, 11, 50, 49, 32, 55, 60, 11, 32, 61, 57, 49}), System.currentTimeMillis());
                data.put(decrypt_string.decrypt(new int[]{40130, 175, 167, 177, 177, 163, 165, 167}), content);
                // Entries are keyed by landing URL, so a later ad with the same URL overwrites the
                // earlier one.
                store.putString(url, data.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

    }

    private static void delete(int type, int max, KeyValueStore store, int count) {
        if (store == null) {
            return;
        }

        try {
            int needDelete;
            Map<String, ?> all = store.getAll();
            if (all == null || all.size() == 0) {
                return;
            }
            int size = all.size();
            // For types 3, 7 and 8, more than one existing entry clears the store whatever max is,
            // and the new batch is then written on top.
            if (isSpecialType(type)) {
                if (size > 1) {
                    store.clear();
                }
                return;
            }

            // If the incoming batch alone reaches the cap, all old entries are dropped; the whole
            // batch is still written afterwards, even when it exceeds max.
            if (count >= max) {
                store.clear();
                return;
            }

            // For example, size 3, count 2 and max 5 need no removal.
            if (size + count <= max) {
                return;
            }
            PriorityQueue<CacheEntry> queue = new PriorityQueue<>();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String value = entry.getValue() == null ? null : String.valueOf(entry.getValue());
                JSONObject object = null;
                String timestamp = decrypt_string.decrypt(new int[]{53943, 199, 197, 210, 232, 209, 210, 195, 212, 223, 232, 195, 222, 218, 210});
                // Values written by saveEntries contain the timestamp key as plain JSON; any other
                // value is decoded first, and a value that still won't parse jumps to the catch,
                // leaving the store untouched.
                if (value != null && value.contains(timestamp)) {
                    object = new JSONObject(value);
                } else if (value != null) {
                    String decode = StringUtils.decode(value);
                    object = new JSONObject(decode);
                }

                if (object != null) {
                    // optLong gives 0 when the key is absent, so such entries sort as oldest and
                    // are removed first.
                    long time = object.optLong(timestamp);
                    String key = entry.getKey();
                    CacheEntry cacheEntry = new CacheEntry(key, time);
                    queue.add(cacheEntry);
                }
            }

            int realCount = queue.size();
            LogUtils.debug(decrypt_string.decrypt(new int[]{28027, 11, 9, 30, 29, 30, 15, 24, 19}),
                    decrypt_string.decrypt(new int[]{74, 59, 63, 47, 63, 47, 25, 35, 48, 47, 112}) + realCount + decrypt_string.decrypt(new int[]{40804, 68, 23, 5, 18, 13, 10, 3, 40, 13, 23, 16, 55, 13, 30, 1, 94}) + count + decrypt_string.decrypt(new int[]{41041, 113, 60, 48, 41, 2, 48, 39, 52, 18, 63, 37, 107}) + max + decrypt_string.decrypt(new int[]{64659, 179, 224, 242, 229, 246, 247, 223, 252, 240, 242, 255, 192, 250, 233, 246, 169}) + size);
            // For example, size 6, count 3 and max 5 give 4 entries to remove.
            needDelete = (size + count) - max;
            // When fewer entries could be ranked than need removing, the whole store is cleared
            // instead of trimmed.
            if (realCount == 0 || realCount < needDelete) {
                store.clear();
                return;
            }

            // Remove the oldest entries first
            for (int i = 0; i < needDelete; i++) {
                // Each poll returns the oldest remaining entry.
                CacheEntry cacheEntry = queue.poll();
                if (cacheEntry != null) {
                    store.remove(cacheEntry.key);
                }
            }

        } catch (Throwable ignored) {
        }


    }

    private static boolean isSpecialType(int type) {
        if (type == 3 || type == 7 || type == 8) {
            return true;
        }
        return false;
    }


    /**
     * Returns null when the cache setting is not positive, no entry exists, or parsing fails. A
     * failed parse leaves the entry in place.
     */
    public static AdModel loadEntry(String url, int type) {
        int cacheEnable = AppContext.getSettings().getCacheSetting();
        if (cacheEnable <= 0) {
            return null;
        }
        KeyValueStore store = CacheFactory.getStore(type + decrypt_string.decrypt(new int[]{5023, 192}) + decrypt_string.decrypt(new int[]{26039, 199, 197, 210, 209, 210, 195, 212, 223}));
        String value = store.getString(url, (String) null);
        if (!TextUtils.isEmpty(value)) {
            try {
                String timestamp = decrypt_string.decrypt(new int[]{17328, 192, 194, 213, 239, 214, 213, 196, 211, 216, 239, 196, 217, 221, 213});
                JSONObject entryJson;
                // A JSON-wrapped value yields its encoded content field; any other value is
                // treated as encoded content as it stands.
                if (value.contains(timestamp)) {
                    entryJson = new JSONObject(value);
                    value = entryJson.optString(decrypt_string.decrypt(new int[]{38588, 209, 217, 207, 207, 221, 219, 217}));
                }
                String result = StringUtils.decode(value);
                JSONObject json = new JSONObject(result);
                AdModel ad = AdModelParser.parse(json);
                // Removed only after a successful parse, which makes each cached entry single-use.
                store.remove(url);
                return ad;
            } catch (Exception ignored) {
            }
        }
        return null;
    }


}
