package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashAd;
import com.bytedance.sdk.openadsdk.core.config.AdItemGroup;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The splash-ad cache: per slot id, the cached ad's JSON and its expiry (ms since the epoch) in the SDK's store
 * "splash_ad_cache". The cache loader (SplashAdLoader) asks it whether a slot needs a fresh load and reads the
 * cached ad back.
 */
public class SplashConfig {
    private static final String STORE = "splash_ad_cache";

    /** Whether a splash is showing, when the settings keep that flag in memory rather than in a store. */
    public static final AtomicBoolean SPLASH_SHOWN = new AtomicBoolean(false);

    public interface LoadListener {
        void onLoaded(SplashAd splashAd);

        void onFailed();
    }

    /** Opens the cache store when the SDK starts. */
    public static void init() {
        CacheFactory.getStore(STORE);
    }

    /** The whole cache goes (the crash guard's cache clear). */
    public static void clear(Context context) {
        KeyValueStore store = CacheFactory.getStore(STORE);
        if (store != null) {
            store.clear();
        }
    }

    /** A shown splash is not served again: the slot's cached ad goes. */
    public static void clear(Context context, AdEvent adEvent) {
        KeyValueStore store = CacheFactory.getStore(STORE);
        String slotId = adEvent == null ? null : adEvent.getId();
        if (store != null && !TextUtils.isEmpty(slotId)) {
            store.remove(slotId);
        }
    }

    public boolean isSlotIdValid(String slotId) {
        return !TextUtils.isEmpty(slotId);
    }

    /** True when the slot has no live cached ad, so the cache cannot serve it. */
    public boolean checkNeedLoad(AdEvent adEvent, boolean checkExpiry) {
        String slotId = adEvent == null ? null : adEvent.getId();
        JSONObject entry = read(slotId);
        return entry == null || (checkExpiry && entry.optLong("expire") < System.currentTimeMillis());
    }

    public void load(String slotId, LoadListener listener) {
        JSONObject entry = read(slotId);
        JSONObject adJson = entry == null ? null : entry.optJSONObject("ad");
        if (adJson == null) {
            listener.onFailed();
            return;
        }
        AdModel model = AdModelParser.parse(adJson);
        AdItemGroup group = new AdItemGroup();
        group.addAd(model);
        SplashAd splashAd = new SplashAd(group, true);
        splashAd.setExpireTime(entry.optLong("expire"));
        listener.onLoaded(splashAd);
    }

    private static JSONObject read(String slotId) {
        KeyValueStore store = CacheFactory.getStore(STORE);
        String text = store == null || TextUtils.isEmpty(slotId) ? null : store.getString(slotId, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
