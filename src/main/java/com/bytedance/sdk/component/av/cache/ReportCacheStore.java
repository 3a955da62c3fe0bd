package com.bytedance.sdk.component.av.cache;

import android.content.Context;

import com.bytedance.sdk.component.av.cache.PrimaryCache;
import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.task.log.AdEventReporter;
import com.bytedance.sdk.component.av.yp.ut.range.IntRange;
import com.bytedance.sdk.component.storage.api.CacheSource;

/** Event store for the events that isTypeTwoThree accepts, in the table getTableName() gives. */
public class ReportCacheStore extends PrimaryCache {

    public ReportCacheStore(Context context, IntRange config, RequestConfig environment) {
        super(context, config, environment);
    }

    @Override
    public String getTableName() {
        CacheSource tables = environment.getTableConfig();
        return tables != null ? tables.getUrlTable() : null;
    }

    @Override
    public boolean accepts(CacheItem data) {
        return AdEventReporter.isTypeTwoThree(data);
    }

    /** Same schema as PrimaryCache, whose queries read this table. */
    public static String buildInsertSql(String tableName) {
        return buildCreateTable(tableName);
    }
}
