/*
 * Sends URLs as HTTP requests on the cipher's executor and keeps each one in a TaskStore so failed
 * sends can be retried later. submitUrls wraps each URL in a new RetryTask with a count of 5 and
 * schedules a SendTask for it. loadAndSend reads every stored task in a priority-1 background task
 * and schedules a SendTask for each. A SendTask inserts its task into the store while the count is
 * still 5, fills values into the URL and sends it. It then deletes the task on success, or lowers
 * the count and updates or deletes the task on failure, reporting the outcome to the cipher.
 */
package com.bytedance.sdk.component.av.retry;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.av.model.CacheCipher;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.stats.api.net.HttpRequest;
import com.bytedance.sdk.component.stats.api.net.HttpResponse;
import com.bytedance.sdk.component.av.task.log.TaskLog;
import com.bytedance.sdk.component.av.signing.PriorityTask;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class RetryDispatcher implements TaskSender {
    /**
     * Shared by every SendTask created here, so inserts, updates and deletes from concurrent sends
     * all land in the same store.
     */
    private final TaskStore store;
    /**
     * Read again on every call rather than caching the cipher, so a cipher replaced or disabled
     * later takes effect on the next send.
     */
    private RequestConfig container;
    private final Context context;

    public RetryDispatcher(TaskStore store, RequestConfig host) {
        this.context = host.getContext();
        this.store = store;
        this.container = host;
    }

    @Override
    public void flush() {

    }

    public Context getContext() {
        // Falls back to the config's context when none was captured at construction.
        return context == null ? container.getContext() : context;
    }

    @Override
    public void submitUrls(String requestId, List<String> urls, boolean fastRetry, Map<String, String> headers) {
        // Returns silently, scheduling and storing nothing, if the cipher, context or executor is
        // missing, sending is disabled, or the list is null or empty.
        CacheCipher cipher = container.getCipher();
        if (cipher == null) {
            return;
        }
        if (container.getContext() == null) {
            return;
        }
        if (cipher.getExecutor() == null) {
            return;
        }
        if (!cipher.isEnabled()) {
            return;
        }
        if (urls == null || urls.size() == 0) {
            return;
        }
        for (String url : urls) {
            // The id joins a random UUID, a fixed string and the current millis, so URLs submitted
            // in the same millisecond still get distinct ids.
            String id = UUID.randomUUID().toString() + decrypt_string.decrypt(new int[]{58306, 157}) + System.currentTimeMillis();
            // The count of 5 also marks a first attempt: SendTask.run stores the task only while
            // the count equals 5.
            RetryTask task = new RetryTask(id, url, fastRetry, 5);
            // Only freshly submitted URLs carry headers; tasks reloaded through sendTasks get null
            // and are sent without the JSON header.
            SendTask sendTask = new SendTask(task, requestId, headers);
            cipher.getExecutor().execute(sendTask);
        }
    }

    @Override
    public void loadAndSend(final String requestId) {
        CacheCipher cipher = container.getCipher();
        if (cipher == null) {
            return;
        }
        if (container.getContext() == null) {
            return;
        }
        if (!cipher.isEnabled()) {
            return;
        }
        PriorityTask priorityTask = new PriorityTask(decrypt_string.decrypt(new int[]{4221, 9, 15, 28, 30, 22, 59, 28, 20, 17, 24, 25, 40, 15, 17, 14})) {
            @Override
            public void run() {
                // The store query runs on the executor thread, not the caller's.
                List<RetryTask> tasks = store.queryAll();
                sendTasks(tasks, requestId);
            }
        };
        priorityTask.setPriority(1);
        // With no executor the priority task is built but never run, so stored tasks wait for a
        // later call.
        if (cipher.getExecutor() != null) {
            cipher.getExecutor().execute(priorityTask);
        }
    }

    private void sendTasks(List<RetryTask> tasks, String requestId) {
        if (tasks == null || tasks.size() == 0) {
            return;
        }
        CacheCipher cipher = container.getCipher();
        // The cipher is read once for the whole batch; each task gets its own SendTask so one slow
        // request does not delay the others.
        for (RetryTask task : tasks) {
            if (cipher != null) {
                if (cipher.getExecutor() != null) {
                    SendTask sendTask = new SendTask(task, requestId, null);
                    cipher.getExecutor().execute(sendTask);
                }
            }
        }
    }

    public class SendTask extends PriorityTask {
        private final RetryTask task;
        private final String requestId;
        private final Map<String, String> params;

        private SendTask(RetryTask task, String requestId, Map<String, String> headers) {
            super(decrypt_string.decrypt(new int[]{9262, 111, 74, 93, 125, 90, 79, 90, 93}));
            this.task = task;
            this.requestId = requestId;
            this.params = headers;
        }

        /**
         * Two markers are both replaced with one shared timestamp. Two other markers are replaced
         * with requestId only when it is non-empty; otherwise they stay in the URL. Null or empty
         * input comes back unchanged.
         */
        private String replacePlaceholders(String raw) {
            if (!TextUtils.isEmpty(raw)) {
                if (raw.contains(decrypt_string.decrypt(new int[]{29891, 184, 151, 144, 190})) || raw.contains(decrypt_string.decrypt(new int[]{15205, 58, 58, 49, 54, 58, 58}))) {
                    long now = System.currentTimeMillis();
                    raw = raw.replace(decrypt_string.decrypt(new int[]{29891, 184, 151, 144, 190}), String.valueOf(now)).replace(decrypt_string.decrypt(new int[]{15205, 58, 58, 49, 54, 58, 58}), String.valueOf(now));
                }
                if (raw.contains(decrypt_string.decrypt(new int[]{32048, 75, 101, 121, 116, 77})) || raw.contains(decrypt_string.decrypt(new int[]{43447, 232, 232, 226, 254, 243, 232, 232}))) {
                    String id = requestId;
                    if (!TextUtils.isEmpty(id)) {
                        raw = raw.replace(decrypt_string.decrypt(new int[]{32048, 75, 101, 121, 116, 77}), id).replace(decrypt_string.decrypt(new int[]{43447, 232, 232, 226, 254, 243, 232, 232}), id);
                    }
                }
            }
            return raw;
        }

        boolean isHttpUrl(String url) {
            // Only URLs starting with one of two fixed prefixes pass; null or empty is rejected.
            return !TextUtils.isEmpty(url) && (url.startsWith(decrypt_string.decrypt(new int[]{54625, 9, 21, 21, 17, 91, 78, 78})) || url.startsWith(decrypt_string.decrypt(new int[]{28574, 246, 234, 234, 238, 237, 164, 177, 177})));
        }

        String replaceNonce(String indexUrl) {
            if (!TextUtils.isEmpty(indexUrl)) {
                try {
                    Random random = createRandom();
                    // nextLong can be negative, so the inserted value may start with a minus sign.
                    // If either replace throws, the URL is returned with whatever replacements
                    // were already made.
                    indexUrl = indexUrl.replace(decrypt_string.decrypt(new int[]{13594, 65, 105, 105, 69, 104, 123, 116, 126, 117, 119, 71}), String.valueOf(random.nextLong()));
                    indexUrl = indexUrl.replace(decrypt_string.decrypt(new int[]{65479, 156, 180, 180, 152, 179, 174, 170, 162, 180, 179, 166, 170, 183, 154}), String.valueOf(System.currentTimeMillis()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return indexUrl;
        }

        @Override
        public void run() {
            // These checks run before the insert below, so a new task that fails them is never
            // stored.
            CacheCipher cipher = container.getCipher();
            if (cipher == null) {
                return;
            }
            if (container.getContext() == null) {
                return;
            }
            if (!cipher.isEnabled()) {
                return;
            }
            if (!isHttpUrl(task.getUrl())) {
                return;
            }

            // A count of 0 means no attempts remain, so the stored row is removed without sending.
            if (task.getRetryCount() == 0) {
                store.delete(task);
                return;
            }
            try {
                cipher.prepare();
                int retry = task.getRetryCount();
                if (retry == 5) {
                    // Storing before the request means the task survives a failed or interrupted
                    // send and can be reloaded by loadAndSend.
                    store.insert(task);
                }
                if (!cipher.canSend(RetryDispatcher.this.getContext())) {
                    // Returning here leaves the stored count unchanged, so the task is tried again
                    // on a later load.
                    return;
                }
                long stap = System.currentTimeMillis();
                String url = task.getUrl();
                // placeholders are only filled in when the placeholder mode is 0
                if(cipher.getPlaceholderMode()==0) {
                    // Replacement works on a local copy; the task keeps its raw URL, so every
                    // retry gets fresh time and random values.
                    url=replacePlaceholders(task.getUrl());
                    if (task.shouldReplaceNonce()) {
                        url = replaceNonce(url);
                    }
                }

                HttpRequest request = cipher.createRequest();
                if (request == null) {
                    // A null request ends the attempt without lowering the count.
                    return;
                }
                request.addHeader(decrypt_string.decrypt(new int[]{58244, 209, 247, 225, 246, 169, 197, 227, 225, 234, 240}), cipher.getUserAgent());
                request.addHeader(decrypt_string.decrypt(new int[]{20331, 8, 24, 1, 52, 8, 7, 2, 14, 5, 31, 52, 24, 4, 30, 25, 8, 14, 52, 13, 25, 4, 6}), decrypt_string.decrypt(new int[]{25998, 191}));
                if (params != null) {
                    JSONObject jsonObject = new JSONObject();
                    // Every header pair becomes a key in one JSON object, which is sent as the
                    // value of a single header.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                    request.addHeader(decrypt_string.decrypt(new int[]{2701, 238, 254, 231, 210, 232, 245, 249, 255, 236, 210, 228, 227, 235, 226}), jsonObject.toString());
                }
                request.setUrl(url);
                HttpResponse response = null;
                try {
                    // Any error from execute or isSuccess is swallowed; response then stays null
                    // and the failure path reports code 0.
                    response = request.execute();
                    cipher.onResponse(response.isSuccess());
                } catch (Throwable ignored) {
                }
                if (response != null && response.isSuccess()) {
                    store.delete(task);
                    TaskLog.logDebug(decrypt_string.decrypt(new int[]{27143, 115, 117, 102, 100, 108, 114, 117, 107}), decrypt_string.decrypt(new int[]{7141, 145, 151, 132, 134, 142, 197, 150, 144, 134, 134, 128, 150, 150, 197, 223, 197}) + task.getUrl());
                    // Success is reported as 200 whatever code the response carried, with the time
                    // measured from stap.
                    cipher.onSendResult(true, 200, null, url, System.currentTimeMillis() - stap);
                } else {
                    if (response != null && response.getCode() == 8848) {
                        LogUtils.log(decrypt_string.decrypt(new int[]{27143, 115, 117, 102, 100, 108, 114, 117, 107}), decrypt_string.decrypt(new int[]{40585, 235, 229, 230, 234, 226, 169, 252, 251, 229, 169, 179, 169}) + response.getMessage());
                        // The task is deleted here, but the failure path below still runs: it
                        // lowers the count and calls update or delete for it.
                        store.delete(task);
                    }
                    TaskLog.logDebug(decrypt_string.decrypt(new int[]{27143, 115, 117, 102, 100, 108, 114, 117, 107}), decrypt_string.decrypt(new int[]{63544, 76, 74, 89, 91, 83, 24, 94, 89, 81, 84, 24, 2, 24}) + task.getUrl(), container);
                    int retryCount = task.getRetryCount();
                    // For example, a task starting at 5 goes to 4 after its first failure and is
                    // updated. After five failed attempts it reaches 0 and is deleted.
                    retryCount--;
                    task.setRetryCount(retryCount);
                    if (task.getRetryCount() == 0) {
                        store.delete(task);
                        TaskLog.logDebug(decrypt_string.decrypt(new int[]{27143, 115, 117, 102, 100, 108, 114, 117, 107}), decrypt_string.decrypt(new int[]{11915, 255, 249, 234, 232, 224, 171, 237, 234, 226, 231, 171, 234, 229, 239, 171, 239, 238, 231, 238, 255, 238, 171, 177, 171}) + task.getUrl(), container);
                    } else {
                        store.update(task);
                    }
                    if (response != null) {
                        // The reported time covers URL filling, header setup and the request
                        // itself.
                        cipher.onSendResult(false, response.getCode(), response.getMessage(), url, System.currentTimeMillis() - stap);
                    }else {
                        cipher.onSendResult(false, 0, null, url,System.currentTimeMillis() - stap);
                    }
                }

            } catch (Throwable e) {
            }
        }
    }


    /**
     * On API 26 and above, tries the platform's strong SecureRandom and falls back to a default
     * SecureRandom if that fails; older versions always use the default one.
     */
    private static Random createRandom() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return SecureRandom.getInstanceStrong();
            } catch (Throwable ignored) {
                return new SecureRandom();
            }
        }
        return new SecureRandom();
    }
}
