/*
 * Forwards the stored pending records of one event type to the shared ApiStore as a background
 * task. It loads the records for its type through DataLoader and passes each record's two string
 * fields to ApiStore.saveRecord. It then tells its own DataLoader instance to mark that type as
 * uploaded. Any exception during the run is caught and logged instead of being thrown to the
 * executor.
 */
package com.xiaomi.onetrack.upload2;

import com.common.decrypt_string;
import com.xiaomi.onetrack.api.ApiStore;
import com.xiaomi.onetrack.util.Logger;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class PendingEventsUploader implements Runnable {
    final DataLoader uploader;
    final String eventType;

    PendingEventsUploader(DataLoader loader, String type) {
        this.uploader = loader;
        this.eventType = type;
    }

    public void run() {
        try {
            List<JSONObject> records = DataLoader.loadRecords(this.eventType);
            // A null or empty list skips the loop but still reaches markUploaded below.
            if (records != null && records.size() > 0) {
                Iterator iterator = records.iterator();
                while (iterator.hasNext()) {
                    JSONObject record = (JSONObject) iterator.next();
                    // optString never returns null for a missing key, so incomplete records are
                    // still passed on to saveRecord.
                    String name = record.optString(decrypt_string.decrypt(new int[]{19178, 143, 156, 143, 132, 158, 164, 139, 135, 143}));
                    String data = record.optString(decrypt_string.decrypt(new int[]{27, 127, 122, 111, 122}));
                    ApiStore.getInstance().saveRecord(this.eventType, name, data);
                }
            }
            // Reached only when loading and every save succeeded; an exception skips it and leaves
            // the type unmarked.
            this.uploader.markUploaded(this.eventType);
        } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append(decrypt_string.decrypt(new int[]{50654, 170, 172, 191, 189, 181, 141, 167, 173, 170, 187, 179, 151,
                    179, 174, 157, 191, 189, 182, 187, 254, 187, 168, 187, 176, 170, 254, 187, 172, 172, 177, 172, 228, 254})).append(e.toString());
            Logger.error(decrypt_string.decrypt(new int[]{22170, 201, 227, 233, 238, 255, 247, 211, 247,
                    234, 217, 251, 249, 242, 255, 215, 251, 244, 251, 253, 255, 232}), message.toString());
        }
    }
}
