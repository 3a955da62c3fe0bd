package com.bytedance.sdk.openadsdk.core.config;

/**
 * Web content delivered with the ad.
 */
public class WebInfo {
    private String content;

    public String getContent() {
        return content;
    }

    public WebInfo setContent(String content) {
        this.content = content;
        return this;
    }
}
