/*
 * Each request comes from the shared HTTP client of DownloadRepository with only its URL set;
 * sending it is left to the caller.
 */
package com.bytedance.sdk.openadsdk.net;

import com.bytedance.sdk.component.cache3.UrlRequest;
import com.bytedance.sdk.openadsdk.core.net.DownloadRepository;

/**
 * Builds GET requests on the SDK's HTTP client.
 */
public class RequestFactory {
    public static UrlRequest get(String url) {
        UrlRequest request = DownloadRepository.getInstance().getHttpClient().newUrlRequest();
        request.setUrl(url);
        return request;
    }
}
