package com.bytedance.sdk.openadsdk.core.playable;

import com.bytedance.sdk.openadsdk.core.callback.AdDataCallback;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ad data requested ahead for a playable ad, so the page's later request for it is answered
 * from what came back (the cached flag of AdDataCallback). One entry per ad model: preload
 * starts the request, load/tryLoad hand the result to a callback (now if it came back, when it
 * does otherwise), release drops the entry.
 */
public final class PlayableManager {

    private static final PlayableManager INSTANCE = new PlayableManager();

    private final Map<AdModel, Entry> entries = new ConcurrentHashMap<>();

    private static final class Entry {
        final long startTime = System.currentTimeMillis();
        boolean done;
        boolean success;
        List<AdModel> ads;
        final List<AdDataCallback> waiting = new ArrayList<>();
    }

    private PlayableManager() {
    }

    public static PlayableManager getInstance() {
        return INSTANCE;
    }

    /** Starts the request for this ad once; a second call while an entry exists does nothing. */
    public void preload(AdModel adModel) {
        if (adModel == null || entries.containsKey(adModel)) {
            return;
        }
        final Entry entry = new Entry();
        entries.put(adModel, entry);
        RequestHelper.requestAdData(adModel, null, new AdDataCallback() {
            @Override
            public void onResult(boolean success, List<AdModel> ads, boolean cached) {
                List<AdDataCallback> callbacks;
                synchronized (entry) {
                    entry.done = true;
                    entry.success = success;
                    entry.ads = ads;
                    callbacks = new ArrayList<>(entry.waiting);
                    entry.waiting.clear();
                }
                for (AdDataCallback callback : callbacks) {
                    callback.onResult(success, ads, true);
                }
            }
        }, null);
    }

    /** Whether a preload was started for this ad. */
    public boolean isPlayable(AdModel adModel) {
        return adModel != null && entries.containsKey(adModel);
    }

    /** When the preload for this ad started, 0 without one. */
    public long getStartTime(AdModel adModel) {
        Entry entry = adModel == null ? null : entries.get(adModel);
        return entry == null ? 0 : entry.startTime;
    }

    /**
     * Takes the callback when a preload exists: answered now if its result came back, later
     * otherwise. Returns false (callback not taken) without a preload.
     */
    public boolean load(AdModel adModel, AdDataCallback callback) {
        Entry entry = adModel == null ? null : entries.get(adModel);
        if (entry == null || callback == null) {
            return false;
        }
        boolean done;
        synchronized (entry) {
            done = entry.done;
            if (!done) {
                entry.waiting.add(callback);
            }
        }
        if (done) {
            callback.onResult(entry.success, entry.ads, true);
        }
        return true;
    }

    /** Same as load. */
    public boolean tryLoad(AdModel adModel, AdDataCallback callback) {
        return load(adModel, callback);
    }

    /** Drops this ad's preload. */
    public void release(AdModel adModel) {
        if (adModel != null) {
            entries.remove(adModel);
        }
    }
}
