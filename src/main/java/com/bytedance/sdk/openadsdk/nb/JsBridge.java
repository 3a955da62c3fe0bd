/*
 * Specializes WebResourceCache so that intercepted resources are recorded rather than fetched.
 * Each accepted request's file name, URL and request headers are appended to one of several JSON
 * arrays in the inherited params object, and the array is chosen by media type. doStart creates
 * four such arrays empty, and checkMediaType admits only media types found in the app-wide
 * whitelist. requestAsync reports success at once without making a network call. onInit and
 * onFinish send statistics events through EventReporter; the onFinish event also carries elapsed
 * time, the URL and size figures.
 */
package com.bytedance.sdk.openadsdk.nb;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.bytedance.sdk.component.request.MediaType;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.event.report.ApiResponse;
import com.bytedance.sdk.openadsdk.core.event.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.task.base.ApiCall;
import com.common.decrypt_string;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView 资源缓存的上报与资源分类实现
 */
public class JsBridge extends WebResourceCache {
    public JsBridge(InterceptorListener listener, String cacheKey, String url, String sdkExtra, String wapData) {
        super(listener, cacheKey, url, sdkExtra, wapData);
    }

    @Override
    void onInit(final String tag, final String value) {
        // The event payload is built inside the ApiCall, so tag and value are captured as finals
        // and read only when the call runs.
        EventReporter.getInstance().report(new ApiCall() {
            @Override
            public ApiResponse call() throws Exception {
                JSONObject jsonObject = new JSONObject();
                // A failed put is only printed, and the event is still built with whatever fields
                // were already added.
                try {
                    jsonObject.put(decrypt_string.decrypt(new int[]{20439, 180, 190, 179}), tag);
                    jsonObject.put(decrypt_string.decrypt(new int[]{18265, 43, 60, 40, 6, 48, 61}), value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ReportBuilder.create()
                        .setType(decrypt_string.decrypt(new int[]{15226, 13, 31, 24, 37, 15, 10, 22, 21, 27, 30, 37, 9, 14, 27, 8, 14}))
                        .setExtra(jsonObject.toString());
            }
        }, decrypt_string.decrypt(new int[]{15185, 38, 52, 51, 14, 36, 33, 61, 62, 48, 53, 14, 34, 37, 48, 35, 37}));
    }

    @Override
    void onFinish(final String tag, final String value, final long startTime, final String url, final long size, final long maxSize) {
        EventReporter.getInstance().report(new ApiCall() {
            @Override
            public ApiResponse call() throws Exception {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(decrypt_string.decrypt(new int[]{27834, 217, 211, 222}), tag);
                    jsonObject.put(decrypt_string.decrypt(new int[]{36187, 41, 62, 42, 4, 50, 63}), value);
                    // Elapsed time is measured when the call runs, so any wait before
                    // EventReporter executes it is included; for example, startTime 1000 ms and a
                    // run at 1250 ms gives 250.
                    jsonObject.put(decrypt_string.decrypt(new int[]{27660, 104, 121, 126, 109, 120, 101, 99, 98}), System.currentTimeMillis() - startTime);
                    jsonObject.put(decrypt_string.decrypt(new int[]{20645, 210, 192, 199, 208, 215, 201}), url);
                    jsonObject.put(decrypt_string.decrypt(new int[]{41410, 177, 171, 184, 167}), size);
                    jsonObject.put(decrypt_string.decrypt(new int[]{48292, 197, 210, 197, 205, 200, 251, 201, 193, 201}), maxSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ReportBuilder.create()
                        .setType(decrypt_string.decrypt(new int[]{57106, 101, 119, 112, 77, 103, 98, 126, 125, 115, 118, 77, 116, 123, 124, 123, 97, 122}))
                        .setExtra(jsonObject.toString());
            }
        }, decrypt_string.decrypt(new int[]{28519, 16, 2, 5, 56, 18, 23, 11, 8, 6, 3, 56, 1, 14, 9, 14, 20, 15}));

    }

    @Override
    protected void saveResponse(JSONObject returnJson, final String cacheKey,
                                final MediaType mediaType, final String fileName, final String url, final Map<String, String> requestHeaders, final Map<String, Object> responseHeaders) {
        // These three keys are held in locals because each one is used both to test the media type
        // and as the name of its array.
        String fallbackKey = decrypt_string.decrypt(new int[]{10739, 155, 135, 158, 159});
        String secondaryKey = decrypt_string.decrypt(new int[]{26905, 122, 106, 106});
        String primaryKey = decrypt_string.decrypt(new int[]{17209, 83, 74});
        JSONObject job = new JSONObject();
        try {
            job.putOpt(decrypt_string.decrypt(new int[]{40275, 61, 50, 62, 54}), fileName);
            job.putOpt(decrypt_string.decrypt(new int[]{57982, 11, 12, 18}), url);
            // The request headers map is copied into a JSON object and stored under its own key
            // alongside fileName and url.
            JSONObject httpHeader = new JSONObject(requestHeaders);
            job.putOpt(decrypt_string.decrypt(new int[]{34272, 146, 133, 145, 149, 133, 147, 148, 191, 136, 133, 129, 132, 133, 146, 147}), httpHeader);
            // Matching uses the whole lowercased media type text, and the first branch that
            // matches wins. A type containing both the first key and a later one therefore lands
            // only in the first array, and a type matching none is not recorded.
            String type = mediaType.toString().toLowerCase();
            // 按媒体类型把请求信息归入对应的数组
            if (type.contains(decrypt_string.decrypt(new int[]{43488, 137, 141, 129, 135, 133}))) {
                appendToArray(job, returnJson, decrypt_string.decrypt(new int[]{17618, 161, 167, 176, 141, 162, 187, 177}));
            } else if (type.contains(primaryKey)
                    || type.contains(decrypt_string.decrypt(new int[]{38495, 53, 62, 41, 62, 44, 60, 45, 54, 47, 43}))) {
                appendToArray(job, returnJson, primaryKey);
            } else {
                if (type.contains(secondaryKey)) {
                    appendToArray(job, returnJson, secondaryKey);
                } else if (type.contains(fallbackKey)) {
                    appendToArray(job, returnJson, fallbackKey);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void appendToArray(JSONObject job, JSONObject returnJson, String jsonArrayKey) {
        try {
            // The array is looked up in returnJson; that array, or a new one with job as its only
            // element, is then stored into params under the same key, replacing any array params
            // held there.
            JSONArray arr = returnJson.optJSONArray(jsonArrayKey);
            if (arr == null) {
                arr = new JSONArray();
                arr.put(job);
                params.putOpt(jsonArrayKey, arr);
            } else {
                arr.put(job);
                params.putOpt(jsonArrayKey, arr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    void doStart() {
        try {
            // Resets all four arrays to empty, so recording starts fresh each time doStart runs.
            params.putOpt(decrypt_string.decrypt(new int[]{9033, 33, 61, 36, 37}), new JSONArray());
            params.putOpt(decrypt_string.decrypt(new int[]{5730, 8, 17}), new JSONArray());
            params.putOpt(decrypt_string.decrypt(new int[]{3155, 48, 32, 32}), new JSONArray());
            params.putOpt(decrypt_string.decrypt(new int[]{59811, 208, 214, 193, 252, 211, 202, 192}), new JSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    boolean checkMediaType(MediaType mediaType) {
        try {
            Set<String> whitelist = AppContext.getInstance().getWhitelist();
            // Type and subtype are each trimmed and lowercased before being joined with a
            // separator, which makes the whitelist lookup case-insensitive; for example, " Text"
            // and "HTML " become text and html around the separator.
            String joinedType = mediaType.getType().trim().toLowerCase() + decrypt_string.decrypt(new int[]{62583, 88}) + mediaType.getSubtype().trim().toLowerCase();
            LogUtils.i(decrypt_string.decrypt(new int[]{15715, 20, 6, 1, 15, 19}), new StringBuilder().append(decrypt_string.decrypt(new int[]{55005, 190, 178, 179, 169, 184, 179, 169, 137, 164, 173, 184, 224, 224, 224, 224, 224, 224, 227})).append(whitelist).append(decrypt_string.decrypt(new int[]{44227, 227, 227, 227})).append(joinedType).toString());
            return whitelist.contains(joinedType);
        } catch (Exception e) {
            // Any failure, such as a null whitelist or a null media type part, is printed and the
            // type is rejected.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    void requestAsync(WebResourceRequest request, WebResourceResponse response, MediaType mediaType, final ResponseCallback callback) {
        // 不发起请求，直接回调成功
        callback.onResult(true, null);
    }
}
