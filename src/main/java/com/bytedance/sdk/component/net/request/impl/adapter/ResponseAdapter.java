package com.bytedance.sdk.component.net.request.impl.adapter;

import com.bytedance.sdk.component.http.client.HttpResponse;
import com.bytedance.sdk.component.request.Response;

/** A delegate client's response seen as a Response; the original stays in response. */
public class ResponseAdapter extends Response {
    public final HttpResponse response;

    public ResponseAdapter(HttpResponse response) {
        super(response.request(), response.code(), response.message(), response.headers(), response.body(),
                response.sentRequestAtMillis(), response.receivedResponseAtMillis());
        this.response = response;
    }
}
