/*
 * Stores AdDownloadInfo objects in a private SharedPreferences file. The key is the ad id as a
 * decimal string and the value is the object's JSON text. loadAll reads and parses every entry on
 * the calling thread. save, saveAll and removeKeys do their writing inside a runnable posted to
 * ExecutorManager and finish with one apply per batch.
 */
package com.ss.android.downloadlib.addownload.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.ExecutorManager;
import com.ss.android.downloadlib.addownload.DownloadGlobals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DownloadCache {

    /**
     * INSTANCE is created when Holder is initialized, at the latest on the first getInstance call,
     * without explicit locking.
     */
    public static class Holder {
        private static DownloadCache INSTANCE = new DownloadCache();
    }

    private DownloadCache() {
    }

    public static DownloadCache getInstance() {
        return Holder.INSTANCE;
    }

    private SharedPreferences getPrefs() {
        return DownloadGlobals.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{20449, 146, 145, 190, 128, 133, 190, 133, 142, 150, 143, 141, 142, 128, 133, 190, 132, 151, 132, 143, 149}), Context.MODE_PRIVATE);
    }

    /**
     * An entry is skipped if its value is null, its key is not a number (for example "abc"), its
     * JSON does not parse, its id is not positive or fromJson returns null. Each entry has its own
     * try, so one bad entry does not stop the rest.
     */
    ConcurrentHashMap<Long, AdDownloadInfo> loadAll() {
        ConcurrentHashMap<Long, AdDownloadInfo> queue = new ConcurrentHashMap<>();
        SharedPreferences prefs = getPrefs();
        Map<String, ?> all = prefs.getAll();
        if (all == null) return queue;
        Set<? extends Map.Entry<String, ?>> entries = all.entrySet();
        for (Map.Entry<String, ?> entry : entries) {
            try {
                if (entry.getValue() == null)
                    continue;
                long adId = Long.valueOf(entry.getKey());
                // String.valueOf turns any stored value into text before it is parsed as JSON.
                AdDownloadInfo adDownloadInfo = AdDownloadInfo.fromJson(new JSONObject(String.valueOf(entry.getValue())));
                if (adId > 0 && adDownloadInfo != null) {
                    queue.put(adId, adDownloadInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return queue;
    }

    public void save(AdDownloadInfo ad) {
        List<AdDownloadInfo> list = new ArrayList<>();
        list.add(ad);
        saveAll(list);
    }

    /**
     * The synchronized lock covers only the posting of the runnable. The collection is iterated
     * when the runnable runs, so changes made to it before then are what get written.
     */
    public synchronized void saveAll(final Collection<AdDownloadInfo> ads) {
        if (ads == null || ads.isEmpty()) return;
        ExecutorManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = getPrefs();
                SharedPreferences.Editor editor = prefs.edit();
                Iterator<AdDownloadInfo> iterator = ads.iterator();
                while (iterator.hasNext()) {
                    AdDownloadInfo item = iterator.next();
                    // Only an id of 0 is skipped here; negative ids are written, but loadAll later
                    // drops them because it needs an id greater than 0.
                    if (item == null || item.getAdId() == 0) {
                        continue;
                    }
                    editor.putString(String.valueOf(item.getAdId()), item.toJson().toString());
                }
                editor.apply();
            }
        }, true);
    }

    /**
     * Keys must be the decimal ad-id strings that saveAll writes; unknown keys are removed without
     * effect.
     */
    public void removeKeys(final List<String> keys) {
        if (keys == null || keys.isEmpty()) return;
        ExecutorManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = getPrefs();
                SharedPreferences.Editor editor = prefs.edit();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String item = iterator.next();
                    editor.remove(item);
                }
                editor.apply();
            }
        }, true);
    }

}
