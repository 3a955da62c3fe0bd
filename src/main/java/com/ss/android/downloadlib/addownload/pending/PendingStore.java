/*
 * Stores DownloadRecord lists in private SharedPreferences as one JSON object string, keyed by
 * each record's adId. load rebuilds the list, save writes the whole list, and clear overwrites the
 * stored value with a fixed string.
 */
package com.ss.android.downloadlib.addownload.pending;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadRecord;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

class PendingStore {

    PendingStore() {
    }

    /**
     * Returns an empty list when nothing is stored, and skips entries that fromJson rejects. If
     * parsing fails midway, the records read so far are returned. Order follows the JSON object's
     * key iteration, not the order in which records were saved.
     */
    CopyOnWriteArrayList<DownloadRecord> load(String storeName, String key) {
        CopyOnWriteArrayList<DownloadRecord> container = new CopyOnWriteArrayList<>();
        try {
            SharedPreferences sharedPreferences = DownloadGlobals.getContext()
                    .getSharedPreferences(storeName, Context.MODE_PRIVATE);
            String stored = sharedPreferences.getString(key, com.common.decrypt_string.decrypt(new int[]{33545}));
            if (!TextUtils.isEmpty(stored)) {
                JSONObject root = new JSONObject(stored);
                Iterator<String> adIdKeys = root.keys();
                while (adIdKeys.hasNext()) {
                    String adId = adIdKeys.next();
                    JSONObject item = root.optJSONObject(adId);
                    DownloadRecord record = DownloadRecord.fromJson(item);
                    if (record != null) {
                        container.add(record);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return container;
    }

    /**
     * Records that share an adId collapse into one entry, and the later one wins. apply updates
     * the in-memory preferences at once and writes to disk in the background.
     */
    void save(String storeName, String key, CopyOnWriteArrayList<DownloadRecord> container) {
        if (container == null) return;
        JSONObject root = new JSONObject();
        try {
            for (DownloadRecord record : container) {
                if (record == null) {
                    continue;
                }
                root.put(String.valueOf(record.adId), record.toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences sharedPreferences = DownloadGlobals.getContext()
                .getSharedPreferences(storeName, Context.MODE_PRIVATE);
        sharedPreferences
                .edit()
                .putString(key, root.toString())
                .apply();
    }

    void clear(String storeName, String key) {
        // Does nothing when either the file name or the key is empty.
        if (TextUtils.isEmpty(storeName) || TextUtils.isEmpty(key)) return;
        SharedPreferences sharedPreferences = DownloadGlobals.getContext()
                .getSharedPreferences(storeName, Context.MODE_PRIVATE);
        sharedPreferences
                .edit()
                .putString(key, com.common.decrypt_string.decrypt(new int[]{40044}))
                .apply();
    }

}
