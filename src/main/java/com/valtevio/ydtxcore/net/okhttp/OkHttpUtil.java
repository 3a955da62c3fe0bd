/*
 * Deprecated helper that POSTs a string body to a URL through one static OkHttp client, either
 * asynchronously with a callback or blocking on the caller's thread. The client uses ten-second
 * connect and read timeouts, OkHttp's own connection-failure retry, and a dispatcher backed by
 * ThreadServiceUtil's network executor. Both paths log the URL, build the body with a fixed media
 * type, and, when a map is given, set the request headers from it. A reply counts as success only
 * when its status is 2xx and it has a body; the body text then goes to onSuccess. Other replies
 * get a fixed decoded message through onFailure.
 */
package com.valtevio.ydtxcore.net.okhttp;

import com.common.decrypt_string;
import com.valtevio.ydtxcore.net.MiniNetResponse;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;
import com.valtevio.ydtxcore.util.LogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * http网络请求工具
 */
@Deprecated
public class OkHttpUtil {

    /**
     * request time out
     */
    private static final long TIME_OUT = 10L;

    /**
     * json
     */
    private static final MediaType JSON = MediaType.parse(decrypt_string.decrypt(new int[]{52000, 65, 80, 80, 76, 73,
            67, 65, 84, 73, 79, 78, 15, 74, 83, 79, 78, 27, 0, 67, 72, 65, 82, 83, 69, 84, 29, 85, 84, 70, 13, 24}));

    /**
     * okhttp client
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .dispatcher(new Dispatcher(ThreadServiceUtil.get().netThreads()))
            .build();

    /**
     * 异步POST请求
     */
    public static void asyncPost(String url, String json, Map<String, String> headerMap, final MiniNetResponse netResponse) {
        LogUtil.info(decrypt_string.decrypt(new int[]{33331, 67, 92, 64, 71, 79, 70, 65, 95, 9}) + url);
        RequestBody body = RequestBody.create(JSON, json);
        Request.Builder builder = new Request.Builder().url(url).post(body);

        if (headerMap != null) {
            Headers headers = Headers.of(headerMap);
            // headers() replaces every header on the builder with the map's entries; a null map
            // leaves the request with no added headers.
            builder.headers(headers);
        }

        Request request = builder.build();
        // enqueue returns at once and both callbacks run on a dispatcher thread, so netResponse
        // must not assume it is on the caller's thread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (netResponse != null) {
                    netResponse.onFailure(e.getLocalizedMessage());
                }
            }

            @SuppressWarnings("NullableProblems")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (netResponse != null) {
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body into memory and closes it.
                        netResponse.onSuccess(response.body().string());
                    } else {
                        netResponse.onFailure(decrypt_string.decrypt(new int[]{65271, 132, 146, 133, 129, 146, 133,
                                215, 133, 146, 132, 135, 152, 153, 132, 146, 215, 148, 152, 147, 146, 215, 158, 132,
                                215, 153, 152, 131, 215, 158, 153, 215, 172, 197, 199, 199, 219, 215, 196, 199, 199,
                                222}));
                    }
                }
            }
        });
    }

    /**
     * 同步POST请求
     */
    public static void syncPost(String url, String json, Map<String, String> headerMap, final MiniNetResponse netResponse) {
        LogUtil.info(decrypt_string.decrypt(new int[]{27187, 67, 92, 64, 71, 79, 70, 65, 95, 9}) + url);
        RequestBody body = RequestBody.create(JSON, json);
        Request.Builder builder = new Request.Builder().url(url).post(body);

        if (headerMap != null) {
            Headers headers = Headers.of(headerMap);
            builder.headers(headers);
        }

        Request request = builder.build();

        try {
            // execute blocks until a reply or a timeout arrives; on Android the main thread
            // rejects network calls with an exception, so syncPost must run on a background
            // thread.
            Response response = client.newCall(request).execute();
            if (netResponse == null) {
                return;
            }
            if (response.isSuccessful() && response.body() != null) {
                netResponse.onSuccess(response.body().string());
            } else {
                netResponse.onFailure(decrypt_string.decrypt(new int[]{24365, 94, 72, 95, 91, 72, 95, 13, 95, 72, 94,
                        93, 66, 67, 94, 72, 13, 78, 66, 73, 72, 13, 68, 94, 13, 67, 66, 89, 13, 68, 67, 13, 118, 31,
                        29, 29, 1, 13, 30, 29, 29, 4}));
            }
        } catch (IOException e) {
            // Connection failures and timeouts land here and are logged before being reported with
            // their localized message.
            LogUtil.warn(e);
            if (netResponse != null) {
                netResponse.onFailure(e.getLocalizedMessage());
            }
        }
    }
}
