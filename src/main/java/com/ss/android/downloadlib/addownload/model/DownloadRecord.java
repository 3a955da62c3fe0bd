/*
 * A mutable record of one ad's download (ids, package and app names, log extra, file path, update
 * time) that can be converted to and from JSON. toJson writes all eight fields under fixed keys,
 * and fromJson reads them back with the same key strings, so the two methods must stay in step.
 * The seven-argument constructor leaves updatedAt at 0, so callers must set it directly.
 */
package com.ss.android.downloadlib.addownload.model;

import com.common.decrypt_string;
import com.ss.android.downloadlib.analytics.PackageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRecord {
    public long id;
    public long adId;
    public long extValue;
    public String packageName;
    public String appName;
    public String logExtra;
    public String filePath;
    /**
     * volatile so that an update made on one thread is seen by others without locking.
     */
    public volatile long updatedAt;

    public DownloadRecord() {

    }

    public DownloadRecord(long id, long adId, long extValue, String packageName, String appName, String logExtra, String filePath) {
        this.id = id;
        this.adId = adId;
        this.extValue = extValue;
        this.packageName = packageName;
        this.appName = appName;
        this.logExtra = logExtra;
        this.filePath = filePath;
    }


    /**
     * A null string field is put with a null value, which org.json treats as removing the key, so
     * the field is left out of the output.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(decrypt_string.decrypt(new int[]{57508, 201, 224, 203, 211, 202, 200, 203, 197, 192, 237, 192}), id);
            object.put(decrypt_string.decrypt(new int[]{2632, 37, 9, 44, 1, 44}), adId);
            object.put(decrypt_string.decrypt(new int[]{17197, 64, 104, 85, 89, 123, 76, 65, 88, 72}), extValue);
            object.put(decrypt_string.decrypt(new int[]{9727, 146, 175, 158, 156, 148, 158, 152, 154, 177, 158, 146, 154}), packageName);
            object.put(decrypt_string.decrypt(new int[]{36776, 197, 233, 216, 216, 230, 201, 197, 205}), appName);
            object.put(decrypt_string.decrypt(new int[]{2411, 6, 39, 4, 12, 46, 19, 31, 25, 10}), logExtra);
            object.put(decrypt_string.decrypt(new int[]{61694, 147, 184, 151, 146, 155, 176, 159, 147, 155}), filePath);
            object.put(decrypt_string.decrypt(new int[]{11118, 3, 58, 7, 3, 11, 61, 26, 15, 3, 30}), updatedAt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The long fields are read through PackageUtils.getLongFromJson. The strings use optString,
     * which gives an empty string for a missing key. Any exception returns null rather than a
     * partly filled record.
     */
    public static DownloadRecord fromJson(JSONObject json) {
        if (json == null) return null;
        DownloadRecord record = new DownloadRecord();
        try {
            record.id = PackageUtils.getLongFromJson(json, decrypt_string.decrypt(new int[]{657, 252, 213, 254, 230, 255, 253, 254, 240, 245, 216, 245}));
            record.adId = PackageUtils.getLongFromJson(json, decrypt_string.decrypt(new int[]{60199, 74, 102, 67, 110, 67}));
            record.extValue = PackageUtils.getLongFromJson(json, decrypt_string.decrypt(new int[]{47839, 178, 154, 167, 171, 137, 190, 179, 170, 186}));
            record.packageName = json.optString(decrypt_string.decrypt(new int[]{25009, 220, 225, 208, 210, 218, 208, 214, 212, 255, 208, 220, 212}));
            record.appName = json.optString(decrypt_string.decrypt(new int[]{32199, 170, 134, 183, 183, 137, 166, 170, 162}));
            record.logExtra = json.optString(decrypt_string.decrypt(new int[]{28189, 112, 81, 114, 122, 88, 101, 105, 111, 124}));
            record.filePath = json.optString(decrypt_string.decrypt(new int[]{7323, 246, 221, 242, 247, 254, 213, 250, 246, 254}));
            record.updatedAt = PackageUtils.getLongFromJson(json, decrypt_string.decrypt(new int[]{51568, 29, 36, 25, 29, 21, 35, 4, 17, 29, 0}));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return record;
    }
}
