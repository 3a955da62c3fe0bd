/*
 * A PrimaryCache that changes only its table and which events it keeps. The table name is the
 * cache table of the environment's table config, and acceptance is passed to
 * AdEventReporter.isTypeOneTwo.
 */
package com.bytedance.sdk.component.eventlog.core.dispatch.store.cache;

import android.content.Context;

import com.bytedance.sdk.component.av.cache.PrimaryCache;
import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.task.log.AdEventReporter;
import com.bytedance.sdk.component.av.yp.ut.range.IntRange;
import com.bytedance.sdk.component.storage.api.CacheSource;

/** Event store for the events that isTypeOneTwo accepts, in the table getTableName() gives. */
public class TertiaryCache extends PrimaryCache {

    public TertiaryCache(Context context, IntRange config, RequestConfig environment) {
        super(context, config, environment);
    }

    @Override
    public String getTableName() {
        // Without a table config the name is null, the same case in which
        // CacheLimits.usesSecondary reports this store as unused.
        CacheSource tables = environment.getTableConfig();
        return tables != null ? tables.getCacheTable() : null;
    }

    @Override
    public boolean accepts(CacheItem data) {
        return AdEventReporter.isTypeOneTwo(data);
    }
}
