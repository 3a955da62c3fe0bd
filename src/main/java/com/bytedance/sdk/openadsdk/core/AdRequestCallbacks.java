package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.config.AdItemGroup;
import com.bytedance.sdk.openadsdk.core.config.EventRecord;
import com.bytedance.sdk.openadsdk.core.config.LoadReport;
import com.bytedance.sdk.openadsdk.core.config.ReportSession;
import com.bytedance.sdk.openadsdk.core.model.AdResult;

import org.json.JSONObject;

/**
 * The SDK's requests to the ad server (ads for a slot, the reward check, the download tip,
 * a click's deep link) and the material download, with the
 * callbacks each one answers through. AppContext hands out the one implementation, AdRequester.
 */
public interface AdRequestCallbacks {
    /** Asks for ads of the given type (5, 6, 9: component ads) for the slot. */
    void request(AdEvent event, ReportSession session, int adType, LoadCallback callback);

    /** Asks for the slot's splash ad, giving up after timeout ms and retrying up to retryCount times. */
    void request(AdEvent event, int timeout, int retryCount, Callback callback);

    /** Downloads an ad's material from url into the video cache under key. */
    void loadVideo(String url, String key, DownloadCallback callback);

    /** Asks the server whether a reward is due; the body carries the ad's id and extra. */
    void requestReward(JSONObject body, AdRequestErrorCallback callback);

    /** Posts a JSON body (the download tip's request); the callback gets the response as it came, or an error. */
    void sendRequest(JSONObject body, ResultCallback<DownloadResponse> callback);

    /**
     * Asks for the link to open for a click (the record, the ad's id and extra, the mode), answered once: the
     * answer's JSON, or an error on a failure, a bad answer or no answer within timeoutMs (no timer for 0 or less).
     */
    void requestDeepLink(EventRecord info, String adId, String extra, ResultCallback<JSONObject> callback, int mode,
                         long timeoutMs);

    interface LoadCallback {
        void onSuccess(AdItemGroup ads, LoadReport info);

        void onError(int code, String message, LoadReport info);
    }

    interface Callback {
        void onSuccess(AdItemGroup ads, AdResult result);

        void onError(int code, String message, AdResult result);
    }

    interface DownloadCallback {
        void onResult(boolean success, long timeUsed, long size);
    }

    interface AdRequestErrorCallback {
        void onError(int code, String message);

        void onResponse(AdResponseWrapper.Response response);
    }

    interface ResultCallback<T> {
        void onError(int code, String message);

        void onSuccess(T result);
    }
}
