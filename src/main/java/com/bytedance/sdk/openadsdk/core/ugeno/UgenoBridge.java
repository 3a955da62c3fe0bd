package com.bytedance.sdk.openadsdk.core.ugeno;

/**
 * Receives the result a template page reports through the JS bridge (UgenoResultHandler):
 * success for code 200, otherwise the code and message.
 */
public interface UgenoBridge {
    void onSuccess();

    void onFailure(int code, String message);
}
