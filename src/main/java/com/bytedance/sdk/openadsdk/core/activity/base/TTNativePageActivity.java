package com.bytedance.sdk.openadsdk.core.activity.base;

/** The landing page of an ad whose page is rendered natively from its template. */
public class TTNativePageActivity extends TTWebPageActivity {
}
