/*
 * Downloads a url with a plain GET and returns the whole body as a byte array, either
 * asynchronously through a RequestCallback in enqueue or synchronously in execute. Both paths tag
 * the request with the inherited request id, add one fixed header to the shared header map, copy
 * all stored headers onto the builder and create the call through the RequestOptions held by
 * BaseRequest. The body is read by readBody, which accepts it only when exactly the reported
 * content length arrives; a short or unusable length turns a successful status into a failed
 * DownloadResponse with a decrypted message.
 */
package com.bytedance.sdk.component.cache3;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.http.callback.RequestCallback;
import com.bytedance.sdk.component.trace.utils.Logger;
import com.bytedance.sdk.component.net.http.Call;
import com.bytedance.sdk.component.request.Callback;
import com.bytedance.sdk.component.request.Headers;
import com.bytedance.sdk.component.request.Response;
import com.bytedance.sdk.component.request.Request;
import com.bytedance.sdk.component.request.RequestOptions;
import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class StreamRequest extends BaseRequest {
    public StreamRequest(RequestOptions config) {
        super(config);
    }

    /**
     * Reads exactly size bytes in chunks of at most 8192 and returns null when size is negative,
     * too large for an array, or when the stream ends first. For size 20000 it reads 8192, 8192
     * and 3616 bytes and returns all 20000; if the stream ends after 15000, remaining is 5000 and
     * null is returned. Reads are capped by remaining, so bytes beyond size are never consumed.
     * The stream is not closed here; the callers close it.
     */
    private static byte[] readBody(InputStream in, long size) throws IOException {
        if (size < 0 || size > Integer.MAX_VALUE) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        long remaining = size;
        while (remaining > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
            if (n < 0) {
                break;
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return remaining == 0 ? out.toByteArray() : null;
    }

    public void enqueue(final RequestCallback callback) {
        try {
            final Request.Builder builder = new Request.Builder();
            builder.tag(getRequestId());
            // The header goes into the inherited map, so it stays on this object and a repeated
            // call only overwrites the same key; it is added before the url check, so it is stored
            // even when no request is sent.
            addHeader(decrypt_string.decrypt(new int[]{6739, 1, 50, 61, 52, 54}), decrypt_string.decrypt(new int[]{59676, 126, 101, 104, 121, 111, 33, 44, 49}));
            // With an empty url no call is made and control falls through to the onFailure call
            // after the try block.
            if (!TextUtils.isEmpty(url)) {
                builder.url(url);
                applyHeaders(builder);
                Request request = builder.get().build();
                config.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (callback != null) {
                            callback.onFailure(StreamRequest.this, e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String closeErrorMessage = decrypt_string.decrypt(new int[]{48479, 26, 45, 45, 48, 45, 127, 48, 60, 60, 42, 45, 58, 59, 127, 40, 55, 58, 49, 127, 60, 62, 51, 51, 54, 49, 56, 127, 22, 49, 47, 42, 43, 12, 43, 45, 58, 62, 50, 113, 60, 51, 48, 44, 58});
                        // Without a callback the response is dropped before anything is read; with
                        // a null response nothing is delivered at all.
                        if (callback == null) {
                            return;
                        }
                        Map<String, String> map = new HashMap<>();
                        if (response != null) {
                            // Built with the status, message, an empty header map and no body; for
                            // an unsuccessful status it is delivered as it stands.
                            DownloadResponse downloadResponse = new DownloadResponse(response.isSuccessful(),
                                    response.code(), response.message(), map,
                                    null, response.sentRequestAtMillis(), response.receivedResponseAtMillis());

                            if (response.isSuccessful()) {
                                InputStream in = null;
                                try {
                                    Headers headers = response.headers();
                                    if (headers != null) {
                                        // Header names map to their values; when a name repeats,
                                        // only its last value is kept in the map.
                                        for (int i = 0; i < headers.size(); i++) {
                                            map.put(headers.name(i), headers.value(i));
                                        }
                                    }
                                    long size = response.body().contentLength();
                                    in = response.body().byteStream();
                                    byte[] data = readBody(in, size);
                                    // 读取的长度与内容长度不一致时按失败返回
                                    if (data != null) {
                                        downloadResponse.setBody(data);
                                    } else {
                                        // The replacement keeps the status code and the header map
                                        // but marks the result unsuccessful, with a decrypted
                                        // message and no body.
                                        downloadResponse = new DownloadResponse(false,
                                                response.code(), decrypt_string.decrypt(new int[]{24172, 46, 21, 24, 9, 76, 3, 28, 24, 76, 10, 13, 5, 0}),
                                                map, null, response.sentRequestAtMillis(), response.receivedResponseAtMillis());
                                    }

                                    callback.onResponse(StreamRequest.this, downloadResponse);
                                } catch (Throwable e) {
                                    Logger.debugWithDefaultTag(decrypt_string.decrypt(new int[]{60328, 237, 218, 218, 199, 218, 136, 199, 203, 203, 221, 218, 205, 204, 136, 223, 192, 205, 198, 136, 238, 193, 196, 205, 250, 205, 217, 221, 205, 219, 220, 134, 216, 201, 218, 219, 205, 224, 220, 220, 216, 250, 205, 219, 216, 199, 198, 219, 205}));
                                    e.printStackTrace();
                                    // Any failure while reading, including an IOException from the
                                    // stream, is reported through onFailure as a new IOException
                                    // carrying only the original message.
                                    callback.onFailure(StreamRequest.this, new IOException(e.getMessage()));
                                } finally {
                                    // The stream is closed whether or not reading succeeded; a
                                    // failure to close is only logged.
                                    if (in != null) {
                                        try {
                                            in.close();
                                        } catch (Throwable ignored) {
                                            Logger.debugWithDefaultTag(closeErrorMessage);
                                        }
                                    }
                                }
                            } else {
                                callback.onResponse(StreamRequest.this, downloadResponse);
                            }
                        }
                    }
                });
                return;
            }
        } catch (Throwable e) {
            // An exception thrown while building or enqueuing is printed and the method returns
            // without notifying the callback.
            e.printStackTrace();
            return;
        }
        try {
            // Reached only when the url is empty; an exception thrown while notifying the callback
            // is printed instead of propagated.
            callback.onFailure(this, new IOException(decrypt_string.decrypt(new int[]{21657, 204, 235, 245, 185, 240, 234, 185, 220, 244, 233, 237, 224})));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same GET synchronously through the call's execute and returns null unless the
     * status is successful: an empty url, which is logged, a null or unsuccessful response and any
     * exception all end at the final return null. A successful status with a short or unusable
     * body length yields a failed DownloadResponse instead of null.
     */
    @Override
    public DownloadResponse execute() {
        InputStream in = null;
        try {
            final Request.Builder builder = new Request.Builder();
            builder.tag(getRequestId());
            addHeader(decrypt_string.decrypt(new int[]{1734, 148, 167, 168, 161, 163}), decrypt_string.decrypt(new int[]{37894, 100, 127, 114, 99, 117, 59, 54, 43}));
            if (!TextUtils.isEmpty(url)) {
                builder.url(url);
                applyHeaders(builder);
                Request request = builder.get().build();
                Response response = config.newCall(request).execute();
                if (response != null && response.isSuccessful()) {
                    // Unlike enqueue, headers are collected before the response object is built,
                    // and only successful responses reach this point.
                    Map<String, String> map = new HashMap<>();
                    Headers headers = response.headers();
                    if (headers != null) {
                        for (int i = 0; i < headers.size(); i++) {
                            map.put(headers.name(i), headers.value(i));
                        }
                    }
                    long size = response.body().contentLength();
                    DownloadResponse downloadResponse;
                    in = response.body().byteStream();
                    byte[] data = readBody(in, size);
                    if (data != null) {
                        downloadResponse = new DownloadResponse(response.isSuccessful(),
                                response.code(), response.message(), map, null, response.sentRequestAtMillis(), response.receivedResponseAtMillis());
                        downloadResponse.setBody(data);
                    } else {
                        downloadResponse = new DownloadResponse(false,
                                response.code(), decrypt_string.decrypt(new int[]{54730, 136, 179, 190, 175, 234, 165, 186, 190, 234, 172, 171, 163, 166}), map,
                                null, response.sentRequestAtMillis(), response.receivedResponseAtMillis());
                    }

                    return downloadResponse;
                }
            } else {
                Log.e(decrypt_string.decrypt(new int[]{50534, 36, 31, 18, 3, 34, 9, 17, 8, 10, 9, 7, 2, 35, 30, 3, 5, 19, 18, 9, 20}), decrypt_string.decrypt(new int[]{37546, 207, 210, 207, 201, 223, 222, 207, 144, 138, 255, 216, 198, 138, 195, 217, 138, 239, 199, 218, 222, 211}));
            }
        } catch (Throwable e) {
            Logger.debugWithDefaultTag(decrypt_string.decrypt(new int[]{32909, 200, 255, 255, 226, 255, 173, 226, 238, 238, 248, 255, 232, 233, 173, 250, 229, 232, 227, 173, 203, 228, 225, 232, 223, 232, 252, 248, 232, 254, 249, 163, 253, 236, 255, 254, 232, 197, 249, 249, 253, 223, 232, 254, 253, 226, 227, 254, 232}));
            e.printStackTrace();
        } finally {
            // The body stream is closed in every outcome, including after the early return of a
            // built response.
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignored) {
                    Logger.debugWithDefaultTag(decrypt_string.decrypt(new int[]{36608, 69, 114, 114, 111, 114, 32, 111, 99, 99, 117, 114, 101, 100, 32, 119, 104, 101, 110, 32, 99, 97, 108, 108, 105, 110, 103, 32, 73, 110, 112, 117, 116, 83, 116, 114, 101, 97, 109, 46, 99, 108, 111, 115, 101}));
                }
            }
        }
        return null;
    }
}
