/*
 * Stores and reads back an event value per SDK id through the event adapter held in
 * CacheManagerHolder's config for that sdkAid. reportEvent puts the event name under a key derived
 * from sdkAid and logs it, and getConfigValue reads the same key. Both skip the adapter when it is
 * null.
 */
package com.bytedance.sdk.component.trace.utils;

import android.content.Context;

import com.bytedance.sdk.component.cache2.CacheManagerHolder;
import com.common.decrypt_string;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 埋点上报
 */
public class StatsReporter {
    public static void reportEvent(Context context, int type, String eventName, int sdkAid) {
        try {

            Map<String, String> reportMap = new LinkedHashMap<>();
            if (type == 1) {
                // Only type 1 fills the map. Other types still log and pass an empty map to
                // putAll.
                reportMap.put(buildKey(sdkAid), eventName);
            }

            LevelLogger.e(decrypt_string.decrypt(new int[] { 50095, 226, 218, 195, 219, 198, 255, 221,
                    192, 204, 202, 220, 220, 233, 198, 195, 202, 250, 219, 198, 195, 220 }),
                    decrypt_string.decrypt(new int[] { 61893, 182, 164, 179, 160, 129, 164, 177, 164,
                            229, 248, 229 }) + eventName);

            // Any Exception, such as a failed config lookup, lands in the empty catch, so
            // reporting does not propagate it to the caller.
            if (CacheManagerHolder.getInstance().getSdkConfig(sdkAid).getEventAdapter() != null) {
                CacheManagerHolder.getInstance().getSdkConfig(sdkAid).getEventAdapter().putAll(context, reportMap);
            }
        } catch (Exception ignore) {
        }
    }

    public static String getConfigValue(Context context, int type, int sdkAid) {
        String defaultVal = decrypt_string.decrypt(new int[] { 61284 });
        Object target = defaultVal;
        if (type == 1) {
            try {
                if (CacheManagerHolder.getInstance().getSdkConfig(sdkAid).getEventAdapter() != null) {
                    target = CacheManagerHolder.getInstance().getSdkConfig(sdkAid).getEventAdapter()
                            .getString(context, buildKey(sdkAid), defaultVal);
                }
            } catch (Exception ignore) {
            }
        }
        // A non-String result from the adapter, a swallowed exception, or any type other than 1
        // returns the decrypted default.
        return target instanceof String ? String.valueOf(target) : defaultVal;
    }

    /**
     * Appends sdkAid to a decrypted prefix, so each SDK id gets its own key. For example, ids 1
     * and 2 give two different keys.
     */
    private static String buildKey(int sdkAid) {
        return decrypt_string.decrypt(new int[] { 9716, 128, 154, 151, 171, 151, 155, 154, 146, 157,
                147 }) + sdkAid;
    }
}
