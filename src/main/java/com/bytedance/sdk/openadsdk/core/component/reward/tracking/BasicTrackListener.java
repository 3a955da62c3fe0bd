/*
 * Implements TrackListener on top of the RewardCacheManager singleton and passes the constructor's
 * enabled flag as the first argument of every cache call. cacheAd and saveUuid queue their writes
 * as background tasks through ThreadUtils, so the writes finish after the call returns. loadAd and
 * clearCache call the cache manager directly on the caller's thread. isNotCached reports every key
 * as uncached, and cacheAdAsync and trackReference do nothing.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.tracking;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

public class BasicTrackListener implements TrackListener {

  private boolean enabled;

  public BasicTrackListener(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public boolean isNotCached(String key) {
    // Returns true for any key without looking at the cache, so callers treat every key as
    // uncached.
    return true;
  }

  @Override
  public void cacheAd(final AdEvent event, final AdModel ad) {
    // The start time is filled in only when it is unset or non-positive. For example, 1,000,000 ms
    // plus a max cache size of 5,000 gives 1,005,000 / 1000 = 1005.
    if (ad.getStartTime() <= 0) {
      ad.setStartTimeValue((System.currentTimeMillis()
              + RewardCacheManager.getInstance().getMaxCacheSize()) / 1000);
    }
    ThreadUtils.executeTask(new NamedRunnable(decrypt_string.decrypt(new int[]{48853, 133, 167, 176, 185, 186, 180, 177, 134, 161, 167, 180, 161, 176, 178, 172, 134, 189, 186, 162, 145, 176, 185, 176, 161, 176, 248, 186, 187, 155, 176, 161, 162, 186, 167, 190, 135, 176, 166, 165, 186, 187, 166, 176})) {
      @Override
      public void run() {
        RewardCacheManager.getInstance().saveAd(enabled, event, ad, true);
      }
    });
  }

  @Override
  public void cacheAdAsync(AdEvent event, AdModel ad) {
  }

  @Override
  public void clearCache(String key) {
    RewardCacheManager.getInstance().clearItem(enabled, key);
  }

  @Override
  public AdModel loadAd(String key) {
    return RewardCacheManager.getInstance().loadAd(enabled, key);
  }

  @Override
  public void trackReference(String key, AdModel ad, Object instance) {
    // do nothing
  }

  @Override
  public void saveUuid(final String key, final AdModel ad) {
    ThreadUtils.executeTask(new NamedRunnable(decrypt_string.decrypt(new int[]{9277, 109, 79, 88, 81, 82, 92, 89, 110, 73, 79, 92, 73, 88, 90, 68, 110, 85, 82, 74, 121, 88, 81, 88, 73, 88, 16, 82, 83, 110, 85, 82, 74})) {
      @Override
      public void run() {
        // The uuid is read when the task runs, not when saveUuid is called.
        RewardCacheManager.getInstance().putString(enabled, key, ad.getUuid());
      }
    });
  }
}
