package com.bytedance.sdk.component.storage.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** An SQLite database of the SDK and the names of the tables it holds. */
public interface CacheSource {
    SQLiteDatabase getDatabase(Context context);

    String getPrimaryTable();

    String getSecondaryTable();

    String getCacheTable();

    String getExtraTable();

    String getIndexTable();

    String getUrlTable();
}
