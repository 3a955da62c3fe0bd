package com.bytedance.sdk.component.imageloader;

import java.util.Map;

/** Answer to an image download: the status, and the bytes (or the failure) as body. */
public class HttpResponse {
    private final int code;
    private final String message;
    private final Object body;
    private final Map<String, String> headers;
    private final Map<String, Object> extraInfo;
    private com.bytedance.sdk.component.loader.model.TimeRecorder timeRecorder;

    public HttpResponse(int code, String message, Object body, Map<String, String> headers, Map<String, Object> extraInfo) {
        this.code = code;
        this.message = message;
        this.body = body;
        this.headers = headers;
        this.extraInfo = extraInfo;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The bytes on success; a Throwable or null otherwise. */
    public Object getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    /** The fetch's times, when it was timed. */
    public void setTimeRecorder(com.bytedance.sdk.component.loader.model.TimeRecorder timeRecorder) {
        this.timeRecorder = timeRecorder;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", message=" + message + "}";
    }
}
