package com.bytedance.sdk.openadsdk.core.bridge2;

import android.content.Context;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bytedance.sdk.component.av.model.CacheItem;

import org.json.JSONObject;

/**
 * The ad service a plug-in registers (AutoService): whether it is on, its start, and the requests it
 * answers through a listener. The security plug-in's service (core/u/SecurityPluginService) is one.
 */
public interface AdService {
    boolean isEnabled();

    /** Asks the service for the data under the key; the listener hears the answer. */
    void request(String key, EventListener listener);

    /** Starts the service; the callback hears 0 once it runs, -1 when it can't. */
    void init(Context context, EventListener callback);

    /** Whether the service started. */
    boolean isReady();

    /** Calls the service under the key with its parameters; the listener hears the answer. */
    void call(String key, JSONObject params, EventListener listener);

    /** Hands the service an event log item under the key. */
    void submit(String key, CacheItem item);
}
