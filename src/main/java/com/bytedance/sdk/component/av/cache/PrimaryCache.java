/*
 * Keeps event records in a database table named by the environment's table config and reads them
 * back as ResourceInfo items for the layers above. queryEntries clamps the requested count to a
 * size between 1 and 100 and reads rows in the caller's order. It decrypts flagged rows with the
 * configured cipher and stamps a nested JSON value with the row's exception flag and the read
 * time. It tags each item with getKind and scheduleFlush and reports it. Rows found empty are
 * collected in pendingIds and deleted as one batch once the cursor closes. For policies 1 and 2 a
 * trim follows, which rewrites the rows just read and then deletes rows older than a cutoff.
 * Deletes use IN clauses split into chunks of at most 1000 values. Static builders return the
 * table and index creation statements.
 */
package com.bytedance.sdk.component.av.cache;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.sdk.component.av.model.CacheCipher;
import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.storage.api.CacheSource;
import com.bytedance.sdk.component.eventlog.core.settings.CacheLimits;
import com.bytedance.sdk.component.eventlog.core.settings.StatsKeys;
import com.bytedance.sdk.component.av.yp.ut.model.ResourceInfo;
import com.bytedance.sdk.component.av.yp.ut.range.IntRange;
import com.bytedance.sdk.component.av.task.log.AdEventReporter;
import com.bytedance.sdk.component.av.task.log.ErrorReporter;
import com.bytedance.sdk.component.av.task.log.TaskLog;
import com.bytedance.sdk.component.av.dispatch.store.SqlHelper;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 一级磁盘持久化缓存。
 */
public class PrimaryCache extends DatabaseCache {

    /**
     * Kept next to the range passed to the superclass. A null config is replaced by the default
     * below, so after construction range is never null.
     */
    private final Context context;
    private IntRange range;
    protected RequestConfig environment;
    /** 本批 query 中发现的内容为空、待删除的 id 缓冲；读取结束后统一删除并清空。 */
    protected List<String> pendingIds = new ArrayList<>();

    public PrimaryCache(Context context, IntRange config, RequestConfig environment) {
        // The superclass must get a non-null range at construction time, so a null config is
        // swapped for IntRange.createDefault() here as well as in the field below.
        super(context, environment, config != null ? config : IntRange.createDefault());
        this.context = context;
        // The field first holds the raw argument and is only replaced after the super call,
        // because a field cannot be assigned before super runs.
        this.range = config;
        this.environment = environment;
        if (range == null) {
            range = IntRange.createDefault();
        }
    }

    @Override
    public boolean accepts(CacheItem data) {
        // Only items that AdEventReporter.isTypeZeroTwo passes belong in this cache;
        // SecondaryCache swaps in a different check.
        return AdEventReporter.isTypeZeroTwo(data);
    }

    @Override
    public String getTableName() {
        // Returns null when the environment has no table config. Callers concatenate the result
        // straight into SQL text without checking it.
        CacheSource tables = environment.getTableConfig();
        if (tables != null) {
            return tables.getPrimaryTable();
        }
        return null;
    }

    public byte getKind() {
        // Stamped on every ResourceInfo built by queryEntries through setType.
        return 0;
    }

    public byte scheduleFlush() {
        // Stamped through setLevel in queryEntries. SecondaryCache returns 1 instead, which is the
        // only thing that tells their items apart there.
        return 2;
    }

    @Override
    public List<CacheItem> queryEntries(int limit, String order, int policy) {
        String dataKey = decrypt_string.decrypt(new int[]{36530, 211, 214, 237, 215, 202, 198, 192, 211, 237, 214, 211, 198, 211});
        // The row budget comes from CacheLimits for this context and environment and is logged
        // before clamping.
        long maxSize = CacheLimits.getQueryLimit(limit, getContext(), environment);
        TaskLog.logWarn(decrypt_string.decrypt(new int[]{361}) + getTableName() + decrypt_string.decrypt(new int[]{57327, 207, 158, 154, 138, 157, 150, 207, 139, 141, 207, 130, 142, 151, 207, 213}) + maxSize + decrypt_string.decrypt(new int[]{44439, 183, 251, 254, 250, 254, 227, 173}) + limit, environment);
        // Clamps the budget into the range 1 to 100. For example, 0 or -3 becomes 1 and 250
        // becomes 100.
        if (maxSize <= 0) {
            maxSize = 1;
        } else if (maxSize > 100) {
            maxSize = 100;
        }
        // The caller's order string with the clamped maxSize appended, passed as the final string
        // argument to SqlHelper.query.
        String sql = order + decrypt_string.decrypt(new int[]{13868, 12, 104, 105, 127, 111, 12, 64, 69, 65, 69, 88, 12}) + maxSize;
        List<CacheItem> data = new ArrayList<>();
        // pendingIds is an instance field shared across calls, so it is emptied before each read;
        // otherwise ids left from an earlier read would be deleted again.
        pendingIds.clear();
        Cursor cursor = null;
        try {
            cursor = SqlHelper.query(getContext(), getTableName(), new String[]{decrypt_string.decrypt(new int[]{48462, 39, 42}), decrypt_string.decrypt(new int[]{9282, 52, 35, 46, 55, 39}), decrypt_string.decrypt(new int[]{4787, 214, 221, 208, 193, 202, 195, 199}), decrypt_string.decrypt(new int[]{57998, 252, 235, 250, 252, 247})}, null, null, null, null, sql, environment);
            if (cursor != null) {
                // The cipher is fetched once per query and used only for rows whose flag column is
                // 1.
                CacheCipher http = environment.getCipher();
                while (cursor.moveToNext()) {
                    try {
                        String streamId = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{48462, 39, 42})));
                        String jsonStr = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{9282, 52, 35, 46, 55, 39})));
                        int isEncrypt = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{4787, 214, 221, 208, 193, 202, 195, 199})));
                        int isException = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{57998, 252, 235, 250, 252, 247})));
                        // Decryption happens before the emptiness check, so a row whose ciphertext
                        // decrypts to an empty string is also queued for deletion.
                        if (isEncrypt == 1) {
                            // 解密逻辑
                            jsonStr = http.decrypt(jsonStr);
                        }
                        // Empty rows are not returned. Their ids are buffered and deleted in one
                        // batch after the cursor is closed, not while it is still being read.
                        if (TextUtils.isEmpty(jsonStr)) {
                            TaskLog.logDebug(decrypt_string.decrypt(new int[]{50328, 244, 247, 255, 199, 235, 240, 247, 239, 199, 233, 237, 253, 234, 225, 184, 162, 184, 238, 249, 244, 237, 253, 184, 241, 235, 184, 246, 237, 244, 244}), environment);
                            pendingIds.add(streamId);
                            continue;
                        }
                        // 超过上限则停止读取
                        if (data.size() > 100) {
                            break;
                        }
                        // A parse failure here falls to the per-row catch, which logs it and moves
                        // on. That row is dropped but is not added to pendingIds, so it stays in
                        // the table.
                        JSONObject protocol = new JSONObject(jsonStr);
                        String zip = protocol.optString(dataKey);

                        // The nested value under dataKey is itself a JSON string. It is parsed,
                        // given the row's exception flag and the current time in milliseconds, and
                        // written back as a string.
                        if (!TextUtils.isEmpty(zip)) {
                            JSONObject zipMetaJson = new JSONObject(zip);
                            zipMetaJson.put(decrypt_string.decrypt(new int[]{36186, 40, 63, 46, 40, 35, 5, 57, 53, 47, 52, 46}), isException);
                            zipMetaJson.put(decrypt_string.decrypt(new int[]{38762, 14, 8, 53, 24, 14}), System.currentTimeMillis());
                            protocol.put(dataKey, zipMetaJson.toString());
                        }

                        ResourceInfo meta = new ResourceInfo(streamId, protocol);
                        meta.setType(getKind());
                        meta.setLevel(scheduleFlush());
                        // Each item is reported before it is added, so a reporting exception drops
                        // the item through the per-row catch.
                        AdEventReporter.reportEvent(protocol, meta, environment, isException);
                        data.add(meta);
                    } catch (Throwable e) {
                        TaskLog.logError(e.getMessage(), environment);
                    }
                }
            }
        } catch (Throwable th) {
            // If the query throws, the cursor is still closed and the batched deletes and trim
            // still run. Their own exceptions are swallowed so that the original throwable is what
            // propagates.
            if (cursor != null) {
                try {
                    cursor.close();
                    if (!pendingIds.isEmpty()) {
                        removeIds(pendingIds);
                        pendingIds.clear();
                    }
                    if (policy == 2 || policy == 1) {
                        // The trim uses a row limit of 5 and an age of 604800000 ms, which is 7 ×
                        // 24 × 3600 × 1000, or seven days.
                        trimCache(data, 5, 604800000L);
                    }
                } catch (Exception ignored) {
                }
            }
            throw th;
        }
        // Same cleanup as the failure path. When the cursor is null, nothing was read, so no
        // deletes or trim run.
        if (cursor != null) {
            try {
                cursor.close();

                if (!pendingIds.isEmpty()) {
                    removeIds(pendingIds);
                    pendingIds.clear(); // 清空缓冲，等待下一次读取刷新
                }
                if (policy == 2 || policy == 1) {
                    trimCache(data, 5, 604800000L);
                }
            } catch (Exception ignored) {
            }
        }
        TaskLog.logWarn(decrypt_string.decrypt(new int[]{361}) + getTableName() + decrypt_string.decrypt(new int[]{5183, 31, 78, 74, 90, 77, 70, 31, 91, 93, 31, 94, 92, 75, 74, 94, 83, 83, 70, 31, 76, 86, 69, 90, 31, 5}) + data.size(), environment);
        return data;
    }


    /**
     * Passes range's getKind value as the query size and this method's limit as the query
     * policy.
     */
    @Override
    public List<CacheItem> loadEntries(String order, int limit) {
        // range is normally non-null after construction; the null branch returns an empty list
        // without touching the database.
        IntRange r = range;
        if (r == null) {
            return new ArrayList<>();
        }
        // The range's getMax value is the requested size, and this method's limit argument is
        // forwarded as the policy that decides whether trimCache runs.
        return queryEntries(r.getMax(), order, limit);
    }

    /**
     * Deletes the given ids in one statement built from the table name and a chunked IN clause. It
     * reports the count under the CacheMetrics key, then calls the superclass removeByKeys with
     * the same list. queryEntries clears the list only after this returns.
     */
    protected String removeIds(List<String> ids) {
        TaskLog.logDebug(decrypt_string.decrypt(new int[]{33330, 98, 115, 118, 126, 102}), getTableName() + decrypt_string.decrypt(new int[]{44991, 159, 222, 219, 218, 201, 218, 209, 203, 159, 205, 218, 207, 208, 159, 219, 218, 211, 218, 203, 218, 133, 159}) + ids.size(), environment);
        String where = decrypt_string.decrypt(new int[]{1502, 154, 155, 146, 155, 138, 155, 254, 152, 140, 145, 147, 254}) + getTableName() + decrypt_string.decrypt(new int[]{17229, 109, 26, 5, 8, 31, 8, 109}) +
                buildInClause(decrypt_string.decrypt(new int[]{43047, 78, 67}), ids, 1000, true);
        String result = SqlHelper.deleteByUri(getContext(), where, environment);
        ErrorReporter.report(StatsKeys.CacheMetrics.key(), ids.size(), environment);
        removeByKeys(ids);
        return result;
    }

    @Override
    public String delete(List<CacheItem> data) {
        // A null or empty list returns a fixed message and never touches the database.
        if (data == null || data.size() == 0) return decrypt_string.decrypt(new int[]{35163, 55, 50, 40, 47, 123, 50, 40, 123, 62, 54, 43, 47, 34});
        List<String> ids = new LinkedList<>();
        for (CacheItem item : data) {
            ids.add(item.getId());
            // Each item is reported as a failure before its row is deleted.
            AdEventReporter.reportFailure(item, environment);
        }
        TaskLog.logDebug(decrypt_string.decrypt(new int[]{35586, 82, 67, 70, 78, 86}), getTableName() + decrypt_string.decrypt(new int[]{24705, 161, 224, 229, 228, 247, 228, 239, 245, 161, 243, 228, 241, 238, 161, 229, 228, 237, 228, 245, 228, 187, 161}) + ids.size(), environment);
        String where = decrypt_string.decrypt(new int[]{44596, 112, 113, 120, 113, 96, 113, 20, 114, 102, 123, 121, 20}) + getTableName() + decrypt_string.decrypt(new int[]{50707, 51, 68, 91, 86, 65, 86, 51}) +
                buildInClause(decrypt_string.decrypt(new int[]{32775, 110, 99}), ids, 1000, true);
        // Like removeIds, this passes a whole statement string to deleteByUri, but it skips the
        // metrics report.
        String result = SqlHelper.deleteByUri(getContext(), where, environment);
        removeByKeys(ids);
        return result;
    }

    private void deleteStale(int limit, long timeToLive) {
        // The cutoff is now minus timeToLive. For example, at now = 1,000,000,000,000 with the
        // seven-day value, it is 999,395,200,000.
        long threshold = System.currentTimeMillis() - timeToLive;
        String where = decrypt_string.decrypt(new int[]{40775, 32, 34, 41, 24, 51, 46, 42, 34, 103, 123, 120, 103, 8, 21, 103, 53, 34, 51, 53, 62, 103, 121, 120});
        // The cutoff and limit are turned into strings and bound as the two where arguments, in
        // that order.
        SqlHelper.delete(getContext(), getTableName(), where, new String[]{threshold + decrypt_string.decrypt(new int[]{24736}), limit + decrypt_string.decrypt(new int[]{24736})}, environment);
    }

    public void trimCache(List<CacheItem> list, int limit, long timeToLive) {
        // A null or empty list skips both steps. Any exception is swallowed, and if
        // updateAccessTime throws, deleteStale does not run.
        if (list != null && list.size() != 0) {
            try {
                updateAccessTime(list);
                deleteStale(limit, timeToLive);
            } catch (Exception e) {
            }
        }
    }

    private void updateAccessTime(List<CacheItem> itemList) {
        List<String> ids = new LinkedList<>();
        for (CacheItem item : itemList) {
            ids.add(item.getId());
        }
        // Assembles a statement from the table name, fixed fragments and an IN clause over the
        // items' ids.
        String sql = decrypt_string.decrypt(new int[]{36480, 213, 208, 196, 193, 212, 197, 160}) + getTableName() + decrypt_string.decrypt(new int[]{41500, 60, 79, 89, 72, 60}) + decrypt_string.decrypt(new int[]{21965, 191, 168, 185, 191, 180}) +
                decrypt_string.decrypt(new int[]{65506, 194, 223, 194}) + decrypt_string.decrypt(new int[]{21965, 191, 168, 185, 191, 180}) + decrypt_string.decrypt(new int[]{20720, 219, 193})
                + decrypt_string.decrypt(new int[]{59991, 119, 0, 31, 18, 5, 18, 119}) + buildInClause(decrypt_string.decrypt(new int[]{24016, 185, 180}), ids, 1000, true);
        // Runs the assembled statement through deleteByUri, the same call removeIds and delete use
        // for their statements.
        SqlHelper.deleteByUri(getContext(), sql, environment);
    }

    public static String buildCreateTable(String tableName) {
        // tableName is concatenated into the statement as-is, with no quoting.
        return decrypt_string.decrypt(new int[]{5440, 3, 18, 5, 1, 20, 5, 96, 20, 1, 2, 12, 5, 96, 9, 6, 96, 14, 15, 20, 96, 5, 24, 9, 19, 20, 19, 96}) +
                tableName +
                decrypt_string.decrypt(new int[]{33749, 245, 253, 138, 188, 177, 245, 156, 155, 129, 144, 146, 144, 135, 245, 133, 135, 156, 152, 148, 135, 140, 245, 158, 144, 140, 245, 148, 128, 129, 154, 156, 155, 150, 135, 144, 152, 144, 155, 129, 249}) +
                decrypt_string.decrypt(new int[]{20541, 84, 89}) +
                decrypt_string.decrypt(new int[]{4823, 247, 131, 146, 143, 131, 247, 130, 153, 158, 134, 130, 146, 251}) +
                decrypt_string.decrypt(new int[]{60752, 38, 49, 60, 37, 53}) +
                decrypt_string.decrypt(new int[]{31682, 226, 150, 135, 154, 150, 226, 238}) +
                decrypt_string.decrypt(new int[]{3461, 226, 224, 235, 218, 241, 236, 232, 224}) +
                decrypt_string.decrypt(new int[]{27516, 92, 40, 57, 36, 40, 92, 80, 92}) +
                decrypt_string.decrypt(new int[]{61015, 37, 50, 35, 37, 46}) +
                decrypt_string.decrypt(new int[]{31371, 171, 194, 197, 223, 206, 204, 206, 217, 171, 239, 238, 237, 234, 254, 231, 255, 171, 187, 171, 167, 171}) +
                decrypt_string.decrypt(new int[]{33569, 68, 79, 66, 83, 88, 81, 85}) +
                decrypt_string.decrypt(new int[]{55599, 15, 102, 97, 123, 106, 104, 106, 125, 15, 75, 74, 73, 78, 90, 67, 91, 15, 31}) +
                decrypt_string.decrypt(new int[]{48855, 254});
    }

    public static String buildCreateIndex(String tableName) {
        // Builds the index statement around tableName in the same way, with no quoting.
        return decrypt_string.decrypt(new int[]{5273, 216, 213, 205, 220, 203, 185, 205, 216, 219, 213, 220, 185}) +
                tableName +
                decrypt_string.decrypt(new int[]{33703, 135, 230, 227, 227, 135, 228, 232, 235, 242, 234, 233, 135}) +
                decrypt_string.decrypt(new int[]{11009, 100, 111, 98, 115, 120, 113, 117}) +
                decrypt_string.decrypt(new int[]{59600, 240, 153, 158, 132, 149, 151, 149, 130, 240, 180, 181, 182, 177, 165, 188, 164, 240, 224});
    }

    private static String buildInClause(String column, List<?> args, int maxVariableNumbers, boolean inOrNotIn) {
        String where = "";
        String split = "";
        // The flag picks one of two pairs of fragments: the operator placed before each chunk and
        // the joiner placed between chunks.
        if (inOrNotIn) {
            where = decrypt_string.decrypt(new int[]{36727, 87, 62, 57, 87});
            split = decrypt_string.decrypt(new int[]{20839, 71, 40, 53, 71});
        } else {
            where = decrypt_string.decrypt(new int[]{53199, 239, 129, 128, 155, 239, 134, 129, 239});
            split = decrypt_string.decrypt(new int[]{6012, 92, 61, 50, 56, 92});
        }

        // Chunk size is capped at 1000 whatever the caller passes. A maxVariableNumbers of 0 or
        // less would make the modulo below fail.
        int max = Math.min(maxVariableNumbers, 1000);
        int size = args.size();
        // Ceiling division. For example, 2500 ids with max 1000 give 3 chunks: [0,1000),
        // [1000,2000) and [2000,2500).
        int numSegments = size % max == 0 ? size / max : size / max + 1;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < numSegments; i++) {
            int fromIndex = i * max;
            int endIndex = fromIndex + max;
            endIndex = Math.min(endIndex, size);

            List<?> subList = args.subList(fromIndex, endIndex);
            // Values are joined into the SQL text rather than bound. An empty join falls back to a
            // fixed fragment.
            String joinStr = orDefault(TextUtils.join(decrypt_string.decrypt(new int[]{24878, 9, 2, 9}), subList), decrypt_string.decrypt(new int[]{14314}));
            if (i != 0) {
                sb.append(split);
            }
            sb.append(column).append(where).append(decrypt_string.decrypt(new int[]{32010, 34, 45})).append(joinStr).append(decrypt_string.decrypt(new int[]{23294, 217, 215}));

        }
        // With an empty list there are 0 chunks, so sb stays empty and the fallback column + where
        // + fragment is returned.
        return orDefault(sb.toString(), column + where + decrypt_string.decrypt(new int[]{2199, 191, 176, 176, 190}));

    }

    private static String orDefault(String target, String defValue) {
        return TextUtils.isEmpty(target) ? defValue : target;
    }
}
