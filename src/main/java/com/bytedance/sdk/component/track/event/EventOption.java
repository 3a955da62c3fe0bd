package com.bytedance.sdk.component.track.event;

/** Options of one event as its callback sees them when it is built; none are set yet. */
public class EventOption {
}
