/*
 * A Response subtype that adds nothing. Its constructor passes the request, status, headers, body
 * and send and receive times straight to Response, so it differs only by type.
 */
package com.bytedance.sdk.component.http.client;

import com.bytedance.sdk.component.net.http.ResponseBody;
import com.bytedance.sdk.component.request.Headers;
import com.bytedance.sdk.component.request.Response;
import com.bytedance.sdk.component.request.Request;

/** A response as the delegate client's interceptors see it. */
public class HttpResponse extends Response {
    public HttpResponse(Request request, int code, String message, Headers headers, ResponseBody body,
                        long sentRequestAtMillis, long receivedResponseAtMillis) {
        super(request, code, message, headers, body, sentRequestAtMillis, receivedResponseAtMillis);
    }
}
