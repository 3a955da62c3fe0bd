/*
 * Captures the calling thread's stack when an event is reported, builds a JSON record with app and
 * SDK versions, channel, scene, time, filtered frames and encoded device info, and queues it. A
 * background task sends the whole queue as one request once three records have built up. The
 * singleton also flushes when the ActivityTracker reports the app going to the background, unless
 * settings turn that off. Each capture is gated on a global switch and on a per-key daily limit
 * kept in a static map.
 */
package com.bytedance.sdk.openadsdk.core.tracing;

import android.text.TextUtils;

import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.http.callback.RequestCallback;
import com.bytedance.sdk.component.cache3.BaseRequest;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.info.DeviceInfoCollector;
import com.bytedance.sdk.openadsdk.core.net.DownloadRepository;
import com.bytedance.sdk.openadsdk.core.support.ActivityTracker;
import com.bytedance.sdk.openadsdk.core.support.AdResponseHandler;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.component.utils.StringUtils;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StackTraceReporter implements ActivityTracker.VisibilityListener {

    /**
     * Copy-on-write list, so the executor task can add to it while flushReports iterates it from a
     * visibility callback without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<JSONObject> pendingReports = new CopyOnWriteArrayList<>();
    private ActivityTracker listener;

    private static final String TAG = StackTraceReporter.class.getName();
    /**
     * Maps each event key to the time it was first recorded; only shouldReport reads or writes it.
     */
    private static HashMap<String, Long> lastReportTimes = new HashMap<>();

    /**
     * Entries are compared against the class name plus a fixed separator plus the method name of
     * each frame.
     */
    private static final HashSet ignoredFrames = new HashSet<>(Arrays.asList(decrypt_string.decrypt(new int[]{20423, 163, 166, 171, 177, 174, 172, 233, 180, 190, 180, 179, 162, 170, 233, 145, 138, 148, 179, 166, 164, 172, 233, 160, 162, 179, 147, 175, 181, 162, 166, 163, 148, 179, 166, 164, 172, 147, 181, 166, 164, 162}), decrypt_string.decrypt(new int[]{32779, 97, 106, 125, 106, 37, 103, 106, 101, 108, 37, 95, 99, 121, 110, 106, 111, 37, 108, 110, 127, 88, 127, 106, 104, 96, 95, 121, 106, 104, 110}), TAG));


    private static volatile StackTraceReporter sInstance;


    /**
     * Double-checked locking on the volatile field creates one instance, so the constructor and
     * its listener registration run once.
     */
    public static StackTraceReporter getInstance() {
        if (sInstance == null) {
            synchronized (StackTraceReporter.class) {
                if (sInstance == null) {
                    sInstance = new StackTraceReporter();
                }
            }
        }
        return sInstance;
    }

    private StackTraceReporter() {
        this.listener = SdkSettings.getInstance().getActivityTracker();
        // Without an ActivityTracker there is no background flush, and records are sent only when
        // the three-record threshold is reached.
        if (listener != null) {
            listener.setVisibilityListener(this);
        }
    }

    /**
     * 上报堆栈信息
     */
    public void reportEvent(final int scene, AdEvent event) {
        // A null event is dropped; otherwise only its key is used, and it serves as the
        // daily-limit key.
        if (event == null) {
            return;
        }

        reportStackTrace(scene, event.getKey());
    }

    private boolean isNotToday(Long ts) {
        return !isSameDay(new Date(), new Date(ts));
    }

    /**
     * Compares year, month and day-of-month from Calendar.getInstance, so "same day" follows the
     * device's default time zone.
     */
    private boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        boolean sameYear = calendar1.get(Calendar.YEAR) == calendar2
                .get(Calendar.YEAR);
        boolean sameMonth = calendar1.get(Calendar.MONTH) == calendar2

                .get(Calendar.MONTH);
        boolean sameDay = calendar1.get(Calendar.DAY_OF_MONTH) ==

                calendar2.get(Calendar.DAY_OF_MONTH);

        return sameYear && sameMonth && sameDay;
    }

    private boolean shouldReport(String eventKey) {
        boolean shouldReport = true;
        try {
            // Null or empty keys never report. A key with no stored time, or a stored 0, reports
            // and stores the current time, while a stored time from today blocks. The stored time
            // is never replaced. For example, a key first seen Monday 10:00 is stored and returns
            // true, Monday 15:00 returns false, and Tuesday returns true; because Monday stays
            // stored, Wednesday returns true as well. An exception is logged and the default true
            // is returned.
            if (TextUtils.isEmpty(eventKey)) {
                return false;
            }

            Long l = lastReportTimes.get(eventKey);
            if (l == null || l == 0) {
                long ts = System.currentTimeMillis();
                if (ts > 0) {
                    lastReportTimes.put(eventKey, ts);
                }
            } else {
                if (!isNotToday(l)) {
                    shouldReport = false;
                }
            }
        } catch (Throwable throwable) {
            LogUtils.e(decrypt_string.decrypt(new int[]{9304, 59, 57, 52, 52, 43, 44, 57, 59, 51, 120, 61, 42, 42, 55, 42, 98})
                    + throwable.getMessage());
        }
        return shouldReport;
    }


    public void reportStackTrace(final int scene, final String eventKey) {
        if (!ReportSwitch.isEnabled()) {
            return;
        }

        if (!shouldReport(eventKey)) {
            return;
        }

        // The stack is taken here on the caller's thread. Inside the runnable it would show the
        // executor's frames instead of the code that reported the event.
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{28082, 209, 211, 222, 222, 241, 218, 211, 219, 220, 225, 198, 211, 198, 219, 193, 198, 219, 209})) {
            @Override
            public void run() {
                //构建json上报体
                JSONObject reportJson = buildReportJson(scene, eventKey, stackTrace);
                pendingReports.add(reportJson);
                //达到大小上限后批量发送
                if (pendingReports.size() < 3) {
                    return;
                }
                try {
                    flushReports();
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
            }
        }, 1);
    }

    private void flushReports() {
        // Copies every queued record into one JSONArray under a fixed key and clears the queue. It
        // then sends the root object to a fixed path, with default params appended, through
        // AdResponseHandler on the shared network client. The callbacks only log, so records are
        // not queued again after a failed send.
        if (pendingReports != null && pendingReports.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (JSONObject json : pendingReports) {
                jsonArray.put(json);
            }
            JSONObject rootJson = new JSONObject();
            try {
                rootJson.put(decrypt_string.decrypt(new int[]{42268, 111, 104, 125, 104, 111, 67, 112, 117, 111, 104}), jsonArray);
            } catch (JSONException e) {
                // If this put fails, the root object is sent without the array, and the queue is
                // still cleared.
                e.printStackTrace();
            }
            pendingReports.clear();

            final String reportUrl = AppUtils.appendDefaultParamsLocal(decrypt_string.decrypt(new int[]{38061, 130, 204, 221, 196, 130, 204, 201, 130, 216, 195, 196, 194, 195, 130, 222, 201, 198, 130, 206, 204, 193, 193, 222, 217, 204, 206, 198, 130, 207, 204, 217, 206, 197, 130}));
            LogUtils.d(decrypt_string.decrypt(new int[]{57415, 4, 38, 43, 43, 4, 47, 38, 46, 41, 20, 51, 38, 51, 46, 52, 51, 46, 36}), decrypt_string.decrypt(new int[]{26657, 81, 64, 83, 64, 76, 82, 27}) + rootJson);
            AdResponseHandler request = new AdResponseHandler(DownloadRepository.getInstance().getNetworkManager().getClient());
            request.setUrl(reportUrl);
            request.handleIfEnabled(rootJson, decrypt_string.decrypt(new int[]{18061, 238, 236, 225, 225, 254, 249, 236, 238, 230}));
            request.enqueue(new RequestCallback() {
                @Override
                public void onResponse(BaseRequest baseRequest, DownloadResponse response) {
                    String tag = decrypt_string.decrypt(new int[]{1637, 38, 4, 9, 9, 38, 13, 4, 12, 11, 54, 17, 4, 17, 12, 22, 17, 12, 6});
                    if (response != null) {
                        LogUtils.d(tag, response.isSuccess(), response.getBody());
                    } else {
                        LogUtils.e(tag, decrypt_string.decrypt(new int[]{33353, 7, 44, 61, 27, 44, 58, 57, 38, 39, 58, 44, 105, 32, 58, 105, 39, 60, 37, 37}));
                    }
                }

                @Override
                public void onFailure(BaseRequest baseRequest, IOException exception) {
                    String message = exception.getMessage();
                    LogUtils.e(decrypt_string.decrypt(new int[]{27600, 147, 177, 188, 188, 147, 184, 177, 185, 190, 131, 164, 177, 164, 185, 163, 164, 185, 179}), message);
                }
            });
        }
    }

    /**
     * Builds one flat record with these fields: event key, host app version, SDK version, channel,
     * a fixed string, scene and current time. It adds the filtered stack array, a field whose
     * value is the stack field's own key name, and device info from DeviceInfoCollector passed
     * through StringUtils.encode. A JSONException stops filling at the failing put and returns the
     * partly filled object.
     */
    private JSONObject buildReportJson(final int scene, final String eventKey, final StackTraceElement[] stackTrace) {
        JSONObject dst = new JSONObject();
        JSONArray stackArr = buildStackArray(stackTrace);
        String keyEventKey = decrypt_string.decrypt(new int[]{9144, 202, 209, 204});
        String keyVersionName = decrypt_string.decrypt(new int[]{34834, 115, 98, 98, 123, 118});
        String keySdkVerisonName = decrypt_string.decrypt(new int[]{59454, 95, 78, 78, 97, 72, 91, 76, 77, 87, 81, 80});
        String keyChannel = decrypt_string.decrypt(new int[]{48481, 0, 5, 62, 18, 5, 10, 62, 23, 4, 19, 18, 8, 14, 15});
        String keyOs = decrypt_string.decrypt(new int[]{29741, 93, 65, 88, 74, 68, 67, 114, 91, 72, 95, 94, 68, 66, 67});
        String os = decrypt_string.decrypt(new int[]{38538, 188, 164, 190, 164, 185, 164, 186});
        String keyScene = decrypt_string.decrypt(new int[]{29801, 8, 13, 29, 16, 25, 12});
        String keyTs = decrypt_string.decrypt(new int[]{16774, 242, 239, 235, 227, 245, 242, 231, 235, 246});
        String keyStack = decrypt_string.decrypt(new int[]{38081, 162, 160, 173, 173, 178, 181, 160, 162, 170});
        String keyStackRef = decrypt_string.decrypt(new int[]{55085, 89, 84, 93, 72});
        String keyInfo = decrypt_string.decrypt(new int[]{9554, 54, 55, 36, 59, 49, 55, 13, 59, 60, 52, 61});
        try {
            dst.put(keyEventKey, eventKey);
            dst.put(keyVersionName, SdkSettings.getInstance().getAppVersion());
            dst.put(keySdkVerisonName, AppUtils.getVersionName());
            dst.put(keyChannel, SdkConstants.CHANNEL);
            dst.put(keyOs, os);
            dst.put(keyScene, scene);
            dst.put(keyTs, System.currentTimeMillis());
            dst.put(keyStack, stackArr);
            dst.put(keyStackRef, keyStack);
            String infoBase64 = StringUtils.encode(DeviceInfoCollector.buildInfo(AppContext.getContext(), scene).toString());
            dst.put(keyInfo, infoBase64);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dst;
    }

    /**
     * Walks the frames from the top of the stack, skipping null frames and those listed in
     * ignoredFrames. The first frame whose class name starts with a fixed prefix ends the walk, so
     * it and every deeper frame are left out. Each kept frame is stored as its toString() text.
     */
    private JSONArray buildStackArray(final StackTraceElement[] stackTrace) {
        JSONArray jsonArray = new JSONArray();
        for (StackTraceElement stackElement : stackTrace) {
            if (stackElement == null) {
                continue;
            }
            if (ignoredFrames.contains(stackElement.getClassName()
                    + decrypt_string.decrypt(new int[]{25624, 54}) + stackElement.getMethodName())) {
                continue;
            }
            String className = stackElement.getClassName();
            if (className != null && className.startsWith(decrypt_string.decrypt(new int[]{60512, 1, 14, 4, 18, 15, 9, 4, 78, 1, 16, 16}))) {
                break;
            }
            jsonArray.put(stackElement.toString());
        }
        return jsonArray;
    }

    @Override
    public void onBackground() {
        // When settings turn this flush off, queued records wait for the three-record threshold.
        if (SdkSettings.getInstance().isFlushDisabled()) {
            return;
        }
        flushReports();
    }

    @Override
    public void onForeground() {
    }
}
