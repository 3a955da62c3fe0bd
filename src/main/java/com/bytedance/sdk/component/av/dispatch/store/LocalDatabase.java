/*
 * A process-wide singleton that wraps SQLite access for cached items. Each DatabaseAccessor call
 * opens the database through the config's helper and runs one statement. It swallows errors unless
 * the database reports an open transaction, in which case it rethrows so that transaction is not
 * committed. An unavailable database yields neutral results: an EmptyCursor, 0 rows, or -1. The
 * batch insert writes all rows in one transaction under the accessor's lock.
 */
package com.bytedance.sdk.component.av.dispatch.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bytedance.sdk.component.av.task.log.TaskLog;
import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONObject;

public class LocalDatabase {

  /**
   * volatile makes the double-checked locking in getInstance publish a fully built instance to
   * other threads.
   */
  private static volatile LocalDatabase instance;
  private Context appContext;
  private DatabaseAccessor accessor;

  /**
   * The context from the first call wins, and later calls ignore their argument.
   */
  public static LocalDatabase getInstance(Context context) {
    if (instance == null) {
      synchronized (LocalDatabase.class) {
        if (instance == null) {
          instance = new LocalDatabase(context);
        }
      }
    }
    return instance;
  }

  @SuppressWarnings("unused") private Context getContext() {
    return appContext;
  }

  /**
   * A failure here is swallowed; if getApplicationContext throws, for example on a null context,
   * accessor is never created and getAccessor returns null.
   */
  private LocalDatabase(Context context) {
    try {
      appContext = context.getApplicationContext();
      if (accessor == null) {
        accessor = new DatabaseAccessor();
      }
    } catch (Throwable thr) {
      // Ignore
    }
  }

  // Empty Cursor
  public class EmptyCursor extends AbstractCursor {
    /**
     * Returned in place of a failed or impossible query: zero rows, no columns, and every getter
     * reads null or 0, so callers can iterate without a null check.
     */
    private EmptyCursor() {
    }

    @Override
    public int getCount() {
      return 0;
    }

    @Override
    public String[] getColumnNames() {
      return new String[0];
    }

    @Override
    public String getString(int column) {
      return null;
    }

    @Override
    public short getShort(int column) {
      return 0;
    }

    @Override
    public int getInt(int column) {
      return 0;
    }

    @Override
    public long getLong(int column) {
      return 0;
    }

    @Override
    public float getFloat(int column) {
      return 0;
    }

    @Override
    public double getDouble(int column) {
      return 0;
    }

    @Override
    public boolean isNull(int column) {
      return true;
    }
  }

  public class DatabaseAccessor {
    @SuppressWarnings("ConstantConditions")
    private SQLiteDatabase openDatabase(RequestConfig config) {
      // Returns null when the helper gives no database or a closed one.
      SQLiteDatabase db = null;
      try {
        db = config.getDatabaseHelper().getDatabase(config.getContext());
        if (db == null || !db.isOpen()) {
          return null;
        }
        // Called on every open, not just the first.
        db.setLockingEnabled(false);
        TaskLog.logDebug(decrypt_string.decrypt(new int[]{50164, 217, 217, 217, 217, 217, 217, 217, 217, 217, 217, 217, 217, 217, 217, 217, 151, 155, 154, 146, 157, 147, 185, 149, 154, 149, 147, 145, 134, 218, 147, 145, 128, 176, 150, 183, 149, 152, 152, 150, 149, 151, 159, 220, 221, 218, 147, 145, 128, 176, 149, 128, 149, 150, 149, 135, 145, 212, 212, 167, 161, 183, 183, 177, 167, 167, 217, 217, 217, 217, 217, 217, 217, 217, 217, 217, 217, 217}), config);
      } catch (Throwable thr) {
        thr.printStackTrace();
        // When a transaction is already open the error is rethrown so it propagates into that
        // transaction; otherwise the caller just gets null.
        if (db != null && db.inTransaction()) {
          throw thr;
        }
        return null;
      }
      return db;
    }

    /**
     * Does nothing when the database cannot be opened.
     */
    public void execute(RequestConfig config, String sql) throws SQLException {
      try {
        SQLiteDatabase db = openDatabase(config);
        if (db != null) {
          db.execSQL(sql);
        }
      } catch (Throwable thr) {
        // Errors outside a transaction are dropped, so callers cannot tell a failed statement from
        // a successful one.
        if (isInTransaction(config)) {
          throw thr;
        }
      }
    }

    public Cursor query(RequestConfig config, String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy) {
      // Starting with an EmptyCursor means an unavailable database gives an empty cursor rather
      // than null.
      Cursor cursor = new EmptyCursor();
      try {
        SQLiteDatabase db = openDatabase(config);
        if (db != null) {
          cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }
      } catch (Throwable thr) {
        thr.printStackTrace();
        // Reset so that no half-built cursor is returned after an error.
        cursor = new EmptyCursor();
        if (isInTransaction(config)) {
          throw thr;
        }
      }
      return cursor;
    }

    public int update(RequestConfig config, String table, ContentValues values, String whereClause,
                      String[] whereArgs) {
      // Stays 0 when the database is unavailable or the update fails outside a transaction.
      int updated = 0;
      try {
        SQLiteDatabase db = openDatabase(config);
        if (db != null) {
          updated = db.update(table, values, whereClause, whereArgs);
        }
      } catch (Exception exc) {
        exc.printStackTrace();
        if (isInTransaction(config)) {
          throw exc;
        }
      }
      return updated;
    }

    public long insert(RequestConfig config, String table, String nullHack, ContentValues values) {
      SQLiteDatabase db;
      // -1 is the same failure value SQLiteDatabase.insert uses, and it is kept when the database
      // is unavailable.
      long res = -1;
      try {
        db = openDatabase(config);
        if (db != null) {
          res = db.insert(table, nullHack, values);
        }
      } catch (Exception exc) {
        exc.printStackTrace();
        if (isInTransaction(config)) {
          throw exc;
        }
      }
      return res;
    }

    public void insert(RequestConfig config, String table, String nullHack,
                       List<CacheItem> queueList) {

      // Locks on the accessor so two batches cannot interleave their transactions on the same
      // database.
      synchronized (this) {
        SQLiteDatabase db = null;
        ContentValues contentValues;
        try {
          db = openDatabase(config);
          if (db == null) {
            return;
          }
          db.beginTransaction();
          // One ContentValues is reused for every row and cleared after each item, so no column
          // carries over to the next row.
          contentValues = new ContentValues();
          for (int i = 0; i < queueList.size(); i++) {
            CacheItem queue = queueList.get(i);
            // Null items, items without JSON and items whose serialized form is empty are skipped,
            // but the logged count still uses the full list size.
            if (queue == null) {
              continue;
            }
            JSONObject jsonObject = queue.getJson();
            if (jsonObject == null) {
              continue;
            }
            contentValues.put(
              decrypt_string.decrypt(new int[]{59902, 151, 154}), queue.getPayload());
            String json = jsonObject.toString();
            String data = config.getSerializer().serialize(json);
            if (!TextUtils.isEmpty(data)) {
              contentValues.put(decrypt_string.decrypt(new int[]{35331, 117, 98, 111, 118, 102}), data);
              // Each row gets the current time plus two fixed integers, 0 and 1.
              contentValues.put(
                decrypt_string.decrypt(new int[]{54872, 63, 61, 54, 7, 44, 49, 53, 61}), System.currentTimeMillis());
              contentValues.put(decrypt_string.decrypt(new int[]{12079, 93, 74, 91, 93, 86}), 0);
              contentValues.put(decrypt_string.decrypt(new int[]{41982, 155, 144, 157, 140, 135, 142, 138}), 1);
              db.insert(table, nullHack, contentValues);
            }
            contentValues.clear();
          }
          // Reached only when the loop finishes. Any exception skips it, so endTransaction in the
          // finally block rolls the whole batch back.
          db.setTransactionSuccessful();
          TaskLog.logInfo(decrypt_string.decrypt(new int[]{1025, 69, 67, 73, 100, 109, 113, 100, 115}),
            table + decrypt_string.decrypt(new int[]{29057, 161, 232, 239, 242, 228, 243, 245, 161, 237, 232, 242, 245, 161, 242, 232, 251, 228, 188}) + queueList.size(), config);
        } catch (Exception exc) {
          TaskLog.logInfo(decrypt_string.decrypt(new int[]{47369, 77, 75, 65, 108, 101, 121, 108, 123}),
            table + decrypt_string.decrypt(new int[]{19092, 180, 253, 250, 231, 241, 230, 224, 180, 248, 253, 231, 224, 180, 241, 230, 230, 251, 230, 169}) + queueList.size());
          exc.printStackTrace();
          // Rethrown only if the database still reports an open transaction; the finally block
          // ends the transaction in both cases.
          if (isInTransaction(config)) {
            throw exc;
          }
        } finally {
          // db is null only when opening failed, and in that case no transaction was begun.
          if (db != null) {
            db.endTransaction();
          }
        }
      }
    }

    public int delete(RequestConfig config, String table, String where, String[] args) {
      int deleted = 0;
      try {
        SQLiteDatabase db = openDatabase(config);
        if (db != null) {
          deleted = db.delete(table, where, args);
        }
      } catch (Exception exc) {
        exc.printStackTrace();
        if (isInTransaction(config)) {
          throw exc;
        }
      }
      return deleted;
    }

    /**
     * Opens the database again only to ask about a transaction, and returns false if it cannot be
     * opened.
     */
    private boolean isInTransaction(RequestConfig config) {
      SQLiteDatabase db = openDatabase(config);
      return db != null && db.inTransaction();
    }
  }

  /**
   * null when construction failed.
   */
  public DatabaseAccessor getAccessor() {
    return accessor;
  }
}
