package com.bytedance.sdk.openadsdk.core.model;

/**
 * The ad's landing-page parameter: whether it is on (status 1) and the value appended to the
 * landing page's URL (AppUtils.appendSuffix).
 */
public class PageParamConfig {
    private final int status;
    private final int value;

    public PageParamConfig(int status, int value) {
        this.status = status;
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public int getValue() {
        return value;
    }
}
