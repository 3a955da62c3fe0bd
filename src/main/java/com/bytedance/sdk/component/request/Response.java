/*
 * Wraps an answer that has already been received in final fields, except extra, which setExtra may
 * replace at any time. header(name, defaultValue) scans the Headers from the last entry backwards,
 * so the latest value of a repeated name wins, and close releases only the body.
 */
package com.bytedance.sdk.component.request;

import com.bytedance.sdk.component.net.http.ResponseBody;

import java.io.Closeable;

/**
 * A received HTTP response: status, headers, body, the times the request was sent and the answer
 * arrived, and an extra value a client may attach.
 */
public class Response implements Closeable {
    private final Request request;
    private final int code;
    private final String message;
    private final Headers headers;
    private final ResponseBody body;
    private final long sentRequestAtMillis;
    private final long receivedResponseAtMillis;
    /**
     * The only field that is not final, so a client can attach its own data after construction.
     */
    private Object extra;

    public Response(Request request, int code, String message, Headers headers, ResponseBody body,
                         long sentRequestAtMillis, long receivedResponseAtMillis) {
        this.request = request;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.sentRequestAtMillis = sentRequestAtMillis;
        this.receivedResponseAtMillis = receivedResponseAtMillis;
    }

    public Request request() {
        return request;
    }

    public int code() {
        return code;
    }

    /** True for a 2xx status. */
    public boolean isSuccessful() {
        // For example, 204 gives true, while 199 and 300 give false.
        return code >= 200 && code < 300;
    }

    public String message() {
        return message;
    }

    public Headers headers() {
        return headers;
    }

    /** The last value of the named header (case-insensitive), or null. */
    public String header(String name) {
        return header(name, null);
    }

    public String header(String name, String defaultValue) {
        if (headers != null) {
            // Walking backwards means Set-Cookie: a followed by Set-Cookie: b returns b; a null
            // Headers or no matching name falls through to defaultValue.
            for (int i = headers.size() - 1; i >= 0; i--) {
                if (headers.name(i).equalsIgnoreCase(name)) {
                    return headers.value(i);
                }
            }
        }
        return defaultValue;
    }

    public ResponseBody body() {
        return body;
    }

    public long sentRequestAtMillis() {
        return sentRequestAtMillis;
    }

    public long receivedResponseAtMillis() {
        return receivedResponseAtMillis;
    }

    public Object extra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /** Closes the body's stream. */
    @Override
    public void close() {
        // A response without a body makes close a no-op.
        if (body != null) {
            body.close();
        }
    }
}
