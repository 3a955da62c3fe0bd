package com.bytedance.sdk.openadsdk.jsbridge;

/**
 * Receives the result of a bridge-page check (code and message).
 */
public interface JsHost {
    void notifyResult(int code, String msg);
}
