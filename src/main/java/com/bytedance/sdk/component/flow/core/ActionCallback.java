package com.bytedance.sdk.component.flow.core;

import java.util.Map;

/** Hears how an action ended, with the data it hands on to the next step. */
public interface ActionCallback {
    void onSuccess(Map<String, Object> dataToPass);

    void onFailure(Map<String, Object> dataToPass);
}
