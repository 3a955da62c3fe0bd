package com.bytedance.sdk.openadsdk.core.activity.base;

/** The landing page of a video ad that scrolls the page under the video. */
public class TTVideoScrollWebPageActivity extends TTVideoWebPageActivity {
}
