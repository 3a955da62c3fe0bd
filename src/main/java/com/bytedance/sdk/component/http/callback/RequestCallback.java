package com.bytedance.sdk.component.http.callback;

import com.bytedance.sdk.component.cache3.BaseRequest;
import com.bytedance.sdk.component.http.DownloadResponse;

import java.io.IOException;

/** Receives the outcome of one of the SDK's requests (GET, POST, byte fetch, file download). */
public interface RequestCallback {
    void onResponse(BaseRequest request, DownloadResponse response);

    void onFailure(BaseRequest request, IOException e);

    /** Bytes of a file download received so far, of total (-1 when unknown). */
    default void onProgress(BaseRequest request, long current, long total) {
    }
}
