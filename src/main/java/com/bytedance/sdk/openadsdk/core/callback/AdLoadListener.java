package com.bytedance.sdk.openadsdk.core.callback;

/** Told how an ad page's load ended. */
public interface AdLoadListener {
    void onLoadResult(boolean isSuccess, int code, String errorMsg);
}
