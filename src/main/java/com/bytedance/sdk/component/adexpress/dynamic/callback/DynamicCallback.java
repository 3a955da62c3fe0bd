package com.bytedance.sdk.component.adexpress.dynamic.callback;

import com.bytedance.sdk.component.adexpress.dynamic.interact.maxCount;

import org.json.JSONObject;

/** Told when a dynamic template is ready, and of the extra info it carries. */
public interface DynamicCallback {
    void onDynamicReady(boolean immediate, maxCount callback);

    void onExtraInfo(JSONObject extraInfo);
}
