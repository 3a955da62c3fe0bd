/*
 * Fans cache items out to an ordered list of up to six cache handlers and reads them back layer by
 * layer. The constructor checks one CacheLimits predicate per layer and appends each enabled
 * handler in a fixed order, and that order sets read priority. dispatch stamps an item and
 * enqueues it into every handler. evict, fetchList and fetchWithKeys stop at the first handler
 * whose result is complete or non-empty, and tryHandle stops at the first handler that reports
 * full.
 */
package com.bytedance.sdk.component.av.dispatch;

import android.content.Context;

import com.bytedance.sdk.component.av.cache.DatabaseCache;
import com.bytedance.sdk.component.av.cache.EventCacheStore;
import com.bytedance.sdk.component.eventlog.core.dispatch.store.cache.FallbackCache;
import com.bytedance.sdk.component.av.cache.PrimaryCache;
import com.bytedance.sdk.component.av.cache.ReportCacheStore;
import com.bytedance.sdk.component.av.cache.SecondaryCache;
import com.bytedance.sdk.component.eventlog.core.dispatch.store.cache.TertiaryCache;
import com.bytedance.sdk.component.av.task.log.ErrorReporter;
import com.bytedance.sdk.component.av.task.log.TaskLog;
import com.bytedance.sdk.component.eventlog.core.settings.CacheLimits;
import com.bytedance.sdk.component.eventlog.core.settings.StatsKeys;
import com.bytedance.sdk.component.av.yp.ut.range.IntRange;
import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存策略调度器
 */
public class RequestDispatcher implements CacheStore {

    private RequestConfig config;
    /**
     * Filled only by the constructor, in the order every method here walks. It may stay empty when
     * no layer is enabled: dispatch then does nothing, evict, fetchList and fetchWithKeys return
     * null, and tryHandle returns false.
     */
    private List<DatabaseCache> handlers = new ArrayList<>();
    private IntRange primaryKey;
    private SecondaryCache primaryHandler;
    private IntRange secondaryKey;
    private TertiaryCache secondaryHandler;
    private IntRange tertiaryKey;
    private PrimaryCache tertiaryHandler;
    private IntRange quaternaryKey;
    private EventCacheStore quaternaryHandler;
    private IntRange fifthKey;
    private ReportCacheStore fifthHandler;
    private IntRange sixthKey;
    private FallbackCache sixthHandler;

    /**
     * Each layer is built only when its CacheLimits check passes, so any subset of the six
     * handlers may exist, and the key and handler fields of skipped layers stay null. config must
     * be non-null because getContext is called on it before any check.
     */
    public RequestDispatcher(RequestConfig config) {
        this.config = config;
        Context context = config.getContext();

        if (CacheLimits.usesPrimary(config)) {
            primaryKey = this.config.getPrimaryKey();
            primaryHandler = new SecondaryCache(context, primaryKey, this.config);
            handlers.add(primaryHandler);
        }
        if (CacheLimits.usesSecondary(config)) {
            // The second layer falls back to the default key when no dedicated key is configured.
            // The third and fourth layers always use the default key.
            if (this.config.getSecondaryKey() != null) {
                secondaryKey = this.config.getSecondaryKey();
            } else {
                secondaryKey = this.config.getDefaultKey();
            }
            secondaryHandler = new TertiaryCache(context, secondaryKey, this.config);
            handlers.add(secondaryHandler);
        }
        if (CacheLimits.usesTertiary(config)) {
            tertiaryKey = this.config.getDefaultKey();
            tertiaryHandler = new PrimaryCache(context, tertiaryKey, this.config);
            handlers.add(tertiaryHandler);
        }
        if (CacheLimits.usesQuaternary(config)) {
            quaternaryKey = this.config.getDefaultKey();
            quaternaryHandler = new EventCacheStore(context, quaternaryKey, this.config);
            handlers.add(quaternaryHandler);
        }
        if (CacheLimits.usesFifth(config)) {
            fifthKey = this.config.getFifthKey();
            fifthHandler = new ReportCacheStore(context, fifthKey, this.config);
            handlers.add(fifthHandler);
        }
        if (CacheLimits.usesSixth(config)) {
            sixthKey = this.config.getSixthKey();
            sixthHandler = new FallbackCache(context, sixthKey, this.config);
            handlers.add(sixthHandler);
        }
    }

    /**
     * 任务下发
     */
    @Override
    public void dispatch(final CacheItem item, int policy) {
        // A null item is dropped without being reported as a dispatch error.
        if (item == null) {
            return;
        }
        // One catch covers the whole loop, so a handler that throws stops the fan-out: handlers
        // after it never receive the item, and a single dispatch error is counted.
        try {
            // Stamped once, before the loop, so every handler stores the same dispatch time.
            item.setDispatchTime(System.currentTimeMillis());
            // 请求数据同时写入多个Cache Handler
            for (DatabaseCache handler : handlers) {
                handler.enqueue(item);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(StatsKeys.CacheMetrics.getDispatchError(), 1, config);
        }
    }

    /**
     * 从缓存中加载的请求
     */
    @Override
    public BatchResult evict(int policy, List<CacheItem> requests) {
        //命中多少层cache，实际加载，将不会走到所有的cache
        TaskLog.logDebug(decrypt_string.decrypt(new int[]{6446, 74, 76, 109, 79, 77, 70, 75, 14, 70, 79, 64, 74, 66, 75, 124, 75, 93, 91, 66, 90, 14, 93, 90, 79, 92, 90}), config);
        // Stays null when there are no handlers. Otherwise the result of the last handler tried is
        // returned, even if it is incomplete; for example, with three handlers where only the
        // second is complete, the third is never asked.
        BatchResult cp = null;
        // 从多级缓存中，尝试读取缓存的响应结果
        for (DatabaseCache handler : handlers) {
            cp = handler.buildResponse(policy, requests);
            //如果从一个Cache中加载完整的结果，直接返回，否则继续尝试下一层Cache
            if (cp.isComplete()) {
                break;
            }
        }
        TaskLog.logDebug(decrypt_string.decrypt(new int[]{63590, 2, 4, 37, 7, 5, 14, 3, 70, 14, 7, 8, 2, 10, 3, 52, 3, 21, 19, 10, 18, 70, 3, 8, 2}), config);
        return cp;
    }

    /**
     * Returns the first non-empty list in handler order, or null when every handler gives null or
     * an empty list. Note that fetchMore takes limit before timeFrom.
     */
    public List<CacheItem> fetchList(CacheItem cacheItem, int timeFrom, int limit) {
        for (DatabaseCache handler : handlers) {
            List<CacheItem> results = handler.fetchMore(limit, timeFrom, cacheItem);
            if (results != null && results.size() != 0) {
                return results;
            }
        }

        return null;
    }


    @Override
    public List<CacheItem> fetchWithKeys(int policy, CacheItem item, List<String> orderedKeys) {
        // Same first-non-empty rule as fetchList, passing a fixed string as the last argument to
        // each handler.
        for (DatabaseCache handler : handlers) {
            List<CacheItem> reports = handler.fetchList(policy, item, orderedKeys, decrypt_string.decrypt(new int[]{37107, 151, 145}));
            if (reports != null && reports.size() != 0) {
                return reports;
            }
        }
        return null;
    }


    @Override
    public boolean tryHandle(int policy, boolean forceLoad, String exceptId, CacheItem item) {
        // One full handler is enough to return true, and later handlers are not asked.
        for (DatabaseCache handler : handlers) {
            if (handler.isFull(policy, exceptId, item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<CacheItem> load(int policy, CacheItem item, String name) {
        return null;
    }


}
