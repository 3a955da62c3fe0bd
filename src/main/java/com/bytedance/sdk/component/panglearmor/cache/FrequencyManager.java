/*
 * Keeps three persisted lists of JSON samples in one SharedPreferences file, and each insert caps
 * a list's length and trims it to a time window. incrementHourlyCount and recordStatus fold a new
 * event into the last entry when it shares the current epoch hour. They then pass the result to
 * addRecord, which trims the list and writes it back through saveRecords. The lists are loaded
 * once in the constructor and afterwards live in memory, stored as one delimited string per list.
 * The two event methods lock on the singleton, while addRecord, getRecords and getRecordsSince
 * take no lock themselves.
 */
package com.bytedance.sdk.component.panglearmor.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.panglearmor.SoftDecTool;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class FrequencyManager {
    /**
     * Written once under the class lock; volatile lets the unlocked first check in getInstance see
     * a fully built object.
     */
    private static volatile FrequencyManager instance;
    private SharedPreferences prefs = null;
    /**
     * The three in-memory lists chosen by getRecords through decoded type names; new samples are
     * appended at the tail, so insertion order runs head to tail.
     */
    private LinkedList<JSONObject> primaryRecords = null;
    private LinkedList<JSONObject> secondaryRecords = null;
    private LinkedList<JSONObject> tertiaryRecords = null;
    /**
     * Length cap for each list: the upload interval divided by the sample interval, e.g. 3600000 /
     * 60000 gives 60 samples.
     */
    private long maxRecords = 0;
    private volatile int deviceState;

    public FrequencyManager() {
        // A null preferences object is tolerated: loadRecords then returns empty lists and
        // saveRecords writes nothing.
        prefs = SoftDecTool.getSharedPreferences(decrypt_string.decrypt(new int[]{9691, 171, 178, 175, 179, 186, 169}));
        primaryRecords = loadRecords(decrypt_string.decrypt(new int[]{51781, 54, 53, 26, 36, 43, 34, 41, 32}));
        secondaryRecords = loadRecords(decrypt_string.decrypt(new int[]{32270, 125, 126, 81, 125, 109, 124, 107, 107, 96}));
        tertiaryRecords = loadRecords(decrypt_string.decrypt(new int[]{33681, 226, 225, 206, 255, 244, 229}));
        // Computed once here, so later changes to CollectionConfig intervals do not change the cap
        // for this instance.
        maxRecords = CollectionConfig.getInstance().getUploadIntervalMs() / CollectionConfig.getInstance().getSampleIntervalMs();
    }


    public static FrequencyManager getInstance() {
        if (FrequencyManager.instance == null) {
            synchronized (FrequencyManager.class) {
                if (instance == null) {
                    instance = new FrequencyManager();
                }
            }
        }
        return FrequencyManager.instance;
    }

    /**
     * Returns the live list itself for the three known type names; any other name, null included,
     * gives null, which addRecord treats as a no-op.
     */
    public LinkedList<JSONObject> getRecords(String recordType) {
        if (decrypt_string.decrypt(new int[]{21968, 163, 160, 143, 177, 190, 183, 188, 181}).equals(recordType)) return primaryRecords;
        else if (decrypt_string.decrypt(new int[]{11804, 111, 108, 67, 111, 127, 110, 121, 121, 114}).equals(recordType)) return secondaryRecords;
        else if (decrypt_string.decrypt(new int[]{24275, 160, 163, 140, 189, 182, 167}).equals(recordType)) return tertiaryRecords;
        else return null;
    }
    public void addRecord(JSONObject record,String recordType) {
        LinkedList<JSONObject> records = getRecords(recordType);
        if (records == null) return;

        // Appending and then dropping a single head entry keeps a full list at maxRecords; it
        // relies on the list already being within the cap before the call.
        records.add(record);
        if (records.size() > maxRecords) {
            records.removeFirst();
        }

        long now = System.currentTimeMillis();
        // Window start: with a 3600000 ms upload interval and now = 10000000, cutoff is 6400000,
        // and older entries are dropped below.
        long cutoff = now - CollectionConfig.getInstance().getUploadIntervalMs();
        JSONObject oldestValid = null;

        // drop expired entries and entries dated in the future
        Iterator<JSONObject> iterator = records.iterator();
        while (iterator.hasNext()) {
            JSONObject item = iterator.next();
            // An entry without the time field reads as 0, falls before the cutoff and is removed.
            long itemTime = item.optLong(decrypt_string.decrypt(new int[]{45176, 12}), 0);

            if (itemTime < cutoff) {
                iterator.remove();
                // Remembers the last expired entry met in list order, which is the newest expired
                // one when the list is in time order.
                oldestValid = item;
            } else if (itemTime > now) {
                iterator.remove();
            }
        }

        // keep the last expired entry when fewer than two remain
        if (oldestValid != null && records.size() < 2) {
            records.addFirst(oldestValid);
        }

        // Writes the whole list on every call; saveRecords uses apply, so the disk write happens
        // asynchronously.
        saveRecords(recordType, records);
    }

    /**
     * Only the tag equal to the decoded constant is counted; any other tag, null included, does
     * nothing.
     */
    public void incrementHourlyCount(String tag) {
        synchronized (FrequencyManager.this) {
            long currentTimeMillis = System.currentTimeMillis();
            if (decrypt_string.decrypt(new int[]{5071, 174, 161, 171, 189, 160, 166, 171, 225, 166, 161, 187, 170, 161, 187, 225, 174, 172, 187, 166, 160, 161, 225, 156, 140, 157, 138, 138, 129, 144, 128, 137, 137}).equals(tag)) {
                LinkedList<JSONObject> records =
                        getRecords(decrypt_string.decrypt(new int[]{56364, 95, 92, 115, 95, 79, 94, 73, 73, 66}));
                int count = 1;
                // merge into the last entry when it falls in the same hour
                if (records != null && records.size() > 0) {
                    JSONObject last = records.getLast();
                    // Hours are compared as whole epoch hours (ms / 3600000), so buckets align to
                    // UTC hour boundaries: 10:59:59 and 11:00:00 UTC fall in different buckets.
                    if ((last.optLong(decrypt_string.decrypt(new int[]{17160, 124}),0) / 3600000) == (currentTimeMillis / 3600000)) {
                        count = last.optInt(decrypt_string.decrypt(new int[]{15654, 80, 71, 74}),0) + 1;
                        // The matched entry is removed and replaced by a fresh one timed now that
                        // carries the running total, e.g. a last count of 3 in this hour yields a
                        // new entry with 4.
                        records.removeLast();
                    }
                }
                JSONObject record = new JSONObject();
                try {
                    record.put(decrypt_string.decrypt(new int[]{39288, 12}), currentTimeMillis);
                    record.put(decrypt_string.decrypt(new int[]{16587, 189, 170, 167}), count);
                    addRecord(record, decrypt_string.decrypt(new int[]{12843, 88, 91, 116, 88, 72, 89, 78, 78, 69}));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public void recordStatus(int status) {
        synchronized (FrequencyManager.this) {
            long currentTimeMillis = System.currentTimeMillis();
            // Status 4 maps to flag 1, any other positive status maps to flag 2, and zero or
            // negative maps to 0.
            int flags = (status != 4 ? status > 0 ? 2 : 0 : 1);
            LinkedList<JSONObject> records =
                    getRecords(decrypt_string.decrypt(new int[]{28497, 34, 33, 14, 63, 52, 37}));
            // combine flags with the last entry when it falls in the same hour
            if (records != null && records.size() > 0) {
                JSONObject last = records.getLast();
                if ((last.optLong(decrypt_string.decrypt(new int[]{32546, 86}),0) / 3600000) == (currentTimeMillis / 3600000)) {
                    // OR keeps every flag seen this hour: status 4 followed by status 1 in the
                    // same hour stores 1 | 2 = 3.
                    flags |= last.optInt(decrypt_string.decrypt(new int[]{44708, 210, 197, 200}),0);
                    records.removeLast();
                }
            }
            JSONObject record = new JSONObject();
            try {
                record.put(decrypt_string.decrypt(new int[]{16132, 112}), currentTimeMillis);
                record.put(decrypt_string.decrypt(new int[]{49056, 214, 193, 204}), flags);
                addRecord(record, decrypt_string.decrypt(new int[]{16690, 65, 66, 109, 92, 87, 70}));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }


    private LinkedList<JSONObject> loadRecords(String key) {
        LinkedList<JSONObject> loadedRecords = new LinkedList<>();
        if (this.prefs == null) return loadedRecords;
        String stringValue = this.prefs.getString(key, decrypt_string.decrypt(new int[]{53506}));
        if (TextUtils.isEmpty(stringValue)) return loadedRecords;
        // String.split takes a regular expression, and this delimiter must match what saveRecords
        // appends, or the segments will not parse as JSON.
        for (String segment : stringValue.split(decrypt_string.decrypt(new int[]{15846, 186, 154}))) {
            if (!TextUtils.isEmpty(segment)) {
                try {
                    loadedRecords.add(new JSONObject(segment));
                } catch (Exception e) {
                    // A segment that is not valid JSON is logged and skipped, so one bad record
                    // does not discard the rest.
                    LogUtils.log(decrypt_string.decrypt(new int[]{54458, 217, 217, 200, 214, 213, 221}), decrypt_string.decrypt(new int[]{50478, 79, 74, 74, 14, 66, 71, 93, 90, 14, 71, 90, 75, 67, 14, 72, 79, 71, 66, 75, 74}));
                }
            }
        }
        return loadedRecords;
    }
    /**
     * Each record's JSON text is followed by a delimiter, so the stored string ends with one;
     * split drops the trailing empty piece and loadRecords also skips empty segments.
     */
    public void saveRecords(String key, LinkedList<JSONObject> records) {
        if (records == null || this.prefs == null) return;
        StringBuilder sb = new StringBuilder();
        for (JSONObject record : records) {
            sb.append(record.toString()).append(decrypt_string.decrypt(new int[]{64009, 85, 117}));
        }
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString(key, sb.toString());
        edit.apply();
    }



    public LinkedList<JSONObject> getRecordsSince(long maxAgeMs) {
        // Zero means no age limit and returns the live primaryRecords list itself, shared with
        // addRecord rather than filtered.
        if (maxAgeMs == 0L) {
            return primaryRecords;
        }

        LinkedList<JSONObject> filtered = new LinkedList<>();
        long now = System.currentTimeMillis();
        JSONObject oldestValid = null;

        for (JSONObject record : primaryRecords) {
            // Age is measured from now, so an entry timed in the future has a negative age and is
            // kept.
            long age = now - record.optLong(decrypt_string.decrypt(new int[]{31800, 76}), 0);
            if (age < maxAgeMs) {
                filtered.add(record);
            } else {
                oldestValid = record;
            }
        }

        // As in addRecord, the last too-old entry goes back at the head when fewer than two
        // remain, e.g. maxAgeMs 60000 with ages of 120 s and 10 s returns both entries.
        if (oldestValid != null && filtered.size() < 2) {
            filtered.addFirst(oldestValid);
        }

        return filtered;
    }

    /** The device state (DeviceUtils.getDeviceState bits) seen with the latest sample. */
    public void setDeviceState(int state) {
        this.deviceState = state;
    }

    public int getDeviceState() {
        return deviceState;
    }
}
