package com.bytedance.sdk.component.av.cache;

import android.content.Context;

import com.bytedance.sdk.component.av.cache.PrimaryCache;
import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.task.log.AdEventReporter;
import com.bytedance.sdk.component.av.yp.ut.range.IntRange;
import com.bytedance.sdk.component.storage.api.CacheSource;

/** Event store for the events that isTypeOneThree accepts, in the table getTableName() gives. */
public class EventCacheStore extends PrimaryCache {

    public EventCacheStore(Context context, IntRange config, RequestConfig environment) {
        super(context, config, environment);
    }

    @Override
    public String getTableName() {
        CacheSource tables = environment.getTableConfig();
        return tables != null ? tables.getIndexTable() : null;
    }

    @Override
    public boolean accepts(CacheItem data) {
        return AdEventReporter.isTypeOneThree(data);
    }

    /** Same schema as PrimaryCache, whose queries read this table. */
    public static String buildCreateSql(String tableName) {
        return buildCreateTable(tableName);
    }
}
