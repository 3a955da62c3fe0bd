package com.bytedance.sdk.component.track.callback;

import com.bytedance.sdk.component.track.event.BaseEvent;
import com.bytedance.sdk.component.track.event.EventOption;

/** Told when an event and its options are built, before it is sent. */
public interface EventCallback {
    void onEventCreated(BaseEvent event);

    void onOptionCreated(EventOption option);
}
