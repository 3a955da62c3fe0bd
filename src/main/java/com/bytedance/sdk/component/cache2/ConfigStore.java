/*
 * Keeps one RuntimeConfig per cache type and fills it from three sources: a JSON response passed
 * to updateConfig, the JSON saved in SharedPreferences (loadConfig), and the value held by
 * StatsReporter (loadStoredConfig). All three go through parseConfig. updateConfig can first merge
 * key/value maps from qualifying array entries into the base object. It then parses the result and
 * swaps the in-memory config on success. After that it writes either the parsed JSON or a default
 * string to SharedPreferences under the static LOCK and reports the same string to StatsReporter.
 * The load methods replace config only when parsing yields an object, so a bad stored value leaves
 * the previous config in place. The enabled flag stops updateConfig and loadConfig but not
 * loadStoredConfig.
 */
package com.bytedance.sdk.component.cache2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.trace.utils.LevelLogger;
import com.bytedance.sdk.component.trace.utils.StatsReporter;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置存储管理器
 * 负责管理配置的保存、加载、获取等操作
 */
public class ConfigStore {
    // 全局锁，使用静态对象确保线程安全
    private static final Object LOCK = new Object();
    /**
     * Used both to open the SharedPreferences file named by the cache manager and as the first
     * argument to every StatsReporter call.
     */
    private Context context;
    /**
     * Current configuration returned by getConfig. It is replaced only by whole-object assignment,
     * either with a non-null parse result or with a new RuntimeConfig, so it is never null.
     */
    private RuntimeConfig config;
    /**
     * Cache type used to look up the CacheManagerHolder entry that supplies the prefs file name,
     * the merge switch and the onUpdate hook. The same value is passed to StatsReporter.
     */
    private int type;
    /**
     * When false, updateConfig and loadConfig return at once without touching config, preferences
     * or the cache manager.
     */
    private boolean enabled = true;

    /**
     * 构造函数
     * @param context 应用上下文
     * @param enabled 是否启用配置存储
     * @param cacheType 缓存类型
     */
    public ConfigStore(Context context, boolean enabled, int cacheType) {
        this.context = context;
        this.enabled = enabled;
        type = cacheType;
        // Starts from a default RuntimeConfig, so getConfig returns a usable object even if no
        // load or update ever succeeds.
        config = new RuntimeConfig();
    }

    /**
     * 更新配置信息
     * @param json 包含配置数据的JSONObject
     */
    public void updateConfig(JSONObject json) {
        // A disabled store only logs and returns, before onUpdate fires, so nothing is persisted
        // or reported.
        if (!enabled) {
            LevelLogger.log(decrypt_string.decrypt(new int[]{18676, 160, 186, 183, 183, 155, 154, 146, 157, 147, 188, 149, 154, 144, 152, 145, 134}), decrypt_string.decrypt(new int[]{13119, 87, 94, 81, 91, 83, 90, 124, 80, 81, 89, 86, 88, 124, 87, 94, 81, 88, 90, 91, 5, 31, 81, 80, 31, 82, 94, 86, 81, 111, 77, 80, 92}));
            return;
        }
        // The manager is notified before any parsing, so onUpdate runs even when the JSON later
        // turns out to be malformed.
        CacheManagerHolder.getInstance().get(type).onUpdate();

        // Value written to preferences and reported instead of real JSON whenever parsing fails or
        // returns null.
        String defaultConfig = decrypt_string.decrypt(new int[]{33909});
        RuntimeConfig parsedConfig;
        String jsonString = null;
        try {
            // The merge request counts only for a positive integer. A missing field, 0, a negative
            // or a non-numeric value all give false.
            boolean mergeRequested = json.optInt(decrypt_string.decrypt(new int[]{1209, 205, 205, 215, 220, 205, 230, 204, 203, 213, 230, 221, 208, 202, 201, 216, 205, 218, 209, 220, 203, 230, 220, 215, 216, 219, 213, 220, 221}), 0) > 0;
            JSONArray entries = json.optJSONArray(decrypt_string.decrypt(new int[]{32755, 135, 135, 157, 150, 135, 172, 151, 154, 128, 131, 146, 135, 144, 155, 172, 146, 144, 135, 154, 156, 157, 128}));

            // 筛选符合条件的条目配置
            JSONObject mergedConfig = null;
            // Merging runs only when the cache manager allows it, the response asks for it and the
            // entries array exists. Otherwise mergedConfig stays null.
            if (CacheManagerHolder.getInstance().get(type).isMergeEnabled() && mergeRequested && entries != null) {
                List<JSONObject> configList = new ArrayList<>();
                for (int i = 0; i < entries.length(); i++) {
                    // Each entry must be a JSONObject holding a nested data object. A failed cast
                    // or missing object throws into the catch below, which resets config and
                    // persists the default.
                    JSONObject entry = (JSONObject) entries.get(i);
                    JSONObject entryData = entry.getJSONObject(decrypt_string.decrypt(new int[]{4427, 59, 42, 57, 42, 38}));
                    // Only entries whose type field equals the expected string contribute their
                    // nested map. A missing type falls back to the given default before the
                    // comparison.
                    if (entryData.optString(decrypt_string.decrypt(new int[]{23695, 252, 234, 253, 249, 230, 236, 234, 208, 225, 238, 226, 234}), decrypt_string.decrypt(new int[]{52512})).equals(decrypt_string.decrypt(new int[]{23101, 84, 89, 94, 98, 78, 88, 81, 88, 94, 73, 84, 82, 83}))) {
                        configList.add(entryData.getJSONObject(decrypt_string.decrypt(new int[]{9489, 98, 101, 99, 112, 101, 116, 118, 104, 78, 120, 127, 119, 126})));
                    }
                }
                // 如果有有效配置，将它们的键值合并到一个对象中
                if (!configList.isEmpty()) {
                    mergedConfig = new JSONObject();
                    // Maps are combined in array order and put overwrites, so later entries win on
                    // duplicate keys. Values pass through getString, so numbers become strings:
                    // {a:1,b:2} then {b:3} give {a:"1",b:"3"}.
                    for (JSONObject config : configList) {
                        Iterator<String> keys = config.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            mergedConfig.put(key, config.getString(key));
                        }
                    }
                }
            }

            // 将合并结果放入基础配置
            JSONObject baseConfig = json.optJSONObject(decrypt_string.decrypt(new int[]{42921, 221, 199, 202, 246, 202, 198, 199, 207, 192, 206}));
            // With neither object present, baseConfig stays null. parseConfig(null) then fails
            // inside its own try and returns null, so the final branch persists the default
            // string.
            if (baseConfig == null && mergedConfig == null) {
                LevelLogger.warn(decrypt_string.decrypt(new int[]{34960, 196, 222, 211, 211, 255, 254, 246, 249, 247, 216, 241, 254, 244, 252, 245, 226}), decrypt_string.decrypt(new int[]{3363, 3, 87, 77, 64, 3, 75, 76, 80, 87, 124, 81, 70, 83, 79, 66, 64, 70, 124, 78, 66, 83, 3, 64, 76, 77, 69, 74, 68, 3, 74, 80, 3, 77, 86, 79, 79}));
            } else if (baseConfig == null) {
                // When only a merged map exists, a fresh base object is created to carry it under
                // the merge key.
                baseConfig = new JSONObject();
                baseConfig.put(decrypt_string.decrypt(new int[]{785, 121, 126, 98, 101, 78, 99, 116, 97, 125, 112, 114, 116, 78, 124, 112, 97}), mergedConfig);
            } else if (mergedConfig != null) {
                baseConfig.put(decrypt_string.decrypt(new int[]{32487, 143, 136, 148, 147, 184, 149, 130, 151, 139, 134, 132, 130, 184, 138, 134, 151}), mergedConfig);
            }

            // parseConfig reports failure by returning null rather than throwing, so a malformed
            // base skips the catch and reaches the default-writing else branch at the end.
            parsedConfig = parseConfig(baseConfig);
            LevelLogger.log(decrypt_string.decrypt(new int[]{20570, 14, 20, 25, 25, 53, 52, 60, 51, 61, 18, 59, 52, 62, 54, 63, 40}), decrypt_string.decrypt(new int[]{47944, 32, 41, 38, 44, 36, 45, 11, 39, 38, 46, 33, 47, 11, 32, 41, 38, 47, 45, 44, 100, 104, 38, 45, 63, 11, 39, 38, 46, 33, 47, 114, 104}) + (parsedConfig != null ? parsedConfig.toString() : decrypt_string.decrypt(new int[]{56385, 47, 52, 45, 45})));
            if (parsedConfig != null) {
                config = parsedConfig;
                // The saved text is captured only on success and includes the merged map, since
                // baseConfig was modified above.
                jsonString = baseConfig.toString();
            }
        } catch (Throwable e) {
            // On any exception from the steps above, config is reset to defaults and the default
            // string is persisted and reported below. The inner catch runs only if this recovery
            // itself throws; it still writes the default before rethrowing.
            try {
                e.printStackTrace();
                // 出错时使用默认配置
                config = new RuntimeConfig();
            } catch (Throwable t) {
                // Preference writes and report events from every ConfigStore share one static
                // lock, so the apply and reportEvent pairs from different instances never
                // interleave.
                synchronized (LOCK) {
                    SharedPreferences.Editor editor = context.getSharedPreferences(CacheManagerHolder.getInstance().get(type).getPrefsName(), 0).edit();
                    editor.putString(decrypt_string.decrypt(new int[]{54031, 123, 97, 108, 80, 108, 96, 97, 105, 102, 104, 80, 124, 123, 125}), defaultConfig).apply();
                    StatsReporter.reportEvent(context, 1, defaultConfig, type);
                }
                throw t;
            }
            synchronized (LOCK) {
                SharedPreferences.Editor editor = context.getSharedPreferences(CacheManagerHolder.getInstance().get(type).getPrefsName(), 0).edit();
                editor.putString(decrypt_string.decrypt(new int[]{47855, 155, 129, 140, 176, 140, 128, 129, 137, 134, 136, 176, 156, 155, 157}), defaultConfig).apply();
                StatsReporter.reportEvent(context, 1, defaultConfig, type);
            }
            return;
        }
        // A successful parse persists and reports the exact JSON text that produced the new
        // config.
        if (parsedConfig != null) {
            synchronized (LOCK) {
                SharedPreferences.Editor editor = context.getSharedPreferences(CacheManagerHolder.getInstance().get(type).getPrefsName(), 0).edit();
                editor.putString(decrypt_string.decrypt(new int[]{47550, 202, 208, 221, 225, 221, 209, 208, 216, 215, 217, 225, 205, 202, 204}), jsonString).apply();
                StatsReporter.reportEvent(context, 1, jsonString, type);
            }
        } else {
            // A null parse leaves the previous in-memory config untouched but overwrites the
            // stored value with the default string.
            synchronized (LOCK) {
                SharedPreferences.Editor editor = context.getSharedPreferences(CacheManagerHolder.getInstance().get(type).getPrefsName(), 0).edit();
                editor.putString(decrypt_string.decrypt(new int[]{51836, 8, 18, 31, 35, 31, 19, 18, 26, 21, 27, 35, 15, 8, 14}), defaultConfig).apply();
                StatsReporter.reportEvent(context, 1, defaultConfig, type);
            }
        }
    }

    /**
     * 加载配置信息，从SharedPreferences中读取
     */
    public void loadConfig() {
        if (!enabled) {
            return;
        }
        // 从SharedPreferences中获取保存的配置
        SharedPreferences prefs = context.getSharedPreferences(CacheManagerHolder.getInstance().get(type).getPrefsName(), Context.MODE_PRIVATE);
        String cachedConfig = prefs.getString(decrypt_string.decrypt(new int[]{23197, 233, 243, 254, 194, 254, 242, 243, 251, 244, 250, 194, 238, 233, 239}), null);
        // A missing or empty stored string skips parsing and only logs, so config keeps its
        // current value.
        if (!TextUtils.isEmpty(cachedConfig)) {
            try {
                JSONObject json = new JSONObject(cachedConfig);
                // A null result keeps the current config. Invalid JSON thrown by the JSONObject
                // constructor is caught and logged, again without changing config.
                RuntimeConfig loadedConfig = parseConfig(json);
                if (loadedConfig != null) {
                    config = loadedConfig;
                }
                LevelLogger.log(decrypt_string.decrypt(new int[]{4259, 247, 237, 224, 224, 204, 205, 197, 202, 196, 235, 194, 205, 199, 207, 198, 209}), decrypt_string.decrypt(new int[]{17189, 73, 74, 68, 65, 105, 74, 70, 68, 73, 102, 74, 75, 67, 76, 66, 31, 5}) + (loadedConfig != null ? loadedConfig.toString() : decrypt_string.decrypt(new int[]{39260, 50, 41, 48, 48})));
            } catch (Throwable e) {
                e.printStackTrace();
                LevelLogger.log(decrypt_string.decrypt(new int[]{4259, 247, 237, 224, 224, 204, 205, 197, 202, 196, 235, 194, 205, 199, 207, 198, 209}), decrypt_string.decrypt(new int[]{1880, 52, 55, 57, 60, 20, 55, 59, 57, 52, 27, 55, 54, 62, 49, 63, 98, 120, 61, 32, 59, 61, 40, 44, 98, 120}) + e.getMessage());
            }
        } else {
            LevelLogger.log(decrypt_string.decrypt(new int[]{4259, 247, 237, 224, 224, 204, 205, 197, 202, 196, 235, 194, 205, 199, 207, 198, 209}), decrypt_string.decrypt(new int[]{17996, 32, 35, 45, 40, 0, 35, 47, 45, 32, 15, 35, 34, 42, 37, 43, 118, 108, 34, 35, 108, 41, 52, 37, 63, 56, 41, 40}));
        }
    }

    /**
     * 加载存储的配置信息，从StatsReporter中读取
     */
    public void loadStoredConfig() {
        // Unlike loadConfig, this runs regardless of the enabled flag.
        try {
            // Read with the same arguments (1 and type) that updateConfig passes to reportEvent.
            String latestConfigJson = StatsReporter.getConfigValue(context, 1, type);
            if (!TextUtils.isEmpty(latestConfigJson)) {
                JSONObject json = new JSONObject(latestConfigJson);
                RuntimeConfig loadedConfig = parseConfig(json);
                LevelLogger.log(decrypt_string.decrypt(new int[]{29554, 38, 60, 49, 49, 29, 28, 20, 27, 21, 58, 19, 28, 22, 30, 23, 0}), decrypt_string.decrypt(new int[]{54550, 122, 121, 119, 114, 90, 121, 117, 119, 122, 85, 121, 120, 112, 127, 113, 80, 121, 100, 89, 98, 126, 115, 100, 70, 100, 121, 117, 115, 101, 101, 58, 54, 117, 121, 120, 112, 127, 113, 44, 54}) + (loadedConfig != null ? loadedConfig.toString() : decrypt_string.decrypt(new int[]{40171, 133, 158, 135, 135})));
                // The result is logged before this check, so a null parse is still recorded while
                // config stays unchanged.
                if (loadedConfig != null) {
                    config = loadedConfig;
                }
            } else {
                LevelLogger.log(decrypt_string.decrypt(new int[]{29554, 38, 60, 49, 49, 29, 28, 20, 27, 21, 58, 19, 28, 22, 30, 23, 0}), decrypt_string.decrypt(new int[]{43067, 87, 84, 90, 95, 119, 84, 88, 90, 87, 120, 84, 85, 93, 82, 92, 125, 84, 73, 116, 79, 83, 94, 73, 107, 73, 84, 88, 94, 72, 72, 23, 27, 95, 90, 79, 90, 27, 94, 86, 75, 79, 66}));
            }
        } catch (Throwable e) {
            LevelLogger.log(decrypt_string.decrypt(new int[]{29554, 38, 60, 49, 49, 29, 28, 20, 27, 21, 58, 19, 28, 22, 30, 23, 0}), decrypt_string.decrypt(new int[]{27191, 91, 88, 86, 83, 123, 88, 84, 86, 91, 116, 88, 89, 81, 94, 80, 113, 88, 69, 120, 67, 95, 82, 69, 103, 69, 88, 84, 82, 68, 68, 27, 23, 82, 79, 84, 82, 71, 67, 13, 23}) + e.getMessage());
        }
    }

    /**
     * 获取当前配置信息
     * @return 返回当前的RuntimeConfig配置对象
     */
    public RuntimeConfig getConfig() {
        // Returns the shared instance. A later update or load swaps the field but does not alter
        // an object already handed out.
        return config;
    }

    /**
     * 解析配置信息
     * @param json 包含配置数据的JSONObject
     * @return 返回解析后的RuntimeConfig对象，解析失败时返回null
     */
    private RuntimeConfig parseConfig(JSONObject json) {
        String keyStringSettings = decrypt_string.decrypt(new int[]{47525, 205, 202, 214, 209, 250, 215, 192, 213, 201, 196, 198, 192, 250, 200, 196, 213});
        String keyIntSettings = decrypt_string.decrypt(new int[]{63601, 29, 30, 18, 16, 29, 46, 25, 30, 2, 5, 46, 23, 24, 29, 5, 20, 3});
        String keyEnabled = decrypt_string.decrypt(new int[]{45026, 146, 144, 141, 128, 135, 189, 135, 140, 131, 128, 142, 135});
        String keyDebug = decrypt_string.decrypt(new int[]{12718, 194, 193, 205, 207, 194, 241, 203, 192, 207, 204, 194, 203});
        // Any exception, including a null json or a wrong value type, yields null instead of a
        // partly filled config.
        try {
            RuntimeConfig parsedConfig = new RuntimeConfig();

            // 检查各种配置项是否存在，如果存在则解析
            if (json.has(keyDebug)) {
                parsedConfig.debug = json.getInt(keyDebug) != 0;
            }

            if (json.has(keyEnabled)) {
                parsedConfig.enabled = json.getInt(keyEnabled) != 0;
            }

            // The int settings arrive as an array of names, and each non-empty name maps to 0:
            // ["a","","b"] gives {a:0,b:0}. An absent key sets null, while a present empty array
            // gives an empty map.
            if (json.has(keyIntSettings)) {
                JSONArray intSettingsArray = json.getJSONArray(keyIntSettings);
                HashMap<String, Integer> intSettingsMap = new HashMap<>();

                if (intSettingsArray.length() > 0) {
                    for (int i = 0; i < intSettingsArray.length(); i++) {
                        String key = intSettingsArray.getString(i);
                        if (!TextUtils.isEmpty(key)) {
                            intSettingsMap.put(key, 0);
                        }
                    }
                }
                parsedConfig.intSettings = intSettingsMap;
            } else {
                parsedConfig.intSettings = null;
            }

            // String settings keep only pairs where both key and value are non-empty. An absent
            // key sets null, while a present empty object gives an empty map.
            if (json.has(keyStringSettings)) {
                JSONObject stringSettings = json.getJSONObject(keyStringSettings);
                Map<String, String> stringSettingsMap = new HashMap<>();

                if (stringSettings.length() > 0) {
                    Iterator<String> keys = stringSettings.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = stringSettings.getString(key);
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            stringSettingsMap.put(key, value);
                        }
                    }
                }
                parsedConfig.stringSettings = stringSettingsMap;
            } else {
                parsedConfig.stringSettings = null;
            }
            // 解析其他配置参数，缺省时保留默认值
            parsedConfig.maxRetries = json.optInt(decrypt_string.decrypt(new int[]{45728, 210, 197, 209, 255, 212, 207, 255, 195, 206, 212}), parsedConfig.maxRetries);
            // These numeric fields and the tag use opt getters with the current default as
            // fallback, so missing or non-numeric values keep defaults instead of failing the
            // parse, unlike the getInt calls above.
            parsedConfig.threadCount = json.optInt(decrypt_string.decrypt(new int[]{10803, 65, 86, 66, 108, 71, 92, 108, 82, 67, 90, 108, 80, 93, 71}), parsedConfig.threadCount);
            parsedConfig.priority = json.optInt(decrypt_string.decrypt(new int[]{22733, 191, 168, 188, 146, 185, 162, 146, 164, 189, 146, 174, 163, 185}), parsedConfig.priority);
            parsedConfig.timeoutSeconds = json.optInt(decrypt_string.decrypt(new int[]{13239, 197, 210, 198, 232, 210, 197, 197, 232, 212, 217, 195}), parsedConfig.timeoutSeconds);
            parsedConfig.batchSize = json.optInt(decrypt_string.decrypt(new int[]{34866, 64, 87, 67, 109, 87, 64, 64, 109, 83, 66, 91, 109, 81, 92, 70}), parsedConfig.batchSize);
            parsedConfig.retryDelay = json.optInt(decrypt_string.decrypt(new int[]{47160, 74, 93, 73, 103, 93, 74, 74, 103, 81, 72, 103, 91, 86, 76}), parsedConfig.retryDelay);
            parsedConfig.cacheTtlSeconds = json.optInt(decrypt_string.decrypt(new int[]{32470, 163, 166, 178, 183, 162, 179, 137, 191, 184, 162, 179, 164, 160, 183, 186}), parsedConfig.cacheTtlSeconds);
            parsedConfig.intervalSeconds = json.optInt(decrypt_string.decrypt(new int[]{26522, 239, 234, 254, 251, 238, 255, 197, 232, 251, 244, 254, 245, 247, 197, 232, 251, 244, 253, 255}), parsedConfig.intervalSeconds);
            parsedConfig.tag = json.optString(decrypt_string.decrypt(new int[]{14972, 20, 8, 8, 12, 35, 31, 19, 24, 25, 35, 30, 16, 29, 31, 23}), parsedConfig.tag);
            return parsedConfig;
        } catch (Throwable e) {
            // The stack trace is printed and null returned, which callers treat as "keep previous
            // config" or, in updateConfig, "persist the default".
            e.printStackTrace();
            return null;
        }
    }
}
