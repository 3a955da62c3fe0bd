package com.bytedance.sdk.component.panglearmor.cache;

import android.hardware.SensorManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * Turns accelerometer and magnetometer samples into orientation angles (degrees) and counts the
 * stored orientation records. A record is the JSON written by SensorCollector: its time is its
 * numeric value that reads as epoch milliseconds, its angles the array it holds.
 */
public final class OrientationStats {
    private static final long HOUR_MS = 60L * 60L * 1000L;
    private static final int BINS = 12;

    private OrientationStats() {
    }

    /** Mean azimuth, pitch and roll over the sample pairs; zeros when there is no pair. */
    public static float[] computeMeanOrientation(List<Float> ax, List<Float> ay, List<Float> az,
                                                 List<Float> mx, List<Float> my, List<Float> mz) {
        float[] sum = new float[3];
        int pairs = Math.min(ax.size(), mx.size());
        int used = 0;
        for (int i = 0; i < pairs; i++) {
            float[] rotation = new float[9];
            float[] gravity = {ax.get(i), ay.get(i), az.get(i)};
            float[] geomagnetic = {mx.get(i), my.get(i), mz.get(i)};
            if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
                continue;
            }
            float[] angles = SensorManager.getOrientation(rotation, new float[3]);
            for (int k = 0; k < 3; k++) {
                sum[k] += (float) Math.toDegrees(angles[k]);
            }
            used++;
        }
        if (used > 0) {
            for (int k = 0; k < 3; k++) {
                sum[k] /= used;
            }
        }
        return sum;
    }

    /** Records per hour over the last hours hours; index 0 is the current hour. */
    public static int[] countPerHour(List<JSONObject> history, int hours) {
        int[] counts = new int[Math.max(hours, 1)];
        long now = System.currentTimeMillis();
        if (history == null) {
            return counts;
        }
        for (JSONObject record : history) {
            long age = now - timeOf(record);
            int hour = (int) (age / HOUR_MS);
            if (age >= 0 && hour < counts.length) {
                counts[hour]++;
            }
        }
        return counts;
    }

    /**
     * Histograms of the three angles in 12 bins of 30 degrees, over the records of the last
     * bucketMin minutes, or over all records when bucketMin is not positive.
     */
    public static int[][] buildAngleHistograms(List<JSONObject> history, long windowSec, long bucketMin) {
        int[][] bins = new int[3][BINS];
        if (history == null) {
            return bins;
        }
        long now = System.currentTimeMillis();
        for (JSONObject record : history) {
            if (bucketMin > 0 && now - timeOf(record) > bucketMin * 60L * 1000L) {
                continue;
            }
            JSONArray angles = anglesOf(record);
            if (angles == null || angles.length() < 3) {
                continue;
            }
            for (int k = 0; k < 3; k++) {
                double degrees = angles.optDouble(k, 0) % 360.0;
                if (degrees < 0) {
                    degrees += 360.0;
                }
                bins[k][Math.min((int) (degrees / (360.0 / BINS)), BINS - 1)]++;
            }
        }
        return bins;
    }

    private static long timeOf(JSONObject record) {
        if (record == null) {
            return 0L;
        }
        for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
            Object value = record.opt(keys.next());
            if (value instanceof Number && ((Number) value).longValue() > 1000000000000L) {
                return ((Number) value).longValue();
            }
        }
        return 0L;
    }

    private static JSONArray anglesOf(JSONObject record) {
        if (record == null) {
            return null;
        }
        for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
            Object value = record.opt(keys.next());
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
        }
        return null;
    }
}
