package com.bytedance.sdk.component.request;

import java.io.IOException;

/** Sees, and may change, each request of a client and the response that comes back. */
public interface Interceptor {
    HttpResponse2 intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        HttpResponse2 proceed(Request request) throws IOException;
    }
}
