/*
 * Accumulates counters in shared AtomicLong fields and turns them into a JSONObject report.
 * Callers reach each counter through its getter and update it in place, or call addDuration, which
 * raises a running total and its count together. toJson reads the counters, derives four float
 * ratios, and adds fields taken from a RequestConfig, its optional CacheCipher and StatsKeys.
 * reset sets every counter back to zero under the same monitor that addDuration uses.
 */
package com.bytedance.sdk.component.analytics.metrics;

import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.model.UploadConfig;
import com.bytedance.sdk.component.av.model.CacheCipher;
import com.bytedance.sdk.component.eventlog.core.settings.StatsKeys;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class MetricsCollector {
    /**
     * totalDuration and count form a pair: addDuration updates both, and toJson divides the first
     * by the second to report an average.
     */
    private AtomicLong totalDuration = new AtomicLong(0);
    private AtomicLong count = new AtomicLong(0);
    private AtomicLong hitCount = new AtomicLong(0);
    /**
     * hitCount is divided by totalRequests in toJson to give a float ratio.
     */
    private AtomicLong totalRequests = new AtomicLong(0);
    private AtomicLong errorCount = new AtomicLong(0);
    private AtomicLong cancelCount = new AtomicLong(0);
    private AtomicLong sizeTotal = new AtomicLong(0);
    private AtomicLong maxLatency = new AtomicLong(0);
    private AtomicLong bytesRead = new AtomicLong(0);
    private AtomicLong bytesWritten = new AtomicLong(0);
    private AtomicLong startTime = new AtomicLong(0);
    private AtomicLong requestCount = new AtomicLong(0);
    private AtomicLong lastCount = new AtomicLong(0);
    private AtomicLong sumLatency = new AtomicLong(0);
    /**
     * peakLatency and minLatency are both reported as raw values and used as divisors in toJson,
     * for sentCount and retries respectively.
     */
    private AtomicLong peakLatency = new AtomicLong(0);
    private AtomicLong minLatency = new AtomicLong(0);
    private AtomicLong sentCount = new AtomicLong(0);
    private AtomicLong retries = new AtomicLong(0);
    private AtomicLong failures = new AtomicLong(0);
    private AtomicLong pendingTime = new AtomicLong(0);
    private AtomicLong totalBytes = new AtomicLong(0);
    private AtomicLong elapsed = new AtomicLong(0);
    private AtomicLong endTime = new AtomicLong(0);
    private AtomicLong sampleCount = new AtomicLong(0);
    private AtomicLong queuedCount = new AtomicLong(0);
    private AtomicLong skippedCount = new AtomicLong(0);
    private AtomicLong reportCount = new AtomicLong(0);

    /**
     * Each getter hands out the live AtomicLong rather than its current value, so callers read and
     * change the shared counter directly, outside any lock held by this class.
     */
    public AtomicLong getEndTime() {
        return endTime;
    }

    public AtomicLong getElapsed() {
        return elapsed;
    }

    public AtomicLong getSampleCount() {
        return sampleCount;
    }

    public AtomicLong getTotalBytes() {
        return totalBytes;
    }

    public AtomicLong getRequestCount() {
        return requestCount;
    }

    public AtomicLong getPendingTime() {
        return pendingTime;
    }

    public AtomicLong getReportCount() {
        return reportCount;
    }

    public AtomicLong getQueuedCount() {
        return queuedCount;
    }

    public AtomicLong getSkippedCount() {
        return skippedCount;
    }

    /**
     * Synchronized on this instance, the same monitor as reset, so a reset cannot run between
     * adding the duration and counting it. Durations are added as given, with no range check.
     */
    public synchronized void addDuration(long duration) {
        totalDuration.getAndAdd(duration);
        count.incrementAndGet();
    }

    // Ratios use a divisor of 1 when the matching count is zero.
    public JSONObject toJson(long reportTime, RequestConfig requestConfig) {
        // Worked example: totalDuration 900 with count 3 gives 300.0, while count 0 gives
        // totalDuration / 1, which is 0 right after reset.
        JSONObject json = new JSONObject();
        // Every put runs inside one try, so the first failure stops the rest and the keys added so
        // far are still returned.
        try {
            // The count is read once and used both as the divisor and as the reported value, so
            // the two agree even if another thread updates the counter meanwhile.
            long durationCount = getCount().get();
            // Multiplying by 1.0F forces float division, so a total of 7 over a count of 2 gives
            // 3.5 rather than 3.
            json.put(decrypt_string.decrypt(new int[]{2279, 132, 149, 130, 134, 147, 130, 184, 148, 134, 145, 130, 184, 132, 136, 148, 147, 184, 147, 148, 184, 134, 145, 128}),
                    (getTotalDuration().get() * 1.0F) / (durationCount == 0 ? 1 : durationCount));
            json.put(decrypt_string.decrypt(new int[]{58730, 25, 11, 28, 15, 53, 25, 31, 9, 9, 15, 25, 25, 53, 9, 5, 31, 4, 30}), durationCount);
            long requestTotal = getTotalRequests().get();
            // Example: hitCount 3 and totalRequests 4 give 0.75; with no requests, the raw
            // hitCount is reported as the ratio.
            json.put(decrypt_string.decrypt(new int[]{55526, 149, 135, 144, 131, 185, 147, 150, 138, 137, 135, 130, 185, 133, 137, 149, 146, 185, 146, 149, 185, 135, 144, 129}),
                    (getHitCount().get() * 1.0F) / (requestTotal == 0 ? 1 : requestTotal));
            json.put(decrypt_string.decrypt(new int[]{5794, 213, 203, 206, 206, 253, 209, 199, 204, 198, 253, 193, 205, 215, 204, 214}), requestTotal);
            json.put(decrypt_string.decrypt(new int[]{64752, 131, 148, 155, 175, 149, 134, 149, 158, 132, 175, 153, 158, 148, 149, 136}), reportTime);
            json.put(decrypt_string.decrypt(new int[]{41642, 217, 206, 193, 245, 217, 207, 196, 206, 245, 217, 223, 201, 201, 207, 217, 217, 245, 201, 197, 223, 196, 222}),
                    requestCount.get());
            json.put(decrypt_string.decrypt(new int[]{4271, 206, 195, 195, 240, 203, 202, 195, 202, 219, 202, 240, 204, 192, 218, 193, 219}), getErrorCount().get());
            json.put(decrypt_string.decrypt(new int[]{58350, 157, 155, 141, 141, 139, 157, 157, 177, 138, 139, 130, 139, 154, 139, 177, 141, 129, 155, 128, 154}), getCancelCount().get());
            json.put(decrypt_string.decrypt(new int[]{21807, 70, 65, 89, 78, 67, 70, 75, 112, 75, 74, 67, 74, 91, 74, 112, 76, 64, 90, 65, 91}), getSizeTotal().get());
            json.put(decrypt_string.decrypt(new int[]{12005, 146, 140, 137, 137, 186, 150, 132, 147, 128, 186, 134, 138, 144, 139, 145}), getBytesRead().get());
            json.put(decrypt_string.decrypt(new int[]{3033, 189, 176, 189, 134, 170, 188, 183, 189, 134, 186, 182, 172, 183, 173}), getBytesWritten().get());
            json.put(decrypt_string.decrypt(new int[]{32837, 54, 32, 43, 33, 26, 54, 48, 38, 38, 32, 54, 54, 26, 51, 36, 41, 44, 33, 26, 38, 42, 48, 43, 49}), getStartTime().get());
            json.put(decrypt_string.decrypt(new int[]{54301, 110, 120, 115, 121, 66, 110, 104, 126, 126, 120, 110, 110, 66, 116, 115, 107, 124, 113, 116, 121, 66, 126, 114, 104, 115, 105}), getLastCount().get());
            json.put(decrypt_string.decrypt(new int[]{7085, 222, 200, 195, 201, 242, 203, 204, 196, 193, 242, 206, 194, 216, 195, 217}), getMaxLatency().get());
            json.put(decrypt_string.decrypt(new int[]{42019, 65, 70, 69, 76, 81, 70, 124, 80, 66, 85, 70, 124, 64, 76, 86, 77, 87}), getFailures().get());
            json.put(decrypt_string.decrypt(new int[]{44226, 182, 175, 157, 161, 173, 183, 172, 182}), getPendingTime().get());
            json.put(decrypt_string.decrypt(new int[]{51430, 149, 147, 133, 133, 131, 149, 149, 185, 146, 139}), getTotalBytes().get());
            json.put(decrypt_string.decrypt(new int[]{37616, 129, 133, 149, 133, 149, 175, 132, 153, 157, 149, 159, 133, 132, 175, 132, 157}), getElapsed().get());
            json.put(decrypt_string.decrypt(new int[]{7790, 15, 8, 26, 11, 28, 49, 27, 30, 2, 1, 15, 10, 49, 26, 3}), getEndTime().get());
            json.put(decrypt_string.decrypt(new int[]{2316, 125, 121, 101, 120, 83, 120, 97}), getSampleCount().get());
            // Both latency values are read once so that the ratios below and the raw values
            // written later come from the same reading.
            long peakValue = getPeakLatency().get();
            long minValue = getMinLatency().get();
            // Example: sentCount 10 with peakValue 4 gives 2.5; a peakValue of 0 reports sentCount
            // itself, 10.0.
            json.put(decrypt_string.decrypt(new int[]{53265, 98, 100, 114, 114, 116, 98, 98, 78, 99, 116, 96, 100, 116, 98, 101, 78, 114, 126, 98, 101, 78, 101, 98, 78, 112, 103, 118}),
                    (getSentCount().get() * 1.0F) / (peakValue == 0 ? 1 : peakValue));
            // The retries count is divided by the min latency value, falling back to 1 when that
            // value is 0.
            json.put(decrypt_string.decrypt(new int[]{30192, 150, 145, 153, 156, 175, 130, 149, 129, 133, 149, 131, 132, 175, 147, 159, 131, 132, 175, 132, 131, 175, 145, 134, 151}),
                    (getRetries().get() * 1.0F) / (minValue == 0 ? 1 : minValue));
            json.put(decrypt_string.decrypt(new int[]{25996, 254, 233, 253, 249, 233, 255, 248, 211, 239, 227, 249, 226, 248}), getSumLatency().get());
            json.put(decrypt_string.decrypt(new int[]{20641, 211, 196, 208, 212, 196, 210, 213, 254, 210, 212, 194, 194, 196, 210, 210, 254, 194, 206, 212, 207, 213}), peakValue);
            json.put(decrypt_string.decrypt(new int[]{24915, 33, 54, 34, 38, 54, 32, 39, 12, 53, 50, 58, 63, 12, 48, 60, 38, 61, 39}), minValue);
            // requestConfig is dereferenced without a null check; a null here throws inside the
            // try, and the report stops after the keys written above.
            json.put(decrypt_string.decrypt(new int[]{51519, 86, 76, 96, 82, 74, 83, 75, 86, 96, 79, 77, 80, 92, 90, 76, 76}), requestConfig.getSource());
            // These two values come from static fields of StatsKeys, so every collector writes the
            // same values for these keys.
            json.put(decrypt_string.decrypt(new int[]{51442, 147, 130, 130, 173, 129, 134, 147, 128, 134, 173, 134, 155, 159, 151}), StatsKeys.primaryValue);
            json.put(decrypt_string.decrypt(new int[]{64501, 148, 133, 133, 170, 147, 156, 135, 134, 129, 170, 129, 156, 152, 144}), StatsKeys.secondaryValue);
            json.put(decrypt_string.decrypt(new int[]{55183, 252, 251, 224, 255, 208, 236, 224, 250, 225, 251, 252}), getReportCount().get());
            // The cipher is optional, so its keys appear only when one is set, and the mode key
            // also needs a non-null config inside it.
            CacheCipher cacheCipher = requestConfig.getCacheCipher();
            if (cacheCipher != null) {
                json.put(decrypt_string.decrypt(new int[]{56943, 6, 28, 48, 11, 10, 13, 26, 8}), cacheCipher.getAlgorithm());
                UploadConfig config = cacheCipher.getConfig();
                if (config != null) {
                    json.put(decrypt_string.decrypt(new int[]{41254, 79, 85, 121, 86, 74, 83, 65, 79, 72}), config.getMode());
                }
            }
        } catch (Exception e) {
            // Failures are only printed, so the caller gets a possibly partial object and cannot
            // tell it apart from a complete one.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Each counter is cleared with its own set call; the monitor blocks addDuration, but updates
     * made through the getters can still land between these calls. totalDuration and count are
     * both zeroed here, so the average in toJson restarts from an empty pair.
     */
    public synchronized void reset() {
        getHitCount().set(0);
        getPeakLatency().set(0);
        getMinLatency().set(0);
        getSumLatency().set(0);
        getRetries().set(0);
        getSentCount().set(0);
        getLastCount().set(0);
        getStartTime().set(0);
        getSizeTotal().set(0);
        getTotalDuration().set(0);
        getErrorCount().set(0);
        getBytesRead().set(0);
        getCancelCount().set(0);
        getBytesWritten().set(0);
        getTotalRequests().set(0);
        getCount().set(0);
        getMaxLatency().set(0);
        getFailures().set(0);
        getPendingTime().set(0);
        getTotalBytes().set(0);
        getElapsed().set(0);
        getEndTime().set(0);
        getSampleCount().set(0);
        getSkippedCount().set(0);
        getQueuedCount().set(0);
        getReportCount().set(0);
        getRequestCount().set(0);
    }

    public AtomicLong getMaxLatency() {
        return maxLatency;
    }

    public AtomicLong getTotalRequests() {
        return totalRequests;
    }

    /**
     * This count is raised only by addDuration here and serves as the divisor for the average
     * duration.
     */
    public AtomicLong getCount() {
        return count;
    }

    public AtomicLong getBytesWritten() {
        return bytesWritten;
    }

    public AtomicLong getFailures() {
        return failures;
    }

    public AtomicLong getTotalDuration() {
        return totalDuration;
    }

    public AtomicLong getHitCount() {
        return hitCount;
    }

    public AtomicLong getErrorCount() {
        return errorCount;
    }

    public AtomicLong getCancelCount() {
        return cancelCount;
    }

    public AtomicLong getSizeTotal() {
        return sizeTotal;
    }

    public AtomicLong getBytesRead() {
        return bytesRead;
    }

    public AtomicLong getStartTime() {
        return startTime;
    }

    public AtomicLong getLastCount() {
        return lastCount;
    }

    public AtomicLong getSumLatency() {
        return sumLatency;
    }

    /**
     * Doubles as the divisor for the sentCount ratio in toJson, with 1 used when this value is 0.
     */
    public AtomicLong getPeakLatency() {
        return peakLatency;
    }

    /**
     * Doubles as the divisor for the retries ratio in toJson, with 1 used when this value is 0.
     */
    public AtomicLong getMinLatency() {
        return minLatency;
    }

    public AtomicLong getSentCount() {
        return sentCount;
    }

    public AtomicLong getRetries() {
        return retries;
    }
}
