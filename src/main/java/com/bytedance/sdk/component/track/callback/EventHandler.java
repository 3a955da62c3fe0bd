package com.bytedance.sdk.component.track.callback;

import com.bytedance.sdk.component.track.event.BaseEvent;

/** Handles an event in place of its registered action. */
public interface EventHandler {
    boolean handle(BaseEvent event);
}
