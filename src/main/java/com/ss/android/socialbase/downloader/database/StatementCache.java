/*
 * Lazily compiles and keeps four SQLite statements for one table, each built by SqlBuilder from
 * the table name and the key or value column arrays. Each getter compiles outside the lock, then
 * under the lock installs its statement only if the slot is still empty. A thread that loses this
 * race closes its own copy, so at most one compiled statement of each kind stays held and every
 * caller gets that same instance.
 */
package com.ss.android.socialbase.downloader.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.query.SqlBuilder;

public class StatementCache {

    private SQLiteStatement listStatement;
    private SQLiteStatement loadStatement;
    private SQLiteStatement updateStatement;
    private SQLiteStatement insertStatement;

    private final SQLiteDatabase database;
    private final String tableName;
    private final String[] keyColumns;
    private final String[] valueColumns;

    /**
     * The database and column arrays are kept as given and used for every later compile; nothing
     * is compiled until a getter is first called.
     */
    public StatementCache(SQLiteDatabase database, String tableName, String[] keyColumns, String[] valueColumns) {
        this.database = database;
        this.tableName = tableName;
        this.keyColumns = keyColumns;
        this.valueColumns = valueColumns;

    }

    /**
     * Example of the shared pattern: two threads both see null and compile. The first to enter the
     * lock stores its statement. The second finds the slot filled, sees that the stored object
     * differs from its own temp, closes temp and returns the stored one.
     */
    public SQLiteStatement getLoadStatement() {
        if (loadStatement == null) {
            String sql = SqlBuilder.buildPlaceholderStatement(decrypt_string.decrypt(new int[]{34186, 195, 196, 217, 207, 216, 222, 170, 195, 196, 222, 197, 170}), tableName, keyColumns);
            SQLiteStatement temp = database.compileStatement(sql);
            synchronized (this) {
                if (loadStatement == null) {
                    loadStatement = temp;
                }
            }
            if (loadStatement != temp) {
                temp.close();
            }
        }
        return loadStatement;
    }

    /**
     * Built from the value columns only.
     */
    public SQLiteStatement getListStatement() {
        if (listStatement == null) {
            String sql = SqlBuilder.buildFilterStatement(tableName, valueColumns);
            SQLiteStatement temp = database.compileStatement(sql);
            synchronized (this) {
                if (listStatement == null) {
                    listStatement = temp;
                }
            }
            if (listStatement != temp) {
                temp.close();
            }
        }
        return listStatement;
    }

    /**
     * Built from both the key and the value columns.
     */
    public SQLiteStatement getInsertStatement() {
        if (insertStatement == null) {
            String sql = SqlBuilder.buildColumnsAndFilterStatement(tableName, keyColumns, valueColumns);
            SQLiteStatement temp = database.compileStatement(sql);
            synchronized (this) {
                if (insertStatement == null) {
                    insertStatement = temp;
                }
            }
            if (insertStatement != temp) {
                temp.close();
            }
        }
        return insertStatement;
    }

    /**
     * Built from both column arrays, using the default placeholder form.
     */
    public SQLiteStatement getUpdateStatement() {
        if (updateStatement == null) {
            String sql = SqlBuilder.buildDefaultPlaceholderStatement(tableName, keyColumns, valueColumns);
            SQLiteStatement temp = database.compileStatement(sql);
            synchronized (this) {
                if (updateStatement == null) {
                    updateStatement = temp;
                }
            }
            if (updateStatement != temp) {
                temp.close();
            }
        }
        return updateStatement;
    }
}
