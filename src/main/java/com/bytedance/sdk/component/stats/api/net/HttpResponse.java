/*
 * Holds the fixed outcome of one request, set once in the constructor and read through getters;
 * whether it succeeded depends only on the status code.
 */
package com.bytedance.sdk.component.stats.api.net;

import java.util.Map;

/** Status, headers and body text of one finished request. */
public class HttpResponse {
    private final int code;
    private final String message;
    private final Map<String, String> headers;
    private final String body;

    public HttpResponse(int code, String message, Map<String, String> headers, String body) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    /**
     * Any 2xx code counts: 200 and 299 pass, while 199, 300 and 304 fail.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public boolean isSuccess() {
        return isSuccessful();
    }
}
