/*
 * Keeps pending records in private shared preferences as one JSON array string per type.
 * loadRecords parses a type's array back into objects, and markUploaded removes that type's whole
 * array at once.
 */
package com.xiaomi.onetrack.upload2;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.app.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Records kept per event type until they are replayed into the API store.
 */
public class DataLoader {
    private static final String PREFS = "onetrack_pending_records";

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static synchronized List<JSONObject> loadRecords(String type) throws Exception {
        // A missing type reads as "[]" and gives an empty list. Malformed stored text, or an
        // element that is not an object, throws a JSONException to the caller.
        JSONArray array = new JSONArray(prefs().getString(type, "[]"));
        List<JSONObject> records = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            records.add(array.getJSONObject(i));
        }
        return records;
    }

    synchronized void markUploaded(String type) {
        // apply removes the entry from memory at once and writes it to disk later.
        prefs().edit().remove(type).apply();
    }

}
