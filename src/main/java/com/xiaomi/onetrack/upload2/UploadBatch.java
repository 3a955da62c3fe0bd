package com.xiaomi.onetrack.upload2;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * One batch of stored events to upload: their row ids, their payloads, and whether no more rows of
 * that priority are left after it.
 */
public class UploadBatch {
    public final ArrayList<Long> ids;
    public final JSONArray data;
    public final boolean lastBatch;

    public UploadBatch(ArrayList<Long> ids, JSONArray data, boolean lastBatch) {
        this.ids = ids;
        this.data = data;
        this.lastBatch = lastBatch;
    }
}
