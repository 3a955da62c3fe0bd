/*
 * Implements TrackListener over the RewardCacheManager singleton with the enabled flag the
 * constructor receives. Only cacheAd, clearCache and loadAd reach the cache. cacheAdAsync,
 * trackReference and saveUuid are empty, and isNotCached reports every key as uncached.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.tracking;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

public class SimpleTrackListener implements TrackListener {

  private boolean enabled;

  public SimpleTrackListener(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public boolean isNotCached(String key) {
    // Returns true for any key without querying the cache.
    return true;
  }

  @Override
  public void cacheAd(final AdEvent event, final AdModel ad) {
    // Unlike the event filter in the reference-tracking listeners, every event is cached here,
    // including events with extra data. A non-positive start time becomes (now in ms + max cache
    // size) / 1000.
    if (ad.getStartTime() <= 0) {
      ad.setStartTimeValue((System.currentTimeMillis()
              + RewardCacheManager.getInstance().getMaxCacheSize()) / 1000);
    }
    ThreadUtils.executeTask(new NamedRunnable(decrypt_string.decrypt(new int[]{11310, 126, 92, 75, 66, 65, 79, 74, 125, 90, 92, 79, 90, 75, 73, 87, 98, 65, 79, 74, 106, 75, 66, 75, 90, 75, 3, 65, 64, 96, 75, 90, 89, 65, 92, 69, 124, 75, 93, 94, 65, 64, 93, 75})) {
      @Override
      public void run() {
        // Runs on a background task, so the ad may not be stored yet when cacheAd returns.
        RewardCacheManager.getInstance().saveAd(enabled, event, ad, true);
      }
    });
  }

  @Override
  public void cacheAdAsync(AdEvent event, AdModel ad) {
    //DO NOTHING
  }

  @Override
  public void clearCache(String key) {
    // Only clearItem runs here. No stored file is removed.
    RewardCacheManager.getInstance().clearItem(enabled, key);
  }

  @Override
  public AdModel loadAd(String key) {
    // 对广告加锁，防止并发访问
    synchronized (RewardCacheManager.getInstance()) {
      AdModel ad = RewardCacheManager.getInstance().loadAd(enabled, key);
      if (ad != null) {
        // A found ad's uuid is re-stored with a plain putString, not an expiring one, while the
        // lock on the cache manager instance is held.
        RewardCacheManager.getInstance().putString(enabled, key, ad.getUuid());
      }
      return ad;
    }
  }

  @Override
  public void trackReference(String key, AdModel ad, Object instance) {
    //DO NOTHING
  }

  @Override
  public void saveUuid(final String key, final AdModel ad) {
    //DO NOTHING
  }
}
