package com.bytedance.sdk.openadsdk.core.support;

import android.view.MotionEvent;

import com.bytedance.sdk.component.panglearmor.cache.FrequencyManager;
import com.bytedance.sdk.component.util.digest.DigestUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The SDK's side of the anti-fraud signals: it counts shows and plays per hour, keeps usage and
 * touch samples in the signal store (FrequencyManager), and hands them out as the session info
 * reports carry. The armor token comes from the armor plug-in, which this build does not load.
 */
public class DeviceInfoReporter {
    private static final String USAGE = "usage";
    private static final String TOUCH = "touch";

    /** A session id for a report: a digest of the page, the SDK's start time, the ad type and the process. */
    public static String encryptData(String pageUrl, long startTime, int subType, int processFlag) {
        return DigestUtils.digestToHex(pageUrl + "|" + startTime + "|" + subType + "|" + processFlag);
    }

    /** Counts count events of the given kind (1 shows, 2 plays) in the hour's tally. */
    public static void trackCount(int count, int type) {
        for (int i = 0; i < count; i++) {
            FrequencyManager.getInstance().incrementHourlyCount(String.valueOf(type));
        }
    }

    public static void recordSample(long totalDuration, int sessionCount) {
        JSONObject record = new JSONObject();
        try {
            record.put("d", totalDuration);
            record.put("s", sessionCount);
            record.put("t", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        FrequencyManager.getInstance().addRecord(record, USAGE);
    }

    public static void feedTouchEvent(MotionEvent event) {
        if (event == null) {
            return;
        }
        JSONObject record = new JSONObject();
        try {
            record.put("x", event.getRawX());
            record.put("y", event.getRawY());
            record.put("t", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        FrequencyManager.getInstance().addRecord(record, TOUCH);
    }

    /** The kept usage samples as JSON text; null when there are none. */
    public static String getSessionInfo() {
        List<JSONObject> records = FrequencyManager.getInstance().getRecords(USAGE);
        if (records == null || records.isEmpty()) {
            return null;
        }
        return new JSONArray(records).toString();
    }

    /** The armor plug-in's token; no plug-in is loaded, so there is none. */
    public static String getArmorToken() {
        return null;
    }
}
