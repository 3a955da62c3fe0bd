package com.bytedance.sdk.openadsdk.core.activity.base;

/** The landing page of a playable ad. */
public class TTPlayableWebPageActivity extends TTWebPageActivity {
}
