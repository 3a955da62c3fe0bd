/*
 * BaseEvent.send calls onStart first, then onSuccess or onFailure with the action's data map.
 */
package com.bytedance.sdk.component.track.callback;

import com.bytedance.sdk.component.track.event.BaseEvent;

import java.util.Map;

/** Hears a sent event start and end. */
public interface ResultListener {
    void onSuccess(BaseEvent event, Map<String, Object> config);

    void onMessage(BaseEvent event, String requestId);

    void onStart(BaseEvent event);

    void onFailure(BaseEvent event, Map<String, Object> config);
}
