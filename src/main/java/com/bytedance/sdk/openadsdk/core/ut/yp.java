/*
 * Stores cache entries as rows through ProviderClient and answers lookups from them as a
 * CacheStore. addEntry first reads the rows for a key and deletes one when the per-key cap from
 * the query is reached, then inserts the new row. findBest, hasValid and removeUnusable share one
 * binding scheme: the current time and the key, plus 6430 when query.isLevelStrict() is true.
 * removeAll, removeByName and clearAll delete rows, and expireAll and setEnabled rewrite one
 * column in place. Each cursor is opened and closed inside the method that queries it.
 */
package com.bytedance.sdk.openadsdk.core.ut;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.cache4.CacheModel;
import com.bytedance.sdk.openadsdk.core.cache4.CacheStore;
import com.bytedance.sdk.openadsdk.core.multipro.provider2.ProviderClient;
import com.common.decrypt_string;

/**
 * Each method resolves the context from AppContext on every call and goes through ProviderClient, so no
 * connection or cursor is held between calls.
 */
public class yp implements CacheStore {

    @Override
    public void addEntry(String key, CacheModel.CacheResult entry, boolean forceUpdate, long updateFlag, CacheModel.CacheQuery query) {
        // The cap comes from the query, not from this store, so two callers passing different
        // CacheQuery objects for the same key can keep different numbers of rows.
        final int maxSize = query.getMaxCount();
        // A cap of zero or less returns before any query or insert, so nothing is stored and
        // nothing is evicted. For example, getMaxCount() returning 0 leaves the table untouched.
        if (maxSize <= 0) return;
        final Context context = AppContext.getContext();

        String sql = decrypt_string.decrypt(new int[]{32634, 23, 31, 14, 27, 37, 25, 27, 25, 18, 31});
        // Selects the rows for this key with a single bound argument and an ordering string. The
        // row that ordering puts first is the one eviction removes below, so changing the ordering
        // changes which entry is dropped.
        Cursor cursor = ProviderClient.query(context, sql, null,
            decrypt_string.decrypt(new int[]{19581, 15, 20, 9, 93, 64, 66}),
            new String[]{key}, null, null,
            decrypt_string.decrypt(new int[]{43493, 134, 151, 128, 132, 145, 128, 186, 145, 140, 136, 128, 197, 164, 182, 166}));
        // These three strings are resolved once per call and reused by both the eviction delete
        // and the insert. columnKey is read from the cursor and also written from entry.tag.
        String cacheDbTableName = decrypt_string.decrypt(new int[]{48730, 55, 63, 46, 59, 5, 57, 59, 57, 50, 63});
        String tag = decrypt_string.decrypt(new int[]{56037, 183, 128, 146, 132, 151, 129, 163, 144, 137, 137, 169, 138, 132, 129, 168, 132, 139, 132, 130, 128, 151, 200, 161, 167});
        String columnKey = decrypt_string.decrypt(new int[]{26705, 36, 36, 56, 53});

        if (cursor != null) {
            int count = cursor.getCount();

            // Eviction removes exactly one row. With a cap of 3 and 3 stored rows, one is deleted
            // and the insert brings the count back to 3. With 5 stored rows and a cap of 3, one is
            // deleted and the insert leaves 5.
            if (maxSize > 0 && count >= maxSize) {
                cursor.moveToFirst();

                // Reads the identifying value of the first row. The delete below uses it together
                // with key, so only rows for this key with that value are removed.
                String oldestCacheKey = cursor.getString(cursor.getColumnIndex(columnKey));
                LogUtils.debug(tag, decrypt_string.decrypt(new int[]{54649, 29, 27, 89, 89, 11, 28, 9, 21, 24, 26, 28, 67, 89}) + oldestCacheKey);

                Context delContext = AppContext.getContext();
                String delWhereClause = decrypt_string.decrypt(new int[]{23022, 156, 135, 154, 211, 209, 206, 175, 160, 170, 206, 155, 155, 135, 138, 211, 209});
                // Binds key first and then the value just read. The array order has to follow the
                // placeholder order in delWhereClause.
                ProviderClient.delete(delContext, cacheDbTableName, delWhereClause, new String[]{key, oldestCacheKey});
            }
            // Closed whether or not eviction ran, and before the insert, so no cursor is left open
            // across the write.
            cursor.close();
        }

        // The new row combines the caller's key, the fields of entry, the current
        // SdkConstants.VERSION_CODE, the query's group and the two flags passed in.
        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{39391, 173, 182, 171}), key);
        // The value written here from entry.tag is the same column that eviction reads back to pick
        // the row to delete.
        values.put(columnKey, entry.tag);
        values.put(decrypt_string.decrypt(new int[]{10008, 123, 106, 125, 121, 108, 125, 71, 108, 113, 117, 125}), entry.timestamp);
        values.put(decrypt_string.decrypt(new int[]{29914, 183, 191, 174, 187, 133, 190, 187, 174, 187}), entry.id);
        // A result carries no level: a new row gets the current one, as LocalCacheStore's new entries do.
        values.put(decrypt_string.decrypt(new int[]{51220, 103, 117, 98, 113, 75, 98, 113, 102, 103, 125, 123, 122}), SdkConstants.VERSION_CODE);
        values.put(decrypt_string.decrypt(new int[]{7337, 204, 209, 217, 192, 219, 204, 246, 221, 192, 196, 204}), entry.expireTime);
        // query.getGroup() is stored with every row; clearAll later deletes by this same value.
        values.put(decrypt_string.decrypt(new int[]{14315, 152, 135, 132, 159, 180, 159, 146, 155, 142}), query.getGroup());
        // The boolean is stored as the integer 1 or 0 rather than as a Boolean object.
        values.put(decrypt_string.decrypt(new int[]{40530, 59, 33, 13, 39, 33, 59, 60, 53}), forceUpdate ? 1 : 0);
        values.put(decrypt_string.decrypt(new int[]{60725, 69, 71, 92, 90, 71, 92, 65, 76}), updateFlag);

        LogUtils.debug(tag, decrypt_string.decrypt(new int[]{8537, 61, 59, 121, 42, 56, 47, 60, 121, 99, 121}) + entry.tag);
        // Runs even when the cursor above was null. In that case no count was taken and no row was
        // evicted before inserting.
        ProviderClient.insert(AppContext.getContext(), cacheDbTableName, values);
    }

    @Override
    public CacheModel.CacheResult findBest(String key, CacheModel.CacheQuery query) {
        final Context context = AppContext.getContext();
        Cursor cursor = null;
        // Taken once and bound as the first selection argument, so each branch compares stored
        // rows against the same instant.
        long now = System.currentTimeMillis();

        // The branch on query.getSelectMode() only changes the ordering string; selection and arguments match
        // across cases for the same query.isLevelStrict() value.
        switch (query.getSelectMode()) {
            // In this case only the first row of the cursor is used later, so the ordering string
            // decides which of several matching rows is returned.
            case TOP_SCORE:
                // When query.isLevelStrict() is true, 6430 is bound as a third argument after now and key;
                // the argument order must match the selection's placeholders.
                if (query.isLevelStrict()) {
                    cursor = ProviderClient.query(context, decrypt_string.decrypt(new int[]{29820, 17, 25, 8, 29, 35, 31, 29, 31, 20, 25}),
                        null, decrypt_string.decrypt(new int[]{55872, 37, 56, 48, 41, 50, 37, 31, 52, 41, 45, 37, 96, 126, 127, 96, 1, 14, 4, 96, 50, 41, 52, 96, 125, 127, 96, 1, 14, 4, 96, 51, 33, 54, 37, 31, 54, 37, 50, 51, 41, 47, 46, 96, 125, 127, 96, 1, 14, 4, 96, 41, 51, 31, 53, 51, 41, 46, 39, 96, 125, 96, 112}),
                        new String[]{String.valueOf(now), key, String.valueOf(6430)}, null, null,
                        decrypt_string.decrypt(new int[]{49313, 209, 211, 200, 206, 211, 200, 213, 216, 129, 229, 228, 242, 226}));
                } else {
                    cursor = ProviderClient.query(context, decrypt_string.decrypt(new int[]{38283, 230, 238, 255, 234, 212, 232, 234, 232, 227, 238}),
                        null, decrypt_string.decrypt(new int[]{42421, 208, 205, 197, 220, 199, 208, 234, 193, 220, 216, 208, 149, 139, 138, 149, 244, 251, 241, 149, 199, 220, 193, 149, 136, 138, 149, 244, 251, 241, 149, 220, 198, 234, 192, 198, 220, 219, 210, 149, 136, 149, 133}),
                        new String[]{String.valueOf(now), key}, null, null,
                        decrypt_string.decrypt(new int[]{61696, 112, 114, 105, 111, 114, 105, 116, 121, 32, 68, 69, 83, 67}));
                }
                break;
            // Same selections and arguments as TOP_SCORE; only the ordering string passed last
            // differs.
            case LATEST:
                if (query.isLevelStrict()) {
                    cursor = ProviderClient.query(context, decrypt_string.decrypt(new int[]{7315, 254, 246, 231, 242, 204, 240, 242, 240, 251, 246}),
                        null, decrypt_string.decrypt(new int[]{41746, 119, 106, 98, 123, 96, 119, 77, 102, 123, 127, 119, 50, 44, 45, 50, 83, 92, 86, 50, 96, 123, 102, 50, 47, 45, 50, 83, 92, 86, 50, 97, 115, 100, 119, 77, 100, 119, 96, 97, 123, 125, 124, 50, 47, 45, 50, 83, 92, 86, 50, 123, 97, 77, 103, 97, 123, 124, 117, 50, 47, 50, 34}),
                        new String[]{String.valueOf(now), key, String.valueOf(6430)}, null, null,
                        decrypt_string.decrypt(new int[]{62390, 213, 196, 211, 215, 194, 211, 233, 194, 223, 219, 211, 150, 242, 243, 229, 245}));
                } else {
                    cursor = ProviderClient.query(context, decrypt_string.decrypt(new int[]{26377, 100, 108, 125, 104, 86, 106, 104, 106, 97, 108}),
                        null, decrypt_string.decrypt(new int[]{36544, 165, 184, 176, 169, 178, 165, 159, 180, 169, 173, 165, 224, 254, 255, 224, 129, 142, 132, 224, 178, 169, 180, 224, 253, 255, 224, 129, 142, 132, 224, 169, 179, 159, 181, 179, 169, 174, 167, 224, 253, 224, 240}),
                        new String[]{String.valueOf(now), key}, null, null,
                        decrypt_string.decrypt(new int[]{29869, 206, 223, 200, 204, 217, 200, 242, 217, 196, 192, 200, 141, 233, 232, 254, 238}));
                }
                break;
            // Any other select mode passes null as the ordering, so this code does not fix which
            // matching row comes first.
            default:
                if (query.isLevelStrict()) {
                    cursor = ProviderClient.query(context, decrypt_string.decrypt(new int[]{64337, 60, 52, 37, 48, 14, 50, 48, 50, 57, 52}),
                        null, decrypt_string.decrypt(new int[]{42632, 237, 240, 248, 225, 250, 237, 215, 252, 225, 229, 237, 168, 182, 183, 168, 201, 198, 204, 168, 250, 225, 252, 168, 181, 183, 168, 201, 198, 204, 168, 251, 233, 254, 237, 215, 254, 237, 250, 251, 225, 231, 230, 168, 181, 183, 168, 201, 198, 204, 168, 225, 251, 215, 253, 251, 225, 230, 239, 168, 181, 168, 184}),
                        new String[]{String.valueOf(now), key, String.valueOf(6430)}, null, null, null);
                } else {
                    cursor = ProviderClient.query(context, decrypt_string.decrypt(new int[]{8615, 202, 194, 211, 198, 248, 196, 198, 196, 207, 194}),
                        null, decrypt_string.decrypt(new int[]{65340, 89, 68, 76, 85, 78, 89, 99, 72, 85, 81, 89, 28, 2, 3, 28, 125, 114, 120, 28, 78, 85, 72, 28, 1, 3, 28, 125, 114, 120, 28, 85, 79, 99, 73, 79, 85, 82, 91, 28, 1, 28, 12}),
                        new String[]{String.valueOf(now), key}, null, null, null);
                }
                break;
        }

        // A null cursor and a cursor with no rows both end in a null return; the second case still
        // closes the cursor first.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Each value is located by column name through getColumnIndex rather than by
                // position, so the row layout can change as long as these names stay.
                String data = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{49502, 51, 59, 42, 63, 1, 58, 63, 42, 63})));
                long timestamp = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{63897, 250, 235, 252, 248, 237, 252, 198, 237, 240, 244, 252})));
                long expireTime = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{55609, 92, 65, 73, 80, 75, 92, 102, 77, 80, 84, 92})));
                String valueTag = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{27621, 144, 144, 140, 129})));
                LogUtils.debug(decrypt_string.decrypt(new int[]{56898, 16, 39, 53, 35, 48, 38, 4, 55, 46, 46, 14, 45, 35, 38, 15, 35, 44, 35, 37, 39, 48, 111, 6, 0}), decrypt_string.decrypt(new int[]{1485, 169, 175, 237, 170, 168, 185, 247, 237}) + valueTag);
                // Closed before the result is built, so the returned CacheResult holds only copied
                // primitives and strings, not a live cursor.
                cursor.close();
                // Only four stored values are read back. The version code, group and the two flags
                // written by addEntry are not part of the result.
                return new CacheModel.CacheResult(data, timestamp, expireTime, valueTag);
            }
            cursor.close();
        }

        return null;
    }

    @Override
    public void removeAll(String key) {
        final Context context = AppContext.getContext();
        String tableName = decrypt_string.decrypt(new int[]{53309, 80, 88, 73, 92, 98, 94, 92, 94, 85, 88});
        // Binds the key as the only argument, so every row matching it goes regardless of group,
        // time or flags.
        String whereClause = decrypt_string.decrypt(new int[]{22899, 1, 26, 7, 83, 78, 76});
        ProviderClient.delete(context, tableName, whereClause, new String[]{key});
    }

    @Override
    public void clearAll(CacheModel.CacheQuery query) {
        // Unlike the other removal methods this takes no key, so entries written under many keys
        // can be deleted in one call.
        final Context context = AppContext.getContext();
        // Deletes all rows stored with this query.getGroup() value across every key.
        ProviderClient.delete(context, decrypt_string.decrypt(new int[]{23974, 203, 195, 210, 199, 249, 197, 199, 197, 206, 195}),
            decrypt_string.decrypt(new int[]{18420, 135, 152, 155, 128, 171, 128, 141, 132, 145, 212, 201, 203}),
            new String[]{query.getGroup()});
    }

    @Override
    public void removeUnusable(String key, CacheModel.CacheQuery query) {
        final Context context = AppContext.getContext();
        long now = System.currentTimeMillis();
        final String tableName = decrypt_string.decrypt(new int[]{20222, 147, 155, 138, 159, 161, 157, 159, 157, 150, 155});

        // The strict branch binds three arguments in the order key, 6430, now. That differs from
        // findBest and hasValid, which bind now, key, 6430; each array follows its own selection's
        // placeholder order.
        if (query.isLevelStrict()) {
            String selection = decrypt_string.decrypt(new int[]{48364, 158, 133, 152, 204, 209, 211, 204, 173, 162, 168, 204, 196, 159, 141, 154, 137, 179, 154, 137, 158, 159, 133, 131, 130, 205, 209, 211, 204, 163, 190, 204, 137, 148, 156, 133, 158, 137, 179, 152, 133, 129, 137, 204, 208, 211, 197});
            ProviderClient.delete(context, tableName, selection, new String[]{
                key,
                String.valueOf(6430),
                String.valueOf(now)
            });
        } else {
            // Without query.isLevelStrict() only key and now are bound, in that order.
            String selection = decrypt_string.decrypt(new int[]{52360, 250, 225, 252, 168, 181, 183, 168, 201, 198, 204, 168, 237, 240, 248, 225, 250, 237, 215, 252, 225, 229, 237, 168, 180, 183});
            ProviderClient.delete(context, tableName, selection, new String[]{key, String.valueOf(now)});
        }

    }

    @Override
    public void removeByName(String key, String tag) {
        // The tag is logged before the delete, so the log entry appears even if the delete matches
        // no row.
        LogUtils.debug(decrypt_string.decrypt(new int[]{35643, 105, 94, 76, 90, 73, 95, 125, 78, 87, 87, 119, 84, 90, 95, 118, 90, 85, 90, 92, 94, 73, 22, 127, 121}), decrypt_string.decrypt(new int[]{43649, 229, 227, 161, 243, 228, 236, 238, 247, 228, 161, 187, 161}) + tag);
        final Context context = AppContext.getContext();
        // Binds key and then tag. A SQL delete removes every matching row, so duplicates of the
        // same key and tag pair all go together.
        ProviderClient.delete(context, decrypt_string.decrypt(new int[]{29962, 103, 111, 126, 107, 85, 105, 107, 105, 98, 111}),
            decrypt_string.decrypt(new int[]{50080, 210, 201, 212, 128, 157, 159, 128, 225, 238, 228, 128, 213, 213, 201, 196, 128, 157, 159}),
            new String[]{
                key,
                tag
            });
    }

    @Override
    public void expireAll(String key) {
        ContentValues values = new ContentValues();
        // The same value 0 is written to every row matched by the key.
        values.put(decrypt_string.decrypt(new int[]{16859, 178, 168, 132, 174, 168, 178, 181, 188}), 0);
        final Context context = AppContext.getContext();
        // The returned number of updated rows is used only for the debug log below; a count of 0
        // is not treated as an error.
        int updatedString = ProviderClient.update(context, decrypt_string.decrypt(new int[]{47085, 128, 136, 153, 140, 178, 142, 140, 142, 133, 136}),
            values, decrypt_string.decrypt(new int[]{13731, 209, 202, 215, 131, 158, 156}),
            new String[]{key});
        LogUtils.debug(decrypt_string.decrypt(new int[]{13695, 45, 26, 8, 30, 13, 27, 57, 10, 19, 19, 51, 16, 30, 27, 50, 30, 17, 30, 24, 26, 13, 82, 59, 61}), decrypt_string.decrypt(new int[]{25500, 248, 254, 188, 238, 249, 255, 243, 234, 249, 238, 229, 188, 255, 243, 233, 242, 232, 166}) + updatedString);
    }

    @Override
    public void setEnabled(String key, String tag, boolean forceUpdate) {
        ContentValues values = new ContentValues();
        // forceUpdate is put as a Boolean here, whereas addEntry converts the same flag to 1 or 0
        // before storing it.
        values.put(decrypt_string.decrypt(new int[]{60242, 59, 33, 13, 39, 33, 59, 60, 53}), forceUpdate);
        LogUtils.debug(decrypt_string.decrypt(new int[]{64958, 236, 219, 201, 223, 204, 218, 248, 203, 210, 210, 242, 209, 223, 218, 243, 223, 208, 223, 217, 219, 204, 147, 250, 252}), decrypt_string.decrypt(new int[]{31313, 53, 51, 113, 34, 37, 48, 37, 36, 34, 113, 107, 113}) + forceUpdate + decrypt_string.decrypt(new int[]{60089, 149, 153, 204, 204, 208, 221, 153, 131, 153}) + tag);
        final Context context = AppContext.getContext();
        String tableName = decrypt_string.decrypt(new int[]{2968, 245, 253, 236, 249, 199, 251, 249, 251, 240, 253});
        // Matches by key and tag together, so only rows with both values are rewritten; other rows
        // for the key keep their flag.
        String whereClause = decrypt_string.decrypt(new int[]{15228, 14, 21, 8, 92, 65, 67, 92, 61, 50, 56, 92, 9, 9, 21, 24, 92, 65, 67});
        // The argument order key then tag has to follow the placeholders in whereClause.
        String[] whereArgs = new String[]{key, tag};
        ProviderClient.update(context, tableName, values, whereClause, whereArgs);
    }

    @Override
    public boolean hasValid(String key, CacheModel.CacheQuery query) {
        final long now = System.currentTimeMillis();
        Cursor cursor = null;

        // Uses the same selections and arguments as findBest's default case but reads no columns.
        // It only checks whether any row matches.
        if (query.isLevelStrict()) {
            final Context context = AppContext.getContext();
            cursor = ProviderClient.query(context, decrypt_string.decrypt(new int[]{27992, 53, 61, 44, 57, 7, 59, 57, 59, 48, 61}),
                null, decrypt_string.decrypt(new int[]{54603, 46, 51, 59, 34, 57, 46, 20, 63, 34, 38, 46, 107, 117, 116, 107, 10, 5, 15, 107, 57, 34, 63, 107, 118, 116, 107, 10, 5, 15, 107, 56, 42, 61, 46, 20, 61, 46, 57, 56, 34, 36, 37, 107, 118, 116, 107, 10, 5, 15, 107, 34, 56, 20, 62, 56, 34, 37, 44, 107, 118, 107, 123}),
                new String[]{String.valueOf(now), key, String.valueOf(6430)}, null, null, null);
        } else {
            final Context context = AppContext.getContext();
            cursor = ProviderClient.query(context, decrypt_string.decrypt(new int[]{571, 86, 94, 79, 90, 100, 88, 90, 88, 83, 94}),
                null, decrypt_string.decrypt(new int[]{38033, 244, 233, 225, 248, 227, 244, 206, 229, 248, 252, 244, 177, 175, 174, 177, 208, 223, 213, 177, 227, 248, 229, 177, 172, 174, 177, 208, 223, 213, 177, 248, 226, 206, 228, 226, 248, 255, 246, 177, 172, 177, 161}),
                new String[]{String.valueOf(now), key}, null, null, null);
        }

        if (cursor != null) {
            // The count is taken and the cursor closed before returning, so a null cursor and an
            // empty result both give false.
            boolean exists = cursor.getCount() > 0;
            cursor.close();

            return exists;
        }
        return false;
    }
}
