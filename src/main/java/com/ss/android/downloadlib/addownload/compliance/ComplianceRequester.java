/*
 * Sends a compliance lookup for a download request over HTTP and reports the outcome as events and
 * through a ResultCallback. request first checks that an HttpPoster is configured, then builds a
 * JSON body and posts it on an ExecutorManager task. postRequest sends a response to
 * handleResponse and an error to sendWithRetry. A single retryCount, shared by every request
 * through the singleton, decides which of two hosts buildUrl picks and when retrying stops, and
 * any non-empty response resets it. Failures are reported through reportEvent with the numeric
 * codes 401 to 405.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.HttpCallback;
import com.ss.android.download.api.config.HttpPoster;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.ExecutorManager;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadRequest;
import com.ss.android.downloadlib.db.AdEventReporter;
import com.ss.android.downloadlib.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ComplianceRequester {

    /**
     * Counts consecutive failed posts across all requests: buildUrl reads it and sendWithRetry
     * raises it, so concurrent requests share one count and one host choice.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    public static ComplianceRequester getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A holder class gives one instance, created by the class loader the first time getInstance is
     * called.
     */
    public static class SingletonHolder {
        private static ComplianceRequester instance = new ComplianceRequester();
    }

    private ComplianceRequester() {
    }

    /**
     * Trace: the first post runs at count 0, and each failed post raises the count by one before
     * the retry, so counts 0, 1 and 2 use the first host and counts 3 to 6 use the second; both
     * hosts share the same path suffix.
     */
    private String buildUrl() {
        // After three failed attempts the second host is used
        return (retryCount.get() < 3 ? decrypt_string.decrypt(new int[]{59894, 158, 130, 130, 134, 133, 204, 217, 217, 151, 134, 134, 133, 216, 148, 143, 130, 147, 133, 144, 159, 147, 154, 146, 216, 149, 153, 155}) :
                decrypt_string.decrypt(new int[]{10219, 131, 159, 159, 155, 152, 209, 196, 196, 138, 155, 155, 152, 197, 137, 146, 159, 142, 152, 141, 130, 142, 135, 143, 198, 137, 197, 136, 132, 134}))
                .concat(decrypt_string.decrypt(new int[]{49596, 147, 223, 201, 207, 200, 211, 209, 217, 206, 147, 221, 204, 213, 147, 221, 204, 204, 147, 216, 217, 217, 204, 227, 208, 213, 210, 215}));
    }

    public void request(final DownloadRequest request, final ResultCallback callback) {
        // With no poster configured, the request stops here with code 401 and the callback is
        // never called.
        if (DownloadGlobals.getDownloadEvents() == null) {
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{60431, 104, 106, 123, 75, 96, 120, 97, 99, 96, 110, 107, 65, 106, 123, 120, 96, 125, 100, 73, 110, 108, 123, 96, 125, 118, 47, 50, 50, 47, 65, 90, 67, 67}));
            reportEvent(401, request);
            return;
        }
        // The body is built and the post is started on an ExecutorManager task, not on the calling
        // thread.
        ExecutorManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // isPost true with count 4 takes the package-name branch of buildBody and adds the
                // count field.
                postRequest(request, buildUrl(), buildBody(request, true, 4), callback);
            }
        });
    }

    /**
     * A retry resends the same body it was given to a url rebuilt from the counter, so it may switch
     * host. After six retries the counter resets, 402 is reported, and the callback is never invoked.
     */
    private void sendWithRetry(final DownloadRequest request, final byte[] body, final ResultCallback callback) {
        // Example: by the seventh consecutive error the count is already 6, so the else branch
        // shows a toast instead of posting again.
        if (retryCount.get() < 6) {
            retryCount.incrementAndGet();
            postRequest(request, buildUrl(), body, callback);
        } else {
            showToast(decrypt_string.decrypt(new int[]{31585, 74802, 76076, 66608, 67005, 79212, 78866, 99437, 127126, 65900, 77679, 76524, 127156}));
            // Resetting lets the next request start again on the first host.
            retryCount.set(0);
            reportEvent(402, request);
        }
    }

    private void postRequest(final DownloadRequest request, final String url, final byte[] body, final ResultCallback callback) {
        // Fetched again for each post, including retries, while request checks it only once before
        // the first post.
        HttpPoster poster = DownloadGlobals.getDownloadEvents();
        HttpCallback listener = new HttpCallback() {
            @Override
            public void onResponse(String response) {
                handleResponse(request, response, callback);
            }

            @Override
            public void onError(Throwable t) {
                // Errors retry with the bytes already built, so the body is not rebuilt for a
                // retry.
                sendWithRetry(request, body, callback);
            }
        };
        poster.post(url, body, decrypt_string.decrypt(new int[]{33067, 74, 91, 91, 71, 66, 72, 74, 95, 66, 68, 69, 4, 65, 88, 68, 69, 16, 11, 72, 67, 74, 89, 88, 78, 95, 22, 94, 95, 77, 6, 19}), 0, listener);
    }

    private void showToast(final String message) {
        // Posted to the main handler because Android toasts are shown from the main thread.
        DownloadTaskManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                DownloadGlobals.getDownloadDepend().showToast(6, DownloadGlobals.getContext(), null, message, null, 0);
            }
        });
    }

    /**
     * Fields put before an exception stay in the body, because the catch only logs and the JSON
     * built so far is still returned.
     */
    private byte[] buildBody(DownloadRequest request, boolean isPost, int count) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{45263, 171, 160, 184, 161, 163, 160, 174, 171, 144, 186, 189, 163}), request.getDownloadUrl());
            jsonObject.put(decrypt_string.decrypt(new int[]{53371, 11, 26, 24, 16, 26, 28, 30, 36, 21, 26, 22, 30}), request.getPackageName());
            jsonObject.put(decrypt_string.decrypt(new int[]{15335, 132, 134, 139, 139, 184, 148, 132, 130, 137, 130}), 50);
            // The post branch sends the host app's package name and the download model's version
            // name; the other branch sends the ad id as a string and the deep link's web url.
            if (isPost) {
                jsonObject.put(decrypt_string.decrypt(new int[]{42694, 181, 163, 168, 162, 163, 180, 153, 182, 167, 165, 173, 167, 161, 163, 153, 168, 167, 171, 163}), DownloadGlobals.getContext().getPackageName());
                jsonObject.put(decrypt_string.decrypt(new int[]{8197, 118, 96, 107, 97, 96, 119, 90, 115, 96, 119, 118, 108, 106, 107}), DownloadGlobals.getDownloadModel().versionName);
                // The count field is added only for positive counts, and request passes 4.
                if (count > 0) {
                    jsonObject.put(decrypt_string.decrypt(new int[]{17195, 88, 95, 68, 89, 78}), count);
                }
            } else {
                jsonObject.put(decrypt_string.decrypt(new int[]{17923, 106, 103}), String.valueOf(request.getAdId()));
                // A missing deep link only logs a warning and adds no web url, while an empty web
                // url is logged but still put.
                if (request.getDownloadModel().getDeepLink() != null) {
                    if (TextUtils.isEmpty(request.getDownloadModel().getDeepLink().getWebUrl())) {
                        Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{63580, 43, 57, 62, 3, 41, 46, 48, 124, 53, 47, 124, 50, 41, 48, 48}));
                    }
                    jsonObject.put(decrypt_string.decrypt(new int[]{10516, 99, 113, 118, 75, 97, 102, 120}), request.getDownloadModel().getDeepLink().getWebUrl());
                } else {
                    Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{47855, 139, 138, 138, 159, 131, 134, 129, 132, 207, 134, 156, 207, 129, 154, 131, 131}));
                }
            }
        } catch (Exception e) {
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{34523, 171, 186, 169, 186, 182, 251, 185, 174, 178, 183, 191, 251, 190, 169, 169, 180, 169}));
        }
        // String.getBytes uses the platform default charset, which is UTF-8 on Android.
        return jsonObject.toString().getBytes();
    }

    /**
     * Decision order: an empty response gives 404; otherwise the counter resets, then a nonzero
     * retry count in the parsed info gives 403, an empty app label gives 405, and only a non-empty
     * label reaches onSuccess.
     */
    private void handleResponse(DownloadRequest request, String response, ResultCallback callback) {
        try {
            if (!TextUtils.isEmpty(response)) {
                // Any non-empty response, even one that then fails, clears the failure count.
                retryCount.set(0);
                DownloadComplianceInfo info = DownloadComplianceInfo.parse(response);
                if (info.getRetryCount() != 0) {
                    reportEvent(403, request);
                    callback.onFail();
                } else if (TextUtils.isEmpty(info.getAppLabel())) {
                    reportEvent(405, request);
                    callback.onFail();
                } else {
                    callback.onSuccess(info.getAppLabel());
                }
            } else {
                // An empty response fails without a retry and without resetting the counter.
                Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{30461, 143, 152, 142, 141, 146, 147, 142, 152, 221, 158, 146, 147, 137, 152, 147, 137, 221, 148, 142, 221, 147, 136, 145, 145}));
                reportEvent(404, request);
                callback.onFail();
            }
        } catch (Exception e) {
            Logger.getInstance().logException(e, decrypt_string.decrypt(new int[]{6932, 80, 123, 99, 122, 120, 123, 117, 112, 89, 125, 97, 125, 89, 117, 102, 127, 113, 96, 92, 113, 120, 100, 113, 102, 52, 100, 117, 102, 103, 113, 70, 113, 103, 100, 123, 122, 103, 113}));
        }
    }

    /**
     * Wraps the code in a one-field JSON object and sends it as a basic event tied to the request;
     * a failed put is printed and the event is still sent.
     */
    public void reportEvent(int value, DownloadRequest request) {
        JSONObject ext = new JSONObject();
        try {
            ext.putOpt(decrypt_string.decrypt(new int[]{32560, 84, 95, 71, 94, 92, 95, 81, 84, 111, 93, 89, 69, 89, 111, 93, 81, 66, 91, 85, 68, 111, 86, 81, 89, 92, 111, 83, 95, 84, 85}), value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{19591, 224, 226, 243, 216, 234, 238, 242, 238, 216, 234, 230, 245, 236, 226, 243, 216, 228, 232, 234, 247, 235, 238, 230, 233, 228, 226, 216, 226, 245, 245, 232, 245}), ext, request);
    }

    /**
     * Works like reportEvent, but the code is written into the caller's own object, which is then
     * sent.
     */
    public void reportEventWithData(int value, DownloadRequest request, JSONObject data) {
        JSONObject ext = data;
        try {
            ext.putOpt(decrypt_string.decrypt(new int[]{37782, 242, 249, 225, 248, 250, 249, 247, 242, 201, 251, 255, 227, 255, 201, 251, 247, 228, 253, 243, 226, 201, 229, 227, 245, 245, 243, 229, 229, 201, 228, 243, 229, 227, 250, 226}), value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdEventReporter.getInstance().sendBasicJsonEvent(decrypt_string.decrypt(new int[]{36235, 236, 238, 255, 212, 230, 226, 254, 226, 212, 230, 234, 249, 224, 238, 255, 212, 232, 228, 230, 251, 231, 226, 234, 229, 232, 238, 212, 248, 254, 232, 232, 238, 248, 248}), ext, request);
    }
}
