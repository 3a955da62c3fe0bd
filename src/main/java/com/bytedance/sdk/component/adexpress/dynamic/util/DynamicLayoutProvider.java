package com.bytedance.sdk.component.adexpress.dynamic.util;

import com.bytedance.sdk.component.adexpress.dynamic.callback.LayoutParseCallback;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * Turns an ad's template into a laid-out node tree and hands it to the callback set before parse.
 */
public interface DynamicLayoutProvider {

    void setLayoutCallback(LayoutParseCallback callback);

    void parse(AdModel ad);
}
