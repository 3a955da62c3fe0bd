/*
 * Reuses PrimaryCache's reading, deleting and trimming against the secondary table from the
 * environment's table config. It admits only items that AdEventReporter.isTypeZeroOne passes.
 * Items it reads keep type 0 but get level 1. Its static builders return the upgrade and downgrade
 * statements for a given table name.
 */
package com.bytedance.sdk.component.av.cache;

import android.content.Context;

import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.storage.api.CacheSource;
import com.bytedance.sdk.component.av.yp.ut.range.IntRange;
import com.bytedance.sdk.component.av.task.log.AdEventReporter;
import com.common.decrypt_string;

/**
 * 二级持久化缓存。
 */
public class SecondaryCache extends PrimaryCache {

    public SecondaryCache(Context context, IntRange config, RequestConfig environment) {
        // Goes straight to PrimaryCache, so the default range still replaces a null config.
        super(context, config, environment);
    }

    @Override
    public String getTableName() {
        // Returns null when the environment has no table config. Every inherited query and delete
        // builds its SQL from this name.
        CacheSource tables = environment.getTableConfig();
        if (tables != null) {
            return tables.getSecondaryTable();
        }
        return null;
    }

    @Override
    public boolean accepts(CacheItem data) {
        // Replaces the parent's isTypeZeroTwo check.
        return AdEventReporter.isTypeZeroOne(data);
    }

    public static String buildUpgradeSql(String tableName) {
        // Assembled from fixed fragments around tableName, with no quoting.
        return decrypt_string.decrypt(new int[]{29608, 235, 250, 237, 233, 252, 237, 136, 252, 233, 234, 228, 237, 136, 225, 238, 136, 230, 231, 252, 136, 237, 240, 225, 251, 252, 251, 136}) +
                tableName +
                decrypt_string.decrypt(new int[]{42139, 187, 179, 196, 242, 255, 187, 210, 213, 207, 222, 220, 222, 201, 187, 203, 201, 210, 214, 218, 201, 194, 187, 208, 222, 194, 187, 218, 206, 207, 212, 210, 213, 216, 201, 222, 214, 222, 213, 207, 183}) + decrypt_string.decrypt(new int[]{11715, 170, 167}) +
                decrypt_string.decrypt(new int[]{29652, 244, 128, 145, 140, 128, 244, 129, 154, 157, 133, 129, 145, 248}) +
                decrypt_string.decrypt(new int[]{61796, 18, 5, 8, 17, 1}) +
                decrypt_string.decrypt(new int[]{2258, 242, 134, 151, 138, 134, 242, 254}) +
                decrypt_string.decrypt(new int[]{55644, 59, 57, 50, 3, 40, 53, 49, 57}) +
                decrypt_string.decrypt(new int[]{44193, 129, 245, 228, 249, 245, 129, 141, 129}) +
                decrypt_string.decrypt(new int[]{153, 235, 252, 237, 235, 224}) +
                decrypt_string.decrypt(new int[]{65310, 62, 87, 80, 74, 91, 89, 91, 76, 62, 122, 123, 120, 127, 107, 114, 106, 62, 46, 62, 50, 62}) +
                decrypt_string.decrypt(new int[]{17527, 18, 25, 20, 5, 14, 7, 3}) +
                decrypt_string.decrypt(new int[]{51240, 8, 97, 102, 124, 109, 111, 109, 122, 8, 76, 77, 78, 73, 93, 68, 92, 8, 24}) +
                decrypt_string.decrypt(new int[]{22413, 164});
    }

    public static String buildDowngradeSql(String tableName) {
        // Built the same way as buildUpgradeSql, with tableName inserted unquoted.
        return decrypt_string.decrypt(new int[]{58774, 215, 218, 194, 211, 196, 182, 194, 215, 212, 218, 211, 182}) +
                tableName +
                decrypt_string.decrypt(new int[]{26759, 167, 198, 195, 195, 167, 196, 200, 203, 210, 202, 201, 167}) +
                decrypt_string.decrypt(new int[]{45428, 17, 26, 23, 6, 13, 4, 0}) +
                decrypt_string.decrypt(new int[]{55418, 90, 51, 52, 46, 63, 61, 63, 40, 90, 30, 31, 28, 27, 15, 22, 14, 90, 74});
    }

    @Override
    public byte getKind() {
        // Returns the same value as the parent, so items from both tables share type 0.
        return 0;
    }

    @Override
    public byte scheduleFlush() {
        // Level 1 instead of the parent's 2. This is what queryEntries stamps through setLevel.
        return 1;
    }
}
