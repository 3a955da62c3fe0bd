/*
 * Holds per-content-type queue caches. Each one is added only when CacheLimits enables that type
 * for the config, and all of them share the key tracker passed in. A write fans out to every
 * strategy. Evict, fetch and the fullness check stop at the first strategy that succeeds, returns
 * items or reports full, so the constructor's insertion order sets priority. With no strategies,
 * evict and fetchWithKeys return null and tryHandle returns false.
 */
package com.bytedance.sdk.component.av.dispatch;

import com.bytedance.sdk.component.av.queue.cache.ApkCache;
import com.bytedance.sdk.component.av.queue.cache.BaseQueueCache;
import com.bytedance.sdk.component.av.queue.cache.ImageCache;
import com.bytedance.sdk.component.av.queue.cache.LandingCache;
import com.bytedance.sdk.component.av.queue.cache.PlayableCache;
import com.bytedance.sdk.component.av.queue.cache.SplashCache;
import com.bytedance.sdk.component.av.queue.cache.VideoCache;
import com.bytedance.sdk.component.eventlog.core.settings.CacheLimits;
import com.bytedance.sdk.component.av.yp.ut.range.IntRange;
import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class CompositeCache implements CacheStore {

    /**
     * List order is lookup priority: apk, landing, image, playable, splash, then video.
     */
    private List<BaseQueueCache> strategies = new ArrayList<>();

    public CompositeCache(Queue<String> keyTracker, RequestConfig config) {

        // 安装包缓存策略
        if (CacheLimits.isApkEnabled(config)) {
            strategies.add(new ApkCache(config.getApkRange(), keyTracker, config));
        }

        // 落地页缓存策略
        if (CacheLimits.isLandingEnabled(config)) {
            // Landing pages use the landing range when one is set, and fall back to the default
            // range otherwise.
            IntRange range = config.getDefaultRange();
            if (config.getLandingRange() != null) {
                range = config.getLandingRange();
            }
            strategies.add(new LandingCache(range, keyTracker, config));
        }

        // 图片缓存策略
        if (CacheLimits.isImageEnabled(config)) {
            // Images and playables both use the default range.
            strategies.add(new ImageCache(config.getDefaultRange(), keyTracker, config));
        }

        // 试玩页缓存策略
        if (CacheLimits.isPlayableEnabled(config)) {
            strategies.add(new PlayableCache(config.getDefaultRange(), keyTracker, config));
        }

        //开屏缓存
        if (CacheLimits.isSplashEnabled(config)) {
            strategies.add(new SplashCache(config.getSplashRange(), keyTracker, config));
        }

        //视频缓存
        if (CacheLimits.isVideoEnabled(config)) {
            strategies.add(new VideoCache(config.getVideoRange(), keyTracker, config));
        }
    }

    @Override
    public void dispatch(CacheItem cacheItem, int requstType) {
        // Each item is enqueued to every strategy; requstType plays no part here.
        for (BaseQueueCache strategy : strategies) {
            strategy.enqueue(cacheItem);
        }
    }

    @Override
    public BatchResult evict(int objType, List<CacheItem> cacheItems) {
        // Stays null when there are no strategies. Otherwise it holds the first successful result
        // or, if none succeeds, the last strategy's result.
        BatchResult cacheResult = null;
        for (BaseQueueCache strategy : strategies) {
            cacheResult = strategy.buildResponse(objType, cacheItems);
            if (cacheResult.isSuccess()) {
                break;
            }
        }
        return cacheResult;
    }

    @Override
    public List<CacheItem> fetchWithKeys(int objType, CacheItem request, List<String> cacheKeys) {
        // Returns the first non-empty list; later strategies are not queried. A fixed tag string
        // is passed to each one.
        for (BaseQueueCache strategy : strategies) {
            List<CacheItem> result = strategy.fetchList(objType, request, cacheKeys,
                    decrypt_string.decrypt(new int[]{16154, 125, 127, 110}));
            if (result != null && result.size() != 0) {
                return result;
            }
        }
        return null;
    }

    @Override
    public List<CacheItem> load(int objType, CacheItem request, String eventTag) {
        // Always returns null; reads go through fetchWithKeys.
        return null;
    }

    @Override
    public boolean tryHandle(int objType, boolean resetMode, String cacheKey,
                                CacheItem dataObject) {
        // Returns true as soon as any strategy reports full for this key; resetMode is not passed
        // on.
        for (BaseQueueCache strategy : strategies) {
            if (strategy.isFull(objType, cacheKey, dataObject)) {
                return true;
            }
        }
        return false;
    }
}
