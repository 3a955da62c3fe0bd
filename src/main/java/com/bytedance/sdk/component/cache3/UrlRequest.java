/*
 * Sends a GET whose response body is delivered as a string, asynchronously via enqueue or
 * synchronously via execute. Unless directUrl is set, both paths take the url apart with Uri,
 * rebuild it with a builder, merge the url's own query parameters into queryParams and URL-encode
 * every parameter; then they apply the inherited headers, the cache policy and the request id tag.
 * Any HTTP status, successful or not, becomes a DownloadResponse, while a null response yields
 * nothing and an exception yields onFailure or a null return.
 */
package com.bytedance.sdk.component.cache3;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.http.callback.RequestCallback;
import com.bytedance.sdk.component.trace.utils.Logger;
import com.bytedance.sdk.component.request.CacheControl;
import com.bytedance.sdk.component.net.http.Call;
import com.bytedance.sdk.component.request.Callback;
import com.bytedance.sdk.component.request.Headers;
import com.bytedance.sdk.component.request.Response;
import com.bytedance.sdk.component.request.Request;
import com.bytedance.sdk.component.request.RequestOptions;
import com.bytedance.sdk.component.net.http.ResponseBody;
import com.bytedance.sdk.component.request.TypeFourRewardHandler;
import com.common.decrypt_string;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *   直接获取网络数据
 */
public class UrlRequest extends BaseRequest {
    /**
     * Shared policies, one with no-cache set and one with default settings; cacheConfig starts as
     * the no-cache one.
     */
    public static final CacheControl noCacheConfig = new CacheControl.Builder().noCache().build();
    public static final CacheControl defaultConfig = new CacheControl.Builder().build();

    private CacheControl cacheConfig = noCacheConfig;

    // 为 true 时直接使用原始 url，不重新拼接查询参数
    private boolean directUrl = false;
    /**
     * Extra parameters added through addQueryParam; the url's own parameters are merged into this
     * same map whenever a request is built, so they persist across calls.
     */
    private Map<String, String> queryParams = new HashMap<>();

    public UrlRequest(RequestOptions config) {
        super(config);
    }

    /**
     * A null name is logged and ignored; a null value is kept and later encoded as a decrypted
     * default string; a repeated name replaces the earlier value.
     */
    public void addQueryParam(String name, String value) {
        if (name == null) {
            Logger.info(decrypt_string.decrypt(new int[]{16450, 5, 39, 54, 7, 58, 39, 33, 55, 54, 45, 48}),
                    decrypt_string.decrypt(new int[]{52499, 125, 114, 126, 118, 51, 112, 114, 125, 125, 124, 103, 51, 113, 118, 51, 125, 102, 127, 127, 51, 50, 50, 50}));
            return;
        }

        queryParams.put(name, value);
    }

    public void enqueue(final RequestCallback callback) {
        try {
            final Request.Builder requestBuilder = new Request.Builder();
            if (this.directUrl) {
                requestBuilder.url(url);
            } else {
                String encode = decrypt_string.decrypt(new int[]{23459, 246, 247, 229, 142, 155});
                TypeFourRewardHandler.Builder builder = new TypeFourRewardHandler.Builder();
                Uri uri = Uri.parse(url);
                builder.scheme(uri.getScheme());
                builder.host(uri.getHost());
                builder.port(uri.getPort());
                String encodedPath = uri.getEncodedPath();
                // If the encoded path starts with the decrypted prefix, its first character is
                // dropped before the path is given to the builder.
                if (!TextUtils.isEmpty(encodedPath)) {
                    String str = decrypt_string.decrypt(new int[]{34350, 1});
                    if (encodedPath.startsWith(str)) {
                        encodedPath = encodedPath.substring(1);
                    }
                    builder.encodedPath(encodedPath);
                }
                // 原 url 中的查询参数合并到 queryParams 后统一编码
                Set<String> names = uri.getQueryParameterNames();
                if (names != null && names.size() > 0) {
                    for (String n : names) {
                        // Uri.getQueryParameter returns only the first value of a repeated name,
                        // so multi-valued parameters collapse to one, and the url's values
                        // overwrite same-named entries added through addQueryParam.
                        queryParams.put(n, uri.getQueryParameter(n));
                    }
                }

                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Null or empty keys are skipped. Keys and values are encoded with URLEncoder
                    // using the charset named by the decrypted constant before reaching the
                    // encoded-parameter method, so a value a b&c becomes a+b%26c with an
                    // ASCII-compatible charset. Parameter order follows HashMap iteration, not the
                    // order in the original url.
                    if (!TextUtils.isEmpty(key)) {
                        builder.addEncodedQueryParameter(URLEncoder.encode(key, encode),
                                URLEncoder.encode(value != null ? value : decrypt_string.decrypt(new int[]{50291}), encode));
                    }
                }

                requestBuilder.url(builder.build());
            }

            applyHeaders(requestBuilder);
            requestBuilder.cacheControl(cacheConfig);
            requestBuilder.tag(getRequestId());
            Request request = requestBuilder.get().build();
            config.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        callback.onFailure(UrlRequest.this, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Without a callback the response is ignored, and a null response delivers
                    // nothing.
                    if (callback == null) return;
                    Map<String, String> map = new HashMap<>();
                    if (response != null) {
                        Headers headers = response.headers();
                        if (headers != null) {
                            for (int i = 0; i < headers.size(); i++) {
                                map.put(headers.name(i), headers.value(i));
                            }
                        }
                        ResponseBody body = response.body();
                        // Unsuccessful statuses also arrive here with isSuccessful false; a
                        // missing body is replaced by a decrypted default string, and
                        // body.string() reads the whole body into memory.
                        DownloadResponse downloadResponse = new DownloadResponse(response.isSuccessful(),
                                response.code(), response.message(), map,
                                body == null ? decrypt_string.decrypt(new int[]{3045}) : (body.string()),
                                response.sentRequestAtMillis(), response.receivedResponseAtMillis());

                        callback.onResponse(UrlRequest.this, downloadResponse);
                    }
                }
            });
        } catch (Throwable e) {
            // Failures while building or enqueuing reach onFailure as an IOException holding only
            // the message; the stack trace is printed only when logging is enabled.
            if (Logger.isEnabled()) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onFailure(this, new IOException(e.getMessage()));
            }
        }
    }

    /**
     * Builds the request exactly as enqueue does and runs it synchronously; a DownloadResponse is
     * returned for any non-null response, including unsuccessful ones, and null is returned for a
     * null response or after any exception, whose trace is printed.
     */
    @Override
    public DownloadResponse execute() {
        try {
            Request.Builder requestBuilder = new Request.Builder();
            if (this.directUrl) {
                requestBuilder.url(url);
            } else {
                String encode = decrypt_string.decrypt(new int[]{27052, 249, 248, 234, 129, 148});
                TypeFourRewardHandler.Builder builder = new TypeFourRewardHandler.Builder();
                Uri uri = Uri.parse(url);
                builder.scheme(uri.getScheme());
                builder.host(uri.getHost());
                builder.port(uri.getPort());
                String encodedPath = uri.getEncodedPath();
                if (!TextUtils.isEmpty(encodedPath)) {
                    String str = decrypt_string.decrypt(new int[]{17825, 142});
                    if (encodedPath.startsWith(str)) {
                        encodedPath = encodedPath.substring(1);
                    }
                    builder.encodedPath(encodedPath);
                }
                // As in enqueue, the url's parameters are merged into the shared queryParams
                // field, so they remain there after this call.
                Set<String> names = uri.getQueryParameterNames();
                if (names != null && names.size() > 0) {
                    for (String n : names) {
                        queryParams.put(n, uri.getQueryParameter(n));
                    }
                }

                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key)) {
                        builder.addEncodedQueryParameter(URLEncoder.encode(key, encode),
                                URLEncoder.encode(value != null ? value : decrypt_string.decrypt(new int[]{46589}), encode));
                    }
                }
                requestBuilder.url(builder.build());
            }

            applyHeaders(requestBuilder);
            requestBuilder.cacheControl(cacheConfig);
            requestBuilder.tag(getRequestId());
            Request request = requestBuilder.get().build();
            Response response = config.newCall(request).execute();
            DownloadResponse downloadResponse = null;
            if (response != null) {
                Map<String, String> map = new HashMap<>();
                Headers headers = response.headers();
                if (headers != null) {
                    for (int i = 0; i < headers.size(); i++) {
                        map.put(headers.name(i), headers.value(i));
                    }
                }
                ResponseBody body = response.body();
                downloadResponse = new DownloadResponse(response.isSuccessful(),
                        response.code(), response.message(), map,
                        body != null ? body.string() : decrypt_string.decrypt(new int[]{46589}),
                        response.sentRequestAtMillis(), response.receivedResponseAtMillis());
            }
            return downloadResponse;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }
}
