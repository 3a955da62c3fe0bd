/*
 * Keeps cache entries keyed by a string and an integer type in two layers: a per-type in-memory
 * map and a SQLite table opened through CacheDbHelper. Reads check the map first and fall back to
 * the database, copying any row found into the map. Writes and deletes change the map at once on
 * the caller's thread and then hand the database work to a background executor. removeKeys is the
 * exception and deletes from the database synchronously. Only types 0 and 1 have maps, so other
 * types go straight to the database, and callers reach the shared object through getInstance.
 */
package com.bykv.vk.openvk.component.video.cachestore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.sdk.component.pool.NamedThreadFactory;
import com.bytedance.sdk.component.pool.executor.TrackedExecutor;
import com.common.decrypt_string;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * 单例数据库缓存，使用 SQLiteStatement 写入
 */
public class CacheDatabase {
    /**
     * Published only after full construction; volatile lets the double-checked lock in getInstance
     * read it without synchronizing.
     */
    private static volatile CacheDatabase instance;
    private final CacheDbHelper dbHelper;
    /**
     * Compiled lazily by the first insert task and reused by every later one, with bindings
     * cleared before each reuse.
     */
    private volatile SQLiteStatement insertStatement; // 预编译的 insert 语句

    // 每种类型一个内存缓存
    private final SparseArray<Map<String, CacheEntry>> cachesByType = new SparseArray<>(2);
    /**
     * Runs the deferred database work from insert, delete and clearType; queued tasks wait in an
     * unbounded deque.
     */
    private final Executor executor = new TrackedExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingDeque(), new NamedThreadFactory(5, decrypt_string.decrypt(new int[]{33280, 118, 105, 100, 101, 111, 95, 112, 114, 111, 120, 121, 95, 100, 98})));

    /**
     * Keeps only the application context, so the singleton does not hold on to an activity or
     * other short-lived caller context.
     */
    private CacheDatabase(Context context) {
        // 使用 ApplicationContext
        this.dbHelper = new CacheDbHelper(context.getApplicationContext());
        // 初始化类型 0 和 1 的内存缓存
        cachesByType.put(0, new ConcurrentHashMap<>());
        cachesByType.put(1, new ConcurrentHashMap<>());
    }

    public static CacheDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                // The second check under the lock stops two threads that both saw null from
                // building two instances; later calls ignore the context they pass.
                if (instance == null) {
                    instance = new CacheDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * 查询缓存，优先内存缓存
     */
    public CacheEntry query(final String key, final int usType) {
        // A null or empty key is treated as a miss without touching memory or disk.
        if (TextUtils.isEmpty(key)) return null;

        // A type without a map, meaning anything other than 0 or 1, yields null here, so the
        // lookup goes straight to the database and a hit is never kept in memory.
        Map<String, CacheEntry> cache = cachesByType.get(usType);
        CacheEntry cacheEntry = cache == null ? null : cache.get(key);

        // 内存缓存命中直接返回
        if (cacheEntry != null) {
            return cacheEntry;
        }

        // 内存无缓存时查询数据库
        try {
            // Looks up the row whose key and type match the two selection arguments; the final
            // query argument is the row limit.
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query(
                    decrypt_string.decrypt(new int[]{6994, 36, 59, 54, 55, 61, 13, 58, 38, 38, 34, 13, 58, 55, 51, 54, 55, 32, 13, 38}),
                    null,
                    decrypt_string.decrypt(new int[]{62832, 27, 21, 9, 77, 79, 80, 49, 62, 52, 80, 22, 28, 17, 23, 77, 79}),
                    new String[]{key, String.valueOf(usType)},
                    null,
                    null,
                    null,
                    decrypt_string.decrypt(new int[]{14535, 246})
            );
            if (cursor != null) {
                // Only the first matching row becomes a CacheEntry, and its type comes from the
                // usType argument rather than from the row.
                if (cursor.getCount() > 0 && cursor.moveToNext()) {
                    String entryKey = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{30748, 119, 121, 101})));
                    String value = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{35423, 50, 54, 50, 58})));
                    int length = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{22526, 157, 145, 144, 138, 155, 144, 138, 178, 155, 144, 153, 138, 150})));
                    String extra = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{42813, 88, 69, 73, 79, 92})));
                    cacheEntry = new CacheEntry(entryKey, value, length, usType, extra);
                }
                cursor.close();
            }

            // 加载到内存缓存
            if (cacheEntry != null && cache != null) {
                // Keeps the database hit so the next query for this key returns from memory.
                cache.put(key, cacheEntry);
            }
            return cacheEntry;
        } catch (Throwable t) {
            // Any database or cursor failure is reported as a miss.
            return null;
        }
    }

    /**
     * A null entry is ignored. The map is updated before the task is queued, so a query right
     * after insert returns the entry even while the row is still being written.
     */
    public void insert(final CacheEntry entry) {
        if (entry == null) return;

        // 先写内存缓存
        Map<String, CacheEntry> cache = cachesByType.get(entry.type);
        if (cache != null) {
            cache.put(entry.key, entry);
        }

        // 异步写数据库，使用预编译的 SQLiteStatement
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (insertStatement == null) {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        String sql = decrypt_string.decrypt(new int[]{6612, 157, 154, 135, 145, 134, 128, 244, 157, 154, 128, 155, 244, 162, 189, 176, 177, 187, 139, 188, 160, 160, 164, 139, 188, 177, 181, 176, 177, 166, 139, 160, 244, 252, 191, 177, 173, 248, 185, 189, 185, 177, 248, 183, 187, 186, 160, 177, 186, 160, 152, 177, 186, 179, 160, 188, 248, 178, 184, 181, 179, 248, 177, 172, 160, 166, 181, 253, 244, 130, 149, 152, 129, 145, 135, 252, 235, 248, 235, 248, 235, 248, 235, 248, 235, 253});
                        insertStatement = db.compileStatement(sql);
                    } else {
                        // A reused statement still carries the previous entry's values, so they
                        // are cleared before the new ones are bound.
                        insertStatement.clearBindings();
                    }

                    // Positions 1 to 5 take key, value, length, type and extra in that order,
                    // matching the placeholder order of the compiled insert. bindString throws on
                    // a null argument and the catch below swallows it, so such an entry lives only
                    // in memory.
                    insertStatement.bindString(1, entry.key);
                    insertStatement.bindString(2, entry.value);
                    insertStatement.bindLong(3, entry.length);
                    insertStatement.bindLong(4, entry.type);
                    insertStatement.bindString(5, entry.extra);
                    insertStatement.executeInsert();
                } catch (Throwable t) {
                    // ignore
                }
            }
        });
    }

    /**
     * Removes the entry from memory immediately, then deletes the row matching key and type on the
     * executor; an empty key does nothing.
     */
    public void delete(final String key, final int usType) {
        if (TextUtils.isEmpty(key)) return;

        // 先删内存
        Map<String, CacheEntry> cache = cachesByType.get(usType);
        if (cache != null) {
            cache.remove(key);
        }

        // 异步删数据库
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.delete(
                            decrypt_string.decrypt(new int[]{47879, 113, 110, 99, 98, 104, 88, 111, 115, 115, 119, 88, 111, 98, 102, 99, 98, 117, 88, 115}),
                            decrypt_string.decrypt(new int[]{39315, 248, 246, 234, 174, 172, 179, 210, 221, 215, 179, 245, 255, 242, 244, 174, 172}),
                            new String[]{key, String.valueOf(usType)}
                    );
                } catch (Throwable t) {
                    // ignore
                }
            }
        });
    }

    /**
     * Deletes many keys of one type. Each key is dropped from the map, and a single delete runs on
     * the calling thread, with its placeholder list built by buildPlaceholders.
     */
    public void removeKeys(Collection<String> keys, final int usType) {
        if (keys == null || keys.isEmpty()) return;

        // 构造删除参数
        String[] whereArgs = new String[keys.size() + 1];

        // 删除内存
        int index = 0;
        // While iterating, the keys fill whereArgs in order; for example, keys a, b and c land in
        // slots 0 to 2.
        Map<String, CacheEntry> cache = cachesByType.get(usType);
        for (String k : keys) {
            if (cache != null) {
                cache.remove(k);
            }
            whereArgs[index++] = k;
        }
        // The type goes in the final slot, so three keys give a whereArgs of length 4 with the
        // type at index 3; any failure in the delete below is swallowed.
        whereArgs[index] = String.valueOf(usType);

        // 同步删数据库
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // 批量删除
            db.delete(
                    decrypt_string.decrypt(new int[]{63079, 17, 14, 3, 2, 8, 56, 15, 19, 19, 23, 56, 15, 2, 6, 3, 2, 21, 56, 19}),
                    new StringBuilder().append(decrypt_string.decrypt(new int[]{56570, 145, 159, 131, 218, 179, 180, 210})).append(buildPlaceholders(whereArgs.length)).append(decrypt_string.decrypt(new int[]{10309, 108, 101, 4, 11, 1, 101})).append(decrypt_string.decrypt(new int[]{61964, 106, 96, 109, 107})).append(decrypt_string.decrypt(new int[]{18819, 190, 188})).toString(),
                    whereArgs
            );
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * Builds a placeholder list for count arguments: one opening piece followed by count minus one
     * repeated pieces, so a count of 4 appends the repeated piece three times. A count of zero or
     * less returns a fixed fallback string.
     */
    private String buildPlaceholders(int count) {
        if (count <= 0) return decrypt_string.decrypt(new int[]{5902});
        // Two characters per placeholder is only the initial capacity; the builder grows if it
        // needs more.
        StringBuilder sb = new StringBuilder(count << 1);
        sb.append(decrypt_string.decrypt(new int[]{63784, 23}));
        for (int i = 1; i < count; i++) {
            sb.append(decrypt_string.decrypt(new int[]{35291, 247, 228}));
        }
        return sb.toString();
    }

    /**
     * 清空指定类型的缓存
     */
    public void clearType(final int usType) {
        // 清空内存缓存
        Map<String, CacheEntry> cache = cachesByType.get(usType);
        // Memory for the type is cleared right away; types without a map skip this step, and only
        // their database rows are removed.
        if (cache != null) {
            cache.clear();
        }

        // 异步清空数据库
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Deletes every row whose type matches the single selection argument.
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.delete(
                            decrypt_string.decrypt(new int[]{53670, 208, 207, 194, 195, 201, 249, 206, 210, 210, 214, 249, 206, 195, 199, 194, 195, 212, 249, 210}),
                            decrypt_string.decrypt(new int[]{38844, 218, 208, 221, 219, 129, 131}),
                            new String[]{String.valueOf(usType)}
                    );
                } catch (Throwable t) {
                    // ignore
                }
            }
        });
    }
}
