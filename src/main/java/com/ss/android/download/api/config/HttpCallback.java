package com.ss.android.download.api.config;

/**
 * The answer of one HttpPoster request.
 */
public interface HttpCallback {
    void onResponse(String response);

    void onError(Throwable throwable);
}
