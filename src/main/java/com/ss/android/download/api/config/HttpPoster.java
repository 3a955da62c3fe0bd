package com.ss.android.download.api.config;

import java.util.Map;

/**
 * The host's HTTP client for the SDK's own requests.
 */
public interface HttpPoster {
    void execute(String method, String url, Map<String, Object> params, HttpCallback callback);

    void post(String url, byte[] body, String contentType, int flags, HttpCallback callback);
}
