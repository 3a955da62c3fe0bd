package com.bytedance.sdk.component.http;

import java.io.File;
import java.util.Map;

/**
 * The outcome of one HTTP exchange made by the SDK's request classes: status, headers, the body as
 * text or bytes (or the file it was saved to), and when the request was sent and answered.
 */
public class DownloadResponse {
    private final boolean success;
    private final int code;
    private final String message;
    private final Map<String, String> headers;
    private String body;
    private byte[] bodyBytes;
    private File file;
    private Object extra;
    private final long sentRequestAtMillis;
    private final long receivedResponseAtMillis;

    public DownloadResponse(boolean success, int code, String message, Map<String, String> headers, String body,
                            long sentRequestAtMillis, long receivedResponseAtMillis) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.sentRequestAtMillis = sentRequestAtMillis;
        this.receivedResponseAtMillis = receivedResponseAtMillis;
    }

    public boolean isSuccess() {
        return success;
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

    public String getHeader(String name) {
        return headers == null ? null : headers.get(name);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** Keeps the body as raw bytes (getBodyBytes). */
    public void setBody(byte[] bytes) {
        this.bodyBytes = bytes;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    public void setBodyBytes(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /** Milliseconds between sending the request and receiving the response. */
    public long getDuration() {
        return receivedResponseAtMillis - sentRequestAtMillis;
    }
}
