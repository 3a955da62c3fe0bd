/*
 * Runs asynchronous requests for templates, plain JSON and ads. requestWithParams unpacks a
 * TemplateInfo into requestUrl, which enqueues a URL request on the shared download client. It
 * caches a successful body under the template id and version, then reports parsed JSON or failure
 * through SimpleCallback. requestJson fetches the same way with no cache and reports HTTP or
 * transport codes through JsonCallback. requestAdData merges caller extras into a ReportSession,
 * asks AppContext's requester for ads, and maps the outcome to AdDataCallback, reporting failures
 * through LoadReport.
 */
package com.bytedance.sdk.openadsdk.core.net;

import android.text.TextUtils;

import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.http.callback.RequestCallback;
import com.bytedance.sdk.component.cache3.BaseRequest;
import com.bytedance.sdk.component.cache3.UrlRequest;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.callback.AdDataCallback;
import com.bytedance.sdk.openadsdk.core.config.AdItemGroup;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.LoadReport;
import com.bytedance.sdk.openadsdk.core.config.ReportSession;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateCache;
import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateInfo;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {

    /**
     * onError gets the HTTP response code with a message, or the fixed code 601 when the request
     * fails with an IOException.
     */
    public interface JsonCallback {
        void onError(int code, String message);

        void onSuccess(JSONObject json);
    }

    public interface SimpleCallback {
        void onFailure();

        void onSuccess(JSONObject json);
    }

    /**
     * A null TemplateInfo fails at once, on the caller's thread; otherwise its url, id and version
     * go to requestUrl.
     */
    public static void requestWithParams(TemplateInfo templateInfo, SimpleCallback simpleCallback) {
        if (templateInfo == null) {
            if (simpleCallback != null) {
                simpleCallback.onFailure();
                return;
            }
            return;
        }
        requestUrl(templateInfo.getUrl(), templateInfo.getId(), templateInfo.getVersion(), simpleCallback);
    }

    /**
     * A null or empty url fails at once, on the caller's thread; otherwise the result arrives
     * later through the enqueued callback. The callback may be null, and every path checks it
     * before use.
     */
    public static void requestUrl(String url, final String templateId, final String templateVersion, final SimpleCallback simpleCallback) {
        if (TextUtils.isEmpty(url)) {
            if (simpleCallback != null) {
                simpleCallback.onFailure();
                return;
            }
            return;
        }
        UrlRequest request = DownloadRepository.getInstance().getHttpClient().newUrlRequest();
        request.setUrl(url);
        request.enqueue(new RequestCallback() {
            @Override
            public void onResponse(BaseRequest baseRequest, DownloadResponse downloadResponse) {
                // A null response calls neither callback method.
                if (downloadResponse == null) {
                    return;
                }
                if (downloadResponse.isSuccess()) {
                    String body = downloadResponse.getBody();
                    // Cache the downloaded template before handing it to the caller
                    TemplateCache.getInstance().save(templateId, templateVersion, body);
                    // The body has already been cached even if it then fails to parse; a parse
                    // error falls through to onFailure below.
                    if (simpleCallback != null) {
                        try {
                            simpleCallback.onSuccess(new JSONObject(body));
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        return;
                    }
                } else {
                    if (simpleCallback == null) {
                        return;
                    }
                }
                // Reached for an unsuccessful response, or for a body that is not a JSON object,
                // whenever a callback exists.
                simpleCallback.onFailure();
            }

            @Override
            public void onFailure(BaseRequest baseRequest, IOException exception) {
                if (simpleCallback == null) {
                    return;
                }
                simpleCallback.onFailure();
            }
        });
    }

    /**
     * Unlike requestUrl, the url is not checked for emptiness and nothing is cached.
     */
    public static void requestJson(String url, final JsonCallback jsonCallback) {
        UrlRequest request = DownloadRepository.getInstance().getHttpClient().newUrlRequest();
        request.setUrl(url);
        request.enqueue(new RequestCallback() {
            @Override
            public void onResponse(BaseRequest baseRequest, DownloadResponse downloadResponse) {
                if (downloadResponse != null && downloadResponse.isSuccess()) {
                    String body = downloadResponse.getBody();
                    try {
                        JSONObject json = new JSONObject(body);
                        if (jsonCallback != null) {
                            jsonCallback.onSuccess(json);
                            return;
                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A successful response whose body is not a JSON object is reported with
                        // its HTTP code and the parse message.
                        if (jsonCallback != null) {
                            jsonCallback.onError(downloadResponse.getCode(), e.getMessage());
                        }
                        return;
                    }
                }
                // A null response reaches here too and calls neither method.
                if (jsonCallback == null || downloadResponse == null) {
                    return;
                }
                jsonCallback.onError(downloadResponse.getCode(), downloadResponse.getMessage());
            }

            @Override
            public void onFailure(BaseRequest baseRequest, IOException exception) {
                if (jsonCallback != null) {
                    // The same code 601 is passed for every IOException, outside the standard HTTP
                    // code range.
                    jsonCallback.onError(601, exception.getMessage());
                }
            }
        });
    }

    /**
     * Nothing happens without a callback. A null model, or one without ad info, gets
     * onResult(false, null, false) at once. An exception while building the request is logged and
     * the callback is not called.
     */
    public static void requestAdData(AdModel adModel, JSONObject extra, final AdDataCallback adDataCallback, AdEvent adEvent) {
        if (adDataCallback == null) {
            return;
        }
        try {
            if (adModel != null && adModel.getAdInfo() != null) {
                int adType = AppUtils.getAdType(adModel);
                // The model's own event, when present, replaces the adEvent argument.
                AdEvent modelEvent = adModel.getAdEvent();
                if (modelEvent != null) {
                    adEvent = modelEvent;
                }
                ReportSession reportSession = new ReportSession();
                reportSession.retryCount = 2;
                // Session version becomes 2 only when the model has page parameters; otherwise
                // ReportSession's default is kept.
                if (adModel.getPageParams() != null) {
                    reportSession.version = 2;
                }
                JSONObject reportExtra = adModel.getReportExtra();
                if (reportExtra == null) {
                    reportExtra = new JSONObject();
                }
                // Keys from extra are copied into the report extras and overwrite keys of the same
                // name already there.
                if (extra != null) {
                    Iterator<String> keys = extra.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        reportExtra.put(next, extra.opt(next));
                    }
                }
                reportSession.extras = reportExtra;
                AppContext.getRequester().request(adEvent, reportSession, adType, new AdRequestCallbacks.LoadCallback() {
                    @Override
                    public void onError(int code, String message, LoadReport loadReport) {
                        // A failed load reports the requester's error code as the event type of
                        // its load report.
                        adDataCallback.onResult(false, null, false);
                        loadReport.setEventType(code);
                        LoadReport.report(loadReport);
                    }

                    @Override
                    public void onSuccess(AdItemGroup adItemGroup, LoadReport loadReport) {
                        // A null or empty ad list counts as failure and is reported with event
                        // type -3.
                        if (adItemGroup.getAds() != null && !adItemGroup.getAds().isEmpty()) {
                            adDataCallback.onResult(true, adItemGroup.getAds(), false);
                            return;
                        }
                        adDataCallback.onResult(false, null, false);
                        loadReport.setEventType(-3);
                        LoadReport.report(loadReport);
                    }
                });
                return;
            }
            adDataCallback.onResult(false, null, false);
        } catch (Exception e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{43811, 115, 66, 68, 70, 109, 70, 87, 118, 87, 74, 79, 80}), decrypt_string.decrypt(new int[]{57785, 222, 220, 205, 153, 216, 221, 202, 153, 220, 203, 203, 214, 203}), e);
        }
    }
}
