/*
 * Resolves per-download settings stored as JSON and answers typed lookups, falling back to global
 * configuration. Instances are built from a download's setting string or a supplied JSON object
 * and cached in a BoundedMap keyed by download id. The most recently used instance is kept in
 * currentSettings as a fast path checked before the map. Static state loaded from DownloaderHub's
 * extra config adds three layers: a disable flag that makes the factories return the shared empty
 * instance, a switch object whose keys set to 1 force global values, and defaults used by
 * getBoolean.
 */
package com.ss.android.socialbase.downloader.settings;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.query.BoundedMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsManager {
    /**
     * Single-entry cache that is read and written outside the map lock; a racing writer simply
     * replaces it.
     */
    private static SettingsManager currentSettings = null;
    /**
     * Fallback layer for getBoolean only: per-key values in defaultSettings are checked first,
     * then the section-wide defaultEnabled flag.
     */
    private static Boolean defaultEnabled = null;
    private static JSONObject defaultSettings = null;
    private static final SettingsManager emptyInstance = new SettingsManager(null);
    /**
     * Instances by download id; every access is synchronized on the map itself.
     */
    private static final BoundedMap<Integer, SettingsManager> instances = new BoundedMap<>(16, 16);
    private static boolean globalDisabled;
    /**
     * Keys set to 1 here bypass per-download settings; see isGlobalSwitchOn.
     */
    private static JSONObject globalSettings;
    /**
     * Not final, because resolveSettings and register rebind it, including on the shared empty
     * instance.
     */
    private int downloadId;
    private final JSONObject settings;
    /**
     * Sub-object of settings under a fixed key, used only by getBoolean. It is null when absent or
     * when globally switched.
     */
    private final JSONObject specificSettings;
    private final Boolean specificEnabled;

    static {
        // Runs at class load. loadGlobalSettings dereferences DownloaderHub's extra config without
        // a null check, so that config must be non-null by then.
        globalDisabled = false;
        loadGlobalSettings();
    }

    /**
     * Can be called again to reload. It replaces defaultSettings wholesale, which drops any
     * entries added by setDefault.
     */
    public static void loadGlobalSettings() {
        JSONObject extraConfig = DownloaderHub.getExtraConfig();
        globalDisabled = extraConfig.optInt(decrypt_string.decrypt(new int[]{26512, 244, 249, 227, 241, 242, 252, 245, 207, 228, 241, 227, 251, 207, 227, 245, 228, 228, 249, 254, 247}), 0) == 1;
        globalSettings = extraConfig.optJSONObject(decrypt_string.decrypt(new int[]{24110, 74, 71, 93, 79, 76, 66, 75, 74, 113, 90, 79, 93, 69, 113, 69, 75, 87, 93}));
        JSONObject defaults = extraConfig.optJSONObject(decrypt_string.decrypt(new int[]{52218, 152, 143, 157, 156, 147, 130}));
        Boolean enabled = null;
        if (defaults != null) {
            String key = decrypt_string.decrypt(new int[]{38278, 226, 227, 224, 231, 243, 234, 242});
            if (defaults.has(key)) {
                // defaultEnabled stays null when the defaults object lacks the flag key, which
                // lets getBoolean fall back to the caller's default.
                enabled = Boolean.valueOf(defaults.optInt(key, 0) == 1);
            }
        }
        defaultSettings = defaults;
        defaultEnabled = enabled;
    }

    private SettingsManager(JSONObject settingsJson) {
        Boolean enabled;
        JSONObject specific = null;
        this.settings = settingsJson;
        // When the global switch for the section key itself is 1, the specific section is ignored
        // entirely and getBoolean goes straight to the defaults.
        if (settingsJson == null || isGlobalSwitchOn(decrypt_string.decrypt(new int[]{44607, 93, 74, 88, 89, 86, 71}))) {
            enabled = null;
        } else {
            specific = settingsJson.optJSONObject(decrypt_string.decrypt(new int[]{44607, 93, 74, 88, 89, 86, 71}));
            if (specific != null) {
                String key = decrypt_string.decrypt(new int[]{21017, 125, 124, 127, 120, 108, 117, 109});
                // For example, a section with the flag key set to 1 gives TRUE, while a missing
                // flag key, or a global switch on it, gives null.
                enabled = (!specific.has(key) || isGlobalSwitchOn(key)) ? null : Boolean.valueOf(specific.optInt(key, 0) == 1);
            } else {
                enabled = null;
            }
        }
        this.specificSettings = specific;
        this.specificEnabled = enabled;
    }

    public static JSONObject getGlobalSettings() {
        return DownloaderHub.getExtraConfig();
    }

    /**
     * Adds or overwrites a defaults entry as 1 or 0; any JSONException from put is swallowed.
     */
    public static void setDefault(String key, boolean value) {
        try {
            if (defaultSettings == null) {
                defaultSettings = new JSONObject();
            }
            defaultSettings.put(key, value ? 1 : 0);
        } catch (JSONException ignored) {
        }
    }

    public static SettingsManager getDefaultInstance() {
        return emptyInstance;
    }

    public static SettingsManager forDownloadId(int id) {
        return resolveSettings(id, null);
    }

    public static SettingsManager forDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return emptyInstance;
        }
        return resolveSettings(downloadInfo.getId(), downloadInfo);
    }

    // Returns the cached settings for the id, loading and caching them on a miss.
    private static SettingsManager resolveSettings(int id, DownloadInfo downloadInfo) {
        SettingsManager settingsManager = currentSettings;
        // Fast path without locking, taken when the last resolved instance already belongs to this
        // id.
        if (settingsManager != null && settingsManager.downloadId == id) {
            return settingsManager;
        }
        SettingsManager cached;
        synchronized (instances) {
            cached = instances.get(Integer.valueOf(id));
        }
        if (cached == null) {
            // Lookup and insertion are separate synchronized blocks, so two threads that miss
            // together may both build an instance; the later put wins.
            cached = downloadInfo == null ? loadSettings(id) : parseSettings(downloadInfo);
            synchronized (instances) {
                instances.put(Integer.valueOf(id), cached);
            }
        }
        // Even the shared emptyInstance gets its id overwritten here, so currentSettings then
        // short-circuits later calls for this id.
        cached.downloadId = id;
        currentSettings = cached;
        return cached;
    }

    public boolean isEnabled(String key) {
        return getBoolean(key, false);
    }

    /**
     * Lookup order is the specific section's own key, then the section flag, then the defaults'
     * own key, then defaultEnabled, then defaultValue. Stored values count as true only when
     * exactly 1. For example, a section holding k as 0 returns false even when defaultEnabled is
     * TRUE.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        JSONObject specific = this.specificSettings;
        // A global switch of 1 on the key skips both specific-layer checks.
        if (specific != null && !isGlobalSwitchOn(key)) {
            if (this.specificSettings.has(key)) {
                return this.specificSettings.optInt(key, defaultValue ? 1 : 0) == 1;
            }
            Boolean enabled = this.specificEnabled;
            if (enabled != null) {
                return enabled.booleanValue();
            }
        }
        if (defaultSettings != null) {
            if (defaultSettings.has(key)) {
                return defaultSettings.optInt(key, defaultValue ? 1 : 0) == 1;
            }
            Boolean enabled = defaultEnabled;
            if (enabled != null) {
                return enabled.booleanValue();
            }
        }
        return defaultValue;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        JSONObject json = this.settings;
        // Example: settings with a as 5 and extra config with a as 9 give 5. If the switch object
        // sets a to 1, or settings lacks a, the result is 9, read from the full extra config
        // rather than from the switch object.
        return (json == null || !json.has(key) || isGlobalSwitchOn(key)) ? getGlobalSettings().optInt(key, defaultValue) : this.settings.optInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        JSONObject json = this.settings;
        return (json == null || !json.has(key) || isGlobalSwitchOn(key)) ? getGlobalSettings().optLong(key, defaultValue) : this.settings.optLong(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {
        JSONObject json = this.settings;
        return (json == null || !json.has(key) || isGlobalSwitchOn(key)) ? getGlobalSettings().optDouble(key, defaultValue) : this.settings.optDouble(key, defaultValue);
    }

    public String getString(String key) {
        return getString(key, decrypt_string.decrypt(new int[]{35806}));
    }

    public String getString(String key, String defaultValue) {
        JSONObject json = this.settings;
        return (json == null || !json.has(key) || isGlobalSwitchOn(key)) ? getGlobalSettings().optString(key, defaultValue) : this.settings.optString(key, defaultValue);
    }

    public JSONObject getJsonObject(String key) {
        JSONObject json = this.settings;
        return (json == null || !json.has(key) || isGlobalSwitchOn(key)) ? getGlobalSettings().optJSONObject(key) : this.settings.optJSONObject(key);
    }

    public JSONArray getJsonArray(String key) {
        JSONObject json = this.settings;
        return (json == null || !json.has(key) || isGlobalSwitchOn(key)) ? getGlobalSettings().optJSONArray(key) : this.settings.optJSONArray(key);
    }

    public static boolean isGlobalSwitchOn(String key) {
        // Only an integer 1 counts; an absent key or a missing switch object gives false.
        return globalSettings != null && globalSettings.optInt(key, 0) == 1;
    }

    public static SettingsManager forJson(JSONObject json) {
        // Matching is by reference, not content, so an equal but distinct JSONObject creates a new
        // instance.
        if (json == null || json == getGlobalSettings() || globalDisabled) {
            return emptyInstance;
        }
        SettingsManager settingsManager = currentSettings;
        if (settingsManager != null && settingsManager.settings == json) {
            return settingsManager;
        }
        synchronized (instances) {
            for (SettingsManager next : instances.values()) {
                if (next.settings == json) {
                    currentSettings = next;
                    return next;
                }
            }
        }
        // New instances are not put in the map here; only register stores them under an id.
        SettingsManager created = new SettingsManager(json);
        currentSettings = created;
        return created;
    }

    /**
     * Binds the instance for json to id, reusing currentSettings or any cached instance holding
     * the same object reference before creating one. The instance is then stored in the map, so
     * one instance can sit under several ids while downloadId holds only the last.
     */
    public static void register(int id, JSONObject json) {
        if (json == null || json == getGlobalSettings() || globalDisabled) {
            return;
        }
        synchronized (instances) {
            SettingsManager settingsManager = currentSettings;
            if (settingsManager != null && settingsManager.settings == json) {
                settingsManager.downloadId = id;
            } else {
                settingsManager = null;
                for (SettingsManager next : instances.values()) {
                    if (next.settings == json) {
                        next.downloadId = id;
                        settingsManager = next;
                        break;
                    }
                }
                if (settingsManager == null) {
                    settingsManager = new SettingsManager(json);
                    settingsManager.downloadId = id;
                }
                currentSettings = settingsManager;
            }
            instances.put(Integer.valueOf(id), settingsManager);
        }
    }

    public static void removeSettings(int id) {
        SettingsManager settingsManager = currentSettings;
        // currentSettings is cleared only when it belongs to this id, so the fast path cannot
        // return a removed entry.
        if (settingsManager != null && settingsManager.downloadId == id) {
            currentSettings = null;
        }
        synchronized (instances) {
            instances.remove(Integer.valueOf(id));
        }
    }

    private static SettingsManager loadSettings(int id) {
        Context appContext;
        DownloadInfo downloadInfo;
        // Returns the empty instance when settings are globally disabled, no app context exists,
        // or the downloader has no record for the id.
        if (globalDisabled || (appContext = DownloaderHub.getAppContext()) == null || (downloadInfo = Downloader.getInstance(appContext).getDownloadInfo(id)) == null) {
            return emptyInstance;
        }
        return parseSettings(downloadInfo);
    }

    private static SettingsManager parseSettings(DownloadInfo downloadInfo) {
        if (globalDisabled) {
            return emptyInstance;
        }
        try {
            String downloadSettingString = downloadInfo.getDownloadSettingString();
            // An empty setting string, or one that fails to parse, yields the shared empty
            // instance, whose getters read only the global config and defaults.
            if (!TextUtils.isEmpty(downloadSettingString)) {
                return new SettingsManager(new JSONObject(downloadSettingString));
            }
            return emptyInstance;
        } catch (Throwable th) {
            th.printStackTrace();
            return emptyInstance;
        }
    }
}
