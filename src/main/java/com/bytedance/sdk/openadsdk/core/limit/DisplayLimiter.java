/*
 * Caps how many times each id is shown per date key, using JSON count records kept in a
 * KeyValueStore under the id. recordShow rewrites the record with the count for the current date
 * key raised by one. isOverLimit compares that count with the daily limit from AppContext
 * settings. Every failure in isOverLimit yields false, so bad data never blocks a show: an empty
 * id, a missing record, a non-positive limit or a parse error.
 */
package com.bytedance.sdk.openadsdk.core.limit;

import android.text.TextUtils;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;
import com.common.decrypt_string;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class DisplayLimiter {
    /**
     * Returns true only once the stored count reaches the limit: with a limit of 3, a stored 3
     * gives true and a stored 2 gives false.
     */
    public static boolean isOverLimit(String dimensionId) {
        if (TextUtils.isEmpty(dimensionId)) {
            return false;
        }
        try {
            KeyValueStore cacheUtils = CacheFactory.getStore(decrypt_string.decrypt(new int[]{22039, 113, 100, 100, 96, 126, 103, 114, 101, 72, 113, 101, 114, 102}));
            String localRecord = cacheUtils.getString(dimensionId, decrypt_string.decrypt(new int[]{15923}));
            if (TextUtils.isEmpty(localRecord)) {
                return false;
            }
            int maxPerDay = AppContext.getSettings().getDailyLimit();
            if (maxPerDay <= 0) {
                return false;
            }
            JSONObject recordJsonObject = new JSONObject(localRecord);
            // A count saved under an earlier key is not found, so optInt gives 0 and each new key
            // starts unblocked.
            int todayRequestCount = recordJsonObject.optInt(getTodayKey(), 0);
            return todayRequestCount >= maxPerDay;
        } catch (Exception e) {
            return false;
        }
    }

    public static void recordShow(String dimensionId) {
        incrementCount(dimensionId);
    }

    private static void incrementCount(String dimensionId) {
        if (TextUtils.isEmpty(dimensionId)) {
            return;
        }
        KeyValueStore cacheUtils = CacheFactory.getStore(decrypt_string.decrypt(new int[]{3189, 19, 6, 6, 2, 28, 5, 16, 7, 42, 19, 7, 16, 4}));
        try {
            String localRecord = cacheUtils.getString(dimensionId, decrypt_string.decrypt(new int[]{46906}));

            JSONObject recordJsonObject;
            if (TextUtils.isEmpty(localRecord)) {
                recordJsonObject = new JSONObject();
            } else {
                recordJsonObject = new JSONObject(localRecord);
            }
            String todayKey = getTodayKey();
            int todayRequestCount = recordJsonObject.optInt(todayKey, 0);
            // The new record holds only the current key, so a stored 2 becomes 3 and counts under
            // older keys are dropped on every write.
            JSONObject newRecord = new JSONObject();
            newRecord.put(todayKey, todayRequestCount + 1);
            cacheUtils.putString(dimensionId, newRecord.toString());
        } catch (Exception e) {
            // ignore
        }
    }

    private static String getTodayKey() {
        try {
            SimpleDateFormat format = new SimpleDateFormat(decrypt_string.decrypt(new int[]{41035, 50, 50, 50, 50, 6, 6, 47, 47}));
            return format.format(new Date(System.currentTimeMillis()));
        } catch (Exception e) {
            return null;
        }
    }
}
