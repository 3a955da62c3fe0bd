package com.bytedance.sdk.openadsdk.core.appinventory;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the SDK settings the settings fetch ({@link AdConfigManager}) brings are kept: the last
 * settings answer, stored in the SDK's settings store with the time it arrived, read back by this
 * and other processes ({@link #loadLocal()}), and the state of the last fetch. The answer's section
 * names are hidden strings, so the answer is kept whole; the switches the SDK reads (AppSettings)
 * keep their defaults.
 */
public class ConfigHandler {
    static final String STORE_NAME = "ad_sdk_remote_settings";
    static final String KEY_SETTINGS = "settings";
    static final String KEY_UPDATE_TIME = "update_time";
    static final String KEY_EXTRA = "extra";
    static final String KEY_RESPONSE_CODE = "response_code";

    /** No fetch has ended yet. */
    public static final int STATE_NONE = 0;
    /** The last fetch brought settings. */
    public static final int STATE_LOADED = 1;
    /** The last fetch failed; the stored settings (if any) are in use. */
    public static final int STATE_FAILED = 2;

    private static final String TAG = "ConfigHandler";
    private static final ConfigHandler INSTANCE = new ConfigHandler();

    private volatile JSONObject settings;
    private volatile long lastUpdateTime;
    private volatile int state = STATE_NONE;
    private volatile int failures;

    public static ConfigHandler getInstance() {
        return INSTANCE;
    }

    private static KeyValueStore store() {
        return CacheFactory.getStore(STORE_NAME);
    }

    /** Keeps a settings answer: in memory, and in the store with the current time. */
    public void applyConfig(JSONObject data) {
        if (data == null) {
            return;
        }
        long now = System.currentTimeMillis();
        settings = data;
        lastUpdateTime = now;
        KeyValueStore store = store();
        if (store != null) {
            store.putString(KEY_SETTINGS, data.toString());
            store.putLong(KEY_UPDATE_TIME, now);
        }
        LogUtils.d(TAG, "settings applied, " + data.length() + " sections");
    }

    /** Reads the stored settings back (after a failed fetch, or when another process stored new ones). */
    public void loadLocal() {
        KeyValueStore store = store();
        if (store == null) {
            return;
        }
        String text = store.getString(KEY_SETTINGS, null);
        if (text == null) {
            return;
        }
        try {
            settings = new JSONObject(text);
            lastUpdateTime = store.getLong(KEY_UPDATE_TIME, 0L);
        } catch (JSONException e) {
            LogUtils.w(TAG, "stored settings unreadable", e);
        }
    }

    public void onLoaded() {
        state = STATE_LOADED;
    }

    public void notifyLoadFailed() {
        failures++;
        state = STATE_FAILED;
        LogUtils.d(TAG, "settings fetch failed (" + failures + "), stored settings "
                + (settings == null ? "none" : "in use"));
    }

    /** The settings in use: the last answer, or the stored one; null before either. */
    public JSONObject getSettings() {
        return settings;
    }

    /** When the settings in use arrived (ms), 0 when there are none. */
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getState() {
        return state;
    }

    public int getFailureCount() {
        return failures;
    }

    /** Extra JSON the next settings request carries, null when none is stored (no part of the SDK stores one). */
    public JSONObject getExtraJson() {
        KeyValueStore store = store();
        String text = store == null ? null : store.getString(KEY_EXTRA, null);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The code the last signed answer's headers gave (1 when they gave none or did not match). */
    public void setResponseCode(int code) {
        KeyValueStore store = store();
        if (store != null) {
            store.putInt(KEY_RESPONSE_CODE, code);
        }
    }

    /** Drops the settings kept in memory and in the store. */
    public void clear() {
        settings = null;
        lastUpdateTime = 0L;
        state = STATE_NONE;
        KeyValueStore store = store();
        if (store != null) {
            store.clear();
        }
    }
}
