/*
 * Persists ad event records as JSON strings in a named key-value store, keyed by URL, and parses
 * them back on read. Both directions swallow every Throwable, so a failed read returns null and a
 * failed write is silently dropped.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.support.AdEventSerializer;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;
import com.common.decrypt_string;

public class AdInfoCache {

    private static final KeyValueStore cache = CacheFactory.getStore(decrypt_string.decrypt(new int[]{
            1410, 228, 247, 238, 238, 221, 240, 231, 245,
            227, 240, 230, 221, 227, 230, 241, 238, 237, 246
    }));

    public AdEvent readAdInfo(String key) {
        try {
            return AdEventSerializer.fromJson(cache.getString(key, null));
        } catch (Throwable ignore) {

        }
        return null;
    }

    public void saveAdInfo(String url, AdEvent adEvent) {
        try {
            // Writes only when both the event and the URL are present, and the URL is also handed
            // to the serializer.
            if (adEvent != null && !TextUtils.isEmpty(url)) {
                String adEventJson = AdEventSerializer.toJson(adEvent, url).toString();
                cache.putString(url, adEventJson);
            }
        } catch (Throwable ignore) {
        }
    }
}
