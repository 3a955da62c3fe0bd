/*
 * Adapts the delegate client's chain to Interceptor.Chain, so an Interceptor can run there. The
 * request passes straight through, and each response is wrapped on the way back.
 */
package com.bytedance.sdk.component.net.request.impl.adapter;

import com.bytedance.sdk.component.http.client.HttpInterceptor;
import com.bytedance.sdk.component.request.Response;
import com.bytedance.sdk.component.request.Interceptor;
import com.bytedance.sdk.component.request.Request;

import java.io.IOException;

/** Lets an Interceptor run inside the delegate client's interceptor chain. */
public class ChainAdapter implements Interceptor.Chain {
    private final HttpInterceptor.Chain chain;

    public ChainAdapter(HttpInterceptor.Chain chain) {
        this.chain = chain;
    }

    @Override
    public Request request() {
        return chain.request();
    }

    @Override
    public Response proceed(Request request) throws IOException {
        // The delegate's HttpResponse is wrapped in a ResponseAdapter, which keeps the original
        // reachable through its response field.
        return new ResponseAdapter(chain.proceed(request));
    }
}
