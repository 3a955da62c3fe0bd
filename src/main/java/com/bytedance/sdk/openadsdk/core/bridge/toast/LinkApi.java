package com.bytedance.sdk.openadsdk.core.bridge.toast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.component.cache3.BaseRequest;
import com.bytedance.sdk.component.cache3.PostRequest;
import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.http.callback.RequestCallback;
import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.config.EventRecord;
import com.bytedance.sdk.openadsdk.core.net.DownloadRepository;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * The two server calls of the download tip and the deep-link toast: a tip request (the answer
 * handed over as it came) and a deep-link request (the answer's JSON, or an error after the
 * timeout). Both are JSON POSTs on the SDK's client to the ad server's address, built like the
 * ad requests (AdRequester): the address and the body's field names of the real calls are hidden
 * strings, so the body's names here are plain ones.
 */
public final class LinkApi {

    /** Error code when the deep-link answer does not come within the timeout. */
    public static final int TIMEOUT = 602;
    /** Error code for a failed request or an unreadable answer. */
    public static final int FAILED = 601;

    private LinkApi() {
    }

    /** Posts the body; the callback gets the response (success or not), or an error on failure. */
    public static void sendRequest(JSONObject body, final AdRequestCallbacks.ResultCallback<DownloadResponse> callback) {
        PostRequest request = newRequest(body);
        request.enqueue(new RequestCallback() {
            @Override
            public void onResponse(BaseRequest req, DownloadResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(BaseRequest req, IOException e) {
                if (callback != null) {
                    callback.onError(FAILED, e == null ? null : e.getMessage());
                }
            }
        });
    }

    /**
     * Asks for the link to open for this click: the record, the ad's id and extra, the mode.
     * The callback is answered once: the answer's JSON, or an error (failure, bad answer or no
     * answer within timeoutMs; no timer for 0 or less).
     */
    public static void requestDeepLink(EventRecord info, String adId, String extra,
                                       final AdRequestCallbacks.ResultCallback<JSONObject> callback, int mode, long timeoutMs) {
        final AtomicBoolean answered = new AtomicBoolean(false);
        JSONObject body = new JSONObject();
        try {
            body.put("record", info == null ? null : info.toJson());
            body.put("ad_id", adId);
            body.put("extra", extra);
            body.put("mode", mode);
        } catch (Exception ignored) {
        }
        if (timeoutMs > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (answered.compareAndSet(false, true) && callback != null) {
                        callback.onError(TIMEOUT, "timeout");
                    }
                }
            }, timeoutMs);
        }
        newRequest(body).enqueue(new RequestCallback() {
            @Override
            public void onResponse(BaseRequest req, DownloadResponse response) {
                if (!answered.compareAndSet(false, true) || callback == null) {
                    return;
                }
                if (response == null || !response.isSuccess() || TextUtils.isEmpty(response.getBody())) {
                    callback.onError(response == null ? FAILED : response.getCode(), response == null ? null : response.getMessage());
                    return;
                }
                JSONObject data;
                try {
                    data = new JSONObject(response.getBody());
                } catch (Exception e) {
                    callback.onError(FAILED, e.getMessage());
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(BaseRequest req, IOException e) {
                if (answered.compareAndSet(false, true) && callback != null) {
                    callback.onError(FAILED, e == null ? null : e.getMessage());
                }
            }
        });
    }

    private static PostRequest newRequest(JSONObject body) {
        PostRequest request = DownloadRepository.getInstance().getHttpClient().newPostRequest();
        request.setUrl(AppUtils.appendParams("", true));
        request.setJsonBody(body);
        return request;
    }
}
