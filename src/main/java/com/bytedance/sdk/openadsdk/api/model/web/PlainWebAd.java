package com.bytedance.sdk.openadsdk.api.model.web;

/** An ad shown as a plain web page: its landing page never plays its video. */
public interface PlainWebAd {
}
