/*
 * Runs each submitted report through a polling loop before handing it to an executor for sending.
 * submit wraps the request in a ReportTask and schedules a RetryRunnable at once. On each pass, if
 * tracking is enabled, the runnable fills tracking parameters and submits the task as a success.
 * Otherwise it reschedules itself until a time budget is spent and then submits the task as a
 * failure. ReportTask.run sends an event labelled by that result and, on success outside batch
 * mode, stores the request in key-value storage.
 */
package com.bytedance.sdk.openadsdk.core.report;

import android.text.TextUtils;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppSettings;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.RomInfo;
import com.common.decrypt_string;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ReportQueue {

    private Config config = Config.createDefault();

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ReportQueue instance = null;

    /**
     * Passed by reference into every task as its params. When it is non-null, RetryRunnable writes
     * its tracking entries straight into this shared map.
     */
    private Map<String, Object> extras;

    private ReportQueue() {

    }

    public static ReportQueue getInstance() {
        if (instance == null) {
            synchronized (ReportQueue.class) {
                if (instance == null) {
                    instance = new ReportQueue();
                }
            }
        }
        return instance;
    }

    /**
     * State for one report across retries. The atomic fields let scheduler and executor threads
     * read and update it.
     */
    public static class ReportTask extends NamedRunnable implements Serializable {

        public AdModel request;

        public Map<String, Object> params;

        /**
         * Counts reschedules. Multiplied by config.batchSize, it gives the elapsed wait used for
         * both the timeout report and the give-up check.
         */
        public final AtomicInteger retryCount = new AtomicInteger(0);

        public final AtomicBoolean succeeded = new AtomicBoolean(false);

        /**
         * Marks that the one-time timeout report was sent, not that the task stopped; a cancelled
         * task keeps polling.
         */
        private AtomicBoolean cancelled = new AtomicBoolean(false);

        public String requestId;

        public boolean batchMode;

        ReportTask() {
            super(decrypt_string.decrypt(new int[]{61858,231,212,199,204,214,230,195,214,195}));
        }

        ReportTask(AdModel request, String requestId, Map<String, Object> params, boolean batchMode) {
            super(decrypt_string.decrypt(new int[]{57472,197,246,229,238,244,196,225,244,225}));
            this.request = request;
            this.requestId = requestId;
            this.params = params;
            this.batchMode = batchMode;
        }

        public static ReportTask create(AdModel request, String requestId, Map<String, Object> params, boolean batchMode) {
            return new ReportTask(request, requestId, params, batchMode);
        }

        public ReportTask setResult(boolean result) {
            this.succeeded.set(result);
            return this;
        }

        public int getRetryCount() {
            return retryCount.get();
        }

        public boolean isCancelled() {
            return cancelled.get();
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled.set(cancelled);
        }

        public void incrementRetry() {
            retryCount.incrementAndGet();
        }

        @Override
        public void run() {
            // A task without a request or request id is dropped with a warning and sends nothing.
            if (request == null || TextUtils.isEmpty(requestId) || succeeded == null) {
                LogUtils.warn(decrypt_string.decrypt(new int[]{38447,66,78,91,74,93,70,78,67,98,74,91,78,15,64,93,15,74,89,74,65,91,123,78,72,15,64,93,15,92,125,74,92,90,67,91,15,70,92,15,65,90,67,67,3,15,95,67,92,15,76,71,74,76,68}));
                return;
            }
            // Batch mode sends only a basic event labelled by the result. The other mode sends
            // device info with params and, on success, saves the request.
            if (batchMode) {
                String msg = decrypt_string.decrypt(new int[]{44077,75792,129821,78936,73774,74074,127673,121093,117250,129035,118333,130738,13,94,127,72,94,88,65,89,3,74,72,89,5,4,13}) + succeeded.get();
                LogUtils.debug(decrypt_string.decrypt(new int[]{41253,97,104,105,76,71,104,68,75,68,66,64,87}), msg);
                String label = succeeded.get() ?
                        decrypt_string.decrypt(new int[]{30570,6,26,53,14,26,6,53,25,31,9,9,15,25,25}) :
                        decrypt_string.decrypt(new int[]{2971,247,235,196,255,235,247,196,253,250,242,247,254,255});
                AdEventSender.sendBasicEvent(request, requestId, label);
            } else {
                if (params != null) {
                    String msg = decrypt_string.decrypt(new int[]{48635,158,141,158,149,143,219,159,142,137,154,143,146,148,149,219}) + params.get(decrypt_string.decrypt(new int[]{7744,44,47,47,48,31,36,53,50,33,52,41,47,46}));
                    LogUtils.debug(decrypt_string.decrypt(new int[]{2295,143,144,148,168,147,135,155}), msg);
                }
                String label = succeeded.get() ?
                        decrypt_string.decrypt(new int[]{14468,224,244,232,219,247,241,231,231,225,247,247}) :
                        decrypt_string.decrypt(new int[]{21639,227,247,235,216,225,230,238,235,226,227});
                AdEventSender.reportWithDeviceInfo(request, requestId, label, params);
                // Only successful tasks update the stored last-success record.
                if (succeeded != null && succeeded.get() == true && request != null) {
                    reportEvent(request, requestId);
                }
            }
        }
    }

    public static class Config {

        /**
         * batchSize serves both as the delay in milliseconds between polls and as the per-retry
         * step when the elapsed wait is computed.
         */
        public int batchSize = 250;
        public int maxDelayMs = 5 * 1000;
        public int retryDelayMs =  300;
        public int minIntervalMs = 1 * 1000;

        public static Config createDefault() {
            return new Config();
        }
    }

    public class RetryRunnable implements Runnable {

        private ReportTask task;

        public RetryRunnable(ReportTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            if (task != null) {
                execute(task);
            }
        }

        private void execute(ReportTask reportTask) {
            if (reportTask == null) {
                return;
            }
            boolean trackingEnabled = SdkSettings.getInstance().isTrackingEnabled();
            boolean trackingEnabledNew = SdkSettings.getInstance().isTrackingEnabled(true);
            // Elapsed wait estimate: 4 retries at the default 250 give 1000.
            int retryTime = reportTask.getRetryCount() * config.batchSize;
            int threshold = AppContext.getInstance().getThreshold();
            int timeout = 1000;
            // The timeout defaults to 1000 ms and takes the app threshold only when it lies
            // strictly between 0 and 5000. A threshold of 3000 gives 3000; one of 8000 is ignored.
            if (threshold > 0 && threshold < 5 * 1000) {
                timeout = threshold;
            }
            // 超时仅上报一次
            if (retryTime > timeout && !reportTask.isCancelled()) {
                // Flagging the task first means the timeout report goes out once. With the
                // defaults it fires on the pass after the fifth retry, when 5 × 250 = 1250 exceeds
                // 1000.
                reportTask.setCancelled(true);
                String message = decrypt_string.decrypt(new int[]{63455,255,226,226,226,226,225,255,183,190,172,255,175,175,229}) + retryTime;
                LogUtils.debug(decrypt_string.decrypt(new int[]{8960,120,103,99,95,100,112,108}), message);
                AdEventSender.sendReportWithInt(
                        reportTask.request,
                        reportTask.requestId,
                        decrypt_string.decrypt(new int[]{52666,222,202,214,229,202,213,202,207,202}),
                        retryTime
                );
            }
            // With tracking enabled, the task succeeds at once after both tracking flags, the
            // elapsed wait and the RomInfo value are added to params. A null params map is first
            // replaced with a new HashMap.
            if (trackingEnabled) {
                if (reportTask.params == null) {
                    reportTask.params = new HashMap<>();
                }
                reportTask.params.put(decrypt_string.decrypt(new int[]{33760,137,147,191,130,129,131,139,135,146,143,149,142,132}), trackingEnabled);
                reportTask.params.put(decrypt_string.decrypt(new int[]{18747,83,90,72,100,93,84,88,78,72}), trackingEnabledNew);
                reportTask.params.put(decrypt_string.decrypt(new int[]{28621,161,162,162,189,146,169,184,191,172,185,164,162,163}), retryTime);
                reportTask.params.put(decrypt_string.decrypt(new int[]{27810,208,205,207,253,204,199,213,253,212,199,208,209,203,205,204}), RomInfo.getRomInfo());
                finish(reportTask.setResult(true));
            } else {
                // Otherwise the task waits and polls again.
                retry(reportTask);
            }
        }

        /**
         * Counts one more retry and gives up once count × batchSize exceeds maxDelayMs. With the
         * defaults, 20 retries reach 5000, which is still allowed, and the 21st gives 5250, so the
         * task finishes as a failure after about five seconds of polling.
         */
        private void retry(ReportTask reportTask) {
            if (reportTask == null) {
                return;
            }
            reportTask.incrementRetry();
            if (reportTask.getRetryCount() * config.batchSize > config.maxDelayMs) {
                finish(reportTask.setResult(false));
            } else {
                // The wait between polls is batchSize milliseconds, 250 by default.
                TaskExecutor.getScheduler().schedule(
                        new RetryRunnable(reportTask),
                        config.batchSize,
                        TimeUnit.MILLISECONDS
                );
            }
        }

        /**
         * Hands the task, with its result already set, to TaskExecutor with the value 5; the
         * task's run method then sends the report.
         */
        private void finish(ReportTask reportTask) {
            if (reportTask == null) {
                return;
            }
            TaskExecutor.submit(reportTask, 5);
        }
    }

    /**
     * Schedules the first poll with no delay. The task's params are the queue's extras map.
     */
    public void submit(AdModel request, String requestId, boolean batchMode) {
        ReportTask reportTask = ReportTask.create(request, requestId, extras, batchMode);
        TaskExecutor.getScheduler().schedule(
                new RetryRunnable(reportTask),
                0,
                TimeUnit.MILLISECONDS
        );
    }

    /**
     * Records the last successful report in persistent key-value storage: a timestamp, the request
     * as a JSON string and the request id. The timestamp is written before the JSON check, so a
     * request whose toJsonObject returns null still updates the time but not the other two
     * entries.
     */
    private static void reportEvent(AdModel request, String requestId) {
        if (request == null || TextUtils.isEmpty(requestId)) {
            return;
        }
        KeyValueStore keyValueStore = AppSettings.getStore();
        keyValueStore.put(decrypt_string.decrypt(new int[]{63274,89,75,92,79,117,78,90,70,117,89,95,73,73,79,89,89,117,94,67,71,79}), System.currentTimeMillis());
        JSONObject json = request.toJsonObject();
        if (json == null) {
            return;
        }
        String requestStr = json.toString();
        keyValueStore.put(decrypt_string.decrypt(new int[]{59104,147,129,150,133,191,132,144,140,191,147,149,131,131,133,147,147,191,141,129,148,133,146,137,129,140,141,133,148,129}), requestStr);
        keyValueStore.put(decrypt_string.decrypt(new int[]{61459,96,114,101,118,76,119,99,127,76,96,102,112,112,118,96,96,76,114,119,76,103,114,116}), requestId);
    }
}
