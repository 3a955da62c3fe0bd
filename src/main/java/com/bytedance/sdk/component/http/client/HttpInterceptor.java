/*
 * An interceptor reads the chain's request and calls proceed, possibly with a changed request, to
 * get the HttpResponse it returns.
 */
package com.bytedance.sdk.component.http.client;

import com.bytedance.sdk.component.request.Request;

import java.io.IOException;

/** An interceptor of the delegate client (HttpClient.Builder). */
public interface HttpInterceptor {
    HttpResponse intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        HttpResponse proceed(Request request) throws IOException;
    }
}
