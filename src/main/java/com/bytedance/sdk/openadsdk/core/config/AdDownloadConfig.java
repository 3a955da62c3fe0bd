/*
 * Parses download settings from an AdModel's config JSON into int and String fields. Static
 * accessors take a model and build a new instance through getConfig on every call. When the model
 * or its JSON is null, they return a fixed default. Building an instance reads every key and then
 * passes the two endpoint strings to PlayableHelper.update. Because of this, each static accessor
 * call also triggers that update. writeTo does the reverse and copies all fields into a nested
 * JSONObject under one key of a caller-supplied object.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.ugeno.PlayableHelper;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is a snapshot of one config JSON. Every int field starts at the same value the
 * constructor passes as the optInt fallback, so a missing key and a null JSON leave the same
 * value.
 */
public class AdDownloadConfig {
    private int frequency = 1;
    private int limit = 0;
    private int timeout = -1;
    private int preload = 0;
    private int splash = 0;
    private int interval = 300;
    private int cache = 1;
    private int maxRetry = 0;
    private int batch = 1;
    private int threads = 1;
    private int retryCount = 1;
    private int window = 1;
    private int concurrency = 1;
    // size in megabytes
    private int cacheSizeMb = 30;
    private int debug = 0;

    private int enabled = 0;
    private int delay = 0;
    private int priority = 0;

    /**
     * True only when the model has config JSON and the parsed value is exactly 1. Any other
     * number, such as 2, reads as false.
     */
    public static boolean isEnabled(AdModel adModel) {
        AdDownloadConfig config = getConfig(adModel);
        return config != null && config.enabled == 1;
    }


    /**
     * No caching: each call reparses the JSON and reruns the constructor, including its
     * PlayableHelper.update call. A null model or null JSON yields null, and every caller maps
     * that to its own default.
     */
    private static AdDownloadConfig getConfig(AdModel adModel) {
        if (adModel == null || adModel.getConfigJson() == null) return null;
        return new AdDownloadConfig(adModel.getConfigJson());
    }

    public static int getPriority(AdModel adModel) {
        AdDownloadConfig config = getConfig(adModel);
        if (config == null) return 0;
        return config.getPriority();
    }

    /**
     * Has three outcomes. With no config it returns one fixed string. With priority 1 and a
     * non-null download tag it returns a second fixed string. Otherwise it builds a string from
     * the priority and the tag.
     */
    public static String describe(AdModel adModel) {
        AdDownloadConfig config = getConfig(adModel);
        if (config == null)
            return decrypt_string.decrypt(new int[]{2000, 179, 188, 191, 163, 181, 143, 191, 178, 189});
        int priority = config.getPriority();
        String downloadTag = adModel.getDownloadTag();
        // Both conditions must hold. Priority 1 with a null tag falls through to the concatenated
        // form.
        if (priority == 1 && downloadTag != null) {
            return decrypt_string.decrypt(new int[]{60290, 237, 242, 231, 236});
        }
        // Example: priority 0 and tag "a" give the prefix, then "0", the separator, then "a".
        // String concatenation appends a null tag as the text "null".
        return decrypt_string.decrypt(new int[]{16477, 62, 49, 50, 46, 56, 2}) + priority + decrypt_string.decrypt(new int[]{21887, 32}) + downloadTag;
    }

    /**
     * The getters below share one pattern. For int values, the default on a missing config equals
     * the field's initial value. Boolean getters return false on a missing config.
     */
    public static int getFrequency(AdModel adModel) {
        AdDownloadConfig c = getConfig(adModel);
        return c == null ? 1 : c.frequency;
    }

    public static int getLimit(AdModel adModel) {
        AdDownloadConfig c = getConfig(adModel);
        return c == null ? 0 : c.limit;
    }

    public static int getTimeout(AdModel adModel) {
        AdDownloadConfig c = getConfig(adModel);
        return c == null ? -1 : c.timeout;
    }

    public static boolean isPreload(AdModel adModel) {
        AdDownloadConfig c = getConfig(adModel);
        return c != null && c.preload == 1;
    }

    public static boolean isSplash(AdModel adModel) {
        AdDownloadConfig c = getConfig(adModel);
        return c != null && c.splash == 1;
    }

    public static int getInterval(AdModel adModel) {
        AdDownloadConfig c = getConfig(adModel);
        return c == null ? 300 : c.interval;
    }

    /**
     * With no config this returns false. A config whose JSON lacks the key keeps cache at 1 and
     * returns true.
     */
    public static boolean isCache(AdModel adModel) {
        AdDownloadConfig c = getConfig(adModel);
        return c != null && c.cache == 1;
    }

    public static int getMaxRetry(AdModel adModel) {
        AdDownloadConfig c = getConfig(adModel);
        return c == null ? 0 : c.maxRetry;
    }

    public static int getBatch(AdModel adModel) {
        AdDownloadConfig c = getConfig(adModel);
        return c == null ? 1 : c.batch;
    }

    public static int getThreads(AdModel adModel) {
        AdDownloadConfig c = getConfig(adModel);
        return c == null ? 1 : c.threads;
    }

    public static int getRetryCount(AdModel adModel) {
        AdDownloadConfig c = getConfig(adModel);
        return c == null ? 1 : c.retryCount;
    }

    public static int getConcurrency(AdModel adModel) {
        AdDownloadConfig c = getConfig(adModel);
        return c == null ? 1 : c.concurrency;
    }

    /**
     * Converts megabytes to bytes with int arithmetic. Example: 30 × 1024 × 1024 = 31,457,280. A
     * value of 2048 or more overflows and wraps; 2048 gives Integer.MIN_VALUE.
     */
    public static int getCacheSizeBytes(AdModel adModel) {
        AdDownloadConfig c = getConfig(adModel);
        return c == null ? 30 * 1024 * 1024 : c.cacheSizeMb * 1024 * 1024;
    }

    public static boolean isDebug(AdModel adModel) {
        AdDownloadConfig c = getConfig(adModel);
        return c != null && c.debug == 1;
    }

    public static int getWindow(AdModel adModel) {
        AdDownloadConfig c = getConfig(adModel);
        return c == null ? 1 : c.window;
    }

    public static int getDelay(AdModel adModel) {
        AdDownloadConfig c = getConfig(adModel);
        return c == null ? 0 : c.delay;
    }

    /**
     * Set only by the constructor through optString. A missing key gives the empty string. A null
     * JSON leaves both fields null.
     */
    private String endpoint;
    private String endpointKey;

    /**
     * With no config, a fixed string is returned instead of null.
     */
    public static String getEndpoint(AdModel adModel) {
        AdDownloadConfig c = getConfig(adModel);
        return c == null ? decrypt_string.decrypt(new int[]{19337}) : c.endpoint;
    }

    public static String getEndpointKey(AdModel adModel) {
        AdDownloadConfig c = getConfig(adModel);
        return c == null ? decrypt_string.decrypt(new int[]{56625}) : c.endpointKey;
    }

    /**
     * The instance accessors read this object's fields directly, with no reparsing and no null
     * fallback.
     */
    public int getBatch() {
        return this.batch;
    }

    /**
     * True only for the value 1. The field defaults to 1 when the JSON omits the key.
     */
    public boolean isCache() {
        return this.cache == 1;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * A null JSON returns at once. Every field keeps its initial value, both endpoint strings stay
     * null, and PlayableHelper.update is not called.
     */
    public AdDownloadConfig(JSONObject json) {
        if (json == null) return;
        // optInt returns the given fallback when a key is absent or its value cannot convert to
        // int. Each fallback here matches the field initializer, so unreadable entries change
        // nothing.
        this.frequency = json.optInt(decrypt_string.decrypt(new int[]{58041, 216, 204, 205, 214, 230, 214, 201, 220, 215}), 1);
        this.limit = json.optInt(decrypt_string.decrypt(new int[]{9079, 19, 24, 0, 25, 27, 24, 22, 19, 40, 26, 24, 19, 18}), 0);
        this.preload = json.optInt(decrypt_string.decrypt(new int[]{35763, 210, 198, 199, 220, 236, 208, 220, 221, 199, 193, 220, 223}), 0);
        this.splash = json.optInt(decrypt_string.decrypt(new int[]{32577, 32, 52, 53, 46, 30, 34, 46, 47, 53, 51, 46, 45, 30, 34, 41, 46, 46, 50, 36}), 0);
        this.interval = json.optInt(decrypt_string.decrypt(new int[]{37371, 154, 142, 143, 148, 164, 152, 148, 149, 143, 137, 148, 151, 164, 143, 146, 150, 158}), 300);
        this.timeout = json.optInt(decrypt_string.decrypt(new int[]{54515, 151, 156, 132, 157, 159, 156, 146, 151, 172, 135, 138, 131, 150}), -1);
        this.cache = json.optInt(decrypt_string.decrypt(new int[]{60437, 124, 115, 74, 102, 96, 102, 101, 112, 123, 113, 74, 113, 122, 98, 123, 121, 122, 116, 113}), 1);
        this.maxRetry = json.optInt(decrypt_string.decrypt(new int[]{19011, 42, 37, 28, 48, 38, 45, 39, 28, 32, 47, 42, 32, 40}), 0);
        this.batch = json.optInt(decrypt_string.decrypt(new int[]{53775, 107, 99, 80, 127, 96, 127, 122, 127}), 1);
        this.threads = json.optInt(decrypt_string.decrypt(new int[]{17306, 247, 251, 232, 241, 255, 238, 197, 234, 245, 234, 239, 234}), 1);
        this.retryCount = json.optInt(decrypt_string.decrypt(new int[]{29470, 119, 120, 65, 110, 113, 110, 65, 114, 110}), 1);
        this.window = json.optInt(decrypt_string.decrypt(new int[]{48799, 239, 240, 239, 192, 234, 239, 192, 236, 235, 230, 243, 250, 192, 246, 251}), 1);
        this.concurrency = json.optInt(decrypt_string.decrypt(new int[]{47339, 143, 135, 180, 133, 142, 159, 156, 132, 153, 128}), 1);
        this.cacheSizeMb = json.optInt(decrypt_string.decrypt(new int[]{12524, 136, 128, 179, 159, 133, 150, 137}), 30);
        this.debug = json.optInt(decrypt_string.decrypt(new int[]{28918, 159, 144, 169, 130, 153, 151, 133, 130, 169, 155, 151, 132, 157, 147, 130}), 0);

        this.enabled = json.optInt(decrypt_string.decrypt(new int[]{57492, 241, 250, 245, 246, 248, 241, 203, 240, 251, 227, 250, 248, 251, 245, 240, 203, 251, 228, 224}), 0);
        this.delay = json.optInt(decrypt_string.decrypt(new int[]{7704, 124, 116, 71, 107, 109, 107, 104, 125, 118, 124, 71, 104, 119, 104, 109, 104}), 0);
        this.priority = json.optInt(decrypt_string.decrypt(new int[]{4780, 197, 223, 243, 217, 223, 201, 243, 195, 206, 193, 243, 207, 195, 194, 218, 201, 222, 216}), 0);

        // optString without a fallback argument yields the empty string for a missing key, so
        // these two fields are never null after this point.
        this.endpoint = json.optString(decrypt_string.decrypt(new int[]{30483, 102, 116, 118, 125, 76, 102, 97, 127}));
        this.endpointKey = json.optString(decrypt_string.decrypt(new int[]{54665, 252, 238, 236, 231, 214, 228, 237, 188}));

        // Runs on every successful construction, after both strings are read. This includes each
        // call to a static accessor that finds config JSON.
        PlayableHelper.update(endpoint, endpointKey);
    }

    public int getDelay() {
        return this.delay;
    }

    /**
     * Copies all twenty fields (eighteen ints and two strings) into a new object. It then stores
     * that object under one key of sdk, replacing any earlier value there. A JSONException is
     * printed and swallowed.
     */
    public void writeTo(JSONObject sdk) {
        try {
            JSONObject ai = new JSONObject();
            ai.put(decrypt_string.decrypt(new int[]{23630, 47, 59, 58, 33, 17, 33, 62, 43, 32}), this.frequency);
            ai.put(decrypt_string.decrypt(new int[]{21315, 39, 44, 52, 45, 47, 44, 34, 39, 28, 46, 44, 39, 38}), this.limit);
            ai.put(decrypt_string.decrypt(new int[]{19282, 54, 61, 37, 60, 62, 61, 51, 54, 13, 38, 43, 34, 55}), this.timeout);
            ai.put(decrypt_string.decrypt(new int[]{9008, 81, 69, 68, 95, 111, 83, 95, 94, 68, 66, 95, 92}), this.preload);
            ai.put(decrypt_string.decrypt(new int[]{63517, 124, 104, 105, 114, 66, 126, 114, 115, 105, 111, 114, 113, 66, 126, 117, 114, 114, 110, 120}), this.splash);
            ai.put(decrypt_string.decrypt(new int[]{43626, 11, 31, 30, 5, 53, 9, 5, 4, 30, 24, 5, 6, 53, 30, 3, 7, 15}), this.interval);
            ai.put(decrypt_string.decrypt(new int[]{38921, 96, 111, 86, 122, 124, 122, 121, 108, 103, 109, 86, 109, 102, 126, 103, 101, 102, 104, 109}), this.cache);
            ai.put(decrypt_string.decrypt(new int[]{61287, 14, 1, 56, 20, 2, 9, 3, 56, 4, 11, 14, 4, 12}), this.maxRetry);
            ai.put(decrypt_string.decrypt(new int[]{60578, 198, 206, 253, 210, 205, 210, 215, 210}), this.batch);
            ai.put(decrypt_string.decrypt(new int[]{4312, 181, 185, 170, 179, 189, 172, 135, 168, 183, 168, 173, 168}), this.threads);
            ai.put(decrypt_string.decrypt(new int[]{10326, 63, 48, 9, 38, 57, 38, 9, 58, 38}), this.retryCount);
            ai.put(decrypt_string.decrypt(new int[]{57493, 229, 250, 229, 202, 224, 229, 202, 230, 225, 236, 249, 240, 202, 252, 241}), this.window);
            ai.put(decrypt_string.decrypt(new int[]{1429, 241, 249, 202, 251, 240, 225, 226, 250, 231, 254}), this.concurrency);
            ai.put(decrypt_string.decrypt(new int[]{20361, 237, 229, 214, 250, 224, 243, 236}), this.cacheSizeMb);
            ai.put(decrypt_string.decrypt(new int[]{41287, 46, 33, 24, 51, 40, 38, 52, 51, 24, 42, 38, 53, 44, 34, 51}), this.debug);

            ai.put(decrypt_string.decrypt(new int[]{7126, 179, 184, 183, 180, 186, 179, 137, 178, 185, 161, 184, 186, 185, 183, 178, 137, 185, 166, 162}), this.enabled);
            ai.put(decrypt_string.decrypt(new int[]{22227, 183, 191, 140, 160, 166, 160, 163, 182, 189, 183, 140, 163, 188, 163, 166, 163}), this.delay);
            ai.put(decrypt_string.decrypt(new int[]{43806, 119, 109, 65, 107, 109, 123, 65, 113, 124, 115, 65, 125, 113, 112, 104, 123, 108, 106}), this.priority);

            ai.put(decrypt_string.decrypt(new int[]{39043, 246, 228, 230, 237, 220, 246, 241, 239}), this.endpoint);
            ai.put(decrypt_string.decrypt(new int[]{27250, 7, 21, 23, 28, 45, 31, 22, 71}), this.endpointKey);

            // The nested object is attached only after every field is in place. A failure partway
            // through leaves sdk unchanged.
            sdk.put(decrypt_string.decrypt(new int[]{10743, 147, 152, 128, 153, 155, 152, 150, 147, 168, 148, 152, 153, 145}), ai);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
