/*
 * Caches ads through the RewardCacheManager singleton and ties a stored uuid to the lifetime of an
 * object the caller supplies. trackReference adds a PhantomReference registered with refQueue to
 * entries, together with the key and uuid. clearCache drains collected references and writes each
 * recorded key and uuid with putStringExpiring(..., false) before clearing the requested key.
 * cacheAd, trackReference and saveUuid run their work on background tasks through ThreadUtils, and
 * cacheAdAsync does nothing.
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

public class ReferenceTrackListener implements TrackListener {

  /**
   * Holding each PhantomReference as a key keeps it reachable so the collector can enqueue it.
   * clearCache looks it up by identity.
   */
  HashMap<Object, Entry> entries = new HashMap<>();

  private boolean enabled;

  ReferenceQueue<Object> refQueue = new ReferenceQueue<>();

  public ReferenceTrackListener(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public boolean isNotCached(String key) {
    // True only when the cache manager has no entry for this key.
    return !RewardCacheManager.getInstance().contains(enabled, key);
  }

  @Override
  public void cacheAd(final AdEvent event, final AdModel ad) {
    // Skips events with a non-empty extra string. Otherwise the start time is filled in when it is
    // non-positive, as (now in ms + max cache size) / 1000.
    if (!TextUtils.isEmpty(event.getExtra())) return;
    if (ad.getStartTime() <= 0) {
      ad.setStartTimeValue((System.currentTimeMillis()
              + RewardCacheManager.getInstance().getMaxCacheSize()) / 1000);
    }
    ThreadUtils.executeTask(new NamedRunnable(decrypt_string.decrypt(new int[]{56533, 133, 167, 176, 185, 186, 180, 177, 134, 161, 167, 180, 161, 176, 178, 172, 135, 176, 182, 186, 163, 176, 167, 172, 248, 186, 187, 155, 176, 161, 162, 186, 167, 190, 135, 176, 166, 165, 186, 187, 166, 176})) {
      @Override
      public void run() {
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
    // 清理已被回收的变量
    synchronized (entries) {
      // The entries lock is held for the whole drain, including the cache manager writes.
      // trackReference tasks that try to add an entry wait until the drain ends.
      for (Reference<? extends Object> ref = refQueue.poll(); ref != null; ref = refQueue.poll()) {
        Entry entry = entries.remove(ref);
        if (entry != null) {
          // A polled reference with no recorded entry writes nothing.
          RewardCacheManager.getInstance().putStringExpiring(enabled, entry.key, entry.value, false);
        }
      }
    }

    // Clears the requested key with both clearItem and removeFile, whether or not anything was
    // drained.
    RewardCacheManager.getInstance().clearItem(enabled, key);
    RewardCacheManager.getInstance().removeFile(enabled, key);
  }

  @Override
  public AdModel loadAd(String key) {
    // 对广告加锁，防止并发访问
    synchronized (RewardCacheManager.getInstance()) {

      // Load and uuid refresh happen under one lock on the cache manager instance. A null result
      // leaves the cache untouched.
      AdModel ad = RewardCacheManager.getInstance().loadAd(enabled, key);
      if (ad != null) {
        RewardCacheManager.getInstance().putStringExpiring(enabled, key, ad.getUuid(), true);
      }
      return ad;
    }
  }

  @Override
  public void trackReference(final String key, final AdModel ad, final Object instance) {
    ThreadUtils.executeTask(new NamedRunnable(decrypt_string.decrypt(new int[]{17087, 239, 205, 218, 211, 208, 222, 219, 236, 203, 205, 222, 203, 218, 216, 198, 237, 218, 220, 208, 201, 218, 205, 198, 146, 208, 209, 243, 208, 222, 219})) {
      @Override
      public void run() {
        // A create time of 0 means no reference is registered and no entry is recorded.
        if (ad.getCreateTime() != 0) {
          // Java GC 会在广告变量不再使用时，将其注销，并添加到Queue中
          PhantomReference ref = new PhantomReference(instance, refQueue);

          String tmpKey = key + decrypt_string.decrypt(new int[]{11894, 119162, 3, 3, 31, 18, 119148}) + ad.getUuid() + decrypt_string.decrypt(new int[]{34771, 243, 164, 178, 167, 176, 187, 186, 189, 180});
          LogUtils.log(decrypt_string.decrypt(new int[]{16809, 228, 204, 221, 200, 234, 200, 202, 193, 204, 252, 221, 192, 197, 218}), tmpKey);
          synchronized (entries) {
            // Stores the key and the uuid as they are when the task runs.
            entries.put(ref, new Entry(key, ad.getUuid()));
          }
        }
      }
    });
  }

  @Override
  public void saveUuid(final String key, final AdModel ad) {
    // 保存 uuid
    ThreadUtils.executeTask(new NamedRunnable(decrypt_string.decrypt(new int[]{63410, 226, 192, 215, 222, 221, 211, 214, 225, 198, 192, 211, 198, 215, 213, 203, 224, 215, 209, 221, 196, 215, 192, 203, 159, 221, 220, 225, 218, 221, 197})) {
      @Override
      public void run() {
        // The uuid is read when the task runs, not when saveUuid is called.
        RewardCacheManager.getInstance().putString(enabled, key, ad.getUuid());
      }
    });
  }

  /**
   * Holds a key and uuid waiting for its tracked object to be collected.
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
