package com.efs.sdk.base.core.util.http;

import com.efs.sdk.base.http.AbsHttpListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds one HTTP request task: url, headers (sent, and kept on the task for the listener), body or
 * file, and the listener that sees the result.
 */
public final class RequestBuilder {
    public final HttpRequestTask request = new HttpRequestTask();
    private AbsHttpListener listener;

    public RequestBuilder(String url) {
        request.url = url;
        request.params = new HashMap<>();
        request.headers = new HashMap<>();
    }

    public RequestBuilder addHeaders(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                addHeader(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public RequestBuilder addHeader(String key, String value) {
        request.params.put(key, value);
        request.headers.put(key, value);
        return this;
    }

    public RequestBuilder setListener(AbsHttpListener listener) {
        this.listener = listener;
        return this;
    }

    public HttpResponseTask build() {
        HttpResponseTask task = new HttpResponseTask(request);
        task.addListener(listener);
        return task;
    }
}
