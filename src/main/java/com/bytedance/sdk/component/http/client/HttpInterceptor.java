package com.bytedance.sdk.component.http.client;

import com.bytedance.sdk.component.request.Request2;

import java.io.IOException;

/** An interceptor of the delegate client (HttpClient.Builder). */
public interface HttpInterceptor {
    HttpResponse intercept(Chain chain) throws IOException;

    interface Chain {
        Request2 request();

        HttpResponse proceed(Request2 request) throws IOException;
    }
}
