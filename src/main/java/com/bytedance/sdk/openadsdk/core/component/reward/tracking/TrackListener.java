package com.bytedance.sdk.openadsdk.core.component.reward.tracking;

import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * How a loaded reward or full-screen ad is kept in the disk cache (RewardCacheManager): whether a key is cached, saving
 * and loading the ad, clearing a key, and tracking the ad instances handed out so that their uuids are written back.
 */
public interface TrackListener {
    boolean isNotCached(String key);

    void cacheAd(AdEvent event, AdModel ad);

    void cacheAdAsync(AdEvent event, AdModel ad);

    void clearCache(String key);

    AdModel loadAd(String key);

    void trackReference(String key, AdModel ad, Object instance);

    void saveUuid(String key, AdModel ad);
}
