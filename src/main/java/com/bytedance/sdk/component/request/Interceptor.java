package com.bytedance.sdk.component.request;

import java.io.IOException;

/** Sees, and may change, each request of a client and the response that comes back. */
public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
