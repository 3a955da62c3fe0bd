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

/**
 * Settings for one download: a key is read from the download's own JSON unless the global switch
 * for that key is on, then falls back to the hub's extra config or defaults.
 */
public class SettingsManager {
    /**
     * Single-entry fast path read and written without a lock; the cache map is guarded by
     * synchronizing on itself.
     */
    private static SettingsManager currentSettings = null;
    private static Boolean defaultEnabled = null;
    private static JSONObject defaultSettings = null;
    private static final SettingsManager emptyInstance = new SettingsManager(null);
    private static final BoundedMap<Integer, SettingsManager> instances = new BoundedMap<>(16, 16);
    private static boolean globalDisabled;
    private static JSONObject globalSettings;
    private int downloadId;
    private final JSONObject settings;
    private final JSONObject specificSettings;
    private final Boolean specificEnabled;

    static {
        globalDisabled = false;
        // Runs at class load, so DownloaderHub.getExtraConfig() must already return a non-null
        // object here.
        loadGlobalSettings();
    }

    public static void loadGlobalSettings() {
        JSONObject extraConfig = DownloaderHub.getExtraConfig();
        // Only the value 1 turns the switch on; a missing key or any other value leaves it off.
        globalDisabled = extraConfig.optInt(decrypt_string.decrypt(new int[]{26512, 244, 249, 227, 241, 242, 252, 245, 207, 228, 241, 227, 251, 207, 227, 245, 228, 228, 249, 254, 247}), 0) == 1;
        globalSettings = extraConfig.optJSONObject(decrypt_string.decrypt(new int[]{24110, 74, 71, 93, 79, 76, 66, 75, 74, 113, 90, 79, 93, 69, 113, 69, 75, 87, 93}));
        JSONObject defaults = extraConfig.optJSONObject(decrypt_string.decrypt(new int[]{52218, 152, 143, 157, 156, 147, 130}));
        Boolean enabled = null;
        if (defaults != null) {
            String key = decrypt_string.decrypt(new int[]{38278, 226, 227, 224, 231, 243, 234, 242});
            if (defaults.has(key)) {
                // Left null when the key is absent, so getBoolean falls through to the next source
                // instead of forcing a value.
                enabled = Boolean.valueOf(defaults.optInt(key, 0) == 1);
            }
        }
        // Replaces the whole defaults object, discarding anything added earlier through
        // setDefault.
        defaultSettings = defaults;
        defaultEnabled = enabled;
    }

    private SettingsManager(JSONObject settingsJson) {
        Boolean enabled;
        JSONObject specific = null;
        this.settings = settingsJson;
        // When the global switch for this section is on, the download's section is ignored
        // entirely and only plain keys remain readable.
        if (settingsJson == null || isGlobalSwitchOn(decrypt_string.decrypt(new int[]{44607, 93, 74, 88, 89, 86, 71}))) {
            enabled = null;
        } else {
            specific = settingsJson.optJSONObject(decrypt_string.decrypt(new int[]{44607, 93, 74, 88, 89, 86, 71}));
            if (specific != null) {
                String key = decrypt_string.decrypt(new int[]{21017, 125, 124, 127, 120, 108, 117, 109});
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

    public static void setDefault(String str, boolean value) {
        try {
            // Stored as 1 or 0 to match the optInt(...) == 1 reads in getBoolean.
            if (defaultSettings == null) {
                defaultSettings = new JSONObject();
            }
            defaultSettings.put(str, value ? 1 : 0);
        } catch (JSONException ignored) {
        }
    }

    public static SettingsManager getDefaultInstance() {
        return emptyInstance;
    }

    public static SettingsManager forDownloadId(int i) {
        return resolveSettings(i, null);
    }

    public static SettingsManager forDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return emptyInstance;
        }
        return resolveSettings(downloadInfo.getId(), downloadInfo);
    }

    // Returns the cached settings for the id, loading and caching them on a miss.
    private static SettingsManager resolveSettings(int i, DownloadInfo downloadInfo) {
        SettingsManager settingsManager = currentSettings;
        // Reuses the most recently resolved instance when its id matches, without taking the lock.
        if (settingsManager != null && settingsManager.downloadId == i) {
            return settingsManager;
        }
        SettingsManager cached;
        synchronized (instances) {
            cached = instances.get(Integer.valueOf(i));
        }
        // Loading runs outside the lock, so two threads may both load the same id; the later put
        // wins.
        if (cached == null) {
            cached = downloadInfo == null ? loadSettings(i) : parseSettings(downloadInfo);
            synchronized (instances) {
                instances.put(Integer.valueOf(i), cached);
            }
        }
        cached.downloadId = i;
        currentSettings = cached;
        return cached;
    }

    public boolean isEnabled(String str) {
        return getBoolean(str, false);
    }

    /**
     * Order: download section key, download section flag, defaults key, defaults flag, then
     * defaultValue. Example: section {"x":1} and defaults {"x":0} give true for "x".
     */
    public boolean getBoolean(String str, boolean defaultValue) {
        JSONObject specific = this.specificSettings;
        if (specific != null && !isGlobalSwitchOn(str)) {
            if (this.specificSettings.has(str)) {
                return this.specificSettings.optInt(str, defaultValue ? 1 : 0) == 1;
            }
            Boolean enabled = this.specificEnabled;
            if (enabled != null) {
                return enabled.booleanValue();
            }
        }
        if (defaultSettings != null) {
            if (defaultSettings.has(str)) {
                return defaultSettings.optInt(str, defaultValue ? 1 : 0) == 1;
            }
            Boolean enabled = defaultEnabled;
            if (enabled != null) {
                return enabled.booleanValue();
            }
        }
        return defaultValue;
    }

    public int getInt(String str) {
        return getInt(str, 0);
    }

    public int getInt(String str, int i) {
        JSONObject json = this.settings;
        // The download's value is used only when the key is present and its global switch is off;
        // otherwise the hub's full extra config is read.
        return (json == null || !json.has(str) || isGlobalSwitchOn(str)) ? getGlobalSettings().optInt(str, i) : this.settings.optInt(str, i);
    }

    public long getLong(String str, long j) {
        JSONObject json = this.settings;
        return (json == null || !json.has(str) || isGlobalSwitchOn(str)) ? getGlobalSettings().optLong(str, j) : this.settings.optLong(str, j);
    }

    public double getDouble(String str, double d) {
        JSONObject json = this.settings;
        return (json == null || !json.has(str) || isGlobalSwitchOn(str)) ? getGlobalSettings().optDouble(str, d) : this.settings.optDouble(str, d);
    }

    public String getString(String str) {
        return getString(str, decrypt_string.decrypt(new int[]{35806}));
    }

    public String getString(String str, String defaultValue) {
        JSONObject json = this.settings;
        return (json == null || !json.has(str) || isGlobalSwitchOn(str)) ? getGlobalSettings().optString(str, defaultValue) : this.settings.optString(str, defaultValue);
    }

    public JSONObject getJsonObject(String str) {
        JSONObject json = this.settings;
        return (json == null || !json.has(str) || isGlobalSwitchOn(str)) ? getGlobalSettings().optJSONObject(str) : this.settings.optJSONObject(str);
    }

    public JSONArray getJsonArray(String str) {
        JSONObject json = this.settings;
        return (json == null || !json.has(str) || isGlobalSwitchOn(str)) ? getGlobalSettings().optJSONArray(str) : this.settings.optJSONArray(str);
    }

    public static boolean isGlobalSwitchOn(String str) {
        return globalSettings != null && globalSettings.optInt(str, 0) == 1;
    }

    public static SettingsManager forJson(JSONObject json) {
        // Compares by reference, so passing the hub's extra config object itself yields the empty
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
                // Matches by reference identity, not content; an equal but separate JSON object
                // gets a new instance.
                if (next.settings == json) {
                    currentSettings = next;
                    return next;
                }
            }
        }
        // The new instance is made current but not cached; only register stores instances under an
        // id.
        SettingsManager created = new SettingsManager(json);
        currentSettings = created;
        return created;
    }

    public static void register(int i, JSONObject json) {
        if (json == null || json == getGlobalSettings() || globalDisabled) {
            return;
        }
        synchronized (instances) {
            SettingsManager settingsManager = currentSettings;
            if (settingsManager != null && settingsManager.settings == json) {
                settingsManager.downloadId = i;
            } else {
                settingsManager = null;
                for (SettingsManager next : instances.values()) {
                    if (next.settings == json) {
                        next.downloadId = i;
                        settingsManager = next;
                        break;
                    }
                }
                if (settingsManager == null) {
                    settingsManager = new SettingsManager(json);
                    settingsManager.downloadId = i;
                }
                currentSettings = settingsManager;
            }
            // Stored under this id even if the instance is already cached under another; its
            // downloadId becomes the latest id.
            instances.put(Integer.valueOf(i), settingsManager);
        }
    }

    public static void removeSettings(int i) {
        SettingsManager settingsManager = currentSettings;
        // The fast path is cleared only when it belongs to this id.
        if (settingsManager != null && settingsManager.downloadId == i) {
            currentSettings = null;
        }
        synchronized (instances) {
            instances.remove(Integer.valueOf(i));
        }
    }

    private static SettingsManager loadSettings(int i) {
        Context appContext;
        DownloadInfo downloadInfo;
        // Yields the empty instance when globally disabled, when no context exists, or when the
        // download is unknown.
        if (globalDisabled || (appContext = DownloaderHub.getAppContext()) == null || (downloadInfo = Downloader.getInstance(appContext).getDownloadInfo(i)) == null) {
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
            // A null or empty setting string gives the empty instance; malformed JSON is caught
            // and gives it too.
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
