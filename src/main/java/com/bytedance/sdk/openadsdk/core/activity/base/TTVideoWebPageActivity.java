package com.bytedance.sdk.openadsdk.core.activity.base;

/** The landing page of a video ad, opened from the video. */
public class TTVideoWebPageActivity extends TTWebPageActivity {
}
