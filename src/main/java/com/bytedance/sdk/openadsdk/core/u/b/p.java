/*
 * Keeps per-key counters and capped timestamp logs in a single key-value store, through a lazily
 * created shared instance. Reads turn a stored int into a string, with a fixed fallback string for
 * four particular keys when the count is zero. Writes handle two groups of two keys each, and each
 * group owns one stored set of time entries. A write trims that set to under 100 entries, lowers
 * the counters of the entries it drops, raises the counter for the key written, then adds the new
 * entry and stores the set again. Both methods open the store by the name from getCacheName.
 */
package com.bytedance.sdk.openadsdk.core.u.b;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.component.storage.kv.prefs.PrefsStore;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.bridge2.CacheStore;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class p implements CacheStore {
    /**
     * The single shared instance is volatile so that the double-checked creation in yp publishes
     * it fully to other threads.
     */
    private static volatile  p p;

    /**
     * Returns the shared instance, creating it under the class lock only if no thread has created
     * it yet; later calls skip the lock.
     */
    public static p yp() {
        if (p == null) {
            synchronized (p.class) {
                if (p == null) {
                    p = new p();
                }
            }
        }
        return p;
    }

    @Override
    public String getCacheString(String posId) {
        // A missing key reads as 0, so a key that was never written is treated like a stored zero.
        int value = PrefsStore.getInstance(getCacheName(), AppContext.getContext()).getInt(posId,0);
        // The fallback applies only when the value is 0 and posId is one of four fixed keys; any
        // other key with count 0 returns "0".
        if ((value == 0)
                && (posId.equals(decrypt_string.decrypt(new int[]{10742, 158, 195, 169, 132, 147, 152, 146, 147, 132, 169, 133, 131, 149, 149, 147, 133, 133})) || posId.equals(decrypt_string.decrypt(new int[]{19745, 73, 20, 126, 83, 68, 79, 69, 68, 83, 126, 71, 64, 72, 77}))
                || posId.equals(decrypt_string.decrypt(new int[]{48791, 249, 246, 227, 254, 225, 242, 200, 229, 242, 249, 243, 242, 229, 200, 228, 226, 244, 244, 242, 228, 228}) ) || posId.equals(decrypt_string.decrypt(new int[]{22102, 56, 55, 34, 63, 32, 51, 9, 36, 51, 56, 50, 51, 36, 9, 48, 55, 63, 58}))
        )) {
            return decrypt_string.decrypt(new int[]{26214, 86});
        }
        // For example, a stored 7 returns "7".
        return String.valueOf(value);
    }

    @Override
    public void putCacheString(final String posId,final String time) {
        // Every call opens the store by the same cache name, and the lock below is taken on that
        // store object.
        KeyValueStore store = PrefsStore.getInstance(getCacheName(), AppContext.getContext());
        // Both groups read, change and write back several entries; the lock keeps two concurrent
        // writers from losing each other's updates.
        synchronized (store) {
            if (posId.equals(decrypt_string.decrypt(new int[]{16915, 123, 38, 76, 97, 118, 125, 119, 118, 97, 76, 96, 102, 112, 112, 118, 96, 96}) )|| posId.equals(decrypt_string.decrypt(new int[]{9869, 229, 184, 210, 255, 232, 227, 233, 232, 255, 210, 235, 236, 228, 225})) ) {
                // The stored set is copied into an insertion-ordered set, so eviction walks
                // entries in the order the store hands them back.
                Set<String> originalList = store.getStringSet(decrypt_string.decrypt(new int[]{11637, 30, 16, 12, 42, 29, 64, 42, 7, 16, 27, 17, 16, 7, 42, 7, 16, 6, 0, 25, 1, 42, 25, 28, 6, 1}), new HashSet<String>());
                LinkedHashSet<String> hashSet = new LinkedHashSet<String>(originalList);
                // Trimming starts only once the log holds 100 or more entries; smaller logs just
                // grow.
                if (hashSet.size() >= 100) {
                    Iterator<String> iterator = hashSet.iterator();
                    while (iterator.hasNext()) {
                        // each entry is a millisecond timestamp followed by a one-character type suffix
                        String element = iterator.next();
                        // Each entry must be a long number followed by exactly one suffix
                        // character, or this parse throws during trimming.
                        long originalTime = Long.parseLong(element.substring(0, element.length() - 1));
                        // Milliseconds are divided by 3,600,000 to get hours. An entry written 200
                        // hours ago gives 200, which is more than 168 hours (seven days), so it is
                        // dropped.
                        double hoursDifference = (System.currentTimeMillis() - originalTime) / (1000.0 * 60 * 60);
                        // drop entries older than a week, or while the set is still full
                        if (hoursDifference > 168 || hashSet.size() >= 100) {
                            iterator.remove();
                            // A dropped entry lowers the counter that matches its suffix, which
                            // keeps each counter in step with the entries still in the log.
                            if (element.endsWith(decrypt_string.decrypt(new int[]{38173, 45}))) {
                                int count = store.getInt(decrypt_string.decrypt(new int[]{45720, 240, 173, 199, 234, 253, 246, 252, 253, 234, 199, 235, 237, 251, 251, 253, 235, 235}), 0);
                                store.putInt(decrypt_string.decrypt(new int[]{23766, 190, 227, 137, 164, 179, 184, 178, 179, 164, 137, 165, 163, 181, 181, 179, 165, 165}), count-1);
                            } else if (element.endsWith(decrypt_string.decrypt(new int[]{46517, 132}) )) {
                                int count = store.getInt(decrypt_string.decrypt(new int[]{27121, 153, 196, 174, 131, 148, 159, 149, 148, 131, 174, 151, 144, 152, 157}), 0);
                                store.putInt(decrypt_string.decrypt(new int[]{2927, 7, 90, 48, 29, 10, 1, 11, 10, 29, 48, 9, 14, 6, 3}), count-1);
                            }
                        } else {
                            break;
                        }
                    }
                }

                // After trimming, the counter for the group's first key or for its second key goes
                // up by one.
                if (posId.equals(decrypt_string.decrypt(new int[]{38958, 70, 27, 113, 92, 75, 64, 74, 75, 92, 113, 93, 91, 77, 77, 75, 93, 93}))) {
                    int count = store.getInt(decrypt_string.decrypt(new int[]{22925, 229, 184, 210, 255, 232, 227, 233, 232, 255, 210, 254, 248, 238, 238, 232, 254, 254}), 0);
                    store.putInt(decrypt_string.decrypt(new int[]{18247, 47, 114, 24, 53, 34, 41, 35, 34, 53, 24, 52, 50, 36, 36, 34, 52, 52}), count+1);
                }
                else {
                    int count = store.getInt(decrypt_string.decrypt(new int[]{60009, 1, 92, 54, 27, 12, 7, 13, 12, 27, 54, 15, 8, 0, 5} ), 0);
                    store.putInt(decrypt_string.decrypt(new int[]{24014, 166, 251, 145, 188, 171, 160, 170, 171, 188, 145, 168, 175, 167, 162}), count+1);
                }

                // If the same time string is already present, the set does not change, but the
                // counter above has still been raised.
                hashSet.add(time);

                // The ordered set is copied into a plain HashSet for storage, so the order used
                // for trimming is not kept in what is written back.
                List<String> lastList = new ArrayList<String>(hashSet);
                store.putStringSet(decrypt_string.decrypt(new int[]{23242, 161, 175, 179, 149, 162, 255, 149, 184, 175, 164, 174, 175, 184, 149, 184, 175, 185, 191, 166, 190, 149, 166, 163, 185, 190}), new HashSet<String>(lastList));
            }
            // The second group follows the same steps as the first, but it uses its own log set
            // and its own two counters, so the two groups never change each other's data.
            if (posId.equals(decrypt_string.decrypt(new int[]{47266, 204, 195, 214, 203, 212, 199, 253, 208, 199, 204, 198, 199, 208, 253, 209, 215, 193, 193, 199, 209, 209}))||posId.equals(decrypt_string.decrypt(new int[]{36479, 17, 30, 11, 22, 9, 26, 32, 13, 26, 17, 27, 26, 13, 32, 25, 30, 22, 19}))) {
                Set<String> originalList = store.getStringSet(decrypt_string.decrypt(new int[]{40483, 77, 66, 87, 74, 85, 70, 124, 72, 70, 90, 124, 81, 70, 77, 71, 70, 81, 124, 81, 70, 80, 86, 79, 87, 124, 79, 74, 80, 87}), new HashSet<String>());
                LinkedHashSet<String> hashSet = new LinkedHashSet<String>(originalList);
                if (hashSet.size() >= 100) {
                    Iterator<String> iterator = hashSet.iterator();
                    while (iterator.hasNext()) {
                        String element = iterator.next();
                        long originalTime = Long.parseLong(element.substring(0, element.length() - 1));
                        double hoursDifference = (System.currentTimeMillis() - originalTime) / (1000.0 * 60 * 60);
                        // With a full set, the first entry is dropped whatever its age; after
                        // that, dropping continues only while entries are more than a week old,
                        // and it stops at the first newer one.
                        if (hoursDifference > 168 || hashSet.size() >= 100) {
                            iterator.remove();
                            if (element.endsWith(decrypt_string.decrypt(new int[]{39835, 171}) )) {
                                int count = store.getInt(decrypt_string.decrypt(new int[]{51772, 82, 93, 72, 85, 74, 89, 99, 78, 89, 82, 88, 89, 78, 99, 79, 73, 95, 95, 89, 79, 79}), 0);
                                store.putInt(decrypt_string.decrypt(new int[]{246, 152, 151, 130, 159, 128, 147, 169, 132, 147, 152, 146, 147, 132, 169, 133, 131, 149, 149, 147, 133, 133}), count-1);
                            } else if (element.endsWith(decrypt_string.decrypt(new int[]{15, 62}) )) {
                                int count = store.getInt(decrypt_string.decrypt(new int[]{52292, 42, 37, 48, 45, 50, 33, 27, 54, 33, 42, 32, 33, 54, 27, 34, 37, 45, 40}), 0);
                                store.putInt(decrypt_string.decrypt(new int[]{20722, 156, 147, 134, 155, 132, 151, 173, 128, 151, 156, 150, 151, 128, 173, 148, 147, 155, 158}), count-1);
                            }
                        } else {
                            break;
                        }
                    }
                }
                // The write key decides which of this group's two counters goes up by one.
                if(posId.equals(decrypt_string.decrypt(new int[]{57696, 14, 1, 20, 9, 22, 5, 63, 18, 5, 14, 4, 5, 18, 63, 19, 21, 3, 3, 5, 19, 19})) ) {
                    int count = store.getInt(decrypt_string.decrypt(new int[]{37714, 60, 51, 38, 59, 36, 55, 13, 32, 55, 60, 54, 55, 32, 13, 33, 39, 49, 49, 55, 33, 33}), 0);
                    store.putInt(decrypt_string.decrypt(new int[]{15652, 74, 69, 80, 77, 82, 65, 123, 86, 65, 74, 64, 65, 86, 123, 87, 81, 71, 71, 65, 87, 87}), count+1);
                }
                else {
                    int count = store.getInt(decrypt_string.decrypt(new int[]{10042, 84, 91, 78, 83, 76, 95, 101, 72, 95, 84, 94, 95, 72, 101, 92, 91, 83, 86} ), 0);
                    store.putInt(decrypt_string.decrypt(new int[]{63893, 251, 244, 225, 252, 227, 240, 202, 231, 240, 251, 241, 240, 231, 202, 243, 244, 252, 249}), count+1);
                }
                // The new time entry is added last, after trimming, so the log size can go back to
                // 100 but never above it.
                hashSet.add(time);
                List<String> lastList = new ArrayList<String>(hashSet);
                store.putStringSet(decrypt_string.decrypt(new int[]{45432, 22, 25, 12, 17, 14, 29, 39, 19, 29, 1, 39, 10, 29, 22, 28, 29, 10, 39, 10, 29, 11, 13, 20, 12, 39, 20, 17, 11, 12}), new HashSet<String>(lastList));
            }
        }
    }

    @Override
    public String getCacheName()  {
        // Names the backing store; both the read and the write method open it by this name.
        return decrypt_string.decrypt(new int[]{47017, 220, 206, 204, 199, 246, 219, 204, 199, 205, 204, 219});
    }
}
