package com.bytedance.sdk.openadsdk.core.config;

public class MediaExtra {
}
