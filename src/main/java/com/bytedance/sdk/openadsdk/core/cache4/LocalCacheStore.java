/*
 * Keeps, for each key, a persisted set of JSON-encoded cache entries in one shared key-value
 * store, and answers add, select, disable and prune requests over that set. Every public method
 * reads the stored string set for buildKey(key) into a local CopyOnWriteArraySet and parses each
 * string with CacheEntry.parse. Methods that change entries save a whole new set back under the
 * same key. CacheEntry.toString and CacheEntry.parse are the two halves of the stored format. An
 * entry is usable when it has not expired, has a non-empty id, passes the optional strict level
 * check and is enabled.
 */
package com.bytedance.sdk.openadsdk.core.cache4;

import android.text.TextUtils;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;
import com.common.decrypt_string;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内部使用的基于本地缓存的实现
 */
public class LocalCacheStore implements CacheStore {

    /**
     * The single store used by every instance and method; each key's entries live under their own
     * prefixed name from buildKey.
     */
    private static final KeyValueStore cache = CacheFactory.getStore(decrypt_string.decrypt(new int[]{55556, 107, 116, 97, 106, 91, 101, 96, 91, 119, 96, 111, 91, 105, 97, 112, 101, 91, 103, 101, 103, 108, 97, 91, 111, 114}));

    LocalCacheStore() {

    }

    /**
     * Stores entry with the caller's enabled flag and score, first evicting one entry when the
     * key's set has reached query.getMaxCount(). A max count of zero or less returns before
     * anything is written. Example: with max 3 and stored timestamps 10, 20 and 30, the entry at
     * 30 is removed and the new one is added, so three remain.
     */
    @Override
    public void addEntry(String key, CacheModel.CacheResult entry, boolean enabled, long score, CacheModel.CacheQuery query) {
        LogUtils.debug(decrypt_string.decrypt(new int[]{57307, 150, 190, 175, 186, 152, 186, 184, 179, 190, 144, 173, 147, 190, 183, 171, 190, 169}), key + decrypt_string.decrypt(new int[]{56558, 74722, 155, 155, 135, 138, 74740}) + entry.tag + decrypt_string.decrypt(new int[]{65443, 131, 208, 194, 213, 198, 131, 208, 215, 194, 209, 215}));
        // The empty set is both the target and the default passed to getStringSet, so a key with
        // nothing stored yields an empty set.
        CopyOnWriteArraySet<String> set = new CopyOnWriteArraySet<>();
        set.addAll(cache.getStringSet(buildKey(key), set));
        if (query.getMaxCount() <= 0) {
            return;
        }

        if (query.getMaxCount() > 0) {
            if (set.size() >= query.getMaxCount()) {
                // 已满时移除时间戳最大的一条
                long newest = 0;
                String newestValue = null;
                for (String v : set) {
                    CacheEntry item = CacheEntry.parse(v);
                    // The null check makes the first parsed entry the starting candidate even if
                    // its timestamp is 0. A later entry replaces it only with a strictly larger
                    // timestamp, so on a tie the earlier one in iteration order is evicted.
                    if (newestValue == null || newest < item.timestamp) {
                        newest = item.timestamp;
                        newestValue = v;
                    }
                }
                set.remove(newestValue);
            }
        }

        // The six-argument constructor gives the default level, which is the only level that
        // passes a strict level check.
        CacheEntry newly = new CacheEntry(entry.id, entry.timestamp, entry.expireTime, enabled, entry.tag, score);
        set.add(newly.toString());
        LogUtils.debug(decrypt_string.decrypt(new int[]{57307, 150, 190, 175, 186, 152, 186, 184, 179, 190, 144, 173, 147, 190, 183, 171, 190, 169}), key + decrypt_string.decrypt(new int[]{56558, 74722, 155, 155, 135, 138, 74740}) + entry.tag + decrypt_string.decrypt(new int[]{39368, 232, 187, 169, 190, 173, 232, 174, 161, 166, 161, 187, 160}));
        // Writes the whole set back, replacing whatever was stored under the key.
        cache.putStringSet(buildKey(key), set);
    }

    /**
     * Nothing is written here, so unusable entries stay stored until removeUnusable or
     * removeByName runs.
     */
    @Override
    public CacheModel.CacheResult findBest(String key, CacheModel.CacheQuery query) {
        CopyOnWriteArraySet<String> set = new CopyOnWriteArraySet<>();
        set.addAll(cache.getStringSet(buildKey(key), set));

        return selectBest(set, query);
    }

    /**
     * 选择一个最佳的
     */
    private CacheModel.CacheResult selectBest(CopyOnWriteArraySet<String> set, CacheModel.CacheQuery query) {
        // Skips entries that fail isAvailableFor. Under LATEST it keeps the strictly newest
        // timestamp, and under TOP_SCORE the strictly highest score. Any other mode returns the
        // first available entry at once. Example under TOP_SCORE: available scores 5, 9, 9 keep
        // the first 9, because a tie does not replace. Returns null when no entry is available,
        // including when the set is empty.
        CacheEntry currBest = null;
        for (String raw : set) {
            CacheEntry entry = CacheEntry.parse(raw);
            if (!entry.isAvailableFor(query)) {
                continue;
            }
            switch (query.getSelectMode()) {
                case LATEST:
                    if (currBest != null && currBest.timestamp >= entry.timestamp) {
                        continue;
                    }
                    break;
                case TOP_SCORE:
                    if (currBest != null && currBest.score >= entry.score) {
                        continue;
                    }
                    break;
                default:
                    return new CacheModel.CacheResult(entry.id, entry.timestamp, entry.expireTime, entry.tag);
            }
            currBest = entry;
        }
        // The result carries only id, timestamps and tag; enabled, score and level stay in the
        // stored entry.
        return currBest != null ? new CacheModel.CacheResult(currBest.id, currBest.timestamp, currBest.expireTime, currBest.tag) : null;
    }

    @Override
    public void removeAll(String key) {
        cache.remove(buildKey(key));
    }

    /**
     * Clears the entire store, covering every key, whatever the query holds.
     */
    @Override
    public void clearAll(CacheModel.CacheQuery query) {
        cache.clear();
    }

    /**
     * Rewrites the set with only the entries that are not expired for the query, so unexpired
     * disabled entries are kept. A string that fails to parse gets expireTime 0, counts as expired
     * and is dropped. Kept entries are stored again through toString.
     */
    @Override
    public void removeUnusable(String key, CacheModel.CacheQuery query) {
        CopyOnWriteArraySet<String> set = new CopyOnWriteArraySet<>();
        set.addAll(cache.getStringSet(buildKey(key), set));

        CopyOnWriteArraySet<String> afterSet = new CopyOnWriteArraySet<>();
        for (String v : set) {
            CacheEntry entry = CacheEntry.parse(v);
            if (entry.isExpiredFor(query)) {
                // 直接删除
                LogUtils.debug(decrypt_string.decrypt(new int[]{32810, 103, 79, 94, 75, 105, 75, 73, 66, 79, 97, 92, 98, 79, 70, 90, 79, 88}), key + decrypt_string.decrypt(new int[]{33458, 97726, 199, 199, 219, 214, 97704}) + entry.tag + decrypt_string.decrypt(new int[]{21564, 28, 89, 68, 76, 85, 78, 89}));
            } else {
                afterSet.add(entry.toString());
            }
        }

        cache.putStringSet(buildKey(key), afterSet);
    }

    /**
     * Drops each entry whose tag equals name, compared with TextUtils.equals so a null name
     * matches null tags. The rest are kept as their original stored strings.
     */
    @Override
    public void removeByName(String key, String name) {
        CopyOnWriteArraySet<String> set = new CopyOnWriteArraySet<>();
        set.addAll(cache.getStringSet(buildKey(key), set));

        CopyOnWriteArraySet<String> afterSet = new CopyOnWriteArraySet<>();
        for (String v : set) {
            CacheEntry entry = CacheEntry.parse(v);
            if (TextUtils.equals(entry.tag, name)) {
                // 直接删除
                LogUtils.debug(decrypt_string.decrypt(new int[]{621, 32, 8, 25, 12, 46, 12, 14, 5, 8, 38, 27, 37, 8, 1, 29, 8, 31}), key + decrypt_string.decrypt(new int[]{42542, 88354, 91, 91, 71, 74, 88372}) + name + decrypt_string.decrypt(new int[]{57288, 232, 172, 173, 164, 173, 188, 173}));
            } else {
                afterSet.add(v);
            }
        }

        cache.putStringSet(buildKey(key), afterSet);
    }

    /**
     * Sets enabled to false on every entry of the key and writes them back with timestamps and
     * expiry unchanged. After this, isAvailableFor fails for all of them, while removeUnusable
     * still keeps the ones that have not expired.
     */
    @Override
    public void expireAll(String key) {
        CopyOnWriteArraySet<String> set = new CopyOnWriteArraySet<>();
        set.addAll(cache.getStringSet(buildKey(key), set));

        CopyOnWriteArraySet<String> afterSet = new CopyOnWriteArraySet<>();
        for (String v : set) {
            CacheEntry entry = CacheEntry.parse(v);
            LogUtils.debug(decrypt_string.decrypt(new int[]{11644, 49, 25, 8, 29, 63, 29, 31, 20, 25, 55, 10, 52, 25, 16, 12, 25, 14}), key + decrypt_string.decrypt(new int[]{57742, 73346, 251, 251, 231, 234, 73364}) + entry.tag + decrypt_string.decrypt(new int[]{64477, 253, 175, 184, 190, 178, 171, 184, 175, 164}));
            entry.enabled = false;
            afterSet.add(entry.toString());
        }

        cache.putStringSet(buildKey(key), afterSet);
    }

    /**
     * Changes the flag only on entries whose tag equals name, and all such entries change when
     * tags repeat. Other entries are written back untouched.
     */
    @Override
    public void setEnabled(String key, String name, boolean enabled) {
        CopyOnWriteArraySet<String> set = new CopyOnWriteArraySet<>();
        set.addAll(cache.getStringSet(buildKey(key), set));

        CopyOnWriteArraySet<String> afterSet = new CopyOnWriteArraySet<>();
        for (String v : set) {
            CacheEntry entry = CacheEntry.parse(v);
            if (TextUtils.equals(entry.tag, name)) {
                LogUtils.debug(decrypt_string.decrypt(new int[]{22045, 80, 120, 105, 124, 94, 124, 126, 117, 120, 86, 107, 85, 120, 113, 109, 120, 111}), key + decrypt_string.decrypt(new int[]{33808, 97052, 101, 101, 121, 116, 97034}) + entry.tag + decrypt_string.decrypt(new int[]{3321, 217, 140, 138, 144, 151, 158, 127971}) + enabled);
                entry.enabled = enabled;
                afterSet.add(entry.toString());
            } else {
                afterSet.add(v);
            }
        }

        cache.putStringSet(buildKey(key), afterSet);
    }

    /**
     * Returns true at the first entry that passes isAvailableFor, the same test selectBest uses,
     * so it is true exactly when findBest would return non-null.
     */
    @Override
    public boolean hasValid(String key, CacheModel.CacheQuery query) {
        CopyOnWriteArraySet<String> set = new CopyOnWriteArraySet<>();
        set.addAll(cache.getStringSet(buildKey(key), set));

        for (String v : set) {
            CacheEntry entry = CacheEntry.parse(v);
            if (entry.isAvailableFor(query)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null or empty key is replaced by a fixed fallback, so all such keys share one set. The
     * result is prefixed so each key's set gets its own store entry.
     */
    private String buildKey(String key) {
        if (TextUtils.isEmpty(key)) {
            key = decrypt_string.decrypt(new int[]{32864, 80});
        }

        return decrypt_string.decrypt(new int[]{21799, 84, 87, 120, 85, 66, 80, 70, 85, 67, 120, 81, 78, 67, 66, 72, 120, 68, 70, 68, 79, 66, 120}) + key;
    }

    /**
     * One stored record. parse and toString use the same seven JSON names, so an entry written by
     * toString parses back to the same field values.
     */
    public static class CacheEntry {

        /**
         * tag
         */
        String tag;

        /**
         * Checked only when the query asks for a strict level; any value other than the default
         * level then counts as expired.
         */
        int level;

        /**
         * 缓存id
         */
        String id;

        /**
         * 时间戳
         */
        long timestamp;

        /**
         * 过期时间戳：以毫秒为单位
         */
        long expireTime;

        /**
         * False keeps an entry stored but makes isAvailableFor fail.
         */
        boolean enabled;

        /**
         * 得分，数字越大，优先级高
         */
        long score;

        /**
         * Starts from defaults and overwrites each field with the matching JSON value. On
         * malformed JSON the exception is swallowed and the defaults remain, so timestamp and
         * expireTime are 0 and the entry is expired. enabled starts as true, but valid JSON
         * lacking the flag yields false, because optBoolean is given false as its default.
         */
        public static CacheEntry parse(String src) {
            long timestamp = 0, expireTime = 0;
            String id = decrypt_string.decrypt(new int[]{19361}), tag = id;
            boolean enabled = true;
            int level = 0;
            long score = 0;
            try {
                JSONObject obj = new JSONObject(src);
                timestamp = obj.optLong(decrypt_string.decrypt(new int[]{7421, 158, 143, 152, 156, 137, 152, 162, 137, 148, 144, 152}), 0);
                expireTime = obj.optLong(decrypt_string.decrypt(new int[]{56703, 26, 7, 15, 22, 13, 26, 32, 11, 22, 18, 26}), 0);
                enabled = obj.optBoolean(decrypt_string.decrypt(new int[]{32435, 218, 192, 236, 198, 192, 218, 221, 212}), false);
                id = obj.optString(decrypt_string.decrypt(new int[]{319, 82, 94, 75, 90, 77, 86, 94, 83, 96, 91, 94, 75, 94}), id);
                level = obj.optInt(decrypt_string.decrypt(new int[]{59064, 203, 217, 206, 221, 231, 206, 221, 202, 203, 209, 215, 214}), level);
                tag = obj.optString(decrypt_string.decrypt(new int[]{3063, 130, 130, 158, 147}), tag);
                score = obj.optLong(decrypt_string.decrypt(new int[]{40427, 155, 153, 130, 132, 153, 130, 159, 146}), score);
            } catch (JSONException e) {
                // ignore
            }

            return new CacheEntry(id, timestamp, expireTime, enabled, tag, score, level);
        }

        /**
         * Uses the default level, the one value isExpiredFor accepts under a strict level check.
         */
        public CacheEntry(String id, long timestamp, long expireTime, boolean enabled, String tag, long score) {
            this(id, timestamp, expireTime, enabled, tag, score, 6430);
        }

        public CacheEntry(String id, long timestamp, long expireTime, boolean enabled, String tag, long score, int level) {
            this.timestamp = timestamp;
            this.expireTime = expireTime;
            this.enabled = enabled;
            this.id = id;
            this.tag = tag;
            this.score = score;
            this.level = level;
        }

        public boolean isAvailableFor(CacheModel.CacheQuery option) {
            if (isExpiredFor(option)) {
                return false;
            }
            return enabled;
        }

        /**
         * 是否已经过期；过期的不可用
         */
        public boolean isExpiredFor(CacheModel.CacheQuery option) {
            // Strict greater-than, so an entry stays valid through the millisecond equal to
            // expireTime; an expireTime of 0 is always expired.
            if (System.currentTimeMillis() > expireTime) {
                return true;
            }

            // An entry without an id counts as expired and can never be selected.
            if (TextUtils.isEmpty(id)) {
                return true;
            }

            return option.isLevelStrict() && 6430 != level;
        }

        /**
         * The JSON string is the member stored in the set; since membership is by string, two
         * entries with identical fields collapse into one.
         */
        @Override
        public String toString() {
            JSONObject obj = new JSONObject();
            try {
                obj.put(decrypt_string.decrypt(new int[]{30271, 92, 77, 90, 94, 75, 90, 96, 75, 86, 82, 90}), timestamp);
                obj.put(decrypt_string.decrypt(new int[]{52867, 230, 251, 243, 234, 241, 230, 220, 247, 234, 238, 230}), expireTime);
                obj.put(decrypt_string.decrypt(new int[]{60524, 5, 31, 51, 25, 31, 5, 2, 11}), enabled);
                obj.put(decrypt_string.decrypt(new int[]{15140, 73, 69, 80, 65, 86, 77, 69, 72, 123, 64, 69, 80, 69}), id);
                obj.put(decrypt_string.decrypt(new int[]{16519, 244, 230, 241, 226, 216, 241, 226, 245, 244, 238, 232, 233}), level);
                obj.put(decrypt_string.decrypt(new int[]{40984, 109, 109, 113, 124}), tag);
                obj.put(decrypt_string.decrypt(new int[]{62497, 81, 83, 72, 78, 83, 72, 85, 88}), score);
            } catch (JSONException e) {
                // ignore
            }
            return obj.toString();
        }
    }

}
