/*
 * Talks to the SDK's ad server over the shared HTTP client. Each request method builds a JSON
 * body, posts it through newPost, and turns the answer or the IOException into a callback. Ad
 * requests go through post, which stamps send, receive and parse times on an AdResult and hands
 * the parsed ads to an Answer. The two request overloads add load timing, or a main-thread timeout
 * with retries on network errors, on top of that. Timers and answers share an AtomicBoolean, so
 * whichever comes first reports and later ones are dropped.
 */
package com.bytedance.sdk.openadsdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.cache3.BaseRequest;
import com.bytedance.sdk.component.cache3.FileCacheLoader;
import com.bytedance.sdk.component.cache3.PostRequest;
import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.http.callback.RequestCallback;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.config.AdItemGroup;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.EventRecord;
import com.bytedance.sdk.openadsdk.core.config.LoadReport;
import com.bytedance.sdk.openadsdk.core.config.ReportSession;
import com.bytedance.sdk.openadsdk.core.model.AdResult;
import com.bytedance.sdk.openadsdk.core.net.DownloadRepository;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.util.CacheDirManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's ad-server client: posts a slot's ad request (or a reward check) as JSON to the SDK's ad URL, built by
 * AppUtils from the settings' domain, and parses the answer's ads with AdModelParser; downloads material into the
 * video cache dir; posts the download tip's request and the deep-link request of a click. Every failure (no answer, HTTP error, unreadable body) reaches the callback's error path.
 */
public class AdRequester implements AdRequestCallbacks {
    /**
     * Created eagerly with the class, so getInstance never returns null and every caller shares
     * one instance.
     */
    private static final AdRequester INSTANCE = new AdRequester();

    public static AdRequester getInstance() {
        return INSTANCE;
    }

    @Override
    public void request(final AdEvent event, final ReportSession session, final int adType, final LoadCallback callback) {
        // The timing report belongs to this call; its duration is end minus start in wall-clock
        // ms, so a start at 1000 and an answer at 1350 gives 350.
        final LoadReport info = new LoadReport();
        info.setStartTime(System.currentTimeMillis());
        post(buildBody(event, adType), event, new Answer() {
            @Override
            public void onAnswer(AdItemGroup ads, AdResult result) {
                info.setEndTime(System.currentTimeMillis());
                info.setDuration(info.getEndTime() - info.getStartTime());
                // A well-formed answer with no ads is still reported as NO_AD, so onSuccess only
                // ever gets a non-empty group.
                if (ads.getAds().isEmpty()) {
                    callback.onError(ErrorCode.NO_AD, ErrorCode.getMessage(ErrorCode.NO_AD), info);
                } else {
                    callback.onSuccess(ads, info);
                }
            }

            @Override
            public void onFailed(int code, String message, AdResult result) {
                info.setEndTime(System.currentTimeMillis());
                info.setDuration(info.getEndTime() - info.getStartTime());
                callback.onError(code, message, info);
            }
        });
    }

    @Override
    public void request(AdEvent event, int timeout, final int retryCount, final Callback callback) {
        // Type 3 is this overload's fixed ad type; the body is built once and reposted unchanged
        // on each retry.
        final JSONObject body = buildBody(event, 3);
        // Shared by the timer and the answer so the callback fires once: whichever sets it first
        // reports, and later arrivals are dropped.
        final AtomicBoolean answered = new AtomicBoolean(false);
        // A timeout of 0 or less sets no timer; the timer is never cancelled, but after an answer
        // its compareAndSet fails and it does nothing.
        if (timeout > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (answered.compareAndSet(false, true)) {
                        callback.onError(ErrorCode.NETWORK_ERROR, "timeout", new AdResult());
                    }
                }
            }, timeout);
        }
        post(body, event, new Answer() {
            // Counts down per network failure: with retryCount 2, the first two NETWORK_ERROR
            // failures repost (2 to 1, then 1 to 0) and the third reports the error, so there are
            // at most three posts.
            private int retriesLeft = retryCount;

            @Override
            public void onAnswer(AdItemGroup ads, AdResult result) {
                if (answered.compareAndSet(false, true)) {
                    callback.onSuccess(ads, result);
                }
            }

            @Override
            public void onFailed(int code, String message, AdResult result) {
                // Once the timeout has reported, a later failure neither retries nor reports.
                if (answered.get()) {
                    return;
                }
                // Only NETWORK_ERROR retries, and a PARSE_ERROR goes straight to the caller;
                // reposting with this keeps the same counter and flag.
                if (code == ErrorCode.NETWORK_ERROR && retriesLeft-- > 0) {
                    post(body, event, this);
                    return;
                }
                if (answered.compareAndSet(false, true)) {
                    callback.onError(code, message, result);
                }
            }
        });
    }

    @Override
    public void loadVideo(String url, String key, final DownloadCallback callback) {
        // Elapsed time uses the monotonic clock, so timeUsed is not moved by wall-clock changes.
        final long start = SystemClock.elapsedRealtime();
        // An empty url or key fails at once with zero time and size, before any file or loader is
        // made.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            callback.onResult(false, 0, 0);
            return;
        }
        // The key maps to a file path in the cache dir; the loader is given that path's directory
        // and file name separately.
        File target = new File(CacheDirManager.resolvePath(key));
        FileCacheLoader loader = DownloadRepository.getInstance().getDownloader().newFileLoader();
        loader.setUrl(url);
        loader.setPaths(target.getParent(), target.getName());
        loader.enqueue(new RequestCallback() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                File file = response.getFile();
                // Success needs the HTTP result, a returned file and that file on disk; only then
                // is its length reported as the size.
                boolean ok = response.isSuccess() && file != null && file.exists();
                callback.onResult(ok, SystemClock.elapsedRealtime() - start, ok ? file.length() : 0);
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                callback.onResult(false, SystemClock.elapsedRealtime() - start, 0);
            }
        });
    }

    @Override
    public void requestReward(JSONObject body, final AdRequestErrorCallback callback) {
        newPost(body).enqueue(new RequestCallback() {
            @Override
            public void onResponse(BaseRequest req, DownloadResponse response) {
                // An HTTP error passes on the server's code and message rather than an SDK error
                // code.
                if (!response.isSuccess()) {
                    callback.onError(response.getCode(), response.getMessage());
                    return;
                }
                try {
                    // The result is the first boolean value found among the body's keys, or null
                    // when there is none, so the callback must allow a null result.
                    callback.onResponse(new AdResponseWrapper.Response(response.getCode(),
                            AdResponseWrapper.Result.fromJson(new JSONObject(response.getBody()))));
                } catch (Exception e) {
                    // A body that is not a JSON object is reported as PARSE_ERROR with the
                    // exception's message.
                    callback.onError(ErrorCode.PARSE_ERROR, e.getMessage());
                }
            }

            @Override
            public void onFailure(BaseRequest req, IOException e) {
                callback.onError(ErrorCode.NETWORK_ERROR, e.getMessage());
            }
        });
    }

    @Override
    public void sendRequest(JSONObject body, final ResultCallback<DownloadResponse> callback) {
        newPost(body).enqueue(new RequestCallback() {
            @Override
            public void onResponse(BaseRequest req, DownloadResponse response) {
                // Every response counts as success here, HTTP error or not; the caller reads the
                // status from the DownloadResponse itself.
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(BaseRequest req, IOException e) {
                // Only a transport failure reaches onError, as NETWORK_ERROR.
                callback.onError(ErrorCode.NETWORK_ERROR, e == null ? null : e.getMessage());
            }
        });
    }

    @Override
    public void requestDeepLink(EventRecord info, String adId, String extra, final ResultCallback<JSONObject> callback,
                                int mode, long timeoutMs) {
        final AtomicBoolean answered = new AtomicBoolean(false);
        JSONObject body = new JSONObject();
        try {
            // JSON errors are ignored, so the body holds whatever keys were put; Android's
            // JSONObject.put drops a key whose value is null, so a null record or id leaves that
            // key out.
            body.put("record", info == null ? null : info.toJson());
            body.put("ad_id", adId);
            body.put("extra", extra);
            body.put("mode", mode);
        } catch (Exception ignored) {
        }
        // Same once-only guard as the splash request: the timer reports "timeout" as
        // NETWORK_ERROR, and any response after it is dropped.
        if (timeoutMs > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (answered.compareAndSet(false, true)) {
                        callback.onError(ErrorCode.NETWORK_ERROR, "timeout");
                    }
                }
            }, timeoutMs);
        }
        newPost(body).enqueue(new RequestCallback() {
            @Override
            public void onResponse(BaseRequest req, DownloadResponse response) {
                // The flag is claimed before the response is checked, so any response that beats
                // the timer, good or bad, ends the request.
                if (!answered.compareAndSet(false, true)) {
                    return;
                }
                // An HTTP error or an empty body reports the server's code and message.
                if (!response.isSuccess() || TextUtils.isEmpty(response.getBody())) {
                    callback.onError(response.getCode(), response.getMessage());
                    return;
                }
                try {
                    callback.onSuccess(new JSONObject(response.getBody()));
                } catch (Exception e) {
                    callback.onError(ErrorCode.PARSE_ERROR, e.getMessage());
                }
            }

            @Override
            public void onFailure(BaseRequest req, IOException e) {
                if (answered.compareAndSet(false, true)) {
                    callback.onError(ErrorCode.NETWORK_ERROR, e == null ? null : e.getMessage());
                }
            }
        });
    }

    /** A JSON POST of the body to the SDK's ad URL on the SDK's client. */
    private static PostRequest newPost(JSONObject body) {
        // A new request per call on the repository's shared HTTP client; every method in this
        // class posts to this same URL.
        PostRequest request = DownloadRepository.getInstance().getHttpClient().newPostRequest();
        request.setUrl(AppUtils.appendParams("", true));
        request.setJsonBody(body);
        return request;
    }

    /** The request body: the slot as its caller described it and the kind of ad asked for. */
    private static JSONObject buildBody(AdEvent event, int adType) {
        JSONObject body = new JSONObject();
        try {
            // ad_type is always set, while the slot's code, id, extra and payload are set only
            // when an event is given; a JSON error leaves the body partial.
            body.put("ad_type", adType);
            if (event != null) {
                body.put("code", event.getCode()).put("id", event.getId()).put("extra", event.getExtra())
                        .put("payload", event.getPayload());
            }
        } catch (Exception ignored) {
        }
        return body;
    }

    /**
     * post reports to this instead of the public callbacks, so each request overload can add its
     * own timing, emptiness check or retry around it.
     */
    private interface Answer {
        void onAnswer(AdItemGroup ads, AdResult result);

        void onFailed(int code, String message, AdResult result);
    }

    /** Posts an ad request; the ads of its answer carry the request's slot (their ad event). */
    private static void post(JSONObject body, final AdEvent event, final Answer answer) {
        // One AdResult per post, so each retry starts a fresh set of timings.
        final AdResult result = new AdResult();
        PostRequest request = newPost(body);
        result.setSendTime(System.currentTimeMillis());
        request.enqueue(new RequestCallback() {
            @Override
            public void onResponse(BaseRequest req, DownloadResponse response) {
                result.setReceiveTime(System.currentTimeMillis());
                result.setStatusCode(response.getCode());
                // A non-success status or an empty body counts as NETWORK_ERROR even though the
                // server answered, so the splash request retries it.
                if (!response.isSuccess() || TextUtils.isEmpty(response.getBody())) {
                    answer.onFailed(ErrorCode.NETWORK_ERROR, response.getMessage(), result);
                    return;
                }
                result.setParseStartTime(System.currentTimeMillis());
                AdItemGroup ads;
                try {
                    ads = parse(new JSONObject(response.getBody()), event);
                } catch (Exception e) {
                    // On a parse failure the receive and parse start times are filled, while the
                    // parse end time stays unset.
                    answer.onFailed(ErrorCode.PARSE_ERROR, ErrorCode.getMessage(ErrorCode.PARSE_ERROR), result);
                    return;
                }
                result.setParseEndTime(System.currentTimeMillis());
                answer.onAnswer(ads, result);
            }

            @Override
            public void onFailure(BaseRequest req, IOException e) {
                // Transport failures report NETWORK_ERROR, which the splash request may retry.
                answer.onFailed(ErrorCode.NETWORK_ERROR, e.getMessage(), result);
            }
        });
    }

    /** Every ad object in the answer's lists, parsed into an ad model loaded for the request's slot. */
    static AdItemGroup parse(JSONObject answer, AdEvent event) {
        AdItemGroup group = new AdItemGroup();
        Iterator<String> keys = answer.keys();
        // Every top-level key is scanned: {"ads":[{...},{...}],"code":0} gives two ads, and "code"
        // is skipped because optJSONArray returns null for a non-array value.
        while (keys.hasNext()) {
            JSONArray list = answer.optJSONArray(keys.next());
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                // Non-object entries are skipped; each parsed ad gets the same event object, tying
                // it to the slot that asked.
                if (item != null) {
                    AdModel ad = AdModelParser.parse(item);
                    ad.setAdEvent(event);
                    group.addAd(ad);
                }
            }
        }
        return group;
    }
}
