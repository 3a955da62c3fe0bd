package com.bytedance.sdk.openadsdk.core.callback;

/** The size an ad page is shown at. */
public interface SizeProvider {
    int getHeight();

    int getWidth();
}
