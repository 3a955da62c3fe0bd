package com.bytedance.sdk.component.stats.api.net;

import com.bytedance.sdk.component.av.dispatch2.SignResult;

import org.json.JSONObject;

import java.util.List;

/** Uploads a batch of events, or one event body, and tells the outcome. */
public interface ResponseCallback<T> {
    SignResult execute(List<T> items);

    SignResult handleResponse(JSONObject data);
}
