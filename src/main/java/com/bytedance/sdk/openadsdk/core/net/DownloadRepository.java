package com.bytedance.sdk.openadsdk.core.net;

import com.bytedance.sdk.component.http.HttpClient;

/**
 * Holds the SDK's one HTTP client (built on first use with the client's default 10 s timeouts).
 * Callers reach it under several names (getHttpClient, getClient, getDownloader, getNetClient,
 * getNetwork, getNetworkManager, getNetManager); all return the same client.
 */
public class DownloadRepository {
    private static final DownloadRepository INSTANCE = new DownloadRepository();

    private volatile HttpClient httpClient;

    public static DownloadRepository getInstance() {
        return INSTANCE;
    }

    public HttpClient getHttpClient() {
        HttpClient client = httpClient;
        if (client == null) {
            synchronized (this) {
                client = httpClient;
                if (client == null) {
                    client = new HttpClient.Builder().build();
                    httpClient = client;
                }
            }
        }
        return client;
    }

    public HttpClient getClient() {
        return getHttpClient();
    }

    public HttpClient getDownloader() {
        return getHttpClient();
    }

    public HttpClient getNetClient() {
        return getHttpClient();
    }

    public HttpClient getNetwork() {
        return getHttpClient();
    }

    public HttpClient getNetworkManager() {
        return getHttpClient();
    }

    public HttpClient getNetManager() {
        return getHttpClient();
    }
}
