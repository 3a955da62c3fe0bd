/*
 * Maps each url to a single NetRecord in a concurrent map, creating it with start time and host on
 * first lookup and dropping it on removal.
 */
package com.efs.sdk.net.model;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one NetRecord per url, made on first use.
 */
public final class NetRecordManager {
    private static final NetRecordManager INSTANCE = new NetRecordManager();
    private final Map<String, NetRecord> records = new ConcurrentHashMap<>();

    private NetRecordManager() {
    }

    public static NetRecordManager getInstance() {
        return INSTANCE;
    }

    public NetRecord getRecord(String url) {
        // String.valueOf turns a null url into the key null, since ConcurrentHashMap rejects null
        // keys; the record itself keeps the original url.
        String key = String.valueOf(url);
        NetRecord record = records.get(key);
        if (record == null) {
            record = new NetRecord();
            record.url = url;
            record.startTime = System.currentTimeMillis();
            try {
                // A url that fails to parse leaves host unset.
                record.host = Uri.parse(key).getHost();
            } catch (Throwable ignored) {
            }
            // Two threads may both build a record for the same url; putIfAbsent keeps whichever
            // lands first and the other caller adopts it, so all callers share one record.
            NetRecord old = records.putIfAbsent(key, record);
            if (old != null) {
                record = old;
            }
        }
        return record;
    }

    public NetRecord removeRecord(String url) {
        return records.remove(String.valueOf(url));
    }
}
