package com.bytedance.sdk.component.net.request.impl;

import com.bytedance.sdk.component.http.client.HttpClient;
import com.bytedance.sdk.component.request.RequestOptions;

/**
 * Builds RequestOptions, either from its own builder or, while the delegate switch is on, from the
 * delegate client's builder. The switch is off unless set.
 */
public class ClientFactory {
    private static final ClientFactory INSTANCE = new ClientFactory();
    private volatile boolean delegateEnabled;

    public static ClientFactory getInstance() {
        return INSTANCE;
    }

    public boolean isDelegateEnabled() {
        return delegateEnabled;
    }

    public static RequestOptions createFromDelegate(HttpClient.Builder delegate) {
        return new RequestOptions(delegate);
    }

    public static RequestOptions createFromBuilder(RequestOptions.Builder builder) {
        return new RequestOptions(builder);
    }
}
