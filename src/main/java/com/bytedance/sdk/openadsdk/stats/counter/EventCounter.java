/*
 * Counts ad events in a static three-level map keyed by ad type, then by a value read from the
 * AdModel, then by an action name, and turns the whole map into a nested JSONObject on demand.
 * record matches each recognised event string to one count method, each of which calls increment
 * with its own fixed action key; unrecognised events are dropped. snapshot reads the same shared
 * map that record writes, and nothing in this class clears it, so counts keep growing across
 * calls.
 */
package com.bytedance.sdk.openadsdk.stats.counter;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.bridge2.AdService;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 事件计数器
 */

public class EventCounter {

    /**
     * Outer key is the ad type as text, middle key the value read from the model, inner key the
     * action name; the innermost Integer is the running count.
     */
    private static Map<String, Map<String, Map<String,Integer>>> counters = new HashMap<>();

    /**
     * Each call adds at most one to a single counter and never throws to its caller.
     */
    public static void record(String event, AdModel model) {
        // Null or empty event names are ignored before any service lookup.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // Counting stops only when an AdService is found and reports itself disabled; a null
        // service does not block counting.
        AdService adService = AutoService.getService(AdService.class);
        if (adService != null && !adService.isEnabled()) {
            return;
        }
        try {
            String adType = String.valueOf(AppUtils.getAdType(model));
            // If getValue returns null, HashMap still accepts it as a key, and snapshot later
            // writes it as the text null.
            String sdkId = AppUtils.getValue(model, decrypt_string.decrypt(new int[]{64206, 227, 255}));
            // Hash pre-check followed by an exact comparison with the event key
            switch (event.hashCode()) {
                // An event whose hash matches no case, or whose text fails the equals check, falls
                // through without counting anything.
                case 224898501:
                    if (event.equals(decrypt_string.decrypt(new int[]{22499, 143, 140, 130, 135, 188, 149, 138, 135, 134, 140, 188, 144, 151, 130, 145, 151}))) {
                        countStart(adType, sdkId);
                    }
                    break;
                case -2093321865:
                    if (event.equals(decrypt_string.decrypt(new int[]{57398, 90, 89, 87, 82, 105, 64, 95, 82, 83, 89, 105, 85, 87, 88, 85, 83, 90}))) {
                        countRetry(adType, sdkId);
                    }
                    break;
                case 1409113254:
                    if (event.equals(decrypt_string.decrypt(new int[]{1144, 20, 23, 25, 28, 39, 14, 17, 28, 29, 23, 39, 11, 13, 27, 27, 29, 11, 11}))) {
                        countReplay(adType, sdkId);
                    }
                    break;
                case 211925867:
                    if (event.equals(decrypt_string.decrypt(new int[]{57164, 32, 35, 45, 40, 19, 58, 37, 40, 41, 35, 19, 41, 62, 62, 35, 62}))) {
                        countError(adType, sdkId);
                    }
                    break;
                case 1925938071:
                    if (event.equals(decrypt_string.decrypt(new int[]{58844, 172, 176, 189, 165, 131, 175, 168, 189, 174, 168}))) {
                        countLoad(adType, sdkId);
                    }
                    break;
                case -1643892427:
                    if (event.equals(decrypt_string.decrypt(new int[]{31188, 178, 177, 177, 176, 139, 164, 184, 181, 173}))) {
                        countPlay(adType, sdkId);
                    }
                    break;
                case 566194974:
                    if (event.equals(decrypt_string.decrypt(new int[]{51432, 142, 141, 141, 140, 183, 138, 154, 141, 137, 131}))) {
                        countFinish(adType, sdkId);
                    }
                    break;
                case 578633749:
                    if (event.equals(decrypt_string.decrypt(new int[]{26498, 228, 231, 231, 230, 221, 242, 227, 247, 241, 231}))) {
                        countPause(adType, sdkId);
                    }
                    break;
                case -1643912491:
                    if (event.equals(decrypt_string.decrypt(new int[]{56561, 151, 148, 148, 149, 174, 158, 135, 148, 131}))) {
                        countSkip(adType, sdkId);
                    }
                    break;
                case 1912965437:
                    if (event.equals(decrypt_string.decrypt(new int[]{10283, 91, 71, 74, 82, 116, 78, 89, 89, 68, 89}))) {
                        countMute(adType, sdkId);
                    }
                    break;
                case 3529469:
                    if (event.equals(decrypt_string.decrypt(new int[]{36936, 59, 32, 39, 63}))) {
                        countShow(adType, sdkId);
                    }
                    break;
            }
        } catch (Throwable e) {
            // Any exception from the model lookups or from counting is printed and swallowed here.
            e.printStackTrace();
        }
    }

    /**
     * The eleven count methods differ only in the fixed action key they pass to increment, one per
     * switch case.
     */
    private static void countShow(String adType, String sdkId) {
        increment(adType, sdkId, decrypt_string.decrypt(new int[]{5520, 227, 248, 255, 231, 207, 243}));
    }

    private static void countLoad(String adType, String sdkId) {
        increment(adType, sdkId, decrypt_string.decrypt(new int[]{2035, 131, 128, 172, 144}));
    }

    private static void countPlay(String adType, String sdkId) {
        increment(adType, sdkId, decrypt_string.decrypt(new int[]{42132, 242, 228, 248, 203, 247}));
    }

    private static void countSkip(String adType, String sdkId) {
        increment(adType, sdkId, decrypt_string.decrypt(new int[]{2429, 27, 18, 34, 30}));
    }

    private static void countPause(String adType, String sdkId) {
        increment(adType, sdkId, decrypt_string.decrypt(new int[]{17436, 122, 108, 105, 67, 127}));
    }
    private static void countFinish(String adType, String sdkId) {
        increment(adType, sdkId, decrypt_string.decrypt(new int[]{18395, 189, 185, 132, 184}));
    }
    private static void countMute(String adType, String sdkId) {
        increment(adType, sdkId, decrypt_string.decrypt(new int[]{36303, 191, 170, 144, 172}));
    }
    private static void countStart(String adType, String sdkId) {
        increment(adType, sdkId, decrypt_string.decrypt(new int[]{3563, 135, 157, 152, 180, 136}));
    }
    private static void countReplay(String adType, String sdkId) {
        increment(adType, sdkId, decrypt_string.decrypt(new int[]{16115, 159, 133, 128, 134, 172, 144}));
    }
    private static void countError(String adType, String sdkId) {
        increment(adType, sdkId, decrypt_string.decrypt(new int[]{33306, 118, 108, 127, 69, 121}));
    }
    private static void countRetry(String adType, String sdkId) {
        increment(adType, sdkId, decrypt_string.decrypt(new int[]{22483, 191, 165, 176, 140, 176}));
    }

    /**
     * Creates any missing inner map on the way down, then bumps the count for action. Example:
     * with no prior data, two calls with the same three keys leave the count at 1 after the first
     * call and 2 after the second.
     */
    private static void increment(String adType, String sdkId, String action) {
        Map<String, Map<String, Integer>> map = counters.get(adType);
        if (map == null) {
            map = new HashMap<>();
            counters.put(adType, map);
        }
        Map<String, Integer> counter = map.get(sdkId);
        if (counter == null) {
            counter = new HashMap<>();
            map.put(sdkId, counter);
        }
        Integer value = counter.get(action);
        if (value == null) {
            // A first occurrence starts at 1, not 0.
            counter.put(action, 1);
        } else {
            value+=1;
            // The boxed Integer is a new object after the increment, so it must be put back for
            // the map to see the new count.
            counter.put(action, value);
        }
    }

    /**
     * Builds a fresh JSONObject mirroring counters as ad type, then id, then action to count; the
     * live maps are read, not changed.
     */
    public static JSONObject snapshot() {
        JSONObject stat = new JSONObject();
        if (counters.isEmpty()) {
            // With nothing recorded the result is an empty object, not null.
            return stat;
        }
        try {
            for (Map.Entry<String, Map<String, Map<String, Integer>>> entry : counters.entrySet()) {
                String adType = entry.getKey();
                Map<String, Map<String, Integer>> type = entry.getValue();
                JSONObject typeObj = new JSONObject();
                // A null middle map still yields an empty object under its ad type.
                if (type != null) {
                    for (Map.Entry<String, Map<String, Integer>> data : type.entrySet()) {
                        String sdkId = String.valueOf(data.getKey());
                        Map<String, Integer> subCounter = data.getValue();
                        JSONObject counterObj = new JSONObject();
                        // A null innermost map yields an empty object under its id.
                        if (subCounter != null) {
                            for (Map.Entry<String, Integer> counter: subCounter.entrySet()) {
                                counterObj.put(counter.getKey(), counter.getValue());
                            }
                        }
                        typeObj.put(sdkId, counterObj);
                    }
                }
                stat.put(adType, typeObj);
            }
        } catch (Exception e) {
            // A failure partway leaves stat holding the entries written so far, and that partial
            // object is still returned.
            e.printStackTrace();
        }
        return stat;
    }
}
