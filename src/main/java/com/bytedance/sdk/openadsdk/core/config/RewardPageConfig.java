/*
 * Parses one ad settings response into an instance, writes it back out as JSON, and answers
 * per-request questions through static getters that find the instance on an AdModel. The
 * constructor reads three parts: a result section with the material list, preload settings and a
 * ready flag; a config section whose four nested groups share the same enabled and rate keys; and
 * flags at the top level. toJson builds the same three-part layout from the fields. Three
 * process-wide statics move between a server JSON group (loadGlobal), a KeyValueStore
 * (writeGlobal, readGlobal) and their getters. Several getters clamp or replace out-of-range
 * values, and two setters change the stored instance so later checks see the new flags.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds ad settings parsed from a JSON response, in three parts: a result object with the material
 * list, a config object with four nested settings groups, and a set of top-level flags. Three
 * static values (request timeout, report interval, switch state) are shared by every instance in
 * the process and are set only through loadGlobal and readGlobal. Each static getter takes an
 * AdModel and returns a fixed default when the request or its config is null, so callers never
 * need to check for null.
 */
public class RewardPageConfig {
    private int configVersion;
    private String appKey;
    private boolean sdkEnabled;
    private int priority;
    private boolean autoPlay;
    private double rate;
    private boolean videoEnabled;
    private double ratio;
    private String url;
    /**
     * Seconds as read from JSON; getTimeoutMillis bounds this value and converts it to
     * milliseconds.
     */
    private int timeoutSeconds;
    private boolean splashEnabled;
    private double splashRate;
    private boolean typeOneEnabled;
    private double typeOneRatio;
    /**
     * Gets its default of 5 only when the fourth group exists; otherwise it stays 0, which
     * getMinCount still raises to 5.
     */
    private int minCount;
    /**
     * Milliseconds by its default; getRequestTimeout returns it as is, with no bounds applied.
     */
    private static long requestTimeout = 27000L;
    /**
     * Raw value; getReportInterval replaces anything below 2 with 5.
     */
    private static int reportInterval = 5;
    /**
     * isSwitchOn treats only the value 1 as on.
     */
    private static int switchState = 0;
    private int adMode;
    /**
     * Starts as an empty list, and the constructor only ever replaces it with another new list, so
     * a parsed instance hands getItems a list even when the response has no material array.
     */
    private ArrayList<AdMaterialInfo> items = new ArrayList<>();
    private RewardPreloadConfig preloadConfig;
    private boolean ready;
    /**
     * Set to Integer.MAX_VALUE when the config section exists but lacks the key, yet left at 0
     * when the section is missing; getMaxLimit treats both as imposing no limit of its own.
     */
    private int maxLimit;
    /**
     * Raw seconds; getSessionTimeout accepts only 10 to 60.
     */
    private int sessionTimeout;
    private int pollMode;
    private boolean biddingEnabled;
    private int showType = 0;
    private boolean debugEnabled = false;
    /**
     * Can change after parsing through setEnabled; canShowSplash and isTypeTwoEnabled both require
     * it.
     */
    private boolean enabled = false;
    /**
     * Can change after parsing through setInterceptEnabled; isPreloadEnabled requires it.
     */
    private boolean interceptEnabled = false;

    /**
     * With a null json every field keeps its Java or initializer default: items empty,
     * preloadConfig null, and maxLimit and sessionTimeout 0. Each section is checked on its own,
     * so a response with only top-level flags still sets those flags.
     */
    public RewardPageConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject resultObj = json.optJSONObject(decrypt_string.decrypt(new int[]{36751, 253, 234, 248, 238, 253, 235}));
        if (resultObj != null) {
            JSONArray jsonArray = resultObj.optJSONArray(decrypt_string.decrypt(new int[]{41007, 93, 74, 91, 78, 70, 65, 112, 75, 70, 78, 67, 64, 72, 112, 76, 64, 65, 73, 70, 72}));
            if (jsonArray != null) {
                // A fresh list means parsing starts from empty instead of appending; entries that
                // are not JSON objects are skipped, so the list can be shorter than the array.
                items = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObj = jsonArray.optJSONObject(i);
                    if (itemObj != null) {
                        items.add(new AdMaterialInfo(itemObj));
                    }
                }
            }
            // Only created when the result object is present. Otherwise preloadConfig stays null and
            // getPreloadConfig returns null.
            preloadConfig = new RewardPreloadConfig(resultObj);
            // Defaults to false when the key is absent, the same value isReady gives for a missing
            // config.
            ready = resultObj.optBoolean(decrypt_string.decrypt(new int[]{17628, 185, 178, 184, 191, 189, 174, 184, 131, 168, 174, 189, 178, 175, 186, 179, 174, 177, 131, 185, 178, 189, 190, 176, 185, 184}), false);
        }
        JSONObject configObj = json.optJSONObject(decrypt_string.decrypt(new int[]{13212, 238, 249, 235, 253, 238, 248, 195, 248, 253, 232, 253}));
        if (configObj != null) {
            configVersion = configObj.optInt(decrypt_string.decrypt(new int[]{22529, 115, 100, 118, 96, 115, 101, 94, 96, 108, 110, 116, 111, 117}), 0);
            // Takes a fixed fallback string when the key is absent; if the whole config section is
            // missing, appKey stays null instead.
            appKey = configObj.optString(decrypt_string.decrypt(new int[]{26915, 81, 70, 84, 66, 81, 71, 124, 77, 66, 78, 70}), decrypt_string.decrypt(new int[]{16503}));
            sdkEnabled = configObj.optBoolean(decrypt_string.decrypt(new int[]{64080, 34, 53, 39, 49, 34, 52, 15, 57, 62, 54, 63, 15, 35, 56, 63, 39}), false);
            priority = configObj.optInt(decrypt_string.decrypt(new int[]{62751, 109, 122, 104, 126, 109, 123, 64, 125, 126, 124, 116, 64, 107, 102, 111, 122}), 0);
            adMode = configObj.optInt(decrypt_string.decrypt(new int[]{38119, 149, 130, 144, 134, 149, 131, 184, 133, 134, 132, 140, 146, 151, 184, 147, 142, 138, 142, 137, 128}), 0);
            // Integer.MAX_VALUE as the default means an absent key never lowers the caller's limit
            // in getMaxLimit.
            maxLimit = configObj.optInt(decrypt_string.decrypt(new int[]{10168, 202, 221, 207, 217, 202, 220, 231, 218, 217, 219, 211, 205, 200, 231, 220, 205, 202, 217, 204, 209, 215, 214}), Integer.MAX_VALUE);
            pollMode = configObj.optInt(decrypt_string.decrypt(new int[]{22008, 138, 157, 143, 153, 138, 156, 167, 145, 139, 167, 155, 153, 148, 148, 154, 153, 155, 147}), 0);
            biddingEnabled = configObj.optBoolean(decrypt_string.decrypt(new int[]{50082, 208, 199, 213, 195, 208, 198, 253, 204, 199, 199, 198, 253, 193, 206, 203, 193, 201}), false);
            JSONObject settingsObj = configObj.optJSONObject(decrypt_string.decrypt(new int[]{27773, 15, 24, 10, 28, 15, 25, 34, 28, 25, 11, 28, 19, 30, 24, 25, 34, 30, 18, 19, 27, 20, 26}));
            if (settingsObj != null) {
                // The four groups below are optional and independent; a missing group leaves its
                // fields at false or 0.
                JSONObject aObj = settingsObj.optJSONObject(decrypt_string.decrypt(new int[]{60582, 195, 199, 213, 223, 249, 214, 202, 199, 223, 199, 196, 202, 195}));
                // These two key names are reused by all four groups, so each group stores its flag
                // and its number under the same names.
                String keyRate = decrypt_string.decrypt(new int[]{16320, 176, 178, 175, 176, 175, 179, 165, 159, 178, 165, 183, 161, 178, 164});
                String keyEnabled = decrypt_string.decrypt(new int[]{29101, 200, 195, 204, 207, 193, 200});
                if (aObj != null) {
                    // optBoolean without a default yields false for a missing or non-boolean
                    // value.
                    autoPlay = aObj.optBoolean(keyEnabled);
                    rate = aObj.optDouble(keyRate, 0.0);
                    // Negative values are raised to 0, so getRate, and getRateByType with type 1,
                    // never go below 0 for parsed data.
                    if (rate < 0.0) {
                        rate = 0.0;
                    }
                }
                JSONObject bObj = settingsObj.optJSONObject(decrypt_string.decrypt(new int[]{53908, 228, 248, 245, 237, 203, 247, 251, 249, 228, 248, 241, 224, 241}));
                if (bObj != null) {
                    videoEnabled = bObj.optBoolean(keyEnabled);
                    ratio = bObj.optDouble(keyRate, 0.0);
                    // Same lower bound as the first group: a stored -0.5 becomes 0.
                    if (ratio < 0.0) {
                        ratio = 0.0;
                    }
                    // optString gives an empty string for an absent key, which getUrl then
                    // replaces with its fallback.
                    url = bObj.optString(decrypt_string.decrypt(new int[]{25028, 176, 173, 180, 155, 176, 171, 165, 183, 176}));
                    // A missing key gives 0, which getTimeoutMillis raises to 30 seconds.
                    timeoutSeconds = bObj.optInt(decrypt_string.decrypt(new int[]{49887, 178, 182, 177, 128, 187, 170, 173, 190, 171, 182, 176, 177}));
                }
                JSONObject cObj = settingsObj.optJSONObject(decrypt_string.decrypt(new int[]{24525, 189, 161, 172, 180, 172, 175, 161, 168, 146, 164, 163, 185, 168, 191, 172, 174, 185, 164, 187, 168}));
                if (cObj != null) {
                    splashEnabled = cObj.optBoolean(keyEnabled);
                    splashRate = cObj.optDouble(keyRate, 0.0);
                }
                JSONObject dObj = settingsObj.optJSONObject(decrypt_string.decrypt(new int[]{39823, 236, 227, 230, 236, 228, 208, 227, 238, 225, 235, 230, 225, 232}));
                if (dObj != null) {
                    typeOneEnabled = dObj.optBoolean(keyEnabled);
                    typeOneRatio = dObj.optDouble(keyRate, 0.0);
                    // The default of 5 applies only when the key is missing from this group.
                    minCount = dObj.optInt(decrypt_string.decrypt(new int[]{37966, 34, 47, 32, 42, 39, 32, 41, 17, 56, 39, 43, 57, 17, 58, 39, 35, 43}), 5);
                }
            }
        }
        // Top-level keys are read even when both sections are missing; the default here is 30, but
        // a null json leaves the field at 0.
        sessionTimeout = json.optInt(decrypt_string.decrypt(new int[]{30667, 185, 174, 188, 170, 185, 175, 148, 173, 190, 167, 167, 148, 187, 167, 170, 178, 148, 191, 162, 166, 174}), 30);
        showType = json.optInt(decrypt_string.decrypt(new int[]{43474, 160, 183, 165, 179, 160, 182, 141, 180, 167, 190, 190, 141, 166, 187, 191, 183, 141, 166, 171, 162, 183}), 0);
        debugEnabled = json.optBoolean(decrypt_string.decrypt(new int[]{6278, 239, 232, 242, 227, 244, 245, 242, 239, 242, 239, 231, 234, 217, 228, 225, 217, 242, 244, 231, 232, 245, 246, 231, 244, 227, 232, 242}), false);
        enabled = json.optBoolean(decrypt_string.decrypt(new int[]{38061, 242, 242, 196, 222, 242, 216, 222, 200, 242, 193, 194, 206, 204, 193, 242, 217, 196, 192, 200}), false);
        interceptEnabled = json.optBoolean(decrypt_string.decrypt(new int[]{24220, 195, 195, 245, 239, 195, 255, 240, 245, 255, 247, 195, 240, 253, 242, 248, 245, 242, 251, 195, 238, 249, 235, 253, 238, 248}), false);
    }

    /**
     * Updates the three process-wide values from one group of the given JSON; json must be
     * non-null because it is dereferenced directly. Without the group nothing changes. With it,
     * each missing key resets its value to the default: a group holding only the interval key sets
     * requestTimeout back to 27000 and switchState to 0.
     */
    public static void loadGlobal(JSONObject json) {
        JSONObject timeoutObj = json.optJSONObject(decrypt_string.decrypt(new int[]{2562, 99, 114, 114, 93, 97, 109, 111, 111, 109, 108, 93, 97, 109, 108, 100, 107, 101}));
        if (timeoutObj != null) {
            try {
                requestTimeout = timeoutObj.optLong(decrypt_string.decrypt(new int[]{58247, 245, 226, 240, 230, 245, 227, 216, 243, 238, 234, 226, 216, 235, 238, 234, 238, 243, 226, 227}), 27000L);
                reportInterval = timeoutObj.optInt(decrypt_string.decrypt(new int[]{3422, 44, 59, 41, 63, 44, 58, 1, 56, 49, 44, 61, 59, 1, 61, 50, 49, 45, 59, 1, 51, 63, 38, 1, 61, 49, 43, 48, 42}), 5);
                switchState = timeoutObj.optInt(decrypt_string.decrypt(new int[]{19908, 182, 161, 179, 165, 182, 160, 155, 168, 171, 167, 165, 168, 155, 167, 171, 177, 170, 176, 160, 171, 179, 170, 155, 167, 168, 171, 183, 161, 155, 183, 176, 189, 168, 161}), 0);
            } catch (Exception unused) {
                // values read before the failure are kept
            }
        }
    }

    /**
     * Persists the current static values so readGlobal can restore them later; run it after
     * loadGlobal if the newly loaded values should be kept.
     */
    public static void writeGlobal(KeyValueStore storage) {
        storage.put(decrypt_string.decrypt(new int[]{28895, 173, 186, 168, 190, 173, 187, 128, 171, 182, 178, 186, 128, 179, 182, 178, 182, 171, 186, 187}), requestTimeout);
        storage.put(decrypt_string.decrypt(new int[]{10533, 87, 64, 82, 68, 87, 65, 122, 67, 74, 87, 70, 64, 122, 70, 73, 74, 86, 64, 122, 72, 68, 93, 122, 70, 74, 80, 75, 81}), reportInterval);
        storage.put(decrypt_string.decrypt(new int[]{23344, 66, 85, 71, 81, 66, 84, 111, 92, 95, 83, 81, 92, 111, 83, 95, 69, 94, 68, 84, 95, 71, 94, 111, 83, 92, 95, 67, 85, 111, 67, 68, 73, 92, 85}), switchState);
    }

    /**
     * Overwrites all three statics from storage, passing the same defaults as the field
     * initializers; calling it after loadGlobal replaces the loaded values with the stored ones.
     */
    public static void readGlobal(KeyValueStore storage) {
        requestTimeout = storage.get(decrypt_string.decrypt(new int[]{40427, 153, 142, 156, 138, 153, 143, 180, 159, 130, 134, 142, 180, 135, 130, 134, 130, 159, 142, 143}), 27000L);
        reportInterval = storage.get(decrypt_string.decrypt(new int[]{13527, 165, 178, 160, 182, 165, 179, 136, 177, 184, 165, 180, 178, 136, 180, 187, 184, 164, 178, 136, 186, 182, 175, 136, 180, 184, 162, 185, 163}), 5);
        switchState = storage.get(decrypt_string.decrypt(new int[]{1625, 43, 60, 46, 56, 43, 61, 6, 53, 54, 58, 56, 53, 6, 58, 54, 44, 55, 45, 61, 54, 46, 55, 6, 58, 53, 54, 42, 60, 6, 42, 45, 32, 53, 60}), 0);
    }

    /**
     * Builds the result wrapper and the config object in separate try blocks, so a failure in the
     * first does not stop the second. The key names are recomputed here rather than shared with
     * the constructor.
     */
    public void toJson(JSONObject json) {
        String keyRate = decrypt_string.decrypt(new int[]{25367, 103, 101, 120, 103, 120, 100, 114, 72, 101, 114, 96, 118, 101, 115});
        String keyEnabled = decrypt_string.decrypt(new int[]{37220, 1, 10, 5, 6, 8, 1});
        try {
            JSONObject wrapperObj = new JSONObject();
            JSONArray itemsArray = new JSONArray();
            // An empty list still produces an empty array under the material key.
            if (items != null && items.size() != 0) {
                for (AdMaterialInfo item : items) {
                    itemsArray.put(item.getJson());
                }
            }
            wrapperObj.put(decrypt_string.decrypt(new int[]{39617, 179, 164, 181, 160, 168, 175, 158, 165, 168, 160, 173, 174, 166, 158, 162, 174, 175, 167, 168, 166}), itemsArray);
            if (preloadConfig != null) {
                // The preload settings write into the same wrapper object, next to the material
                // array and the ready flag.
                preloadConfig.toJson(wrapperObj);
            }
            wrapperObj.put(decrypt_string.decrypt(new int[]{28887, 178, 185, 179, 180, 182, 165, 179, 136, 163, 165, 182, 185, 164, 177, 184, 165, 186, 136, 178, 185, 182, 181, 187, 178, 179}), ready);
            // The wrapper is attached only after all its fields are set; an exception before this
            // point leaves json without a result part.
            json.put(decrypt_string.decrypt(new int[]{49949, 111, 120, 106, 124, 111, 121}), wrapperObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject configObj = new JSONObject();
            // With org.json, putting a null value removes the key, so an instance parsed without a
            // config section writes no app key.
            configObj.put(decrypt_string.decrypt(new int[]{42048, 50, 37, 55, 33, 50, 36, 31, 46, 33, 45, 37}), appKey);
            configObj.put(decrypt_string.decrypt(new int[]{35449, 11, 28, 14, 24, 11, 29, 38, 24, 20, 22, 12, 23, 13}), configVersion);
            configObj.put(decrypt_string.decrypt(new int[]{28399, 157, 138, 152, 142, 157, 139, 176, 134, 129, 137, 128, 176, 156, 135, 128, 152}), sdkEnabled);
            configObj.put(decrypt_string.decrypt(new int[]{59679, 109, 122, 104, 126, 109, 123, 64, 125, 126, 124, 116, 64, 107, 102, 111, 122}), priority);
            configObj.put(decrypt_string.decrypt(new int[]{54710, 196, 211, 193, 215, 196, 210, 233, 212, 215, 213, 221, 195, 198, 233, 194, 223, 219, 223, 216, 209}), adMode);
            configObj.put(decrypt_string.decrypt(new int[]{52355, 241, 230, 244, 226, 241, 231, 220, 225, 226, 224, 232, 246, 243, 220, 231, 246, 241, 226, 247, 234, 236, 237}), maxLimit);
            configObj.put(decrypt_string.decrypt(new int[]{36108, 126, 105, 123, 109, 126, 104, 83, 101, 127, 83, 111, 109, 96, 96, 110, 109, 111, 103}), pollMode);
            configObj.put(decrypt_string.decrypt(new int[]{23952, 226, 245, 231, 241, 226, 244, 207, 254, 245, 245, 244, 207, 243, 252, 249, 243, 251}), biddingEnabled);
            // The four groups are always rebuilt, even when they were absent from the parsed
            // input, so they appear with false or 0 values.
            JSONObject settingsObj = new JSONObject();
            JSONObject aObj = new JSONObject();
            aObj.put(keyEnabled, autoPlay);
            aObj.put(keyRate, rate);
            settingsObj.put(decrypt_string.decrypt(new int[]{36337, 148, 144, 130, 136, 174, 129, 157, 144, 136, 144, 147, 157, 148}), aObj);
            JSONObject bObj = new JSONObject();
            bObj.put(keyEnabled, videoEnabled);
            bObj.put(keyRate, ratio);
            bObj.put(decrypt_string.decrypt(new int[]{55561, 125, 96, 121, 86, 125, 102, 104, 122, 125}), url);
            bObj.put(decrypt_string.decrypt(new int[]{8036, 9, 13, 10, 59, 0, 17, 22, 5, 16, 13, 11, 10}), timeoutSeconds);
            settingsObj.put(decrypt_string.decrypt(new int[]{23586, 82, 78, 67, 91, 125, 65, 77, 79, 82, 78, 71, 86, 71}), bObj);
            JSONObject cObj = new JSONObject();
            cObj.put(keyEnabled, splashEnabled);
            cObj.put(keyRate, splashRate);
            settingsObj.put(decrypt_string.decrypt(new int[]{26844, 172, 176, 189, 165, 189, 190, 176, 185, 131, 181, 178, 168, 185, 174, 189, 191, 168, 181, 170, 185}), cObj);
            JSONObject dObj = new JSONObject();
            dObj.put(keyEnabled, typeOneEnabled);
            dObj.put(keyRate, typeOneRatio);
            dObj.put(decrypt_string.decrypt(new int[]{29635, 175, 162, 173, 167, 170, 173, 164, 156, 181, 170, 166, 180, 156, 183, 170, 174, 166}), minCount);
            settingsObj.put(decrypt_string.decrypt(new int[]{18688, 99, 108, 105, 99, 107, 95, 108, 97, 110, 100, 105, 110, 103}), dObj);
            configObj.put(decrypt_string.decrypt(new int[]{64566, 68, 83, 65, 87, 68, 82, 105, 87, 82, 64, 87, 88, 85, 83, 82, 105, 85, 89, 88, 80, 95, 81}), settingsObj);
            // Attached last, so an exception in any group leaves json without a config part.
            json.put(decrypt_string.decrypt(new int[]{60789, 7, 16, 2, 20, 7, 17, 42, 17, 20, 1, 20}), configObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Each top-level flag sits in its own try; a failure returns at once so the flags
            // after it are not written, while a failure on the last one simply ends the method.
            String strSessionKey = decrypt_string.decrypt(new int[]{28816, 226, 245, 231, 241, 226, 244, 207, 246, 229, 252, 252, 207, 224, 252, 241, 233, 207, 228, 249, 253, 245});
            json.put(strSessionKey, sessionTimeout);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            String strShowTypeKey = decrypt_string.decrypt(new int[]{31945, 187, 172, 190, 168, 187, 173, 150, 175, 188, 165, 165, 150, 189, 160, 164, 172, 150, 189, 176, 185, 172});
            json.put(strShowTypeKey, showType);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            String strDebugKey = decrypt_string.decrypt(new int[]{13793, 136, 143, 149, 132, 147, 146, 149, 136, 149, 136, 128, 141, 190, 131, 134, 190, 149, 147, 128, 143, 146, 145, 128, 147, 132, 143, 149});
            json.put(strDebugKey, debugEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            String strEnabledKey = decrypt_string.decrypt(new int[]{10971, 132, 132, 178, 168, 132, 174, 168, 190, 132, 183, 180, 184, 186, 183, 132, 175, 178, 182, 190});
            json.put(strEnabledKey, enabled);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            String strInterceptKey = decrypt_string.decrypt(new int[]{48879, 176, 176, 134, 156, 176, 140, 131, 134, 140, 132, 176, 131, 142, 129, 139, 134, 129, 136, 176, 157, 138, 152, 142, 157, 139});
            json.put(strInterceptKey, interceptEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Common lookup for every per-request getter; a null request behaves like a request without a
     * config.
     */
    private static RewardPageConfig getConfig(AdModel request) {
        if (request == null) {
            return null;
        }
        return request.getRewardPageConfig();
    }

    public static String getAppKey(AdModel request) {
        RewardPageConfig config = getConfig(request);
        // A null config yields a fixed fallback string; a parsed config whose section lacked the
        // key holds its own fallback, and one parsed without a config section returns null.
        return config == null ? decrypt_string.decrypt(new int[]{1297}) : config.appKey;
    }

    public static int getConfigVersion(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return config == null ? 0 : config.configVersion;
    }

    public static boolean isSdkEnabled(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return config == null ? false : config.sdkEnabled;
    }

    /**
     * Returns the last value set by loadGlobal or readGlobal, or 27000 before either runs.
     */
    public static long getRequestTimeout() {
        return requestTimeout;
    }

    public static long getReportInterval() {
        // Values below 2 fall back to 5: 0 or 1 gives 5, 2 gives 2, 10 gives 10.
        return reportInterval < 2 ? 5L : reportInterval;
    }

    public static boolean isSwitchOn() {
        return switchState == 1;
    }

    /**
     * Only the exact value 1 counts; 2 or -1 yields false.
     */
    public static boolean isPriority(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return config == null ? false : config.priority == 1;
    }

    public static boolean isAutoPlay(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return config == null ? false : config.autoPlay;
    }

    public static double getRate(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return config == null ? 0.0 : config.rate;
    }

    public static boolean isVideoEnabled(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return config == null ? false : config.videoEnabled;
    }

    public static double getRatio(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return config == null ? 0.0 : config.ratio;
    }

    public static String getUrl(AdModel request) {
        RewardPageConfig config = getConfig(request);
        // Uses two different fixed fallbacks: one for a missing config, another for a config whose
        // url is null or empty.
        return config == null ? decrypt_string.decrypt(new int[]{56670}) : (TextUtils.isEmpty(config.url) ? decrypt_string.decrypt(new int[]{62630, 108173, 103555, 99302, 96597, 97121, 68522, 100929, 100939, 97636, 99245, 110378, 102866, 97632, 93239, 68522, 108361, 96017, 109361, 102994, 110012, 93243, 110000, 110064, 108055, 68600}) : config.url);
    }

    /**
     * Examples: stored 0 gives max(0, 30) = 30, so 30000; 45 gives 45000; 60 gives 60000; 90
     * passes the max but fails the 60 check, so 30000.
     */
    public static int getTimeoutMillis(AdModel request) {
        RewardPageConfig config = getConfig(request);
        if (config == null) {
            return 30000;
        }
        // at least 30 s; anything above 60 s falls back to 30 s
        int rawTimeoutSeconds = Math.max(config.timeoutSeconds, 30);
        return rawTimeoutSeconds <= 60 ? rawTimeoutSeconds * 1000 : 30000;
    }

    public static boolean isSplashEnabled(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return config == null ? false : config.splashEnabled;
    }

    public static double getSplashRate(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return config == null ? 0.0 : config.splashRate;
    }

    public static boolean isTypeOneEnabled(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return config == null ? false : config.typeOneEnabled;
    }

    /**
     * Never below 5: stored 3 gives 5, 8 gives 8, and a config without the fourth group (stored 0)
     * gives 5.
     */
    public static int getMinCount(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return config == null ? 5 : Math.max(5, config.minCount);
    }

    /**
     * Maps a type code to one of the stored rates: 0 always gives 1.0, 1 to 3 give the rates of
     * the first three groups narrowed to float, and any other code gives 0. The fourth group's
     * ratio cannot be reached here.
     */
    public static float getRateByType(AdModel request, int type) {
        switch (type) {
            case 0:
                return 1.0F;
            case 1:
                return (float) getRate(request);
            case 2:
                return (float) getRatio(request);
            case 3:
                return (float) getSplashRate(request);
            default:
                return 0.0F;
        }
    }

    /**
     * Accepts 10 to 60 inclusive; anything else, including 0 from a null json, becomes 30. For
     * example, 9 gives 30, 10 gives 10 and 61 gives 30.
     */
    public static int getSessionTimeout(AdModel request) {
        RewardPageConfig config = getConfig(request);
        if (config == null) {
            return 30;
        }
        int val = config.sessionTimeout;
        return (val >= 10 && val <= 60) ? val : 30;
    }

    public static int getShowType(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return config == null ? 0 : config.showType;
    }

    /**
     * Requires the enabled flag first; after that, AdConfig.isStyleTwo returning true is enough,
     * and otherwise show type 1 or 2 is needed. Show type 0, the default, blocks it.
     */
    public static boolean canShowSplash(AdModel request) {
        RewardPageConfig config = getConfig(request);
        if (config == null) {
            return false;
        }
        if (!config.enabled) {
            return false;
        }
        if (AdConfig.isStyleTwo(request)) {
            return true;
        }
        return getShowType(request) == 1 || getShowType(request) == 2;
    }

    /**
     * Narrower than canShowSplash: needs the enabled flag and show type exactly 1, with no style
     * check.
     */
    public static boolean isTypeTwoEnabled(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return (config != null && config.enabled) && getShowType(request) == 1;
    }

    /**
     * Both the intercept flag and the fourth group's enabled flag must be true; isTypeOneEnabled
     * repeats the lookup on the same request.
     */
    public static boolean isPreloadEnabled(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return (config == null || !config.interceptEnabled) ? false : isTypeOneEnabled(request);
    }

    /**
     * Changes the instance held by the request, so later canShowSplash, isTypeTwoEnabled and
     * toJson calls see the new value; does nothing when there is no config.
     */
    public static void setEnabled(AdModel request, boolean enabled) {
        RewardPageConfig config = getConfig(request);
        if (config != null) {
            config.enabled = enabled;
        }
    }

    /**
     * Same pattern as setEnabled, for the flag that isPreloadEnabled checks.
     */
    public static void setInterceptEnabled(AdModel request, boolean enabled) {
        RewardPageConfig config = getConfig(request);
        if (config != null) {
            config.interceptEnabled = enabled;
        }
    }

    /**
     * Returns the instance's own list, so changes made by the caller affect later calls; without a
     * config each call gets a new empty list.
     */
    public static ArrayList<AdMaterialInfo> getItems(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return config == null ? new ArrayList() : config.items;
    }

    public static boolean isAdMode(AdModel request) {
        RewardPageConfig config = getConfig(request);
        // Stored 1 means on; any other value, including the default 0, means off.
        return config == null ? false : config.adMode == 1;
    }

    /**
     * The stored limit can only lower the caller's value: with a fallback of 10, stored 3 gives 3,
     * stored 20 gives 10, and stored 0 or Integer.MAX_VALUE gives 10.
     */
    public static int getMaxLimit(AdModel request, int fallbackLimit) {
        RewardPageConfig config = getConfig(request);
        if (config == null) {
            return fallbackLimit;
        }
        int configLimit = config.maxLimit;
        return configLimit <= 0 ? fallbackLimit : Math.min(fallbackLimit, configLimit);
    }

    /**
     * Null both for a missing config and for a config parsed without a result section, so callers
     * must check the result.
     */
    public static RewardPreloadConfig getPreloadConfig(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return config == null ? null : config.preloadConfig;
    }

    public static boolean isDebugEnabled(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return config == null ? false : config.debugEnabled;
    }

    /**
     * Read from the result section; false when that section or the key is missing.
     */
    public static boolean isReady(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return config == null ? false : config.ready;
    }

    public static boolean isPollMode(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return config == null ? false : config.pollMode == 1;
    }

    /**
     * Read from the config section with a false default, so a response without that section turns
     * it off.
     */
    public static boolean isBiddingEnabled(AdModel request) {
        RewardPageConfig config = getConfig(request);
        return config == null ? false : config.biddingEnabled;
    }
}
