/*
 * Caches ads through the RewardCacheManager singleton and ties a stored uuid to the lifetime of an
 * object the caller supplies. trackReference registers a PhantomReference on that object with
 * refQueue and records the key and uuid in entries. After the garbage collector enqueues that
 * reference, the next clearCache drains the queue and rewrites each recorded key with
 * putStringExpiring(..., false), then clears the requested key. Cache writes and reference
 * registration run as background tasks, so entries is used from several threads and is guarded by
 * locking on the map itself.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.tracking;

import android.text.TextUtils;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public class CachingTrackListener implements TrackListener {

  /**
   * Keyed by the PhantomReference objects, which keeps them reachable so the collector can still
   * enqueue them. Reference does not override equals, so the remove in clearCache matches keys by
   * identity.
   */
  HashMap<Object, Entry> entries = new HashMap<>();

  private boolean enabled;

  ReferenceQueue<Object> refQueue = new ReferenceQueue<>();

  public CachingTrackListener(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public boolean isNotCached(String key) {
    // True only when the cache manager holds nothing for this key.
    return !RewardCacheManager.getInstance().contains(enabled, key);
  }

  @Override
  public void cacheAd(final AdEvent event, final AdModel ad) {
    // An event with a non-empty extra string is not cached at all, and the ad's start time is left
    // unchanged.
    if (!TextUtils.isEmpty(event.getExtra())) return;
    if (ad.getStartTime() <= 0) {
      ad.setStartTimeValue((System.currentTimeMillis()
              + RewardCacheManager.getInstance().getMaxCacheSize()) / 1000);
    }
    // The save is queued, not awaited. A loadAd issued right after this may not see the ad yet.
    ThreadUtils.executeTask(new NamedRunnable(decrypt_string.decrypt(new int[]{50605, 253, 223, 200, 193, 194, 204, 201, 254, 217, 223, 204, 217, 200, 202, 212, 255, 200, 206, 194, 219, 200, 223, 212, 128, 194, 195, 227, 200, 217, 218, 194, 223, 198, 255, 200, 222, 221, 194, 195, 222, 200})) {
      @Override
      public void run() {
        RewardCacheManager.getInstance().saveAd(enabled, event, ad, true);
      }
    });
  }

  @Override
  public void cacheAdAsync(final AdEvent event, final AdModel ad) {
    // Runs the same filter, start-time fill and queued save as cacheAd.
    if (!TextUtils.isEmpty(event.getExtra())) return;
    if (ad.getStartTime() <= 0) {
      ad.setStartTimeValue((System.currentTimeMillis()
              + RewardCacheManager.getInstance().getMaxCacheSize()) / 1000);
    }
    ThreadUtils.executeTask(new NamedRunnable(decrypt_string.decrypt(new int[]{38350, 158, 188, 171, 162, 161, 175, 170, 157, 186, 188, 175, 186, 171, 169, 183, 156, 171, 173, 161, 184, 171, 188, 183, 227, 161, 160, 128, 171, 186, 185, 161, 188, 165, 156, 171, 189, 190, 161, 160, 189, 171})) {
      @Override
      public void run() {
        RewardCacheManager.getInstance().saveAd(enabled, event, ad, true);
      }
    });
  }

  @Override
  public void clearCache(String key) {
    // 清理已被回收的变量
    for (Reference<? extends Object> ref = refQueue.poll(); ref != null; ref = refQueue.poll()) {
      Entry entry;
      // The lock covers only the map removal, so the cache manager is called while the map is
      // unlocked.
      synchronized (entries) {
        entry = entries.remove(ref);
      }
      if (entry != null) {
        RewardCacheManager.getInstance().putStringExpiring(enabled, entry.key, entry.value, false);
      }
    }

    RewardCacheManager.getInstance().clearItem(enabled, key);
    // The requested key gets both clearItem and removeFile, in that order, after the queue is
    // drained.
    RewardCacheManager.getInstance().removeFile(enabled, key);
  }

  @Override
  public AdModel loadAd(String key) {
    // 对广告加锁，防止并发访问
    synchronized (RewardCacheManager.getInstance()) {

      // While the lock on the cache manager instance is held, a found ad re-stores its uuid under
      // key with the expiring flag set to true. A null result writes nothing and is returned as
      // is.
      AdModel ad = RewardCacheManager.getInstance().loadAd(enabled, key);
      if (ad != null) {
        RewardCacheManager.getInstance().putStringExpiring(enabled, key, ad.getUuid(), true);
      }
      return ad;
    }
  }

  @Override
  public void trackReference(final String key, final AdModel ad, final Object instance) {
    ThreadUtils.executeTask(new NamedRunnable(decrypt_string.decrypt(new int[]{2450, 194, 224, 247, 254, 253, 243, 246, 193, 230, 224, 243, 230, 247, 245, 235, 192, 247, 241, 253, 228, 247, 224, 235, 191, 253, 252, 222, 253, 243, 246})) {
      @Override
      public void run() {
        // Ads whose create time is 0 are not tracked, so no reference or entry is created for
        // them.
        if (ad.getCreateTime() != 0) {
          // Java GC 会在广告变量不再使用时，将其注销，并添加到Queue中
          PhantomReference ref = new PhantomReference(instance, refQueue);

          String tmpKey = key + decrypt_string.decrypt(new int[]{1850, 129078, 79, 79, 83, 94, 129056}) + ad.getUuid() + decrypt_string.decrypt(new int[]{35541, 245, 162, 180, 161, 182, 189, 188, 187, 178});
          LogUtils.log(decrypt_string.decrypt(new int[]{64192, 141, 165, 180, 161, 131, 161, 163, 168, 165, 149, 180, 169, 172, 179}), tmpKey);
          synchronized (entries) {
            // Captures the uuid at registration time. clearCache later writes this value back
            // under the same key.
            entries.put(ref, new Entry(key, ad.getUuid()));
          }
        }
      }
    });
  }

  @Override
  public void saveUuid(final String key, final AdModel ad) {
    // 保存 uuid
    ThreadUtils.executeTask(new NamedRunnable(decrypt_string.decrypt(new int[]{2111, 111, 77, 90, 83, 80, 94, 91, 108, 75, 77, 94, 75, 90, 88, 70, 109, 90, 92, 80, 73, 90, 77, 70, 18, 80, 81, 108, 87, 80, 72})) {
      @Override
      public void run() {
        // The uuid is read when the task runs.
        RewardCacheManager.getInstance().putString(enabled, key, ad.getUuid());
      }
    });
  }

  /**
   * Pairs a cache key with the uuid recorded by trackReference. The pair stays in entries until
   * its reference is drained in clearCache.
   */
  public static class Entry {
    String key;
    String value;

    public Entry(String key, String value) {
      this.key = key;
      this.value = value;
    }
  }
}
